/*
 * Maps each row of V_PRIJAVE to a JPA entity keyed by idZapisa on column ID_PRIJAVE, and registers
 * a named query that selects rows by their od date and mup value. Mapping annotations sit on
 * getters, and getters without @Column still map, under JPA default naming, to a column named
 * after the property, such as OD, DOO, MUP or SPOL. The class-level annotations define a default
 * form with a single text field for imeOsebe, and a default table whose columns mix persistent
 * properties with the computed imePriimekOsebe. Three properties are @Transient and exist only in
 * memory: imeOsebe, imePriimekOsebe and filterForExport.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

/**
 * The query text is built by compile-time concatenation with REGISTRATION_EXPORT_FILTER, giving
 * SELECT v FROM VPrijave v WHERE v.od = :od AND v.mup = :mup. Callers must bind a LocalDate to od
 * and a String to mup. In the table set, the status and type codes, idOsebe, idZapisa and id are
 * declared with visible = false, next to the visible descriptive columns STATUS_GOSTA and
 * VRSTA_GOSTA.
 */
@Entity
@Table(name = "V_PRIJAVE")
@NamedQuery(name = VPrijave.QUERY_NAME_FIND_BY_OD_AND_MUP, query = "SELECT v FROM VPrijave v WHERE " + VPrijave.REGISTRATION_EXPORT_FILTER)
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties =
		@FormProperties(propertyId = VPrijave.IME_OSEBE, captionKey = "GUEST_NS", fieldType = FieldType.TEXT_FIELD))
	})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VPrijave.OD, captionKey = "DATE_FROM", position = 10),
		@TableProperties(propertyId = VPrijave.DO, captionKey = "DATE_TO", position = 20),
		@TableProperties(propertyId = VPrijave.IME_PRIIMEK_OSEBE, captionKey = "GUEST_NS", position = 25),
		@TableProperties(propertyId = VPrijave.DATUM_KREIRANJA, captionKey = "REGISTRATION_NS", position = 30),
		@TableProperties(propertyId = VPrijave.USER_SPREMEMBE, captionKey = "REGISTERED_BY", position = 40),
		@TableProperties(propertyId = VPrijave.CAS_PRIJAVE, captionKey = "CHECKIN_TIME", position = 50),
		@TableProperties(propertyId = VPrijave.CAS_ODJAVE, captionKey = "CHECKOUT_TIME", position = 60),
		@TableProperties(propertyId = VPrijave.DATUM_SPREMEMBE, captionKey = "CHANGE_DATE", position = 70),
		@TableProperties(propertyId = VPrijave.IME_PLOVILA, captionKey = "BOAT_NAME", position = 75),
		@TableProperties(propertyId = VPrijave.LICENCA_SKIPER, captionKey = "LICENSE_SKIPPER", position = 80),
		@TableProperties(propertyId = VPrijave.LICENCA_VHS, captionKey = "LICENSE_VHS", position = 90),
		@TableProperties(propertyId = VPrijave.SIFRA_STATUSA_GOSTA, captionKey = "GUEST_STATUS_CODE", position = 100, visible = false),
		@TableProperties(propertyId = VPrijave.STATUS_GOSTA, captionKey = "GUEST_STATUS", position = 110),
		@TableProperties(propertyId = VPrijave.SIFRA_VRSTE_GOSTA, captionKey = "GUEST_TYPE_CODE", position = 120, visible = false),
		@TableProperties(propertyId = VPrijave.VRSTA_GOSTA, captionKey = "GUEST_TYPE", position = 130),
		@TableProperties(propertyId = VPrijave.ID_OSEBE, captionKey = "GUEST_NS", position = 140, visible = false),
		@TableProperties(propertyId = VPrijave.ID_ZAPISA, captionKey = "ID_NS", position = 150, visible = false),
		@TableProperties(propertyId = VPrijave.ID, captionKey = "REGISTRATION_ID", position = 160, visible = false)
	})
})
public class VPrijave implements Serializable {
	private static final long serialVersionUID = 1L;

