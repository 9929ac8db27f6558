/*
 * Describes one table reservation as a JPA entity, along with the form fields used to edit it.
 * Persisted columns are mapped through the getters: the start and end times, a table id, a status
 * id and a guest count. The owner name and a number of hours are held in memory only and are not
 * stored. Helper methods derive a duration from the two timestamps, or derive an end time from the
 * start plus the number of hours. A numeric status id is mapped to a `FbReservationStatus.Status`
 * constant. Two nested enums supply placeholder tags and time-unit choices for option lists.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * The persistent class for the FB_RESERVATION database table.
 * 
 */
@Entity
@Table(name="FB_RESERVATION")
@FormPropertiesSets(formPropertiesSets= {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = FbReservation.DATE_FROM,
				captionKey = "DATE_FROM",
				fieldType = FieldType.DATE_FIELD,
				dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = FbReservation.DATE_TO,
				captionKey = "DATE_TO",
				fieldType = FieldType.DATE_FIELD,
				dateShowType = DateShowType.DATE_AND_TIME),
				@FormProperties(propertyId = FbReservation.ID_FB_TABLE,
				captionKey = "FB_TABLE_NS",
				fieldType = FieldType.COMBO_BOX,
				beanClass = VFbTable.class,
				beanIdClass = Long.class,
				beanPropertyId = FbTable.ID_FB_TABLE),
				@FormProperties(propertyId = FbReservation.ID_STATUS,
				captionKey = "STATUS_NS",
				fieldType = FieldType.COMBO_BOX,
				beanClass = FbReservationStatus.class,
				beanIdClass = Long.class,
				beanPropertyId = FbReservationStatus.ID_FB_RESERVATION_STATUS),
				@FormProperties(propertyId = FbReservation.NUMBER_OF_PERSONS,
				captionKey = "NUMBER_OF_PERSONS",
				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbReservation.COMMENT,
				captionKey = "COMMENT_NS",
				fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = FbReservation.OWNER,
				captionKey = "OWNER_NS",
				fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = FbReservation.NUMBER_OF_HOURS,
				captionKey = "NUMBER_OF_HOURS",
				fieldType = FieldType.TEXT_FIELD)
			})
})
public class FbReservation implements Serializable {
	// These property-name strings must match the getter names (for example `DATE_FROM` matches
	// `getDateFrom`). The class-level `FormProperties` refer to the properties through these
	// constants, so renaming a getter without changing its constant breaks that link.
	private static final long serialVersionUID = 1L;
	public static final String ID_FB_RESERVATION = "idFbReservation";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_FB_TABLE = "idFbTable";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_STATUS = "idStatus";
	public static final String NUMBER_OF_PERSONS = "numberOfPersons";
	public static final String CREATED_FROM_ORDER = "createdFromOrder";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String OWNER = "owner";
	public static final String NUMBER_OF_HOURS = "numberOfHours";
	
	// `@Id` sits on a getter, so JPA uses property access: the getters and their annotations
	// define the mapping, not these fields.
	private Long idFbReservation;
	private String comment;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private Long idFbTable;
	private Long idLastnika;
	private Long idStatus;
	private Integer numberOfPersons;
	private String createdFromOrder;
	private Long idFbLocation;
	private String owner;
	private BigDecimal numberOfHours;

	public FbReservation() {
	}

	// The id is drawn from `FB_RESERVATION_SEQ` when the row is persisted. With `allocationSize=1`
	// each insert takes one sequence value. Until the row is persisted the id stays null, which
	// `isNewEntry` relies on.
	@Id
	@SequenceGenerator(name="FB_RESERVATION_IDFBRESERVATION_GENERATOR", sequenceName="FB_RESERVATION_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="FB_RESERVATION_IDFBRESERVATION_GENERATOR")
	@Column(name="ID_FB_RESERVATION")
	public Long getIdFbReservation() {
		return this.idFbReservation;
	}

	public void setIdFbReservation(Long idFbReservation) {
		this.idFbReservation = idFbReservation;
	}

	// The column name is quoted, so it is passed to the database as a quoted identifier rather
	// than a bare word.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name="DATE_FROM")
	public LocalDateTime getDateFrom() {
		return this.dateFrom;
	}

	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public LocalDateTime getDateTo() {
		return this.dateTo;
	}

	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="ID_FB_TABLE")
	public Long getIdFbTable() {
		return this.idFbTable;
	}

	public void setIdFbTable(Long idFbTable) {
		this.idFbTable = idFbTable;
	}

	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return this.idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	// Holds a `FbReservationStatus` id. `getReservationStatus` turns it into an enum constant.
	@Column(name="ID_STATUS")
	public Long getIdStatus() {
		return this.idStatus;
	}

	public void setIdStatus(Long idStatus) {
		this.idStatus = idStatus;
	}
	
	@Column(name="NUMBER_OF_PERSONS")
	public Integer getNumberOfPersons() {
		return this.numberOfPersons;
	}

	public void setNumberOfPersons(Integer numberOfPersons) {
		this.numberOfPersons = numberOfPersons;
	}
	
	@Column(name="CREATED_FROM_ORDER")
	public String getCreatedFromOrder() {
		return createdFromOrder;
	}

