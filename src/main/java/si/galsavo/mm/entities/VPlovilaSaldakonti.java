/*
 * Maps one row of table V_PLOVILA_SALDAKONTI to a read and write bean with a String key, Long ids
 * and names for a kupci record, an nnfirma record and a plovila record, and eight BigDecimal
 * saldakonti balances. The balances come in Dem and Sit pairs, each in plain, no-deposit,
 * outstanding and outstanding no-deposit forms, plus a valutaPlacila currency code. Because the
 * @Id sits on a getter, JPA uses property access and moves every column through these getter and
 * setter pairs. No method holds logic beyond storing and returning its field.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "V_PLOVILA_SALDAKONTI")
public class VPlovilaSaldakonti implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay compatible until this value is changed on purpose.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Plain backing fields with no annotations; under property access JPA reaches them only
	 * through the accessors, so renaming a getter changes the mapped property.
	 */
	private String vPlovilaSaldakontiId;
	private String kupciDomacaValuta;
	/**
	 * Wrapper types rather than long, so a NULL column becomes null instead of failing or turning
	 * into 0.
	 */
	private Long kupciId;
	private String kupciIme;
	private String kupciPriimek;
	private String nnfirmaFirma;
	private Long nnfirmaId;
	private Long plovilaId;
	private String plovilaIme;
	/**
	 * BigDecimal keeps the database's decimal amounts exact, with no binary floating-point
	 * rounding; a NULL column gives null, not zero.
	 */
	private BigDecimal saldakontiDem;
	private BigDecimal saldakontiDemNoDeposit;
	private BigDecimal saldakontiOutDemNoDeposit;
	private BigDecimal saldakontiOutSitNoDeposit;
	private BigDecimal saldakontiOutstandingDem;
	private BigDecimal saldakontiOutstandingSit;
	private BigDecimal saldakontiSit;
	private BigDecimal saldakontiSitNoDeposit;
	private String valutaPlacila;

	@Id 
	@Column(name = "V_PLOVILA_SALDAKONTI_ID")
	public String getVPlovilaSaldakontiId() {
		return vPlovilaSaldakontiId;
	}
	
	public void setVPlovilaSaldakontiId(String vPlovilaSaldakontiId) {
		this.vPlovilaSaldakontiId = vPlovilaSaldakontiId;
	}

	@Column(name = "KUPCI_DOMACA_VALUTA")
	public String getKupciDomacaValuta() {
		return kupciDomacaValuta;
	}

	public void setKupciDomacaValuta(String kupciDomacaValuta) {
		this.kupciDomacaValuta = kupciDomacaValuta;
	}
	
	@Column(name = "KUPCI_ID")
	public Long getKupciId() {
		return kupciId;
	}
	
	public void setKupciId(Long kupciId) {
		this.kupciId = kupciId;
	}
	
	@Column(name = "KUPCI_IME")
	public String getKupciIme() {
		return kupciIme;
	}
	
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Column(name = "KUPCI_PRIIMEK")
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	@Column(name = "NNFIRMA_FIRMA")
	public String getNnfirmaFirma() {
		return nnfirmaFirma;
	}
	
	public void setNnfirmaFirma(String nnfirmaFirma) {
		this.nnfirmaFirma = nnfirmaFirma;
	}
	
	@Column(name = "NNFIRMA_ID")
	public Long getNnfirmaId() {
		return nnfirmaId;
	}
	
	public void setNnfirmaId(Long nnfirmaId) {
		this.nnfirmaId = nnfirmaId;
	}
	
	@Column(name = "PLOVILA_ID")
	public Long getPlovilaId() {
		return plovilaId;
	}
	
	public void setPlovilaId(Long plovilaId) {
		this.plovilaId = plovilaId;
	}
	
	@Column(name = "PLOVILA_IME")
	public String getPlovilaIme() {
		return plovilaIme;
	}
	
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	@Column(name = "SALDAKONTI_DEM")
	public BigDecimal getSaldakontiDem() {
		return saldakontiDem;
	}
	
	public void setSaldakontiDem(BigDecimal saldakontiDem) {
		this.saldakontiDem = saldakontiDem;
	}
	
	@Column(name = "SALDAKONTI_DEM_NO_DEPOSIT")
	public BigDecimal getSaldakontiDemNoDeposit() {
		return saldakontiDemNoDeposit;
	}
	
	public void setSaldakontiDemNoDeposit(BigDecimal saldakontiDemNoDeposit) {
		this.saldakontiDemNoDeposit = saldakontiDemNoDeposit;
	}
	
	@Column(name = "SALDAKONTI_OUT_DEM_NO_DEPOSIT")
	public BigDecimal getSaldakontiOutDemNoDeposit() {
		return saldakontiOutDemNoDeposit;
	}
	
	public void setSaldakontiOutDemNoDeposit(BigDecimal saldakontiOutDemNoDeposit) {
		this.saldakontiOutDemNoDeposit = saldakontiOutDemNoDeposit;
	}
	
	@Column(name = "SALDAKONTI_OUT_SIT_NO_DEPOSIT")
	public BigDecimal getSaldakontiOutSitNoDeposit() {
		return saldakontiOutSitNoDeposit;
	}
	
	public void setSaldakontiOutSitNoDeposit(BigDecimal saldakontiOutSitNoDeposit) {
		this.saldakontiOutSitNoDeposit = saldakontiOutSitNoDeposit;
	}
	
	@Column(name = "SALDAKONTI_OUTSTANDING_DEM")
	public BigDecimal getSaldakontiOutstandingDem() {
		return saldakontiOutstandingDem;
	}
	
	public void setSaldakontiOutstandingDem(BigDecimal saldakontiOutstandingDem) {
		this.saldakontiOutstandingDem = saldakontiOutstandingDem;
	}
	
	@Column(name = "SALDAKONTI_OUTSTANDING_SIT")
	public BigDecimal getSaldakontiOutstandingSit() {
		return saldakontiOutstandingSit;
	}
	
	public void setSaldakontiOutstandingSit(BigDecimal saldakontiOutstandingSit) {
		this.saldakontiOutstandingSit = saldakontiOutstandingSit;
	}
	
	@Column(name = "SALDAKONTI_SIT")
	public BigDecimal getSaldakontiSit() {
		return saldakontiSit;
	}
	
	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}
	
	@Column(name = "SALDAKONTI_SIT_NO_DEPOSIT")
	public BigDecimal getSaldakontiSitNoDeposit() {
		return saldakontiSitNoDeposit;
	}
	
	public void setSaldakontiSitNoDeposit(BigDecimal saldakontiSitNoDeposit) {
		this.saldakontiSitNoDeposit = saldakontiSitNoDeposit;
	}
	
	@Column(name = "VALUTA_PLACILA")
	public String getValutaPlacila() {
		return valutaPlacila;
	}
	
	public void setValutaPlacila(String valutaPlacila) {
		this.valutaPlacila = valutaPlacila;
	}
}
