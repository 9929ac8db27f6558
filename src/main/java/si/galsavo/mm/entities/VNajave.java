/*
 * Read-only JPA mapping of V_NAJAVE rows, each tying a vessel, its owner, a crane, a berth and a
 * service to a date and time window, with descriptive, colour and audit columns alongside. The
 * same class also serves as a filter bean: transient fields such as the date ranges, planner types
 * and show flags hold search criteria. The table and form annotations on the class turn both kinds
 * of property into grid columns and input fields, found by property-id string. Persistence works
 * through the getters, so each getter is either mapped to a column or marked transient. Copies go
 * through the copy constructor, which passes most values through the all-fields constructor and
 * then sets the rest.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;

/**
 * In the "default" table set, grid columns are ordered by ascending position, so DATUM_KONCA at 25
 * falls between DATUM at 20 and URA_OD at 30, and REGISTRSKA_N at 65 between LASTNIK and the berth
 * column. The four audit columns are declared but hidden, and the two LocalDateTime ones also show
 * the time. In the "default" form set, each combo box names a bean class, the type of its key and
 * the key property. That key type matches the bound property here: Long for nnlocationId, String
 * for the code fields.
 */
@Entity
@Table(name = "V_NAJAVE")
@TablePropertiesSets(tablePropertiesSets = {	
	@TablePropertiesSet(id = "default", tableProperties = {
		@TableProperties(propertyId = VNajave.NNDVIGAL_OPIS, captionKey = "CRANE_NS", position = 10),
		@TableProperties(propertyId = VNajave.DATUM, captionKey = "DATE_NS", position = 20),
		@TableProperties(propertyId = VNajave.DATUM_KONCA, captionKey = "DATE_TO", position = 25),
		@TableProperties(propertyId = VNajave.URA_OD, captionKey = "TIME_FROM", position = 30),
		@TableProperties(propertyId = VNajave.URA_DO, captionKey = "TIME_TO", position = 40),
		@TableProperties(propertyId = VNajave.IME_PLOVILA, captionKey = "BOAT_NAME", position = 50),
		@TableProperties(propertyId = VNajave.LASTNIK, captionKey = "OWNER_NS", position = 60),
		@TableProperties(propertyId = VNajave.REGISTRSKA_N, captionKey = "REG_NUM", position = 65),
		@TableProperties(propertyId = VNajave.PLOVILA_TRENUTNA_N_PRIVEZA, captionKey = "BERTH_NS", position = 70),
		@TableProperties(propertyId = VNajave.KOMENTAR, captionKey = "COMMENT_NS", position = 80),
		@TableProperties(propertyId = VNajave.STORITEV, captionKey = "SERVICE_NS", position = 90),
		@TableProperties(propertyId = VNajave.ADDITIONAL_SERVICES, captionKey = "ADDITIONAL_SERVICES_ABBREVIATION", position = 100),
		@TableProperties(propertyId = VNajave.TEZA_PLOVILA, captionKey = "WEIGHT_NS", position = 110),
		@TableProperties(propertyId = VNajave.DOLZINA, captionKey = "LENGTH_NS", position = 120),
		@TableProperties(propertyId = VNajave.TIP_PLOVILA, captionKey = "VESSEL_TYPE", position = 130),
		@TableProperties(propertyId = VNajave.COMPLETE, captionKey = "COMPLETE_A_1ST", position = 140),
		@TableProperties(propertyId = VNajave.PLOVILA_DATUM_ZAVAROVANJE, captionKey = "INSURANCE_DATE", nullValueCaptionKey = "NO_INSURANCE", position = 150),
		@TableProperties(propertyId = VNajave.USER_KREIRANJA, captionKey = "CREATED_BY", visible = false, position = 160),
		@TableProperties(propertyId = VNajave.DATUM_KREIRANJA, captionKey = "CREATED_ON", timeVisible = true, visible = false, position = 170),
		@TableProperties(propertyId = VNajave.USER_SPREMEMBE, captionKey = "CHANGED_BY", visible = false, position = 180),
		@TableProperties(propertyId = VNajave.DATUM_SPREMEMBE, captionKey = "CHANGED_ON", timeVisible = true, visible = false, position = 190)
	})
	}
)
@FormPropertiesSets(
		formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = VNajave.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VNajave.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VNajave.SIFRA_DVIGALA, captionKey = "CRANE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nndvigal.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VNajave.LIFT_OPERATOR, captionKey = "LIFT_OPERATOR_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
		@FormProperties(propertyId = VNajave.SIFRA_STORITVE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VNajave.VRSTA_NAJAVE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = VrstaNajave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VNajave.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NnajaveStatus.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = VNajave.IME_PLOVILA, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNajave.LASTNIK, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNajave.TIMELINE_DATE_FILTER, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VNajave.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VNajave.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VNajave.FILTER_EMPTY_DATE_TIME, captionKey = "SHOW_PLANS_WITH_EMPTY_TIMES", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = VNajave.PLANNER_TYPES, captionKey = "TYPE_NP", fieldType = FieldType.OPTION_GROUP,
				beanClass = VrstaNajave.class, beanIdClass = String.class, beanPropertyId = "sifra",
				orientationType = OrientationType.HORIZONTAL, multiselectable = true),
		@FormProperties(propertyId = VNajave.SHOW_COMPLETED, captionKey = "SHOW_COMPLETED_PLANS", fieldType = FieldType.CHECK_BOX),
		@FormProperties(propertyId = VNajave.DATE_CREATE_FROM_FILTER, captionKey = "DATE_CREATED_FROM", fieldType = FieldType.DATE_FIELD),
		@FormProperties(propertyId = VNajave.DATE_CREATE_TO_FILTER, captionKey = "DATE_CREATED_TO", fieldType = FieldType.DATE_FIELD)
})})
public class VNajave implements Serializable {

	// Needed because the class is Serializable. Changing the value makes previously serialized
	// instances unreadable.
	private static final long serialVersionUID = 1L;

