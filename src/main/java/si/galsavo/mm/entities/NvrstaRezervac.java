/*
 * JPA entity for one kind of reservation, stored in table NVRSTA_REZERVAC and keyed by a string
 * code. The class annotations build a default table view and a default edit form from the
 * property-name constants. Three flag properties are plain strings that the form's checkboxes map
 * to "Y" or "N". The ValueNameRetrievable getters expose code, description and internal
 * description as value, name and internal description. The code is also tested against
 * RezervacVrsta constants to classify the record.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.RezervacVrsta;

/**
 * The table view shows only code and the two descriptions, in position order 10, 20, 30. The form
 * adds the three flags as checkboxes whose checked and unchecked states are written as "Y" and
 * "N".
 */
@Entity
@Table(name = "NVRSTA_REZERVAC")
@TablePropertiesSets(tablePropertiesSets ={
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = NvrstaRezervac.CODE, captionKey = "CODE_NS", position = 10),
			@TableProperties(propertyId = NvrstaRezervac.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 20),
			@TableProperties(propertyId = NvrstaRezervac.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 30)
	})
})
@FormPropertiesSets(formPropertiesSets={
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = NvrstaRezervac.CODE, captionKey = "CODE_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = NvrstaRezervac.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = NvrstaRezervac.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = NvrstaRezervac.ACTIVE_LAST_DAY, captionKey = "ACTIVE_LAST_DAY", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
			@FormProperties(propertyId = NvrstaRezervac.ACTIVE_LAST_DAY_WITH_TIMES, captionKey = "ACTIVE_LAST_DAY_WITH_TIMES", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
			@FormProperties(propertyId = NvrstaRezervac.DRAG_AND_DROP, captionKey = "ENABLE_DRAG_AND_DROP", fieldType = FieldType.CHECK_BOX,
			checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
	})
})
public class NvrstaRezervac implements java.io.Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	// These strings are the propertyId values in the class annotations. Each must equal the bean
	// property name of its getter, for example "activeLastDay" for getActiveLastDay.
	public static final String CODE = "code";
	public static final String ACTIVE_LAST_DAY = "activeLastDay";
	public static final String ACTIVE_LAST_DAY_WITH_TIMES = "activeLastDayWithTimes";
	public static final String DESCRIPTION = "description";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String DRAG_AND_DROP = "dragAndDrop";

	private String code;
	// The flag fields hold "Y" or "N" once saved through the form, and stay null until set.
	private String activeLastDay;
	private String activeLastDayWithTimes;
	private String description;
	private String internalDescription;
	private String dragAndDrop;

	// Because @Id sits on a getter, JPA uses property access. Mapping annotations such as @Column
	// and @Transient therefore take effect only on getters, not on these fields.
	@Id
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	@Column(name = "ACTIVE_LAST_DAY")
	public String getActiveLastDay() {
		return activeLastDay;
	}
	public void setActiveLastDay(String activeLastDay) {
		this.activeLastDay = activeLastDay;
	}
	
	@Column(name = "ACTIVE_LAST_DAY_WITH_TIMES")
	public String getActiveLastDayWithTimes() {
		return activeLastDayWithTimes;
	}
	public void setActiveLastDayWithTimes(String activeLastDayWithTimes) {
		this.activeLastDayWithTimes = activeLastDayWithTimes;
	}

	// Without @Column, this property maps to a column named by the default rule for the property
	// name.
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}
	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name = "DRAG_AND_DROP")
	public String getDragAndDrop() {
		return dragAndDrop;
	}
	public void setDragAndDrop(String dragAndDrop) {
		this.dragAndDrop = dragAndDrop;
	}
	
	// @Transient keeps these derived getters out of the column mapping. getValue returns the
	// primary key, so code is what a list selection carries.
	@Override
	@Transient
	public Object getValue() {
		return code;
	}
	
	@Override
	@Transient
	public String getName() {
		return description;
	}
	
	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}
	
	// Each of the three checks compares code with one RezervacVrsta constant's code through
	// StringUtils.areTrimmedUpperStrEql. The result depends only on code, not on the flags.
	@Transient
	public boolean isReservation(){
		return StringUtils.areTrimmedUpperStrEql(code, RezervacVrsta.REZERVACIJA.getCode());
	}
	
	@Transient
	public boolean isTransit(){
		return StringUtils.areTrimmedUpperStrEql(code, RezervacVrsta.TRANZIT.getCode());
	}
	
	@Transient
	public boolean isContract(){
		return StringUtils.areTrimmedUpperStrEql(code, RezervacVrsta.POGODBA.getCode());
	}
	
	// The stored flag string, normally "Y" or "N" from the form checkbox, is turned into a boolean
	// by StringUtils.getBoolFromEngStr.
	@Transient
	public boolean isDragAndDroppable(){
		return StringUtils.getBoolFromEngStr(dragAndDrop);
	}
	
}
