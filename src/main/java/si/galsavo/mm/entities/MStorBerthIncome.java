/*
 * Maps M_STOR_BERTH_INCOME rows, each a gross and net amount for one berth id on one date, and
 * adds unpersisted filter fields for a date range and a list of berth ids. Mapping uses property
 * access, since @Id is on a getter, so @Transient on the filter getters keeps them out of the
 * table. One named query reads a berth's rows for a day, newest id first. Another deletes that
 * berth's rows for the day whose stored datum carries a time of day. The table and form annotation
 * sets list which properties are shown, with caption keys and positions.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * The persistent class for the M_STOR_BERTH_INCOME database table.
 * 
 */

@Entity
@Table(name = "M_STOR_BERTH_INCOME")
@NamedQueries(value = { 
		@NamedQuery(name = MStorBerthIncome.QUERY_NAME_GET_ALL_BY_DATE_AND_BERTH,
				query = "SELECT m FROM MStorBerthIncome m WHERE trunc(m.datum) = :date AND m.idPrivez = :privez ORDER BY m.idMsbi desc"),
		@NamedQuery(name = MStorBerthIncome.QUERY_NAME_DELETE_ALL_INVALID_BY_DATE_AND_BERTH,
				query = "DELETE FROM MStorBerthIncome m WHERE trunc(m.datum) = :date AND m.idPrivez = :privez AND trunc(m.datum)<>m.datum") })
@TablePropertiesSets(tablePropertiesSets = { 
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = MStorBerthIncome.DATUM, captionKey = "DATE_NS", position = 10),
				@TableProperties(propertyId = MStorBerthIncome.BRUTO, captionKey = "GROSS_AMOUNT", position = 20),
				@TableProperties(propertyId = MStorBerthIncome.ZNESEK, captionKey = "NET_AMOUNT", position = 30)
				}) })
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = { 
				@FormProperties(propertyId = MStorBerthIncome.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = MStorBerthIncome.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)
				}) })

public class MStorBerthIncome implements Serializable {
	private static final long serialVersionUID = 1L;

	// Both queries compare trunc(datum), the database's date truncation, with :date, so a datum of
	// 14:30 on a day matches that day; the delete also requires trunc(datum) to differ from datum,
	// so rows stored exactly at midnight are kept.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_AND_BERTH = "MStorBerthIncome.findByDateAndBerth";
	public static final String QUERY_NAME_DELETE_ALL_INVALID_BY_DATE_AND_BERTH = "MStorBerthIncome.deleteInvalidByDateAndBerth";
	
	// Property-name constants referenced by the annotations above; each must match its getter's
	// property name.
	public static final String ID_MSBI = "idMsbi";
	public static final String BRUTO = "bruto";
	public static final String DATUM = "datum";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ZNESEK = "znesek";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";


	private Long idMsbi;

	private BigDecimal bruto;

	private Date datum;

	private Long idPrivez;

	private BigDecimal znesek;
	
	// Range bounds for filtering, typed LocalDate unlike the persisted java.util.Date datum; they
	// are never stored.
	private LocalDate dateFromFilter;
	
	private LocalDate dateToFilter;
	
	private List<Long> idPrivezList;

	public MStorBerthIncome() {
	}


	// allocationSize = 1 draws one value from M_STOR_BERTH_INCOME_SEQ per inserted row, with no
	// preallocated block.
	@Id
	@SequenceGenerator(name="M_STOR_BERTH_INCOME_IDMSBI_GENERATOR", sequenceName="M_STOR_BERTH_INCOME_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="M_STOR_BERTH_INCOME_IDMSBI_GENERATOR")
	@Column(name = "ID_MSBI")
	public Long getIdMsbi() {
		return idMsbi;
	}

	public void setIdMsbi(Long idMsbi) {
		this.idMsbi = idMsbi;
	}
	
	public BigDecimal getBruto() {
		return this.bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}

	// TemporalType.DATE maps datum as a date without time, and with no @Column the column name
	// comes from the property, datum.
	@Temporal( TemporalType.DATE)
	public Date getDatum() {
		return this.datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return this.idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	public BigDecimal getZnesek() {
		return this.znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
	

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

	
	// Unpersisted list of berth ids kept beside the single persisted idPrivez; @Transient keeps it
	// out of the table.
	@Transient
	public List<Long> getIdPrivezList() {
		return idPrivezList;
	}


	public void setIdPrivezList(List<Long> idPrivezList) {
		this.idPrivezList = idPrivezList;
	}

}
