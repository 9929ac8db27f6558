/*
 * Maps each row of the V_BOOKING_PERIOD view onto a bean and tells the generic table and form
 * builders how to show it. The "default" table set shows location, dates, dock, berth, minimum
 * duration, discount, purpose and availability. The "default" form set holds only a location combo
 * box, two date filters and an availability check box, so it works as a search form rather than an
 * editor. Both sets name properties through the string constants declared in the class. The two
 * filter properties are @Transient and are never read from or written to the view.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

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

/**
 * Table positions rise from 5 to 80 in the order the columns are listed. In both the table and the
 * form, the not-available flag is a String rather than a boolean: the table sets booleanString and
 * the form's check box maps checked to "Y" and unchecked to "N". The location combo box loads
 * Nnlocation beans and stores their Long "id" into nnlocationId, so the value it produces is an
 * id, not a description.
 */
@Entity
@Table(name = "V_BOOKING_PERIOD")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VBookingPeriod.LOCATION_DESCRIPTION, captionKey = "MARINA_LOCATION", position = 5),
		@TableProperties(propertyId = VBookingPeriod.DATE_FROM, captionKey = "DATE_FROM", position = 10),
		@TableProperties(propertyId = VBookingPeriod.DATE_TO, captionKey = "DATE_TO", position = 20),
		@TableProperties(propertyId = VBookingPeriod.DOCK_DESCRIPTION, captionKey = "PIER_NS", position = 30),
		@TableProperties(propertyId = VBookingPeriod.BERTH_DESCRIPTION, captionKey = "BERTH_NS", position = 40),		
		@TableProperties(propertyId = VBookingPeriod.MIN_DURATION, captionKey = "MINIMUM_DURATION", position = 50),
		@TableProperties(propertyId = VBookingPeriod.DISCOUNT, captionKey = "DISCOUNT_NS", position = 60),
		@TableProperties(propertyId = VBookingPeriod.DISCOUNT_PURPOSE_DESCRIPTION, captionKey = "PURPOSE_NS", position = 70),
		@TableProperties(propertyId = VBookingPeriod.NOT_AVAILABLE, captionKey = "NOT_AVAILABLE", booleanString = true, position = 80)	
		
})})
@FormPropertiesSets(formPropertiesSets = {@FormPropertiesSet(id = "default",
		formProperties = {
				@FormProperties(propertyId = VBookingPeriod.NNLOCATION_ID,
						captionKey = "MARINA_LOCATION",
						fieldType = FieldType.COMBO_BOX,
						beanClass = Nnlocation.class,
						beanIdClass = Long.class,
						beanPropertyId = "id"),
				@FormProperties(propertyId = VBookingPeriod.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VBookingPeriod.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VBookingPeriod.NOT_AVAILABLE,
						captionKey = "NOT_AVAILABLE",
						fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class,
						checkBoxTrueAndFalseValue = {"Y", "N"})	
		})})

public class VBookingPeriod implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each value spells the property name that its getter defines. The annotations above refer to
	// properties only through these ids, so renaming a getter without changing its constant breaks
	// the lookup. ID_BOOKING_PERIOD, DISCOUNT_PURPOSE, DOCK_CODE and ID_PRIVEZ are declared here
	// but are not used in the annotations.
	public static final String ID_BOOKING_PERIOD = "idBookingPeriod";	
	public static final String BERTH_DESCRIPTION = "berthDescription";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DISCOUNT = "discount";	
	public static final String DISCOUNT_PURPOSE = "discountPurpose";
	public static final String DISCOUNT_PURPOSE_DESCRIPTION = "discountPurposeDescription";
	public static final String DOCK_CODE = "dockCode";
	public static final String DOCK_DESCRIPTION = "dockDescription";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String LOCATION_DESCRIPTION = "locationDescription";
	public static final String MIN_DURATION = "minDuration";	
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NOT_AVAILABLE = "notAvailable";	
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";

	private Long idBookingPeriod;
	private String berthDescription;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private BigDecimal discount;
	private Long discountPurpose;
	private String discountPurposeDescription;
	private String dockCode;
	private String dockDescription;
	// Held as BigDecimal here, while VContractBerth holds idPrivez as Long, so comparing the two
	// needs a conversion.
	private BigDecimal idPrivez;
	private String locationDescription;
	private Integer minDuration;
	private Long nnlocationId;
	// Holds the "Y"/"N" string that the form check box writes and that the table shows as a
	// boolean.
	private String notAvailable;	
	// filters
	private LocalDate dateFromFilter;
	// Form input for the search range; @Transient on its getter keeps it out of the view mapping.
	private LocalDate dateToFilter;

	// The JPA annotations sit on getters, so the provider uses property access. Every
	// getter/setter pair is therefore a persistent property unless it is marked @Transient.
	@Id	
	@Column(name = "ID_BOOKING_PERIOD")	
	public Long getIdBookingPeriod() {
		return idBookingPeriod;
	}

	public void setIdBookingPeriod(Long idBookingPeriod) {
		this.idBookingPeriod = idBookingPeriod;
	}

	@Column(name = "BERTH_DESCRIPTION")	
	public String getBerthDescription() {
		return berthDescription;
	}

	public void setBerthDescription(String berthDescription) {
		this.berthDescription = berthDescription;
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

	// Has no @Column, so under property access it is still persistent and its column name defaults
	// to the property name "discount".
	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	@Column(name = "DISCOUNT_PURPOSE")	
	public Long getDiscountPurpose() {
		return discountPurpose;
	}

	public void setDiscountPurpose(Long discountPurpose) {
		this.discountPurpose = discountPurpose;
	}

	@Column(name = "DISCOUNT_PURPOSE_DESCRIPTION")	
	public String getDiscountPurposeDescription() {
		return discountPurposeDescription;
	}

	public void setDiscountPurposeDescription(String discountPurposeDescription) {
		this.discountPurposeDescription = discountPurposeDescription;
	}

	@Column(name = "DOCK_CODE")
	public String getDockCode() {
		return dockCode;
	}

	public void setDockCode(String dockCode) {
		this.dockCode = dockCode;
	}

	@Column(name = "DOCK_DESCRIPTION")	
	public String getDockDescription() {
		return dockDescription;
	}

	public void setDockDescription(String dockDescription) {
		this.dockDescription = dockDescription;
	}

	@Column(name = "ID_PRIVEZ")
	public BigDecimal getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(BigDecimal idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "LOCATION_DESCRIPTION")	
	public String getLocationDescription() {
		return locationDescription;
	}

	public void setLocationDescription(String locationDescription) {
		this.locationDescription = locationDescription;
	}

	@Column(name = "MIN_DURATION")	
	public Integer getMinDuration() {
		return minDuration;
	}

	public void setMinDuration(Integer minDuration) {
		this.minDuration = minDuration;
	}

	@Column(name = "NNLOCATION_ID")	
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "NOT_AVAILABLE")	
	public String getNotAvailable() {
		return notAvailable;
	}

	public void setNotAvailable(String notAvailable) {
		this.notAvailable = notAvailable;
	}	

	// Without @Transient, property access would expect a DATE_FROM_FILTER column in the view; the
	// same applies to the date-to filter below.
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}	


}
