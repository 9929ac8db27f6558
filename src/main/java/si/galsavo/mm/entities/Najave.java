/*
 * JPA entity for one stored record, plus a set of transient values that travel with it between
 * forms and services. Mapping uses property access: column annotations sit on the getters, and
 * each getter marked @Transient is kept out of the table, including the derived boolean helpers
 * and parsed views. Five named queries fetch rows by ponudba, idDvig, idQuestionnaireAnswerMaster
 * or idHash, or by vrstaNajave within a datumOd window where no reminder has been sent. The form
 * annotation set "default" binds the property-name constants to field types and caption keys.
 * Nested enums supply code lookups and NameValueData option lists for colour priority, crane
 * operation, instruction placeholder tags and time-slot units.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.BoatIDSettable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.LocationIDSettable;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.QuestionnaireAnswerMasterIDSettable;
import si.galsavo.common.interfaces.UserDateChangedSettable;
import si.galsavo.common.interfaces.UserDateCreatedSettable;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.VrstaNajaveType;
import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@NamedQueries({
	// Query names come from the QUERY_NAME constants below, so callers pass the constant rather
	// than the literal string. The parameter names in the JPQL (ponudba, idDvig,
	// idQuestionnaireAnswerMaster, vrstaNajave, dateFromFilter, dateToFilter, idHash) are the keys
	// callers must bind. In the reminder query both datumOd bounds are inclusive, so a window of
	// 08:00 to 18:00 includes a row that starts exactly at 18:00. A null reminderSent counts the
	// same as 'N'.
	@NamedQuery(name = Najave.QUERY_NAME_GET_ALL_BY_PONUDBA, query = "SELECT N From Najave N WHERE N.ponudba = :ponudba"),
	@NamedQuery(name = Najave.QUERY_NAME_GET_ALL_BY_ID_DVIG, query = "SELECT N From Najave N WHERE N.idDvig = :idDvig"),
	@NamedQuery(name = Najave.QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER, query = "SELECT N From Najave N WHERE N.idQuestionnaireAnswerMaster = :idQuestionnaireAnswerMaster"),
	@NamedQuery(name = Najave.QUERY_NAME_GET_ALL_BY_PLANNER_TYPE_AND_START_DATE_RANGE_WITHOUT_REMINDER_SENT,
			query = "SELECT N From Najave N "
					+ "WHERE N.vrstaNajave = :vrstaNajave "
					+ "AND N.datumOd >= :dateFromFilter AND N.datumOd <= :dateToFilter "
					+ "AND (N.reminderSent IS NULL OR N.reminderSent = 'N')"	),
	@NamedQuery(name = Najave.QUERY_NAME_GET_ALL_BY_ID_HASH, query = "SELECT N From Najave N WHERE N.idHash = :idHash"),
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default",
		formProperties = {
			@FormProperties(propertyId = Najave.DATUM, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = Najave.DATUM_KONCA, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = Najave.SIFRA_STORITVE, captionKey = "SERVICE_NS", fieldType = FieldType.COMBO_BOX, beanClass = MNnstomar.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Najave.KOMENTAR, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = Najave.NAVODILO, captionKey = "INSTRUCTION_NS", fieldType = FieldType.TEXT_AREA),
			@FormProperties(propertyId = Najave.DATUM_OD, captionKey = "TIME_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.TIME),
			@FormProperties(propertyId = Najave.DATUM_DO, captionKey = "TIME_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.TIME),
			@FormProperties(propertyId = Najave.URA_OD, captionKey = "TIME_FROM", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Najave.URA_DO, captionKey = "TIME_TO", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Najave.SIFRA_DVIGALA, captionKey = "CRANE_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nndvigal.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Najave.VRSTA_NAJAVE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = VrstaNajave.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Najave.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId = "idPrivez"),
			@FormProperties(propertyId = Najave.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = NnajaveStatus.class, beanIdClass = String.class, beanPropertyId = "sifra"),
			@FormProperties(propertyId = Najave.DATE_REQUESTED, captionKey = "DATE_OF_REQUEST", fieldType = FieldType.DATE_FIELD),
			@FormProperties(propertyId = Najave.QUANTITY, captionKey = "QUANTITY_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Najave.SIZE_OF_FILL, captionKey = "SIZE_OF_FILL", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Najave.MARINA, captionKey = "MARINA_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Najave.BERTH, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Najave.FILL_LOCATION, captionKey = "FILL_LOCATION", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Najave.FUEL_STATION_HEIGHT, captionKey = "FUEL_STATION_HEIGHT", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Najave.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Najave.VESSEL, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = Najave.FREE_TIME_CRANE, captionKey = "TIME_NS", fieldType = FieldType.CUSTOM_FIELD, targetSearchClass = FreeCraneTimeData.class),
			@FormProperties(propertyId = Najave.SEND_EMAIL, captionKey = "SEND_EMAIL", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = Najave.SEND_NOTIFICATION, captionKey = "SEND_NOTIFICATION", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = Najave.PERIODIC, captionKey = "RECURRING_A_1ST", fieldType = FieldType.CHECK_BOX),
			@FormProperties(propertyId = Najave.FREQUENCY, captionKey = "FREQUENCY_NS", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = Najave.PERIOD_DATE_TO, captionKey = "PERIOD_DATE_TO", fieldType = FieldType.DATE_FIELD),
		}
	),
})
public class Najave implements Serializable, IDRetrievable<Long>, LocationIDSettable,
										OwnerIDSettable, BoatIDSettable, QuestionnaireAnswerMasterIDSettable,
										UserDateCreatedSettable, UserDateChangedSettable {

	// Fixed at 1L, so a serialized instance is matched to this class by this value alone, whatever
	// fields are added or removed.
	private static final long serialVersionUID = 1L;

	// Each name is prefixed with the entity name because JPA named queries share one namespace
	// across the persistence unit. A clash with another entity's query name would break
	// deployment.
	public static final String QUERY_NAME_GET_ALL_BY_PONUDBA = "Najave.getAllByPonudba";
	public static final String QUERY_NAME_GET_ALL_BY_ID_DVIG = "Najave.getAllByIdDvig";
	public static final String QUERY_NAME_GET_ALL_BY_ID_QUESTIONNAIRE_ANSWER_MASTER = "Najave.getAllByIdQuestionnaireAnswerMaster";
	public static final String QUERY_NAME_GET_ALL_BY_PLANNER_TYPE_AND_START_DATE_RANGE_WITHOUT_REMINDER_SENT = "Najave.getAllByPlannerTypeAndStartDateRangeWithoutReminderSent";
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "Najave.getAllByIdHash";

	// Property-name constants must equal the bean property names derived from the getters. The
	// form annotations pass them as propertyId, so renaming a getter without updating its constant
	// breaks the binding silently.
	public static final String ID = "id";
	public static final String ID_DVIGALA = "idDvigala";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_STORITVE = "idStoritve";
	public static final String DATUM = "datum";
	public static final String DATUM_KONCA = "datumKonca";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String KOMENTAR = "komentar";
	public static final String SIFRA_STORITVE = "sifraStoritve";
	public static final String SIFRA_DVIGALA = "sifraDvigala";
	public static final String URA_DO = "uraDo";
	public static final String URA_OD = "uraOd";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String VRSTA_NAJAVE = "vrstaNajave";
	public static final String LASTNIK_OBVESCEN = "lastnikObvescen";
	public static final String PONUDBA = "ponudba";
	public static final String ID_DVIG = "idDvig";
	public static final String DATUM_OD = "datumOd";
	public static final String DATUM_DO = "datumDo";
	public static final String ID_DN = "idDn";
	public static final String NAVODILO = "navodilo";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_REZERVAC = "idRezervac";
	public static final String REMINDER_SENT = "reminderSent";
	public static final String STATUS = "status";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String CREATED_FROM_PORTAL = "createdFromPortal";
	public static final String DATE_REQUESTED = "dateRequested";
	public static final String QUANTITY = "quantity";
	public static final String SIZE_OF_FILL = "sizeOfFill";
	public static final String MARINA = "marina";
	public static final String BERTH = "berth";
	public static final String FILL_LOCATION = "fillLocation";
	public static final String FUEL_STATION_HEIGHT = "fuelStationHeight";
	public static final String ID_QUESTIONNAIRE_ANSWER_MASTER = "idQuestionnaireAnswerMaster";
	public static final String ID_WAITLIST = "idWaitlist";
	public static final String ID_HASH = "idHash";

	// These constants name transient properties only; nothing under these names is written to the
	// table.
	public static final String OWNER = "owner";
	public static final String VESSEL = "vessel";
	public static final String FREE_TIME_CRANE = "freeTimeCrane";
	public static final String SEND_EMAIL = "sendEmail";
	public static final String SEND_NOTIFICATION = "sendNotification";
	public static final String USER_DECISIONS = "userDecisions";
	public static final String ID_EXCLUDED = "idExcluded";
	public static final String PERIODIC = "periodic";
	public static final String FREQUENCY = "frequency";
	public static final String PERIOD_DATE_TO = "periodDateTo";

	// These fields back the persisted getters. Field annotations are ignored under property
	// access, so column names and mapping changes belong on the getters.
	private Long id;
	private Long idDvigala;
	private Long idLastnika;
	private Long idPlovila;
	private Long idStoritve;
	private LocalDate datum;
	private LocalDate datumKonca;
	// Together with datumSpremembe, userKreiranja and userSpremembe, this holds audit data filled
	// through the UserDateCreatedSettable and UserDateChangedSettable setters near the end of the
	// class.
	private LocalDateTime datumKreiranja;
	private LocalDateTime datumSpremembe;
	private String komentar;
	private String sifraStoritve;
	private String sifraDvigala;
	// uraOd and uraDo are kept as strings; getHourTimeFrom and getHourTimeTo parse them into
	// LocalTime on each call. They exist alongside the LocalDateTime fields datumOd and datumDo.
	private String uraDo;
	private String uraOd;
	private String userKreiranja;
	private String userSpremembe;
	private String vrstaNajave;
	private String lastnikObvescen;
	private Long ponudba;
	private Long idDvig;
	private LocalDateTime datumOd;
	private LocalDateTime datumDo;
	private Long idDn;
	private String navodilo;
	private Long idPrivez;
	private Long idRezervac;
	// This is a string flag rather than a boolean. The reminder named query reads null and 'N' as
	// "not sent", so any other value keeps a row out of that query.
	private String reminderSent;
	private String status;
	private Long nnlocationId;
	private String createdFromPortal;
	private LocalDate dateRequested;
	private BigDecimal quantity;
	private String sizeOfFill;
	private String marina;
	private String berth;
	private String fillLocation;
	private String fuelStationHeight;
	private Long idQuestionnaireAnswerMaster;
	private Long idWaitlist;
	private String idHash;

	// State from here down is transient: the getters carry @Transient, so none of it is loaded or
	// stored. After a fetch these fields are null until the caller sets them.
	private String owner;
	private String vessel;
	private String freeTimeCrane;
	private Boolean sendEmail;
	private Boolean sendNotification;
	// Boolean wrappers like this one can be null. Code reading them must handle null, as
	// isForceCommentBuilder does for its flag.
	private Boolean locationCanBeEmpty;
	private UserDecisions userDecisions;
	// This is the input to createNavodiloFromSelectedServices.
	private List<MNnstomar> selectedServices;
	// This list and idExcluded are carried on the entity for callers to read; nothing in this
	// class consults them.
	private List<String> excludeStatusList;
	private Long idExcluded;
	private Boolean forceCommentBuilder;
	private Boolean periodic;
	private Boolean updatePeriodicTasks;
	private Integer frequency;
	private LocalDate periodDateTo;
	private Boolean updateOppositePlanStatus;
	// This flag and updateOppositePlanStatus are not parameters of the all-args constructor. The
	// copy constructor sets them separately.
	private Boolean updateReservation;

	// JPA requires a no-argument constructor to instantiate rows it loads.
	public Najave() {
		//default constructor
	}

	// This is a shallow copy through the all-args constructor. The list fields and userDecisions
	// end up as the same object references as in other, so changing a list on one instance shows
	// on the other. The copy also keeps id, so isNewEntry stays false unless the caller clears it.
	public Najave(Najave other) {
		// The argument order here must follow the all-args constructor's parameter order exactly.
		// Many neighbouring parameters share a type (Long, String, Boolean), so a swapped pair
		// still compiles.
		this(other.getId(), other.getIdDvigala(), other.getIdLastnika(), other.getIdPlovila(), other.getIdStoritve(),
				other.getDatum(), other.getDatumKonca(), other.getDatumKreiranja(), other.getDatumSpremembe(),
				other.getKomentar(), other.getSifraStoritve(), other.getSifraDvigala(), other.getUraDo(), other.getUraOd(),
				other.getUserKreiranja(), other.getUserSpremembe(), other.getVrstaNajave(),
				other.getLastnikObvescen(), other.getPonudba(), other.getIdDvig(), other.getDatumOd(), other.getDatumDo(), other.getIdDn(), other.getNavodilo(), other.getIdPrivez(),
				other.getIdRezervac(), other.getReminderSent(), other.getStatus(), other.getNnlocationId(), other.getCreatedFromPortal(),
				other.getDateRequested(), other.getQuantity(), other.getSizeOfFill(), other.getMarina(), other.getBerth(),
				other.getFillLocation(), other.getFuelStationHeight(), other.getIdQuestionnaireAnswerMaster(), other.getIdWaitlist(),
				other.getIdHash(),
				other.getOwner(), other.getVessel(), other.getFreeTimeCrane(), other.getSendEmail(), other.getSendNotification(),
				other.getLocationCanBeEmpty(), other.getUserDecisions(), other.getSelectedServices(),
				other.getExcludeStatusList(), other.getIdExcluded(), other.getForceCommentBuilder(),
				other.getPeriodic(), other.getUpdatePeriodicTasks(), other.getFrequency(), other.getPeriodDateTo());
		// These two fields are set after delegation because the all-args constructor has no
		// parameters for them. A newly added field needs handling in both constructors or the copy
		// silently drops it.
		this.updateOppositePlanStatus = other.getUpdateOppositePlanStatus();
		this.updateReservation = other.getUpdateReservation();
	}

	// Every argument is stored as given, with no validation or defaulting. Null is accepted
	// everywhere, and list and object arguments are kept by reference.
	public Najave(Long id, Long idDvigala, Long idLastnika, Long idPlovila, Long idStoritve, LocalDate datum,
			LocalDate datumKonca, LocalDateTime datumKreiranja, LocalDateTime datumSpremembe, String komentar,
			String sifraStoritve, String sifraDvigala, String uraDo, String uraOd, String userKreiranja,
			String userSpremembe, String vrstaNajave, String lastnikObvescen, Long ponudba, Long idDvig, LocalDateTime datumOd, LocalDateTime datumDo,
			Long idDn, String navodilo, Long idPrivez, Long idRezervac, String reminderSent, String status, Long nnlocationId,
			String createdFromPortal, LocalDate dateRequested, BigDecimal quantity, String sizeOfFill, String marina, String berth,
			String fillLocation, String fuelStationHeight, Long idQuestionnaireAnswerMaster, Long idWaitlist, String idHash,
			String owner,
			String vessel, String freeTimeCrane, Boolean sendEmail, Boolean sendNotification,
			Boolean locationCanBeEmpty, UserDecisions userDecisions, List<MNnstomar> selectedServices,
			List<String> excludeStatusList, Long idExcluded, Boolean forceCommentBuilder,
			Boolean periodic, Boolean updatePeriodicTasks, Integer frequency, LocalDate periodDateTo) {
		this.id = id;
		this.idDvigala = idDvigala;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idStoritve = idStoritve;
		this.datum = datum;
		this.datumKonca = datumKonca;
		this.datumKreiranja = datumKreiranja;
		this.datumSpremembe = datumSpremembe;
		this.komentar = komentar;
		this.sifraStoritve = sifraStoritve;
		this.sifraDvigala = sifraDvigala;
		this.uraDo = uraDo;
		this.uraOd = uraOd;
		this.userKreiranja = userKreiranja;
		this.userSpremembe = userSpremembe;
		this.vrstaNajave = vrstaNajave;
		this.lastnikObvescen = lastnikObvescen;
		this.ponudba = ponudba;
		this.idDvig = idDvig;
		this.datumOd = datumOd;
		this.datumDo = datumDo;
		this.idDn = idDn;
		this.navodilo = navodilo;
		this.idPrivez = idPrivez;
		this.idRezervac = idRezervac;
		this.reminderSent = reminderSent;
		this.status = status;
		this.nnlocationId = nnlocationId;
		this.createdFromPortal = createdFromPortal;
		this.dateRequested = dateRequested;
		this.quantity = quantity;
		this.sizeOfFill = sizeOfFill;
		this.marina = marina;
		this.berth = berth;
		this.fillLocation = fillLocation;
		this.fuelStationHeight = fuelStationHeight;
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
		this.idWaitlist = idWaitlist;
		this.idHash = idHash;

		this.owner = owner;
		this.vessel = vessel;
		this.freeTimeCrane = freeTimeCrane;
		this.sendEmail = sendEmail;
		this.sendNotification = sendNotification;
		this.locationCanBeEmpty = locationCanBeEmpty;
		// These assignments store references rather than copies, which is why copies made by the
		// copy constructor share these objects.
		this.userDecisions = userDecisions;
		this.selectedServices = selectedServices;
		this.excludeStatusList = excludeStatusList;
		this.idExcluded = idExcluded;
		this.forceCommentBuilder = forceCommentBuilder;
		this.periodic = periodic;
		this.updatePeriodicTasks = updatePeriodicTasks;
		this.frequency = frequency;
		this.periodDateTo = periodDateTo;
	}



	// The sequence generator supplies the id on persist, drawing values from NAJAVE_SEQ with
	// allocationSize 1, so each insert takes one value directly from the sequence. Until then id
	// stays null, which isNewEntry relies on. The @Override satisfies IDRetrievable<Long>.
	@Id
	@SequenceGenerator(name = "NAJAVE_ID_GENERATOR", sequenceName = "NAJAVE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NAJAVE_ID_GENERATOR")
	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	// There is no @Column here, so the column name defaults to the property name datum. The same
	// default applies to getKomentar.
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DATUM_KONCA")
	public LocalDate getDatumKonca() {
		return datumKonca;
	}

	public void setDatumKonca(LocalDate datumKonca) {
		this.datumKonca = datumKonca;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "DATUM_SPREMEMBE")
	public LocalDateTime getDatumSpremembe() {
		return datumSpremembe;
	}

	public void setDatumSpremembe(LocalDateTime datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "ID_DVIGALA")
	public Long getIdDvigala() {
		return idDvigala;
	}

	public void setIdDvigala(Long idDvigala) {
		this.idDvigala = idDvigala;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	// The @Override marks this setter as implementing one of the ID-setting interfaces the class
	// declares. Shared code can therefore fill idLastnika without knowing this class.
	@Override
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	// This setter is also an interface implementation, so generic code may set idPlovila.
	@Override
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name = "SIFRA_STORITVE")
	public String getSifraStoritve() {
		return sifraStoritve;
	}

	public void setSifraStoritve(String sifraStoritve) {
		this.sifraStoritve = sifraStoritve;
	}

	@Column(name = "SIFRA_DVIGALA")
	public String getSifraDvigala() {
		return sifraDvigala;
	}

	public void setSifraDvigala(String sifraDvigala) {
		this.sifraDvigala = sifraDvigala;
	}

	@Column(name = "URA_DO")
	public String getUraDo() {
		return uraDo;
	}

	public void setUraDo(String uraDo) {
		this.uraDo = uraDo;
	}

	@Column(name = "URA_OD")
	public String getUraOd() {
		return uraOd;
	}

	public void setUraOd(String uraOd) {
		this.uraOd = uraOd;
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

	@Column(name = "VRSTA_NAJAVE")
	public String getVrstaNajave() {
		return vrstaNajave;
	}

	public void setVrstaNajave(String vrstaNajave) {
		this.vrstaNajave = vrstaNajave;
	}

	@Column(name = "LASTNIK_OBVESCEN")
	public String getLastnikObvescen() {
		return lastnikObvescen;
	}

	public void setLastnikObvescen(String lastnikObvescen) {
		this.lastnikObvescen = lastnikObvescen;
	}

	@Column(name = "PONUDBA")
	public Long getPonudba() {
		return ponudba;
	}

	public void setPonudba(Long ponudba) {
		this.ponudba = ponudba;
	}

	@Column(name = "ID_DVIG")
	public Long getIdDvig() {
		return idDvig;
	}

	public void setIdDvig(Long idDvig) {
		this.idDvig = idDvig;
	}

	// This is the column the reminder query filters on with an inclusive date range.
	@Column(name = "DATUM_OD")
	public LocalDateTime getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(LocalDateTime datumOd) {
		this.datumOd = datumOd;
	}

	@Column(name = "DATUM_DO")
	public LocalDateTime getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(LocalDateTime datumDo) {
		this.datumDo = datumDo;
	}

	@Column(name = "ID_DN")
	public Long getIdDn() {
		return idDn;
	}

	public void setIdDn(Long idDn) {
		this.idDn = idDn;
	}

	@Column(name = "NAVODILO")
	public String getNavodilo() {
		return navodilo;
	}

	public void setNavodilo(String navodilo) {
		this.navodilo = navodilo;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "ID_REZERVAC")
	public Long getIdRezervac() {
		return idRezervac;
	}

	public void setIdRezervac(Long idRezervac) {
		this.idRezervac = idRezervac;
	}

	// The value is read by the reminder named query as described above; this getter returns it
	// unchanged, so null is not mapped to 'N' here.
	@Column(name = "REMINDER_SENT")
	public String getReminderSent() {
		return reminderSent;
	}


	public void setReminderSent(String reminderSent) {
		this.reminderSent = reminderSent;
	}

	@Column(name = "STATUS")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	// This setter implements one of the declared ID-setting interfaces, so shared
	// location-handling code can assign nnlocationId.
	@Override
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "CREATED_FROM_PORTAL")
	public String getCreatedFromPortal() {
		return createdFromPortal;
	}

	public void setCreatedFromPortal(String createdFromPortal) {
		this.createdFromPortal = createdFromPortal;
	}

	@Column(name = "DATE_REQUESTED")
	public LocalDate getDateRequested() {
		return dateRequested;
	}

	public void setDateRequested(LocalDate dateRequested) {
		this.dateRequested = dateRequested;
	}

	@Column(name = "QUANTITY")
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Column(name = "SIZE_OF_FILL")
	public String getSizeOfFill() {
		return sizeOfFill;
	}

	public void setSizeOfFill(String sizeOfFill) {
		this.sizeOfFill = sizeOfFill;
	}

	@Column(name = "MARINA")
	public String getMarina() {
		return marina;
	}

	public void setMarina(String marina) {
		this.marina = marina;
	}

	@Column(name = "BERTH")
	public String getBerth() {
		return berth;
	}

	public void setBerth(String berth) {
		this.berth = berth;
	}

	@Column(name = "FILL_LOCATION")
	public String getFillLocation() {
		return fillLocation;
	}

	public void setFillLocation(String fillLocation) {
		this.fillLocation = fillLocation;
	}

	@Column(name = "FUEL_STATION_HEIGHT")
	public String getFuelStationHeight() {
		return fuelStationHeight;
	}

	public void setFuelStationHeight(String fuelStationHeight) {
		this.fuelStationHeight = fuelStationHeight;
	}

	@Column(name = "ID_QUESTIONNAIRE_ANSWER_MASTER")
	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}

	@Override
	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}

	@Column(name = "ID_WAITLIST")
	public Long getIdWaitlist() {
		return idWaitlist;
	}

	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	// This is the value bound as idHash in QUERY_NAME_GET_ALL_BY_ID_HASH.
	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}


	// The @Transient here and on the other derived getters keeps property access from treating
	// them as columns. Without it, names such as newEntry or najaveStatus would be taken as mapped
	// properties.
	@Transient
	public boolean isNewEntry() {
		// A null id means the sequence has not yet assigned a value, so the row has not been
		// persisted.
		return Objects.isNull(this.id);
	}

	@Transient
	public boolean isWorkOrderKnown() {
		// Only null is checked, so an idDn of 0 counts as known. isOwnerKnown and isVesselKnown
		// use NumberUtils.isNotEmptyOrZero instead.
		return Objects.nonNull(this.idDn);
	}

	@Transient
	public boolean isOfferKnown() {
		return Objects.nonNull(this.ponudba);
	}

	@Transient
	public boolean isOwnerKnown() {
		// Unlike isWorkOrderKnown and isOfferKnown, this check goes through
		// NumberUtils.isNotEmptyOrZero rather than a plain null test. The two kinds of check are
		// not interchangeable.
		return NumberUtils.isNotEmptyOrZero(this.idLastnika);
	}

	@Transient
	public boolean isVesselKnown() {
		return NumberUtils.isNotEmptyOrZero(this.idPlovila);
	}

	@Transient
	public NnajaveStatus.NajaveStatus getNajaveStatus() {
		// The status code is converted on every call and no result is cached, so the value follows
		// setStatus immediately. The result for an unrecognised code is whatever
		// NnajaveStatus.NajaveStatus.fromCode returns.
		return NnajaveStatus.NajaveStatus.fromCode(status);
	}

	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Transient
	public String getVessel() {
		return vessel;
	}

	public void setVessel(String vessel) {
		this.vessel = vessel;
	}

	@Transient
	public String getFreeTimeCrane() {
		return freeTimeCrane;
	}

	public void setFreeTimeCrane(String freeTimeCrane) {
		this.freeTimeCrane = freeTimeCrane;
	}

	@Transient
	public Boolean getSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(Boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	@Transient
	public Boolean getSendNotification() {
		return sendNotification;
	}

	public void setSendNotification(Boolean sendNotification) {
		this.sendNotification = sendNotification;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public UserDecisions getUserDecisions() {
		return userDecisions;
	}

	public void setUserDecisions(UserDecisions userDecisions) {
		this.userDecisions = userDecisions;
	}

	@Transient
	public List<MNnstomar> getSelectedServices() {
		return selectedServices;
	}

	public void setSelectedServices(List<MNnstomar> selectedServices) {
		this.selectedServices = selectedServices;
	}

	@Transient
	public List<String> getExcludeStatusList() {
		return excludeStatusList;
	}

	public void setExcludeStatusList(List<String> excludeStatusList) {
		this.excludeStatusList = excludeStatusList;
	}

	@Transient
	public Long getIdExcluded() {
		return idExcluded;
	}

	public void setIdExcluded(Long idExcluded) {
		this.idExcluded = idExcluded;
	}

	@Transient
	public Boolean getForceCommentBuilder() {
		return forceCommentBuilder;
	}

	public void setForceCommentBuilder(Boolean forceCommentBuilder) {
		this.forceCommentBuilder = forceCommentBuilder;
	}

	@Transient
	public boolean isForceCommentBuilder() {
		// This is a null-safe read: a null flag gives false instead of throwing on auto-unboxing.
		// For example, a fresh instance from the default constructor returns false.
		// getForceCommentBuilder, by contrast, returns the raw wrapper.
		if (Objects.nonNull(this.forceCommentBuilder) && this.forceCommentBuilder) {
			return true;
		}
		return false;
	}

	@Transient
	public Boolean getPeriodic() {
		return periodic;
	}

	public void setPeriodic(Boolean periodic) {
		this.periodic = periodic;
	}

	@Transient
	public Boolean getUpdatePeriodicTasks() {
		return updatePeriodicTasks;
	}

	public void setUpdatePeriodicTasks(Boolean updatePeriodicTasks) {
		this.updatePeriodicTasks = updatePeriodicTasks;
	}

	@Transient
	public LocalDate getPeriodDateTo() {
		return periodDateTo;
	}

	public void setPeriodDateTo(LocalDate periodDateTo) {
		this.periodDateTo = periodDateTo;
	}

	@Transient
	public Integer getFrequency() {
		return frequency;
	}

	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}

	@Transient
	public VrstaNajaveType getCranePlannerType() {
		// vrstaNajave is parsed on each call through VrstaNajaveType.fromCode, so the result
		// always matches the current field value.
		return VrstaNajaveType.fromCode(vrstaNajave);
	}

	// These four overrides fulfil the audit interfaces by writing straight into the persisted
	// columns USER_KREIRANJA, DATUM_KREIRANJA, USER_SPREMEMBE and DATUM_SPREMEMBE. Stamping
	// through these interfaces therefore changes stored data.
	@Transient
	@Override
	public void setUserCreated(String user) {
		this.userKreiranja = user;
	}

	@Transient
	@Override
	public void setDateCreated(LocalDateTime dateTime) {
		this.datumKreiranja = dateTime;
	}

	@Transient
	@Override
	public void setUserChanged(String user) {
		this.userSpremembe = user;
	}

	@Transient
	@Override
	public void setDateChanged(LocalDateTime dateTime) {
		this.datumSpremembe = dateTime;
	}

	// Each constant's code equals its name, so name() and getCode() give the same text here,
	// unlike in CraneOperationType.
	public enum ColorPriority {

		UNKNOWN("UNKNOWN"),
		STATUS("STATUS"),
		CRANE("CRANE"),
		SERVICE("SERVICE");

		private final String code;

		private ColorPriority(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isStatus() {
			if (this == STATUS) {
				return true;
			}
			return false;
		}

		public boolean isCrane() {
			if (this == CRANE) {
				return true;
			}
			return false;
		}

		public boolean isService() {
			if (this == SERVICE) {
				return true;
			}
			return false;
		}

		/**
		 * Each constant is tried in declaration order; the first match wins. When nothing matches,
		 * the fallback is UNKNOWN rather than null, so callers never need a null check on the
		 * result.
		 */
		public static ColorPriority fromCode(String code) {
			for (ColorPriority type : ColorPriority.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * UNKNOWN is left out of this list, so a user can only pick STATUS, CRANE or SERVICE, in
		 * that order. Labels come from marinaProxy translations; the value is the code that
		 * fromCode reads back.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("STATUS_NS"), STATUS.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("CRANE_NS"), CRANE.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("SERVICE_NS"), SERVICE.getCode()));
			return availableTypes;
		}
	}

	// The stored codes are short forms that differ from the constant names. Persisting name()
	// therefore does not round-trip: fromCode("LIFT") compares against "LI" and "LU", finds no
	// match and returns UNKNOWN.
	public enum CraneOperationType {

		UNKNOWN("UNKNOWN"),
		LIFT("LI"),
		LAUNCH("LU");

		private final String code;

		private CraneOperationType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isLift() {
			if (this == LIFT) {
				return true;
			}
			return false;
		}

		public boolean isLaunch() {
			if (this == LAUNCH) {
				return true;
			}
			return false;
		}

		public static CraneOperationType fromCode(String code) {
			for (CraneOperationType type : CraneOperationType.values()) {
				// This compares against the same short codes; any text that matches neither code
				// returns UNKNOWN.
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

		/**
		 * Only LIFT and LAUNCH are offered, so UNKNOWN is never a selectable choice. The value of
		 * each entry is the short code.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("LIFT_OPERATION"), LIFT.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("LAUNCH_OPERATION"), LAUNCH.getCode()));
			return availableTypes;
		}
	}

	// Each code is a placeholder wrapped in percent signs; there are sixteen in all. Nothing in
	// this class substitutes them, it only lists them.
	public enum NajaveInstructionTag {

		CRANE_NAME("%CRANE_NAME%"),
		CRANE_DATE("%CRANE_DATE%"),
		CRANE_TIME_FROM("%CRANE_TIME_FROM%"),
		CRANE_TIME_TO("%CRANE_TIME_TO%"),
		CRANE_COMMENT("%CRANE_COMMENT%"),
		CRANE_INSTRUCTION("%CRANE_INSTRUCTION%"),
		CRANE_MARINA("%CRANE_MARINA%"),
		CRANE_BERTH("%CRANE_BERTH%"),
		CRANE_QUANTITY("%CRANE_QUANTITY%"),
		CRANE_SIZE_OF_FILL("%CRANE_SIZE_OF_FILL%"),
		CRANE_FILL_LOCATION("%CRANE_FILL_LOCATION%"),
		CRANE_SERVICE_CODE("%CRANE_SERVICE_CODE%"),
		CRANE_SERVICE_DESCRIPTION("%CRANE_SERVICE_DESCRIPTION%"),
		CRANE_STATUS_CODE("%CRANE_STATUS_CODE%"),
		CRANE_STATUS_DESCRIPTION("%CRANE_STATUS_DESCRIPTION%"),
		CRANE_BOAT_CONTACT_NAMES("%CRANE_BOAT_CONTACT_NAMES%");

		private final String code;

		private NajaveInstructionTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * The code is used as both name and value, so the list shows the raw placeholder text, in
		 * declaration order, with no translation.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for (NajaveInstructionTag tag : NajaveInstructionTag.values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}

	public enum TimeUnit {

		/**
		 * Each unit carries its slot length in minutes: 60, 30, 15 and 10.
		 */
		HOUR("HOUR", 60), HALF_HOUR("HALF_HOUR", 30), QUARTER_HOUR("QUARTER_HOUR", 15), TEN_MINUTES("TEN_MINUTES", 10);

		private final String code;
		/**
		 * This field is not final, unlike code, but nothing shown ever reassigns it after
		 * construction.
		 */
		private int minutes;

		TimeUnit(String code, int minutes) {
			this.code = code;
			this.minutes = minutes;
		}

		public String getCode() {
			return code;
		}

		public int getMinutes() {
			return minutes;
		}

		/**
		 * An unmatched code falls back to HOUR, not to a dedicated unknown value. For example,
		 * fromCode("FIVE") gives HOUR, and getMinutes then yields 60. Matching uses
		 * areTrimmedStrEql, while the other enums here use areTrimmedUpperStrEql.
		 */
		public static TimeUnit fromCode(String code) {
			for (TimeUnit type : TimeUnit.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return HOUR;
		}

		/**
		 * Names are shown untranslated; since name and code are equal, each entry has identical
		 * display and value text.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(HOUR.name(), HOUR.getCode()));
			availableTypes.add(new NameValueData(HALF_HOUR.name(), HALF_HOUR.getCode()));
			availableTypes.add(new NameValueData(QUARTER_HOUR.name(), QUARTER_HOUR.getCode()));
			availableTypes.add(new NameValueData(TEN_MINUTES.name(), TEN_MINUTES.getCode()));
			return availableTypes;
		}
	}

	// This is a transient flag carried alongside the entity. It is copied by the copy constructor
	// but never persisted.
	@Transient
	public Boolean getUpdateOppositePlanStatus() {
		return updateOppositePlanStatus;
	}

	public void setUpdateOppositePlanStatus(Boolean updateOppositePlanStatus) {
		this.updateOppositePlanStatus = updateOppositePlanStatus;
	}

	@Transient
	public Boolean getUpdateReservation() {
		return updateReservation;
	}

	public void setUpdateReservation(Boolean updateReservation) {
		this.updateReservation = updateReservation;
	}

	@Transient
	public LocalTime getHourTimeFrom() {
		// uraOd is parsed on every call through DateUtils.getLocalTimeFrom24HourTimeString. What a
		// null or malformed string returns is decided by that helper.
		return DateUtils.getLocalTimeFrom24HourTimeString(uraOd);
	}

	@Transient
	public LocalTime getHourTimeTo() {
		// This is the same parse as getHourTimeFrom, applied to uraDo.
		return DateUtils.getLocalTimeFrom24HourTimeString(uraDo);
	}

	// A plan is deleted by switching its planner type to the delete code, so the row stays.
	@Transient
	public boolean isDeleted() {
		// This delegates through getCranePlannerType, so the answer reflects the current
		// vrstaNajave. A call to setVrstaNajave changes it at once.
		return getCranePlannerType().isDeleted();
	}

	// One line per selected service with its description. Null when no service is selected.
	public String createNavodiloFromSelectedServices() {
		// The null and empty cases both return null rather than an empty string, so callers must
		// null-check before using the text.
		if (Objects.isNull(selectedServices) || selectedServices.isEmpty()) {
			return null;
		}
		// Descriptions are joined in list order with Const.LINE_SEPARATOR between them and none
		// trailing. For example, two services with descriptions A and B give "A", separator, "B".
		// A null description becomes the text "null", because the joining collector appends each
		// element through String.valueOf.
		return selectedServices.stream().map(MNnstomar::getOpis).collect(Collectors.joining(Const.LINE_SEPARATOR));
	}
}
