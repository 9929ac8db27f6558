/*
 * Holds a planned income and an incomeLength amount per account number, location and date as a JPA
 * entity mapped to PLAN_INCOME. Annotations on the getters give property access, so @Column and
 * @Transient there decide what is stored, while temgru, year and monthName stay only in memory.
 * The named query loads one account's rows over an inclusive date range. The year helpers produce
 * the first and last day of the transient year, matching such a range. The income input table set
 * lists the month name and makes both amounts editable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "PLAN_INCOME")
@NamedQueries({
	// Filters on the stored accountNr, not on temgru or location. Both date bounds are inclusive.
	@NamedQuery(name = PlanIncome.QUERY_NAME_GET_ALL_BY_ACCOUNT_NUMBER_AND_DATE_RANGE, query = "SELECT P FROM PlanIncome P " +
			"WHERE P.accountNr = :accountNr AND P.incomeDate >= :dateFrom AND P.incomeDate <= :dateTo"),
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = PlanIncome.TABLE_PROPERTY_SET_ID_INCOME_INPUT, tableProperties = {
		@TableProperties(propertyId = PlanIncome.MONTH_NAME, captionKey = "MONTH_NS", position = 10),
		@TableProperties(propertyId = PlanIncome.INCOME, captionKey = "INCOME_NS", position = 20,
			formFieldType = FieldType.TEXT_FIELD,
			formFieldReadOnly = false,
			formFieldWidthPoints = 100),
		@TableProperties(propertyId = PlanIncome.INCOME_LENGTH, captionKey = "INCOME_BY_LENGTH", position = 30,
			formFieldType = FieldType.TEXT_FIELD,
			formFieldReadOnly = false,
			formFieldWidthPoints = 100),
	}),
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = PlanIncome.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
			fieldType = FieldType.COMBO_BOX,
			beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = PlanIncome.TEMGRU, captionKey = "INCOME_ACCOUNT_NS",
			fieldType = FieldType.COMBO_BOX,
			beanClass = Temgru.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = PlanIncome.YEAR, captionKey = "YEAR_NS",
			fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Integer.class, beanPropertyId = "value"),
	}),
})
public class PlanIncome implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ACCOUNT_NUMBER_AND_DATE_RANGE = "PlanIncome.getAllByAccountNumberAndDateRange";

	public static final String TABLE_PROPERTY_SET_ID_INCOME_INPUT = "TABLE_PROPERTY_SET_ID_INCOME_INPUT";

	// Each value equals the bean property name of the matching getter. The table and form property
	// sets above refer to properties through these constants.
	public static final String ID_PLAN_INCOME = "idPlanIncome";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ACCOUNT_NR = "accountNr";
	public static final String INCOME = "income";
	public static final String INCOME_DATE = "incomeDate";
	public static final String INCOME_LENGTH = "incomeLength";
	public static final String TEMGRU = "temgru";
	public static final String YEAR = "year";
	public static final String MONTH_NAME = "monthName";

	private Long idPlanIncome;	
	private Long nnlocationId;
	private String accountNr;
	private BigDecimal income;
	private LocalDate incomeDate;
	private BigDecimal incomeLength;
	// Transient, and never copied into accountNr by this class, although the default form selects
	// temgru while the named query filters on accountNr.
	private String temgru;
	private Integer year;
	private String monthName;

	private boolean manualId;

	public PlanIncome() {
	}

	public PlanIncome(Long idPlanIncome, Long nnlocationId, String accountNr, LocalDate incomeDate) {
		// Delegates with income set to null. In both constructors incomeLength, temgru, year and
		// monthName stay null.
		this(idPlanIncome, nnlocationId, accountNr, incomeDate, null);
	}


	public PlanIncome(Long idPlanIncome, Long nnlocationId, String accountNr, LocalDate incomeDate, BigDecimal income) {
		this.idPlanIncome = idPlanIncome;
		this.nnlocationId = nnlocationId;
		this.accountNr = accountNr;
		this.incomeDate = incomeDate;
		this.income = income;
	}

	// allocationSize = 1 draws one PLAN_INCOME_SEQ value per inserted row. A null id marks the
	// entry as new for isNewEntry.
	@Id
	@SequenceGenerator(name = "PLAN_INCOME_IDPLANINCOME_GENERATOR", sequenceName="PLAN_INCOME_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator="PLAN_INCOME_IDPLANINCOME_GENERATOR")
	@Column(name = "ID_PLAN_INCOME")
	public Long getIdPlanIncome() {
		return idPlanIncome;
	}

	public void setIdPlanIncome(Long idPlanIncome) {
		this.idPlanIncome = idPlanIncome;
	}

	@Column(name = "ACCOUNT_NR")
	public String getAccountNr() {
		return accountNr;
	}

	public void setAccountNr(String accountNr) {
		this.accountNr = accountNr;
	}

	// Has no @Column, so JPA stores it under its default column name. The income input table set
	// shows it as an editable text field at position 20, ahead of incomeLength at position 30.
	public BigDecimal getIncome() {
		return income;
	}

	public void setIncome(BigDecimal income) {
		this.income = income;
	}

	@Column(name = "INCOME_DATE")
	public LocalDate getIncomeDate() {
		return incomeDate;
	}

	public void setIncomeDate(LocalDate incomeDate) {
		this.incomeDate = incomeDate;
	}

	@Column(name = "INCOME_LENGTH")
	public BigDecimal getIncomeLength() {
		return incomeLength;
	}

	public void setIncomeLength(BigDecimal incomeLength) {
		this.incomeLength = incomeLength;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Not stored. The default form binds it to a combo box of Temgru beans, using their String
	// sifra property as the id.
	@Transient
	public String getTemgru() {
		return temgru;
	}

	public void setTemgru(String temgru) {
		this.temgru = temgru;
	}

	@Transient
	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	@Transient
	public String getMonthName() {
		return monthName;
	}

	public void setMonthName(String monthName) {
		this.monthName = monthName;
	}

	@Transient
	public boolean isManualId() {
		return manualId;
	}

	public void setManualId(boolean manualId) {
		this.manualId = manualId;
	}

	// True until idPlanIncome is assigned, either by the sequence on persist or by
	// setIdPlanIncome.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idPlanIncome);
	}

	@Transient
	public LocalDate getStartDateOnYear() {
		return LocalDate.of(year, 1, 1);
	}

	@Transient
	public LocalDate getEndDateOnYear() {
		// Returns Y-12-31 for year Y, the last day that an inclusive dateTo covers.
		return LocalDate.of(year, 12, 31);
	}
}
