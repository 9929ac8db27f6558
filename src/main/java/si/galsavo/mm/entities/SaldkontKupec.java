/*
 * Maps SALDKONT_KUPEC rows keyed by idSaldkont; each row holds many string attributes plus
 * idKupca. A named query fetches a row by that key, and getName derives a display value that is
 * not persisted. Mapping uses property access: the getters define the columns and the fields only
 * back them. Unlike SaldkontIzpisek, SaldkontIzpisekDetail and SaldkontKnjizbe, the key has no
 * generator, so callers must assign idSaldkont before persisting.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.mm.util.CommonUtils;

@Entity
@Table(name = "SALDKONT_KUPEC")
@NamedQueries({
// Filters on the primary key, so at most one entity comes back. getSingleResult throws
// NoResultException when nothing matches, while getResultList returns an empty list.
@NamedQuery(name = SaldkontKupec.QUERY_NAME_GET_BY_ID_SALDKONT, query = "SELECT S FROM SaldkontKupec S WHERE S.idSaldkont = :idSaldkont")
})
public class SaldkontKupec implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "SaldkontKupec.getByIdSaldkont";
	
	// Each constant repeats its field name verbatim, including the lowercase f prefix, for use as
	// an attribute name in queries.
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String DAVCNA_STEVILKA = "davcnaStevilka";
	public static final String DAVCNI_ZAVEZANEC = "davcniZavezanec";
	public static final String DRZAVA = "drzava";
	public static final String F_DAVCNA_STEVILKA = "fDavcnaStevilka";
	public static final String F_DEVIZNI_ZIRO_RACUN = "fDevizniZiroRacun";
	public static final String F_DIREKTOR = "fDirektor";
	public static final String F_MESTO = "fMesto";
	public static final String F_NASLOV = "fNaslov";
	public static final String F_PREHODNI_DEVIZNI_RACUN = "fPrehodniDevizniRacun";
	public static final String F_SDK = "fSdk";
	public static final String F_TELEFON = "fTelefon";
	public static final String F_TOLARSKI_ZIRO_RACUN = "fTolarskiZiroRacun";
	public static final String FIRMA = "firma";
	public static final String ID_KUPCA = "idKupca";
	public static final String IME = "ime";
	public static final String INICIALKE = "inicialke";
	public static final String MESTO = "mesto";
	public static final String NASLOV = "naslov";
	public static final String POSTA = "posta";
	public static final String PRIIMEK = "priimek";
	public static final String COMPANY = "company";
	public static final String REGISTRATION_NR = "registrationNr";
	public static final String F_REGISTRATION_NR = "fRegistrationNr";
	public static final String STATE = "state";
	
	// These fields only hold state. The provider reaches them through the getters and setters
	// below.
	private Long idSaldkont;
	private String davcnaStevilka;
	private String davcniZavezanec;
	private String drzava;
	private String fDavcnaStevilka;
	private String fDevizniZiroRacun;
	private String fDirektor;
	private String fMesto;
	private String fNaslov;
	private String fPrehodniDevizniRacun;
	private String fSdk;
	private String fTelefon;
	private String fTolarskiZiroRacun;
	private String firma;
	private Long idKupca;
	private String ime;
	private String inicialke;
	private String mesto;
	private String naslov;
	private String posta;
	private String priimek;
	private String company;
	private String registrationNr;
	private String fRegistrationNr;
	private String state;
	
	public SaldkontKupec() {
		super();
	}

	// No @GeneratedValue is present, so the key is exactly what the caller set. It has to be
	// non-null and unused before persist, while merge with an existing value updates that row
	// instead.
	@Id
	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	
	@Column(name="DAVCNA_STEVILKA")
	public String getDavcnaStevilka() {
		return davcnaStevilka;
	}

	public void setDavcnaStevilka(String davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}
	
	@Column(name="DAVCNI_ZAVEZANEC")
	public String getDavcniZavezanec() {
		return davcniZavezanec;
	}

	public void setDavcniZavezanec(String davcniZavezanec) {
		this.davcniZavezanec = davcniZavezanec;
	}
	
	// drzava, firma, ime, inicialke, mesto, naslov, posta, priimek and company carry no @Column,
	// so each maps to the provider's default column name for its property.
	public String getDrzava() {
		return drzava;
	}

	public void setDrzava(String drzava) {
		this.drzava = drzava;
	}
	
	// The F-prefixed getters carry explicit column names. The stored column therefore does not
	// depend on how the provider derives a property name from a getter that starts with two
	// capitals.
	@Column(name="F_DAVCNA_STEVILKA")
	public String getFDavcnaStevilka() {
		return fDavcnaStevilka;
	}

	public void setFDavcnaStevilka(String fDavcnaStevilka) {
		this.fDavcnaStevilka = fDavcnaStevilka;
	}
	
	@Column(name="F_DEVIZNI_ZIRO_RACUN")
	public String getFDevizniZiroRacun() {
		return fDevizniZiroRacun;
	}

	public void setFDevizniZiroRacun(String fDevizniZiroRacun) {
		this.fDevizniZiroRacun = fDevizniZiroRacun;
	}
	
	@Column(name="F_DIREKTOR")
	public String getFDirektor() {
		return fDirektor;
	}

	public void setFDirektor(String fDirektor) {
		this.fDirektor = fDirektor;
	}
	
	@Column(name="F_MESTO")
	public String getFMesto() {
		return fMesto;
	}

	public void setFMesto(String fMesto) {
		this.fMesto = fMesto;
	}
	
	@Column(name="F_NASLOV")
	public String getFNaslov() {
		return fNaslov;
	}

	public void setFNaslov(String fNaslov) {
		this.fNaslov = fNaslov;
	}
	
	@Column(name="F_PREHODNI_DEVIZNI_RACUN")
	public String getFPrehodniDevizniRacun() {
		return fPrehodniDevizniRacun;
	}

	public void setFPrehodniDevizniRacun(String fPrehodniDevizniRacun) {
		this.fPrehodniDevizniRacun = fPrehodniDevizniRacun;
	}
	
	@Column(name="F_SDK")
	public String getFSdk() {
		return fSdk;
	}

	public void setFSdk(String fSdk) {
		this.fSdk = fSdk;
	}
	
	@Column(name="F_TELEFON")
	public String getFTelefon() {
		return fTelefon;
	}

	public void setFTelefon(String fTelefon) {
		this.fTelefon = fTelefon;
	}
	
	@Column(name="F_TOLARSKI_ZIRO_RACUN")
	public String getFTolarskiZiroRacun() {
		return fTolarskiZiroRacun;
	}

	public void setFTolarskiZiroRacun(String fTolarskiZiroRacun) {
		this.fTolarskiZiroRacun = fTolarskiZiroRacun;
	}
	
	public String getFirma() {
		return firma;
	}

	public void setFirma(String firma) {
		this.firma = firma;
	}
	
	@Column(name="ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}
	
	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}
	
	public String getInicialke() {
		return inicialke;
	}

	public void setInicialke(String inicialke) {
		this.inicialke = inicialke;
	}
	
	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}
	
	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}
	
	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}
	
	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}
	
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	@Column(name="REGISTRATION_NR")
	public String getRegistrationNr() {
		return registrationNr;
	}

	public void setRegistrationNr(String registrationNr) {
		this.registrationNr = registrationNr;
	}
	
	// This getter and its setter use a lowercase f, unlike the other F accessors. The explicit
	// column name keeps the mapping fixed either way.
	@Column(name="F_REGISTRATION_NR")
	public String getfRegistrationNr() {
		return fRegistrationNr;
	}

	public void setfRegistrationNr(String fRegistrationNr) {
		this.fRegistrationNr = fRegistrationNr;
	}
	
	@Column(name="STATE")
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	// @Transient keeps name out of the mapping; without it, property access would make the
	// provider expect a column for a name property. The value is rebuilt on each call from the
	// current ime and priimek through CommonUtils, so it follows later changes to either field and
	// is never written to the table.
	@Transient
	public String getName(){
		return CommonUtils.getOwnerFromNameAndSurname(ime, priimek);
	}
}
