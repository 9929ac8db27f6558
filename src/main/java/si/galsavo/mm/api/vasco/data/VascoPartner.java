/*
 * Holds one partner record that Jackson maps to and from JSON, filled either through the public
 * setters or through the convenience constructor. Incoming properties without a matching setter
 * are skipped, and every getter carries NON_NULL, so any field left null is omitted from the
 * written JSON instead of being sent as null. Most JSON keys follow the getter names, but
 * ziroRacun and the obmocjeZaSifro pair use explicit keys whose spelling differs from the field
 * names.
 */
package si.galsavo.mm.api.vasco.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown keys in incoming JSON are dropped instead of raising an error during deserialization, so
 * extra properties from the other side do not break reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VascoPartner {

	/**
	 * Boxed rather than primitive so it can stay null and be left out of the JSON; a primitive
	 * false is never null, so NON_NULL would never drop it and it would always be written.
	 */
	private Boolean dodajNovega;

	private Long sifra;
	private String tujaSifra;
	private String naziv;
	private String naziv1;
	private String naziv2;
	private String naslov;
	private String posta;
	private String davcna;
	private String ident;
	private String maticna;
	private Integer davcniZavezanec;
	private String telefon;
	private String telefaks;
	private String gsm;
	private String email;
	private String tujeSifre;
	private String ziroRacun;
	private Integer tipStevilcenja;
	
	/**
	 * tip and the two obmocjeZaSifro bounds are only set through setters; the constructor leaves
	 * them null, so they appear in JSON only when a caller assigns them.
	 */
	private Integer tip;
	private Long obmocjeZaSifroOd;
	private Long obmocjeZaSifroDo;
	
	/**
	 * NON_NULL drops this list only when it is null; an empty list is still written as an empty
	 * JSON array.
	 */
	private List<VascoDodatnoPolje> dodatnaPolja;
	
	/**
	 * Jackson uses this no-argument constructor to create the object before filling it through
	 * setters.
	 */
	public VascoPartner() {
	}
	
	/**
	 * Copies its seventeen arguments into the matching fields; maticna, ziroRacun, tip, the
	 * obmocjeZaSifro bounds and dodatnaPolja are not parameters and stay null until their setters
	 * run.
	 */
	public VascoPartner(Boolean dodajNovega, Long sifra, String tujaSifra, String naziv, String naziv1, String naziv2,
			String naslov, String posta, String davcna, String ident, Integer davcniZavezanec, String telefon,
			String telefaks, String gsm, String email, Integer tipStevilcenja, String tujeSifre) {
		super();
		this.dodajNovega = dodajNovega;
		this.sifra = sifra;
		this.tujaSifra = tujaSifra;
		this.tujeSifre = tujeSifre;
		this.naziv = naziv;
		this.naziv1 = naziv1;
		this.naziv2 = naziv2;
		this.naslov = naslov;
		this.posta = posta;
		this.davcna = davcna;
		this.ident = ident;
		this.davcniZavezanec = davcniZavezanec;
		this.telefon = telefon;
		this.telefaks = telefaks;
		this.gsm = gsm;
		this.email = email;
		this.tipStevilcenja = tipStevilcenja;
	}

	/**
	 * The explicit key equals the default derived from the getter, so removing it leaves the JSON
	 * unchanged.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("dodajNovega")
	public Boolean getDodajNovega() {
		return dodajNovega;
	}

	public void setDodajNovega(Boolean dodajNovega) {
		this.dodajNovega = dodajNovega;
	}

	@JsonInclude(Include.NON_NULL)
	public Long getSifra() {
		return sifra;
	}

	public void setSifra(Long sifra) {
		this.sifra = sifra;
	}

	@JsonInclude(Include.NON_NULL)
	public String getTujaSifra() {
		return tujaSifra;
	}

	public void setTujaSifra(String tujaSifra) {
		this.tujaSifra = tujaSifra;
	}

	@JsonInclude(Include.NON_NULL)
	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	@JsonInclude(Include.NON_NULL)
	public String getNaziv1() {
		return naziv1;
	}

	public void setNaziv1(String naziv1) {
		this.naziv1 = naziv1;
	}

	@JsonInclude(Include.NON_NULL)
	public String getNaziv2() {
		return naziv2;
	}

	public void setNaziv2(String naziv2) {
		this.naziv2 = naziv2;
	}

	@JsonInclude(Include.NON_NULL)
	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	@JsonInclude(Include.NON_NULL)
	public String getPosta() {
		return posta;
	}

	public void setPosta(String posta) {
		this.posta = posta;
	}

	@JsonInclude(Include.NON_NULL)
	public String getDavcna() {
		return davcna;
	}

	public void setDavcna(String davcna) {
		this.davcna = davcna;
	}

	@JsonInclude(Include.NON_NULL)
	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	@JsonInclude(Include.NON_NULL)
	public String getMaticna() {
		return maticna;
	}

	public void setMaticna(String maticna) {
		this.maticna = maticna;
	}

	@JsonInclude(Include.NON_NULL)
	public Integer getDavcniZavezanec() {
		return davcniZavezanec;
	}

	public void setDavcniZavezanec(Integer davcniZavezanec) {
		this.davcniZavezanec = davcniZavezanec;
	}

	@JsonInclude(Include.NON_NULL)
	public String getTelefon() {
		return telefon;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	@JsonInclude(Include.NON_NULL)
	public String getTelefaks() {
		return telefaks;
	}

	public void setTelefaks(String telefaks) {
		this.telefaks = telefaks;
	}

	@JsonInclude(Include.NON_NULL)
	public String getGsm() {
		return gsm;
	}

	public void setGsm(String gsm) {
		this.gsm = gsm;
	}

	@JsonInclude(Include.NON_NULL)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@JsonInclude(Include.NON_NULL)
	public String getTujeSifre() {
		return tujeSifre;
	}

	public void setTujeSifre(String tujeSifre) {
		this.tujeSifre = tujeSifre;
	}

	/**
	 * Renames the property to ziro_Racun; because Jackson treats the getter and setter as one
	 * property, the same key is expected when reading, and a ziroRacun key in input would be
	 * skipped as unknown.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("ziro_Racun")
	public String getZiroRacun() {
		return ziroRacun;
	}

	public void setZiroRacun(String ziroRacun) {
		this.ziroRacun = ziroRacun;
	}

	@JsonInclude(Include.NON_NULL)
	public Integer getTipStevilcenja() {
		return tipStevilcenja;
	}

	public void setTipStevilcenja(Integer tipStevilcenja) {
		this.tipStevilcenja = tipStevilcenja;
	}

	@JsonInclude(Include.NON_NULL)
	public Integer getTip() {
		return tip;
	}

	public void setTip(Integer tip) {
		this.tip = tip;
	}

	/**
	 * The key ends in uppercase OD, unlike the field name; the rename applies to reading as well,
	 * so input must use this exact spelling, and the same holds for obmocjeZaSifroDO below.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("obmocjeZaSifroOD")
	public Long getObmocjeZaSifroOd() {
		return obmocjeZaSifroOd;
	}

	public void setObmocjeZaSifroOd(Long obmocjeZaSifroOd) {
		this.obmocjeZaSifroOd = obmocjeZaSifroOd;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("obmocjeZaSifroDO")
	public Long getObmocjeZaSifroDo() {
		return obmocjeZaSifroDo;
	}

	public void setObmocjeZaSifroDo(Long obmocjeZaSifroDo) {
		this.obmocjeZaSifroDo = obmocjeZaSifroDo;
	}

	@JsonInclude(Include.NON_NULL)
	public List<VascoDodatnoPolje> getDodatnaPolja() {
		return dodatnaPolja;
	}

	public void setDodatnaPolja(List<VascoDodatnoPolje> dodatnaPolja) {
		this.dodatnaPolja = dodatnaPolja;
	}
}
