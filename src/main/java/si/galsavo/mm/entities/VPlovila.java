/*
 * Maps each row of V_PLOVILA to a bean and also carries extra state that never reaches the
 * database. Persistence uses property access: the mapping annotations sit on the getters, so the
 * private fields are plain storage. Every getter without @Column is marked @Transient. Four named
 * JPQL queries select boats by an id list, by current berth ids, or by a berth category for the
 * fast check-in and check-out lists. The String constants hold property names, so the class-level
 * table and form annotations can refer to properties; annotation values must be compile-time
 * constants, which these are.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FieldType;

/**
 * The default table set lists fifteen properties whose position values rise from 10 to 130. Four
 * of them are the period columns TRENUTNO_OD, TRENUTNO_DO, POGODBA_OD and POGODBA_DO; they are
 * declared visible = false with sortableGlobal = true. The default form set binds five properties.
 * ntip is a combo box over Nntip beans, identified by their String property sifra. act and
 * inMarinaActual are check boxes whose true and false values are "Y" and "N".
 */
@Entity
@Table(name = "V_PLOVILA")
@NamedQueries({
	// Callers look up all four queries by the names in the QUERY_NAME_* constants. getAllByIdList
	// binds a collection to :idList. getAllCurrentlyOnBerths keeps boats with inMarina 'Y' whose
	// trenutniIdPriveza is in :idPrivezList. The two fast queries share one subquery: Privezi
	// joined to Nnprivez on idPrivez, keeping rows with non-null idPogodbe and idPlovila and the
	// bound :kategorija. Check-in then requires onTemporaryExit 'Y' and check-out requires
	// inMarina 'Y'; both sort by ime. A boat with two matching Privezi rows still appears once,
	// because the subquery only tests membership.
	@NamedQuery(name = VPlovila.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT V FROM VPlovila V WHERE V.id IN :idList"),
	@NamedQuery(name = VPlovila.QUERY_NAME_GET_ALL_CURRENTLY_ON_BERTHS, query = "SELECT V FROM VPlovila V "
			+ "WHERE V.inMarina = 'Y' AND V.trenutniIdPriveza IN :idPrivezList"),
	@NamedQuery(name = VPlovila.QUERY_NAME_GET_ALL_FOR_FAST_BOAT_CHECKIN, 
	query = "SELECT V FROM VPlovila V WHERE V.onTemporaryExit = 'Y' AND V.id IN (SELECT DISTINCT(PR.idPlovila) "
			+ "FROM Privezi PR, Nnprivez NP WHERE PR.idPrivez = NP.idPrivez AND PR.idPogodbe IS NOT NULL AND PR.idPlovila IS NOT NULL "
			+ "AND NP.kategorija = :kategorija) ORDER BY V.ime ASC"),
	@NamedQuery(name = VPlovila.QUERY_NAME_GET_ALL_FOR_FAST_BOAT_CHECKOUT,
	query = "SELECT V FROM VPlovila V WHERE V.inMarina = 'Y' AND V.id IN (SELECT DISTINCT(PR.idPlovila) "
			+ "FROM Privezi PR, Nnprivez NP WHERE PR.idPrivez = NP.idPrivez AND PR.idPogodbe IS NOT NULL AND PR.idPlovila IS NOT NULL "
			+ "AND NP.kategorija = :kategorija) ORDER BY V.ime ASC")	
})
@TablePropertiesSets(tablePropertiesSets = {
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VPlovila.IME, captionKey = "BOAT_NAME", position = 10),
		@TableProperties(propertyId = VPlovila.DOLZINA, captionKey = "LOA", position = 14),
		@TableProperties(propertyId = VPlovila.SIRINA, captionKey = "BEAM_NS", position = 16),
		@TableProperties(propertyId = VPlovila.REGISTRSKA_N, captionKey = "REG_NUM", position = 20),
		@TableProperties(propertyId = VPlovila.TRENUTNI_OBJEKT_PRIVEZA, captionKey = "TEMPORARY_A_1ST", position = 30),
		@TableProperties(propertyId = VPlovila.TRENUTNA_N_PRIVEZA, captionKey = "TEMP_BERTH_MARK", position = 40),
		@TableProperties(propertyId = VPlovila.TRENUTNO_OD, captionKey = "TEMP_FROM", position = 50, visible = false, sortableGlobal = true),
		@TableProperties(propertyId = VPlovila.TRENUTNO_DO, captionKey = "TEMP_TO", position = 60, visible = false, sortableGlobal = true),
		@TableProperties(propertyId = VPlovila.POGODBENI_OBJEKT_PRIVEZA, captionKey = "CONTRACT_NS", position = 70),
		@TableProperties(propertyId = VPlovila.POGODBENA_N_PRIVEZA, captionKey = "CONTRACT_BERTH_MARK", position = 80),
		@TableProperties(propertyId = VPlovila.POGODBA_OD, captionKey = "CONTRACT_FROM", position = 90, visible = false, sortableGlobal = true),
		@TableProperties(propertyId = VPlovila.POGODBA_DO, captionKey = "CONTRACT_TO", position = 100, visible = false, sortableGlobal = true),
		@TableProperties(propertyId = VPlovila.ZAVAROVALNICA, captionKey = "INSURANCE_COMPANY", position = 110),
		@TableProperties(propertyId = VPlovila.DATUM_ZAVAROVANJE, captionKey = "INSURANCE_DATE", position = 120),
		@TableProperties(propertyId = VPlovila.DAT_PLOV_DOV, captionKey = "SAILING_PERMIT_VALID_UNTIL", position = 130)
	})
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VPlovila.IME, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPlovila.REGISTRSKA_N, captionKey = "REG_NUM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VPlovila.NTIP, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
				beanClass = Nntip.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VPlovila.ACT, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = VPlovila.IN_MARINA_ACTUAL, captionKey = "PRESENT_A_1ST", fieldType = FieldType.CHECK_BOX, 
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
	})
})
public class VPlovila implements Serializable {
	
	// Fixed at 1, so Java deserialization accepts streams written before fields were added or
	// removed. Change it if, after an incompatible field change, old serialized instances must be
	// rejected.
	private static final long serialVersionUID = 1L;
	
	// Named-query names share one namespace across the persistence unit, so each carries the
	// entity name as a prefix. The same constant is used in the @NamedQuery name and in callers'
	// lookups, so changing the string here changes both together.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "VPlovila.getAllByIdList";
	// The caller must bind idPrivezList as a collection compared with trenutniIdPriveza. Only
	// boats whose inMarina column equals the literal 'Y' are returned.
	public static final String QUERY_NAME_GET_ALL_CURRENTLY_ON_BERTHS = "VPlovila.getAllCurrentlyOnBerths";
	// The caller must bind kategorija. Results are limited to boats whose onTemporaryExit is 'Y'
	// and are ordered by ime ascending.
	public static final String QUERY_NAME_GET_ALL_FOR_FAST_BOAT_CHECKIN = "VPlovila.getAllForFastBoatCheckin";
	// Uses the same subquery and ordering as the check-in query; only the outer flag differs. It
	// tests inMarina = 'Y' instead of onTemporaryExit, so a boat with both flags 'Y' satisfies
	// both queries.
	public static final String QUERY_NAME_GET_ALL_FOR_FAST_BOAT_CHECKOUT = "VPlovila.getAllForFastBoatCheckout";
	
