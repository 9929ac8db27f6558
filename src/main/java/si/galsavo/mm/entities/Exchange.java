/*
 * JPA entity for one row of the EXCHANGE table, holding identifiers, register and journal numbers,
 * dates, customer data and money amounts, mapped through its getters. The named queries serve
 * register closings: the update queries set a closing number, or a closing record id, on every row
 * of one register dated on or before a date that has not yet been included in that kind of
 * closing. Each update query has a variant that also filters by location. The MIN queries find the
 * oldest row still lacking NTabaka. The transient members carry form input and closing options
 * that are never stored.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

/**
 * Entiteta, ki predstavlja zapis v tabelo exchange. 
 */
@Entity
@Table(name = "EXCHANGE")
@NamedQueries({
	// Loads every row linked to one idSaldkont; a row whose idSaldkont is null never matches the
	// equality test.
	@NamedQuery(name = Exchange.QUERY_NAME_GET_ALL_BY_ID_SALDKONT, query = "SELECT E FROM Exchange E WHERE E.idSaldkont = :idSaldkont"),
	
	//queries for closings
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_FOR_CASH_REGISTER_CLOSE, query = "UPDATE Exchange E SET E.NIzmene = :nIzmene WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NIzmene IS NULL"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_FOR_CASH_REGISTER_CLOSE_BY_LOCATION, query = "UPDATE Exchange E SET E.NIzmene = :nIzmene WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NIzmene IS NULL AND E.nnlocationId = :nnlocationId"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_FOR_CARDS_CLOSE, query = "UPDATE Exchange E SET E.NObracunaKartic = :nObracunaKartic WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NObracunaKartic IS NULL"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_FOR_CARDS_CLOSE_BY_LOCATION, query = "UPDATE Exchange E SET E.NObracunaKartic = :nObracunaKartic WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NObracunaKartic IS NULL AND E.nnlocationId = :nnlocationId"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_FOR_EXCHANGE_CLOSE, query = "UPDATE Exchange E SET E.NTabaka = :nTabaka WHERE E.NBlagajne = :nblagajne"
			+ " AND E.datum <= :date  AND E.NTabaka IS NULL"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_FOR_EXCHANGE_CLOSE_BY_LOCATION, query = "UPDATE Exchange E SET E.NTabaka = :nTabaka WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NTabaka IS NULL AND E.nnlocationId = :nnlocationId"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_ID_FOR_CASH_REGISTER_CLOSE, query = "UPDATE Exchange E SET E.idRegisterClose = :id WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NIzmene IS NULL"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_ID_FOR_CASH_REGISTER_CLOSE_BY_LOCATION, query = "UPDATE Exchange E SET E.idRegisterClose = :id WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NIzmene IS NULL AND E.nnlocationId = :nnlocationId"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_ID_FOR_CARDS_CLOSE, query = "UPDATE Exchange E SET E.idCardsClose = :id WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NObracunaKartic IS NULL"),
	@NamedQuery(name = Exchange.QUERY_NAME_UPDATE_ALL_ID_FOR_CARDS_CLOSE_BY_LOCATION, query = "UPDATE Exchange E SET E.idCardsClose = :id WHERE E.NBlagajne = :nblagajne "
			+ " AND E.datum <= :date AND E.NObracunaKartic IS NULL AND E.nnlocationId = :nnlocationId"),
	@NamedQuery(name = Exchange.QUERY_NAME_GET_MIN_NOT_CLOSED_TRANSACTION, query = "SELECT MIN(E.id) FROM Exchange E WHERE E.NBlagajne = :nblagajne "
			+ " AND E.NTabaka IS NULL AND E.id <> :id"),
	@NamedQuery(name = Exchange.QUERY_NAME_GET_MIN_NOT_CLOSED_TRANSACTION_BY_LOCATION, query = "SELECT MIN(E.id) FROM Exchange E WHERE E.NBlagajne = :nblagajne "
			+ " AND E.NTabaka IS NULL AND E.nnlocationId = :nnlocationId AND E.id <> :id"),
	@NamedQuery(name = Exchange.QUERY_NAME_GET_MIN_NOT_CLOSED_TRANSACTION_LIST, query = "SELECT MIN(E.id) FROM Exchange E WHERE E.NBlagajne = :nblagajne "
			+ " AND E.NTabaka IS NULL AND E.id NOT IN :idlist"),
	@NamedQuery(name = Exchange.QUERY_NAME_GET_MIN_NOT_CLOSED_TRANSACTION_LIST_BY_LOCATION, query = "SELECT MIN(E.id) FROM Exchange E WHERE E.NBlagajne = :nblagajne "
			+ " AND E.NTabaka IS NULL AND E.nnlocationId = :nnlocationId AND E.id NOT IN :idlist") })

