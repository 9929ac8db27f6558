/*
 * JPA entity for the PRINT_DEVICE table that holds a device's name, comment and string active
 * flag, with ids drawn from PRINT_DEVICE_SEQ. The class-level annotations give a "default" table
 * layout (name, then comment) and a "default" form layout, where the active checkbox stores "Y" or
 * "N". The transient getters expose the id as value, the name as description, and whether the row
 * has been saved yet.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "PRINT_DEVICE")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = PrintDevice.NAME, captionKey = "NAME_NS", position = 10),
				@TableProperties(propertyId = PrintDevice.COMMENT, captionKey = "COMMENT_NS", position = 20) }) })
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = PrintDevice.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = PrintDevice.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = PrintDevice.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}) }) })
public class PrintDevice implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {
	
	private static final long serialVersionUID = 1L;
	
	// These constants must equal the bean property names, because the table and form annotations
	// refer to properties by them.
	public static final String ID_PRINT_DEVICE = "idPrintDevice";
	public static final String ACTIVE = "active";
	public static final String COMMENT = "comment";
	public static final String NAME = "name";
	
	private Long idPrintDevice;
	private String active;
	private String comment;
	private String name;
	
	public PrintDevice() {}

	// Putting @Id on the getter selects JPA property access, so every other getter is mapped
	// unless it is marked @Transient.
	@Id
	@SequenceGenerator(name = "PRINT_DEVICE_IDPRINTDEVICE_GENERATOR", sequenceName = "PRINT_DEVICE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PRINT_DEVICE_IDPRINTDEVICE_GENERATOR")
	@Column(name = "ID_PRINT_DEVICE")
	public Long getIdPrintDevice() {
		return idPrintDevice;
	}

	public void setIdPrintDevice(Long idPrintDevice) {
		this.idPrintDevice = idPrintDevice;
	}
	
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// The quotes make COMMENT a delimited identifier, since it is a reserved word in some SQL
	// dialects.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@Transient
	public Object getValue() {
		return idPrintDevice;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}
	
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
	@Transient
	public boolean isNewEntry() {
		// The id stays null until persisting assigns it from the sequence, so this holds only for
		// unsaved instances.
		return Objects.isNull(idPrintDevice);
	}
	
}