	// Each value is the bean property name derived from a getter below; for example, getId gives
	// id. The table and form annotations pass these as propertyId. Renaming a getter without
	// changing its constant leaves those annotations pointing at a property name the class no
	// longer has.
	public static final String ID = "id";
	// act holds "Y" or "N". The form set shows it as a check box, with "Y" checked and "N"
	// unchecked.
	public static final String ACT = "act";
	public static final String BOAT_PRICE = "boatPrice";
	public static final String BOOKING = "booking";
	public static final String BRUTO_TEZA = "brutoTeza";
	public static final String COLOR = "color";
	public static final String DAT_PLOV_DOV = "datPlovDov";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_MENJ_OLJA = "datumMenjOlja";
	public static final String DATUM_PLOVNEGA_DOVOLJENJA = "datumPlovnegaDovoljenja";
	public static final String DATUM_PREK_ZIMOVANJA = "datumPrekZimovanja";
	public static final String DATUM_RED_SERVIS = "datumRedServis";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DATUM_ZAVAROVANJE = "datumZavarovanje";
	public static final String DECK = "deck";
	public static final String DOLZINA = "dolzina";
	public static final String DOVOLJENJE = "dovoljenje";
	public static final String ENOTA_MOCI_MOTORJA = "enotaMociMotorja";
	// Constant names and values follow the Java property, not the column. For example,
	// enotaMociMotorja1 is read from column ENOTA_MOCI_MOTORJA_1.
	public static final String ENOTA_MOCI_MOTORJA1 = "enotaMociMotorja1";
	public static final String ENOTA_MOCI_MOTORJA2 = "enotaMociMotorja2";
	public static final String ENOTA_MOCI_MOTORJA3 = "enotaMociMotorja3";
	public static final String FEKALNI_TANK = "fekalniTank";
	public static final String GORIVO = "gorivo";
	public static final String GREZ = "grez";
	public static final String HULL_ID_NUMBER = "hullIdNumber";
	public static final String ID_KONSTR_MAT = "idKonstrMat";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA_CARINA = "idPlovilaCarina";
	public static final String ID_PODSTAVKA = "idPodstavka";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_PROIZVAJALCA = "idProizvajalca";
	public static final String ID_TIPA = "idTipa";
	public static final String ID_TIPA_MOTORJA1 = "idTipaMotorja1";
	public static final String ID_TIPA_MOTORJA2 = "idTipaMotorja2";
	public static final String ID_TIPA_MOTORJA3 = "idTipaMotorja3";
	// ime is the sort key of both fast queries and the first column of the default table, at
	// position 10.
	public static final String IME = "ime";
	public static final String KASKO_ZAVAROVANJE_DO = "kaskoZavarovanjeDo";
	public static final String KONSTRUKCIJSKI_MATERIAL = "konstrukcijskiMaterial";
	public static final String KRAJ_PLOVNEGA_DOVOLJENJA = "krajPlovnegaDovoljenja";
	public static final String KUPCI_CREDIT_CARD_ID = "kupciCreditCardId";
	public static final String LAST_PORT = "lastPort";
	public static final String LASTNISTVO = "lastnistvo";
	public static final String LETO_IZDELAVE = "letoIzdelave";
	public static final String LOADING_VOLUME = "loadingVolume";
	public static final String LOADING_WEIGHT = "loadingWeight";
	public static final String MATICNA_LUKA = "maticnaLuka";
	public static final String MOC_MOTORJA = "mocMotorja";
	// The value is "mocMotorja1" even though the constant name has an extra underscore. Only the
	// value has to match the getter; the constant's spelling does not matter.
	public static final String MOC_MOTORJA_1 = "mocMotorja1";
	public static final String MOC_MOTORJA_2 = "mocMotorja2";
	public static final String MODEL = "model";
	public static final String N_DELOVNEGA_NALOGA = "nDelovnegaNaloga";
	public static final String N_MOTORJA_1 = "nMotorja1";
	public static final String N_MOTORJA_2 = "nMotorja2";
	public static final String N_MOTORJA_3 = "nMotorja3";
	public static final String N_POGODBE = "nPogodbe";
	public static final String N_ZAVAROVALNE_POLICE = "nZavarovalnePolice";
	public static final String N_ZIMOVANJE = "nZimovanje";
	public static final String NNDRZAVE_INTERNI_OPIS = "nndrzaveInterniOpis";
	public static final String NNDRZAVE_OPIS = "nndrzaveOpis";
	public static final String NNTIP_INTERNI_OPIS = "nntipInterniOpis";
	public static final String NNTIP_OPIS = "nntipOpis";
	public static final String NNVRSKUP_INTERNI_OPIS = "nnvrskupInterniOpis";
	public static final String NNVRSKUP_OPIS = "nnvrskupOpis";
	// ntip is the form's combo box property. It is a String, matching the String bean id class and
	// the sifra property declared for Nntip in the form set.
	public static final String NTIP = "ntip";
	public static final String NZASTAVA = "nzastava";
	public static final String OCISCENA = "ociscena";
	public static final String PAYMENT_TYPE = "paymentType";
	public static final String PLOVILA_IZVOR = "plovilaIzvor";
	public static final String PLOVNO_DOVOLJENJE = "plovnoDovoljenje";
	public static final String PODALJSA = "podaljsa";
	public static final String PODSTAVEK = "podstavek";
	public static final String POGODBA_OD = "pogodbaOd";
	public static final String POGODBA_DO = "pogodbaDo";
	public static final String POGODBENA_N_PRIVEZA = "pogodbenaNPriveza";
	public static final String POGODBENI_OBJEKT_PRIVEZA = "pogodbeniObjektPriveza";
	public static final String POOBLASTILO_DO = "pooblastiloDo";
	public static final String PROIZVAJALEC = "proizvajalec";
	public static final String PROPULSION_TYPE = "propulsionType";
	public static final String PROVIZIJA = "provizija";
	public static final String PROVIZIJA_DELITEV = "provizijaDelitev";
	public static final String REGISTRSKA_N = "registrskaN";
	public static final String RFID = "rfid";
	public static final String RFIDSIGNAL = "rfidsignal";
	public static final String SIRINA = "sirina";
	public static final String ST_POTNIKOV = "stPotnikov";
	public static final String ST_UR_MOTORJA = "stUrMotorja";
	public static final String STEVILO_KABIN = "steviloKabin";
	public static final String STEVILO_LEZISC = "steviloLezisc";
	public static final String NNLEZISCA_OPIS = "nnleziscaOpis";
	public static final String STEVILO_MOTORJEV = "steviloMotorjev";
	public static final String STORITVE = "storitve";
	public static final String SUPER_STRUCTURE = "superStructure";
	public static final String SURFACE = "surface";
	public static final String TEZA = "teza";
	public static final String TIP_MOTORJA = "tipMotorja";
	public static final String TIP_PLOVILA = "tipPlovila";
	public static final String TOP_SIDES = "topSides";
	public static final String TRENUTNA_N_PRIVEZA = "trenutnaNPriveza";
	public static final String TRENUTNI_OBJEKT_PRIVEZA = "trenutniObjektPriveza";
	public static final String TRENUTNO_DO = "trenutnoDo";
	public static final String TRENUTNO_OD = "trenutnoOd";
	public static final String UNDERWATER_HULL = "underwaterHull";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VALUTA = "valuta";
	public static final String VALUTA_ZAVAROVALNE_VSOTE = "valutaZavarovalneVsote";
	public static final String VISINA = "visina";
	public static final String VPIS_LIST_DO = "vpisListDo";
	public static final String VREDNOST = "vrednost";
	public static final String VRSKUP = "vrskup";
	public static final String ZAVAROVALNA_VSOTA = "zavarovalnaVsota";
	public static final String ZAVAROVALNICA = "zavarovalnica";
	public static final String ZAVAROVANO_DO = "zavarovanoDo";
	// These three properties feed the named queries. onTemporaryExit and inMarina are compared
	// with the literal 'Y' in JPQL, and trenutniIdPriveza is matched against the caller's id list.
	public static final String ON_TEMPORARY_EXIT = "onTemporaryExit";
	public static final String IN_MARINA = "inMarina";
	public static final String TRENUTNI_ID_PRIVEZA = "trenutniIdPriveza";
	//dodatno
	public static final String CHARTER_NNLOCATION_ID = "charterNnlocationId";
	// fuelType, fuelTypeOpis and modelOpis, like charterNnlocationId above, have getters with
	// @Column, so they are mapped read-only columns rather than in-memory extras.
	public static final String FUEL_TYPE = "fuelType";
	public static final String FUEL_TYPE_OPIS = "fuelTypeOpis";
	public static final String MODEL_OPIS = "modelOpis";
	// ACTIVE_CONTRACT, CUSTOM_NAME and IN_MARINA_ACTUAL name @Transient properties. They can be
	// used in the UI annotations and in Java code, but not in JPQL, which resolves only mapped
	// properties.
	public static final String ACTIVE_CONTRACT = "activeContract";
	public static final String CUSTOM_NAME = "customName";
	// inMarinaActual is separate from inMarina. The form check box binds this transient property,
	// while the queries read the IN_MARINA column. The two differ unless some code copies one into
	// the other.
	public static final String IN_MARINA_ACTUAL = "inMarinaActual";
	
