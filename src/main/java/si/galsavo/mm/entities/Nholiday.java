/*
 * JPA entity for a holiday, given either as a full holidayDate or as day and month with an
 * optional year, plus a 'Y'/'N' active flag. The named query returns only rows whose flag is 'Y',
 * and the form edits that flag with a check box mapped to the same two strings. isDateValid and
 * getFinalDate read the same fields: a row is valid exactly when getFinalDate can produce a date,
 * and getFinalDate resolves a concrete date, taking the year from the caller's reference date when
 * the row has none.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries({
		// Compares against the literal 'Y', the true value the form's check box writes.
		@NamedQuery(name = Nholiday.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT N FROM Nholiday N WHERE N.active = 'Y'")
})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = Nholiday.DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = Nholiday.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 20),
				@TableProperties(propertyId = Nholiday.DAY, captionKey = "DAY_NS", position = 30),
				@TableProperties(propertyId = Nholiday.MONTH, captionKey = "MONTH_NS", position = 40),
				@TableProperties(propertyId = Nholiday.YEAR, captionKey = "YEAR_NS", position = 50),
				@TableProperties(propertyId = Nholiday.HOLIDAY_DATE, captionKey = "DATE_NS", position = 60),
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Nholiday.DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nholiday.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nholiday.DAY, captionKey = "DAY_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nholiday.MONTH, captionKey = "MONTH_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nholiday.YEAR, captionKey = "YEAR_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Nholiday.HOLIDAY_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Nholiday.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y","N"})
		})
})
public class Nholiday implements Serializable, ActiveStatusRetrievable {

	// Property-name constants used by the table and form annotations; they must match the
	// getter-derived property names.
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_ACTIVE = "Nholiday.getAllActive";

	public static final String ID_HOLIDAY = "idHoliday";
	public static final String ACTIVE = "active";
	public static final String DAY = "day";
	public static final String DESCRIPTION = "description";
	public static final String HOLIDAY_DATE = "holidayDate";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String MONTH = "month";
	public static final String YEAR = "year";

	private Long idHoliday;
	private String active;
	private Integer day;
	private String description;
	private LocalDate holidayDate;
	private String internalDescription;
	private Integer month;
	private Integer year;

	public Nholiday() {
		//Empty constructor
	}

	// Keys come from NHOLIDAY_SEQ one value per insert (allocationSize 1), so isNewEntry stays
	// true until the entity is persisted.
	@Id
	@SequenceGenerator(name="NHOLIDAY_IDHOLIDAY_GENERATOR", sequenceName="NHOLIDAY_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NHOLIDAY_IDHOLIDAY_GENERATOR")
	@Column(name="ID_HOLIDAY")
	public Long getIdHoliday() {
		return idHoliday;
	}

	public void setIdHoliday(Long idHoliday) {
		this.idHoliday = idHoliday;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	// DAY, MONTH and YEAR are quoted so the database reads them as column names rather than SQL
	// keywords.
	@Column(name="\"DAY\"")
	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name="HOLIDAY_DATE")
	public LocalDate getHolidayDate() {
		return holidayDate;
	}

	public void setHolidayDate(LocalDate holidayDate) {
		this.holidayDate = holidayDate;
	}

	@Column(name="INTERNAL_DESCRIPTION")
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name="\"MONTH\"")
	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	@Column(name="\"YEAR\"")
	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	// The stored flag is converted through StringUtils.getBoolFromEngStr; the form writes 'Y' or
	// 'N'.
	@Transient
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}

	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idHoliday);
	}

	@Transient
	public boolean isDateValid(){
		// Returns false only when holidayDate is null and day or month is missing; year is never
		// required. For example, holidayDate null, day 25, month 12 is valid, while day 1 and
		// month null is not. Only presence is checked, so LocalDate.of in getFinalDate can still
		// throw DateTimeException for a day or month out of range.
		if(!Objects.nonNull(holidayDate) && !(Objects.nonNull(day) && Objects.nonNull(month))) {
			return false;
		}
		return true;
	}

	@Transient
	public LocalDate getFinalDate(LocalDate date){
		// A set holidayDate wins over day, month and year, even when those are also filled.
		if(Objects.nonNull(holidayDate)){
			return holidayDate;
		} else {
			if(Objects.nonNull(day) && Objects.nonNull(month)) {
				// The date argument is read only here, so a null argument throws
				// NullPointerException in this branch alone. With day 1, month 5 and no year, the
				// result is the 1st of May in the argument's year.
				Integer year = Objects.nonNull(this.year) ? this.year : date.getYear();
				return LocalDate.of(year, month, day);
			}
		}
		// Reached exactly when isDateValid returns false.
		return null;
	}

}