	// Property-id constants used by the table and form annotations and by callers that address
	// properties by name. Each value must equal the bean property name of its getter. Renaming a
	// getter without updating its constant breaks those lookups at runtime, not at compile time.
	public static final String ID_NAJAVE = "idNajave";
	// idDvigala appears in neither annotation set. The grid shows the crane through NNDVIGAL_OPIS,
	// and the form picks it through SIFRA_DVIGALA, which binds the String code rather than this
	// Long id.
	public static final String ID_DVIGALA = "idDvigala";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_STORITVE = "idStoritve";
	public static final String IME_PLOVILA = "imePlovila";
	public static final String TEZA_PLOVILA = "tezaPlovila";
	// In the grid this is the only column with a nullValueCaptionKey, giving a separate caption
	// for a vessel whose insurance date is null.
	public static final String PLOVILA_DATUM_ZAVAROVANJE = "plovilaDatumZavarovanje";
	public static final String PLOVILA_N_ZAVAROVALNE_POLICE = "plovilaNZavarovalnePolice";
	public static final String LASTNIK = "lastnik";
	// The crane combo box in the form binds to this String code, matched against the sifra
	// property of Nndvigal.
	public static final String SIFRA_DVIGALA = "sifraDvigala";
	public static final String SIFRA_STORITVE = "sifraStoritve";
	// The single-type combo binds this property to VrstaNajave's sifra. PLANNER_TYPES binds the
	// same bean class and key property for multiple selection, so one type and a set of types use
	// the same code values.
	public static final String VRSTA_NAJAVE = "vrstaNajave";
	public static final String STORITEV = "storitev";
	public static final String URA_DO = "uraDo";
	public static final String URA_OD = "uraOd";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";
	// Grid column for the BigDecimal complete value. isStatusCompleted does not read this value;
	// it works from the status code instead.
	public static final String COMPLETE = "complete";
	public static final String DATUM = "datum";
	public static final String DATUM_KONCA = "datumKonca";
	public static final String ID_PRIVEZ = "idPrivez";
	// The getter is getnPriveza, with a lower-case n after "get". Bean introspection therefore
	// yields the property name "nPriveza", which this constant must keep. The same holds for the
	// mDeNa constants and their getmDeNa... getters.
	public static final String N_PRIVEZA = "nPriveza";
	public static final String KOMENTAR = "komentar";
	public static final String NAVODILO = "navodilo";
	// The status combo binds to NnajaveStatus's sifra. getNajaveStatus resolves the same raw code.
	public static final String STATUS = "status";
	public static final String ID_DN = "idDn";
	public static final String DATUM_OD = "datumOd";
	public static final String DATUM_DO = "datumDo";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_IME = "kupciIme";
	// First column in the grid, at position 10.
	public static final String NNDVIGAL_OPIS = "nndvigalOpis";
	public static final String NNDVIGAL_INTERNI_OPIS = "nndvigalInterniOpis";
	public static final String NNDVIGAL_NOSILNOST = "nndvigalNosilnost";
	public static final String NNDVIGAL_COLOR = "nndvigalColor";
	public static final String NNDVIGAL_NAME_BUILD_INSTR = "nndvigalNameBuildInstr";
	public static final String M_DE_NA_DATUM_DN = "mDeNaDatumDn";
	public static final String M_DE_NA_TERMIN_DO = "mDeNaTerminDo";
	public static final String M_DE_NA_STEVILKA = "mDeNaStevilka";
	public static final String M_DE_NA_KOMENTAR = "mDeNaKomentar";
	public static final String M_DE_NA_ID_OWNER_SIGNATURE = "mDeNaIdOwnerSignature";
	public static final String STATUS_OPIS = "statusOpis";
	public static final String STATUS_INTERNI_OPIS = "statusInterniOpis";
	public static final String STATUS_COLOR = "statusColor";
	public static final String STATUS_TEXT_COLOR = "statusTextColor";
	public static final String BOAT_CONTACT_NAMES = "boatContactNames";
	// First field in the form set. Its combo box is the only one keyed by Long, bound to
	// Nnlocation's id.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String VRSTA_NAJAVE_LIFT_SERVICE = "vrstaNajaveLiftService";
	public static final String VRSTA_NAJAVE_LAUNCH_SERVICE = "vrstaNajaveLaunchService";
	public static final String HAS_ADDITIONAL_SERVICES = "hasAdditionalServices";
	public static final String ADDITIONAL_SERVICES = "additionalServices";
	// The grid's berth column, captioned BERTH_NS, is bound to this property, not to N_PRIVEZA or
	// BERTH.
	public static final String PLOVILA_TRENUTNA_N_PRIVEZA = "plovilaTrenutnaNPriveza";
	public static final String MARINA = "marina";
	public static final String BERTH = "berth";
	public static final String QUANTITY = "quantity";
	public static final String SIZE_OF_FILL = "sizeOfFill";
	public static final String FILL_LOCATION = "fillLocation";
	public static final String PONUDBA = "ponudba";
	public static final String SERVICE_COLOR = "serviceColor";
	public static final String ID_QUESTIONNAIRE_ANSWER_MASTER = "idQuestionnaireAnswerMaster";
	public static final String COMPLETE_QUESTIONNAIRE_INSERT = "completeQuestionnaireInsert";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String DOLZINA = "dolzina";
	public static final String TIP_PLOVILA = "tipPlovila";
	public static final String REGISTRSKA_N = "registrskaN";
	public static final String ID_WAITLIST = "idWaitlist";
	
	//filter properties
	public static final String TIMELINE_DATE_FILTER = "timelineDateFilter";
	// The filter constants name transient properties. The form binds the DATE_FROM and DATE_TO
	// date fields to these two.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	// Neither annotation set uses this constant. Some transient fields, such as showOnlyActive,
	// sifraStoritveList and excludeStatusList, have no constant in this class.
	public static final String SHOW_ONLY_PRESENT = "showOnlyPresent";
	public static final String CUSTOM_NAME = "customName";
	// Bound to a horizontal, multi-select option group. The property is a LinkedHashSet, so the
	// chosen codes keep the order in which they were added.
	public static final String PLANNER_TYPES = "plannerTypes";
	// Names the derived Boolean whose getter recomputes it from hasAdditionalServices on each
	// read.
	public static final String HAS_ADDITIONAL_SERVICES_BOOL = "hasAdditionalServicesBool";
	// Bound to a check box in the form. The field is not part of the all-fields constructor, so
	// the copy constructor sets it separately.
	public static final String FILTER_EMPTY_DATE_TIME = "filterEmptyDateTime";
	// The combo binds this String to the nuser property of Nuser. liftOperator is transient and
	// has no column.
	public static final String LIFT_OPERATOR = "liftOperator";
	// Check box in the form. On instances from the no-arg constructor it starts as true.
	public static final String SHOW_COMPLETED = "showCompleted";
	public static final String DATE_CREATE_FROM_FILTER = "dateCreateFromFilter";
	public static final String DATE_CREATE_TO_FILTER = "dateCreateToFilter";
	