	// Property-name constants used by the annotations; each must equal the property derived from
	// its getter. DO holds "doo" because the property captioned DATE_TO is exposed through getDoo
	// and setDoo, so changing the value to "do" would break its table column.
	public static final String OD = "od";
	public static final String DO = "doo";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String CAS_PRIJAVE = "casPrijave";
	public static final String CAS_ODJAVE = "casOdjave";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String LICENCA_SKIPER = "licencaSkiper";
	public static final String LICENCA_VHS = "licencaVhs";
	public static final String SIFRA_STATUSA_GOSTA = "sifraStatusaGosta";
	public static final String SIFRA_VRSTE_GOSTA = "sifraVrsteGosta";
	public static final String STATUS_GOSTA = "statusGosta";
	public static final String VRSTA_GOSTA = "vrstaGosta";
	public static final String ID_OSEBE = "idOsebe";
	public static final String ID_ZAPISA = "idZapisa";
	public static final String ID = "id";
	public static final String MUP = "mup";
	public static final String IME_OSEBE = "imeOsebe";
	public static final String IME_PRIIMEK_OSEBE = "imePriimekOsebe";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String IME_PLOVILA = "imePlovila";

	// Registered name of the query declared on the class. Look the query up through this constant
	// so the name stays in one place.
	public static final String QUERY_NAME_FIND_BY_OD_AND_MUP = "VPrijave.findByOdAndMup";

	// A compile-time constant, which is what allows it to be concatenated inside the @NamedQuery
	// annotation. Any other JPQL that appends it must alias the entity as v and supply both :od
	// and :mup.
	public static final String REGISTRATION_EXPORT_FILTER = "v.od = :od AND v.mup = :mup";

	public static final String MUP_D = "D";

	// Entity identity, mapped to ID_PRIJAVE. It is distinct from id, which maps to the separate ID
	// column and is not the key.
	private Long idZapisa;
	private Long id;
	private LocalDate od;
	private LocalDate doo;
	private LocalDate datumKreiranja;
	private String userSpremembe;
	// Check-in and check-out times are stored as plain Strings, so this class enforces no time
	// format or ordering on them.
	private String casPrijave;
	private String casOdjave;
	private LocalDate datumSpremembe;
	private String licencaSkiper;
	private String licencaVhs;
	private String sifraVrsteGosta;
	private String sifraStatusaGosta;
	private String vrstaGosta;
	private String statusGosta;
	private Long idOsebe;

	private LocalDate datumVhodaVDrzavo;
	private String krajVhodaVDrzavo;
	private String sifraTipaObjekta;
	private String tipObjekta;
	private String ime;
	private String priimek;
	private String spol;
	private LocalDate datumRojstva;
	private String sifraVrsteDokumenta;
	private String vrstaDokumenta;
	private String stevilkaDokumenta;
	private String mestoRojstva;
	private String drzava;
	private String oznakaDrzave;
	private String drzavaRojstva;
	private String oznakaDrzaveRojstva;
	// Mapped by default naming to a column named MUP. The named query compares it with its :mup
	// parameter.
	private String mup;
	private Long idPlovila;
	private Long idRezervacije;
	private String imePlovila;

	// Transient form value, initialised to "" so it is non-null until set. It is independent of
	// ime and priimek, which feed getImePriimekOsebe instead.
	private String imeOsebe = "";
	// Transient flag, false on every new instance. It is not part of the persistent row.
	private boolean filterForExport = false;

	// Because @Id is on this getter, annotations on getters, not fields, decide the mapping. A new
	// persistent property therefore needs a getter and setter pair, and a new in-memory property
	// needs @Transient on its getter.
	@Id
	@Column(name = "ID_PRIJAVE")
	public Long getIdZapisa() {
		return idZapisa;
	}

