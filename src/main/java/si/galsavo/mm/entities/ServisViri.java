/*
 * Maps rows of table SERVIS_VIRI to a JPA entity keyed by idServisViri. Each row carries an idDn,
 * several other plain ids, text fields, a date, a BigDecimal ure, an Integer timeline and a
 * joinNr. Annotations on the getters give property access, so values pass through the
 * getter/setter pairs. The single named query lists the rows of one idDn ordered by timeline.
 * ServisPlan's findByIdDn query joins to this entity through idServisViri and idDn.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
@Table(name = "SERVIS_VIRI")
@NamedQueries({
	// Callers bind :iddn. The ORDER BY returns rows by ascending timeline, for example rows with
	// timeline 1, 2, 3 come back in that order. Rows sharing a timeline value have no fixed order
	// between them.
	@NamedQuery(name = ServisViri.QUERY_NAME_GET_ALL_BY_ID_DN, query = "select A from ServisViri A where A.idDn = :iddn order by A.timeline")
})
public class ServisViri implements Serializable {

	// Fixed version id for Java serialization; serialized instances stay readable only while it is
	// unchanged.
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_DN = "ServisViri.getAllByIdDn";

	// Each constant equals the name of one property below. A renamed property must get its
	// constant changed to match.
	public static final String ID_SERVIS_VIRI = "idServisViri";
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_VIRA = "idVira";
	public static final String ID_DN = "idDn";
	public static final String KOMENTAR = "komentar";
	public static final String VIR = "vir";
	public static final String VRSTA = "vrsta";
	public static final String STATUS = "status";
	public static final String DATUM = "datum";
	public static final String URE = "ure";
	public static final String TIMELINE = "timeline";
	public static final String JOIN_NR = "joinNr";

	private Long idServisViri;
	private Long idStoritve;
	private Long idVira;
	private Long idDn;
	private String komentar;
	private String vir;
	private String vrsta;
	private String status;
	private LocalDate datum;
	private BigDecimal ure;
	private Integer timeline;
	private Long joinNr;

	// JPA needs this no-argument constructor to create the entity before filling it through the
	// setters.
	public ServisViri() {
	}

	// Ids come from sequence ID_SERVIS_VIRI, fetched one value per insert because allocationSize
	// is 1. Because this getter carries @Id, JPA uses property access for the entity.
	@Id
	@SequenceGenerator(name="ID_SERVIS_VIRI_GENERATOR", sequenceName = "ID_SERVIS_VIRI", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="ID_SERVIS_VIRI_GENERATOR")
	@Column(name = "ID_SERVIS_VIRI")
	public Long getIdServisViri() {
		return idServisViri;
	}
	public void setIdServisViri(Long idServisViri) {
		this.idServisViri = idServisViri;
	}

	// Has no @Column; datum, komentar, ure, vir, vrsta, timeline and status map to default column
	// names derived from their property names.
	public LocalDate getDatum() {
		return datum;
	}
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}
	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	public String getKomentar() {
		return komentar;
	}
	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public BigDecimal getUre() {
		return ure;
	}
	public void setUre(BigDecimal ure) {
		this.ure = ure;
	}

	public String getVir() {
		return vir;
	}
	public void setVir(String vir) {
		this.vir = vir;
	}

	public String getVrsta() {
		return vrsta;
	}
	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "ID_VIRA")
	public Long getIdVira() {
		return idVira;
	}
	public void setIdVira(Long idVira) {
		this.idVira = idVira;
	}

	public Integer getTimeline() {
		return timeline;
	}
	public void setTimeline(Integer timeline) {
		this.timeline = timeline;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	// idDn is the value the named query filters on, and ServisPlan's findByIdDn query reads it
	// through the join.
	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	// Stored as a plain Long column; no mapping in this class links it to other rows.
	@Column(name = "JOIN_NR")
	public Long getJoinNr() {
		return joinNr;
	}
	public void setJoinNr(Long joinNr) {
		this.joinNr = joinNr;
	}
}
