/*
 * Registers the V_PLS_READING view as a JPA entity whose properties all come from VPlsReadingBase,
 * and adds the table and form layouts that the generic UI reads. The annotations name properties
 * by string literal rather than by constants. Each id must therefore match a property exposed by
 * VPlsReadingBase, or the entry has nothing to bind to. The class declares no members of its own
 * beyond serialVersionUID.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Alignment;
import si.galsavo.common.enums.FieldType;

/**
 * The default table set orders columns by position, hides the opening state and the raw current
 * reading, and shows the time part of the last status update and of the read start. The form set
 * mixes text fields with check boxes for showAvailableOnly, showOffline and showInactive, and adds
 * two combo boxes. The type combo is filled with NameValueData beans keyed by their value
 * property; the berth combo is filled with Nnprivez beans keyed by their Long idPrivez.
 */
@Entity
@Table(name = "V_PLS_READING")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = "meterOnline", captionKey = "METER_ONLINE", position = 10),
			@TableProperties(propertyId = "lastStatusUpdateDt", captionKey = "METER_LAST_STATUS_UPDATE", timeVisible = true, position = 20),
			@TableProperties(propertyId = "nprikljOpis", captionKey = "TYPE_NS", position = 30),
			@TableProperties(propertyId = "meterName", captionKey = "METER_NAME", position = 40),
			@TableProperties(propertyId = "meterLocked", captionKey = "METER_LOCKED", position = 50),
			@TableProperties(propertyId = "initialState", captionKey = "OPENING_STATE", alignment = Alignment.RIGHT, visible = false, position = 60),
			@TableProperties(propertyId = "occupied", captionKey = "OCCUPIED_A_1SM", position = 70),
			@TableProperties(propertyId = "npriveza", captionKey = "BERTH_NS", position = 80),
			@TableProperties(propertyId = "dtReadStart", captionKey = "DATE_TIME_READ_START", timeVisible = true, position = 90),
			@TableProperties(propertyId = "valueStartCalc", captionKey = "INITIAL_STATE", alignment = Alignment.RIGHT, position = 100),
			@TableProperties(propertyId = "currentState", captionKey = "CURRENT_STATE", alignment = Alignment.RIGHT, position = 110),
			@TableProperties(propertyId = "currentConsumption", captionKey = "CURRENT_CONSUMPTION", alignment = Alignment.RIGHT, position = 120),
			@TableProperties(propertyId = "enotaInterniOpis", captionKey = "MEASUREMENT_UNIT", alignment = Alignment.LEFT, position = 130),
			@TableProperties(propertyId = "ip", captionKey = "IP_OR_HOSTNAME", position = 140),
			@TableProperties(propertyId = "port", captionKey = "PORT_NS", position = 150),
			@TableProperties(propertyId = "deviceAddress", captionKey = "DEVICE_ADDRESS", position = 160),
			@TableProperties(propertyId = "meterNumber", captionKey = "METER_NUMBER", position = 170),
			@TableProperties(propertyId = "phaseCount", captionKey = "PHASE_COUNT", position = 180),
			@TableProperties(propertyId = "amperage", captionKey = "AMPERAGE_NS", position = 190),
			@TableProperties(propertyId = "lastValue", captionKey = "CURRENT_METER_READING", visible = false, alignment = Alignment.RIGHT, position = 200),
			@TableProperties(propertyId = "meterActive", captionKey = "ACTIVE_A_1SM", position = 200)
})})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = "ip", captionKey = "IP_OR_HOSTNAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "deviceAddress", captionKey = "DEVICE_ADDRESS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "meterName", captionKey = "METER_NAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = "showAvailableOnly", captionKey = "ONLY_AVAILABLE", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = "showOffline", captionKey = "SHOW_OFFLINE", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = "nprikljSifra", captionKey = "TYPE_NS", beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value", fieldType = FieldType.COMBO_BOX),
			@FormProperties(propertyId = "idPrivez", captionKey = "BERTH_NS", beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez", fieldType = FieldType.COMBO_BOX),
			@FormProperties(propertyId = "showInactive", captionKey = "SHOW_INACTIVE", fieldType = FieldType.CHECK_BOX)
})})
public class VPlsReading extends VPlsReadingBase implements Serializable {
	// A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	// changing members here does not by itself make earlier serialized instances unreadable.
	private static final long serialVersionUID = 1L;
}