	// No field carries an annotation. Because @Id is on getId, the provider reads and writes state
	// through the getters and setters, so any logic added to an accessor also runs whenever the
	// provider loads or reads the entity.
	private Long id;
	// Holds "Y" or "N", matching the form's check-box values.
	private String act;
	// belezka and belezka2 are mapped columns, BELEZKA and BELEZKA_2, but have no property-name
	// constant. Any annotation that refers to them must use the literal string.
	private String belezka;
	private String belezka2;
	// Price, weight, size and amount columns use BigDecimal, so compare them with compareTo.
	// equals treats 12.5 and 12.50 as different because their scales differ.
	private BigDecimal boatPrice;
	private String booking;
	private BigDecimal brutoTeza;
	private String color;
	// datPlovDov and datumPlovnegaDovoljenja are two separate columns. The default table shows
	// only datPlovDov, at position 130.
	private LocalDate datPlovDov;
	// datumKreiranja and datumSpremembe are LocalDateTime and keep the time of day, while most
	// other dates in this class are LocalDate.
	private LocalDateTime datumKreiranja;
	private LocalDate datumMenjOlja;
	private LocalDate datumPlovnegaDovoljenja;
	private LocalDate datumPrekZimovanja;
	private LocalDate datumRedServis;
	private LocalDateTime datumSpremembe;
	private LocalDate datumZavarovanje;
	private BigDecimal deck;
	private BigDecimal dolzina;
	private String dovoljenje;
	private String enotaMociMotorja;
	private String enotaMociMotorja1;
	private String enotaMociMotorja2;
	private String enotaMociMotorja3;
	private String fekalniTank;
	private String gorivo;
	private BigDecimal grez;
	private String hullIdNumber;
	private String idKonstrMat;
	private Long idLastnika;
	private String idPlovilaCarina;
	private String idPodstavka;
	private Long idPrivez;
	private String idProizvajalca;
	private String idTipa;
	private String idTipaMotorja1;
	private String idTipaMotorja2;
	private String idTipaMotorja3;
	private String ime;
	private LocalDate kaskoZavarovanjeDo;
	private String konstrukcijskiMaterial;
	private String krajPlovnegaDovoljenja;
	private Long kupciCreditCardId;
	private String lastPort;
	private String lastnistvo;
	private Integer letoIzdelave;
	private BigDecimal loadingVolume;
	private BigDecimal loadingWeight;
	private String maticnaLuka;
	// mocMotorja is a BigDecimal, while mocMotorja1 and mocMotorja2 are Strings. Values of the two
	// kinds cannot be compared or added without parsing the strings first.
	private BigDecimal mocMotorja;
	private String mocMotorja1;
	private String mocMotorja2;
	private String model;
	private Integer nDelovnegaNaloga;
	private String nMotorja1;
	private String nMotorja2;
	private String nMotorja3;
	private String nPogodbe;
	private String nZavarovalnePolice;
	private Long nZimovanje;
	private String nndrzaveInterniOpis;
	private String nndrzaveOpis;
	private String nntipInterniOpis;
	private String nntipOpis;
	private String nnvrskupInterniOpis;
	private String nnvrskupOpis;
	private String ntip;
	private String nzastava;
	private String ociscena;
	private String paymentType;
	private String plovilaIzvor;
	private String plovnoDovoljenje;
	private String podaljsa;
	private String podstavek;
	// pogodbaOd and pogodbaDo are whole-day dates, while trenutnoOd and trenutnoDo further down
	// are LocalDateTime.
	private LocalDate pogodbaDo;
	private LocalDate pogodbaOd;
	private String pogodbenaNPriveza;
	private String pogodbeniObjektPriveza;
	private LocalDate pooblastiloDo;
	private String proizvajalec;
	private String propulsionType;
	private BigDecimal provizija;
	private BigDecimal provizijaDelitev;
	private String registrskaN;
	private String rfid;
	private Long rfidsignal;
	private BigDecimal sirina;
	private Integer stPotnikov;
	private Integer stUrMotorja;
	private Integer steviloKabin;
	// steviloLezisc is a String, unlike steviloKabin (Integer) and steviloMotorjev (Long).
	// nnleziscaOpis is a separate text column, not derived from it.
	private String steviloLezisc;
	private String nnleziscaOpis;
	private Long steviloMotorjev;
	private BigDecimal storitve;
	private BigDecimal superStructure;
	private BigDecimal surface;
	private BigDecimal teza;
	private String tipMotorja;
	private String tipPlovila;
	private BigDecimal topSides;
	private String trenutnaNPriveza;
	private String trenutniObjektPriveza;
	private LocalDateTime trenutnoDo;
	private LocalDateTime trenutnoOd;
	private BigDecimal underwaterHull;
	private String userKreiranja;
	private String userSpremembe;
	private String valuta;
	private String valutaZavarovalneVsote;
	private BigDecimal visina;
	private LocalDate vpisListDo;
	private BigDecimal vrednost;
	private String vrskup;
	private BigDecimal zavarovalnaVsota;
	private String zavarovalnica;
	private LocalDate zavarovanoDo;
	// These three fields drive the named queries. The JPQL compares the flags with the literal
	// 'Y', so any other value, including null or a lowercase 'y', leaves the row out.
	private String onTemporaryExit;
	private String inMarina;
	private Long trenutniIdPriveza;
	