	// The fields from idNajave to idWaitlist hold column values, read and written through their
	// getters under property access. The field declarations carry no mapping annotations, so the
	// mapping follows the getters alone.
	private Long idNajave;
	private Long idDvigala;
	private Long idLastnika;
	private Long idPlovila;
	private Long idStoritve;
	private String imePlovila;
	private BigDecimal tezaPlovila;
	private LocalDate plovilaDatumZavarovanje;
	private String plovilaNZavarovalnePolice;
	private String lastnik;
	private String sifraDvigala;
	private String sifraStoritve;
	private String vrstaNajave;
	private String storitev;
	// Times are kept as text here, while datumOd and datumDo hold full LocalDateTime values.
	// Nothing in this class converts between the two forms.
	private String uraDo;
	private String uraOd;
	private String lastnikObvescen;
	// A BigDecimal rather than a flag. It is shown in the grid as it is and is not used by
	// isStatusCompleted.
	private BigDecimal complete;
	private LocalDate datum;
	private LocalDate datumKonca;
	private Long idPrivez;
	private String nPriveza;
	private String komentar;
	private String navodilo;
	private String status;
	private Long idDn;
	private LocalDateTime datumOd;
	private LocalDateTime datumDo;
	private String kupciPriimek;
	private String kupciIme;
	private String nndvigalOpis;
	private String nndvigalInterniOpis;
	private BigDecimal nndvigalNosilnost;
	// Holds a colour CSV string. getNndvigalColorInStringArray converts it again on each call and
	// keeps no cached array.
	private String nndvigalColor;
	private String nndvigalNameBuildInstr;
	private LocalDate mDeNaDatumDn;
	private LocalDate mDeNaTerminDo;
	private String mDeNaStevilka;
	private String mDeNaKomentar;
	private Long mDeNaIdOwnerSignature;
	private String statusOpis;
	private String statusInterniOpis;
	// Holds a colour CSV string. getStatusColorInStringArray converts it on each call, so
	// setStatusColor takes effect at the next read.
	private String statusColor;
	private String statusTextColor;
	private String boatContactNames;
	private Long nnlocationId;
	private String vrstaNajaveLiftService;
	private String vrstaNajaveLaunchService;
	// Mapped to VRSTA_NAJAVE_ID_QUESTIONNAIRE but, unlike its neighbours, has no property-id
	// constant.
	private Long vrstaNajaveIdQuestionnaire;
	// A text flag from the row. getHasAdditionalServicesBool derives the Boolean form from it.
	private String hasAdditionalServices;
	private String additionalServices;
	private String plovilaTrenutnaNPriveza;
	private String marina;
	private String berth;
	private BigDecimal quantity;
	private String sizeOfFill;
	private String fillLocation;
	// The offer id. isOfferKnown depends only on whether it is null.
	private Long ponudba;
	private String serviceColor;
	private Long idQuestionnaireAnswerMaster;
	private String completeQuestionnaireInsert;
	private String userKreiranja;
	private LocalDateTime datumKreiranja;
	private String userSpremembe;
	private LocalDateTime datumSpremembe;
	private BigDecimal dolzina;
	private String tipPlovila;
	private String registrskaN;
	private Long idWaitlist;

	//filter properties
	private LocalDate timelineDateFilter;
	// These transient fields hold filter criteria. Every getter for them is @Transient, so none is
	// read from or written to a column.
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;
	private Boolean showOnlyPresent;
	// No constant or form binding exists for this flag. It is set through its setter or the
	// all-fields constructor.
	private Boolean showOnlyActive;
	private String customName;
	// LinkedHashSet keeps insertion order and drops duplicates. The comma-joined string therefore
	// lists each type once, in the order it was first added.
	private LinkedHashSet<String> plannerTypes;
	// The all-fields constructor assigns this list by reference, so a copy and its source share
	// one List object.
	private List<String> sifraStoritveList;
	// Not a parameter of the all-fields constructor. The copy constructor assigns it afterwards,
	// also by reference, so the list is shared too.
	private List<String> excludeStatusList;
	private Long idWebCall;
	private Boolean locationCanBeEmpty;
	private String timelineMode;
	private Boolean hasAdditionalServicesBool;
	private Boolean filterEmptyDateTime;
	// Primitive flags start at false unless set. The all-fields constructor takes each of them as
	// a boolean argument.
	private boolean assignCustomName;
	private boolean assignOwnerBalance;
	// Defaults to true, so any instance built by the no-arg constructor has it set. The other two
	// assign flags default to false, as primitives.
	private boolean assignDefaultValues = true;
	private String liftOperator;
	private Boolean showCompleted;
	// Not passed to or set by either constructor, so a copy made by the copy constructor starts
	// with this null.
	private Boolean ownerNegativeBalance;
	private Boolean ownerOverdueInvoices;
	private LocalDateTime dateCreateFromFilter;
	private LocalDateTime dateCreateToFilter;
	// Despite sitting among the filter fields, this and the next three are persistent: their
	// getters carry @Column. The copy constructor sets all four after the all-fields call.
	private Integer receptionDateToOffset;
	private String completeOnReception;
	private String ownerCheckin;
	private String ownerCheckinColor;
	// Field initializers run in every constructor, so each instance starts with an empty
	// ArrayList. The copy constructor then replaces it with a copy, and setLifts can replace it
	// with any list, null included.
	private List<String> lifts = new ArrayList<>();

	// plannerTypes starts empty rather than null, so adding types and joining them work on a fresh
	// instance. showCompleted defaults to true here only; the full constructor takes whatever
	// value is passed, including null.
	public VNajave() {
		plannerTypes = new LinkedHashSet<>();
		this.showCompleted = true;
	}
	
	// Copy constructor. It routes most values through the full constructor and sets the rest
	// afterwards, so the argument order here must match that parameter list exactly. Many
	// neighbouring parameters share a type (String, Long, LocalDate, Boolean), so swapping two of
	// them still compiles and silently moves data between fields. Check this call whenever a
	// parameter is added, removed or reordered. lifts is copied, as its contents are changed in
	// place.
	public VNajave(VNajave n) {
		// Values are read through getters. getPlannerTypes hands over the source's live set, and
		// the all-fields constructor then copies it. The primitive flags come through their is...
		// getters, so they are never null here.
		this(n.getIdNajave(), n.getIdDvigala(), n.getIdLastnika(), n.getIdPlovila(), n.getIdStoritve(), n.getImePlovila(),
				n.getTezaPlovila(), n.getPlovilaDatumZavarovanje(), n.getPlovilaNZavarovalnePolice(), n.getLastnik(),
				n.getSifraDvigala(), n.getSifraStoritve(), n.getVrstaNajave(), n.getStoritev(), n.getUraDo(),
				n.getUraOd(), n.getLastnikObvescen(), n.getComplete(), n.getDatum(), n.getDatumKonca(), n.getIdPrivez(),
				n.getnPriveza(), n.getKomentar(), n.getNavodilo(), n.getStatus(), n.getIdDn(), n.getDatumOd(),
				n.getDatumDo(), n.getKupciPriimek(), n.getKupciIme(), n.getNndvigalOpis(), n.getNndvigalInterniOpis(),
				n.getNndvigalNosilnost(), n.getNndvigalColor(), n.getNndvigalNameBuildInstr(), n.getmDeNaDatumDn(),
				n.getmDeNaTerminDo(), n.getmDeNaStevilka(), n.getmDeNaKomentar(), n.getmDeNaIdOwnerSignature(),
				n.getStatusOpis(), n.getStatusInterniOpis(), n.getStatusColor(), n.getStatusTextColor(),
				n.getBoatContactNames(), n.getNnlocationId(), n.getVrstaNajaveLiftService(), n.getVrstaNajaveLaunchService(),
				n.getVrstaNajaveIdQuestionnaire(), n.getHasAdditionalServices(), n.getAdditionalServices(),
				n.getPlovilaTrenutnaNPriveza(), n.getMarina(), n.getBerth(), n.getQuantity(), n.getSizeOfFill(),
				n.getFillLocation(), n.getPonudba(), n.getServiceColor(), n.getIdQuestionnaireAnswerMaster(),
				n.getCompleteQuestionnaireInsert(), n.getUserKreiranja(), n.getDatumKreiranja(), n.getUserSpremembe(),
				n.getDatumSpremembe(), n.getDolzina(), n.getTipPlovila(), n.getRegistrskaN(), n.getIdWaitlist(),
				n.getTimelineDateFilter(), n.getDateFromFilter(), n.getDateToFilter(), n.getShowOnlyPresent(),
				n.getShowOnlyActive(), n.getCustomName(), n.getPlannerTypes(), n.getSifraStoritveList(),
				n.getIdWebCall(), n.getLocationCanBeEmpty(), n.getTimelineMode(), n.getHasAdditionalServicesBool(),
				n.isAssignCustomName(), n.isAssignOwnerBalance(), n.isAssignDefaultValues(), n.getLiftOperator(),
				n.getShowCompleted(), n.getOwnerOverdueInvoices(), n.getDateCreateFromFilter(), n.getDateCreateToFilter());
		// Fields set after the this(...) call are those outside the all-fields parameter list. A
		// field added to the class but to neither place stays at its default in a copy.
		this.filterEmptyDateTime = n.getFilterEmptyDateTime();
		// Assigned by reference, so the copy and the source share the same exclusion list.
		this.excludeStatusList = n.getExcludeStatusList();
		this.lifts = CopyUtils.deepCopyList(n.getLifts(), String.class);
		// receptionDateToOffset, completeOnReception, ownerCheckin and ownerCheckinColor are
		// copied by reference. Integer and String are immutable, so sharing them cannot let one
		// instance change the other's value.
		this.receptionDateToOffset = n.getReceptionDateToOffset();
		this.completeOnReception = n.getCompleteOnReception();
		this.ownerCheckin = n.getOwnerCheckin();
		this.ownerCheckinColor = n.getOwnerCheckinColor();
	}
	