	public void setCreatedFromOrder(String createdFromOrder) {
		this.createdFromOrder = createdFromOrder;
	}
	
	@Column(name = "ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}
	
	// `@Transient` keeps this value out of the table. It exists only on the in-memory object, for
	// example while the form edits it.
	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	// Not persisted. It is the input that `addNumberOfHoursToDateFromAndReturnNewDate` converts
	// into minutes.
	@Transient
	public BigDecimal getNumberOfHours() {
		return numberOfHours;
	}

	public void setNumberOfHours(BigDecimal numberOfHours) {
		this.numberOfHours = numberOfHours;
	}
	
	// True while no id has been assigned, meaning the reservation has not been persisted yet.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbReservation);
	}
	
	// Returns the `Status` constant whose code matches `idStatus`. Any id that matches none of the
	// constants yields `UNKNOWN`.
	@Transient
	public FbReservationStatus.Status getReservationStatus() {
		return FbReservationStatus.Status.fromCode(idStatus);
	}

	// Returns null when either timestamp is missing. `ChronoUnit.MINUTES.between` counts whole
	// minutes and drops any partial minute. For example, 18:00 to 19:30 gives 90, and the result
	// is negative when `dateTo` is before `dateFrom`.
	@Transient
	public Long getNumberOfMinutesBetweenDates() {
		if(Objects.isNull(dateFrom) || Objects.isNull(dateTo)) {
			return null;
		}
		return ChronoUnit.MINUTES.between(dateFrom, dateTo);
	}
	
	// Builds on the minute count and passes null straight through. For 18:00 to 19:30, the 90
	// minutes are divided by `Const.SIXTY` through `NumberUtils.divide`, which decides the scale
	// and rounding.
	@Transient
	public BigDecimal getNumberOfHoursBetweenDates() {
		Long numberOfMinutes = getNumberOfMinutesBetweenDates();
		return Objects.nonNull(numberOfMinutes) ? NumberUtils.divide(new BigDecimal(numberOfMinutes), Const.SIXTY) : null;
	}
	
	// Works the other way from `getNumberOfHoursBetweenDates`. It multiplies `numberOfHours` by
	// `Const.SIXTY`, converts the product to a Long and adds that many minutes to `dateFrom`. It
	// returns a new `LocalDateTime` and does not change `dateTo`. It returns null when `dateFrom`
	// is null.
	@Transient
	public LocalDateTime addNumberOfHoursToDateFromAndReturnNewDate() {
		if(Objects.nonNull(dateFrom)) {
			Long numberOfMinutes = NumberUtils.getLongFromBigDecimal(NumberUtils.multiply(numberOfHours, Const.SIXTY));
			return dateFrom.plusMinutes(numberOfMinutes);
		}
		return null;
	}
	
	// Each constant's code is wrapped in percent signs so that it can appear as a placeholder
	// inside instruction text.
	public enum FbReservationInstructionTag {
		OWNER_NAME("%OWNER_NAME%"),
		NUMBER_OF_PERSONS("%NUMBER_OF_PERSONS%"),
		TABLE_CAPACITY("%TABLE_CAPACITY%"),
		COMMENT("%COMMENT%");
		
		private final String code;
		
		private FbReservationInstructionTag(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Builds one entry per tag, in declaration order, using the code as both the name and the
		 * value.
		 */
		public static List<NameValueData> getAvailableTypes() {
			List<NameValueData> types = new ArrayList<>();
			for(FbReservationInstructionTag tag : values()) {
				types.add(new NameValueData(tag.getCode(), tag.getCode()));
			}
			return types;
		}
	}
	
	// Each unit carries its length in minutes. `DAY` is 24 × 60 = 1440, and `UNKNOWN` is 0.
	public enum TimeUnit {
		UNKNOWN("UNKNOWN", 0),
		DAY("DAY", 24 * 60),
		HOUR("HOUR", 60),
		HALF_HOUR("HALF_HOUR", 30),
		QUARTER_HOUR("QUARTER_HOUR", 15);
		
		private final String code;
		private final int minutes;
		
		private TimeUnit(String code, int minutes) {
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
		 * Returns false only for `DAY`. Every other unit, `UNKNOWN` (0 minutes) included, is
		 * shorter than 1440 minutes.
		 */
		public boolean isLessThanDay() {
			if(this.minutes < DAY.minutes) {
				return true;
			}
			return false;
		}

		/**
		 * Compares the given code with each constant's code through
		 * `StringUtils.areTrimmedStrEql`. When none match, it returns `UNKNOWN` rather than null.
		 */
		public static TimeUnit fromCode(String code) {
			for(TimeUnit type : values()) {
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Lists only `DAY`, `HOUR`, `HALF_HOUR` and `QUARTER_HOUR`, leaving out `UNKNOWN`. Each
		 * label is translated for the locale, while the value is the unit's code, so a selection
		 * can be turned back into a constant through `fromCode`.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "DAY_NS"), DAY.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "HOUR_NS"), HOUR.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "HALF_HOUR"), HALF_HOUR.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "QUARTER_HOUR"), QUARTER_HOUR.getCode()));
			return availableTypes;
		}
	}
}