@FormPropertiesSets(
formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Exchange.CLOSE_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Exchange.N_BLAGAJNE, captionKey = "REGISTER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Exchange.FLOAT_AMOUNT, captionKey = "FLOAT_AMOUNT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Exchange.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id")
		})
})
public class Exchange implements Serializable {

	// Needed because the entity implements Serializable; changing it makes previously serialized
	// instances unreadable.
	private static final long serialVersionUID = 1L;

	// Each query-name constant is also the name in its @NamedQuery, so callers and annotations
	// cannot drift apart.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "Exchange.getAllByIdSaldkont";
	
	// Each of these three queries sets one closing counter (NIzmene, NObracunaKartic or NTabaka)
	// on rows of register :nblagajne with datum <= :date whose counter is still null. Rows already
	// set stay untouched, so running a query twice with a new number changes nothing the second
	// time.
	public static final String QUERY_NAME_UPDATE_ALL_FOR_CASH_REGISTER_CLOSE = "Exchange.updateAllForCashRegisterClose";
	public static final String QUERY_NAME_UPDATE_ALL_FOR_CARDS_CLOSE = "Exchange.updateAllForCardsClose";
	public static final String QUERY_NAME_UPDATE_ALL_FOR_EXCHANGE_CLOSE = "Exchange.updateAllForExchangeClose";
	
	public static final String QUERY_NAME_UPDATE_ALL_FOR_CASH_REGISTER_CLOSE_BY_LOCATION = "Exchange.updateAllForCashRegisterCloseByLocation";
	public static final String QUERY_NAME_UPDATE_ALL_FOR_CARDS_CLOSE_BY_LOCATION = "Exchange.updateAllForCardsCloseByLocation";
	public static final String QUERY_NAME_UPDATE_ALL_FOR_EXCHANGE_CLOSE_BY_LOCATION = "Exchange.updateAllForExchangeCloseByLocation";
	
	// These set idRegisterClose or idCardsClose but select on NIzmene or NObracunaKartic IS NULL.
	// They must run before the matching counter update for the same closing. If the counter is set
	// first, no row still has a null counter and the id update changes zero rows.
	public static final String QUERY_NAME_UPDATE_ALL_ID_FOR_CASH_REGISTER_CLOSE = "Exchange.updateAllIdForCashRegisterClose";
	public static final String QUERY_NAME_UPDATE_ALL_ID_FOR_CARDS_CLOSE = "Exchange.updateAllIdForCardsClose";
	
	public static final String QUERY_NAME_UPDATE_ALL_ID_FOR_CASH_REGISTER_CLOSE_BY_LOCATION = "Exchange.updateAllIdForCashRegisterCloseByLocation";
	public static final String QUERY_NAME_UPDATE_ALL_ID_FOR_CARDS_CLOSE_BY_LOCATION = "Exchange.updateAllIdForCardsCloseByLocation";
	
	// Returns the smallest id among register rows with NTabaka still null, skipping :id. Because
	// MIN over no rows yields null, the caller gets null once every other row is closed. Example:
	// open ids 7, 9 and 12 with :id = 7 give 9.
	public static final String QUERY_NAME_GET_MIN_NOT_CLOSED_TRANSACTION = "Exchange.getMinNotClosedTransaction";
	// Same search as the single-id form, but skips every id in the :idlist collection parameter.
	public static final String QUERY_NAME_GET_MIN_NOT_CLOSED_TRANSACTION_LIST = "Exchange.getMinNotClosedTransactionList";
	
	public static final String QUERY_NAME_GET_MIN_NOT_CLOSED_TRANSACTION_BY_LOCATION = "Exchange.getMinNotClosedTransactionByLocation";
	public static final String QUERY_NAME_GET_MIN_NOT_CLOSED_TRANSACTION_LIST_BY_LOCATION = "Exchange.getMinNotClosedTransactionListByLocation";

