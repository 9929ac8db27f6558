/*
 * Maps rows of the KUPCI_ZDRUZENI table to a JPA entity made of many nullable properties, and can
 * also be filled from a Kupci object by reflection. The mapping annotations sit on the getters, so
 * the persistence provider reads and writes state through the getter/setter pairs rather than
 * through the fields. The copying constructor walks this class's declared fields and looks for a
 * Kupci field with the same name. It moves each matching value across through Utils, and turns
 * java.util.Date values into LocalDate or LocalDateTime along the way. All other members are
 * accessor pairs with no validation, so any value, null included, is stored as given.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Utils;

/**
 * The named query KupciZdruzeni.findAll selects every row with no ORDER BY, so a caller that needs
 * a stable order must sort the result itself.
 */
@Entity
@Table(name = "KUPCI_ZDRUZENI")
@NamedQuery(name = "KupciZdruzeni.findAll", query = "SELECT k FROM KupciZdruzeni k")
public class KupciZdruzeni implements Serializable {

	/**
	 * Declared explicitly so the serialization stream version stays fixed instead of being
	 * computed from the class shape. It is a static field that getDeclaredFields still returns,
	 * which is why the copying constructor skips it by name.
	 */
	private static final long serialVersionUID = 1L;
	
	private Long id;
	private Long idNew;
    private Integer maturity;
    private LocalDate cardIssue;
    private String spol;
    private String nameZh;
    private String fbRemarks;
    private BigDecimal autopayLimit;
    private String sendEmails;
    private BigDecimal acsLimit;
    private LocalDate cardExpire;
    private Integer aktiven;
    private Integer nivoDostopa;
    private Integer gesloNapake;
    private LocalDateTime datumKreiranja;
    private LocalDate datumRojstva;
    private LocalDateTime datumSpremembe;
    private String belezka;
    private String charter;
    private String checkin;
    private String davcnaStevilka;
    private String davcniZavezanec;
    private String domaciTuji;
    private String drzavaRojstva;
    private String email;
    private String geslo;
    private String ime;
    private String inicialke;
    private String izdajateljDokumenta;
    private String kontaktnaOseba;
    private String kontaktnaOsebaTujina;
    private String maticnaStevilka;
    private String mesto;
    private String mestoRojstva;
    private String nDokumenta;
    private String nKk;
    private String naslov;
    private String ndrzava;
    private String ntitle;
    private String odbitekTakseKk;
    private String posta;
    private String priimek;
    private String provizijaDdv;
    private String sifraDob;
    private String telefax;
    private String telefon1;
    private String telefon2;
    private String telex;
    private String uporabniskoIme;
    private String userKreiranja;
    private String userSpremembe;
    private String valutaKk;
    private String valutaPlacila;
    private String vrsta;
    private String vrstaDokumenta;
    private String yachtClubId;
    private String ziroRacun;
    private String sol;
    private String gesloHash;
    private String token;
    private BigDecimal provizijaDelitve;
    private BigDecimal provizijaKk;
    private BigDecimal saldakontiDem;
    private BigDecimal saldakontiKom;
    private BigDecimal saldakontiSit;
    private BigDecimal saldakontnoObdobje;
    private String custType;
    private String citizenship;
    private String occupation;
    private String comActivity;
    private String comUse;
    private String codeReferral;
    private String referralName;
    private String act;
    private String intCode;
    private String idMember;
    private Long idCompany;
    private LocalDate startYcMembership;
    private String emailIzpisek;
    private String emailPromo;
    private String school;
    private String maritalStatus;
    private String certificateHeld;
    private Long idAppForm;
    private Long idPlacnika;
    private String useAutopay;
    private String postIzpisek;
    private String gsm;
    private String kodaJezika;
    private String interests;
    private String hobbies;
    private String medicNum;
    private String medicComment;
    private String state;
    private String paymentType;
    private LocalDate veljavnostDokumenta;
    private String loginToken;
    private String nickname;
    private String vehicleRegistrationNum;
    private String longName;
    private LocalDate accessPassExpiry;
    private LocalDate liabilityInsuranceExpiry;
    private LocalDate workcoverExpiry;
    private String idHash;
    private String manager;
    private String fiscalCode;
    private String legalStatus;
    private LocalDate registrationDate;
    private String subtype;
    private String loyalty;
    private String loyaltyCode;
    private String primaryPhoneCountryCode;
    private String secondaryPhoneCountryCode;
    private String mobilePhoneCountryCode;
    private Long idState;
    private String allowCcUsage;
    private String website;
    private String publicText;
    private String publishOnPortal;
    private String sendText;

