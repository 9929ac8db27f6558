/*
 * Maps one stock document row of the S_DOKUMENT table to a JPA entity, a receipt or an issue told
 * apart by the stored tip code, with its open or closed state held as a stored status code.
 * Mapping annotations sit on the getters, so JPA reads and writes each persistent column through
 * its getter and setter pair. Named queries declared on the class find documents by delNalog, by
 * date, type, location and numbers, or find a closed issue; their names are public constants for
 * callers. FormProperties annotations describe which properties a form edits and bind its combo
 * boxes to Nngrusto, SLokacije and NameValueData beans. Nested enums turn the raw codes into typed
 * values through fromCode, and the transient is* helpers build on those enums.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * The closed-issue query hard-codes tip 'I', status 'Z' and zero for delNalog, prRacun and refDok.
 * A row whose value in one of those three columns is NULL does not match, because a comparison
 * with NULL is never true in SQL.
 */
@Entity
@Table(name="S_DOKUMENT")
@NamedQueries({
	// UPPER is applied only to the stored status, so callers must pass :status already in upper
	// case. Results come newest id first.
	@NamedQuery(name=SDokument.QUERY_NAME_GET_ALL_BY_DEL_NALOG_AND_TIP_AND_STATUS, 
			query="SELECT S FROM SDokument S "
					+ "WHERE S.delNalog = :delNalog AND S.tip = :tip AND UPPER(S.status) = :status "
					+ "ORDER BY S.idDokument DESC"),
	@NamedQuery(name=SDokument.QUERY_NAME_GET_ALL_BY_DEL_NALOG, 
			query="SELECT S FROM SDokument S "
					+ "WHERE S.delNalog = :delNalog"),
	@NamedQuery(name=SDokument.QUERY_NAME_COUNT_ALL_BY_DEL_NALOG, 
			query="SELECT COUNT(S) FROM SDokument S "
					+ "WHERE S.delNalog = :delNalog"),
	@NamedQuery(name=SDokument.QUERY_NAME_GET_CLOSED_ISSUE_BY_ST_DOKUMENTA, 
			query="SELECT S FROM SDokument S "
					+ "WHERE S.datum = :date and S.tip='I' "
					+ "and S.idLokacija = :idLokacija and S.stDokumenta=:stDokumenta "
					+ "and S.delNalog=0 and S.prRacun=0 and S.refDok=0 and S.status='Z'"),
	@NamedQuery(name=SDokument.QUERY_NAME_GET_BY_DATUM_TIP_AND_WAREHOUSE_AND_STEVILKA_AND_ST_DOKUMENTA, 
			query="SELECT S FROM SDokument S "
					+ "WHERE S.datum = :date "
					+ "and S.tip = :tip "
					+ "and S.idLokacija = :idLokacija "
					+ "and S.stevilka = :stevilka "
					+ "and S.stDokumenta = :stDokumenta "),
	@NamedQuery(name=SDokument.QUERY_NAME_GET_BY_DATUM_TIP_AND_WAREHOUSE_AND_STEVILKA_AND_ST_DOKUMENTA_AND_DN, 
			query="SELECT S FROM SDokument S "
					+ "WHERE S.datum = :date "
					+ "and S.tip = :tip "
					+ "and S.idLokacija = :idLokacija "
					+ "and S.stevilka = :stevilka "
					+ "and S.stDokumenta = :stDokumenta "
					+ "and S.delNalog = :idDn")
})
@FormPropertiesSets(formPropertiesSets=
@FormPropertiesSet(id="default", formProperties = {
		@FormProperties(propertyId = SDokument.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = SDokument.STEVILKA, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SDokument.OPOMBA, captionKey = "NOTE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SDokument.DOBAVITELJ, captionKey = "CUSTOMER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SDokument.PREJEMNIK, captionKey = "RECIPIENT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SDokument.NGRUPA, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nngrusto.class, beanIdClass = String.class, beanPropertyId = "ngrupa"),
		@FormProperties(propertyId = SDokument.ID_LOKACIJA, captionKey = "LOCATION_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = SLokacije.class, beanIdClass = String.class, beanPropertyId = "idLokacija"),
		@FormProperties(propertyId = SDokument.ID_LOKACIJA_TO, captionKey = "TRANSFER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = SLokacije.class, beanIdClass = String.class, beanPropertyId = "idLokacija"),
		@FormProperties(propertyId = SDokument.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = SDokument.BOAT, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SDokument.WORK_ORDER_NUMBER, captionKey = "WORK_ORDER_NUMBER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SDokument.SUPPLIER_NAME, captionKey = "SUPPLIER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = SDokument.BARCODE, captionKey = "BARCODE_NS", inputPromptKey = "BARCODE_NS", fieldType = FieldType.TEXT_FIELD),
}))
public class SDokument implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Each query name carries the entity name as a prefix, since JPA named query names share one
	// space across the persistence unit. The annotations above use these same constants, so the
	// declaration and every lookup refer to one string.
	public static final String QUERY_NAME_GET_ALL_BY_DEL_NALOG_AND_TIP_AND_STATUS = "SDokument.getAllByDelNalogAndTipAndStatus";
	public static final String QUERY_NAME_GET_ALL_BY_DEL_NALOG = "SDokument.getAllByDelNalog";
	// This query and the _AND_DN variant below compare the same five fields. Only the variant adds
	// delNalog = :idDn, so this one can return documents belonging to any delNalog, and a caller
	// may get more than one row.
	public static final String QUERY_NAME_GET_BY_DATUM_TIP_AND_WAREHOUSE_AND_STEVILKA_AND_ST_DOKUMENTA = "SDokument.getByDatumTipAndWarehouseAndStevilkaAndStDokumenta";
	public static final String QUERY_NAME_GET_BY_DATUM_TIP_AND_WAREHOUSE_AND_STEVILKA_AND_ST_DOKUMENTA_AND_DN = "SDokument.getByDatumTipAndWarehouseAndStevilkaAndStDokumentaAndDn";
	// A JPQL COUNT returns a single Long, so callers read the result with getSingleResult rather
	// than as a list of entities.
	public static final String QUERY_NAME_COUNT_ALL_BY_DEL_NALOG = "SDokument.countAllByDelNalog";
	// This query is the one place that hard-codes the stored codes of Tip.ISSUE and Status.CLOSED.
	// Changing either enum code means updating this query text as well.
	public static final String QUERY_NAME_GET_CLOSED_ISSUE_BY_ST_DOKUMENTA = "SDokument.getClosedIssueByStDokumenta";
	
	// These property-name constants are used by the form annotations and must equal the getter
	// property names. BOAT, WORK_ORDER_NUMBER, SUPPLIER_NAME and BARCODE name transient
	// properties, which exist for forms only.
	public static final String ID_DOKUMENT = "idDokument";
	public static final String DEL_NALOG = "delNalog";
	public static final String DOBAVITELJ = "dobavitelj";
	public static final String ID_STORITVE = "idStoritve";
	public static final String INVENTURA = "inventura";
	public static final String PR_RACUN = "prRacun";
	public static final String PRENOS = "prenos";
	public static final String REF_DOK = "refDok";
	public static final String ID_LOKACIJA = "idLokacija";
	// The warehouse that a transfer moves its lines to (WarehouseDocumentEJB.transferIssueToReceipt).
	public static final String ID_LOKACIJA_TO = "idLokacijaTo";
	public static final String OPOMBA = "opomba";
	public static final String PREJEMNIK = "prejemnik";
	public static final String ST_DOKUMENTA = "stDokumenta";
	public static final String STATUS = "status";
	public static final String STEVILKA = "stevilka";
	public static final String TIP = "tip";
	public static final String UPOR_SPREM = "uporSprem";
	public static final String UPORABNIK = "uporabnik";
	public static final String DATUM = "datum";
	public static final String DT_SPREMEMBE = "dtSpremembe";
	public static final String DT_VPISA = "dtVpisa";
	public static final String INTERNAL = "internal";
	public static final String ID_PREJEMNICE = "idPrejemnice";
	public static final String ID_IZDAJNICE = "idIzdajnice";
	public static final String NGRUPA = "ngrupa";
	public static final String ID_DOCUMENT_TEMPLATE = "idDocumentTemplate";
	public static final String BOAT = "boat";
	public static final String WORK_ORDER_NUMBER = "workOrderNumber";
	public static final String SUPPLIER_NAME = "supplierName";
	public static final String BARCODE = "barcode";
	
	// Stays null until the sequence generator assigns it on persist. isNewEntry relies on that
	// null.
	private Long idDokument;
	
	// Kept as a wrapper type, so it can be null. The named queries compare it with = :delNalog,
	// and a NULL column never matches that comparison.
	private Long delNalog;
	private Long dobavitelj;
	private Long idStoritve;
	private Integer inventura;
	private Long prRacun;
	private Integer prenos;
	// A non-zero value is what isReversed reports as reversed.
	private Long refDok;
	// Holds a location id string; the form's combo binds it to the idLokacija property of
	// SLokacije beans.
	private String idLokacija;
	private String opomba;
	private String prejemnik;
	private String stDokumenta;
	// Holds the raw stored code, expected to be "O" or "Z". The setter accepts any string and
	// nothing in this class checks it against the Status codes.
	private String status;
	private String stevilka;
	// Holds the raw stored code, expected to be "P" or "I". getType and the is* helpers read it
	// through Tip.fromCode.
	private String tip;
	private String uporSprem;
	private String uporabnik;
	// LocalDate carries no time part, so the date filters in the queries match whole days exactly.
	private LocalDate datum;
	
	// Nothing in this class sets these timestamps; they hold whatever the caller or the database
	// supplies.
	private LocalDateTime dtSpremembe;
	private LocalDateTime dtVpisa;
	
	private String internal;
	// Plain numeric columns rather than JPA associations, so loading a document never loads the
	// documents these ids point to.
	private Long idPrejemnice;
	private Long idIzdajnice;
	
	// The form's combo offers Nngrusto beans and stores their ngrupa value here.
	private String ngrupa;
	private Long idDocumentTemplate;
	// Unlike the other columns, it has no property-name constant and no form property.
	private Long nnlocationId;
	
	// From here on, the fields have @Transient getters. They are never stored or loaded and stay
	// at their defaults on entities read from the database (zapSt is 0).
	private String boat;
	private String workOrderNumber;
	private String supplierName;
	private String idLokacijaTo;
	private String barcode;
	// Holds a Status enum rather than a code string, so it never passes through fromCode.
	private Status updateStatus;
	private Long idLastnika;
	
	// Neither constructor initialises this list, so it is null until setsPrometList is called.
	// Callers must check for null before iterating.
	private List<SPromet> sPrometList;
	// A primitive int, so it reads 0 rather than null until it is set.
	private int zapSt;
	
	// No field of this entity uses this type; callers convert codes with fromCode. UNKNOWN is the
	// only constant whose code is null.
	public enum IssueType {
		UNKNOWN(null),
		POS("POS"),
		WASTAGE("WASTAGE");
		
		private final String code;
		
		private IssueType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isPos() {
			return this == POS;
		}
		
		public boolean isWastage() {
			return this == WASTAGE;
		}
		
		/**
		 * A code that matches no constant yields UNKNOWN rather than null, so callers can call
		 * isPos or isWastage on the result directly.
		 */
		public static IssueType fromCode(String code) {
			// Scans the constants in declaration order and returns the first one whose code
			// matches under StringUtils.areTrimmedStrEql.
			for(IssueType type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
	}
	
	// The CLOSED code "Z" also appears literally in the closed-issue query, so the two must change
	// together.
	public enum Status {
		/**
		 * "UNKNOWN" is a placeholder code, not a status the queries look for. It has no
		 * translation key.
		 */
		UNKNOWN("UNKNOWN", null),
		OPEN("O", "OPEN_A_1PM"),
		CLOSED("Z", "CLOSED_A_1PM");
		
		private final String code;
		/**
		 * Used as a key for Translations.get in getAvailableTypes; UNKNOWN's key is null and is
		 * never looked up there.
		 */
		private final String transKey;
		
		private Status(String code, String transKey) {
			this.code = code;
			this.transKey = transKey;
		}
		
		public String getCode() {
			return code;
		}
		
		public String getTransKey() {
			return transKey;
		}
		
		public boolean isOpen() {
			return this == OPEN;
		}
		
		public boolean isClosed() {
			return this == CLOSED;
		}
		
		/**
		 * Offers only OPEN and CLOSED, so UNKNOWN never appears in the status combo. The value of
		 * each entry is the stored code, which the STATUS form property binds through
		 * beanPropertyId "value".
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			// The insertion order sets the combo order, so OPEN is listed before CLOSED.
			availableTypes.add(new NameValueData(Translations.get(locale, OPEN.getTransKey()), OPEN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, CLOSED.getTransKey()), CLOSED.getCode()));
			return availableTypes;
		}
		
		/**
		 * Unmatched or unexpected codes fall back to UNKNOWN, for which both isOpen and isClosed
		 * are false.
		 */
		public static Status fromCode(String code) {
			// Example: "O" gives OPEN and "Z" gives CLOSED. The literal string "UNKNOWN" matches
			// the UNKNOWN constant itself, which gives the same result as the fallback.
			for(Status type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
	}
	
	// The UNKNOWN constant's code is the string "UNKNOWN", so a stored tip with that text maps to
	// UNKNOWN through a normal match.
	public enum Tip {
		UNKNOWN("UNKNOWN"),
		/**
		 * "P" and "I" are the values stored in the tip column. "I" is also hard-coded in the
		 * closed-issue query.
		 */
		RECEIPT("P"),
		ISSUE("I");
		
		private final String code;
		
		private Tip(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isIssue() {
			return this == ISSUE;
		}
		
		public boolean isReceipt() {
			return this == RECEIPT;
		}
		
		/**
		 * Unmatched codes give UNKNOWN, so isIssue and isReceipt are both false for them.
		 */
		public static Tip fromCode(String code) {
			// Example: "I" gives ISSUE and "P" gives RECEIPT; "X" matches nothing and falls
			// through to UNKNOWN.
			for(Tip type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			
			return UNKNOWN;
		}
	}
	
	// JPA needs a no-argument constructor to build instances when it loads rows. Every reference
	// field starts as null and zapSt starts at 0.
	public SDokument() {
		
	}
	
	// Copies only the columns taken by the full constructor. Transient state such as boat,
	// barcode, sPrometList, zapSt, updateStatus, idLastnika and idLokacijaTo is left unset.
	// idDokument is copied too, so the copy is not a new entry unless the id is cleared.
	public SDokument(SDokument sDokument) {
		// The arguments must follow the full constructor's parameter order exactly. Many
		// neighbouring parameters share a type, Long or String, so a misplaced argument would
		// compile and silently swap two columns. Every copied value is a Long, Integer, String or
		// java.time type, all immutable, so the original and the copy share no mutable state.
		this(sDokument.getIdDokument(), sDokument.getDelNalog(), sDokument.getDobavitelj(), sDokument.getIdStoritve(),
				sDokument.getInventura(), sDokument.getPrRacun(), sDokument.getPrenos(), sDokument.getRefDok(),
				sDokument.getIdLokacija(), sDokument.getOpomba(), sDokument.getPrejemnik(), sDokument.getStDokumenta(),
				sDokument.getStatus(), sDokument.getStevilka(), sDokument.getTip(), sDokument.getUporSprem(),
				sDokument.getUporabnik(), sDokument.getDatum(), sDokument.getDtSpremembe(), sDokument.getDtVpisa(),
				sDokument.getInternal(), sDokument.getIdPrejemnice(), sDokument.getIdIzdajnice(), sDokument.getNgrupa(),
				sDokument.getIdDocumentTemplate(), sDokument.getNnlocationId());
	}

	// Assigns each argument directly, with no checks and no defaults, so a null argument stays
	// null. It leaves every transient field unset.
	public SDokument(Long idDokument, Long delNalog, Long dobavitelj, Long idStoritve, Integer inventura, Long prRacun, Integer prenos,
			Long refDok, String idLokacija, String opomba, String prejemnik, String stDokumenta, String status, String stevilka,
			String tip, String uporSprem, String uporabnik, LocalDate datum, LocalDateTime dtSpremembe, LocalDateTime dtVpisa, String internal,
			Long idPrejemnice, Long idIzdajnice, String ngrupa, Long idDocumentTemplate, Long nnlocationId) {
		this.idDokument = idDokument;
		this.delNalog = delNalog;
		this.dobavitelj = dobavitelj;
		this.idStoritve = idStoritve;
		this.inventura = inventura;
		this.prRacun = prRacun;
		this.prenos = prenos;
		this.refDok = refDok;
		this.idLokacija = idLokacija;
		this.opomba = opomba;
		this.prejemnik = prejemnik;
		this.stDokumenta = stDokumenta;
		this.status = status;
		this.stevilka = stevilka;
		this.tip = tip;
		this.uporSprem = uporSprem;
		this.uporabnik = uporabnik;
		this.datum = datum;
		this.dtSpremembe = dtSpremembe;
		this.dtVpisa = dtVpisa;
		this.internal = internal;
		this.idPrejemnice = idPrejemnice;
		this.idIzdajnice = idIzdajnice;
		this.ngrupa = ngrupa;
		this.idDocumentTemplate = idDocumentTemplate;
		this.nnlocationId = nnlocationId;
	}
	
	// allocationSize 1 draws one value from S_DOKUMENT_SEQ per insert. It must agree with the
	// sequence's increment, or generated ids will clash or leave gaps.
	@Id
	@SequenceGenerator(name = "S_DOKUMENT_ID_DOKUMENT_GENERATOR", sequenceName = "S_DOKUMENT_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "S_DOKUMENT_ID_DOKUMENT_GENERATOR")
	@Column(name = "ID_DOKUMENT")
	public Long getIdDokument() {
		return idDokument;
	}

	// Setting this to null makes isNewEntry return true, for example after the copy constructor
	// has carried the id over.
	public void setIdDokument(Long idDokument) {
		this.idDokument = idDokument;
	}
	
	// No @Column here, so the default column name derived from the property is used. The same
	// applies to the other unannotated getters.
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	// The form binds none of these numeric link columns; they are set only through code.
	@Column(name = "DEL_NALOG")
	public Long getDelNalog() {
		return delNalog;
	}

	public void setDelNalog(Long delNalog) {
		this.delNalog = delNalog;
	}

	public Long getDobavitelj() {
		return dobavitelj;
	}

	public void setDobavitelj(Long dobavitelj) {
		this.dobavitelj = dobavitelj;
	}

	@Column(name = "DT_SPREMEMBE")
	public LocalDateTime getDtSpremembe() {
		return dtSpremembe;
	}

	public void setDtSpremembe(LocalDateTime dtSpremembe) {
		this.dtSpremembe = dtSpremembe;
	}

	@Column(name = "DT_VPISA")
	public LocalDateTime getDtVpisa() {
		return dtVpisa;
	}

	public void setDtVpisa(LocalDateTime dtVpisa) {
		this.dtVpisa = dtVpisa;
	}

	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	public Integer getInventura() {
		return inventura;
	}

	public void setInventura(Integer inventura) {
		this.inventura = inventura;
	}

	public String getOpomba() {
		return opomba;
	}

	public void setOpomba(String opomba) {
		this.opomba = opomba;
	}

	@Column(name = "PR_RACUN")
	public Long getPrRacun() {
		return prRacun;
	}

	public void setPrRacun(Long prRacun) {
		this.prRacun = prRacun;
	}

	public String getPrejemnik() {
		return prejemnik;
	}

	public void setPrejemnik(String prejemnik) {
		this.prejemnik = prejemnik;
	}

	public Integer getPrenos() {
		return prenos;
	}

	public void setPrenos(Integer prenos) {
		this.prenos = prenos;
	}

	@Column(name = "REF_DOK")
	public Long getRefDok() {
		return refDok;
	}

	public void setRefDok(Long refDok) {
		this.refDok = refDok;
	}

	@Column(name = "ST_DOKUMENTA")
	public String getStDokumenta() {
		return stDokumenta;
	}

	public void setStDokumenta(String stDokumenta) {
		this.stDokumenta = stDokumenta;
	}

	// Returns the raw string as stored. The first named query applies UPPER to this column, so
	// stored case differences do not stop that query from matching.
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStevilka() {
		return stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	// Returns the raw code; getType wraps it in the Tip enum.
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Column(name = "UPOR_SPREM")
	public String getUporSprem() {
		return uporSprem;
	}

	public void setUporSprem(String uporSprem) {
		this.uporSprem = uporSprem;
	}

	public String getUporabnik() {
		return uporabnik;
	}

	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}

	@Column(name = "INTERNAL")
	public String getInternal() {
		return internal;
	}

	public void setInternal(String internal) {
		this.internal = internal;
	}

	@Column(name = "ID_PREJEMNICE")
	public Long getIdPrejemnice() {
		return idPrejemnice;
	}

	public void setIdPrejemnice(Long idPrejemnice) {
		this.idPrejemnice = idPrejemnice;
	}

	@Column(name = "ID_IZDAJNICE")
	public Long getIdIzdajnice() {
		return idIzdajnice;
	}

	public void setIdIzdajnice(Long idIzdajnice) {
		this.idIzdajnice = idIzdajnice;
	}

	@Column(name = "NGRUPA")
	public String getNgrupa() {
		return ngrupa;
	}

	public void setNgrupa(String ngrupa) {
		this.ngrupa = ngrupa;
	}

	@Column(name = "ID_DOCUMENT_TEMPLATE")
	public Long getIdDocumentTemplate() {
		return idDocumentTemplate;
	}

	public void setIdDocumentTemplate(Long idDocumentTemplate) {
		this.idDocumentTemplate = idDocumentTemplate;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Under property access @Transient must sit on the getter; placing it on the field would have
	// no effect, and JPA would try to map the property to a column.
	@Transient
	public String getBoat() {
		return boat;
	}

	public void setBoat(String boat) {
		this.boat = boat;
	}

	@Transient
	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	@Transient
	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	// Transient, so the destination location of a transfer is never stored on this row and is lost
	// once the entity is reloaded.
	@Transient
	public String getIdLokacijaTo() {
		return idLokacijaTo;
	}

	public void setIdLokacijaTo(String idLokacijaTo) {
		this.idLokacijaTo = idLokacijaTo;
	}

	@Transient
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	// Holds a requested status change separately from the stored status code. It is not persisted.
	@Transient
	public Status getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(Status updateStatus) {
		this.updateStatus = updateStatus;
	}

	@Transient
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	// The getter name keeps the lower-case "s" prefix, so the bean property is "sPrometList".
	// Renaming it changes the property name seen by binders.
	@Transient
	public List<SPromet> getsPrometList() {
		return sPrometList;
	}

	public void setsPrometList(List<SPromet> sPrometList) {
		this.sPrometList = sPrometList;
	}

	@Transient
	public int getZapSt() {
		return zapSt;
	}

	public void setZapSt(int zapSt) {
		this.zapSt = zapSt;
	}

	// Computed from status on every call rather than cached, so it reflects setStatus at once. It
	// ignores updateStatus entirely.
	@Transient
	public Status getStatusType() {
		return Status.fromCode(status);
	}
	
	@Transient
	public Tip getType() {
		return Tip.fromCode(tip);
	}
	
	// True only while idDokument is null. A copy made with the copy constructor keeps the source
	// id, so it counts as an existing entry.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idDokument);
	}
	
	@Transient
	public boolean isIssue() {
		return getType().isIssue();
	}
	
	@Transient
	public boolean isReceipt() {
		return getType().isReceipt();
	}
	
	@Transient
	public boolean isOpen() {
		return getStatusType().isOpen();
	}
	
	@Transient
	public boolean isClosed() {
		return getStatusType().isClosed();
	}
	
	@Transient
	public boolean isTransfer() {
		// Only a prenos of 1 marks a transfer. Any other value, including 0, does not.
		return NumberUtils.isEqualTo(prenos, Integer.valueOf(1));
	}
	
	// Example: refDok 15 gives true, while 0 or null gives false.
	@Transient
	public boolean isReversed() {
		// The null check must stay first, because refDok != 0 unboxes the Long. Both null and 0
		// mean not reversed, consistent with the closed-issue query requiring refDok = 0.
		return Objects.nonNull(refDok) && refDok != 0;
	}
}
