/*
 * Maps rows of table SERVIS_PLAN to a JPA entity keyed by idServisPlan. It carries a date, two
 * LocalDateTime bounds, a BigDecimal ure and several plain ids and strings. Annotations on the
 * getters give property access, so every value passes through the getter/setter pairs. Four named
 * queries load plans: all rows, one by primary key, all for one idServisViri, or all whose
 * ServisViri row has a given idDn. They join the two entities only in JPQL, since no association
 * is mapped.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
@Table(name = "SERVIS_PLAN")
@NamedQueries({
	// Callers must bind the parameters under the exact lowercase names used here: :iddn,
	// :idservisplan and :idservisviri. findByIdDn joins ServisPlan to ServisViri on idServisViri
	// and keeps plans whose ServisViri row has the given idDn. A plan without a matching
	// ServisViri row is never returned. findByIdServisPlan filters on the primary key, so it
	// yields at most one row.
	@NamedQuery(name = ServisPlan.QUERY_NAME_GET_ALL, query = "select A from ServisPlan A"),
	@NamedQuery(name = ServisPlan.QUERY_NAME_GET_ALL_BY_ID_DN, query = "select A from ServisPlan A, ServisViri B where A.idServisViri=B.idServisViri AND B.idDn = :iddn"),
	@NamedQuery(name = ServisPlan.QUERY_NAME_GET_ALL_BY_ID_SERVIS_PLAN, query = "select A from ServisPlan A where A.idServisPlan = :idservisplan"),
	@NamedQuery(name = ServisPlan.QUERY_NAME_GET_ALL_BY_ID_SERVIS_VIRI, query = "select A from ServisPlan A where A.idServisViri = :idservisviri")
})
public class ServisPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	// These strings are the names registered in @NamedQuery above, so a constant and its query
	// must change together. For example, QUERY_NAME_GET_ALL maps to "ServisPlan.listAll".
	public static final String QUERY_NAME_GET_ALL = "ServisPlan.listAll";
	public static final String QUERY_NAME_GET_ALL_BY_ID_DN = "ServisPlan.findByIdDn";
	public static final String QUERY_NAME_GET_ALL_BY_ID_SERVIS_PLAN = "ServisPlan.findByIdServisPlan";
	public static final String QUERY_NAME_GET_ALL_BY_ID_SERVIS_VIRI = "ServisPlan.findByIdServisViri";

	// Each constant equals the name of one property below and must be kept in step with a renamed
	// getter/setter pair.
	public static final String ID_SERVIS_PLAN = "idServisPlan";
	public static final String ID_SERVIS_VIRI = "idServisViri";
	public static final String ID_VIRA = "idVira";
	public static final String ID_SERVIS = "idServis";
	public static final String DATUM = "datum";
	public static final String URA_DO = "uraDo";
	public static final String URA_OD = "uraOd";
	public static final String URE = "ure";
	public static final String VIR = "vir";
	public static final String FIXED = "fixed";
	public static final String KOMENTAR = "komentar";
	public static final String STATUS = "status";

	private Long idServisPlan;
	private Long idServisViri;
	private Long idVira;
	private Long idServis;
	private LocalDate datum;
	private LocalDateTime uraDo;
	private LocalDateTime uraOd;
	private BigDecimal ure;
	private String vir;
	private String fixed;
	private String komentar;
	private String status;

	public ServisPlan() {
	}

	// Ids come from sequence ID_SERVIS_PLAN one value per insert (allocationSize 1); the @Id on
	// this getter sets property access for the class.
	@Id
	@SequenceGenerator(name="ID_SERVIS_PLAN_GENERATOR", sequenceName = "ID_SERVIS_PLAN", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="ID_SERVIS_PLAN_GENERATOR")
	@Column(name = "ID_SERVIS_PLAN")
	public Long getIdServisPlan() {
		return idServisPlan;
	}
	public void setIdServisPlan(Long idServisPlan) {
		this.idServisPlan = idServisPlan;
	}

	// Has no @Column; datum, ure, vir, fixed, komentar and status all map to default column names
	// derived from their property names.
	public LocalDate getDatum() {
		return datum;
	}
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "URA_DO")
	public LocalDateTime getUraDo() {
		return uraDo;
	}
	public void setUraDo(LocalDateTime uraDo) {
		this.uraDo = uraDo;
	}

	@Column(name = "URA_OD")
	public LocalDateTime getUraOd() {
		return uraOd;
	}
	public void setUraOd(LocalDateTime uraOd) {
		this.uraOd = uraOd;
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

	@Column(name = "ID_VIRA")
	public Long getIdVira() {
		return idVira;
	}
	public void setIdVira(Long idVira) {
		this.idVira = idVira;
	}

	public String getFixed() {
		return fixed;
	}
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}

	// Despite the lowercase i after get, JavaBeans naming yields the property name idServisViri.
	// The named queries above use that name as A.idServisViri.
	@Column(name = "ID_SERVIS_VIRI")
	public Long getidServisViri() {
		return idServisViri;
	}
	public void setidServisViri(Long idservisviri) {
		this.idServisViri = idservisviri;
	}

	public String getKomentar() {
		return komentar;
	}
	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	// Holds the id as a plain Long rather than a JPA association, so loading a plan loads no
	// related entity.
	@Column(name = "ID_SERVIS")
	public Long getIdServis() {
		return idServis;
	}

	public void setIdServis(Long idServis) {
		this.idServis = idServis;
	}

}