    /**
     * JPA needs a public or protected no-argument constructor to build instances when it loads
     * rows. Every property starts as null because all the fields are reference types.
     */
    public KupciZdruzeni() {
		
	}
    
	// Copies same-named fields from Kupci, converting Date values to LocalDate/LocalDateTime
	public KupciZdruzeni(Kupci kupci) {
		// getDeclaredFields returns only the fields declared directly on each class, so inherited
		// fields on either side are not copied. A field here with no Kupci counterpart stays null,
		// and Kupci fields with no counterpart here are ignored.
		for (Field field : this.getClass().getDeclaredFields()) {
			// Without this skip, a same-named static on Kupci would match, and the constructor
			// would try to write this class's static final field.
			if (!field.getName().equals("serialVersionUID")) {
				// For each outer field the inner scan is linear, so the constructor makes about n
				// times m name comparisons. Field names are unique within one class, so at most
				// one Kupci field matches and each target is written at most once, whatever order
				// getDeclaredFields returns.
				for (Field fieldKupci : kupci.getClass().getDeclaredFields()) {
					if (fieldKupci.getName().equals(field.getName())) {
						// The test looks at the type declared in Kupci, not at the runtime value.
						// It passes when that type is Date or a supertype of Date. A field
						// declared as a subclass such as java.sql.Timestamp fails the test and
						// takes the plain copy path below unchanged.
						if (fieldKupci.getType().isAssignableFrom(Date.class)) {
							// The value is read by field name through Utils. The cast assumes that
							// whatever a Date-compatible field holds is a Date.
							Date date = (Date) Utils.getPropertyValueFromObject(kupci, field.getName());
							// The target type decides the conversion, checked LocalDate first and
							// then LocalDateTime. For example, if Kupci declares datumKreiranja as
							// a Date, that value reaches the second branch because datumKreiranja
							// is a LocalDateTime here. A Date in datumRojstva takes the first
							// branch, because that property is a LocalDate here.
							if (field.getType().isAssignableFrom(LocalDate.class)) {
								Utils.setPropertyValueToObject(this, field.getName(), DateUtils.convertDateToLocalDate(date), LocalDate.class);
							} else if (field.getType().isAssignableFrom(LocalDateTime.class)) {
								// The conversion keeps the time of day, which the LocalDate
								// branches drop.
								Utils.setPropertyValueToObject(this, field.getName(), DateUtils.convertDateToLocalDateTime(date), LocalDateTime.class);
							} else {
								// Any other target type is handed a LocalDate with LocalDate.class
								// as its declared type, the same call the first branch makes.
								Utils.setPropertyValueToObject(this, field.getName(), DateUtils.convertDateToLocalDate(date), LocalDate.class);
							}							
						} else {
							// Values that are not dates pass across as read, with no conversion
							// between types. The source and target types must therefore agree for
							// the set to fit.
							Object value = Utils.getPropertyValueFromObject(kupci, field.getName());
							// A null source value is skipped, which also keeps getClass from being
							// called on null. A freshly built object already holds null in every
							// property, so the end result matches copying the null.
							if (value != null) {
								// Utils receives the runtime class of the value, not the declared
								// type of the field. For example, a Long read from Kupci goes in
								// with Long.class, which matches a Long property here such as
								// idCompany or idPlacnika.
								Utils.setPropertyValueToObject(this, field.getName(), value, value.getClass());
							}
						}
					}
				}
			}
		}
	}
    