	// Property-name constants used in form annotations and in code that addresses properties by
	// name. Because mapping goes through the getters, each value must equal the bean name the
	// getter yields. For example, getNBlagajne keeps its leading capitals and yields "NBlagajne",
	// which is the same spelling the JPQL above uses.
	public static final String ID = "id";
	public static final String ID_KUPCA = "idKupca";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String IDTRANSDET = "idtransdet";
	public static final String N_BLAGAJNE = "NBlagajne";
	public static final String N_DNEVNIKA = "NDnevnika";
	public static final String N_IZMENE = "NIzmene";
	public static final String N_LISTICA = "NListica";
	public static final String N_OBRACUNA_KARTIC = "NObracunaKartic";
	public static final String N_ODVODA = "NOdvoda";
	public static final String N_TABAKA = "NTabaka";
	public static final String STTABAKA = "sttabaka";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String CAS = "cas";
	public static final String DAVCNA_STEVILKA = "davcnaStevilka";
	public static final String IME = "ime";
	public static final String KOMENTAR = "komentar";
	public static final String KONSTA = "konsta";
	public static final String KRAJ = "kraj";
	public static final String NASLOV = "naslov";
	public static final String NDRZAVA = "ndrzava";
	public static final String NEREZIDENT = "nerezident";
	public static final String NNDELAVC = "nndelavc";
	public static final String POSTA = "posta";
	public static final String PRIIMEK = "priimek";
	public static final String SIFRA_ODKUPA = "sifraOdkupa";
	public static final String STATUS = "status";
	public static final String STORNO = "storno";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";

	public static final String N_DOKUMENTA = "NDokumenta";
	public static final String N_RACUNA = "NRacuna";
	public static final String IZPLACANO = "izplacano";
	public static final String ZA_PLACILO = "zaPlacilo";
	public static final String ZAMENJANO = "zamenjano";
	public static final String PROVIZIJA = "provizija";
	
	// These three names are the properties bound in the "default" form set, so renaming a getter
	// breaks that form binding.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CLOSE_DATE = "closeDate";
	public static final String FLOAT_AMOUNT = "floatAmount";

	// Because @Id sits on getId, JPA uses property access: it reads and writes these fields only
	// through the getters and setters, and field annotations here would be ignored.
	private Long id; //PK
	private Long idKupca;
	private Long idSaldkont;
	private Long idtransdet;
	private Integer NBlagajne;
	private Integer NDnevnika;
	// NIzmene, NObracunaKartic and NTabaka stay null until the matching closing's update query
	// sets them, and the closing queries treat null as not yet closed.
	private Integer NIzmene;
	private Long NListica;
	private Integer NObracunaKartic;
	private Integer NOdvoda;
	private Integer NTabaka;
	private Integer sttabaka;
	// Stored as a DATE (see its getter), so the closing queries compare datum <= :date by day.
	private Date datum;
	private Date datumKreiranja;
	private Date datumSpremembe;
	private String cas;
	private String davcnaStevilka;
	private String ime;
	private String komentar;
	private String konsta;
	private String kraj;
	private String naslov;
	private String ndrzava;
	private String nerezident;
	private String nndelavc;
	private String posta;
	private String priimek;
	private String sifraOdkupa;
	private String status;
	private String storno;
	private String userKreiranja;
	private String userSpremembe;

	private String NDokumenta;
	private String NRacuna;
	private BigDecimal izplacano;
	private BigDecimal zaPlacilo;
	private BigDecimal zamenjano;
	private BigDecimal provizija;

	// Used by the BY_LOCATION query variants. A row whose nnlocationId is null never equals
	// :nnlocationId, so those variants skip it.
	private Long nnlocationId;
	// Set only by the UPDATE_ALL_ID queries or the setter; neither constructor fills these two
	// fields.
	private Long idRegisterClose;
	private Long idCardsClose;
	
	// transient values
	private LocalDate closeDate;
	// Chooses the closure kind for a closing request; left null unless set explicitly.
	private ClosureType closureType;
	// The no-arg constructor sets this to false, but both other constructors leave it null, so
	// callers of getIsFbClosure must allow for null.
	private Boolean isFbClosure;
	private BigDecimal floatAmount;
	// A primitive, so it is false on every new instance until set.
	private boolean touchMode;
	
	// Maps closing kinds to their code strings. UNKNOWN is the fallback, and its own code
	// "UNKNOWN" also resolves to it.
	public enum CloseCounterType {
		UNKNOWN("UNKNOWN"), 
		CASH_REGISTER_CLOSE("ZakljucekBlagajne"), 
		CARDS_CLOSE("ZakljucekKartic"), 
		EXCHANGE_CLOSE("ZakljucekMenjalnice");

