/*
 * Maps NAJAVE_PERIOD_DETAIL, a link table where each row ties one Najave id to one NajavePeriod
 * id. The count query tells how many links a Najave id has. The second query starts from one
 * Najave, finds its period through a subquery, and returns every Najave linked to that period, the
 * starting one included.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
@Table(name = "NAJAVE_PERIOD_DETAIL")
@NamedQueries({
	// The scalar subquery must yield at most one period. If the given idNajave is linked to
	// several periods, the database rejects the comparison. With no link, the result is empty.
	@NamedQuery(name = NajavePeriodDetail.QUERY_NAME_COUNT_ALL_BY_ID_NAJAVE, query = "SELECT COUNT(PD) FROM NajavePeriodDetail PD WHERE PD.idNajave = :idNajave"),
	@NamedQuery(name = NajavePeriodDetail.QUERY_NAME_GET_ALL_NAJAVE_IN_PERIOD_BY_ID_NAJAVE, query = "SELECT N FROM Najave N, NajavePeriodDetail PD WHERE N.id = PD.idNajave AND PD.idNajavePeriod = (SELECT PD2.idNajavePeriod FROM NajavePeriodDetail PD2 WHERE PD2.idNajave = :idNajave)")
})
public class NajavePeriodDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_COUNT_ALL_BY_ID_NAJAVE = "NajavePeriodDetail.countAllByIdNajave";
	public static final String QUERY_NAME_GET_ALL_NAJAVE_IN_PERIOD_BY_ID_NAJAVE = "NajavePeriodDetail.getAllNajaveInPeriodByIdNajave";

	private Long idNajavePeriodDetail;
	private Long idNajave;
	private Long idNajavePeriod;
	
	// The period id comes first and the Najave id second, the reverse of the field order. Both are
	// Long, so swapped arguments compile without error.
	public NajavePeriodDetail(Long idNajavePeriod, Long idNajave) {
		this.idNajavePeriod = idNajavePeriod;
		this.idNajave = idNajave;
	}

	// JPA needs this no-argument constructor to build instances when loading rows.
	public NajavePeriodDetail() {
	} 
	
	// allocationSize 1 makes each persist take the next NAJAVE_PERIOD_DETAIL_SEQ value directly.
	@Id
	@SequenceGenerator(name="NAJAVE_PERIOD_DETAIL_IDNAJAVEPERIODDETAIL_GENERATOR", sequenceName="NAJAVE_PERIOD_DETAIL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NAJAVE_PERIOD_DETAIL_IDNAJAVEPERIODDETAIL_GENERATOR")
	@Column(name = "ID_NAJAVE_PERIOD_DETAIL")
	public Long getIdNajavePeriodDetail() {
		return idNajavePeriodDetail;
	}

	public void setIdNajavePeriodDetail(Long idNajavePeriodDetail) {
		this.idNajavePeriodDetail = idNajavePeriodDetail;
	}

	@Column(name = "ID_NAJAVE")
	public Long getIdNajave() {
		return idNajave;
	}

	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}

	@Column(name = "ID_NAJAVE_PERIOD")
	public Long getIdNajavePeriod() {
		return idNajavePeriod;
	}

	public void setIdNajavePeriod(Long idNajavePeriod) {
		this.idNajavePeriod = idNajavePeriod;
	}
	
	
}
