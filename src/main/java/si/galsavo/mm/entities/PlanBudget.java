/*
 * Holds one planned quantity per budget group, location and date as a JPA entity mapped to
 * PLAN_BUDGET, plus a year and a month name that live only in memory. The @Id sits on a getter, so
 * JPA uses property access, and the @Column and @Transient annotations on getters decide what is
 * stored. The named query loads one budget group's rows over an inclusive date range.
 * getStartDateOnYear and getEndDateOnYear build the first and last day of the transient year. The
 * table and form property sets name their properties through the string constants declared below.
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
@Table(name = "PLAN_BUDGET")
@NamedQueries({
	// Both date bounds are inclusive, so rows dated exactly on dateFrom or dateTo are returned;
	// the query does not filter on nnlocationId.
	@NamedQuery(name = PlanBudget.QUERY_NAME_GET_ALL_BY_ID_BUDGET_GROUP_AND_DATE_RANGE, query = "SELECT P FROM PlanBudget P " +
			"WHERE P.idBudgetGroup = :idBudgetGroup AND P.budgetDate >= :dateFrom AND P.budgetDate <= :dateTo"),
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = PlanBudget.TABLE_PROPERTY_SET_ID_BUDGET_INPUT, tableProperties = {
		@TableProperties(propertyId = PlanBudget.MONTH_NAME, captionKey = "MONTH_NS", position = 10),
		@TableProperties(propertyId = PlanBudget.QUANTITY, captionKey = "QUANTITY_NS", position = 20,
			formFieldType = FieldType.TEXT_FIELD,
			formFieldReadOnly = false,
			formFieldWidthPoints = 100),
	}),
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = PlanBudget.NNLOCATION_ID, captionKey = "MARINA_LOCATION",
			fieldType = FieldType.COMBO_BOX,
			beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = PlanBudget.ID_BUDGET_GROUP, captionKey = "BUDGET_GROUP_NS",
			fieldType = FieldType.COMBO_BOX,
			beanClass = BudgetGroup.class, beanIdClass = Long.class, beanPropertyId = "idBudgetGroup"),
		@FormProperties(propertyId = PlanBudget.YEAR, captionKey = "YEAR_NS",
			fieldType = FieldType.COMBO_BOX,
			beanClass = NameValueData.class, beanIdClass = Integer.class, beanPropertyId = "value"),
	}),
})
public class PlanBudget implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_BUDGET_GROUP_AND_DATE_RANGE = "PlanBudget.getAllByIdBudgetGroupAndDateRange";

	public static final String TABLE_PROPERTY_SET_ID_BUDGET_INPUT = "TABLE_PROPERTY_SET_ID_BUDGET_INPUT";

	// Each constant equals the bean property name of its getter. The property sets above use these
	// constants as propertyId, so renaming a getter also needs its constant changed.
	public static final String ID_PLAN_BUDGET = "idPlanBudget";
	public static final String BUDGET_DATE = "budgetDate";
	public static final String ID_BUDGET_GROUP = "idBudgetGroup";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String QUANTITY = "quantity";
	public static final String YEAR = "year";
	public static final String MONTH_NAME = "monthName";

	private Long idPlanBudget;
	private LocalDate budgetDate;
	private Long idBudgetGroup;
	private Long nnlocationId;
	private BigDecimal quantity;
	private Integer year;
	private String monthName;

	// Only an in-memory flag: its getter is @Transient and it changes only through setManualId.
	private boolean manualId;

	public PlanBudget() {
	}

	public PlanBudget(Long idPlanBudget, Long nnlocationId, Long idBudgetGroup, LocalDate budgetDate) {
		// Leaves quantity null. A null id lets the sequence generator assign one on persist, and
		// isNewEntry stays true until then.
		this(idPlanBudget, nnlocationId, idBudgetGroup, budgetDate, null);
	}

	public PlanBudget(Long idPlanBudget, Long nnlocationId, Long idBudgetGroup, LocalDate budgetDate, BigDecimal quantity) {
		this.idPlanBudget = idPlanBudget;
		this.nnlocationId = nnlocationId;
		this.idBudgetGroup = idBudgetGroup;
		this.budgetDate = budgetDate;
		this.quantity = quantity;
	}

	// With allocationSize = 1 the provider takes one PLAN_BUDGET_SEQ value for each new row
	// instead of reserving a block.
	@Id
	@SequenceGenerator(name = "PLAN_BUDGET_IDPLANBUDGET_GENERATOR", sequenceName="PLAN_BUDGET_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator="PLAN_BUDGET_IDPLANBUDGET_GENERATOR")
	@Column(name = "ID_PLAN_BUDGET")
	public Long getIdPlanBudget() {
		return idPlanBudget;
	}

	public void setIdPlanBudget(Long idPlanBudget) {
		this.idPlanBudget = idPlanBudget;
	}

	@Column(name = "BUDGET_DATE")
	public LocalDate getBudgetDate() {
		return budgetDate;
	}

	public void setBudgetDate(LocalDate budgetDate) {
		this.budgetDate = budgetDate;
	}

	@Column(name = "ID_BUDGET_GROUP")
	public Long getIdBudgetGroup() {
		return idBudgetGroup;
	}

	public void setIdBudgetGroup(Long idBudgetGroup) {
		this.idBudgetGroup = idBudgetGroup;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Has no @Column, so JPA stores it under its default column name. It is the only editable
	// column in the budget input table set: a text field 100 points wide.
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	// Not stored. The default form binds this property to a combo box of NameValueData beans,
	// using their Integer value property as the id.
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

	// True while idPlanBudget is null, either before persist assigns the sequence value or when
	// the instance was built with a null id.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idPlanBudget);
	}

	// LocalDate.of takes an int, so these helpers throw NullPointerException when year is unset.
	// For year Y they return Y-01-01 and Y-12-31, which fit the inclusive bounds of the named
	// query.
	@Transient
	public LocalDate getStartDateOnYear() {
		return LocalDate.of(year, 1, 1);
	}

	@Transient
	public LocalDate getEndDateOnYear() {
		return LocalDate.of(year, 12, 31);
	}
}
