/*
 * A JPA entity mapped to V_PLS_READING_EXP that adds no fields or behaviour of its own and
 * inherits every property from VPlsReadingBase. Its class annotations supply UI metadata keyed by
 * the base class's property-id constants. A "default" table set lists twenty reading columns. A
 * "default" form set lists eleven fields that look like search filters over those readings. Each
 * entry links a base property to a caption key, and some also carry a display hint or field type.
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
 * In the table set, positions run from 10 to 200 in steps of 10, matching the order in which the
 * columns are declared, so a new column can go between two others without renumbering them. The
 * start time, end time and last-status-update columns set timeVisible so the time shows as well as
 * the date. Meter readings, consumption and the last value are right-aligned. LAST_VALUE is the
 * only column declared with visible = false. In the form set, the two combo boxes bind different
 * item types. NPRIKLJ_SIFRA takes NameValueData items identified by their "value" property, with
 * an Object id. ID_PRIVEZ takes Nnprivez items identified by "idPrivez", with a Long id.
 * SHOW_AVAILABLE and SHOW_UNAVAILABLE are captioned UNOCCUPIED_A_1SM and OCCUPIED_A_1SM, which
 * reuses the OCCUPIED column's caption.
 */
@Entity
@Table(name = "V_PLS_READING_EXP")
@TablePropertiesSets(
	tablePropertiesSets = @TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VPlsReadingBase.METER_ONLINE, captionKey = "METER_ONLINE", position = 10),
		@TableProperties(propertyId = VPlsReadingBase.LAST_STATUS_UPDATE_DT, captionKey = "METER_LAST_STATUS_UPDATE", timeVisible = true, position = 20),
		@TableProperties(propertyId = VPlsReadingBase.NPRIKLJ_OPIS, captionKey = "TYPE_NS", position = 30),
		@TableProperties(propertyId = VPlsReadingBase.METER_NAME, captionKey = "METER_NAME", position = 40),
		@TableProperties(propertyId = VPlsReadingBase.METER_LOCKED, captionKey = "METER_LOCKED", position = 50),
		@TableProperties(propertyId = VPlsReadingBase.N_PRIVEZA, captionKey = "BERTH_NS", position = 60),
		@TableProperties(propertyId = VPlsReadingBase.OCCUPIED, captionKey = "OCCUPIED_A_1SM", position = 70),
		@TableProperties(propertyId = VPlsReadingBase.DATE_TIME_READ_START, captionKey = "DATE_TIME_READ_START", timeVisible = true, position = 80),
		@TableProperties(propertyId = VPlsReadingBase.INITIAL_STATE_START, captionKey = "INITIAL_STATE", alignment = Alignment.RIGHT, position = 90),
		@TableProperties(propertyId = VPlsReadingBase.DATE_TIME_READ_END, captionKey = "DATE_TIME_READ_END", timeVisible = true, position = 100),
		@TableProperties(propertyId = VPlsReadingBase.INITIAL_STATE_END, captionKey = "FINAL_STATE", alignment = Alignment.RIGHT, position = 110),
		@TableProperties(propertyId = VPlsReadingBase.FINAL_CONSUMPTION, captionKey = "CONSUMPTION_NS", alignment = Alignment.RIGHT, position = 120),
		@TableProperties(propertyId = VPlsReadingBase.ENOTA_INTERNI_OPIS, captionKey = "MEASUREMENT_UNIT", alignment = Alignment.LEFT, position = 130),
		@TableProperties(propertyId = VPlsReadingBase.IP, captionKey = "IP_OR_HOSTNAME", position = 140),
		@TableProperties(propertyId = VPlsReadingBase.PORT, captionKey = "PORT_NS", position = 150),
		@TableProperties(propertyId = VPlsReadingBase.DEVICE_ADDRESS, captionKey = "DEVICE_ADDRESS", position = 160),
		@TableProperties(propertyId = VPlsReadingBase.METER_NUMBER, captionKey = "METER_NUMBER", position = 170),
		@TableProperties(propertyId = VPlsReadingBase.PHASE_COUNT, captionKey = "PHASE_COUNT", position = 180),
		@TableProperties(propertyId = VPlsReadingBase.AMPERAGE, captionKey = "AMPERAGE_NS", position = 190),
		@TableProperties(propertyId = VPlsReadingBase.LAST_VALUE, captionKey = "CURRENT_METER_READING", alignment = Alignment.RIGHT, position = 200, visible = false)}))
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VPlsReadingBase.IP, captionKey = "IP_OR_HOSTNAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VPlsReadingBase.DEVICE_ADDRESS, captionKey = "DEVICE_ADDRESS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VPlsReadingBase.METER_NAME, captionKey = "METER_NAME", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VPlsReadingBase.SHOW_AVAILABLE_ONLY, captionKey = "ONLY_AVAILABLE", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = VPlsReadingBase.SHOW_OFFLINE, captionKey = "SHOW_OFFLINE", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = VPlsReadingBase.NPRIKLJ_SIFRA, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = VPlsReadingBase.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
			@FormProperties(propertyId = VPlsReadingBase.SHOW_AVAILABLE, captionKey = "UNOCCUPIED_A_1SM", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = VPlsReadingBase.SHOW_UNAVAILABLE, captionKey = "OCCUPIED_A_1SM", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = VPlsReadingBase.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = VPlsReadingBase.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)
		})
	})
public class VPlsReadingExp extends VPlsReadingBase implements Serializable {

	// The serialization version is fixed because this class declares no instance fields, so any
	// serialized state comes from VPlsReadingBase.
	private static final long serialVersionUID = 1L;

}
