/*
 * Maps rows of V_SERVISPLAN to a JPA entity keyed by ID_SERVIS_PLAN, with several Long id columns,
 * status and text strings, a date, start and end timestamps and a BigDecimal ure. Because @Id sits
 * on a getter, JPA uses property access: mapping annotations belong on the getters, and a getter
 * without @Column maps to a column named after its property.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name="V_SERVISPLAN")
public class VServisplan implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long idServisPlan;
	private String planing;
	private String fixed;
	private Long idServis;
	private Long idDn;
	private Long idServisViri;
	private Long idVira;
	private Long timelinedn;
	private Integer timeline;
	private String status;
	private String statussv;
	private String komentar;
	private String vir;
	private String vrsta;
	private Date datum;
	private Date uraOd;
	private Date uraDo;
	private BigDecimal ure;
	/**
	 * No generated-value strategy is declared, so idServisPlan must be set before the entity is
	 * persisted.
	 */
	@Id
	@Column(name="ID_SERVIS_PLAN")
	public Long getIdServisPlan() {
		return idServisPlan;
	}
	public void setIdServisPlan(Long idServisPlan) {
		this.idServisPlan = idServisPlan;
	}
	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day set on datum is dropped
	 * on write.
	 */
	@Temporal(value=TemporalType.DATE)
	public Date getDatum() {
		return datum;
	}
	public void setDatum(Date datum) {
		this.datum = datum;
	}
	
	public String getFixed() {
		return fixed;
	}
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}
	@Column(name="ID_DN")
	public Long getIdDn() {
		return idDn;
	}
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	@Column(name="ID_SERVIS_VIRI")
	public Long getIdServisViri() {
		return idServisViri;
	}
	public void setIdServisViri(Long idServisViri) {
		this.idServisViri = idServisViri;
	}
	@Column(name="ID_VIRA")
	public Long getIdVira() {
		return idVira;
	}
	public void setIdVira(Long idVira) {
		this.idVira = idVira;
	}
	public String getKomentar() {
		return komentar;
	}
	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}
	public String getPlaning() {
		return planing;
	}
	public void setPlaning(String planing) {
		this.planing = planing;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatussv() {
		return statussv;
	}
	public void setStatussv(String statussv) {
		this.statussv = statussv;
	}
	public Integer getTimeline() {
		return timeline;
	}
	public void setTimeline(Integer timeline) {
		this.timeline = timeline;
	}
	public Long getTimelinedn() {
		return timelinedn;
	}
	public void setTimelinedn(Long timelinedn) {
		this.timelinedn = timelinedn;
	}
	/**
	 * TIMESTAMP keeps both date and time, unlike datum; nothing here ties uraOd or uraDo to datum
	 * or checks that uraOd comes before uraDo.
	 */
	@Column(name="URA_DO")
	@Temporal(value=TemporalType.TIMESTAMP)
	public Date getUraDo() {
		return uraDo;
	}
	public void setUraDo(Date ure_do) {
		this.uraDo = ure_do;
	}
	@Column(name="URA_OD")
	@Temporal(value=TemporalType.TIMESTAMP)
	public Date getUraOd() {
		return uraOd;
	}
	public void setUraOd(Date ure_od) {
		this.uraOd = ure_od;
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
	
	/**
	 * Like ID_DN, ID_SERVIS_VIRI and ID_VIRA, ID_SERVIS is a bare Long column, so no related
	 * entity is loaded with a plan row.
	 */
	@Column(name="ID_SERVIS")
	public Long getIdServis() {
		return idServis;
	}
	public void setIdServis(Long idServis) {
		this.idServis = idServis;
	}
	
	
}
