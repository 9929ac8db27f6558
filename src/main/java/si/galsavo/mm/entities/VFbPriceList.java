/*
 * Maps a price-list row of V_FB_PRICE_LIST for the shared table and form annotations, and also for
 * ValueNameRetrievable, whose getValue and getInternalDesc give a selector the id and the name. As
 * in the order entity, @Id on a getter selects property access, so only getters marked @Transient
 * stay out of persistence. The active state is stored as Y/N text and becomes a boolean only in
 * isActiveStatus.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The form's check box writes "Y" when ticked and "N" when cleared into the String property
 * active, the same encoding isActiveStatus reads back. The location combo stores a Long into
 * idFbLocation, which matches its beanIdClass.
 */
@Entity
@Table(name = "V_FB_PRICE_LIST")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id="default", tableProperties={
			@TableProperties(propertyId=VFbPriceList.NAME, captionKey="NAME_NS", position=10),
			@TableProperties(propertyId=VFbPriceList.HOUR_FROM, captionKey="HOUR_FROM", position=20),
			@TableProperties(propertyId=VFbPriceList.HOUR_TO, captionKey="HOUR_TO", position=30),
			@TableProperties(propertyId=VFbPriceList.DATE_FROM, captionKey="DATE_FROM", position=40),
			@TableProperties(propertyId=VFbPriceList.DATE_TO, captionKey="DATE_TO", position=50)
	})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id="default", formProperties={
			@FormProperties(propertyId=VFbPriceList.NAME, captionKey="NAME_NS", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId=VFbPriceList.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId=VFbPriceList.ID_FB_LOCATION, captionKey="FB_AREA_NS",
	        		fieldType=FieldType.COMBO_BOX, 
	        		beanClass=FbLocation.class, 
	        		beanIdClass=Long.class, 
	        		beanPropertyId="idFbLocation")
	})
})
public class VFbPriceList implements Serializable, ActiveStatusRetrievable, ValueNameRetrievable{
	private static final long serialVersionUID = 1L;

	public static final String ID_FB_PRICE_LIST = "idFbPriceList";
	public static final String ACTIVE = "active";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String HOUR_FROM = "hourFrom";
	public static final String HOUR_TO = "hourTo";
	public static final String NAME = "name";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ID_FB_LOCATION = "idFbLocation";

	private Long idFbPriceList;
	private String active;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String hourFrom;
	private String hourTo;
	private String name;
	private String userChanged;
	private String userCreated;
	private Long idFbLocation;

	private boolean enableSelection;

	public VFbPriceList() {

	}

	@Id
	@Column(name="ID_FB_PRICE_LIST")
	public Long getIdFbPriceList() {
		return idFbPriceList;
	}

	public void setIdFbPriceList(Long idFbPriceList) {
		this.idFbPriceList = idFbPriceList;
	}

	// Persistent without @Column under property access. Its column name defaults from the property
	// name active.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name="DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="HOUR_FROM")
	public String getHourFrom() {
		return hourFrom;
	}

	public void setHourFrom(String hourFrom) {
		this.hourFrom = hourFrom;
	}

	@Column(name="HOUR_TO")
	public String getHourTo() {
		return hourTo;
	}

	public void setHourTo(String hourTo) {
		this.hourTo = hourTo;
	}

	// Also serves as the name part of ValueNameRetrievable. With no @Column, it is mapped by
	// default to a column named from the property name.
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// Unlike in the order entity, idFbLocation is transient here. A location chosen in the form
	// stays on the bean and is neither loaded from nor saved to the row.
	@Transient
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	@Transient
	public boolean isEnableSelection() {
		return enableSelection;
	}

	public void setEnableSelection(boolean enableSelection) {
		this.enableSelection = enableSelection;
	}

	// Converts the stored text with StringUtils.getBoolFromEngStr. This is the reverse of the form
	// check box's {"Y", "N"} mapping.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	// Gives the primary key as the item value. It is marked @Transient, like getInternalDesc, so
	// the persistence provider does not try to map either interface method as a property.
	@Transient
	@Override
	public Object getValue() {
		return idFbPriceList;
	}

	// Returns the same name as getName, so the internal description and the display name always
	// match.
	@Transient
	@Override
	public String getInternalDesc() {
		return name;
	}

}
