/*
 * Maps each row of V_SALDKONT_FISC to a JPA entity keyed by ID_SALDKONT_FISC. A row carries a
 * creation timestamp, two further ids, buyer name, address, tax-number and country fields, type
 * and number strings, and net, tax, total and payable amounts. As with the neighbouring entities,
 * @Id on a getter selects property access, and every mapped column is updatable = false. Three
 * extra properties, two LocalDate values and a list of strings, are @Transient: they exist only on
 * the object, are never read from or written to the table, and this class does nothing with them
 * beyond storing them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The persistent class for the V_SALDKONT_FISC database table.
 * 
 */
@Entity
@Table(name = "V_SALDKONT_FISC")
public class VSaldkontFisc implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Values are exact bean property names; DATUM_KREIRANJA_OD and DATUM_KREIRANJA_DO name
	 * transient properties that have no column, and saldkontPayVrsteRacuna has no constant.
	 */
	public static final String ID_SALDKONT_FISC = "idSaldkontFisc";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_SALDKONT_ZAP = "idSaldkontZap";
	public static final String KUPCI_PAY_DAVCNA_STEVILKA = "kupciPayDavcnaStevilka";
	public static final String KUPCI_PAY_IME = "kupciPayIme";
	public static final String KUPCI_PAY_MESTO = "kupciPayMesto";
	public static final String KUPCI_PAY_NASLOV = "kupciPayNaslov";
	/**
	 * The constant name is spelled NDZRAVA, but its value "kupciPayNdrzavaOznaka" is what matches
	 * getKupciPayNdrzavaOznaka, so lookups through this constant resolve to that property.
	 */
	public static final String KUPCI_PAY_NDZRAVA_OZNAKA = "kupciPayNdrzavaOznaka";
	public static final String KUPCI_PAY_POSTA = "kupciPayPosta";
	public static final String KUPCI_PAY_PRIIMEK = "kupciPayPriimek";
	public static final String KUPCI_PAY_SIFRA_DOB = "kupciPaySifraDob";
	public static final String NSTEVILKA = "nstevilka";
	public static final String RACUN_DATA_PAY_DAV_STOPNJA = "racunDataPayDavStopnja";
	public static final String RACUN_DATA_PAY_NETO = "racunDataPayNeto";
	public static final String RACUN_DATA_PAY_ZN_DAVKA = "racunDataPayZnDavka";
	public static final String RACUN_DATA_PAY_ZNESEK = "racunDataPayZnesek";
	public static final String SALDKONT_PAY_N_RACUNA = "saldkontPayNRacuna";
	public static final String SALDKONT_PAY_TECAJ_PRERACUN = "saldkontPayTecajPreracun";
	public static final String SALDKONT_PAY_VRSTA_RACUNA = "saldkontPayVrstaRacuna";
	public static final String SALDKONT_PAY_DOMESTIC = "saldkontPayDomestic";
	public static final String STEVILKA = "stevilka";
	public static final String VRSTA = "vrsta";
	public static final String ZA_PLACILO = "zaPlacilo";
	public static final String DATUM_KREIRANJA_OD = "datumKreiranjaOd";
	public static final String DATUM_KREIRANJA_DO = "datumKreiranjaDo";
	

	private Long idSaldkontFisc;
	/**
	 * LocalDateTime keeps the time of day from DATUM_KREIRANJA, while the two transient bounds
	 * below are LocalDate, so comparing them needs a conversion of one side.
	 */
	private LocalDateTime datumKreiranja;
	private Long idSaldkont;
	private Long idSaldkontZap;
	private String kupciPayDavcnaStevilka;
	private String kupciPayIme;
	private String kupciPayMesto;
	private String kupciPayNaslov;
	private String kupciPayNdrzavaOznaka;
	private String kupciPayPosta;
	private String kupciPayPriimek;
	private String kupciPaySifraDob;
	private Long nstevilka;
	private BigDecimal racunDataPayDavStopnja;
	private BigDecimal racunDataPayNeto;
	private BigDecimal racunDataPayZnDavka;
	private BigDecimal racunDataPayZnesek;
	private String saldkontPayNRacuna;
	private BigDecimal saldkontPayTecajPreracun;
	private String saldkontPayVrstaRacuna;
	private String saldkontPayDomestic;
	private String stevilka;
	private String vrsta;
	private BigDecimal zaPlacilo;
	private LocalDate datumKreiranjaOd;
	private LocalDate datumKreiranjaDo;
	/**
	 * Unlike saldkontPayVrstaRacuna, which holds one column value, this list is transient and
	 * holds as many strings as the caller supplies, possibly none, and stays null until set.
	 */
	private List<String> saldkontPayVrsteRacuna;
	
    /**
     * Primary key, with no generator, so it comes from the loaded row or must be set by the caller
     * before persisting.
     */
    @Id
	@Column(name = "ID_SALDKONT_FISC", updatable = false)
	public Long getIdSaldkontFisc() {
		return idSaldkontFisc;
	}

	public void setIdSaldkontFisc(Long idSaldkontFisc) {
		this.idSaldkontFisc = idSaldkontFisc;
	}

	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_SALDKONT_ZAP", updatable = false)
	public Long getIdSaldkontZap() {
		return idSaldkontZap;
	}

	public void setIdSaldkontZap(Long idSaldkontZap) {
		this.idSaldkontZap = idSaldkontZap;
	}

	@Column(name = "KUPCI_PAY_DAVCNA_STEVILKA", updatable = false)
	public String getKupciPayDavcnaStevilka() {
		return kupciPayDavcnaStevilka;
	}

	public void setKupciPayDavcnaStevilka(String kupciPayDavcnaStevilka) {
		this.kupciPayDavcnaStevilka = kupciPayDavcnaStevilka;
	}

	@Column(name = "KUPCI_PAY_IME", updatable = false)
	public String getKupciPayIme() {
		return kupciPayIme;
	}

	public void setKupciPayIme(String kupciPayIme) {
		this.kupciPayIme = kupciPayIme;
	}

	@Column(name = "KUPCI_PAY_MESTO", updatable = false)
	public String getKupciPayMesto() {
		return kupciPayMesto;
	}

	public void setKupciPayMesto(String kupciPayMesto) {
		this.kupciPayMesto = kupciPayMesto;
	}

	@Column(name = "KUPCI_PAY_NASLOV", updatable = false)
	public String getKupciPayNaslov() {
		return kupciPayNaslov;
	}

	public void setKupciPayNaslov(String kupciPayNaslov) {
		this.kupciPayNaslov = kupciPayNaslov;
	}

	@Column(name = "KUPCI_PAY_NDRZAVA_OZNAKA", updatable = false)
	public String getKupciPayNdrzavaOznaka() {
		return kupciPayNdrzavaOznaka;
	}

	public void setKupciPayNdrzavaOznaka(String kupciPayNdrzavaOznaka) {
		this.kupciPayNdrzavaOznaka = kupciPayNdrzavaOznaka;
	}

	@Column(name = "KUPCI_PAY_POSTA", updatable = false)
	public String getKupciPayPosta() {
		return kupciPayPosta;
	}

	public void setKupciPayPosta(String kupciPayPosta) {
		this.kupciPayPosta = kupciPayPosta;
	}

	@Column(name = "KUPCI_PAY_PRIIMEK", updatable = false)
	public String getKupciPayPriimek() {
		return kupciPayPriimek;
	}

	public void setKupciPayPriimek(String kupciPayPriimek) {
		this.kupciPayPriimek = kupciPayPriimek;
	}

	@Column(name = "KUPCI_PAY_SIFRA_DOB", updatable = false)
	public String getKupciPaySifraDob() {
		return kupciPaySifraDob;
	}

	public void setKupciPaySifraDob(String kupciPaySifraDob) {
		this.kupciPaySifraDob = kupciPaySifraDob;
	}

	@Column(name = "NSTEVILKA", updatable = false)
	public Long getNstevilka() {
		return nstevilka;
	}

	public void setNstevilka(Long nstevilka) {
		this.nstevilka = nstevilka;
	}

	@Column(name = "RACUN_DATA_PAY_DAV_STOPNJA", updatable = false)
	public BigDecimal getRacunDataPayDavStopnja() {
		return racunDataPayDavStopnja;
	}

	public void setRacunDataPayDavStopnja(BigDecimal racunDataPayDavStopnja) {
		this.racunDataPayDavStopnja = racunDataPayDavStopnja;
	}

	@Column(name = "RACUN_DATA_PAY_NETO", updatable = false)
	public BigDecimal getRacunDataPayNeto() {
		return racunDataPayNeto;
	}

	public void setRacunDataPayNeto(BigDecimal racunDataPayNeto) {
		this.racunDataPayNeto = racunDataPayNeto;
	}

	@Column(name = "RACUN_DATA_PAY_ZN_DAVKA", updatable = false)
	public BigDecimal getRacunDataPayZnDavka() {
		return racunDataPayZnDavka;
	}

	public void setRacunDataPayZnDavka(BigDecimal racunDataPayZnDavka) {
		this.racunDataPayZnDavka = racunDataPayZnDavka;
	}

	/**
	 * BigDecimal keeps the scale the column returns, so amounts should be compared with compareTo
	 * rather than equals: 10.0 and 10.00 are unequal under equals but compareTo gives 0.
	 */
	@Column(name = "RACUN_DATA_PAY_ZNESEK", updatable = false)
	public BigDecimal getRacunDataPayZnesek() {
		return racunDataPayZnesek;
	}

	public void setRacunDataPayZnesek(BigDecimal racunDataPayZnesek) {
		this.racunDataPayZnesek = racunDataPayZnesek;
	}

	@Column(name = "SALDKONT_PAY_N_RACUNA", updatable = false)
	public String getSaldkontPayNRacuna() {
		return saldkontPayNRacuna;
	}

	public void setSaldkontPayNRacuna(String saldkontPayNRacuna) {
		this.saldkontPayNRacuna = saldkontPayNRacuna;
	}

	@Column(name = "SALDKONT_PAY_TECAJ_PRERACUN", updatable = false)
	public BigDecimal getSaldkontPayTecajPreracun() {
		return saldkontPayTecajPreracun;
	}

	public void setSaldkontPayTecajPreracun(BigDecimal saldkontPayTecajPreracun) {
		this.saldkontPayTecajPreracun = saldkontPayTecajPreracun;
	}

	@Column(name = "SALDKONT_PAY_VRSTA_RACUNA", updatable = false)
	public String getSaldkontPayVrstaRacuna() {
		return saldkontPayVrstaRacuna;
	}

	public void setSaldkontPayVrstaRacuna(String saldkontPayVrstaRacuna) {
		this.saldkontPayVrstaRacuna = saldkontPayVrstaRacuna;
	}

	/**
	 * Held as a String with no conversion, so callers see whatever text the column stores.
	 */
	@Column(name = "SALDKONT_PAY_DOMESTIC", updatable = false)
	public String getSaldkontPayDomestic() {
		return saldkontPayDomestic;
	}

	public void setSaldkontPayDomestic(String saldkontPayDomestic) {
		this.saldkontPayDomestic = saldkontPayDomestic;
	}

	@Column(name = "STEVILKA", updatable = false)
	public String getStevilka() {
		return stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	@Column(name = "VRSTA", updatable = false)
	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	@Column(name = "ZA_PLACILO", updatable = false)
	public BigDecimal getZaPlacilo() {
		return zaPlacilo;
	}

	public void setZaPlacilo(BigDecimal zaPlacilo) {
		this.zaPlacilo = zaPlacilo;
	}

	@Transient
	public LocalDate getDatumKreiranjaOd() {
		return datumKreiranjaOd;
	}
	
	public void setDatumKreiranjaOd(LocalDate datumKreiranjaOd) {
		this.datumKreiranjaOd = datumKreiranjaOd;
	}
	
	@Transient
	public LocalDate getDatumKreiranjaDo() {
		return datumKreiranjaDo;
	}
	
	public void setDatumKreiranjaDo(LocalDate datumKreiranjaDo) {
		this.datumKreiranjaDo = datumKreiranjaDo;
	}
	
	/**
	 * Returns the stored list itself, so changes a caller makes to the returned list are visible
	 * through this object.
	 */
	@Transient
	public List<String> getSaldkontPayVrsteRacuna() {
		return saldkontPayVrsteRacuna;
	}
	
	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show up here.
	 */
	public void setSaldkontPayVrsteRacuna(List<String> saldkontPayVrsteRacuna) {
		this.saldkontPayVrsteRacuna = saldkontPayVrsteRacuna;
	}
	
}