	public void setIdZapisa(Long idZapisa) {
		this.idZapisa = idZapisa;
	}

	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "CAS_PRIJAVE")
	public String getCasPrijave() {
		return casPrijave;
	}

	public void setCasPrijave(String casPrijave) {
		this.casPrijave = casPrijave;
	}

	@Column(name = "CAS_ODJAVE")
	public String getCasOdjave() {
		return casOdjave;
	}

	public void setCasOdjave(String casOdjave) {
		this.casOdjave = casOdjave;
	}

	@Column(name = "DATUM_ROJSTVA")
	public LocalDate getDatumRojstva() {
		return datumRojstva;
	}

	public void setDatumRojstva(LocalDate datumRojstva) {
		this.datumRojstva = datumRojstva;
	}

	@Column(name = "DATUM_VHODA_V_DRZAVO")
	public LocalDate getDatumVhodaVDrzavo() {
		return datumVhodaVDrzavo;
	}

	public void setDatumVhodaVDrzavo(LocalDate datumVhodaVDrzavo) {
		this.datumVhodaVDrzavo = datumVhodaVDrzavo;
	}

	// No @Column here, so this maps to a column named DOO by default. The same default applies to
	// getDrzava, getIme, getMup, getOd, getPriimek and getSpol.
	public LocalDate getDoo() {
		return doo;
	}

	public void setDoo(LocalDate doo) {
		this.doo = doo;
	}

	public String getDrzava() {
		return drzava;
	}

	public void setDrzava(String drzava) {
		this.drzava = drzava;
	}

	@Column(name = "DRZAVA_ROJSTVA")
	public String getDrzavaRojstva() {
		return drzavaRojstva;
	}

	public void setDrzavaRojstva(String drzavaRojstva) {
		this.drzavaRojstva = drzavaRojstva;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	@Column(name = "KRAJ_VHODA_V_DRZAVO")
	public String getKrajVhodaVDrzavo() {
		return krajVhodaVDrzavo;
	}

	public void setKrajVhodaVDrzavo(String krajVhodaVDrzavo) {
		this.krajVhodaVDrzavo = krajVhodaVDrzavo;
	}

	@Column(name = "MESTO_ROJSTVA")
	public String getMestoRojstva() {
		return mestoRojstva;
	}

	public void setMestoRojstva(String mestoRojstva) {
		this.mestoRojstva = mestoRojstva;
	}

	public String getMup() {
		return mup;
	}

	public void setMup(String mup) {
		this.mup = mup;
	}

	// The property is stevilkaDokumenta while the column is N_DOKUMENTA. JPQL must use the
	// property name, and native SQL must use the column name.
	@Column(name = "N_DOKUMENTA")
	public String getStevilkaDokumenta() {
		return stevilkaDokumenta;
	}

	public void setStevilkaDokumenta(String stevilkaDokumenta) {
		this.stevilkaDokumenta = stevilkaDokumenta;
	}

	public LocalDate getOd() {
		return od;
	}

	public void setOd(LocalDate od) {
		this.od = od;
	}

	@Column(name = "OZNAKA_DRZAVE")
	public String getOznakaDrzave() {
		return oznakaDrzave;
	}

	public void setOznakaDrzave(String oznakaDrzave) {
		this.oznakaDrzave = oznakaDrzave;
	}

	@Column(name = "OZNAKA_DRZAVE_ROJSTVA")
	public String getOznakaDrzaveRojstva() {
		return oznakaDrzaveRojstva;
	}

	public void setOznakaDrzaveRojstva(String oznakaDrzaveRojstva) {
		this.oznakaDrzaveRojstva = oznakaDrzaveRojstva;
	}

	public String getPriimek() {
		return priimek;
	}

	public void setPriimek(String priimek) {
		this.priimek = priimek;
	}

	@Column(name = "SIFRA_STATUSA_GOSTA")
	public String getSifraStatusaGosta() {
		return sifraStatusaGosta;
	}

	public void setSifraStatusaGosta(String sifraStatusaGosta) {
		this.sifraStatusaGosta = sifraStatusaGosta;
	}

	@Column(name = "SIFRA_TIPA_OBJEKTA")
	public String getSifraTipaObjekta() {
		return sifraTipaObjekta;
	}

	public void setSifraTipaObjekta(String sifraTipaObjekta) {
		this.sifraTipaObjekta = sifraTipaObjekta;
	}

	@Column(name = "SIFRA_VRSTE_DOKUMENTA")
	public String getSifraVrsteDokumenta() {
		return sifraVrsteDokumenta;
	}

	public void setSifraVrsteDokumenta(String sifraVrsteDokumenta) {
		this.sifraVrsteDokumenta = sifraVrsteDokumenta;
	}

	@Column(name = "SIFRA_VRSTE_GOSTA")
	public String getSifraVrsteGosta() {
		return sifraVrsteGosta;
	}

	public void setSifraVrsteGosta(String sifraVrsteGosta) {
		this.sifraVrsteGosta = sifraVrsteGosta;
	}

	public String getSpol() {
		return spol;
	}

	public void setSpol(String spol) {
		this.spol = spol;
	}

	@Column(name = "STATUS_GOSTA")
	public String getStatusGosta() {
		return statusGosta;
	}

	public void setStatusGosta(String statusGosta) {
		this.statusGosta = statusGosta;
	}

	@Column(name = "TIP_OBJEKTA")
	public String getTipObjekta() {
		return tipObjekta;
	}

	public void setTipObjekta(String tipObjekta) {
		this.tipObjekta = tipObjekta;
	}

	@Column(name = "VRSTA_DOKUMENTA")
	public String getVrstaDokumenta() {
		return vrstaDokumenta;
	}

	public void setVrstaDokumenta(String vrstaDokumenta) {
		this.vrstaDokumenta = vrstaDokumenta;
	}

	@Column(name = "VRSTA_GOSTA")
	public String getVrstaGosta() {
		return vrstaGosta;
	}

	public void setVrstaGosta(String vrstaGosta) {
		this.vrstaGosta = vrstaGosta;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDate getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDate datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "DATUM_SPREMEMBE")
	public LocalDate getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDate datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "LICENCA_SKIPER")
	public String getLicencaSkiper() {
		return licencaSkiper;
	}

	public void setLicencaSkiper(String licencaSkiper) {
		this.licencaSkiper = licencaSkiper;
	}

	@Column(name = "LICENCA_VHS")
	public String getLicencaVhs() {
		return licencaVhs;
	}

	public void setLicencaVhs(String licencaVhs) {
		this.licencaVhs = licencaVhs;
	}

	@Column(name = "ID_OSEBE")
	public Long getIdOsebe() {
		return idOsebe;
	}

	public void setIdOsebe(Long idOsebe) {
		this.idOsebe = idOsebe;
	}

	@Transient
	public String getImeOsebe() {
		return imeOsebe;
	}

	public void setImeOsebe(String imeOsebe) {
		this.imeOsebe = imeOsebe;
	}

	// Computed on every call and never stored; it has no setter, so JPA and forms can only read
	// it. The trim drops the joining space when either part is empty. For example, ime "Ana" with
	// an empty priimek gives "Ana" rather than "Ana ", and two empty parts give "". The trim also
	// strips leading and trailing whitespace from the combined names.
	@Transient
	public String getImePriimekOsebe() {
		return (StringUtils.emptyIfNull(ime) + " " + StringUtils.emptyIfNull(priimek)).trim();
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_REZERVACIJE")
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	// The column is PLOVILA_IME while the property and its IME_PLOVILA constant use imePlovila.
	// The table set refers to the property name, not the column.
	@Column(name = "PLOVILA_IME")
	public String getImePlovila() {
		return imePlovila;
	}

	public void setImePlovila(String imePlovila) {
		this.imePlovila = imePlovila;
	}

	// A boolean getter with the is prefix, so the bean property name is filterForExport.
	// @Transient keeps it out of the V_PRIJAVE mapping.
	@Transient
	public boolean isFilterForExport() {
		return filterForExport;
	}

	public void setFilterForExport(boolean filterForExport) {
		this.filterForExport = filterForExport;
	}

}