		private final String code;

		private CloseCounterType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code matches by
		 * StringUtils.areTrimmedStrEql. If nothing matches, it returns UNKNOWN instead of null or
		 * an exception.
		 */
		public static CloseCounterType fromCode(String code) {
			for (CloseCounterType type : values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// Carries no code strings, unlike the counter enums; it is only compared by identity.
	public enum ClosureType {
		UNKNOWN, CASH_REGISTER_CLOSURE, CARDS_CLOSURE;
	
		/**
		 * True only for CASH_REGISTER_CLOSURE. UNKNOWN answers false to both predicates.
		 */
		public boolean isCashRegisterClosure() {
			if (this == ClosureType.CASH_REGISTER_CLOSURE) {
				return true;
			}
			return false;
		}
		
		public boolean isCardsClosure() {
			if (this == ClosureType.CARDS_CLOSURE) {
				return true;
			}
			return false;
		}
	}
	
	// Maps opening-balance kinds to code strings, using the same UNKNOWN fallback as
	// CloseCounterType.
	public enum StartupValueCounterType {
		UNKNOWN("UNKNOWN"), 
		EXCHANGE_STARTUP("BlagajnaZacStanjeVal"), 
		FOREIGN_STARTUP("BlagajnaZacStanjeValTuj"), 
		DOMESTIC_STARTUP("BlagajnaZacStanje");

		private final String code;

		private StartupValueCounterType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Same lookup as CloseCounterType.fromCode: the first trimmed match in declaration order
		 * wins, else UNKNOWN.
		 */
		public static StartupValueCounterType fromCode(String code) {
			for (StartupValueCounterType type : values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	
	// The no-argument constructor JPA needs to create instances; it is also the only constructor
	// that sets isFbClosure to false.
	public Exchange() {
		super();
		setIsFbClosure(false);
	}

	// Copies a row into a new unsaved instance. Passing null as the id lets the sequence assign a
	// fresh key on persist. The closing counters and nnlocationId are copied, but idRegisterClose,
	// idCardsClose and every transient value are not. Date and BigDecimal values are shared by
	// reference, because the getters return the fields directly, so changing a Date through one
	// instance also changes it in the copy.
	public Exchange(Exchange exchange) {
		this(null, exchange.getIdKupca(), exchange.getIdSaldkont(), exchange.getIdtransdet(), exchange.getNBlagajne(), exchange.getNDnevnika(), exchange.getNIzmene(), exchange.getNListica(),
				exchange.getNObracunaKartic(), exchange.getNOdvoda(), exchange.getNTabaka(), exchange.getSttabaka(), exchange.getDatum(), exchange.getDatumKreiranja(), exchange.getDatumSpremembe(),
				exchange.getCas(), exchange.getDavcnaStevilka(), exchange.getIme(), exchange.getKomentar(), exchange.getKonsta(), exchange.getKraj(), exchange.getNaslov(), exchange.getNdrzava(),
				exchange.getNerezident(), exchange.getNndelavc(), exchange.getPosta(), exchange.getPriimek(), exchange.getSifraOdkupa(), exchange.getStatus(), exchange.getStorno(),
				exchange.getUserKreiranja(), exchange.getUserSpremembe(), exchange.getNDokumenta(), exchange.getNRacuna(), exchange.getIzplacano(), exchange.getZaPlacilo(), exchange.getZamenjano(),
				exchange.getProvizija(), exchange.getNnlocationId());
	}

	// Assigns all 39 parameters in the order given. Because many neighbours share a type (several
	// Integers, many Strings), swapping two arguments compiles silently. The close ids and
	// transient members stay at their defaults, and isFbClosure stays null.
	public Exchange(Long id, Long idKupca, Long idSaldkont, Long idtransdet, Integer NBlagajne, Integer NDnevnika, Integer NIzmene, Long NListica, Integer NObracunaKartic, Integer NOdvoda,
			Integer NTabaka, Integer sttabaka, Date datum, Date datumKreiranja, Date datumSpremembe, String cas, String davcnaStevilka, String ime, String komentar, String konsta, String kraj,
			String naslov, String ndrzava, String nerezident, String nndelavc, String posta, String priimek, String sifraOdkupa, String status, String storno, String userKreiranja,
			String userSpremembe, String NDokumenta, String NRacuna, BigDecimal izplacano, BigDecimal zaPlacilo, BigDecimal zamenjano, BigDecimal provizija, Long nnlocationId) {
		super();
		this.id = id;
		this.idKupca = idKupca;
		this.idSaldkont = idSaldkont;
		this.idtransdet = idtransdet;
		this.NBlagajne = NBlagajne;
		this.NDnevnika = NDnevnika;
		this.NIzmene = NIzmene;
		this.NListica = NListica;
		this.NObracunaKartic = NObracunaKartic;
		this.NOdvoda = NOdvoda;
		this.NTabaka = NTabaka;
		this.sttabaka = sttabaka;
		this.datum = datum;
		this.datumKreiranja = datumKreiranja;
		this.datumSpremembe = datumSpremembe;
		this.cas = cas;
		this.davcnaStevilka = davcnaStevilka;
		this.ime = ime;
		this.komentar = komentar;
		this.konsta = konsta;
		this.kraj = kraj;
		this.naslov = naslov;
		this.ndrzava = ndrzava;
		this.nerezident = nerezident;
		this.nndelavc = nndelavc;
		this.posta = posta;
		this.priimek = priimek;
		this.sifraOdkupa = sifraOdkupa;
		this.status = status;
		this.storno = storno;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.NDokumenta = NDokumenta;
		this.NRacuna = NRacuna;
		this.izplacano = izplacano;
		this.zaPlacilo = zaPlacilo;
		this.zamenjano = zamenjano;
		this.provizija = provizija;
		this.nnlocationId = nnlocationId;
	}

	// With allocationSize 1, each insert takes the next EXCHANGE_SEQ value with no block held in
	// memory, so a database sequence incrementing by more than one would not line up.
	@Id
	@SequenceGenerator(name = "EXCHANGE_ID_GENERATOR", sequenceName = "EXCHANGE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EXCHANGE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCas() {
		return cas;
	}

	public void setCas(String cas) {
		this.cas = cas;
	}

	// TemporalType.DATE drops the time of day on storage, so a datum set at 15:30 is read back at
	// midnight of that day.
	@Temporal(TemporalType.DATE)
	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	// Both audit dates keep the full timestamp, unlike datum.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_KREIRANJA")
	public Date getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATUM_SPREMEMBE")
	public Date getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(Date datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "DAVCNA_STEVILKA")
	public String getDavcnaStevilka() {
		return davcnaStevilka;
	}

	public void setDavcnaStevilka(String davcnaStevilka) {
		this.davcnaStevilka = davcnaStevilka;
	}

	@Column(name = "ID_KUPCA")
	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	public Long getIdtransdet() {
		return idtransdet;
	}

	public void setIdtransdet(Long idtransdet) {
		this.idtransdet = idtransdet;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public BigDecimal getIzplacano() {
		return izplacano;
	}

	public void setIzplacano(BigDecimal izplacano) {
		this.izplacano = izplacano;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getKonsta() {
		return konsta;
	}

	public void setKonsta(String konsta) {
		this.konsta = konsta;
	}

	public String getKraj() {
		return kraj;
	}

	public void setKraj(String kraj) {
		this.kraj = kraj;
	}

	// The register number that every closing and MIN query filters on.
	@Column(name = "N_BLAGAJNE")
	public Integer getNBlagajne() {
		return NBlagajne;
	}

	public void setNBlagajne(Integer nBlagajne) {
		NBlagajne = nBlagajne;
	}

	@Column(name = "N_DNEVNIKA")
	public Integer getNDnevnika() {
		return NDnevnika;
	}

	public void setNDnevnika(Integer nDnevnika) {
		NDnevnika = nDnevnika;
	}

	@Column(name = "N_DOKUMENTA")
	public String getNDokumenta() {
		return NDokumenta;
	}

	public void setNDokumenta(String nDokumenta) {
		NDokumenta = nDokumenta;
	}

	// Null until a cash register closing sets it via UPDATE_ALL_FOR_CASH_REGISTER_CLOSE.
	@Column(name = "N_IZMENE")
	public Integer getNIzmene() {
		return NIzmene;
	}

	public void setNIzmene(Integer nIzmene) {
		NIzmene = nIzmene;
	}

	@Column(name = "N_LISTICA")
	public Long getNListica() {
		return NListica;
	}

	public void setNListica(Long nListica) {
		NListica = nListica;
	}

	// Null until a cards closing sets it via UPDATE_ALL_FOR_CARDS_CLOSE.
	@Column(name = "N_OBRACUNA_KARTIC")
	public Integer getNObracunaKartic() {
		return NObracunaKartic;
	}

	public void setNObracunaKartic(Integer nObracunaKartic) {
		NObracunaKartic = nObracunaKartic;
	}

	@Column(name = "N_ODVODA")
	public Integer getNOdvoda() {
		return NOdvoda;
	}

	public void setNOdvoda(Integer nOdvoda) {
		NOdvoda = nOdvoda;
	}

	@Column(name = "N_RACUNA")
	public String getNRacuna() {
		return NRacuna;
	}

	public void setNRacuna(String nRacuna) {
		NRacuna = nRacuna;
	}

	// Null until an exchange closing sets it, and the MIN queries look for rows where it is still
	// null.
	@Column(name = "N_TABAKA")
	public Integer getNTabaka() {
		return NTabaka;
	}

	public void setNTabaka(Integer nTabaka) {
		NTabaka = nTabaka;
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

	public String getNerezident() {
		return nerezident;
	}

	public void setNerezident(String nerezident) {
		this.nerezident = nerezident;
	}

	public String getNndelavc() {
		return nndelavc;
	}

	public void setNndelavc(String nndelavc) {
		this.nndelavc = nndelavc;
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

	public BigDecimal getProvizija() {
		return provizija;
	}

	public void setProvizija(BigDecimal provizija) {
		this.provizija = provizija;
	}

	// Also exposed to the form as a combo box bound to Nnlocation by its id.
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "SIFRA_ODKUPA")
	public String getSifraOdkupa() {
		return sifraOdkupa;
	}

	public void setSifraOdkupa(String sifraOdkupa) {
		this.sifraOdkupa = sifraOdkupa;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStorno() {
		return storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	public Integer getSttabaka() {
		return sttabaka;
	}

	public void setSttabaka(Integer sttabaka) {
		this.sttabaka = sttabaka;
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

	@Column(name = "ZA_PLACILO")
	public BigDecimal getZaPlacilo() {
		return zaPlacilo;
	}

	public void setZaPlacilo(BigDecimal zaPlacilo) {
		this.zaPlacilo = zaPlacilo;
	}

	public BigDecimal getZamenjano() {
		return zamenjano;
	}

	public void setZamenjano(BigDecimal zamenjano) {
		this.zamenjano = zamenjano;
	}

	// Written in bulk by the UPDATE_ALL_ID_FOR_CASH_REGISTER_CLOSE queries.
	@Column(name = "ID_REGISTER_CLOSE")
	public Long getIdRegisterClose() {
		return idRegisterClose;
	}

	public void setIdRegisterClose(Long idRegisterClose) {
		this.idRegisterClose = idRegisterClose;
	}

	// Written in bulk by the UPDATE_ALL_ID_FOR_CARDS_CLOSE queries.
	@Column(name = "ID_CARDS_CLOSE")
	public Long getIdCardsClose() {
		return idCardsClose;
	}

	public void setIdCardsClose(Long idCardsClose) {
		this.idCardsClose = idCardsClose;
	}
	
	// @Transient is needed on each getter under property access. Without it JPA would try to map a
	// CLOSE_DATE column.
	@Transient
	public LocalDate getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(LocalDate closeDate) {
		this.closeDate = closeDate;
	}
	
	@Transient
	public ClosureType getClosureType() {
		return closureType;
	}

	public void setClosureType(ClosureType closureType) {
		this.closureType = closureType;
	}

	// Returns the wrapper type, which may be null when the instance did not come from the no-arg
	// constructor.
	@Transient
	public Boolean getIsFbClosure() {
		return isFbClosure;
	}

	public void setIsFbClosure(Boolean isFbClosure) {
		this.isFbClosure = isFbClosure;
	}

	// Filled from the form's FLOAT_AMOUNT field and never stored in the table.
	@Transient
	public BigDecimal getFloatAmount() {
		return floatAmount;
	}

	public void setFloatAmount(BigDecimal floatAmount) {
		this.floatAmount = floatAmount;
	}

	// Form or UI state only, kept out of persistence by @Transient.
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}
	
	// Derived on each call from storno rather than stored, so it always reflects the current
	// storno value.
	@Transient
	public boolean isReversedTransaction() {
		// Delegates to StringUtils.isNotBlank on storno.
		return StringUtils.isNotBlank(storno);
	}
}
