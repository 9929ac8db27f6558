/*
 * Describes a price list change plan stored in PRICE_LIST_PLAN: a percentage, a rate code, a
 * rounding code, two Y/N flags that choose which prices to update, a location id, the creating
 * user and a completed marker. Persistence uses property access, so JPA reads and writes through
 * the getters. The form annotations bind the string constants below to edit fields. A named query
 * fetches the newest plan not yet completed, and two transient getters turn the stored codes into
 * RateType and RoundType values.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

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
import si.galsavo.mm.enums.RateType;

@Entity
@Table(name = "PRICE_LIST_PLAN")
@NamedQueries({
	// Picks the plan with the highest id among rows whose completed value is null or 'N', so at
	// most one plan comes back. When every row has another completed value, the subquery's MAX is
	// null, the equality matches nothing and the result is empty.
	@NamedQuery(name = PriceListPlan.QUERY_NAME_GET_LAST_UNCOMPLETED, query = "SELECT P FROM PriceListPlan P WHERE P.idPriceListPlan = " + 
																				"(SELECT MAX(P2.idPriceListPlan) FROM PriceListPlan P2 WHERE (P2.completed IS NULL OR P2.completed = 'N') ) ")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = PriceListPlan.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, 
						beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = PriceListPlan.RATE, captionKey = "RATE_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = PriceListPlan.PERCENTAGE, captionKey = "PERCENTAGE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = PriceListPlan.ROUNDING, captionKey = "ROUNDING_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = PriceListPlan.UPDATE_PLAN_PRICES, captionKey = "UPDATE_PLAN_PRICES", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = PriceListPlan.UPDATE_MANUAL_SAMPLE_PRICES, captionKey = "UPDATE_MANUAL_SAMPLE_PRICES", 
						fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = PriceListPlan.PRICE_LIST_CHANGE_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD)
				}
		)
})
public class PriceListPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	// Name under which the query above is registered; callers look the query up by this exact
	// string.
	public static final String QUERY_NAME_GET_LAST_UNCOMPLETED = "PriceListPlan.getLastUncompleted";
	
	// Property-name constants used as propertyId in the form annotations. Each must stay equal to
	// the bean property of its getter, for example PRICE_LIST_CHANGE_DATE and
	// getPriceListChangeDate, so a renamed getter needs its constant changed too.
	public static final String ID_PRICE_LIST_PLAN = "idPriceListPlan";
	public static final String DATE_CREATED = "dateCreated";
	public static final String PERCENTAGE = "percentage";
	public static final String RATE = "rate";
	public static final String ROUNDING = "rounding";
	public static final String UPDATE_MANUAL_SAMPLE_PRICES = "updateManualSamplePrices";
	public static final String UPDATE_PLAN_PRICES = "updatePlanPrices";
	public static final String USER_CREATED = "userCreated";
	public static final String COMPLETED = "completed";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_PRICELIST = "idPricelist";
	
	public static final String PRICE_LIST_CHANGE_DATE = "priceListChangeDate";
	public static final String SERVICE_CODE_LIST = "serviceCodeList";
	
	private Long idPriceListPlan;
	private LocalDateTime dateCreated;
	private BigDecimal percentage;
	private String rate;
	private String rounding;
	// When set through the form, this field and updatePlanPrices hold "Y" or "N", because the
	// check boxes map true and false to those strings.
	private String updateManualSamplePrices;
	private String updatePlanPrices;
	private String userCreated;
	// Null or 'N' keeps the plan visible to the last-uncompleted query; any other value excludes
	// it.
	private String completed;
	private Long nnlocationId;
	private Long idPricelist;
	private LocalDate priceListChangeDate;
	// Not mapped to any column (see its transient getter), so a plan reloaded from the database
	// has it null.
	private List<String> serviceCodeList;
	
	// With allocationSize 1, each new plan takes its id directly from PRICE_LIST_PLAN_SEQ. The
	// named query treats the highest id as the latest open plan.
	@Id
	@SequenceGenerator(name="PRICE_LIST_PLAN_IDPRICELISTPLAN_GENERATOR", sequenceName = "PRICE_LIST_PLAN_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="PRICE_LIST_PLAN_IDPRICELISTPLAN_GENERATOR")
	@Column(name = "ID_PRICE_LIST_PLAN")
	public Long getIdPriceListPlan() {
		return idPriceListPlan;
	}
	
	public void setIdPriceListPlan(Long idPriceListPlan) {
		this.idPriceListPlan = idPriceListPlan;
	}
	
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	// Has no @Column, but under property access an unannotated getter is still persistent and maps
	// by default to a column named after the property. The same holds for getRounding.
	public BigDecimal getPercentage() {
		return percentage;
	}
	
	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}
	
	@Column(name = "RATE")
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
	
	@Column(name = "UPDATE_MANUAL_SAMPLE_PRICES")
	public String getUpdateManualSamplePrices() {
		return updateManualSamplePrices;
	}
	
	public void setUpdateManualSamplePrices(String updateManualSamplePrices) {
		this.updateManualSamplePrices = updateManualSamplePrices;
	}
	
	@Column(name = "UPDATE_PLAN_PRICES")
	public String getUpdatePlanPrices() {
		return updatePlanPrices;
	}
	
	public void setUpdatePlanPrices(String updatePlanPrices) {
		this.updatePlanPrices = updatePlanPrices;
	}
	
	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}
	
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
	@Column(name = "COMPLETED")
	public String getCompleted() {
		return completed;
	}
	
	public void setCompleted(String completed) {
		this.completed = completed;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "ID_PRICELIST")
	public Long getIdPricelist() {
		return idPricelist;
	}
	
	public void setIdPricelist(Long idPricelist) {
		this.idPricelist = idPricelist;
	}
	
	// Transient, so no column is sought for it. It converts the stored rate code on every call, so
	// a value passed to setRate shows up at once.
	@Transient
	public RateType getRateType() {
		return RateType.fromCode(rate);
	}
	
	// Converts the stored rounding code the same way, through RoundType.fromCode.
	@Transient
	public RoundType getRoundType() {
		return RoundType.fromCode(rounding);
	}
	
	// Transient: the date lives only on the instance, where the form's DATE_NS field edits it, and
	// is never written to PRICE_LIST_PLAN.
	@Transient
	public LocalDate getPriceListChangeDate() {
		return priceListChangeDate;
	}

	public void setPriceListChangeDate(LocalDate priceListChangeDate) {
		this.priceListChangeDate = priceListChangeDate;
	}
	
	// Transient list of service codes kept only on the instance; the setter stores the given list
	// reference as it is.
	@Transient
	public List<String> getServiceCodeList() {
		return serviceCodeList;
	}

	public void setServiceCodeList(List<String> serviceCodeList) {
		this.serviceCodeList = serviceCodeList;
	}
}
