/*
 * JPA entity for one waitlist request, read and written through its annotated getters, that also
 * describes its edit form through the form-property annotations. The date range is kept as
 * LocalDate columns while the times of day are stored as strings. Transient accessors join or
 * split these parts through DateUtils for the DateTime and Time interfaces, and derive the stay
 * length. The owner and boat can be linked by id or entered as free-text names. Rows can be looked
 * up by idHash through the named query.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.interfaces.AreaIDSettable;
import si.galsavo.common.interfaces.BerthIDSettable;
import si.galsavo.common.interfaces.BoatIDSettable;
import si.galsavo.common.interfaces.DateFromSettable;
import si.galsavo.common.interfaces.DateTimeFromSettable;
import si.galsavo.common.interfaces.DateTimeToSettable;
import si.galsavo.common.interfaces.DateToSettable;
import si.galsavo.common.interfaces.DurationRetrievable;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.LocationIDSettable;
import si.galsavo.common.interfaces.OwnerIDSettable;
import si.galsavo.common.interfaces.QuestionnaireAnswerMasterIDSettable;
import si.galsavo.common.interfaces.TimeFromSettable;
import si.galsavo.common.interfaces.TimeToSettable;
import si.galsavo.common.interfaces.UserDateChangedSettable;
import si.galsavo.common.interfaces.UserDateCreatedSettable;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.DateUtils;

@Entity
@NamedQueries({
	// The :idHash parameter must be bound before execution, and the query selects every matching
	// row rather than a single entity, so callers get a list that may be empty or hold more than
	// one entry.
	@NamedQuery(name = Waitlist.QUERY_NAME_GET_ALL_BY_ID_HASH,
			query = "SELECT W FROM Waitlist W WHERE W.idHash = :idHash")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Waitlist.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = WaitlistType.class, beanIdClass = Long.class, beanPropertyId  = "idWaitlistType"),
				@FormProperties(propertyId = Waitlist.OWNER_SURNAME, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Waitlist.OWNER_NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Waitlist.BOAT_NAME, captionKey = "BOAT_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Waitlist.AREA, captionKey = "AREA_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId  = "sifra"),
				@FormProperties(propertyId = Waitlist.ID_PRIVEZ, captionKey = "BERTH_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnprivez.class, beanIdClass = Long.class, beanPropertyId  = "idPrivez"),
				@FormProperties(propertyId = Waitlist.STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = WaitlistStatus.class, beanIdClass = Long.class, beanPropertyId  = "idWaitlistStatus"),
				@FormProperties(propertyId = Waitlist.DATE_CREATED, captionKey = "CREATED_ON", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Waitlist.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Waitlist.TIME_FROM, captionKey = "TIME_FROM", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId  = "value"),
				@FormProperties(propertyId = Waitlist.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Waitlist.TIME_TO, captionKey = "TIME_TO",fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = String.class, beanPropertyId  = "value"),				
				@FormProperties(propertyId = Waitlist.LENGTH_OF_STAY, captionKey = "LENGTH_OF_STAY", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Waitlist.USER_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Waitlist.BERTH_LENGTH_DESC, captionKey = "BERTH_LENGTH", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Waitlist.OWNER_TYPE, captionKey = "GROUP_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nnvrskup.class, beanIdClass = String.class, beanPropertyId  = "sifra"),
				@FormProperties(propertyId = Waitlist.OWNER_GENERATED_NAME, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Waitlist.BOAT_GENERATED_NAME, captionKey = "VESSEL_NS", fieldType = FieldType.TEXT_FIELD),
		})
})
public class Waitlist implements Serializable, IDRetrievable<Long>, OwnerIDSettable, BoatIDSettable, BerthIDSettable, AreaIDSettable, LocationIDSettable, 
		QuestionnaireAnswerMasterIDSettable, DateFromSettable, DateTimeFromSettable, TimeFromSettable, DateToSettable, DateTimeToSettable, TimeToSettable,
		DurationRetrievable, UserDateCreatedSettable, UserDateChangedSettable {	
	
	private static final long serialVersionUID = 1L;
	
	// The same constant names the query in the annotation above and is used by callers to create
	// it, so the two can't drift apart.
	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "Waitlist.getAllByIdHash";
	
	// Each constant's value equals the bean property name derived from a getter, for example
	// "idWaitlist" from getIdWaitlist. The form annotations bind fields through these names, so
	// renaming a getter without updating its constant breaks that binding.
	public static final String ID_WAIT_LIST = "idWaitlist";
	public static final String AREA = "area";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String USER_CHANGED = "userChanged";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_TYPE = "idType";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String STATUS = "status";
	public static final String LENGTH_OF_STAY = "lengthOfStay";
	public static final String USER_COMMENT = "userComment";
	public static final String BERTH_LENGTH_DESC = "berthLengthDesc";
	public static final String OWNER_TYPE = "ownerType";
	public static final String ID_QUESTIONNAIRE_ANSWER_MASTER = "idQuestionnaireAnswerMaster";
	public static final String TIME_FROM = "timeFrom";
	public static final String TIME_TO = "timeTo";
	public static final String OWNER_SURNAME = "ownerSurname";
	public static final String OWNER_NAME = "ownerName";
	public static final String BOAT_NAME = "boatName";
	public static final String OWNER_GENERATED_NAME = "ownerGeneratedName";
	public static final String BOAT_GENERATED_NAME = "boatGeneratedName";
	
	// Stays null until the sequence assigns a value on persist, and isNewEntry and getId rely on
	// that.
	private Long idWaitlist;
	private String area;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private LocalDateTime dateCreated;
	private String userCreated;
	private LocalDateTime dateChanged;
	private String userChanged;
	// Set when the owner is an existing record; otherwise the owner is described only by
	// ownerSurname and ownerName.
	private Long idLastnika;
	private Long idPlovila;
	private Long idPrivez;
	private Long idType;
	private Long nnlocationId;
	// Holds a status code that getStatusType resolves through WaitlistStatus.Status.fromCode.
	private Long status;
	private Integer lengthOfStay;
	private String userComment;
	private String berthLengthDesc;
	private String ownerType;
	private Long idQuestionnaireAnswerMaster;
	// Time of day kept as a string in the column and converted to and from LocalTime through
	// DateUtils by the transient accessors further down.
	private String timeFrom;
	private String timeTo;
	private String ownerSurname;
	private String ownerName;
	private String boatName;
	// Looked up by the named query above; it is not copied by the copy constructor.
	private String idHash;
	// Both generated names are read through @Transient getters, so they are shown on the form but
	// never stored.
	private String ownerGeneratedName;
	private String boatGeneratedName;
	
	// Loaded entity references kept only in memory: their getters are @Transient, so the link is
	// persisted solely through idLastnika and idPlovila.
	private Kupci owner;
	private Plovila boat;
	
	// Placeholder tags whose codes, wrapped in percent signs, can be substituted with waitlist
	// values in instruction text.
	public enum WaitlistInstructionTag {
		WAITLIST_DATE_FROM("%WAITLIST_DATE_FROM%"),
		WAITLIST_DATE_TO("%WAITLIST_DATE_TO%"),
		WAITLIST_AREA_DESCRIPTION("%WAITLIST_AREA_DESCRIPTION%"),
		WAITLIST_BERTH_DESCRIPTION("%WAITLIST_BERTH_DESCRIPTION%"),
		WAITLIST_LENGTH_OF_STAY("%WAITLIST_LENGTH_OF_STAY%");
		
		private final String code;
		
		private WaitlistInstructionTag(String code) {
			this.code = code;
		}
		
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Builds a new list on each call, in declaration order, with each tag's code used as both
		 * the name and the value.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for (WaitlistInstructionTag tag : WaitlistInstructionTag.values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}
	
	// No-argument constructor that JPA needs in order to build instances when it loads rows.
	public Waitlist() {}
	
	// Copies every persisted business field but not idWaitlist, idHash, the generated names or the
	// owner and boat references. The copy therefore reports isNewEntry as true and gets its own id
	// when persisted.
	public Waitlist(Waitlist w) {
		this(w.getArea(), w.getDateFrom(), w.getDateTo(), w.getDateCreated(), w.getUserCreated(), w.getDateChanged(), w.getUserChanged(), w.getIdLastnika(), w.getIdPlovila(),
				w.getIdPrivez(), w.getIdType(), w.getNnlocationId(), w.getStatus(), w.getLengthOfStay(), w.getUserComment(), w.getBerthLengthDesc(), w.getOwnerType(),
				w.getIdQuestionnaireAnswerMaster(), w.getTimeFrom(), w.getTimeTo(), w.getOwnerSurname(), w.getOwnerName(), w.getBoatName());
	}
	
	// Assigns only the listed fields; the id, idHash, the generated names and the references stay
	// null.
	public Waitlist(String area, LocalDate dateFrom, LocalDate dateTo, LocalDateTime dateCreated, String userCreated,
			LocalDateTime dateChanged, String userChanged, Long idLastnika, Long idPlovila, Long idPrivez, Long idType, Long nnlocationId,
			Long status, Integer lengthOfStay, String userComment, String berthLengthDesc, String ownerType, Long idQuestionnaireAnswerMaster,
			String timeFrom, String timeTo, String ownerSurname, String ownerName, String boatName) {
		super();
		this.area = area;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.dateCreated = dateCreated;
		this.userCreated = userCreated;
		this.dateChanged = dateChanged;
		this.userChanged = userChanged;
		this.idLastnika = idLastnika;
		this.idPlovila = idPlovila;
		this.idPrivez = idPrivez;
		this.idType = idType;
		this.nnlocationId = nnlocationId;
		this.status = status;
		this.lengthOfStay = lengthOfStay;
		this.userComment = userComment;
		this.berthLengthDesc = berthLengthDesc;
		this.ownerType = ownerType;
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		this.ownerSurname = ownerSurname;
		this.ownerName = ownerName;
		this.boatName = boatName;
	}


	// allocationSize 1 keeps the entity's allocation in step with WAITLIST_SEQ, taking one
	// sequence value per new row instead of reserving a block.
	@Id
	@SequenceGenerator(name = "WAITLIST_IDWAITLIST_GENERATOR", sequenceName = "WAITLIST_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WAITLIST_IDWAITLIST_GENERATOR")
	@Column(name = "ID_WAITLIST")
	public Long getIdWaitlist() {
		return idWaitlist;
	}

	public void setIdWaitlist(Long idWaitlist) {
		this.idWaitlist = idWaitlist;
	}

	@Column(name = "AREA")
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	// The overridden audit setters satisfy the UserDateCreated and UserDateChanged interfaces, so
	// shared code can stamp the creation and change user and time without knowing this type.
	@Override
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	@Override
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	@Override
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	@Override
	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	// Implements OwnerIDSettable so generic code can link an existing owner by id.
	@Override
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	@Override
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	// Implements the berth interface; it maps the same ID_PRIVEZ column as the form's berth combo
	// box.
	@Override
	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "ID_TYPE")
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	@Override
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "LENGTH_OF_STAY")
	public Integer getLengthOfStay() {
		return lengthOfStay;
	}

	public void setLengthOfStay(Integer lengthOfStay) {
		this.lengthOfStay = lengthOfStay;
	}

	@Column(name = "USER_COMMENT")
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@Column(name = "BERTH_LENGTH_DESC")
	public String getBerthLengthDesc() {
		return berthLengthDesc;
	}

	public void setBerthLengthDesc(String berthLengthDesc) {
		this.berthLengthDesc = berthLengthDesc;
	}

	@Column(name = "OWNER_TYPE")
	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}
	
	@Column(name = "ID_QUESTIONNAIRE_ANSWER_MASTER")
	public Long getIdQuestionnaireAnswerMaster() {
		return idQuestionnaireAnswerMaster;
	}
	
	@Override
	public void setIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster) {
		this.idQuestionnaireAnswerMaster = idQuestionnaireAnswerMaster;
	}

	@Column(name = "TIME_FROM")
	public String getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	@Column(name = "TIME_TO")
	public String getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}

	@Column(name = "OWNER_SURNAME")
	public String getOwnerSurname() {
		return ownerSurname;
	}

	public void setOwnerSurname(String ownerSurname) {
		this.ownerSurname = ownerSurname;
	}

	@Column(name = "OWNER_NAME")
	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	@Column(name = "BOAT_NAME")
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}
	
	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}
	
	// An alias for the AREA column, required by AreaIDSettable. It is @Transient so the column
	// isn't mapped twice, and setIdArea writes the same field.
	@Override
	@Transient
	public String getIdArea() {
		return getArea();
	}
	
	@Transient
	public void setIdArea(String id) {
		setArea(id);
	}
	
	// Returns the same field as getDateFrom under the interface's name; it is marked @Transient
	// for the same reason as getIdArea.
	@Override
	@Transient
	public LocalDate getLocalDateFrom() {
		return dateFrom;
	}
	
	@Transient
	public void setLocalDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	// Joins dateFrom with the timeFrom string through DateUtils; what it returns when either part
	// is missing depends on that helper.
	@Transient
	public LocalDateTime getLocalDateTimeFrom() {
		return DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(dateFrom, timeFrom);
	}
	
	// Splits the value into a date and a time string; a null argument clears both dateFrom and
	// timeFrom, not just one of them.
	@Transient
	public void setLocalDateTimeFrom(LocalDateTime dateTimeFrom) {
		dateFrom = Objects.nonNull(dateTimeFrom) ? dateTimeFrom.toLocalDate() : null;
		timeFrom = Objects.nonNull(dateTimeFrom) ? DateUtils.getHourTimeStringFromLocalTime(dateTimeFrom.toLocalTime()) : null;
	}

	// Parses the stored timeFrom string into a LocalTime through DateUtils.
	@Override
	@Transient
	public LocalTime getLocalTimeFrom() {
		return DateUtils.getLocalTimeFrom24HourTimeString(timeFrom);
	}
	
	// Replaces only the time part; dateFrom is left unchanged.
	@Transient
	public void setLocalTimeFrom(LocalTime timeFrom) {
		this.timeFrom = DateUtils.getHourTimeStringFromLocalTime(timeFrom);
	}

	@Override
	@Transient
	public LocalDate getLocalDateTo() {
		return dateTo;
	}

	@Transient
	public void setLocalDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	// Mirrors getLocalDateTimeFrom for the end of the range, using dateTo and timeTo.
	@Transient
	public LocalDateTime getLocalDateTimeTo() {
		return DateUtils.getLocalDateTimeFromDateAnd24HourTimeString(dateTo, timeTo);
	}
	
	// A null argument clears both dateTo and timeTo, in the same way as the from-side setter.
	@Transient
	public void setLocalDateTimeTo(LocalDateTime dateTimeTo) {
		dateTo = Objects.nonNull(dateTimeTo) ? dateTimeTo.toLocalDate() : null;
		timeTo = Objects.nonNull(dateTimeTo) ? DateUtils.getHourTimeStringFromLocalTime(dateTimeTo.toLocalTime()) : null;
	}
	
	@Override
	@Transient
	public LocalTime getLocalTimeTo() {
		// Parses the stored timeTo string into a LocalTime through DateUtils.
		return DateUtils.getLocalTimeFrom24HourTimeString(timeTo);
	}

	@Transient
	public void setLocalTimeTo(LocalTime timeTo) {
		this.timeTo = DateUtils.getHourTimeStringFromLocalTime(timeTo);
	}

	// Counts whole days from dateFrom up to but not including dateTo, ignoring both time strings.
	// For example, day 10 to day 13 gives 3, and the same day gives 0. It returns null if either
	// date is missing and a negative count if dateTo is earlier.
	@Override
	@Transient
	public Integer getDurationInDays() {
		if(Objects.nonNull(dateFrom) && Objects.nonNull(dateTo)) {
			return (int) ChronoUnit.DAYS.between(dateFrom, dateTo);
		}
		return null;
	}
	
	// This value is shown on the form but never stored, because the getter is @Transient.
	@Transient
	public String getOwnerGeneratedName() {
		return ownerGeneratedName;
	}
	
	public void setOwnerGeneratedName(String ownerGeneratedName) {
		this.ownerGeneratedName = ownerGeneratedName;
	}
	
	@Transient
	public String getBoatGeneratedName() {
		return boatGeneratedName;
	}
	
	public void setBoatGeneratedName(String boatGeneratedName) {
		this.boatGeneratedName = boatGeneratedName;
	}
	
	// Holds a loaded owner record for display only; saving the entry stores just idLastnika.
	@Transient
	public Kupci getOwner() {
		return owner;
	}

	public void setOwner(Kupci owner) {
		this.owner = owner;
	}
	
	@Transient
	public Plovila getBoat() {
		return boat;
	}
	
	public void setBoat(Plovila boat) {
		this.boat = boat;
	}

	// True only before the entry has been persisted, or for an entry made by the copy constructor.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idWaitlist);
	}
	
	// False means the owner exists only as the free-text name fields.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}
	
	// False means the boat is known only through boatName.
	@Transient
	public boolean isBoatKnown() {
		return Objects.nonNull(idPlovila);
	}
	
	// Converts the numeric status column into the status enum, so callers can branch on a named
	// status instead of a raw code.
	@Transient
	public WaitlistStatus.Status getStatusType() {
		return WaitlistStatus.Status.fromCode(status);
	}

	// Exposes idWaitlist under the IDRetrievable contract; it is @Transient so the id column is
	// not mapped a second time.
	@Override
	@Transient
	public Long getId() {
		return idWaitlist;
	}
	
	// Builds a new list of three time units in the order hour, half hour and quarter hour. Each
	// label is translated for the given locale, and its value is the unit's code.
	@Transient
	public static List<NameValueData> getAvailableTimeUnits(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "HOUR_NS"), TimeUnit.HOUR.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "HALF_HOUR"), TimeUnit.HALF_HOUR.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "QUARTER_HOUR"), TimeUnit.QUARTER_HOUR.getCode()));	
		return availableTypes;
	}
}
