/*
 * Maps each row of V_FB_PRICE_LIST_SPECIAL to a bean through JPA property access. Because @Id sits
 * on a getter, the column annotations on the getters decide the mapping, and a getter without one
 * maps to a column named after its property. The class-level grid and form annotations find
 * properties through the string constants declared below. A grid lists the name, hours, dates and
 * percentage, while the edit form shows only the name and the active flag. The active flag is
 * stored as text and turned into a boolean to meet the ActiveStatusRetrievable contract.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.utils.StringUtils;

/**
 * Positions 10 to 60 set the column order in the default grid. The form's check box writes "Y"
 * when ticked and "N" when not, and isActiveStatus later reads that same string from active.
 */
@Entity
@Table(name = "V_FB_PRICE_LIST_SPECIAL")
@TablePropertiesSets(tablePropertiesSets={@TablePropertiesSet(id="default", tableProperties={
		@TableProperties(propertyId=VFbPriceListSpecial.NAME, captionKey="NAME_NS", position=10),
		@TableProperties(propertyId=VFbPriceListSpecial.HOUR_FROM, captionKey="HOUR_FROM", position=20),
		@TableProperties(propertyId=VFbPriceListSpecial.HOUR_TO, captionKey="HOUR_TO", position=30),
		@TableProperties(propertyId=VFbPriceListSpecial.DATE_FROM, captionKey="DATE_FROM", position=40),
		@TableProperties(propertyId=VFbPriceListSpecial.DATE_TO, captionKey="DATE_TO", position=50),
		@TableProperties(propertyId=VFbPriceListSpecial.PERCENTAGE, captionKey="PERCENTAGE_NS", position=60)
})})
@FormPropertiesSets(formPropertiesSets={@FormPropertiesSet(id="default", formProperties={
		@FormProperties(propertyId=VFbPriceListSpecial.NAME, captionKey="NAME_NS", fieldType=FieldType.TEXT_FIELD),
		@FormProperties(propertyId=VFbPriceListSpecial.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX, checkBoxMapClass=String.class,
				checkBoxTrueAndFalseValue={"Y", "N"})
})})
public class VFbPriceListSpecial implements Serializable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;

	// Each constant must equal the bean property name its getter yields, for example getHourFrom
	// gives hourFrom, because the annotations above look properties up by these strings; renaming
	// a getter without its constant breaks that lookup.
	public static final String ID_FB_PRICE_LIST_SPECIAL = "idFbPriceListSpecial";
	public static final String ID_FB_PRICE_LIST = "idFbPriceList";
	public static final String ACTIVE = "active";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DAYS = "days";
	public static final String HOUR_FROM = "hourFrom";
	public static final String HOUR_TO = "hourTo";
	public static final String NAME = "name";
	public static final String PERCENTAGE = "percentage";
	public static final String RATE = "rate";
	public static final String ROUNDING = "rounding";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	
	private Long idFbPriceListSpecial;
	private Long idFbPriceList;
	// Kept as text, not a boolean, because the form's check box maps to String values.
	private String active;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String days;
	// The hour bounds are strings, unlike the LocalDate bounds beside them; no parsing or
	// comparison of them happens in this class.
	private String hourFrom;
	private String hourTo;
	private String name;
	// BigDecimal holds the percentage exactly, so a value such as 12.5 is not subject to binary
	// floating-point rounding.
	private BigDecimal percentage;
	private String rate;
	private String rounding;
	private String userChanged;
	private String userCreated;

	// An @Id on the getter selects property access for the whole entity, so JPA reads and writes
	// through these getters and setters rather than the fields.
	@Id
	@Column(name = "ID_FB_PRICE_LIST_SPECIAL")
	public Long getIdFbPriceListSpecial() {
		return idFbPriceListSpecial;
	}

	public void setIdFbPriceListSpecial(Long idFbPriceListSpecial) {
		this.idFbPriceListSpecial = idFbPriceListSpecial;
	}

	@Column(name = "ID_FB_PRICE_LIST")
	public Long getIdFbPriceList() {
		return idFbPriceList;
	}

	public void setIdFbPriceList(Long idFbPriceList) {
		this.idFbPriceList = idFbPriceList;
	}

	// There is no @Column here, so JPA maps this property to a column named after it by default;
	// name, percentage, rate and rounding are mapped the same way.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	// The escaped quotes make the persistence provider send DAYS to the database as a quoted
	// identifier, not a plain name.
	@Column(name = "\"DAYS\"")
	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	@Column(name = "HOUR_FROM")
	public String getHourFrom() {
		return hourFrom;
	}

	public void setHourFrom(String hourFrom) {
		this.hourFrom = hourFrom;
	}

	@Column(name = "HOUR_TO")
	public String getHourTo() {
		return hourTo;
	}

	public void setHourTo(String hourTo) {
		this.hourTo = hourTo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPercentage() {
		return percentage;
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRounding() {
		return rounding;
	}

	public void setRounding(String rounding) {
		this.rounding = rounding;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	// @Transient keeps this derived getter out of the mapping, because under property access it
	// would otherwise be taken as a column; StringUtils does the conversion of the Y/N text.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
}
