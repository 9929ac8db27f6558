/*
 * Holds one record row: a date, idSaldkont, konto, partner and two amounts, znesek and zneseksit,
 * plus stran, oe and valuta, which only the setters fill.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.util.Date;

public class RecordsXmlData {
	
	private Date datum;
	private Long idSaldkont;
	private Long konto;
	private String stran;
	private Long oe;
	private Long partner;
	private BigDecimal znesek;
	private BigDecimal zneseksit;
	private String valuta;
	
	/**
	 * Takes six of the nine fields; stran, oe and valuta stay null until their setters are called,
	 * so code reading them must allow for null. Both amounts are stored as given, and nothing here
	 * ties zneseksit to znesek.
	 */
	public RecordsXmlData(Date datum, Long idSaldkont, Long konto, Long partner, BigDecimal znesek, BigDecimal zneseksit) {
		this.datum = datum;
		this.idSaldkont = idSaldkont;
		this.konto = konto;
		this.partner = partner;
		this.znesek = znesek;
		this.zneseksit = zneseksit;
	}
	
	public Date getDatum() {
		return datum;
	}
	public void setDatum(Date datum) {
		this.datum = datum;
	}
	public Long getKonto() {
		return konto;
	}
	public void setKonto(Long konto) {
		this.konto = konto;
	}
	public Long getOe() {
		return oe;
	}
	public void setOe(Long oe) {
		this.oe = oe;
	}
	public Long getPartner() {
		return partner;
	}
	public void setPartner(Long partner) {
		this.partner = partner;
	}
	public BigDecimal getZnesek() {
		return znesek;
	}
	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}
	public BigDecimal getZneseksit() {
		return zneseksit;
	}
	public void setZneseksit(BigDecimal zneseksit) {
		this.zneseksit = zneseksit;
	}
	public String getValuta() {
		return valuta;
	}
	public void setValuta(String valuta) {
		this.valuta = valuta;
	}
	public String getStran() {
		return stran;
	}
	public void setStran(String stran) {
		this.stran = stran;
	}
	public Long getIdSaldkont() {
		return idSaldkont;
	}
	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	
}
