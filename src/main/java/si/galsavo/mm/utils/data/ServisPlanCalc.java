/*
 * Holds one row of seventeen values for planning calculation. All of them are set at once through
 * the single constructor and then read or replaced one by one through getters and setters. No
 * method computes anything, and the hours in ure are stored beside the uraOd and uraDo times
 * without being derived from them. Because a constructor is declared, Java supplies no no-argument
 * one, so every instance needs all seventeen arguments.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * general class for planing calculation
 *
 */
public class ServisPlanCalc {
	
	
	/**
	 * Every field is a nullable wrapper or reference type, and neither the constructor nor the
	 * setters check for null.
	 */
	private Long idServisPlan;     
	private Date datum;
	private Date uraDo;
	private Date uraOd;           
	private BigDecimal ure;           
	private String vir;
	private Long idServisViri;
	private Long idVira;
	private String fixed;
	private String komentar; 
	private String status;
	private Long idDn;
	private String statussv; 
	private String vrsta; 
	/**
	 * timeline is an Integer while timelinedn is a Long; the two are stored separately and never
	 * compared here.
	 */
	private Integer timeline;
	private String planing; 
	private Long timelinedn;
	

	
	/**
	 * Arguments are positional, and uraod comes before urado, the reverse of the field order
	 * above. Because both are Date, a caller passing values in field order would swap the two
	 * times without any compile error.
	 */
	public ServisPlanCalc(
	 Long idservisplan       
 	,Date datum
 	,Date uraod         
 	,Date urado         
 	,BigDecimal ure             
 	,String vir                
 	,Long idservisviri    
 	,Long idvira   
 	,String fixed                       
 	,String komentar    
 	,String status       
 	,Long iddn     
 	,String statussv     
 	,String vrsta        
 	,Integer timeline    
 	,String planing         
 	,Long timelinedn) {
	this.idServisPlan = idservisplan;
	this.datum = datum;
	// Assigns by name, so uraDo takes the fourth argument and uraOd the third.
	this.uraDo = urado;
	this.uraOd = uraod;           
	this.ure = ure;
	this.vir = vir;
	this.idServisViri = idservisviri;
	this.idVira = idvira;
	this.fixed = fixed;
	this.komentar = komentar; 
	this.status = status;
	this.timeline = timeline;
	this.idDn = iddn;
	this.statussv  = statussv; 
	this.vrsta = vrsta;                
	this.planing = planing;               
	this.timelinedn = timelinedn;                    	
		
	}
	
	public Long getIdServisPlan() {
		return idServisPlan;
	}
	public void setIdServisPlan(Long idServisPlan) {
		this.idServisPlan = idServisPlan;
	}
	public Date getDatum() {
		return datum;
	}
	public void setDatum(Date datum) {
		this.datum = datum;
	}
	public Date getUraDo() {
		return uraDo;
	}
	public void setUraDo(Date uraDo) {
		this.uraDo = uraDo;
	}
	public Date getUraOd() {
		return uraOd;
	}
	public void setUraOd(Date uraOd) {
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
	public Long getIdServisViri() {
		return idServisViri;
	}
	public void setIdServisViri(Long idServisViri) {
		this.idServisViri = idServisViri;
	}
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
	public Integer getTimeline() {
		return timeline;
	}
	public void setTimeline(Integer timeline) {
		this.timeline = timeline;
	}
	public Long getIdDn() {
		return idDn;
	}
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}
	public String getStatussv() {
		return statussv;
	}
	public void setStatussv(String statussv) {
		this.statussv = statussv;
	}
	public String getVrsta() {
		return vrsta;
	}
	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}
	public String getPlaning() {
		return planing;
	}
	public void setPlaning(String planing) {
		this.planing = planing;
	}
	public Long getTimelinedn() {
		return timelinedn;
	}
	public void setTimelinedn(Long timelinedn) {
		this.timelinedn = timelinedn;
	} 
	

}
