/*
 * Maps each row of M_DE_NA to a JPA entity that is read and written through its getters and
 * setters, and declares the named JPQL queries, the form binding set and several code enums that
 * go with that entity. Persistent getters either carry @Column or rely on the default column name.
 * Every @Transient getter either holds working values filled from outside after a load, or derives
 * a yes/no answer from the status, confirmed, type and id fields. The status and confirmed strings
 * are parsed afresh on each call into NnstatdnType and ConfirmedType, and the offer and work-order
 * predicates combine those two results. The copy constructor feeds the all-fields constructor and
 * then copies by hand the two fields that constructor lacks.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.NnstatdnType;

@Entity
@Table(name= "M_DE_NA")
@NamedQueries({
	// Most queries compare UPPER(M.status), so the :status or :statusList values must already be
	// uppercase or nothing matches. The non-vessel count adds "idPlovila IS NULL" because "!="
	// alone never matches a NULL column. The open-offers query treats a null confirmed as 'N' and
	// takes 'N' or 'F', with status exactly 'P'. It filters on terminDo strictly before :date and
	// skips rows with no terminDo. The asset counts match status 'O' exactly, with no UPPER.
	// MDeNa.getMaxId has no name constant and is called by its literal name.
	@NamedQuery(name = MDeNa.QUERY_NAME_COUNT_BY_ID_LASTNIKA_AND_STATUS, query = "SELECT COUNT(M) FROM MDeNa M WHERE M.idLastnika = :idLastnika AND UPPER(M.status) = :status"),
	@NamedQuery(name = MDeNa.QUERY_NAME_COUNT_BY_ID_LASTNIKA_AND_ID_PLOVILA_AND_STATUS, query = "SELECT COUNT(M) FROM MDeNa M WHERE M.idLastnika = :idLastnika AND M.idPlovila = :idPlovila AND UPPER(M.status) = :status"),
	@NamedQuery(name = MDeNa.QUERY_NAME_COUNT_BY_ID_LASTNIKA_AND_NON_ID_PLOVILA_AND_STATUS, query = "SELECT COUNT(M) FROM MDeNa M WHERE M.idLastnika = :idLastnika AND (M.idPlovila IS NULL OR M.idPlovila != :idPlovila) AND UPPER(M.status) = :status"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_STATUS_AND_ID_REZERVAC, query = "SELECT M FROM MDeNa M WHERE M.idRezervac = :idRezervac AND UPPER(M.status) = :status"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_STATUS_LIST_AND_ID_REZERVAC, query = "SELECT M FROM MDeNa M WHERE M.idRezervac = :idRezervac AND UPPER(M.status) IN :statusList"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_STATUS_LIST_AND_ID_REZERVACIJE, query = "SELECT M FROM MDeNa M WHERE M.idRezervacije = :idRezervacije AND UPPER(M.status) IN :statusList"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_OPEN_OFFERS_WITH_CLOSURE_DATE_BEFORE_DATE, query = "SELECT M FROM MDeNa M WHERE COALESCE(M.confirmed, 'N') IN ('N', 'F') AND M.status = 'P' AND M.terminDo IS NOT NULL AND M.terminDo < :date"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_PLOVILA_AND_STATUS_LIST, query = "SELECT M FROM MDeNa M WHERE M.idLastnika = :idLastnika AND M.idPlovila = :idPlovila AND UPPER(M.status) IN :statusList"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_ID_LIST, query = "SELECT M FROM MDeNa M WHERE M.idDn IN :idList"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_ID_PREDRACUN, query = "SELECT M FROM MDeNa M WHERE M.idPredracun = :idPredracun"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_ID_HASH, query = "SELECT M FROM MDeNa M WHERE M.idHash = :idHash"),
	@NamedQuery(name = MDeNa.QUERY_NAME_COUNT_ALL_OPEN_BY_ID_ASSET, query = "SELECT COUNT(M) FROM MDeNa M WHERE M.idAsset = :idAsset AND M.status = 'O'"),
	@NamedQuery(name = MDeNa.QUERY_NAME_COUNT_ALL_OPEN_FOR_ASSET_MODE, query = "SELECT COUNT(M) FROM MDeNa M WHERE M.idAsset IS NOT NULL AND M.status = 'O'"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OWNER_SIGNATURE, query = "SELECT P FROM MDeNa P WHERE P.idLastnika = :idLastnika AND P.idOwnerSignature = :idOwnerSignature"),
	@NamedQuery(name = MDeNa.QUERY_NAME_GET_ALL_BY_STEVILKA, query = "SELECT M FROM MDeNa M WHERE M.stevilka = :stevilka"),
	@NamedQuery(name = "MDeNa.getMaxId", query = "SELECT MAX(M.idDn) FROM MDeNa M")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = MDeNa.DATUM_DN, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = MDeNa.TERMIN_DO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = MDeNa.DATUM_ZAKLJUCKA_DN, captionKey = "CLOSURE_NS", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = MDeNa.STEVILKA, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.SKUPAJ_MATERIAL, captionKey = "MATERIAL_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.PROCENT_AVANS, captionKey = "OFFER_PREPAYMENT_SHARE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.MATERIAL, captionKey = "MATERIAL_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"DA", "NE"}),
		@FormProperties(propertyId = MDeNa.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnstatdn.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MDeNa.CONFIRMED, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnstatpon.class, beanIdClass = String.class, beanPropertyId = "code"),
		@FormProperties(propertyId = MDeNa.ID_WORK_ORDER_TEMPLATE, captionKey = "TEMPLATE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = VWorkOrderTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = MDeNa.PROFITNI_CENTER, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnpc.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = MDeNa.RECEIVED_BY, captionKey = "RECEIVED_BY", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.APPROVED_BY, captionKey = "APPROVED_BY", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.APPROVED_ON, captionKey = "APPROVED_ON",
				fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = MDeNa.USER_REFERENCE, captionKey = "REFERENCE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.USER_KREIRANJA, captionKey = "CREATED_BY", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.VREDNOST, captionKey = "VALUE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.VREDNOST_TUJA, captionKey = "GROSS_FOREIGN_VALUE", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.STROSKI_CALC, captionKey = "COST_NP", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.PAYER, captionKey = "PAYER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.BOAT, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = MDeNa.OWNER_SIGNATURE_DATE, captionKey = "DATE_OF_SIGNATURE",
				fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = MDeNa.M_STORITVE_HIDE_CANCELLED, captionKey = "HIDE_CANCELLATIONS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = Boolean.class)
	})
})
public class MDeNa implements Serializable {

	// Explicit version for Serializable. Changing it makes previously serialized instances
	// unreadable.
	private static final long serialVersionUID = 1L;

	// Each constant must equal the name of a @NamedQuery above. Callers look queries up by these
	// strings, so a rename on one side alone fails at lookup time.
	public static final String QUERY_NAME_COUNT_BY_ID_LASTNIKA_AND_STATUS = "MDeNa.countByIdLastnikaAndStatus"; //$NON-NLS-1$
	public static final String QUERY_NAME_COUNT_BY_ID_LASTNIKA_AND_ID_PLOVILA_AND_STATUS = "MDeNa.countByIdLastnikaIdPlovilaAndStatus"; //$NON-NLS-1$
	public static final String QUERY_NAME_COUNT_BY_ID_LASTNIKA_AND_NON_ID_PLOVILA_AND_STATUS = "MDeNa.countByIdLastnikaNonIdPlovilaAndStatus"; //$NON-NLS-1$
	public static final String QUERY_NAME_GET_ALL_BY_STATUS_AND_ID_REZERVAC = "MDeNa.getAllByStatusAndIdRezervac"; //$NON-NLS-1$
	public static final String QUERY_NAME_GET_ALL_BY_STATUS_LIST_AND_ID_REZERVAC = "MDeNa.getAllByStatusListAndIdRezervac"; //$NON-NLS-1$
	public static final String QUERY_NAME_GET_ALL_BY_STATUS_LIST_AND_ID_REZERVACIJE = "MDeNa.getAllByStatusListAndIdRezervacije"; //$NON-NLS-1$
	// This is the only query here that reads the confirmed column, and the only one that binds a
	// date instead of ids or status codes.
	public static final String QUERY_NAME_GET_ALL_OPEN_OFFERS_WITH_CLOSURE_DATE_BEFORE_DATE = "MDeNa.getAllOpenOffersWithClosureDateBeforeDate"; //$NON-NLS-1$
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_PLOVILA_AND_STATUS_LIST = "MDeNa.getAllByIdLastnikaIdPlovilaAndStatusList"; //$NON-NLS-1$
	// The query binds :idList into an IN clause on idDn, so the caller passes a collection of Long
	// keys rather than one value.
	public static final String QUERY_NAME_GET_ALL_BY_ID_LIST = "MDeNa.getAllByIdList"; //$NON-NLS-1$
	public static final String QUERY_NAME_GET_ALL_BY_ID_PREDRACUN = "MDeNa.getAllByIdPredracun"; //$NON-NLS-1$
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "MDeNa.getAllByIdHash"; //$NON-NLS-1$
	public static final String QUERY_NAME_COUNT_ALL_OPEN_BY_ID_ASSET = "MDeNa.countAllOpenByIdAsset"; //$NON-NLS-1$
	// Unlike the name above, this count binds no parameter. It covers every row with any non-null
	// idAsset and status 'O'.
	public static final String QUERY_NAME_COUNT_ALL_OPEN_FOR_ASSET_MODE = "MDeNa.countAllOpenForAssetMode"; //$NON-NLS-1$
	public static final String QUERY_NAME_GET_ALL_BY_ID_LASTNIKA_AND_ID_OWNER_SIGNATURE = "MDeNa.getAllByIdLastnikaAndIdOwnerSignature"; //$NON-NLS-1$
	// Its query compares stevilka with plain equality, with no UPPER or trimming, so the bound
	// value must match the stored text exactly.
	public static final String QUERY_NAME_GET_ALL_BY_STEVILKA = "MDeNa.getAllByStevilka"; //$NON-NLS-1$

	// Property-name constants used as propertyId in @FormProperties and as query parameter names.
	// Each must equal the JavaBeans property name of its getter, not the column name. For example,
	// N_RACUNA is "nRacuna" to match getnRacuna.
	public static final String ID_DN = "idDn"; //$NON-NLS-1$
	// Paired with getAllByIdHash. The copy constructor always passes null for idHash, so a copy
	// cannot be found through the source's hash until one is set.
	public static final String ID_HASH = "idHash"; //$NON-NLS-1$
	public static final String ID_LASTNIKA = "idLastnika"; //$NON-NLS-1$
	public static final String ID_PLOVILA = "idPlovila"; //$NON-NLS-1$
	public static final String ID_PREDRACUN = "idPredracun"; //$NON-NLS-1$
	public static final String ID_RACUNA = "idRacuna"; //$NON-NLS-1$
	public static final String ID_REZERVACIJE = "idRezervacije"; //$NON-NLS-1$
	public static final String DATUM_DN = "datumDn"; //$NON-NLS-1$
	public static final String DATUM_KREIRANJA = "datumKreiranja"; //$NON-NLS-1$
	public static final String DATUM_PLAC1 = "datumPlac1"; //$NON-NLS-1$
	public static final String DATUM_PLAC2 = "datumPlac2"; //$NON-NLS-1$
	public static final String DATUM_RACUNA = "datumRacuna"; //$NON-NLS-1$
	public static final String DATUM_SPREMEMBE = "datumSpremembe"; //$NON-NLS-1$
	public static final String DATUM_ZAKLJUCKA_DN = "datumZakljuckaDn"; //$NON-NLS-1$
	public static final String TERMIN_DO = "terminDo"; //$NON-NLS-1$
	public static final String IZBAZE = "izbaze"; //$NON-NLS-1$
	public static final String KOMENTAR = "komentar"; //$NON-NLS-1$
	// The default form set shows material as a check box that maps "DA" to checked and "NE" to
	// unchecked. The property therefore holds those strings, not a Boolean.
	public static final String MATERIAL = "material"; //$NON-NLS-1$
	public static final String N_RACUNA = "nRacuna"; //$NON-NLS-1$
	public static final String ORG_STATUS = "orgStatus"; //$NON-NLS-1$
	public static final String PODPIS = "podpis"; //$NON-NLS-1$
	// The form binds this to a combo box of Nnpc beans keyed by their sifra, so the stored value
	// is that sifra string.
	public static final String PROFITNI_CENTER = "profitniCenter"; //$NON-NLS-1$
	public static final String USER_KREIRANJA = "userKreiranja"; //$NON-NLS-1$
	public static final String USER_SPREMEMBE = "userSpremembe"; //$NON-NLS-1$
	public static final String VBAZO = "vbazo"; //$NON-NLS-1$
	// The status combo box lists Nnstatdn beans keyed by sifra, so the selected sifra is what
	// lands in status and what getStatusType later parses.
	public static final String STATUS = "status"; //$NON-NLS-1$
	public static final String STEVILKA = "stevilka"; //$NON-NLS-1$
	public static final String DELITEV_PLACILA = "delitevPlacila"; //$NON-NLS-1$
	public static final String SKUPAJ = "skupaj"; //$NON-NLS-1$
	public static final String SKUPAJ_MATERIAL = "skupajMaterial"; //$NON-NLS-1$
	public static final String SKUPAJ_MATERIAL_VAL = "skupajMaterialVal"; //$NON-NLS-1$
	public static final String SKUPAJ_VAL = "skupajVal"; //$NON-NLS-1$
	public static final String STROSKI = "stroski"; //$NON-NLS-1$
	public static final String STROSKI_VAL = "stroskiVal"; //$NON-NLS-1$
	public static final String PLANING = "planing"; //$NON-NLS-1$
	public static final String TIMELINE = "timeline"; //$NON-NLS-1$
	// The confirmed combo box lists Nnstatpon beans keyed by code, so the chosen code is what
	// ConfirmedType.fromCode later parses.
	public static final String CONFIRMED = "confirmed"; //$NON-NLS-1$
	public static final String OPEN_AMOUNT = "openAmount"; //$NON-NLS-1$
	public static final String ID_POGODBE = "idPogodbe"; //$NON-NLS-1$
	public static final String ID_REZERVAC = "idRezervac"; //$NON-NLS-1$
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen"; //$NON-NLS-1$
	public static final String USER_TEKST = "userTekst"; //$NON-NLS-1$
	public static final String NNLOCATION_ID = "nnlocationId"; //$NON-NLS-1$
	public static final String ID_DOK_DENA = "idDokDena"; //$NON-NLS-1$
	public static final String ZNESEK_AVANS = "znesekAvans"; //$NON-NLS-1$
	// The template combo box is keyed by the Long id of VWorkOrderTemplate, which matches the Long
	// type of idWorkOrderTemplate.
	public static final String ID_WORK_ORDER_TEMPLATE = "idWorkOrderTemplate"; //$NON-NLS-1$
	public static final String ATTACHMENT_REQUIRED = "attachmentRequired"; //$NON-NLS-1$
	public static final String ID_OWNER_SIGNATURE = "idOwnerSignature"; //$NON-NLS-1$
	public static final String ID_KUPCI_CC = "idKupciCc"; //$NON-NLS-1$
	public static final String TYPE = "type"; //$NON-NLS-1$
	public static final String PROCENT_AVANS = "procentAvans"; //$NON-NLS-1$
	public static final String ID_ASSET = "idAsset"; //$NON-NLS-1$
	public static final String APPROVED_BY = "approvedBy"; //$NON-NLS-1$
	public static final String APPROVED_ON = "approvedOn"; //$NON-NLS-1$
	public static final String USER_REFERENCE = "userReference"; //$NON-NLS-1$
	public static final String DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String AVANS_TYPE = "avansType"; //$NON-NLS-1$
	public static final String RECEIVED_BY = "receivedBy"; //$NON-NLS-1$
	public static final String VREDNOST = "vrednost"; //$NON-NLS-1$
	public static final String VREDNOST_TUJA = "vrednostTuja"; //$NON-NLS-1$
	public static final String STROSKI_CALC = "stroskiCalc"; //$NON-NLS-1$
	public static final String STORITEV = "storitev"; //$NON-NLS-1$
	public static final String PAYER = "payer"; //$NON-NLS-1$
	public static final String BOAT = "boat"; //$NON-NLS-1$
	public static final String ID_NAJAVE = "idNajave"; //$NON-NLS-1$
	public static final String ID_MAINTENANCE_TASK = "idMaintenanceTask"; //$NON-NLS-1$
	public static final String OWNER_SIGNATURE_DATE = "ownerSignatureDate"; //$NON-NLS-1$
	// The form maps this check box with Boolean.class, so the check box writes straight into the
	// Boolean property behind getmStoritveHideCancelled. Nothing stores it in M_DE_NA.
	public static final String M_STORITVE_HIDE_CANCELLED = "mStoritveHideCancelled"; //$NON-NLS-1$
	// The getter and setter for this property sit at the very end of the class, after the nested
	// enums, and map to column ID_PRIVEZ.
	public static final String ID_PRIVEZ = "idPrivez";

	// The copy constructor copies idDn unchanged, so a fresh copy reports isNewEntry false and
	// shares the source's key until the caller clears it.
	private Long idDn;
	private String idHash;
	private Long idLastnika;
	private Long idPlovila;
	private Long idPredracun;
	private Long idRacuna;
	private Long idRezervacije;
	// Only datumKreiranja, datumSpremembe, approvedOn and ownerSignatureDate carry a time of day.
	// The remaining date fields are LocalDate, and the field type, the getter type and the setter
	// type must change together.
	private LocalDate datumDn;
	private LocalDateTime datumKreiranja;
	private LocalDate datumPlac1;
	private LocalDate datumPlac2;
	private LocalDate datumRacuna;
	private LocalDateTime datumSpremembe;
	private LocalDate datumZakljuckaDn;
	// terminDo is the only date that any named query filters on. The open-offers query compares it
	// with the bound :date.
	private LocalDate terminDo;
	private String izbaze;
	private String komentar;
	private String material;
	private String nRacuna;
	private String orgStatus;
	private String podpis;
	private String profitniCenter;
	private String userKreiranja;
	private String userSpremembe;
	private String vbazo;
	// Nothing caches the parsed form of status. Each predicate calls getStatusType again, so a
	// setStatus call changes every answer at once.
	private String status;
	private String stevilka;
	private BigDecimal delitevPlacila;
	private BigDecimal skupaj;
	private BigDecimal skupajMaterial;
	private BigDecimal skupajMaterialVal;
	private BigDecimal skupajVal;
	private BigDecimal stroski;
	private BigDecimal stroskiVal;
	private String planing;
	private Long timeline;
	// The open-offers query treats a null confirmed as 'N'. The Java predicates see only what
	// ConfirmedType.fromCode makes of the stored value.
	private String confirmed;
	private BigDecimal openAmount;
	private Long idPogodbe;
	private Long idRezervac;
	// idWaitlist and idPrivez have no parameter in the all-fields constructor. The copy
	// constructor sets them separately after this(...) returns.
	private Long idWaitlist;
	private String lastnikObvescen;
	private String userTekst;
	private Long nnlocationId;
	private Long idDokDena;
	private BigDecimal znesekAvans;
	private Long idWorkOrderTemplate;
	private String attachmentRequired;
	private Long idOwnerSignature;
	private Long idKupciCc;
	// Stored as a raw code. getWorkOrderType turns it into a WorkOrderType on each call.
	private String type;
	private BigDecimal procentAvans;
	// Read by isAssetKnown with a plain null check, and matched by the two asset count queries.
	private Long idAsset;
	private String approvedBy;
	private LocalDateTime approvedOn;
	private String userReference;
	private String description;
	private String avansType;
	private String receivedBy;
	private BigDecimal vrednost;
	private BigDecimal vrednostTuja;
	private BigDecimal stroskiCalc;
	// servicesValue and depositServicesValue have no name constant and no form entry. They are
	// filled in from outside and read only through their @Transient getters.
	private BigDecimal servicesValue;
	private BigDecimal depositServicesValue;
	private String storitev;
	private String payer;
	private String boat;
	// idNajave is @Transient but is still carried over by the copy constructor. idMaintenanceTask,
	// declared next, is not.
	private Long idNajave;
	private Long idMaintenanceTask;
	private LocalDateTime ownerSignatureDate;

	// These fields have no column. Their getters are @Transient, and they hold working state only
	// for the current use of the object.
	private MStoritve serviceParam;
	// Set and read only through its own accessors. It is not copied by the copy constructor and
	// never reaches a column.
	private UserDecisions userDecisions;
	// Boolean rather than boolean, so it can be null. It is null after the no-arg constructor and
	// false after either of the other two.
	private Boolean fromPlan;
	private Boolean mStoritveHideCancelled;

	// Holds whatever list setServices was given, by reference. It is not written to M_DE_NA and
	// not copied by the copy constructor.
	private List<MStoritve> services;
	// Unlike the @Transient fields above, idPrivez is persistent through the getter at the end of
	// the class.
	private Long idPrivez;

	// JPA needs a no-arg constructor to build instances when it loads rows. Here every field,
	// fromPlan included, starts as null.
	public MDeNa() {
		//default constructor
	}

	// Copy constructor. The copy keeps idDn but gets a null idHash. idMaintenanceTask,
	// userDecisions, services and mStoritveHideCancelled are not carried over. fromPlan comes out
	// false whatever the source held.
	public MDeNa(MDeNa mDeNa) {
		// A null argument throws NullPointerException at the first getter call. The second
		// argument is the literal null that ends up in idHash.
		this(mDeNa.getIdDn(), null, mDeNa.getIdLastnika(), mDeNa.getIdPlovila(), mDeNa.getIdPredracun(), mDeNa.getIdRacuna(),
				mDeNa.getIdRezervacije(), mDeNa.getDatumDn(), mDeNa.getDatumKreiranja(), mDeNa.getDatumPlac1(), mDeNa.getDatumPlac2(),
				mDeNa.getDatumRacuna(), mDeNa.getDatumSpremembe(), mDeNa.getDatumZakljuckaDn(), mDeNa.getTerminDo(), mDeNa.getIzbaze(),
				mDeNa.getKomentar(), mDeNa.getMaterial(), mDeNa.getnRacuna(), mDeNa.getOrgStatus(), mDeNa.getPodpis(), mDeNa.getProfitniCenter(),
				mDeNa.getUserKreiranja(),mDeNa.getUserSpremembe(), mDeNa.getVbazo(), mDeNa.getStatus(), mDeNa.getStevilka(),
				mDeNa.getDelitevPlacila(), mDeNa.getSkupaj(), mDeNa.getSkupajMaterial(), mDeNa.getSkupajMaterialVal(), mDeNa.getSkupajVal(),
				mDeNa.getStroski(), mDeNa.getStroskiVal(), mDeNa.getPlaning(), mDeNa.getTimeline(), mDeNa.getConfirmed(),
				mDeNa.getOpenAmount(), mDeNa.getIdPogodbe(), mDeNa.getIdRezervac(), mDeNa.getLastnikObvescen(), mDeNa.getUserTekst(),
				mDeNa.getNnlocationId(), mDeNa.getIdDokDena(), mDeNa.getZnesekAvans(), mDeNa.getIdWorkOrderTemplate(), mDeNa.getAttachmentRequired(),
				mDeNa.getIdOwnerSignature(), mDeNa.getIdKupciCc(), mDeNa.getType(), mDeNa.getProcentAvans(), mDeNa.getIdAsset(),
				mDeNa.getApprovedBy(), mDeNa.getApprovedOn(), mDeNa.getUserReference(), mDeNa.getDescription(), mDeNa.getAvansType(),
				mDeNa.getReceivedBy(), mDeNa.getVrednost(), mDeNa.getVrednostTuja(), mDeNa.getStroskiCalc(), mDeNa.getServicesValue(), mDeNa.getDepositServicesValue(),
				mDeNa.getStoritev(), mDeNa.getPayer(), mDeNa.getBoat(), mDeNa.getIdNajave(), mDeNa.getOwnerSignatureDate(), mDeNa.getServiceParam());
		// Any field added later that is not a parameter of the all-fields constructor must be
		// copied here as well, or copies leave it null.
		this.idWaitlist = mDeNa.getIdWaitlist();
		this.idPrivez = mDeNa.getIdPrivez();
	}

	// All-fields constructor used by the copy constructor. Argument order must match the call
	// there exactly, and many neighbouring arguments share a type, so a swap still compiles.
	public MDeNa(Long idDn, String idHash, Long idLastnika, Long idPlovila, Long idPredracun, Long idRacuna, Long idRezervacije,
			LocalDate datumDn, LocalDateTime datumKreiranja, LocalDate datumPlac1, LocalDate datumPlac2, LocalDate datumRacuna,
			LocalDateTime datumSpremembe, LocalDate datumZakljuckaDn, LocalDate terminDo, String izbaze, String komentar, String material,
			String nRacuna, String orgStatus, String podpis, String profitniCenter, String userKreiranja, String userSpremembe,
			String vbazo, String status, String stevilka, BigDecimal delitevPlacila, BigDecimal skupaj, BigDecimal skupajMaterial,
			BigDecimal skupajMaterialVal, BigDecimal skupajVal, BigDecimal stroski, BigDecimal stroskiVal, String planing, Long timeline,
			String confirmed, BigDecimal openAmount, Long idPogodbe, Long idRezervac, String lastnikObvescen, String userTekst,
			Long nnlocationId, Long idDokDena, BigDecimal znesekAvans, Long idWorkOrderTemplate, String attachmentRequired, Long idOwnerSignature,
			Long idKupciCc, String type, BigDecimal procentAvans, Long idAsset, String approvedBy, LocalDateTime approvedOn, String userReference,
			String description, String avansType, String receivedBy, BigDecimal vrednost, BigDecimal vrednostTuja, BigDecimal stroskiCalc, BigDecimal servicesValue,
			BigDecimal depositServicesValue, String storitev, String payer, String boat, Long idNajave, LocalDateTime ownerSignatureDate, MStoritve serviceParam) {
		// Each argument is stored as given. BigDecimal and the java.time values are immutable, so
		// sharing them with the source cannot let a change in one object show in the other.
		this.idDn = idDn;
		this.idHash = idHash;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idPredracun = idPredracun;
		this.idRacuna = idRacuna;
		this.idRezervacije = idRezervacije;
		this.datumDn = datumDn;
		this.datumKreiranja = datumKreiranja;
		this.datumPlac1 = datumPlac1;
		this.datumPlac2 = datumPlac2;
		this.datumRacuna = datumRacuna;
		this.datumSpremembe = datumSpremembe;
		this.datumZakljuckaDn = datumZakljuckaDn;
		this.terminDo = terminDo;
		this.izbaze = izbaze;
		this.komentar = komentar;
		this.material = material;
		this.nRacuna = nRacuna;
		this.orgStatus = orgStatus;
		this.podpis = podpis;
		this.profitniCenter = profitniCenter;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.vbazo = vbazo;
		this.status = status;
		this.stevilka = stevilka;
		this.delitevPlacila = delitevPlacila;
		this.skupaj = skupaj;
		this.skupajMaterial = skupajMaterial;
		this.skupajMaterialVal = skupajMaterialVal;
		this.skupajVal = skupajVal;
		this.stroski = stroski;
		this.stroskiVal = stroskiVal;
		this.planing = planing;
		this.timeline = timeline;
		this.confirmed = confirmed;
		this.openAmount = openAmount;
		this.idPogodbe = idPogodbe;
		this.idRezervac = idRezervac;
		this.lastnikObvescen = lastnikObvescen;
		this.userTekst = userTekst;
		this.nnlocationId = nnlocationId;
		this.idDokDena = idDokDena;
		this.znesekAvans = znesekAvans;
		this.idWorkOrderTemplate = idWorkOrderTemplate;
		this.attachmentRequired = attachmentRequired;
		this.idOwnerSignature = idOwnerSignature;
		this.idKupciCc = idKupciCc;
		this.type = type;
		this.procentAvans = procentAvans;
		this.idAsset = idAsset;
		this.approvedBy = approvedBy;
		this.approvedOn = approvedOn;
		this.userReference = userReference;
		this.description = description;
		this.avansType = avansType;
		this.receivedBy = receivedBy;
		this.vrednost = vrednost;
		this.vrednostTuja = vrednostTuja;
		this.stroskiCalc = stroskiCalc;
		this.servicesValue = servicesValue;
		this.depositServicesValue = depositServicesValue;
		this.storitev = storitev;
		this.payer = payer;
		this.boat = boat;
		this.idNajave = idNajave;
		this.ownerSignatureDate = ownerSignatureDate;
		// serviceParam is wrapped in a new MStoritve instead of sharing the caller's reference,
		// and null stays null.
		this.serviceParam = Objects.nonNull(serviceParam) ? new MStoritve(serviceParam) : null;
		// Only this constructor sets fromPlan. After the no-arg constructor, getFromPlan returns
		// null until it is set.
		this.fromPlan = false;
	}

	// allocationSize=1 makes JPA take every id straight from M_DE_NA_SEQ, one value per insert.
	// This keeps generated ids in step with the database sequence, which must then increment by 1.
	@Id
	@SequenceGenerator(name="M_DE_NA_ID_DN_GENERATOR", sequenceName="M_DE_NA_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="M_DE_NA_ID_DN_GENERATOR")
	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}

	// Under property access the provider writes the sequence value through this setter on persist,
	// which is what makes isNewEntry turn false.
	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name = "DATUM_DN")
	public LocalDate getDatumDn() {
		return datumDn;
	}

	public void setDatumDn(LocalDate datumDn) {
		this.datumDn = datumDn;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_PLAC1")
	public LocalDate getDatumPlac1() {
		return datumPlac1;
	}

	public void setDatumPlac1(LocalDate datumPlac1) {
		this.datumPlac1 = datumPlac1;
	}

	@Column(name = "DATUM_PLAC2")
	public LocalDate getDatumPlac2() {
		return datumPlac2;
	}

	public void setDatumPlac2(LocalDate datumPlac2) {
		this.datumPlac2 = datumPlac2;
	}

	@Column(name = "DATUM_RACUNA")
	public LocalDate getDatumRacuna() {
		return datumRacuna;
	}

	public void setDatumRacuna(LocalDate datumRacuna) {
		this.datumRacuna = datumRacuna;
	}

	@Column(name = "DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "DATUM_ZAKLJUCKA_DN")
	public LocalDate getDatumZakljuckaDn() {
		return datumZakljuckaDn;
	}

	public void setDatumZakljuckaDn(LocalDate datumZakljuckaDn) {
		this.datumZakljuckaDn = datumZakljuckaDn;
	}

	@Column(name = "DELITEV_PLACILA")
	public BigDecimal getDelitevPlacila() {
		return delitevPlacila;
	}

	public void setDelitevPlacila(BigDecimal delitevPlacila) {
		this.delitevPlacila = delitevPlacila;
	}

	// Every count query and the owner-signature lookup filter on idLastnika. isOwnerKnown reads it
	// through NumberUtils.isNotEmptyOrZero rather than a null check.
	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	// The two vessel count queries split rows by this id. A null idPlovila is counted only by the
	// non-vessel variant.
	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_PREDRACUN")
	public Long getIdPredracun() {
		return idPredracun;
	}

	public void setIdPredracun(Long idPredracun) {
		this.idPredracun = idPredracun;
	}

	@Column(name = "ID_RACUNA")
	public Long getIdRacuna() {
		return idRacuna;
	}

	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	@Column(name = "ID_REZERVACIJE")
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	// No @Column here, so this maps to a column named after the property "izbaze".
	public String getIzbaze() {
		return izbaze;
	}

	public void setIzbaze(String izbaze) {
		this.izbaze = izbaze;
	}

	// Like izbaze, the getters for komentar, material, podpis, skupaj, status, stevilka, stroski,
	// vbazo, planing, timeline, confirmed and description have no @Column. Each maps to a column
	// named after its property, so renaming one of them also renames its column, its query paths
	// and its constant.
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	// The lowercase "n" after "get" keeps the property name "nRacuna". A getter named getNRacuna
	// would yield the property "NRacuna" and break the N_RACUNA constant and any form binding.
	@Column(name = "N_RACUNA")
	public String getnRacuna() {
		return nRacuna;
	}

	public void setnRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	@Column(name = "ORG_STATUS")
	public String getOrgStatus() {
		return orgStatus;
	}

	public void setOrgStatus(String orgStatus) {
		this.orgStatus = orgStatus;
	}

	public String getPodpis() {
		return podpis;
	}

	public void setPodpis(String podpis) {
		this.podpis = podpis;
	}

	@Column(name = "PROFITNI_CENTER")
	public String getProfitniCenter() {
		return profitniCenter;
	}

	public void setProfitniCenter(String profitniCenter) {
		this.profitniCenter = profitniCenter;
	}

	// skupaj uses the default column name, while skupajMaterial, skupajMaterialVal and skupajVal
	// below name their columns explicitly.
	public BigDecimal getSkupaj() {
		return skupaj;
	}

	public void setSkupaj(BigDecimal skupaj) {
		this.skupaj = skupaj;
	}

	@Column(name = "SKUPAJ_MATERIAL")
	public BigDecimal getSkupajMaterial() {
		return skupajMaterial;
	}

	public void setSkupajMaterial(BigDecimal skupajMaterial) {
		this.skupajMaterial = skupajMaterial;
	}

	@Column(name = "SKUPAJ_MATERIAL_VAL")
	public BigDecimal getSkupajMaterialVal() {
		return skupajMaterialVal;
	}

	public void setSkupajMaterialVal(BigDecimal skupajMaterialVal) {
		this.skupajMaterialVal = skupajMaterialVal;
	}

	@Column(name = "SKUPAJ_VAL")
	public BigDecimal getSkupajVal() {
		return skupajVal;
	}

	public void setSkupajVal(BigDecimal skupajVal) {
		this.skupajVal = skupajVal;
	}

	// Most queries compare UPPER(status), but the open-offers and asset queries compare it as
	// stored. A lowercase code is therefore found by some queries and missed by others.
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// Looked up with exact equality by getAllByStevilka.
	public String getStevilka() {
		return stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	public BigDecimal getStroski() {
		return stroski;
	}

	public void setStroski(BigDecimal stroski) {
		this.stroski = stroski;
	}

	@Column(name = "STROSKI_VAL")
	public BigDecimal getStroskiVal() {
		return stroskiVal;
	}

	public void setStroskiVal(BigDecimal stroskiVal) {
		this.stroskiVal = stroskiVal;
	}

	// Mapped to TERMIN_DO, the column the open-offers query compares strictly against its :date
	// parameter.
	@Column(name = "TERMIN_DO")
	public LocalDate getTerminDo() {
		return terminDo;
	}

	public void setTerminDo(LocalDate terminDo) {
		this.terminDo = terminDo;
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

	public String getVbazo() {
		return vbazo;
	}

	public void setVbazo(String vbazo) {
		this.vbazo = vbazo;
	}

	public String getPlaning() {
		return planing;
	}

	public void setPlaning(String planing) {
		this.planing = planing;
	}

	// timeline is a Long with no @Column, so it maps to a column named timeline.
	public Long getTimeline() {
		return timeline;
	}

	public void setTimeline(Long timeline) {
		this.timeline = timeline;
	}

	// The raw confirmed code. getConfirmedType parses it, and all the offer predicates depend on
	// that parse.
	public String getConfirmed() {
		return confirmed;
	}

	public void setConfirmed(String confirmed) {
		this.confirmed = confirmed;
	}

	@Column(name = "OPEN_AMOUNT")
	public BigDecimal getOpenAmount() {
		return openAmount;
	}

	public void setOpenAmount(BigDecimal openAmount) {
		this.openAmount = openAmount;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	// Filtered on by both idRezervac queries. isReservationKnown tests it with a plain null check,
	// so an id of 0 counts as known.
	@Column(name = "ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	// Persistent under ID_WAITLIST even though the all-fields constructor has no parameter for it.
	@Column(name = "ID_WAITLIST")
	public Long getIdWaitlist() {
		return idWaitlist;
	}

	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	@Column(name = "LASTNIK_OBVESCEN")
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}

	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}

	@Column(name = "USER_TEKST")
	public String getUserTekst() {
		return userTekst;
	}

	public void setUserTekst(String userTekst) {
		this.userTekst = userTekst;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_DOK_DENA")
	public Long getIdDokDena() {
		return idDokDena;
	}

	public void setIdDokDena(Long idDokDena) {
		this.idDokDena = idDokDena;
	}

	@Column(name = "ZNESEK_AVANS")
	public BigDecimal getZnesekAvans() {
		return znesekAvans;
	}

	public void setZnesekAvans(BigDecimal znesekAvans) {
		this.znesekAvans = znesekAvans;
	}

	@Column(name = "ID_WORK_ORDER_TEMPLATE")
	public Long getIdWorkOrderTemplate() {
		return idWorkOrderTemplate;
	}

	public void setIdWorkOrderTemplate(Long idWorkOrderTemplate) {
		this.idWorkOrderTemplate = idWorkOrderTemplate;
	}

	@Column(name = "ATTACHMENT_REQUIRED")
	public String getAttachmentRequired() {
		return attachmentRequired;
	}

	public void setAttachmentRequired(String attachmentRequired) {
		this.attachmentRequired = attachmentRequired;
	}

	// Together with idLastnika it forms the filter of getAllByIdLastnikaAndIdOwnerSignature.
	@Column(name = "ID_OWNER_SIGNATURE")
	public Long getIdOwnerSignature() {
		return idOwnerSignature;
	}

	public void setIdOwnerSignature(Long idOwnerSignature) {
		this.idOwnerSignature = idOwnerSignature;
	}

	@Column(name = "ID_KUPCI_CC")
	public Long getIdKupciCc() {
		return idKupciCc;
	}

	public void setIdKupciCc(Long idKupciCc) {
		this.idKupciCc = idKupciCc;
	}

	// The stored text is the WorkOrderType code, for example "WO" or "OF". getWorkOrderType parses
	// it.
	@Column(name = "TYPE")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "PROCENT_AVANS")
	public BigDecimal getProcentAvans() {
		return procentAvans;
	}

	public void setProcentAvans(BigDecimal procentAvans) {
		this.procentAvans = procentAvans;
	}

	@Column(name = "ID_ASSET")
	public Long getIdAsset() {
		return idAsset;
	}

	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}

	@Column(name = "APPROVED_BY")
	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	@Column(name = "APPROVED_ON")
	public LocalDateTime getApprovedOn() {
		return approvedOn;
	}

	public void setApprovedOn(LocalDateTime approvedOn) {
		this.approvedOn = approvedOn;
	}

	@Column(name = "USER_REFERENCE")
	public String getUserReference() {
		return userReference;
	}

	public void setUserReference(String userReference) {
		this.userReference = userReference;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Holds the AvansType code. getAdvancePaymentType below reads the same field as an enum
	// without mapping a second column.
	@Column(name = "AVANS_TYPE")
	public String getAvansType() {
		return avansType;
	}

	public void setAvansType(String avansType) {
		this.avansType = avansType;
	}

	@Column(name = "RECEIVED_BY")
	public String getReceivedBy() {
		return receivedBy;
	}

	public void setReceivedBy(String receivedBy) {
		this.receivedBy = receivedBy;
	}

	// A null idDn means the row has not been persisted yet. The sequence assigns the id on
	// persist.
	@Transient
	public boolean isNewEntry() {
		// Reads the field directly, so a caller that puts a key into idDn by hand on an unsaved
		// object makes it report as not new.
		return Objects.isNull(idDn);
	}

	// @Transient on each derived getter below keeps property access from mapping it. Without it,
	// the provider would look for a column named after the property, such as boatKnown, and expect
	// a matching setter.
	@Transient
	public boolean isBoatKnown() {
		// Owner and vessel go through NumberUtils.isNotEmptyOrZero. Contract, asset, crane plan,
		// reservation and maintenance use a plain null check, so an id of 0 counts as known there.
		return NumberUtils.isNotEmptyOrZero(idPlovila);
	}

	@Transient
	public boolean isOwnerKnown() {
		return NumberUtils.isNotEmptyOrZero(idLastnika);
	}

	@Transient
	public boolean isContractKnown() {
		// A plain null check, so a contract id of 0 still counts as known.
		return Objects.nonNull(idPogodbe);
	}

	@Transient
	public boolean isAssetKnown() {
		return Objects.nonNull(idAsset);
	}

	// A type code that matches no WorkOrderType constant yields UNKNOWN.
	@Transient
	public WorkOrderType getWorkOrderType() {
		// Parsed on every call, so a setType call shows up at once. UNKNOWN is itself a selectable
		// value, so UNKNOWN here may mean either an unmatched code or the stored "UNKNOWN".
		return WorkOrderType.fromCode(type);
	}

	@Transient
	public NnstatdnType getStatusType() {
		// Every status predicate below goes through this one parse. The meaning of each status
		// code for those predicates therefore lives in NnstatdnType, not in WorkOrderStatusType
		// further down this class.
		return NnstatdnType.fromCode(status);
	}

	@Transient
	public ConfirmedType getConfirmedType() {
		// Every predicate that involves confirmed goes through this method, so each call parses
		// the field again.
		return ConfirmedType.fromCode(confirmed);
	}

	@Transient
	public boolean isOpenWorkOrder() {
		// Depends only on status. confirmed plays no part here, unlike the offer predicates
		// further down.
		return getStatusType().isOpenWorkOrder();
	}

	@Transient
	public boolean isClosedWorkOrder() {
		return getStatusType().isClosedWorkOrder();
	}

	@Transient
	public boolean isInternalClosedWorkOrder() {
		return getStatusType().isInternalClosedWorkOrder();
	}

	@Transient
	public boolean isInvoicedWorkOrder() {
		return getStatusType().isInvoiced();
	}

	@Transient
	public boolean isReversedWorkOrder() {
		return getStatusType().isReversed();
	}

	@Transient
	public boolean isOffer() {
		// Status alone decides this. Any confirmed code is accepted, including expired or rejected
		// ones.
		return getStatusType().isOffer();
	}

	@Transient
	public boolean isClosedOffer() {
		return getStatusType().isClosedOffer();
	}

	@Transient
	public boolean isOfferOrClosedOffer() {
		// True whether the offer is still running or closed, and whatever confirmed holds.
		return isOffer() || isClosedOffer();
	}

	@Transient
	public boolean isOpenOffer() {
		// Both conditions are required. An offer whose confirmed code is anything other than "N",
		// for example "F", is not open here.
		return getStatusType().isOffer() && getConfirmedType().isOpen();
	}

	@Transient
	public boolean isFollowUpOffer() {
		// Example: a status that parses as an offer with confirmed "F" gives true here and false
		// from isOpenOffer. isOpenOrFollowUpOffer accepts both cases.
		return getStatusType().isOffer() && getConfirmedType().isFollowUp();
	}

	@Transient
	public boolean isOpenOrFollowUpOffer() {
		return isOpenOffer() || isFollowUpOffer();
	}

	@Transient
	public boolean isConfirmedOffer() {
		// Needs confirmed "Y". It differs from isClosedConfirmedOffer only in which status test is
		// applied.
		return getStatusType().isOffer() && getConfirmedType().isConfirmed();
	}

	@Transient
	public boolean isClosedConfirmedOffer() {
		// A closed offer whose confirmed is not "Y" gives false here, while isClosedOffer alone
		// would give true.
		return getStatusType().isClosedOffer() && getConfirmedType().isConfirmed();
	}

	@Transient
	public boolean isOpenWorkOrderOrConfirmedOffer() {
		// True for an open work order with any confirmed value, or for an offer whose confirmed is
		// "Y".
		return isOpenWorkOrder() || isConfirmedOffer();
	}

	@Transient
	public boolean isInvoicedWorkOrderOrClosedOffer() {
		// Combines a status-only test with another status-only test. confirmed is not consulted.
		return isInvoicedWorkOrder() || isClosedOffer();
	}

	@Transient
	public boolean isOrder() {
		// Delegates entirely to NnstatdnType.isOrder. WorkOrderStatusType.ORDER is not involved.
		return getStatusType().isOrder();
	}

	@Transient
	public boolean isOpenType() {
		// Reads confirmed alone and ignores status. A row with confirmed "N" answers true here
		// even when its status is not an offer, which isOpenOffer would reject.
		return getConfirmedType().isOpen();
	}

	@Transient
	public boolean isConfirmedType() {
		return getConfirmedType().isConfirmed();
	}

	@Transient
	public boolean isFollowUpType() {
		return getConfirmedType().isFollowUp();
	}

	@Transient
	public boolean isOpenOrConfirmedOrFollowUpType() {
		// True for confirmed codes "N", "Y" and "F" only. Expired, rejected, reversed, invoiced,
		// draft and unmatched codes give false.
		return isOpenType() || isConfirmedType() || isFollowUpType();
	}

	@Transient
	public boolean isRejectedType() {
		// "R" only. ConfirmedType.isExpiredOrReversed leaves rejected out, so the two checks do
		// not overlap.
		return getConfirmedType().isRejected();
	}

	@Transient
	public boolean isExpiredType() {
		return getConfirmedType().isExpired();
	}

	@Transient
	public boolean isReversedType() {
		// Reads the confirmed code "S". isReversedWorkOrder above reads status instead, so the two
		// can give different answers for the same row.
		return getConfirmedType().isReversed();
	}

	@Transient
	public boolean isCranePlanKnown() {
		// The provider never sets @Transient properties, so right after a load idNajave is null
		// and this returns false until some code sets it.
		return Objects.nonNull(idNajave);
	}

	@Transient
	public boolean isReservationKnown() {
		return Objects.nonNull(idRezervac);
	}

	@Transient
	public boolean isMaintenancePlanKnown() {
		// idMaintenanceTask is dropped by the copy constructor, so a copy always answers false
		// here until the id is set again.
		return Objects.nonNull(idMaintenanceTask);
	}

	@Transient
	public AvansType getAdvancePaymentType() {
		// avansType is mapped as a column, but this getter is @Transient. An unmatched or empty
		// code is read as PERCENTAGE.
		return AvansType.fromCode(avansType);
	}

	// vrednost and the other @Transient values below are bound in forms but never written to
	// M_DE_NA. Whatever sets them must do so after every load.
	@Transient
	public BigDecimal getVrednost() {
		return vrednost;
	}

	public void setVrednost(BigDecimal vrednost) {
		this.vrednost = vrednost;
	}

	@Transient
	public BigDecimal getVrednostTuja() {
		return vrednostTuja;
	}

	public void setVrednostTuja(BigDecimal vrednostTuja) {
		this.vrednostTuja = vrednostTuja;
	}

	@Transient
	public BigDecimal getStroskiCalc() {
		return stroskiCalc;
	}

	public void setStroskiCalc(BigDecimal stroskiCalc) {
		this.stroskiCalc = stroskiCalc;
	}

	@Transient
	public BigDecimal getServicesValue() {
		return servicesValue;
	}

	public void setServicesValue(BigDecimal servicesValue) {
		// Nothing recalculates this from services. getServicesValueWithoutDeposits uses whatever
		// value was last stored here.
		this.servicesValue = servicesValue;
	}

	@Transient
	public BigDecimal getDepositServicesValue() {
		return depositServicesValue;
	}

	public void setDepositServicesValue(BigDecimal depositServicesValue) {
		// Must be set together with servicesValue, because the difference below reads both fields
		// as they stand.
		this.depositServicesValue = depositServicesValue;
	}

	@Transient
	public BigDecimal getServicesValueWithoutDeposits() {
		// Services value less the part that comes from deposit services. For example, 500.00 with
		// 120.00 in deposits gives 380.00.
		return NumberUtils.subtract(servicesValue, depositServicesValue);
	}

	@Transient
	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	@Transient
	public String getPayer() {
		return payer;
	}

	public void setPayer(String payer) {
		this.payer = payer;
	}

	@Transient
	public String getBoat() {
		return boat;
	}

	public void setBoat(String boat) {
		this.boat = boat;
	}

	@Transient
	public Long getIdNajave() {
		return idNajave;
	}

	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}

	@Transient
	public Long getIdMaintenanceTask() {
		return idMaintenanceTask;
	}

	public void setIdMaintenanceTask(Long idMaintenanceTask) {
		this.idMaintenanceTask = idMaintenanceTask;
	}

	// The form shows this with date and time. Being @Transient, it is lost on reload unless it is
	// filled again.
	@Transient
	public LocalDateTime getOwnerSignatureDate() {
		return ownerSignatureDate;
	}

	public void setOwnerSignatureDate(LocalDateTime ownerSignatureDate) {
		this.ownerSignatureDate = ownerSignatureDate;
	}

	@Transient
	public MStoritve getServiceParam() {
		// Returns the held instance itself. Only the all-fields constructor wraps a value in a new
		// MStoritve, while setServiceParam below keeps the caller's reference.
		return serviceParam;
	}

	public void setServiceParam(MStoritve serviceParam) {
		this.serviceParam = serviceParam;
	}

	@Transient
	public UserDecisions getUserDecisions() {
		return userDecisions;
	}

	public void setUserDecisions(UserDecisions userDecisions) {
		this.userDecisions = userDecisions;
	}

	@Transient
	public Boolean getFromPlan() {
		// Can be null after the no-arg constructor. Compare with Boolean.TRUE.equals rather than
		// unboxing, which throws NullPointerException on null.
		return fromPlan;
	}

	public void setFromPlan(Boolean fromPlan) {
		this.fromPlan = fromPlan;
	}

	// The lowercase "m" after "get" keeps the property name "mStoritveHideCancelled", matching
	// M_STORITVE_HIDE_CANCELLED in the form definition.
	@Transient
	public Boolean getmStoritveHideCancelled() {
		// Starts null in every constructor and is never copied, so a form check box bound to it
		// begins unset.
		return mStoritveHideCancelled;
	}

	public void setmStoritveHideCancelled(Boolean mStoritveHideCancelled) {
		this.mStoritveHideCancelled = mStoritveHideCancelled;
	}

	@Transient
	public List<MStoritve> getServices() {
		// Returns the stored list itself, or null if none was set. Changes a caller makes to the
		// list are changes to this object's list.
		return services;
	}

	public void setServices(List<MStoritve> services) {
		this.services = services;
	}

	// Codes kept in the TYPE column. The first constant whose code matches wins, so codes must
	// stay unique.
	public enum WorkOrderType {
		/**
		 * UNKNOWN is both the fallback of fromCode and the first entry offered by
		 * getAvailableTypes, so "UNKNOWN" can end up stored in TYPE.
		 */
		UNKNOWN("UNKNOWN"),
		WORK_ORDER("WO"),
		OFFER("OF");

		private final String code;

		WorkOrderType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Answers for the type code only. The entity's isOffer reads status, so the two can
		 * disagree for the same row.
		 */
		public boolean isOffer() {
			return this == OFFER;
		}

		public boolean isWorkOrder() {
			return this == WORK_ORDER;
		}

		/**
		 * Order here is the order offered for selection, UNKNOWN first. Each entry shows the
		 * translated caption and carries the stored code as its value.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			// A new list is built on each call, with captions translated for the given locale at
			// call time. Callers may change their copy freely.
			List<NameValueData> availableTypes = new ArrayList<NameValueData>();
			availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "WORK_ORDER"), WORK_ORDER.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "OFFER_NS"), OFFER.getCode()));
			return availableTypes;
		}

		/**
		 * Scans values() in declaration order, compares each code with the argument through
		 * StringUtils.areTrimmedStrEql, and returns the first hit.
		 */
		public static WorkOrderType fromCode(String code) {
			for(WorkOrderType type : WorkOrderType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}

			// Any unmatched code, including a value stored under a removed constant, comes back as
			// UNKNOWN rather than failing.
			return UNKNOWN;
		}
	}

	// Codes kept in the CONFIRMED column. "N" and "F" are the values the open-offers query looks
	// for. The same letters carry different meanings in WorkOrderStatusType: "N" is OPEN here but
	// CLOSED there, and "Z" is INVOICED here but QUOTE_CLOSED there.
	public enum ConfirmedType {
		/**
		 * UNKNOWN belongs to no group, so every isX method of this enum returns false for it.
		 */
		UNKNOWN("UNKNOWN"),
		OPEN("N"),
		CONFIRMED("Y"),
		FOLLOW_UP("F"),
		EXPIRED("E"),
		REJECTED("R"),
		REVERSED("S"),
		INVOICED("Z"),
		DRAFT("D");

		private final String code;

		ConfirmedType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isOpen() {
			return this == OPEN;
		}

		/**
		 * Open or confirmed only. Follow-up ("F") is not included.
		 */
		public boolean isOpenOrConfirmed() {
			// Example: a code that parses to FOLLOW_UP ("F") gives false here, while
			// isOpenOrConfirmedOrFollowUpType on the entity would give true.
			return this == OPEN || this == CONFIRMED;
		}

		public boolean isConfirmed() {
			return this == CONFIRMED;
		}

		public boolean isFollowUp() {
			return this == FOLLOW_UP;
		}

		public boolean isExpired() {
			return this == EXPIRED;
		}

		public boolean isRejected() {
			return this == REJECTED;
		}

		public boolean isReversed() {
			return this == REVERSED;
		}

		public boolean isInvoiced() {
			// No entity predicate calls this. Invoiced offers are found through isInvoiced on the
			// status side instead.
			return this == INVOICED;
		}

		/**
		 * Groups "E" and "S". Rejected ("R") is not included.
		 */
		public boolean isExpiredOrReversed() {
			return isExpired() || isReversed();
		}

		/**
		 * Same first-match scan as the other fromCode methods, over nine codes.
		 */
		public static ConfirmedType fromCode(String code) {
			for(ConfirmedType type : ConfirmedType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}

			// Reached when no code matches. Every isX check of this enum then returns false for
			// the result.
			return UNKNOWN;
		}
	}

	// Codes for the status column. The second flag is true for every constant. The third is true
	// only for OPEN, CLOSED and REVERSED, marking the statuses that apply in asset mode. "O" is
	// what the asset-mode count queries match, and "P" is what the open-offers query matches.
	public enum WorkOrderStatusType {
		/**
		 * The arguments are code, inWorkOrderMode and inAssetMode, in that order, so a new
		 * constant needs both flags set deliberately. Example: REVERSED passes ("S", true, true)
		 * and so counts in both modes.
		 */
		UNKNOWN("UNKNOWN", true, false),
		OPEN("O", true, true),
		CLOSED("N", true, true),
		INVOICED("F", true, false),
		ORDER("A", true, false),
		ANNOUNCEMENT("R", true, false),
		REVERSED("S", true, true),
		INTERNAL_OPEN("I", true, false),
		INTERNAL_CLOSED("X", true, false),
		INTERNAL_TRANSFER("Y", true, false),
		QUOTE("P", true, false),
		QUOTE_CLOSED("Z", true, false);

		private final String code;
		private final boolean inWorkOrderMode;
		private final boolean inAssetMode;

		/**
		 * Both flags are final and fixed per constant, so isInWorkOrderMode and isInAssetMode just
		 * read them back.
		 */
		WorkOrderStatusType(String code, boolean inWorkOrderMode, boolean inAssetMode) {
			this.code = code;
			this.inWorkOrderMode = inWorkOrderMode;
			this.inAssetMode = inAssetMode;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Only OPEN with code "O". INTERNAL_OPEN ("I") is a separate constant and gives false
		 * here.
		 */
		public boolean isOpen() {
			return this == OPEN;
		}

		public boolean isReversed() {
			return this == REVERSED;
		}

		/**
		 * Covers both the open ("P") and closed ("Z") quote codes.
		 */
		public boolean isQuote() {
			return this == QUOTE || this == QUOTE_CLOSED;
		}

		/**
		 * Same first-match scan over the twelve codes. Since codes are unique, declaration order
		 * does not change which constant matches.
		 */
		public static WorkOrderStatusType fromCode(String code) {
			for(WorkOrderStatusType type : WorkOrderStatusType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}

			// Unmatched codes fall back to UNKNOWN, which is in work-order mode but not in asset
			// mode.
			return UNKNOWN;
		}

		public boolean isInWorkOrderMode() {
			return inWorkOrderMode;
		}

		/**
		 * Example: a code that parses to REVERSED ("S") returns true here, while INVOICED ("F")
		 * returns false.
		 */
		public boolean isInAssetMode() {
			return inAssetMode;
		}
	}

	// Kept in the AVANS_TYPE column. It decides whether the advance comes from procentAvans or
	// znesekAvans.
	public enum AvansType {
		/**
		 * Declared first, and also the result whenever fromCode finds no match.
		 */
		PERCENTAGE("P"),
		AMOUNT("A");

		private final String code;

		AvansType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isPercentage() {
			return this == PERCENTAGE;
		}

		public boolean isAmount() {
			return this == AMOUNT;
		}

		/**
		 * Checks "P" and then "A". A code equal to neither falls through to the PERCENTAGE default
		 * below.
		 */
		public static AvansType fromCode(String code) {
			for(AvansType type : AvansType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}

			// No UNKNOWN constant exists. Any unmatched or missing code is treated as PERCENTAGE.
			return PERCENTAGE;
		}
	}

	// Parses a one-letter mode code, "W" or "A". No field of this class holds such a code, so the
	// value to parse comes from callers. Letters overlap with other enums here, for example "A" is
	// also AvansType.AMOUNT and WorkOrderStatusType.ORDER, so a code means something only within
	// its own enum.
	public enum WorkOrderModeType {
		WORK_ORDER("W"),
		ASSET("A");

		private final String code;

		WorkOrderModeType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isAsset() {
			return this == ASSET;
		}

		public boolean isWorkOrder() {
			return this == WORK_ORDER;
		}

		/**
		 * Same first-match scan as the other fromCode methods, with WORK_ORDER as the fallback
		 * instead of an UNKNOWN constant.
		 */
		public static WorkOrderModeType fromCode(String code) {
			for(WorkOrderModeType type : WorkOrderModeType.values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}

			// Any unmatched or missing code falls back to WORK_ORDER mode.
			return WORK_ORDER;
		}
	}

	// Placeholder tags wrapped in percent signs. Text containing them gets the matching work-order
	// value substituted, so each code must stay unique and keep its delimiters.
	public enum MDeNaInstructionTag {
		/**
		 * Each code repeats the constant name between percent signs, so text containing
		 * "%WORK_ORDER_NUMBER%" is matched by exactly one tag.
		 */
		WORK_ORDER_DATE("%WORK_ORDER_DATE%"),
		WORK_ORDER_CLOSURE_DATE("%WORK_ORDER_CLOSURE_DATE%"),
		WORK_ORDER_NUMBER("%WORK_ORDER_NUMBER%"),
		WORK_ORDER_COMMENT("%WORK_ORDER_COMMENT%");

		private final String code;

		MDeNaInstructionTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Builds a fresh list with one entry per constant in declaration order. Unlike
		 * WorkOrderType.getAvailableTypes it takes no locale, because no caption is translated.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for(MDeNaInstructionTag tag : MDeNaInstructionTag.values()) {
				// The tag itself serves as both the shown name and the value, so users pick and
				// insert the literal placeholder.
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}

	// Under property access a getter's position in the class does not matter, so this mapping
	// behaves like the other @Column getters even though it comes after the enums.
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}
}
