/*
 * Maps an activity record to the database as a JPA entity with property access, since its mapping
 * annotations sit on the getters rather than on the fields. The class-level form annotations
 * describe a default edit form of four fields, and they refer to properties through the public
 * name constants. Status and source are stored as plain code strings. The nested enums convert
 * between those codes and typed values, falling back to UNKNOWN for any code they do not match.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

@Entity

@FormPropertiesSets(
		formPropertiesSets = { 
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = Activity.DATE_FROM, 
										captionKey = "DATE_NS", 
										fieldType = FieldType.DATE_FIELD),
						@FormProperties(propertyId = Activity.ACTIVITY_TYPE, 
										captionKey = "TYPE_NS", 
										fieldType = FieldType.COMBO_BOX, 
										beanClass = NnactivityType.class, 
										beanIdClass = Long.class, 
										beanPropertyId = "idNnactivityType"),
						@FormProperties(propertyId = Activity.DESCRIPTION, 
										captionKey = "DESCRIPTION_NS", 
										fieldType = FieldType.TEXT_AREA),
						@FormProperties(propertyId = Activity.COMPLETED, 
										captionKey = "DONE", 
										fieldType = FieldType.CHECK_BOX, 
										checkBoxMapClass = String.class, 
										checkBoxTrueAndFalseValue = {"Y", "N"})}
				)}
		)

public class Activity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the bean property name of its getter, because the annotations use
	// these constants as propertyId.
	public static final String ID_ACTIVITY = "idActivity";
	public static final String ACTIVITY_TYPE = "activityType";
	
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String DESCRIPTION = "description";
	public static final String STATUS = "status";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String COMPLETED = "completed";
	public static final String AUTO_CREATE = "autoCreate";

	public static final String SOURCE = "source";
	public static final String ID_PLOVILA = "idPlovila";
	
	private Long idActivity;
	private Long activityType;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;

	private LocalDate dateFrom;
	private LocalDate dateTo;
	
	private String description;
	private String status;
	private String userChanged;
	private String userCreated;
	private String completed;
	private String autoCreate;
	
	private String source;
	private Long idPlovila;
	
	// Typed view of the status string. getStatus returns the raw code, so callers convert it with
	// fromCode; for example, "D" gives DELETED.
	public enum ActivityStatus {
		UNKNOWN("UNKNOWN"),
		NEW("N"),
		DELETED("D");
		
		private final String code;
		
		private ActivityStatus(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Walks the constants in declaration order and returns the first one whose code
		 * StringUtils.areTrimmedStrEql reports equal to the argument. If none matches, the loop
		 * ends and UNKNOWN is returned, so a code such as "X" yields UNKNOWN rather than an
		 * exception as valueOf would throw.
		 */
		public static ActivityStatus fromCode(String code) {
			for (ActivityStatus type : values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// Codes kept in the source column; for example, "BEN" is BERTH_NOTE. fromCode works the same
	// way as in ActivityStatus.
	public enum SourceType {
		UNKNOWN("UNKNOWN"),
		BOAT_NOTE("BON"),
		OWNER_NOTE("OWN"),
		BERTH_NOTE("BEN"),
		BOAT_REVIEW("BOR"),
		BERTH_REVIEW("BER");
		
		private final String code;
		
		private SourceType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public static SourceType fromCode(String code) {
			for (SourceType type : values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds a new list of label/code pairs, with each label taken from Translations for the
		 * locale. It holds four entries: BOAT_NOTE, OWNER_NOTE, BERTH_NOTE and BOAT_REVIEW, in
		 * that order, so neither UNKNOWN nor BERTH_REVIEW is offered.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_NOTES"), BOAT_NOTE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "OWNER_NOTES"), OWNER_NOTE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "BERTH_NOTES"), BERTH_NOTE.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_REVIEWS"), BOAT_REVIEW.getCode()));
			return availableTypes;
		}
	}
	
	// Ids come from sequence ACTIVITY_SEQ, and allocationSize 1 makes the provider take one
	// sequence value per inserted row instead of reserving a block.
	@Id
	@SequenceGenerator(name = "ACTIVITY_IDACTIVITY_GENERATOR", sequenceName = "ACTIVITY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ACTIVITY_IDACTIVITY_GENERATOR")
	@Column(name = "ID_ACTIVITY")
	public Long getIdActivity() {
		return idActivity;
	}

	public void setIdActivity(Long idActivity) {
		this.idActivity = idActivity;
	}

	@Column(name = "ACTIVITY_TYPE")
	public Long getActivityType() {
		return activityType;
	}

	public void setActivityType(Long activityType) {
		this.activityType = activityType;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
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

	// Description, status and source have no @Column, so JPA maps them to default columns named
	// after the properties.
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Holds an ActivityStatus code such as "N" or "D", not the enum itself.
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "COMPLETED")
	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	@Column(name = "AUTO_CREATE")
	public String getAutoCreate() {
		return autoCreate;
	}

	public void setAutoCreate(String autoCreate) {
		this.autoCreate = autoCreate;
	}

	// Holds a SourceType code such as "BON"; read it with SourceType.fromCode.
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
}
