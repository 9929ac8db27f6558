/*
 * Maps a link row in REZERVAC_PERIOD_DETAIL that ties one reservation id to one period id, both
 * plain Long columns without a JPA association. Two named JPQL queries resolve the link in each
 * direction: the Rezervac entities belonging to a period, and the RezervacPeriod rows a
 * reservation belongs to. Both join by comparing ids in the WHERE clause.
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
@Table(name="REZERVAC_PERIOD_DETAIL")
@NamedQueries({
	// Takes idRezervacPeriod as its parameter. A period id with no detail rows gives an empty
	// list.
	@NamedQuery(name=RezervacPeriodDetail.QUERY_NAME_GET_ALL_REZERVAC_BY_ID_REZERVAC_PERIOD, 
				query="SELECT R FROM RezervacPeriodDetail RPD, Rezervac R "
	    				+"WHERE R.id = RPD.idRezervac "
	    				+"AND RPD.idRezervacPeriod = :idRezervacPeriod"),
	@NamedQuery(name=RezervacPeriodDetail.QUERY_NAME_GET_REZERVAC_PERIOD_BY_ID_REZERVAC, 
				query="SELECT RP FROM RezervacPeriod RP, RezervacPeriodDetail RPD "
						+"WHERE RP.id = RPD.idRezervacPeriod "
						+"AND RPD.idRezervac = :idRezervac")
})
public class RezervacPeriodDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Must match the name attributes above exactly, since callers look the queries up by these
	// strings.
	public static final String QUERY_NAME_GET_ALL_REZERVAC_BY_ID_REZERVAC_PERIOD = "RezervacPeriodDetail.getAllRezervacByIdRezervacPeriod";
	public static final String QUERY_NAME_GET_REZERVAC_PERIOD_BY_ID_REZERVAC = "RezervacPeriodDetail.getRezervacPeriodByIdRezervac";

	public static final String ID = "id";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String ID_REZERVAC_PERIOD = "idRezervacPeriod";
	
	private Long id;
	private Long idRezervac;
	private Long idRezervacPeriod;
	
	// allocationSize=1 means each new row takes the next single value from
	// REZERVAC_PERIOD_DETAIL_SEQ.
	@Id
	@SequenceGenerator(name="REZERVAC_PERIOD_DETAIL_ID_GENERATOR", sequenceName="REZERVAC_PERIOD_DETAIL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="REZERVAC_PERIOD_DETAIL_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name="ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	@Column(name="ID_REZERVAC_PERIOD")
	public Long getIdRezervacPeriod() {
		return idRezervacPeriod;
	}

	public void setIdRezervacPeriod(Long idRezervacPeriod) {
		this.idRezervacPeriod = idRezervacPeriod;
	}
	
	
}