	// All-fields constructor used by the copy constructor. It applies no defaults: showCompleted
	// and the other Boolean flags are stored exactly as given, and may be null.
	public VNajave(Long idNajave, Long idDvigala, Long idLastnika, Long idPlovila, Long idStoritve, String imePlovila,
			BigDecimal tezaPlovila, LocalDate plovilaDatumZavarovanje, String plovilaNZavarovalnePolice, String lastnik,
			String sifraDvigala, String sifraStoritve, String vrstaNajave, String storitev, String uraDo, String uraOd,
			String lastnikObvescen, BigDecimal complete, LocalDate datum, LocalDate datumKonca, Long idPrivez,
			String nPriveza, String komentar, String navodilo, String status, Long idDn, LocalDateTime datumOd,
			LocalDateTime datumDo, String kupciPriimek, String kupciIme, String nndvigalOpis, String nndvigalInterniOpis,
			BigDecimal nndvigalNosilnost, String nndvigalColor, String nndvigalNameBuildInstr, LocalDate mDeNaDatumDn,
			LocalDate mDeNaTerminDo, String mDeNaStevilka, String mDeNaKomentar, Long mDeNaIdOwnerSignature,
			String statusOpis, String statusInterniOpis, String statusColor, String statusTextColor,
			String boatContactNames, Long nnlocationId, String vrstaNajaveLiftService, String vrstaNajaveLaunchService,
			Long vrstaNajaveIdQuestionnaire, String hasAdditionalServices, String additionalServices,
			String plovilaTrenutnaNPriveza, String marina, String berth, BigDecimal quantity, String sizeOfFill,
			String fillLocation, Long ponudba, String serviceColor, Long idQuestionnaireAnswerMaster,
			String completeQuestionnaireInsert, String userKreiranja, LocalDateTime datumKreiranja,
			String userSpremembe, LocalDateTime datumSpremembe, BigDecimal dolzina, String tipPlovila,
			String registrskaN, Long idWaitlist, LocalDate timelineDateFilter, LocalDate dateFromFilter,
			LocalDate dateToFilter, Boolean showOnlyPresent, Boolean showOnlyActive, String customName,
			LinkedHashSet<String> plannerTypes, List<String> sifraStoritveList, Long idWebCall,
			Boolean locationCanBeEmpty, String timelineMode, Boolean hasAdditionalServicesBool,
			boolean assignCustomName, boolean assignOwnerBalance, boolean assignDefaultValues, String liftOperator,
			Boolean showCompleted, Boolean ownerOverdueInvoices, LocalDateTime dateCreateFromFilter, LocalDateTime dateCreateToFilter) {
		// After super() returns, the field initializers run before the assignments below. lifts
		// therefore begins as an empty ArrayList and assignDefaultValues as true. plannerTypes has
		// no initializer and is set only further down.
		super();
		this.idNajave = idNajave;
		this.idDvigala = idDvigala;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idStoritve = idStoritve;
		this.imePlovila = imePlovila;
		this.tezaPlovila = tezaPlovila;
		this.plovilaDatumZavarovanje = plovilaDatumZavarovanje;
		this.plovilaNZavarovalnePolice = plovilaNZavarovalnePolice;
		this.lastnik = lastnik;
		this.sifraDvigala = sifraDvigala;
		this.sifraStoritve = sifraStoritve;
		this.vrstaNajave = vrstaNajave;
		this.storitev = storitev;
		this.uraDo = uraDo;
		this.uraOd = uraOd;
		this.lastnikObvescen = lastnikObvescen;
		this.complete = complete;
		this.datum = datum;
		this.datumKonca = datumKonca;
		this.idPrivez = idPrivez;
		this.nPriveza = nPriveza;
		this.komentar = komentar;
		this.navodilo = navodilo;
		this.status = status;
		this.idDn = idDn;
		this.datumOd = datumOd;
		this.datumDo = datumDo;
		this.kupciPriimek = kupciPriimek;
		this.kupciIme = kupciIme;
		this.nndvigalOpis = nndvigalOpis;
		this.nndvigalInterniOpis = nndvigalInterniOpis;
		this.nndvigalNosilnost = nndvigalNosilnost;
		this.nndvigalColor = nndvigalColor;
		this.nndvigalNameBuildInstr = nndvigalNameBuildInstr;
		this.mDeNaDatumDn = mDeNaDatumDn;
		this.mDeNaTerminDo = mDeNaTerminDo;
		this.mDeNaStevilka = mDeNaStevilka;
		this.mDeNaKomentar = mDeNaKomentar;
		this.mDeNaIdOwnerSignature = mDeNaIdOwnerSignature;
		this.statusOpis = statusOpis;
		this.statusInterniOpis = statusInterniOpis;
		this.statusColor = statusColor;
		this.statusTextColor = statusTextColor;
		this.boatContactNames = boatContactNames;
		this.nnlocationId = nnlocationId;
		this.vrstaNajaveLiftService = vrstaNajaveLiftService;
		this.vrstaNajaveLaunchService = vrstaNajaveLaunchService;
		this.vrstaNajaveIdQuestionnaire = vrstaNajaveIdQuestionnaire;
		this.hasAdditionalServices = hasAdditionalServices;		
		this.additionalServices = additionalServices;
		this.plovilaTrenutnaNPriveza = plovilaTrenutnaNPriveza;
		this.marina = marina;
		this.berth = berth;
		this.quantity = quantity;
		this.sizeOfFill = sizeOfFill;
		this.fillLocation = fillLocation;
		this.ponudba = ponudba;
		this.serviceColor = serviceColor;
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
		this.completeQuestionnaireInsert = completeQuestionnaireInsert;
		this.userKreiranja = userKreiranja;
		this.datumKreiranja = datumKreiranja;
		this.userSpremembe = userSpremembe;
		this.datumSpremembe = datumSpremembe;
		this.dolzina = dolzina;
		this.tipPlovila = tipPlovila;
		this.registrskaN = registrskaN;
		this.idWaitlist = idWaitlist;
		this.timelineDateFilter = timelineDateFilter;
		this.dateFromFilter = dateFromFilter;
		this.dateToFilter = dateToFilter;
		this.showOnlyPresent = showOnlyPresent;
		this.showOnlyActive = showOnlyActive;
		this.customName = customName;
		// plannerTypes is rebuilt through CopyUtils rather than assigned. Adding or removing types
		// on one instance (for example a copied filter) then does not change the set held by the
		// other.
		this.plannerTypes = CopyUtils.deepCopyLinkedHashSet(plannerTypes, String.class);
		// Unlike plannerTypes, this list is assigned by reference. A copy and its source hold the
		// same List object, so changing its contents through one is seen through the other.
		this.sifraStoritveList = sifraStoritveList;
		this.idWebCall = idWebCall;
		this.locationCanBeEmpty = locationCanBeEmpty;
		this.timelineMode = timelineMode;
		this.hasAdditionalServicesBool = hasAdditionalServicesBool;
		this.assignCustomName = assignCustomName;
		this.assignOwnerBalance = assignOwnerBalance;
		// Replaces the initializer's true with the argument. A caller passing false gets false
		// here, whereas the no-arg constructor leaves it true.
		this.assignDefaultValues = assignDefaultValues;
		this.liftOperator = liftOperator;
		this.showCompleted = showCompleted;
		this.ownerOverdueInvoices = ownerOverdueInvoices;
		this.dateCreateFromFilter = dateCreateFromFilter;
		this.dateCreateToFilter = dateCreateToFilter;
	}

