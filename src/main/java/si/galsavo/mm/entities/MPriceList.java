/*
 * Maps a price list row of M_PRICE_LIST as a JPA entity with a sequence-generated id, a
 * description, creation data and a validity window from fromDate to an optional toDate. Persisted
 * state is read through the getters because @Id sits on one. The @Transient getters therefore mark
 * the selection flags, the exclusion id and the percentage as in-memory values that are lost on
 * reload. The named queries return only active lists, where act is "Y", and the annotations drive
 * the table and the edit form. Through ValueNameRetrievable it gives shared code the id and the
 * description.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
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
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * getAllActive skips the date test and returns every active list. TRUNC(SYSDATE) is a database
 * function rather than portable JPQL, so getAllValid depends on a database that provides it. The
 * period query takes a collection for :idPricelists and LocalDate values for :dateFrom and
 * :dateTo. In the form, act maps its check box to "Y" and "N" strings, while allServices binds the
 * Boolean directly.
 */
@Entity
@Table(name = "M_PRICE_LIST")
@NamedQueries({
	// getAllValid keeps lists that have no end or whose toDate is on or after the database's current
	// date. getAllActiveInPeriod keeps lists whose window overlaps the requested period, with both
	// ends inclusive. For example, a list running 1–31 March matches a period of 31 March–5 April,
	// but not one of 1–5 April. All three queries sort by fromDate.
	@NamedQuery(name = MPriceList.QUERY_NAME_GET_ALL_VALID,
			query = "SELECT m FROM MPriceList m WHERE (m.toDate IS NULL or m.toDate >= TRUNC(SYSDATE)) "
					+ "AND m.act='Y' ORDER BY m.fromDate"),
	@NamedQuery(name = MPriceList.QUERY_NAME_GET_ALL_ACTIVE,
			query = "SELECT m FROM MPriceList m WHERE m.act='Y'"
					+ " ORDER BY m.fromDate"),
	@NamedQuery(name = MPriceList.QUERY_NAME_GET_ALL_ACTIVE_IN_PERIOD_AND_ID_PRICELIST,
			query = "SELECT m FROM MPriceList m WHERE m.idPricelist in :idPricelists"
					+ " AND m.act='Y' AND m.fromDate <= :dateTo AND"
					+ " (m.toDate IS NULL or m.toDate >= :dateFrom) ORDER BY m.fromDate")
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = MPriceList.DESCRIPTION,
					captionKey = "DESCRIPTION_NS",
					position = 10),
			@TableProperties(propertyId = MPriceList.FROM_DATE,
					captionKey = "DATE_FROM",
					position = 20),
			@TableProperties(propertyId = MPriceList.TO_DATE,
					captionKey = "DATE_TO",
					position = 30),
			@TableProperties(propertyId = MPriceList.DATE_CREATE,
					captionKey = "CREATED_ON",
					position = 35),
			@TableProperties(propertyId = MPriceList.ID_PRICELIST,
					captionKey = "ID_NS",
					position = 40)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = MPriceList.DESCRIPTION,
					captionKey = "DESCRIPTION_NS",
					fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = MPriceList.DATE_CREATE,
					captionKey = "CREATED_ON",
					fieldType = FieldType.DATE_FIELD,
					dateShowType = DateShowType.DATE_AND_TIME),
			@FormProperties(propertyId = MPriceList.FROM_DATE,
					captionKey = "DATE_FROM",
					fieldType = FieldType.DATE_FIELD,
					dateShowType = DateShowType.DATE),
			@FormProperties(propertyId = MPriceList.TO_DATE,
					captionKey = "DATE_TO",
					fieldType = FieldType.DATE_FIELD,
					dateShowType = DateShowType.DATE),
			@FormProperties(propertyId = MPriceList.ACT,
					captionKey = "ACTIVE_A_1SM",
					fieldType = FieldType.CHECK_BOX,
					checkBoxMapClass = String.class,
					checkBoxTrueAndFalseValue = {"Y", "N"}),
			@FormProperties(propertyId = MPriceList.ALL_SERVICES,
					captionKey = "ALL_P",
					captionKey1 = "SERVICE_NP",
					fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = MPriceList.MULTIPLY_PERCENTAGE,
					captionKey = "INCREASE_DECREASE_PRICE_BY",
					captionKey1 = "PERCENTAGE_NS",
					fieldType = FieldType.TEXT_FIELD)
	})
})
public class MPriceList implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Callers pass these names to createNamedQuery. They need not match the class name, and the
	// annotations reference these same constants, so both stay in step.
	public static final String QUERY_NAME_GET_ALL_VALID = "MPricelist.getAllValid";
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "MPricelist.getAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_IN_PERIOD_AND_ID_PRICELIST = "MPricelist.getAllActiveInPeriodForServiceAndIdPricelist";

	public static final String ID_PRICELIST = "idPricelist";
	public static final String DATE_CREATE = "dateCreate";
	public static final String DESCRIPTION = "description";
	public static final String FROM_DATE = "fromDate";
	public static final String TO_DATE = "toDate";
	public static final String USER_CREATE = "userCreate";
	public static final String ACT = "act";
	public static final String SELECTED = "selected";
	public static final String ALL_SERVICES = "allServices";
	public static final String MULTIPLY_PERCENTAGE = "multiplyPercentage";

	// act holds "Y" or "N", and every named query keeps only rows with "Y".
	private Long idPricelist;
	private LocalDateTime dateCreate;
	private String description;
	private LocalDate fromDate;
	private LocalDate toDate;
	private String userCreate;
	private String act;
	// selectAll is a primitive, so it starts false; selected and allServices are Boolean and start
	// null.
	private boolean selectAll;
	private Boolean selected;
	private Boolean allServices;
	private Long idPriceListExclude;
	private BigDecimal multiplyPercentage;

	// allocationSize = 1 makes each new row draw one value from M_PRICE_LIST_SEQ, with no block of
	// ids held in advance.
	@Id
	@SequenceGenerator(name = "M_PRICE_LIST_IDPRICELIST_GENERATOR",
	sequenceName = "M_PRICE_LIST_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE,
	generator = "M_PRICE_LIST_IDPRICELIST_GENERATOR")
	@Column(name = "ID_PRICELIST")
	public Long getIdPricelist() {
		return idPricelist;
	}

	public void setIdPricelist(Long idPricelist) {
		this.idPricelist = idPricelist;
	}

	// dateCreate keeps a time, which the form shows as DATE_AND_TIME, while fromDate and toDate
	// are plain dates.
	@Column(name = "DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "FROM_DATE")
	public LocalDate getFromDate() {
		return fromDate;
	}

	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	// A null toDate means an open-ended list, which the queries treat as valid for any later date.
	@Column(name = "TO_DATE")
	public LocalDate getToDate() {
		return toDate;
	}

	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}

	@Column(name = "USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	// This getter and the @Transient getters after it exclude their properties from the table, so
	// their values live only in this instance.
	@Transient
	public boolean isSelectAll() {
		return selectAll;
	}

	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}

	@Transient
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	@Transient
	public Boolean getAllServices() {
		return allServices;
	}

	public void setAllServices(Boolean allServices) {
		this.allServices = allServices;
	}

	@Transient
	public Long getIdPriceListExclude() {
		return idPriceListExclude;
	}

	public void setIdPriceListExclude(Long idPriceListExclude) {
		this.idPriceListExclude = idPriceListExclude;
	}

	@Transient
	public BigDecimal getMultiplyPercentage() {
		return multiplyPercentage;
	}

	public void setMultiplyPercentage(BigDecimal multiplyPercentage) {
		this.multiplyPercentage = multiplyPercentage;
	}

	// True while idPricelist is null, that is, before the sequence assigns an id on persist or
	// before setIdPricelist is called. A row loaded from the table always has an id.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idPricelist);
	}

	// Narrows the interface return type to Long. getName and getInternalDesc both return
	// description, since this entity has no separate internal text.
	@Transient
	@Override
	public Long getValue() {
		return idPricelist;
	}

	@Transient
	@Override
	public String getName() {
		return description;
	}

	@Transient
	@Override
	public String getInternalDesc() {
		return description;
	}
}
