/*
 * Maps NAJAVE_PERIOD, one row per date range with a frequency. Najave records are not referenced
 * here: NajavePeriodDetail rows link them to a period, and the named query follows that link back
 * from a Najave id.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "NAJAVE_PERIOD")
@NamedQueries({
	// Joins through the detail rows, so it returns one period per detail row holding the given
	// idNajave. No detail row gives an empty list.
	@NamedQuery(name = NajavePeriod.QUERY_NAME_GET_ALL_BY_ID_NAJAVE, query = "SELECT NP FROM NajavePeriod NP, NajavePeriodDetail NPD WHERE NP.idNajavePeriod = NPD.idNajavePeriod AND NPD.idNajave = :idNajave")
})
public class NajavePeriod implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_NAJAVE = "NajavePeriod.getAllByIdNajave";

	private Long idNajavePeriod;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	// Has no @Column, so it maps to a column named after the property.
	private Integer frequency;
	
	public NajavePeriod() {
	}

	// allocationSize 1 makes each persist take the next NAJAVE_PERIOD_SEQ value directly.
	@Id
	@SequenceGenerator(name="NAJAVE_PERIOD_IDNAJAVEPERIOD_GENERATOR", sequenceName="NAJAVE_PERIOD_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NAJAVE_PERIOD_IDNAJAVEPERIOD_GENERATOR")
	@Column(name = "ID_NAJAVE_PERIOD")
	public Long getIdNajavePeriod() {
		return idNajavePeriod;
	}

	public void setIdNajavePeriod(Long idNajavePeriod) {
		this.idNajavePeriod = idNajavePeriod;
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

	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}
	
	
}