	// Primary key of the view. It is marked updatable = false like the other columns, so the id
	// cannot be changed through a JPA update.
	@Id
	@Column(name = "ID_NAJAVE", updatable = false)
	public Long getIdNajave() {
		return idNajave;
	}

	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}

	// Every @Column in this class has updatable = false, so JPA leaves these columns out of UPDATE
	// statements. Calling a setter such as setComplete on a managed instance changes only the
	// in-memory value.
	@Column(name = "COMPLETE", updatable = false)
	public BigDecimal getComplete() {
		return complete;
	}

	public void setComplete(BigDecimal complete) {
		this.complete = complete;
	}

	// datum is a date without time. The grid shows it next to datumKonca, while the times of day
	// come from uraOd and uraDo.
	@Column(name = "DATUM", updatable = false)
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DATUM_KONCA", updatable = false)
	public LocalDate getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(LocalDate datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name = "ID_DVIGALA", updatable = false)
	public Long getIdDvigala() {
		return idDvigala;
	}

	public void setIdDvigala(Long idDvigala) {
		this.idDvigala = idDvigala;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "IME_PLOVILA", updatable = false)
	public String getImePlovila() {
		return imePlovila;
	}

	public void setImePlovila(String imePlovila) {
		this.imePlovila = imePlovila;
	}

	@Column(name = "TEZA_PLOVILA", updatable = false)
	public BigDecimal getTezaPlovila() {
		return tezaPlovila;
	}

	public void setTezaPlovila(BigDecimal tezaPlovila) {
		this.tezaPlovila = tezaPlovila;
	}

	@Column(name = "PLOVILA_DATUM_ZAVAROVANJE", updatable = false)
	public LocalDate getPlovilaDatumZavarovanje() {
		return plovilaDatumZavarovanje;
	}

	public void setPlovilaDatumZavarovanje(LocalDate plovilaDatumZavarovanje) {
		this.plovilaDatumZavarovanje = plovilaDatumZavarovanje;
	}

	@Column(name = "PLOVILA_N_ZAVAROVALNE_POLICE", updatable = false)
	public String getPlovilaNZavarovalnePolice() {
		return plovilaNZavarovalnePolice;
	}

	public void setPlovilaNZavarovalnePolice(String plovilaNZavarovalnePolice) {
		this.plovilaNZavarovalnePolice = plovilaNZavarovalnePolice;
	}

	@Column(name = "LASTNIK", updatable = false)
	public String getLastnik() {
		return lastnik;
	}

	public void setLastnik(String lastnik) {
		this.lastnik = lastnik;
	}

	// The crane combo in the form writes the chosen code through this setter pair, leaving
	// idDvigala unchanged.
	@Column(name = "SIFRA_DVIGALA", updatable = false)
	public String getSifraDvigala() {
		return sifraDvigala;
	}

	public void setSifraDvigala(String sifraDvigala) {
		this.sifraDvigala = sifraDvigala;
	}

	@Column(name = "SIFRA_STORITVE", updatable = false)
	public String getSifraStoritve() {
		return sifraStoritve;
	}

	public void setSifraStoritve(String sifraStoritve) {
		this.sifraStoritve = sifraStoritve;
	}

	@Column(name = "VRSTA_NAJAVE", updatable = false)
	public String getVrstaNajave() {
		return vrstaNajave;
	}

	public void setVrstaNajave(String vrstaNajave) {
		this.vrstaNajave = vrstaNajave;
	}

	@Column(name = "STORITEV", updatable = false)
	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	// Returned as stored text. No parsing or validation of the time format happens in this class.
	@Column(name = "URA_DO", updatable = false)
	public String getUraDo() {
		return uraDo;
	}

	public void setUraDo(String uraDo) {
		this.uraDo = uraDo;
	}

	@Column(name = "URA_OD", updatable = false)
	public String getUraOd() {
		return uraOd;
	}

	public void setUraOd(String uraOd) {
		this.uraOd = uraOd;
	}

	@Column(name = "LASTNIK_OBVESCEN", updatable = false)
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}

	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "N_PRIVEZA", updatable = false)
	public String getnPriveza() {
		return nPriveza;
	}

	public void setnPriveza(String nPriveza) {
		this.nPriveza = nPriveza;
	}

	@Column(name = "KOMENTAR", updatable = false)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "NAVODILO", updatable = false)
	public String getNavodilo() {
		return navodilo;
	}

	public void setNavodilo(String navodilo) {
		this.navodilo = navodilo;
	}	
	
	@Column(name = "STATUS", updatable = false)
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "ID_DN", updatable = false)
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	// Unlike datum and the ura strings, this column carries date and time together as a
	// LocalDateTime.
	@Column(name = "DATUM_OD", updatable = false)
	public LocalDateTime getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(LocalDateTime datumOd) {
		this.datumOd = datumOd;
	}

	@Column(name = "DATUM_DO", updatable = false)
	public LocalDateTime getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(LocalDateTime datumDo) {
		this.datumDo = datumDo;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "NNDVIGAL_OPIS", updatable = false)
	public String getNndvigalOpis() {
		return nndvigalOpis;
	}

	public void setNndvigalOpis(String nndvigalOpis) {
		this.nndvigalOpis = nndvigalOpis;
	}

	@Column(name = "NNDVIGAL_INTERNI_OPIS", updatable = false)
	public String getNndvigalInterniOpis() {
		return nndvigalInterniOpis;
	}

	public void setNndvigalInterniOpis(String nndvigalInterniOpis) {
		this.nndvigalInterniOpis = nndvigalInterniOpis;
	}

	@Column(name = "NNDVIGAL_NOSILNOST", updatable = false)
	public BigDecimal getNndvigalNosilnost() {
		return nndvigalNosilnost;
	}

	public void setNndvigalNosilnost(BigDecimal nndvigalNosilnost) {
		this.nndvigalNosilnost = nndvigalNosilnost;
	}

	@Column(name = "NNDVIGAL_COLOR", updatable = false)
	public String getNndvigalColor() {
		return nndvigalColor;
	}

	public void setNndvigalColor(String nndvigalColor) {
		this.nndvigalColor = nndvigalColor;
	}

	@Column(name = "NNDVIGAL_NAME_BUILD_INSTR", updatable = false)
	public String getNndvigalNameBuildInstr() {
		return nndvigalNameBuildInstr;
	}

	public void setNndvigalNameBuildInstr(String nndvigalNameBuildInstr) {
		this.nndvigalNameBuildInstr = nndvigalNameBuildInstr;
	}

	@Column(name = "M_DE_NA_DATUM_DN", updatable = false)
	public LocalDate getmDeNaDatumDn() {
		return mDeNaDatumDn;
	}

	public void setmDeNaDatumDn(LocalDate mDeNaDatumDn) {
		this.mDeNaDatumDn = mDeNaDatumDn;
	}

	@Column(name = "M_DE_NA_TERMIN_DO", updatable = false)
	public LocalDate getmDeNaTerminDo() {
		return mDeNaTerminDo;
	}

	public void setmDeNaTerminDo(LocalDate mDeNaTerminDo) {
		this.mDeNaTerminDo = mDeNaTerminDo;
	}

	@Column(name = "M_DE_NA_STEVILKA", updatable = false)
	public String getmDeNaStevilka() {
		return mDeNaStevilka;
	}

	public void setmDeNaStevilka(String mDeNaStevilka) {
		this.mDeNaStevilka = mDeNaStevilka;
	}

	@Column(name = "M_DE_NA_KOMENTAR", updatable = false)
	public String getmDeNaKomentar() {
		return mDeNaKomentar;
	}

	public void setmDeNaKomentar(String mDeNaKomentar) {
		this.mDeNaKomentar = mDeNaKomentar;
	}

	@Column(name = "M_DE_NA_ID_OWNER_SIGNATURE", updatable = false)
	public Long getmDeNaIdOwnerSignature() {
		return mDeNaIdOwnerSignature;
	}

	public void setmDeNaIdOwnerSignature(Long mDeNaIdOwnerSignature) {
		this.mDeNaIdOwnerSignature = mDeNaIdOwnerSignature;
	}

	@Column(name = "STATUS_OPIS", updatable = false)
	public String getStatusOpis() {
		return statusOpis;
	}

	public void setStatusOpis(String statusOpis) {
		this.statusOpis = statusOpis;
	}

	@Column(name = "STATUS_INTERNI_OPIS", updatable = false)
	public String getStatusInterniOpis() {
		return statusInterniOpis;
	}

	public void setStatusInterniOpis(String statusInterniOpis) {
		this.statusInterniOpis = statusInterniOpis;
	}

	// Raw CSV as read from the column. Callers needing separate colours use
	// getStatusColorInStringArray instead.
	@Column(name = "STATUS_COLOR", updatable = false)
	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	@Column(name = "STATUS_TEXT_COLOR", updatable = false)
	public String getStatusTextColor() {
		return statusTextColor;
	}

	public void setStatusTextColor(String statusTextColor) {
		this.statusTextColor = statusTextColor;
	}
	
	@Column(name = "BOAT_CONTACT_NAMES", updatable = false)
	public String getBoatContactNames() {
		return boatContactNames;
	}

	public void setBoatContactNames(String boatContactNames) {
		this.boatContactNames = boatContactNames;
	}
	
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "VRSTA_NAJAVE_LIFT_SERVICE", updatable = false)
	public String getVrstaNajaveLiftService() {
		return vrstaNajaveLiftService;
	}

	public void setVrstaNajaveLiftService(String vrstaNajaveLiftService) {
		this.vrstaNajaveLiftService = vrstaNajaveLiftService;
	}
	
	@Column(name = "VRSTA_NAJAVE_LAUNCH_SERVICE", updatable = false)
	public String getVrstaNajaveLaunchService() {
		return vrstaNajaveLaunchService;
	}

	public void setVrstaNajaveLaunchService(String vrstaNajaveLaunchService) {
		this.vrstaNajaveLaunchService = vrstaNajaveLaunchService;
	}
	
	@Column(name = "VRSTA_NAJAVE_ID_QUESTIONNAIRE", updatable = false)
	public Long getVrstaNajaveIdQuestionnaire() {
		return vrstaNajaveIdQuestionnaire;
	}

	public void setVrstaNajaveIdQuestionnaire(Long vrstaNajaveIdQuestionnaire) {
		this.vrstaNajaveIdQuestionnaire = vrstaNajaveIdQuestionnaire;
	}
	
	// Raw text value. The Boolean view is produced by StringUtils.getBoolFromEngStr inside
	// getHasAdditionalServicesBool.
	@Column(name = "HAS_ADDITIONAL_SERVICES", updatable = false)
	public String getHasAdditionalServices() {
		return hasAdditionalServices;
	}

	public void setHasAdditionalServices(String hasAdditionalServices) {
		this.hasAdditionalServices = hasAdditionalServices;
	}

	@Column(name = "ADDITIONAL_SERVICES", updatable = false)
	public String getAdditionalServices() {
		return additionalServices;
	}

	public void setAdditionalServices(String additionalServices) {
		this.additionalServices = additionalServices;
	}

	@Column(name = "PLOVILA_TRENUTNA_N_PRIVEZA", updatable = false)
	public String getPlovilaTrenutnaNPriveza() {
		return plovilaTrenutnaNPriveza;
	}

	public void setPlovilaTrenutnaNPriveza(String plovilaTrenutnaNPriveza) {
		this.plovilaTrenutnaNPriveza = plovilaTrenutnaNPriveza;
	}
	
	@Column(name = "MARINA", updatable = false)
	public String getMarina() {
		return marina;
	}

	public void setMarina(String marina) {
		this.marina = marina;
	}

	@Column(name = "BERTH", updatable = false)
	public String getBerth() {
		return berth;
	}

	public void setBerth(String berth) {
		this.berth = berth;
	}
	
	@Column(name = "QUANTITY", updatable = false)
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	@Column(name = "SIZE_OF_FILL", updatable = false)
	public String getSizeOfFill() {
		return sizeOfFill;
	}

	public void setSizeOfFill(String sizeOfFill) {
		this.sizeOfFill = sizeOfFill;
	}
	
	@Column(name = "FILL_LOCATION", updatable = false)
	public String getFillLocation() {
		return fillLocation;
	}

	public void setFillLocation(String fillLocation) {
		this.fillLocation = fillLocation;
	}
	
	// isOfferKnown reads this value only to test it for null.
	@Column(name = "PONUDBA", updatable = false)
	public Long getPonudba() {
		return ponudba;
	}

	public void setPonudba(Long ponudba) {
		this.ponudba = ponudba;
	}

	@Column(name = "SERVICE_COLOR", updatable = false)
	public String getServiceColor() {
		return serviceColor;
	}

	public void setServiceColor(String serviceColor) {
		this.serviceColor = serviceColor;
	}
	
	@Column(name = "ID_QUESTIONNAIRE_ANSWER_MASTER", updatable = false)
	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}

	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}
	
	@Column(name = "COMPLETE_QUESTIONNAIRE_INSERT", updatable = false)
	public String getCompleteQuestionnaireInsert() {
		return completeQuestionnaireInsert;
	}

	public void setCompleteQuestionnaireInsert(String completeQuestionnaireInsert) {
		this.completeQuestionnaireInsert = completeQuestionnaireInsert;
	}
	
	@Column(name = "USER_KREIRANJA", updatable = false)
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	// Audit timestamp. The grid column for it is hidden by default and set to show the time as
	// well as the date.
	@Column(name = "DATUM_KREIRANJA", updatable = false)
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "USER_SPREMEMBE", updatable = false)
	public String getUserSpremembe() {
		return userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	@Column(name = "DATUM_SPREMEMBE", updatable = false)
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}
	
	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	// Under property access this getter is still persistent even without @Column. Its column name
	// then defaults to the property name, and the updatable = false restriction the other columns
	// carry does not apply to it.
	public BigDecimal getDolzina() {
		return dolzina;
	}

	public void setDolzina(BigDecimal dolzina) {
		this.dolzina = dolzina;
	}

	@Column(name = "TIP_PLOVILA", updatable = false)
	public String getTipPlovila() {
		return tipPlovila;
	}

	public void setTipPlovila(String tipPlovila) {
		this.tipPlovila = tipPlovila;
	}

	@Column(name = "REGISTRSKA_N", updatable = false)
	public String getRegistrskaN() {
		return registrskaN;
	}

	public void setRegistrskaN(String registrskaN) {
		this.registrskaN = registrskaN;
	}
	
	@Column(name = "ID_WAITLIST", updatable = false)
	public Long getIdWaitlist() {
		return idWaitlist;
	}
	
	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	// @Transient is required here because the entity uses property access (@Id sits on a getter).
	// Without it, JPA would treat every public getter, including derived ones like this, as a
	// persistent column. Any new derived getter needs the same annotation.
	@Transient
	public String[] getStatusColorInStringArray() {
		// No result is cached. Each call converts the current statusColor, so the returned array
		// reflects the latest setter value.
		return Utils.getStringArrayFromColorCSVString(statusColor);
	}
	
	// Same conversion as the status colour, applied to the crane colour CSV stored in
	// nndvigalColor.
	@Transient
	public String[] getNndvigalColorInStringArray() {
		return Utils.getStringArrayFromColorCSVString(nndvigalColor);
	}
	
	// The form binds this field under the same DATE_NS caption as datum, but the value lives only
	// in memory.
	@Transient
	public LocalDate getTimelineDateFilter() {
		return timelineDateFilter;
	}

	public void setTimelineDateFilter(LocalDate timelineDateFilter) {
		this.timelineDateFilter = timelineDateFilter;
	}
	
	@Transient
	public LocalDate getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDate dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDate getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDate dateToFilter) {
		this.dateToFilter = dateToFilter;
	}
	
	// A Boolean, so it has three states. Null is distinct from false, and no constructor gives it
	// a default.
	@Transient
	public Boolean getShowOnlyPresent() {
		return showOnlyPresent;
	}

	public void setShowOnlyPresent(Boolean showOnlyPresent) {
		this.showOnlyPresent = showOnlyPresent;
	}

	@Transient
	public Boolean getShowOnlyActive() {
		return showOnlyActive;
	}

	public void setShowOnlyActive(Boolean showOnlyActive) {
		this.showOnlyActive = showOnlyActive;
	}
	
	@Transient
	public String getCustomName() {
		return customName;
	}
	
	public void setCustomName(String customName) {
		this.customName = customName;
	}

	// Returns the live set, not a copy. Changes made by the caller are seen by this instance.
	@Transient
	public LinkedHashSet<String> getPlannerTypes() {
		return plannerTypes;
	}

	// Stores the given set as is, without copying it, and allows null. After a null is set, adding
	// a planner type or joining the types throws NullPointerException.
	public void setPlannerTypes(LinkedHashSet<String> plannerTypes) {
		this.plannerTypes = plannerTypes;
	}
	
	// Returns the live list. A copy made by the copy constructor shares it, so in-place changes
	// are seen by both.
	@Transient
	public List<String> getSifraStoritveList() {
		return sifraStoritveList;
	}

	public void setSifraStoritveList(List<String> sifraStoritveList) {
		this.sifraStoritveList = sifraStoritveList;
	}
	
	// Returns the live list, which copies share with their source.
	@Transient
	public List<String> getExcludeStatusList() {
		return excludeStatusList;
	}

	public void setExcludeStatusList(List<String> excludeStatusList) {
		this.excludeStatusList = excludeStatusList;
	}
	
	@Transient
	public Long getIdWebCall() {
		return idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}
	
	// Boolean flag with no default in any constructor, so it stays null until set.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	@Transient
	public String getTimelineMode() {
		return timelineMode;
	}

	public void setTimelineMode(String timelineMode) {
		this.timelineMode = timelineMode;
	}
	
	// Transient getter with a side effect: each read overwrites the field from
	// hasAdditionalServices through StringUtils.getBoolFromEngStr. A value given to the setter
	// therefore lasts only until the next read. The copy constructor reads through this getter, so
	// a copy always gets the value derived from the source's hasAdditionalServices, not whatever
	// was last set.
	@Transient	
	public Boolean getHasAdditionalServicesBool() {
		hasAdditionalServicesBool = StringUtils.getBoolFromEngStr(hasAdditionalServices);
		return hasAdditionalServicesBool;
	}
	
	public void setHasAdditionalServicesBool(Boolean hasAdditionalServicesBool) {
		this.hasAdditionalServicesBool = hasAdditionalServicesBool;
	}

	// Bound to the SHOW_PLANS_WITH_EMPTY_TIMES check box. It has no default, so a fresh instance
	// returns null.
	@Transient	
	public Boolean getFilterEmptyDateTime() {
		return filterEmptyDateTime;
	}

	public void setFilterEmptyDateTime(Boolean filterEmptyDateTime) {
		this.filterEmptyDateTime = filterEmptyDateTime;
	}

	// Primitive flags use is... getters and can never be null. A fresh instance has false for the
	// first two and true for assignDefaultValues.
	@Transient	
	public boolean isAssignCustomName() {
		return assignCustomName;
	}
	
	public void setAssignCustomName(boolean assignCustomName) {
		this.assignCustomName = assignCustomName;
	}

	@Transient	
	public boolean isAssignOwnerBalance() {
		return assignOwnerBalance;
	}

	public void setAssignOwnerBalance(boolean assignOwnerBalance) {
		this.assignOwnerBalance = assignOwnerBalance;
	}
	
	// Passed as a primitive through the all-fields constructor. A copy therefore keeps the
	// source's value, not the initializer's true.
	@Transient	
	public boolean isAssignDefaultValues() {
		return assignDefaultValues;
	}

	public void setAssignDefaultValues(boolean assignDefaultValues) {
		this.assignDefaultValues = assignDefaultValues;
	}
	
	@Transient
	public String getLiftOperator() {
		return liftOperator;
	}

	public void setLiftOperator(String liftOperator) {
		this.liftOperator = liftOperator;
	}
	
	// Instances from the no-arg constructor return true. Those from the all-fields constructor
	// return whatever was passed, which may be null.
	@Transient
	public Boolean getShowCompleted() {
		return showCompleted;
	}

	public void setShowCompleted(Boolean showCompleted) {
		this.showCompleted = showCompleted;
	}

	// Filter-only flag. It is not part of the all-fields constructor, so it is set only through
	// this setter.
	@Transient
	public Boolean getOwnerNegativeBalance() {
		return ownerNegativeBalance;
	}

	public void setOwnerNegativeBalance(Boolean ownerNegativeBalance) {
		this.ownerNegativeBalance = ownerNegativeBalance;
	}

	// Unlike ownerNegativeBalance, this flag is an argument of the all-fields constructor, so
	// copies keep the source's value.
	@Transient
	public Boolean getOwnerOverdueInvoices() {
		return ownerOverdueInvoices;
	}

	public void setOwnerOverdueInvoices(Boolean ownerOverdueInvoices) {
		this.ownerOverdueInvoices = ownerOverdueInvoices; 
	}

	@Transient
	public LocalDateTime getDateCreateFromFilter() {
		return dateCreateFromFilter;
	}

	public void setDateCreateFromFilter(LocalDateTime dateCreateFromFilter) {
		this.dateCreateFromFilter = dateCreateFromFilter;
	}

	@Transient
	public LocalDateTime getDateCreateToFilter() {
		return dateCreateToFilter;
	}

	public void setDateCreateToFilter(LocalDateTime dateCreateToFilter) {
		this.dateCreateToFilter = dateCreateToFilter;
	}

	// A vessel counts as known only by its id being set. imePlovila alone does not make it known.
	@Transient
	public boolean isVesselKnown() {
		return Objects.nonNull(idPlovila);
	}

	// A work order counts as known only when idDn is set.
	@Transient
	public boolean isWorkOrderKnown() {
		return Objects.nonNull(idDn);
	}

	// An offer counts as known only when the ponudba id is set.
	@Transient
	public boolean isOfferKnown() {
		return Objects.nonNull(ponudba);
	}

	// Resolves the raw STATUS code through NajaveStatus.fromCode on every call. The value is not
	// cached, so it always reflects the current status field.
	@Transient
	public NnajaveStatus.NajaveStatus getNajaveStatus() {
		return NnajaveStatus.NajaveStatus.fromCode(status);
	}

	// Relies on getNajaveStatus resolving the stored status code through NajaveStatus.fromCode. It
	// returns whatever that status reports as completed.
	@Transient
	public boolean isStatusCompleted() {
		return getNajaveStatus().isCompleted();
	}

	@Transient
	public void addPlannerTypeToTypes(String plannerType) {
		// Duplicates are ignored by the set, and the original insertion position is kept. This
		// requires plannerTypes to be non-null. The no-arg constructor guarantees that, but
		// setPlannerTypes(null) does not.
		plannerTypes.add(plannerType);
	}

	// Round trip: "A,B" read by addPlannerTypesFromString into an empty set gives back "A,B". A
	// type that itself contains a comma is split into two types on the way back.
	@Transient
	public String getPlannerTypesInString() {
		// Joins the types with commas in insertion order. For example, {"A","B"} gives "A,B", and
		// an empty set gives "". The result can be read back with addPlannerTypesFromString.
		return plannerTypes.stream().collect(Collectors.joining(","));
	}

	// Adds to the current set and does not replace it. For example, a set holding {"B"} given
	// "A,B" becomes {"B","A"}, and joins as "B,A".
	@Transient
	public void addPlannerTypesFromString(String typesInString) {
		// A null or blank string adds nothing and leaves the existing types untouched. Otherwise
		// each comma-separated token is added as is, without trimming. For example, "A,B,A" adds A
		// and B once each, in that order. "A, B" adds "A" and " B", keeping the leading space. An
		// empty token between two commas is added as an empty string, while trailing empty tokens
		// are dropped by String.split.
		if(StringUtils.isBlank(typesInString)) {
			return;
		}
		for(String typeInString : typesInString.split(",")) {
			addPlannerTypeToTypes(typeInString);
		}
	}

	@Transient
	public String getSingleTypeFromPlannerTypes() {
		// Returns the only type when the set holds exactly one. With zero types or several, it
		// returns null, so callers must handle null.
		return Utils.isNotNullOrEmpty(plannerTypes) && plannerTypes.size() == 1 ? plannerTypes.iterator().next() : null;
	}

	// Persistent despite being declared among the transient helpers. Under property access the
	// position of the getter in the class has no effect on the mapping.
	@Column(name = "RECEPTION_DATE_TO_OFFSET", updatable = false)
	public Integer getReceptionDateToOffset() {
		return receptionDateToOffset;
	}

	public void setReceptionDateToOffset(Integer receptionDateToOffset) {
		this.receptionDateToOffset = receptionDateToOffset;
	}

	// Stored as raw text from the column. No Boolean view of it exists in this class.
	@Column(name = "COMPLETE_ON_RECEPTION", updatable = false)
	public String getCompleteOnReception() {
		return completeOnReception;
	}

	public void setCompleteOnReception(String completeOnReception) {
		this.completeOnReception = completeOnReception;
	}

	// ownerCheckin and ownerCheckinColor come straight from their columns. Unlike the status and
	// crane colours, no array helper converts this colour.
	@Column(name = "OWNER_CHECKIN", updatable = false)
	public String getOwnerCheckin() {
		return ownerCheckin;
	}

	public void setOwnerCheckin(String ownerCheckin) {
		this.ownerCheckin = ownerCheckin;
	}

	@Column(name = "OWNER_CHECKIN_COLOR", updatable = false)
	public String getOwnerCheckinColor() {
		return ownerCheckinColor;
	}

	public void setOwnerCheckinColor(String ownerCheckinColor) {
		this.ownerCheckinColor = ownerCheckinColor;
	}

	// @Transient, so the list is never loaded from or saved to a column. It returns the live list,
	// which the copy constructor duplicates through CopyUtils.deepCopyList.
	@Transient
	public List<String> getLifts() {
		return lifts;
	}

	// Stores the reference as given, with no copy and no null check. Instances from the no-arg
	// constructor start with an empty list.
	public void setLifts(List<String> lifts) {
		this.lifts = lifts;
	}
}