	//dodatno
	private Long charterNnlocationId;
	private String fuelType;
	private String fuelTypeOpis;
	private String modelOpis;
	// Boxed Boolean, so null means "not set", which is distinct from false. Unboxing a null value
	// in a condition throws NullPointerException.
	private Boolean activeContract;
	private String customName;
	private String inMarinaActual;
	
	// Nothing from here down is mapped. On an instance loaded by JPA, the lists, filter dates,
	// boatPhotoData, offer and charterLocationCanBeEmpty start as null and the two primitive flags
	// start as false, until code sets them.
	private List<Long> idList;
	private List<Long> idExcludeList;
	// Primitive boolean, so it defaults to false and cannot mean "not set", unlike the boxed
	// charterLocationCanBeEmpty.
	private boolean freeCharterFilter;
	private LocalDateTime dateFromFilter;
	private LocalDateTime dateToFilter;
	// Nothing in this class loads boatPhotoData from this flag; the two fields are stored
	// independently.
	private boolean loadBoatPhotoData;
	// This @Transient is the JPA annotation, not Java's transient modifier. boatPhotoData and
	// offer are therefore still written when this Serializable class is serialized, and their
	// runtime types must be serializable then.
	private FileByteData boatPhotoData;
	private MDeNa offer;
	private Boolean charterLocationCanBeEmpty;
	
	// Primary key, read from ID. Placing @Id on this getter rather than on a field puts the whole
	// entity on property access. updatable = false keeps ID out of UPDATE statements.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	// Read-only like nearly every column. The form check box writes "Y" or "N" into this property,
	// but a flush does not send that change to ACT.
	@Column(name = "ACT", updatable = false)
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	
	@Column(name = "BELEZKA", updatable = false)
	public String getBelezka() {
		return belezka;
	}
	public void setBelezka(String belezka) {
		this.belezka = belezka;
	}
	
	@Column(name = "BELEZKA_2", updatable = false)
	public String getBelezka2() {
		return belezka2;
	}
	public void setBelezka2(String belezka2) {
		this.belezka2 = belezka2;
	}

	@Column(name = "BOAT_PRICE", updatable = false)
	public BigDecimal getBoatPrice() {
		return boatPrice;
	}
	public void setBoatPrice(BigDecimal boatPrice) {
		this.boatPrice = boatPrice;
	}
	
	@Column(name = "BOOKING", updatable = false)
	public String getBooking() {
		return booking;
	}
	public void setBooking(String booking) {
		this.booking = booking;
	}
	
	@Column(name = "BRUTO_TEZA", updatable = false)
	public BigDecimal getBrutoTeza() {
		return brutoTeza;
	}
	public void setBrutoTeza(BigDecimal brutoTeza) {
		this.brutoTeza = brutoTeza;
	}
	