    @Id
    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * ID_NEW is a column separate from the primary key, and nothing in this class links the two
	 * values.
	 */
	@Column(name = "ID_NEW")
	public Long getIdNew() {
		return idNew;
	}

	public void setIdNew(Long idNew) {
		this.idNew = idNew;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	/**
	 * A nullable Integer, so an unset value reads back as null rather than zero. Unboxing it into
	 * an int when it is null throws a NullPointerException.
	 */
	public Integer getAktiven() {
		return aktiven;
	}

	public void setAktiven(Integer aktiven) {
		this.aktiven = aktiven;
	}

    /**
     * A BigDecimal keeps the column's decimal value exactly. This class applies no scale or
     * rounding on either get or set.
     */
    @Column(name = "AUTOPAY_LIMIT")
    public BigDecimal getAutopayLimit() {
		return autopayLimit;
	}

	public void setAutopayLimit(BigDecimal autopayLimit) {
		this.autopayLimit = autopayLimit;
	}

	public String getBelezka() {
		return belezka;
	}

	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}

	public String getCharter() {
		return charter;
	}

	public void setCharter(String charter) {
		this.charter = charter;
	}

	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public String getCitizenship() {
		return citizenship;
	}

	public void setCitizenship(String citizenship) {
		this.citizenship = citizenship;
	}

    @Column(name = "CODE_REFERRAL")
	public String getCodeReferral() {
		return codeReferral;
	}

	public void setCodeReferral(String codeReferral) {
		this.codeReferral = codeReferral;
	}

    @Column(name = "COM_ACTIVITY")
	public String getComActivity() {
		return comActivity;
	}

	public void setComActivity(String comActivity) {
		this.comActivity = comActivity;
	}

    @Column(name = "COM_USE")
	public String getComUse() {
		return comUse;
	}

	public void setComUse(String comUse) {
		this.comUse = comUse;
	}

