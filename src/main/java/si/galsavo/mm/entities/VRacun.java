/*
 * Maps rows of V_RACUN to a JPA entity keyed by ID_RACUN and exposes twenty-four columns as plain
 * getter and setter pairs with no further logic. Every column is marked updatable = false, so the
 * provider leaves all of them out of any UPDATE it generates. Changes made through the setters on
 * a managed instance are therefore not written back. Unlike the neighbouring entities, it declares
 * no property-name constants and no named queries, so JPQL against it has to spell property names
 * such as idRacun or brojRacuna directly.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "V_RACUN")
public class VRacun implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The BigDecimal fields hold decimal column values exactly, without the rounding a double
	 * would bring. Compare them with compareTo rather than equals, because equals also compares
	 * scale, so 2.0 and 2.00 are not equal.
	 */
	private BigDecimal akontacije;
	private String brojRacuna;
	/**
	 * LocalDateTime carries no time zone or offset, so CAS comes back as the bare date and time
	 * held in the column.
	 */
	private LocalDateTime cas;
	private String elNaprava;
	private String goverment;
	private String govermentCode;
	private Long idRacun;
	private Long idSaldkontFisc;
	private Long idStorno;
	private BigDecimal iznos;
	private String nacinPlacanja;
	private BigDecimal naplatniUredaj;
	/**
	 * BROJ_RACUNA is mapped as a String and NBROJ_RACUNA as a Long; they are separate columns, and
	 * nothing in this class keeps them in step.
	 */
	private Long nbrojRacuna;
	private BigDecimal neobdavceno;
	private BigDecimal obvezatnik;
	private String oib;
	private String oibDjelatnika;
	private BigDecimal oprosceno;
	private String paragonRacun;
	private BigDecimal placilo;
	private String poslovniProstor;
	private String slijednost;
	private Long verzija;
	private String registrationNr;

	@Column(name = "AKONTACIJE", updatable = false)
	public BigDecimal getAkontacije() {
		return akontacije;
	}
	public void setAkontacije(BigDecimal akontacije) {
		this.akontacije = akontacije;
	}

	@Column(name = "BROJ_RACUNA", updatable = false)
	public String getBrojRacuna() {
		return brojRacuna;
	}
	public void setBrojRacuna(String brojRacuna) {
		this.brojRacuna = brojRacuna;
	}

	@Column(name = "CAS", updatable = false)
	public LocalDateTime getCas() {
		return cas;
	}
	public void setCas(LocalDateTime cas) {
		this.cas = cas;
	}

	@Column(name = "EL_NAPRAVA", updatable = false)
	public String getElNaprava() {
		return elNaprava;
	}
	public void setElNaprava(String elNaprava) {
		this.elNaprava = elNaprava;
	}

	/**
	 * The property and the column are both spelled goverment / GOVERMENT. Renaming the getter
	 * would change the property name used in JPQL, while the column name stays as declared here.
	 */
	@Column(name = "GOVERMENT", updatable = false)
	public String getGoverment() {
		return goverment;
	}
	public void setGoverment(String goverment) {
		this.goverment = goverment;
	}

	@Column(name = "GOVERMENT_CODE", updatable = false)
	public String getGovermentCode() {
		return govermentCode;
	}
	public void setGovermentCode(String govermentCode) {
		this.govermentCode = govermentCode;
	}

	@Id
	@Column(name = "ID_RACUN", updatable = false)
	public Long getIdRacun() {
		return idRacun;
	}
	public void setIdRacun(Long idRacun) {
		this.idRacun = idRacun;
	}

	@Column(name = "ID_SALDKONT_FISC", updatable = false)
	public Long getIdSaldkontFisc() {
		return idSaldkontFisc;
	}
	public void setIdSaldkontFisc(Long idSaldkontFisc) {
		this.idSaldkontFisc = idSaldkontFisc;
	}

	@Column(name = "ID_STORNO", updatable = false)
	public Long getIdStorno() {
		return idStorno;
	}
	public void setIdStorno(Long idStorno) {
		this.idStorno = idStorno;
	}

	@Column(name = "IZNOS", updatable = false)
	public BigDecimal getIznos() {
		return iznos;
	}
	public void setIznos(BigDecimal iznos) {
		this.iznos = iznos;
	}

	@Column(name = "NACIN_PLACANJA", updatable = false)
	public String getNacinPlacanja() {
		return nacinPlacanja;
	}
	public void setNacinPlacanja(String nacinPlacanja) {
		this.nacinPlacanja = nacinPlacanja;
	}

	@Column(name = "NAPLATNI_UREDAJ", updatable = false)
	public BigDecimal getNaplatniUredaj() {
		return naplatniUredaj;
	}
	public void setNaplatniUredaj(BigDecimal naplatniUredaj) {
		this.naplatniUredaj = naplatniUredaj;
	}

	@Column(name = "NBROJ_RACUNA", updatable = false)
	public Long getNbrojRacuna() {
		return nbrojRacuna;
	}
	public void setNbrojRacuna(Long nbrojRacuna) {
		this.nbrojRacuna = nbrojRacuna;
	}

	@Column(name = "NEOBDAVCENO", updatable = false)
	public BigDecimal getNeobdavceno() {
		return neobdavceno;
	}
	public void setNeobdavceno(BigDecimal neobdavceno) {
		this.neobdavceno = neobdavceno;
	}

	@Column(name = "OBVEZATNIK", updatable = false)
	public BigDecimal getObvezatnik() {
		return obvezatnik;
	}
	public void setObvezatnik(BigDecimal obvezatnik) {
		this.obvezatnik = obvezatnik;
	}

	@Column(name = "OIB", updatable = false)
	public String getOib() {
		return oib;
	}
	public void setOib(String oib) {
		this.oib = oib;
	}

	@Column(name = "OIB_DJELATNIKA", updatable = false)
	public String getOibDjelatnika() {
		return oibDjelatnika;
	}
	public void setOibDjelatnika(String oibDjelatnika) {
		this.oibDjelatnika = oibDjelatnika;
	}

	@Column(name = "OPROSCENO", updatable = false)
	public BigDecimal getOprosceno() {
		return oprosceno;
	}
	public void setOprosceno(BigDecimal oprosceno) {
		this.oprosceno = oprosceno;
	}

	@Column(name = "PARAGON_RACUN", updatable = false)
	public String getParagonRacun() {
		return paragonRacun;
	}
	public void setParagonRacun(String paragonRacun) {
		this.paragonRacun = paragonRacun;
	}

	@Column(name = "PLACILO", updatable = false)
	public BigDecimal getPlacilo() {
		return placilo;
	}
	public void setPlacilo(BigDecimal placilo) {
		this.placilo = placilo;
	}

	@Column(name = "POSLOVNI_PROSTOR", updatable = false)
	public String getPoslovniProstor() {
		return poslovniProstor;
	}
	public void setPoslovniProstor(String poslovniProstor) {
		this.poslovniProstor = poslovniProstor;
	}

	@Column(name = "SLIJEDNOST", updatable = false)
	public String getSlijednost() {
		return slijednost;
	}
	public void setSlijednost(String slijednost) {
		this.slijednost = slijednost;
	}

	@Column(name = "VERZIJA", updatable = false)
	public Long getVerzija() {
		return verzija;
	}
	public void setVerzija(Long verzija) {
		this.verzija = verzija;
	}

	@Column(name = "REGISTRATION_NR", updatable = false)
	public String getRegistrationNr() {
		return registrationNr;
	}
	public void setRegistrationNr(String registrationNr) {
		this.registrationNr = registrationNr;
	}

}
