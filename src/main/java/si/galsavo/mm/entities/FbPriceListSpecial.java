/*
 * Maps one special pricing rule of a price list: a named window given by optional dates and hour
 * strings, a percentage with a rate code and a rounding code, and Y/N flags for active and normal
 * prices, plus audit users and timestamps. The named query loads only the active rules of one
 * price list. Derived accessors turn the stored strings into typed values. The hour strings become
 * LocalTime through DateUtils and combine with the dates into LocalDateTime bounds, and the rate
 * and rounding codes become RateType and RoundType. useOnlyOnSpecificDays is held in memory only
 * and never persisted.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.RateType;

@Entity
@Table(name = "FB_PRICE_LIST_SPECIAL")
@NamedQueries({ 
	// Matches the literal 'Y', so rows whose active holds anything else, including null, are
	// excluded; binds the parameter idFbPriceList.
	@NamedQuery(name = FbPriceListSpecial.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_FB_PRICE_LIST, 
			query = "SELECT S FROM FbPriceListSpecial S WHERE S.idFbPriceList = :idFbPriceList AND S.active = 'Y'") })
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = FbPriceListSpecial.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbPriceListSpecial.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = FbPriceListSpecial.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = FbPriceListSpecial.HOUR_FROM, captionKey = "HOUR_FROM", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbPriceListSpecial.HOUR_TO, captionKey = "HOUR_TO", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbPriceListSpecial.PERCENTAGE, captionKey = "PERCENTAGE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbPriceListSpecial.RATE, captionKey = "RATE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = FbPriceListSpecial.ROUNDING, captionKey = "ROUNDING_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = FbPriceListSpecial.NORMAL_PRICE, captionKey = "APPLY_TO_NORMAL_PRICES", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = FbPriceListSpecial.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX,
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" }),
				@FormProperties(propertyId = FbPriceListSpecial.USE_ONLY_ON_SPECIFIC_DAYS, captionKey = "USE_ONLY_ON_SPECIFIC_DAYS", fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = { "Y", "N" })
		})
})
public class FbPriceListSpecial implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_FB_PRICE_LIST = "FbPriceListSpecial.getAllActiveByIdFbPriceList";

	// Property-name constants; the form annotation uses several of them as property ids, so each
	// must equal the bean property name derived from its getter.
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
	public static final String NORMAL_PRICE = "normalPrice";
	public static final String USE_ONLY_ON_SPECIFIC_DAYS = "useOnlyOnSpecificDays";

	private Long idFbPriceListSpecial;
	private Long idFbPriceList;
	// Holds the string Y or N, the values the form check box maps to and the named query tests
	// for.
	private String active;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String days;
	// Hours are kept as text and parsed only on demand by getHourFromTime and getHourToTime.
	private String hourFrom;
	private String hourTo;
	private String name;
	private BigDecimal percentage;
	private String rate;
	private String rounding;
	private String userChanged;
	private String userCreated;
	// Y or N, mapped by the form check box in the same way as active.
	private String normalPrice;
	// Backed by a @Transient getter, so JPA never writes or reads it and the value is lost on
	// reload.
	private Boolean useOnlyOnSpecificDays;

	public FbPriceListSpecial() {
	}

	// Copies the rule's business fields to a new unsaved entity. The id, audit users, timestamps
	// and useOnlyOnSpecificDays are left null, so persisting inserts a new row. A null argument
	// throws NullPointerException.
	public FbPriceListSpecial(FbPriceListSpecial s) {
		this(s.getIdFbPriceList(), s.getActive(), s.getDateFrom(), s.getDateTo(),
				s.getDays(), s.getHourFrom(), s.getHourTo(), s.getName(),
				s.getPercentage(), s.getRate(), s.getRounding(), s.getNormalPrice());
	}

	public FbPriceListSpecial(Long idFbPriceList, String active, LocalDate dateFrom, LocalDate dateTo, String days, String hourFrom,
			String hourTo, String name, BigDecimal percentage, String rate, String rounding, String normalPrice) {
		this.idFbPriceList = idFbPriceList;
		this.active = active;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.days = days;
		this.hourFrom = hourFrom;
		this.hourTo = hourTo;
		this.name = name;
		this.percentage = percentage;
		this.rate = rate;
		this.rounding = rounding;
		this.normalPrice = normalPrice;
	}

	// With @Id on the getter, JPA uses property access. Getters without @Column, such as
	// getActive, getName, getPercentage, getRate and getRounding, are therefore mapped to columns
	// named after their properties by default.
	@Id
	@SequenceGenerator(name = "FB_PRICE_LIST_SPECIAL_IDFBPRICELISTSPECIAL_GENERATOR", sequenceName = "FB_PRICE_LIST_SPECIAL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_PRICE_LIST_SPECIAL_IDFBPRICELISTSPECIAL_GENERATOR")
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

	// The escaped quotes make the column a quoted identifier, so the database matches the name
	// DAYS exactly as written.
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

	@Column(name = "NORMAL_PRICE")
	public String getNormalPrice() {
		return normalPrice;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	@Transient
	public Boolean getUseOnlyOnSpecificDays() {
		return useOnlyOnSpecificDays;
	}

	public void setUseOnlyOnSpecificDays(Boolean useOnlyOnSpecificDays) {
		this.useOnlyOnSpecificDays = useOnlyOnSpecificDays;
	}
	
	// True until the sequence-generated id is assigned on persist, or whenever the id has been set
	// back to null.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbPriceListSpecial);
	}

	// Both hour strings must be non-blank; a range with only one end counts as unknown. This
	// checks presence only, not that the strings parse.
	@Transient
	public boolean isTimeRangeKnown() {
		if (StringUtils.isNotBlank(hourFrom) && StringUtils.isNotBlank(hourTo)) {
			return true;
		}
		return false;
	}

	// Requires both dates; either date alone makes the range unknown.
	@Transient
	public boolean isDateRangeKnown() {
		if (Objects.nonNull(dateFrom) && Objects.nonNull(dateTo)) {
			return true;
		}
		return false;
	}

	@Transient
	public LocalTime getHourFromTime() {
		return DateUtils.getLocalTimeFrom24HourTimeString(hourFrom);
	}

	@Transient
	public LocalTime getHourToTime() {
		return DateUtils.getLocalTimeFrom24HourTimeString(hourTo);
	}

	// Combines dateFrom with the parsed hourFrom. When the hour is missing or getHourFromTime
	// returns null, the start of dateFrom (midnight) is used. Without dateFrom the result is null
	// even if an hour is set.
	@Transient
	public LocalDateTime getDateTimeFrom() {
		LocalTime timeFrom = getHourFromTime();
		if (Objects.nonNull(dateFrom) && Objects.nonNull(timeFrom)) {
			return LocalDateTime.of(dateFrom, timeFrom);
		} else if (Objects.nonNull(dateFrom)) {
			return dateFrom.atStartOfDay();
		}
		return null;
	}

	// Follows the same rules as getDateTimeFrom, so a dateTo with no usable hourTo gives midnight
	// at the start of dateTo rather than its end, and a bound built from a date alone lies at the
	// beginning of that day.
	@Transient
	public LocalDateTime getDateTimeTo() {
		LocalTime timeTo = getHourToTime();
		if (Objects.nonNull(dateTo) && Objects.nonNull(timeTo)) {
			return LocalDateTime.of(dateTo, timeTo);
		} else if (Objects.nonNull(dateTo)) {
			return dateTo.atStartOfDay();
		}
		return null;
	}

	// Converts the stored rate code, which the form fills from the value property of a
	// NameValueData combo-box item, into a RateType through RateType.fromCode.
	@Transient
	public RateType getRateType() {
		return RateType.fromCode(rate);
	}
	
	// Converts the stored rounding code to a RoundType the same way.
	@Transient
	public RoundType getRoundType() {
		return RoundType.fromCode(rounding);
	}

}