    @Column(name = "CUST_TYPE")
	public String getCustType() {
		return custType;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

    /**
     * Date-time properties use LocalDateTime and date-only ones use LocalDate. The copying
     * constructor relies on this split to pick which conversion a Date value from Kupci receives.
     */
    @Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

    /**
     * A date-only property, so a Date copied in by the constructor loses any time-of-day part.
     */
    @Column(name = "DATUM_ROJSTVA")
	public LocalDate getDatumRojstva() {
		return datumRojstva;
	}

	public void setDatumRojstva(LocalDate datumRojstva) {
		this.datumRojstva = datumRojstva;
	}

    @Column(name = "DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

    @Column(name = "DAVCNA_STEVILKA")
	public String getDavcnaStevilka() {
		return davcnaStevilka;
	}

	public void setDavcnaStevilka(String davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}

    @Column(name = "DAVCNI_ZAVEZANEC")
	public String getDavcniZavezanec() {
		return davcniZavezanec;
	}

	public void setDavcniZavezanec(String davcniZavezanec) {
		this.davcniZavezanec = davcniZavezanec;
	}

    @Column(name = "DOMACI_TUJI")
	public String getDomaciTuji() {
		return domaciTuji;
	}

	public void setDomaciTuji(String domaciTuji) {
		this.domaciTuji = domaciTuji;
	}

    @Column(name = "DRZAVA_ROJSTVA")
	public String getDrzavaRojstva() {
		return drzavaRojstva;
	}

	public void setDrzavaRojstva(String drzavaRojstva) {
		this.drzavaRojstva = drzavaRojstva;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

    @Column(name = "FB_REMARKS")
	public String getFbRemarks() {
		return fbRemarks;
	}

	public void setFbRemarks(String fbRemarks) {
		this.fbRemarks = fbRemarks;
	}

	public String getGeslo() {
		return geslo;
	}

	public void setGeslo(String geslo) {
		this.geslo = geslo;
	}

    @Column(name = "GESLO_HASH")
	public String getGesloHash() {
		return gesloHash;
	}

	public void setGesloHash(String gesloHash) {
		this.gesloHash = gesloHash;
	}

    /**
     * Like aktiven, a nullable Integer, so any counting done on it by callers must first handle
     * the unset null case.
     */
    @Column(name = "GESLO_NAPAKE")
	public Integer getGesloNapake() {
		return gesloNapake;
	}

	public void setGesloNapake(Integer gesloNapake) {
		this.gesloNapake = gesloNapake;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

    @Column(name = "INT_CODE")
	public String getIntCode() {
		return intCode;
	}

	public void setIntCode(String intCode) {
		this.intCode = intCode;
	}

    @Column(name = "IZDAJATELJ_DOKUMENTA")
	public String getIzdajateljDokumenta() {
		return izdajateljDokumenta;
	}

	public void setIzdajateljDokumenta(String izdajateljDokumenta) {
		this.izdajateljDokumenta = izdajateljDokumenta;
	}

    @Column(name = "KODA_JEZIKA")
	public String getKodaJezika() {
		return kodaJezika;
	}

	public void setKodaJezika(String kodaJezika) {
		this.kodaJezika = kodaJezika;
	}

    @Column(name = "KONTAKTNA_OSEBA")
	public String getKontaktnaOseba() {
		return kontaktnaOseba;
	}

	public void setKontaktnaOseba(String kontaktnaOseba) {
		this.kontaktnaOseba = kontaktnaOseba;
	}

    @Column(name = "KONTAKTNA_OSEBA_TUJINA")
	public String getKontaktnaOsebaTujina() {
		return kontaktnaOsebaTujina;
	}

	public void setKontaktnaOsebaTujina(String kontaktnaOsebaTujina) {
		this.kontaktnaOsebaTujina = kontaktnaOsebaTujina;
	}

    @Column(name = "MATICNA_STEVILKA")
	public String getMaticnaStevilka() {
		return maticnaStevilka;
	}

	public void setMaticnaStevilka(String maticnaStevilka) {
		this.maticnaStevilka = maticnaStevilka;
	}

	public Integer getMaturity() {
		return maturity;
	}

	public void setMaturity(Integer maturity) {
		this.maturity = maturity;
	}

	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

    @Column(name = "MESTO_ROJSTVA")
	public String getMestoRojstva() {
		return mestoRojstva;
	}

	public void setMestoRojstva(String mestoRojstva) {
		this.mestoRojstva = mestoRojstva;
	}

    /**
     * The explicit column name fixes the mapping, however the property name is derived from a
     * getter whose second letter is upper case.
     */
    @Column(name = "N_DOKUMENTA")
	public String getNDokumenta() {
		return nDokumenta;
	}

	public void setNDokumenta(String nDokumenta) {
		this.nDokumenta = nDokumenta;
	}

    /**
     * This one is also named explicitly, for the same reason as N_DOKUMENTA.
     */
    @Column(name = "N_KK")
	public String getNKk() {
		return nKk;
	}

	public void setNKk(String nKk) {
		this.nKk = nKk;
	}

    @Column(name = "NAME_ZH")
	public String getNameZh() {
		return nameZh;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public String getNaslov() {
		return naslov;
	}

	public void setNaslov(String naslov) {
		this.naslov = naslov;
	}

	public String getNdrzava() {
		return ndrzava;
	}

	public void setNdrzava(String ndrzava) {
		this.ndrzava = ndrzava;
	}

    @Column(name = "NIVO_DOSTOPA")
	public Integer getNivoDostopa() {
		return nivoDostopa;
	}

	public void setNivoDostopa(Integer nivoDostopa) {
		this.nivoDostopa = nivoDostopa;
	}

	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

    @Column(name = "ODBITEK_TAKSE_KK")
	public String getOdbitekTakseKk() {
		return odbitekTakseKk;
	}

	public void setOdbitekTakseKk(String odbitekTakseKk) {
		this.odbitekTakseKk = odbitekTakseKk;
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

    @Column(name = "PROVIZIJA_DDV")
	public String getProvizijaDdv() {
		return provizijaDdv;
	}

	public void setProvizijaDdv(String provizijaDdv) {
		this.provizijaDdv = provizijaDdv;
	}

	/**
	 * One of three BigDecimal provizija-related values, and the only one here stored as a number;
	 * provizijaDdv is a String.
	 */
	@Column(name = "PROVIZIJA_DELITVE")
	public BigDecimal getProvizijaDelitve() {
		return provizijaDelitve;
	}

	public void setProvizijaDelitve(BigDecimal provizijaDelitve) {
		this.provizijaDelitve = provizijaDelitve;
	}

    @Column(name = "PROVIZIJA_KK")
	public BigDecimal getProvizijaKk() {
		return provizijaKk;
	}

	public void setProvizijaKk(BigDecimal provizijaKk) {
		this.provizijaKk = provizijaKk;
	}

    @Column(name = "REFERRAL_NAME")
	public String getReferralName() {
		return referralName;
	}

	public void setReferralName(String referralName) {
		this.referralName = referralName;
	}

    /**
     * The saldakonti properties and saldakontnoObdobje are independent columns. This class keeps
     * no sum or other relation between them.
     */
    @Column(name = "SALDAKONTI_DEM")
	public BigDecimal getSaldakontiDem() {
		return saldakontiDem;
	}

	public void setSaldakontiDem(BigDecimal saldakontiDem) {
		this.saldakontiDem = saldakontiDem;
	}

    @Column(name = "SALDAKONTI_KOM")
	public BigDecimal getSaldakontiKom() {
		return saldakontiKom;
	}

	public void setSaldakontiKom(BigDecimal saldakontiKom) {
		this.saldakontiKom = saldakontiKom;
	}

    @Column(name = "SALDAKONTI_SIT")
	public BigDecimal getSaldakontiSit() {
		return saldakontiSit;
	}

	public void setSaldakontiSit(BigDecimal saldakontiSit) {
		this.saldakontiSit = saldakontiSit;
	}

    @Column(name = "SALDAKONTNO_OBDOBJE")
	public BigDecimal getSaldakontnoObdobje() {
		return saldakontnoObdobje;
	}

	public void setSaldakontnoObdobje(BigDecimal saldakontnoObdobje) {
		this.saldakontnoObdobje = saldakontnoObdobje;
	}

    /**
     * Flag-like properties such as this one are Strings, so this class does not restrict their
     * allowed values.
     */
    @Column(name = "SEND_EMAILS")
	public String getSendEmails() {
		return sendEmails;
	}

	public void setSendEmails(String sendEmails) {
		this.sendEmails = sendEmails;
	}

    @Column(name = "SIFRA_DOB")
	public String getSifraDob() {
		return sifraDob;
	}

	public void setSifraDob(String sifraDob) {
		this.sifraDob = sifraDob;
	}

	public String getSol() {
		return sol;
	}

	public void setSol(String sol) {
		this.sol = sol;
	}

	public String getSpol() {
		return spol;
	}

	public void setSpol(String spol) {
		this.spol = spol;
	}

	public String getTelefax() {
		return telefax;
	}

	public void setTelefax(String telefax) {
		this.telefax = telefax;
	}

    /**
     * TELEFON_1 and TELEFON_2 are named explicitly because the default column name from the
     * property would be telefon1, with no underscore.
     */
    @Column(name = "TELEFON_1")
	public String getTelefon1() {
		return telefon1;
	}

	public void setTelefon1(String telefon1) {
		this.telefon1 = telefon1;
	}

	/**
	 * Same mapping rule as TELEFON_1. The default name would otherwise be telefon2.
	 */
	@Column(name = "TELEFON_2")
	public String getTelefon2() {
		return telefon2;
	}

	public void setTelefon2(String telefon2) {
		this.telefon2 = telefon2;
	}

	public String getTelex() {
		return telex;
	}

	public void setTelex(String telex) {
		this.telex = telex;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

    @Column(name = "UPORABNISKO_IME")
	public String getUporabniskoIme() {
		return uporabniskoIme;
	}

	public void setUporabniskoIme(String uporabniskoIme) {
		this.uporabniskoIme = uporabniskoIme;
	}

    /**
     * A String, like sendEmails. No value is checked against autopayLimit.
     */
    @Column(name = "USE_AUTOPAY")
	public String getUseAutopay() {
		return useAutopay;
	}

	public void setUseAutopay(String useAutopay) {
		this.useAutopay = useAutopay;
	}

    @Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

    @Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

    @Column(name = "VALUTA_KK")
	public String getValutaKk() {
		return valutaKk;
	}

	public void setValutaKk(String valutaKk) {
		this.valutaKk = valutaKk;
	}

    @Column(name = "VALUTA_PLACILA")
	public String getValutaPlacila() {
		return valutaPlacila;
	}

	public void setValutaPlacila(String valutaPlacila) {
		this.valutaPlacila = valutaPlacila;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

    @Column(name = "VRSTA_DOKUMENTA")
	public String getVrstaDokumenta() {
		return vrstaDokumenta;
	}

	public void setVrstaDokumenta(String vrstaDokumenta) {
		this.vrstaDokumenta = vrstaDokumenta;
	}

    @Column(name = "YACHT_CLUB_ID")
	public String getYachtClubId() {
		return yachtClubId;
	}

	public void setYachtClubId(String yachtClubId) {
		this.yachtClubId = yachtClubId;
	}

	@Column(name = "ZIRO_RACUN")
	public String getZiroRacun() {
		return ziroRacun;
	}

	public void setZiroRacun(String ziroRacun) {
		this.ziroRacun = ziroRacun;
	}

	public String getInicialke() {
		return inicialke;
	}

	public void setInicialke(String inicialke) {
		this.inicialke = inicialke;
	}

    /**
     * Nothing here keeps CARD_EXPIRE after CARD_ISSUE. Both are plain nullable dates that are set
     * independently.
     */
    @Column(name = "CARD_ISSUE")
	public LocalDate getCardIssue() {
		return cardIssue;
	}

	public void setCardIssue(LocalDate cardIssue) {
		this.cardIssue = cardIssue;
	}

    @Column(name = "ACS_LIMIT")
	public BigDecimal getAcsLimit() {
		return acsLimit;
	}

	public void setAcsLimit(BigDecimal acsLimit) {
		this.acsLimit = acsLimit;
	}

    @Column(name = "CARD_EXPIRE")
    public LocalDate getCardExpire() {
		return cardExpire;
	}

	public void setCardExpire(LocalDate cardExpire) {
		this.cardExpire = cardExpire;
	}

    @Column(name = "ID_MEMBER")
	public String getIdMember() {
		return idMember;
	}

	public void setIdMember(String idMember) {
		this.idMember = idMember;
	}

    /**
     * One of several Long reference ids (idCompany, idAppForm, idPlacnika, idState). They are
     * plain columns here, not mapped relations, so no linked entity is loaded with them.
     */
    @Column(name = "ID_COMPANY")
	public Long getIdCompany() {
		return idCompany;
	}

	public void setIdCompany(Long idCompany) {
		this.idCompany = idCompany;
	}

    @Column(name = "START_YC_MEMBERSHIP")
	public LocalDate getStartYcMembership() {
		return startYcMembership;
	}

	public void setStartYcMembership(LocalDate startYcMembership) {
		this.startYcMembership = startYcMembership;
	}

    @Column(name = "EMAIL_IZPISEK")
	public String getEmailIzpisek() {
		return emailIzpisek;
	}

	public void setEmailIzpisek(String emailIzpisek) {
		this.emailIzpisek = emailIzpisek;
	}

    @Column(name = "EMAIL_PROMO")
	public String getEmailPromo() {
		return emailPromo;
	}

	public void setEmailPromo(String emailPromo) {
		this.emailPromo = emailPromo;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

    @Column(name = "MARITAL_STATUS")
	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

    @Column(name = "CERTIFICATE_HELD")
	public String getCertificateHeld() {
		return certificateHeld;
	}

	public void setCertificateHeld(String certificateHeld) {
		this.certificateHeld = certificateHeld;
	}

	@Column(name = "ID_APP_FORM")
	public Long getIdAppForm() {
		return idAppForm;
	}

	public void setIdAppForm(Long idAppForm) {
		this.idAppForm = idAppForm;
	}

    /**
     * A plain Long column, not a relation, so setting it does not check that a matching row
     * exists.
     */
    @Column(name = "ID_PLACNIKA")
	public Long getIdPlacnika() {
		return idPlacnika;
	}

	public void setIdPlacnika(Long idPlacnika) {
		this.idPlacnika = idPlacnika;
	}

    @Column(name = "POST_IZPISEK")
	public String getPostIzpisek() {
		return postIzpisek;
	}

	public void setPostIzpisek(String postIzpisek) {
		this.postIzpisek = postIzpisek;
	}

	public String getGsm() {
		return gsm;
	}

	public void setGsm(String gsm) {
		this.gsm = gsm;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

    @Column(name = "MEDIC_NUM")
	public String getMedicNum() {
		return medicNum;
	}

	public void setMedicNum(String medicNum) {
		this.medicNum = medicNum;
	}

    @Column(name = "MEDIC_COMMENT")
	public String getMedicComment() {
		return medicComment;
	}

	public void setMedicComment(String medicComment) {
		this.medicComment = medicComment;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

    @Column(name = "PAYMENT_TYPE")
	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

    /**
     * A date-only property. If Kupci holds this field as a Date, the constructor converts it
     * through the LocalDate branch.
     */
    @Column(name = "VELJAVNOST_DOKUMENTA")
	public LocalDate getVeljavnostDokumenta() {
		return veljavnostDokumenta;
	}

	public void setVeljavnostDokumenta(LocalDate veljavnostDokumenta) {
		this.veljavnostDokumenta = veljavnostDokumenta;
	}

    /**
     * Stored as given, like token, with no expiry or format kept by this class.
     */
    @Column(name = "LOGIN_TOKEN")
	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

    @Column(name = "VEHICLE_REGISTRATION_NUM")
	public String getVehicleRegistrationNum() {
		return vehicleRegistrationNum;
	}

	public void setVehicleRegistrationNum(String vehicleRegistrationNum) {
		this.vehicleRegistrationNum = vehicleRegistrationNum;
	}

    @Column(name = "LONG_NAME")
	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

    /**
     * This expiry date and the two that follow are separate nullable LocalDate columns, with no
     * ordering rule between them.
     */
    @Column(name = "ACCESS_PASS_EXPIRY")
	public LocalDate getAccessPassExpiry() {
		return accessPassExpiry;
	}

	public void setAccessPassExpiry(LocalDate accessPassExpiry) {
		this.accessPassExpiry = accessPassExpiry;
	}

    @Column(name = "LIABILITY_INSURANCE_EXPIRY")
	public LocalDate getLiabilityInsuranceExpiry() {
		return liabilityInsuranceExpiry;
	}

	public void setLiabilityInsuranceExpiry(LocalDate liabilityInsuranceExpiry) {
		this.liabilityInsuranceExpiry = liabilityInsuranceExpiry;
	}

    @Column(name = "WORKCOVER_EXPIRY")
	public LocalDate getWorkcoverExpiry() {
		return workcoverExpiry;
	}

	public void setWorkcoverExpiry(LocalDate workcoverExpiry) {
		this.workcoverExpiry = workcoverExpiry;
	}

    @Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

    @Column(name = "FISCAL_CODE")
	public String getFiscalCode() {
		return fiscalCode;
	}

	public void setFiscalCode(String fiscalCode) {
		this.fiscalCode = fiscalCode;
	}

    @Column(name = "LEGAL_STATUS")
	public String getLegalStatus() {
		return legalStatus;
	}

	public void setLegalStatus(String legalStatus) {
		this.legalStatus = legalStatus;
	}

    /**
     * A date-only column, so a Date-typed source field with the same name arrives as a LocalDate.
     */
    @Column(name = "REGISTRATION_DATE")
	public LocalDate getRegistrationDate() {
		return registrationDate;
	}

	public void setRegistrationDate(LocalDate registrationDate) {
		this.registrationDate = registrationDate;
	}

    @Column(name = "SUBTYPE")
	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

    @Column(name = "LOYALTY")
	public String getLoyalty() {
		return loyalty;
	}

	public void setLoyalty(String loyalty) {
		this.loyalty = loyalty;
	}

    @Column(name = "LOYALTY_CODE")
	public String getLoyaltyCode() {
		return loyaltyCode;
	}

	public void setLoyaltyCode(String loyaltyCode) {
		this.loyaltyCode = loyaltyCode;
	}

    /**
     * The three phone country codes are stored apart from telefon1, telefon2 and gsm. Nothing in
     * this class combines a code with its number.
     */
    @Column(name = "PRIMARY_PHONE_COUNTRY_CODE")
	public String getPrimaryPhoneCountryCode() {
		return primaryPhoneCountryCode;
	}

	public void setPrimaryPhoneCountryCode(String primaryPhoneCountryCode) {
		this.primaryPhoneCountryCode = primaryPhoneCountryCode;
	}

    @Column(name = "SECONDARY_PHONE_COUNTRY_CODE")
	public String getSecondaryPhoneCountryCode() {
		return secondaryPhoneCountryCode;
	}

	public void setSecondaryPhoneCountryCode(String secondaryPhoneCountryCode) {
		this.secondaryPhoneCountryCode = secondaryPhoneCountryCode;
	}

    @Column(name = "MOBILE_PHONE_COUNTRY_CODE")
	public String getMobilePhoneCountryCode() {
		return mobilePhoneCountryCode;
	}

	public void setMobilePhoneCountryCode(String mobilePhoneCountryCode) {
		this.mobilePhoneCountryCode = mobilePhoneCountryCode;
	}

    /**
     * A Long kept next to the String state. Callers that use both must keep them consistent
     * themselves.
     */
    @Column(name = "ID_STATE")
	public Long getIdState() {
		return idState;
	}

	public void setIdState(Long idState) {
		this.idState = idState;
	}

    /**
     * Like the other flag-like Strings here (publishOnPortal, sendText, useAutopay, sendEmails),
     * its allowed values are not enforced by this class.
     */
    @Column(name = "ALLOW_CC_USAGE")
	public String getAllowCcUsage() {
		return allowCcUsage;
	}

	public void setAllowCcUsage(String allowCcUsage) {
		this.allowCcUsage = allowCcUsage;
	}

    @Column(name = "WEBSITE")
	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

    @Column(name = "PUBLIC_TEXT")
	public String getPublicText() {
		return publicText;
	}

	public void setPublicText(String publicText) {
		this.publicText = publicText;
	}

    /**
     * A String flag stored exactly as set, with no default, so a new entity holds null until a
     * value is assigned.
     */
    @Column(name = "PUBLISH_ON_PORTAL")
	public String getPublishOnPortal() {
		return publishOnPortal;
	}

	public void setPublishOnPortal(String publishOnPortal) {
		this.publishOnPortal = publishOnPortal;
	}

    @Column(name = "SEND_TEXT")
	public String getSendText() {
		return sendText;
	}

	public void setSendText(String sendText) {
		this.sendText = sendText;
	}
}