	@Column(name = "COLOR", updatable = false)
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	
	@Column(name = "DAT_PLOV_DOV", updatable = false)
	public LocalDate getDatPlovDov() {
		return datPlovDov;
	}
	public void setDatPlovDov(LocalDate datPlovDov) {
		this.datPlovDov = datPlovDov;
	}

	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}
	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_MENJ_OLJA", updatable = false)
	public LocalDate getDatumMenjOlja() {
		return datumMenjOlja;
	}
	public void setDatumMenjOlja(LocalDate datumMenjOlja) {
		this.datumMenjOlja = datumMenjOlja;
	}

	@Column(name = "DATUM_PLOVNEGA_DOVOLJENJA", updatable = false)
	public LocalDate getDatumPlovnegaDovoljenja() {
		return datumPlovnegaDovoljenja;
	}
	public void setDatumPlovnegaDovoljenja(LocalDate datumPlovnegaDovoljenja) {
		this.datumPlovnegaDovoljenja = datumPlovnegaDovoljenja;
	}

	@Column(name = "DATUM_PREK_ZIMOVANJA", updatable = false)
	public LocalDate getDatumPrekZimovanja() {
		return datumPrekZimovanja;
	}
	public void setDatumPrekZimovanja(LocalDate datumPrekZimovanja) {
		this.datumPrekZimovanja = datumPrekZimovanja;
	}

	@Column(name = "DATUM_RED_SERVIS", updatable = false)
	public LocalDate getDatumRedServis() {
		return datumRedServis;
	}
	public void setDatumRedServis(LocalDate datumRedServis) {
		this.datumRedServis = datumRedServis;
	}

	@Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}
	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "DATUM_ZAVAROVANJE", updatable = false)
	public LocalDate getDatumZavarovanje() {
		return datumZavarovanje;
	}
	public void setDatumZavarovanje(LocalDate datumZavarovanje) {
		this.datumZavarovanje = datumZavarovanje;
	}

	@Column(name = "DECK", updatable = false)
	public BigDecimal getDeck() {
		return deck;
	}
	public void setDeck(BigDecimal deck) {
		this.deck = deck;
	}

	@Column(name = "DOLZINA", updatable = false)
	public BigDecimal getDolzina() {
		return dolzina;
	}
	// Because DOLZINA has updatable = false, setting a new value changes only the Java object. If
	// a managed boat's dolzina goes from 12.5 to 13 and is flushed, the row keeps 12.5, and a
	// refresh brings 12.5 back. The same holds for every column except ZAVAROVALNA_VSOTA.
	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "DOVOLJENJE", updatable = false)
	public String getDovoljenje() {
		return dovoljenje;
	}
	public void setDovoljenje(String dovoljenje) {
		this.dovoljenje = dovoljenje;
	}

	@Column(name = "ENOTA_MOCI_MOTORJA", updatable = false)
	public String getEnotaMociMotorja() {
		return enotaMociMotorja;
	}
	public void setEnotaMociMotorja(String enotaMociMotorja) {
		this.enotaMociMotorja = enotaMociMotorja;
	}
	
	@Column(name = "ENOTA_MOCI_MOTORJA_1", updatable = false)
	public String getEnotaMociMotorja1() {
		return enotaMociMotorja1;
	}
	public void setEnotaMociMotorja1(String enotaMociMotorja1) {
		this.enotaMociMotorja1 = enotaMociMotorja1;
	}
	
	@Column(name = "ENOTA_MOCI_MOTORJA_2", updatable = false)
	public String getEnotaMociMotorja2() {
		return enotaMociMotorja2;
	}
	public void setEnotaMociMotorja2(String enotaMociMotorja2) {
		this.enotaMociMotorja2 = enotaMociMotorja2;
	}
	
	@Column(name = "ENOTA_MOCI_MOTORJA_3", updatable = false)
	public String getEnotaMociMotorja3() {
		return enotaMociMotorja3;
	}
	public void setEnotaMociMotorja3(String enotaMociMotorja3) {
		this.enotaMociMotorja3 = enotaMociMotorja3;
	}

	@Column(name = "FEKALNI_TANK", updatable = false)
	public String getFekalniTank() {
		return fekalniTank;
	}
	public void setFekalniTank(String fekalniTank) {
		this.fekalniTank = fekalniTank;
	}

	@Column(name = "GORIVO", updatable = false)
	public String getGorivo() {
		return gorivo;
	}
	public void setGorivo(String gorivo) {
		this.gorivo = gorivo;
	}

	@Column(name = "GREZ", updatable = false)
	public BigDecimal getGrez() {
		return grez;
	}
	public void setGrez(BigDecimal grez) {
		this.grez = grez;
	}

	@Column(name = "HULL_ID_NUMBER", updatable = false)
	public String getHullIdNumber() {
		return hullIdNumber;
	}
	public void setHullIdNumber(String hullIdNumber) {
		this.hullIdNumber = hullIdNumber;
	}
	
	@Column(name = "ID_KONSTR_MAT", updatable = false)
	public String getIdKonstrMat() {
		return idKonstrMat;
	}
	public void setIdKonstrMat(String idKonstrMat) {
		this.idKonstrMat = idKonstrMat;
	}
	
	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name = "ID_PLOVILA_CARINA", updatable = false)
	public String getIdPlovilaCarina() {
		return idPlovilaCarina;
	}
	public void setIdPlovilaCarina(String idPlovilaCarina) {
		this.idPlovilaCarina = idPlovilaCarina;
	}
	
	@Column(name = "ID_PODSTAVKA", updatable = false)
	public String getIdPodstavka() {
		return idPodstavka;
	}
	public void setIdPodstavka(String idPodstavka) {
		this.idPodstavka = idPodstavka;
	}
	
	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
	
	@Column(name = "ID_PROIZVAJALCA", updatable = false)
	public String getIdProizvajalca() {
		return idProizvajalca;
	}
	public void setIdProizvajalca(String idProizvajalca) {
		this.idProizvajalca = idProizvajalca;
	}
	
	@Column(name = "ID_TIPA", updatable = false)
	public String getIdTipa() {
		return idTipa;
	}
	public void setIdTipa(String idTipa) {
		this.idTipa = idTipa;
	}
	
	@Column(name = "ID_TIPA_MOTORJA_1", updatable = false)
	public String getIdTipaMotorja1() {
		return idTipaMotorja1;
	}
	public void setIdTipaMotorja1(String idTipaMotorja1) {
		this.idTipaMotorja1 = idTipaMotorja1;
	}
	
	@Column(name = "ID_TIPA_MOTORJA_2", updatable = false)
	public String getIdTipaMotorja2() {
		return idTipaMotorja2;
	}
	public void setIdTipaMotorja2(String idTipaMotorja2) {
		this.idTipaMotorja2 = idTipaMotorja2;
	}
	
	@Column(name = "ID_TIPA_MOTORJA_3", updatable = false)
	public String getIdTipaMotorja3() {
		return idTipaMotorja3;
	}
	public void setIdTipaMotorja3(String idTipaMotorja3) {
		this.idTipaMotorja3 = idTipaMotorja3;
	}
	
	// Both fast queries order by this property. The JPQL specifies no null ordering, so boats with
	// a null ime sort wherever the database puts nulls.
	@Column(name = "IME", updatable = false)
	public String getIme() {
		return ime;
	}
	public void setIme(String ime) {
		this.ime = ime;
	}
	
	@Column(name = "KASKO_ZAVAROVANJE_DO", updatable = false)
	public LocalDate getKaskoZavarovanjeDo() {
		return kaskoZavarovanjeDo;
	}
	public void setKaskoZavarovanjeDo(LocalDate kaskoZavarovanjeDo) {
		this.kaskoZavarovanjeDo = kaskoZavarovanjeDo;
	}
	
	@Column(name = "KONSTRUKCIJSKI_MATERIAL", updatable = false)
	public String getKonstrukcijskiMaterial() {
		return konstrukcijskiMaterial;
	}
	public void setKonstrukcijskiMaterial(String konstrukcijskiMaterial) {
		this.konstrukcijskiMaterial = konstrukcijskiMaterial;
	}
	
	@Column(name = "KRAJ_PLOVNEGA_DOVOLJENJA", updatable = false)
	public String getKrajPlovnegaDovoljenja() {
		return krajPlovnegaDovoljenja;
	}
	public void setKrajPlovnegaDovoljenja(String krajPlovnegaDovoljenja) {
		this.krajPlovnegaDovoljenja = krajPlovnegaDovoljenja;
	}
	
	@Column(name = "KUPCI_CREDIT_CARD_ID", updatable = false)
	public Long getKupciCreditCardId() {
		return kupciCreditCardId;
	}
	public void setKupciCreditCardId(Long kupciCreditCardId) {
		this.kupciCreditCardId = kupciCreditCardId;
	}
	
	@Column(name = "LAST_PORT", updatable = false)
	public String getLastPort() {
		return lastPort;
	}
	public void setLastPort(String lastPort) {
		this.lastPort = lastPort;
	}
	
	@Column(name = "LASTNISTVO", updatable = false)
	public String getLastnistvo() {
		return lastnistvo;
	}
	public void setLastnistvo(String lastnistvo) {
		this.lastnistvo = lastnistvo;
	}
	
	@Column(name = "LETO_IZDELAVE", updatable = false)
	public Integer getLetoIzdelave() {
		return letoIzdelave;
	}
	public void setLetoIzdelave(Integer letoIzdelave) {
		this.letoIzdelave = letoIzdelave;
	}
	
	@Column(name = "LOADING_VOLUME", updatable = false)
	public BigDecimal getLoadingVolume() {
		return loadingVolume;
	}
	public void setLoadingVolume(BigDecimal loadingVolume) {
		this.loadingVolume = loadingVolume;
	}
	
	@Column(name = "LOADING_WEIGHT", updatable = false)
	public BigDecimal getLoadingWeight() {
		return loadingWeight;
	}
	public void setLoadingWeight(BigDecimal loadingWeight) {
		this.loadingWeight = loadingWeight;
	}
	
	@Column(name = "MATICNA_LUKA", updatable = false)
	public String getMaticnaLuka() {
		return maticnaLuka;
	}
	public void setMaticnaLuka(String maticnaLuka) {
		this.maticnaLuka = maticnaLuka;
	}
	
	@Column(name = "MOC_MOTORJA", updatable = false )
	public BigDecimal getMocMotorja() {
		return mocMotorja;
	}
	public void setMocMotorja(BigDecimal mocMotorja) {
		this.mocMotorja = mocMotorja;
	}
	
	@Column(name = "MOC_MOTORJA_1", updatable = false)
	public String getMocMotorja1() {
		return mocMotorja1;
	}
	public void setMocMotorja1(String mocMotorja1) {
		this.mocMotorja1 = mocMotorja1;
	}
	
	@Column(name = "MOC_MOTORJA_2", updatable = false)
	public String getMocMotorja2() {
		return mocMotorja2;
	}
	public void setMocMotorja2(String mocMotorja2) {
		this.mocMotorja2 = mocMotorja2;
	}
	
	@Column(name = "MODEL", updatable = false)
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	
	@Column(name = "N_DELOVNEGA_NALOGA", updatable = false)
	public Integer getNDelovnegaNaloga() {
		return nDelovnegaNaloga;
	}
	public void setNDelovnegaNaloga(Integer nDelovnegaNaloga) {
		this.nDelovnegaNaloga = nDelovnegaNaloga;
	}
	
	@Column(name = "N_MOTORJA_1", updatable = false)
	public String getNMotorja1() {
		return nMotorja1;
	}
	public void setNMotorja1(String nMotorja1) {
		this.nMotorja1 = nMotorja1;
	}
	
	@Column(name = "N_MOTORJA_2", updatable = false)
	public String getNMotorja2() {
		return nMotorja2;
	}
	public void setNMotorja2(String nMotorja2) {
		this.nMotorja2 = nMotorja2;
	}
	
	@Column(name = "N_MOTORJA_3", updatable = false)
	public String getNMotorja3() {
		return nMotorja3;
	}
	public void setNMotorja3(String nMotorja3) {
		this.nMotorja3 = nMotorja3;
	}
	
	@Column(name = "N_POGODBE", updatable = false)
	public String getNPogodbe() {
		return nPogodbe;
	}
	public void setNPogodbe(String nPogodbe) {
		this.nPogodbe = nPogodbe;
	}
	
	@Column(name = "N_ZAVAROVALNE_POLICE", updatable = false)
	public String getNZavarovalnePolice() {
		return nZavarovalnePolice;
	}
	public void setNZavarovalnePolice(String nZavarovalnePolice) {
		this.nZavarovalnePolice = nZavarovalnePolice;
	}
	
	@Column(name = "N_ZIMOVANJE", updatable = false)
	public Long getNZimovanje() {
		return nZimovanje;
	}
	public void setNZimovanje(Long nZimovanje) {
		this.nZimovanje = nZimovanje;
	}
	
	@Column(name = "NNDRZAVE_INTERNI_OPIS", updatable = false)
	public String getNndrzaveInterniOpis() {
		return nndrzaveInterniOpis;
	}
	public void setNndrzaveInterniOpis(String nndrzaveInterniOpis) {
		this.nndrzaveInterniOpis = nndrzaveInterniOpis;
	}
	
	@Column(name = "NNDRZAVE_OPIS", updatable = false)
	public String getNndrzaveOpis() {
		return nndrzaveOpis;
	}
	public void setNndrzaveOpis(String nndrzaveOpis) {
		this.nndrzaveOpis = nndrzaveOpis;
	}
	
	@Column(name = "NNTIP_INTERNI_OPIS", updatable = false)
	public String getNntipInterniOpis() {
		return nntipInterniOpis;
	}
	public void setNntipInterniOpis(String nntipInterniOpis) {
		this.nntipInterniOpis = nntipInterniOpis;
	}
	
	@Column(name = "NNTIP_OPIS", updatable = false)
	public String getNntipOpis() {
		return nntipOpis;
	}
	public void setNntipOpis(String nntipOpis) {
		this.nntipOpis = nntipOpis;
	}
	
	@Column(name = "NNVRSKUP_INTERNI_OPIS", updatable = false)
	public String getNnvrskupInterniOpis() {
		return nnvrskupInterniOpis;
	}
	public void setNnvrskupInterniOpis(String nnvrskupInterniOpis) {
		this.nnvrskupInterniOpis = nnvrskupInterniOpis;
	}
	
	@Column(name = "NNVRSKUP_OPIS", updatable = false)
	public String getNnvrskupOpis() {
		return nnvrskupOpis;
	}
	public void setNnvrskupOpis(String nnvrskupOpis) {
		this.nnvrskupOpis = nnvrskupOpis;
	}
	
	// Target of the form's combo box. A selection changes only the in-memory value, because NTIP
	// is not updatable.
	@Column(name = "NTIP", updatable = false)
	public String getNtip() {
		return ntip;
	}
	public void setNtip(String ntip) {
		this.ntip = ntip;
	}
	
	@Column(name = "NZASTAVA", updatable = false)
	public String getNzastava() {
		return nzastava;
	}
	public void setNzastava(String nzastava) {
		this.nzastava = nzastava;
	}
	
	@Column(name = "OCISCENA", updatable = false)
	public String getOciscena() {
		return ociscena;
	}
	public void setOciscena(String ociscena) {
		this.ociscena = ociscena;
	}
	
	@Column(name = "PAYMENT_TYPE", updatable = false)
	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	
	@Column(name = "PLOVILA_IZVOR", updatable = false)
	public String getPlovilaIzvor() {
		return plovilaIzvor;
	}
	public void setPlovilaIzvor(String plovilaIzvor) {
		this.plovilaIzvor = plovilaIzvor;
	}
	
	@Column(name = "PLOVNO_DOVOLJENJE", updatable = false)
	public String getPlovnoDovoljenje() {
		return plovnoDovoljenje;
	}
	public void setPlovnoDovoljenje(String plovnoDovoljenje) {
		this.plovnoDovoljenje = plovnoDovoljenje;
	}
	
	@Column(name = "PODALJSA", updatable = false)
	public String getPodaljsa() {
		return podaljsa;
	}
	public void setPodaljsa(String podaljsa) {
		this.podaljsa = podaljsa;
	}
	
	@Column(name = "PODSTAVEK", updatable = false)
	public String getPodstavek() {
		return podstavek;
	}
	public void setPodstavek(String podstavek) {
		this.podstavek = podstavek;
	}
	
	// pogodbaOd and pogodbaDo fill the hidden-by-default table columns at positions 90 and 100.
	@Column(name = "POGODBA_DO", updatable = false)
	public LocalDate getPogodbaDo() {
		return pogodbaDo;
	}
	public void setPogodbaDo(LocalDate pogodbaDo) {
		this.pogodbaDo = pogodbaDo;
	}
	
	@Column(name = "POGODBA_OD", updatable = false)
	public LocalDate getPogodbaOd() {
		return pogodbaOd;
	}
	public void setPogodbaOd(LocalDate pogodbaOd) {
		this.pogodbaOd = pogodbaOd;
	}
	
	// pogodbeniObjektPriveza and pogodbenaNPriveza are shown at positions 70 and 80. The trenutni
	// pair is shown at 30 and 40, so the table can show two berth assignments side by side.
	@Column(name = "POGODBENA_N_PRIVEZA", updatable = false)
	public String getPogodbenaNPriveza() {
		return pogodbenaNPriveza;
	}
	public void setPogodbenaNPriveza(String pogodbenaNPriveza) {
		this.pogodbenaNPriveza = pogodbenaNPriveza;
	}
	
	@Column(name = "POGODBENI_OBJEKT_PRIVEZA", updatable = false)
	public String getPogodbeniObjektPriveza() {
		return pogodbeniObjektPriveza;
	}
	public void setPogodbeniObjektPriveza(String pogodbeniObjektPriveza) {
		this.pogodbeniObjektPriveza = pogodbeniObjektPriveza;
	}
	
	@Column(name = "POOBLASTILO_DO", updatable = false)
	public LocalDate getPooblastiloDo() {
		return pooblastiloDo;
	}
	public void setPooblastiloDo(LocalDate pooblastiloDo) {
		this.pooblastiloDo = pooblastiloDo;
	}
	
	@Column(name = "PROIZVAJALEC", updatable = false)
	public String getProizvajalec() {
		return proizvajalec;
	}
	public void setProizvajalec(String proizvajalec) {
		this.proizvajalec = proizvajalec;
	}
	
	@Column(name = "PROPULSION_TYPE", updatable = false)
	public String getPropulsionType() {
		return propulsionType;
	}
	public void setPropulsionType(String propulsionType) {
		this.propulsionType = propulsionType;
	}
	
	@Column(name = "PROVIZIJA", updatable = false)
	public BigDecimal getProvizija() {
		return provizija;
	}
	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}
	
	@Column(name = "PROVIZIJA_DELITEV", updatable = false)
	public BigDecimal getProvizijaDelitev() {
		return provizijaDelitev;
	}
	public void setProvizijaDelitev(BigDecimal provizijaDelitev) {
		this.provizijaDelitev = provizijaDelitev;
	}
	
	// Shown in the table at position 20 and editable as a text field in the form, though the form
	// edit does not reach REGISTRSKA_N on flush.
	@Column(name = "REGISTRSKA_N", updatable = false)
	public String getRegistrskaN() {
		return registrskaN;
	}
	public void setRegistrskaN(String registrskaN) {
		this.registrskaN = registrskaN;
	}
	
	@Column(name = "RFID", updatable = false)
	public String getRfid() {
		return rfid;
	}
	public void setRfid(String rfid) {
		this.rfid = rfid;
	}
	
	@Column(name = "RFIDSIGNAL", updatable = false)
	public Long getRfidsignal() {
		return rfidsignal;
	}
	public void setRfidsignal(Long rfidsignal) {
		this.rfidsignal = rfidsignal;
	}
	
	@Column(name = "SIRINA", updatable = false)
	public BigDecimal getSirina() {
		return sirina;
	}
	public void setSirina(BigDecimal sirina) {
		this.sirina = sirina;
	}
	
	@Column(name = "ST_POTNIKOV", updatable = false)
	public Integer getStPotnikov() {
		return stPotnikov;
	}
	public void setStPotnikov(Integer stPotnikov) {
		this.stPotnikov = stPotnikov;
	}
	
	@Column(name = "ST_UR_MOTORJA", updatable = false)
	public Integer getStUrMotorja() {
		return stUrMotorja;
	}
	public void setStUrMotorja(Integer stUrMotorja) {
		this.stUrMotorja = stUrMotorja;
	}
	
	@Column(name = "STEVILO_KABIN", updatable = false)
	public Integer getSteviloKabin() {
		return steviloKabin;
	}
	public void setSteviloKabin(Integer steviloKabin) {
		this.steviloKabin = steviloKabin;
	}
	
	@Column(name = "STEVILO_LEZISC", updatable = false)
	public String getSteviloLezisc() {
		return steviloLezisc;
	}
	public void setSteviloLezisc(String steviloLezisc) {
		this.steviloLezisc = steviloLezisc;
	}
	
	@Column(name = "NNLEZISCA_OPIS", updatable = false)
	public String getNnleziscaOpis() {
		return nnleziscaOpis;
	}
	public void setNnleziscaOpis(String nnleziscaOpis) {
		this.nnleziscaOpis = nnleziscaOpis;
	}
	
	@Column(name = "STEVILO_MOTORJEV", updatable = false)
	public Long getSteviloMotorjev() {
		return steviloMotorjev;
	}
	public void setSteviloMotorjev(Long steviloMotorjev) {
		this.steviloMotorjev = steviloMotorjev;
	}
	
	@Column(name = "STORITVE", updatable = false)
	public BigDecimal getStoritve() {
		return storitve;
	}
	public void setStoritve(BigDecimal storitve) {
		this.storitve = storitve;
	}
	
	@Column(name = "SUPER_STRUCTURE", updatable = false)
	public BigDecimal getSuperStructure() {
		return superStructure;
	}
	public void setSuperStructure(BigDecimal superStructure) {
		this.superStructure = superStructure;
	}
	
	@Column(name = "SURFACE", updatable = false)
	public BigDecimal getSurface() {
		return surface;
	}
	public void setSurface(BigDecimal surface) {
		this.surface = surface;
	}
	
	@Column(name = "TEZA", updatable = false)
	public BigDecimal getTeza() {
		return teza;
	}
	public void setTeza(BigDecimal teza) {
		this.teza = teza;
	}
	
	@Column(name = "TIP_MOTORJA", updatable = false)
	public String getTipMotorja() {
		return tipMotorja;
	}
	public void setTipMotorja(String tipMotorja) {
		this.tipMotorja = tipMotorja;
	}
	
	@Column(name = "TIP_PLOVILA", updatable = false)
	public String getTipPlovila() {
		return tipPlovila;
	}
	public void setTipPlovila(String tipPlovila) {
		this.tipPlovila = tipPlovila;
	}
	
	@Column(name = "TOP_SIDES", updatable = false)
	public BigDecimal getTopSides() {
		return topSides;
	}
	public void setTopSides(BigDecimal topSides) {
		this.topSides = topSides;
	}
	
	@Column(name = "TRENUTNA_N_PRIVEZA", updatable = false)
	public String getTrenutnaNPriveza() {
		return trenutnaNPriveza;
	}
	public void setTrenutnaNPriveza(String trenutnaNPriveza) {
		this.trenutnaNPriveza = trenutnaNPriveza;
	}
	
	@Column(name = "TRENUTNI_OBJEKT_PRIVEZA", updatable = false)
	public String getTrenutniObjektPriveza() {
		return trenutniObjektPriveza;
	}
	public void setTrenutniObjektPriveza(String trenutniObjektPriveza) {
		this.trenutniObjektPriveza = trenutniObjektPriveza;
	}
	
	// trenutnoOd and trenutnoDo keep the time of day and fill the hidden-by-default table columns
	// at positions 50 and 60.
	@Column(name = "TRENUTNO_DO", updatable = false)
	public LocalDateTime getTrenutnoDo() {
		return trenutnoDo;
	}
	public void setTrenutnoDo(LocalDateTime trenutnoDo) {
		this.trenutnoDo = trenutnoDo;
	}
	
	@Column(name = "TRENUTNO_OD", updatable = false)
	public LocalDateTime getTrenutnoOd() {
		return trenutnoOd;
	}
	public void setTrenutnoOd(LocalDateTime trenutnoOd) {
		this.trenutnoOd = trenutnoOd;
	}
	
	@Column(name = "UNDERWATER_HULL", updatable = false)
	public BigDecimal getUnderwaterHull() {
		return underwaterHull;
	}
	public void setUnderwaterHull(BigDecimal underwaterHull) {
		this.underwaterHull = underwaterHull;
	}
	
	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}
	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	@Column(name = "USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
		return userSpremembe;
	}
	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}
	
	@Column(name = "VALUTA", updatable = false)
	public String getValuta() {
		return valuta;
	}
	public void setValuta(String valuta) {
		this.valuta = valuta;
	}
	
	@Column(name = "VALUTA_ZAVAROVALNE_VSOTE", updatable = false)
	public String getValutaZavarovalneVsote() {
		return valutaZavarovalneVsote;
	}
	public void setValutaZavarovalneVsote(String valutaZavarovalneVsote) {
		this.valutaZavarovalneVsote = valutaZavarovalneVsote;
	}
	
	@Column(name = "VISINA", updatable = false)
	public BigDecimal getVisina() {
		return visina;
	}
	public void setVisina(BigDecimal visina) {
		this.visina = visina;
	}
	
	@Column(name = "VPIS_LIST_DO", updatable = false)
	public LocalDate getVpisListDo() {
		return vpisListDo;
	}
	public void setVpisListDo(LocalDate vpisListDo) {
		this.vpisListDo = vpisListDo;
	}
	
	@Column(name = "VREDNOST", updatable = false)
	public BigDecimal getVrednost() {
		return vrednost;
	}
	public void setVrednost(BigDecimal vrednost) {
		this.vrednost = vrednost;
	}

	@Column(name = "VRSKUP", updatable = false)
	public String getVrskup() {
		return vrskup;
	}
	public void setVrskup(String vrskup) {
		this.vrskup = vrskup;
	}
	
	// The only mapped column without updatable = false, so it is the one change a flush writes
	// back. If the only change to a managed boat is zavarovalnaVsota going from 1000 to 1200, the
	// UPDATE sets only ZAVAROVALNA_VSOTA.
	@Column(name = "ZAVAROVALNA_VSOTA")
	public BigDecimal getZavarovalnaVsota() {
		return zavarovalnaVsota;
	}
	public void setZavarovalnaVsota(BigDecimal zavarovalnaVsota) {
		this.zavarovalnaVsota = zavarovalnaVsota;
	}
	
	@Column(name = "ZAVAROVALNICA", updatable = false)
	public String getZavarovalnica() {
		return zavarovalnica;
	}
	public void setZavarovalnica(String zavarovalnica) {
		this.zavarovalnica = zavarovalnica;
	}
	
	@Column(name = "ZAVAROVANO_DO", updatable = false)
	public LocalDate getZavarovanoDo() {
		return zavarovanoDo;
	}
	public void setZavarovanoDo(LocalDate zavarovanoDo) {
		this.zavarovanoDo = zavarovanoDo;
	}
	
	// Compared with 'Y' in the fast check-in query. Setting it here does not change what that
	// query sees, because the column is not updatable.
	@Column(name = "ON_TEMPORARY_EXIT", updatable = false)
	public String getOnTemporaryExit() {
		return onTemporaryExit;
	}
	public void setOnTemporaryExit(String onTemporaryExit) {
		this.onTemporaryExit = onTemporaryExit;
	}
	
	// Compared with 'Y' in the on-berths and fast check-out queries. The form check box uses
	// inMarinaActual instead of this property.
	@Column(name = "IN_MARINA", updatable = false)
	public String getInMarina() {
		return inMarina;
	}
	public void setInMarina(String inMarina) {
		this.inMarina = inMarina;
	}
	
	// Matched against :idPrivezList in the on-berths query. A null value never matches an IN list,
	// so a boat without a value here is never returned by that query.
	@Column(name = "TRENUTNI_ID_PRIVEZA", updatable = false)
	public Long getTrenutniIdPriveza() {
		return trenutniIdPriveza;
	}
	public void setTrenutniIdPriveza(Long trenutniIdPriveza) {
		this.trenutniIdPriveza = trenutniIdPriveza;
	}
	
	// Mapped read-only column. No code in this class connects it to charterLocationCanBeEmpty.
	@Column(name = "CHARTER_NNLOCATION_ID", updatable = false)
	public Long getCharterNnlocationId() {
		return charterNnlocationId;
	}
	public void setCharterNnlocationId(Long charterNnlocationId) {
		this.charterNnlocationId = charterNnlocationId;
	}
	
	@Column(name = "FUEL_TYPE", updatable = false)
	public String getFuelType() {
		return fuelType;
	}
	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}
	
	// fuelTypeOpis is read from its own column; nothing here derives it from fuelType.
	@Column(name = "FUEL_TYPE_OPIS", updatable = false)
	public String getFuelTypeOpis() {
		return fuelTypeOpis;
	}
	public void setFuelTypeOpis(String fuelTypeOpis) {
		this.fuelTypeOpis = fuelTypeOpis;
	}
	
	// modelOpis is read from its own column and is independent of model.
	@Column(name = "MODEL_OPIS", updatable = false)
	public String getModelOpis() {
		return modelOpis;
	}
	public void setModelOpis(String modelOpis) {
		this.modelOpis = modelOpis;
	}
	
	
	
	// Not backed by any column: it is null until code sets it, and its value is lost when the row
	// is loaded again.
	@Transient
	public Boolean getActiveContract() {
		return activeContract;
	}
	public void setActiveContract(Boolean activeContract) {
		this.activeContract = activeContract;
	}
	
	// Not mapped. A value set here exists only on this instance and does not replace ime in
	// queries or sorting.
	@Transient
	public String getCustomName() {
		return customName;
	}
	public void setCustomName(String customName) {
		this.customName = customName;
	}
	
	// Bound by the form's second check box, which uses "Y" and "N". It is not persisted, so it is
	// null after a reload.
	@Transient
	public String getInMarinaActual() {
		return inMarinaActual;
	}
	public void setInMarinaActual(String inMarinaActual) {
		this.inMarinaActual = inMarinaActual;
	}
	
	// The named query getAllByIdList takes its list through the :idList parameter. Filling this
	// property does not feed that query unless a caller binds it explicitly.
	@Transient
	public List<Long> getIdList() {
		return idList;
	}
	public void setIdList(List<Long> idList) {
		this.idList = idList;
	}

	// Kept only in memory; no query in this class reads an exclusion list.
	@Transient
	public List<Long> getIdExcludeList() {
		return idExcludeList;
	}
	public void setIdExcludeList(List<Long> idExcludeList) {
		this.idExcludeList = idExcludeList;
	}
	// Uses the JavaBeans isX form because the type is primitive boolean. An unset filter reads as
	// false.
	@Transient
	public boolean isFreeCharterFilter() {
		return freeCharterFilter;
	}
	public void setFreeCharterFilter(boolean freeCharterFilter) {
		this.freeCharterFilter = freeCharterFilter;
	}
	// dateFromFilter and dateToFilter are set independently. Nothing here checks that the start
	// precedes the end, and either may be null.
	@Transient
	public LocalDateTime getDateFromFilter() {
		return dateFromFilter;
	}
	public void setDateFromFilter(LocalDateTime dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}
	// The end of the filter range, kept only in memory alongside dateFromFilter.
	@Transient
	public LocalDateTime getDateToFilter() {
		return dateToFilter;
	}
	public void setDateToFilter(LocalDateTime dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	// isX accessor for a primitive flag that reads false until a caller sets it.
	@Transient
	public boolean isLoadBoatPhotoData() {
		return loadBoatPhotoData;
	}
	public void setLoadBoatPhotoData(boolean loadBoatPhotoData) {
		this.loadBoatPhotoData = loadBoatPhotoData;
	}
	// JPA never fills this property. Whatever code sets it is also responsible for keeping it
	// consistent with loadBoatPhotoData.
	@Transient
	public FileByteData getBoatPhotoData() {
		return boatPhotoData;
	}
	public void setBoatPhotoData(FileByteData boatPhotoData) {
		this.boatPhotoData = boatPhotoData;
	}
	
	// Holds an MDeNa reference in memory only; JPA neither loads nor stores it.
	@Transient
	public MDeNa getOffer() {
		return offer;
	}
	public void setOffer(MDeNa offer) {
		this.offer = offer;
	}
	
	// Boxed, so a caller can leave it null, which is distinct from an explicit false. No code in
	// this class reads it.
	@Transient
	public Boolean getCharterLocationCanBeEmpty() {
		return charterLocationCanBeEmpty;
	}
	public void setCharterLocationCanBeEmpty(Boolean charterLocationCanBeEmpty) {
		this.charterLocationCanBeEmpty = charterLocationCanBeEmpty;
	}
}
