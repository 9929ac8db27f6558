/*
 * Maps rows of V_TIMER_LOG to a JPA entity. It is also the bean behind a list table and a search
 * form, which the custom property-set annotations on the class describe. The string constants hold
 * bean property names, so annotations and other code can refer to properties without literals;
 * each value must match the accessor name it stands for. Stored values come through the @Column
 * getters. The two LocalDate range fields are @Transient and only carry input typed into the form.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;

/**
 * Both property sets use the id "default". The table shows five stored columns ordered by their
 * position values. The form adds the filter-only range properties and a combo box whose choices
 * are NameValueData beans, selected by their value property. It also has a check box that writes
 * "Y" or "N" into a String field instead of a Boolean.
 */
@Entity
@Table(name = "V_TIMER_LOG")
@TablePropertiesSets(
		tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VTimerLog.ID_TIMER_DATA, captionKey = "ID_NS", position = 10),
				@TableProperties(propertyId = VTimerLog.TIMER_ID, captionKey = "TIMER_NS", position = 20),
				@TableProperties(propertyId = VTimerLog.TIMER_DESCRIPTION, captionKey = "DESCRIPTION_NS", position = 30),
				@TableProperties(propertyId = VTimerLog.START_DATE, captionKey = "START_DATE", timeVisible = true, position = 50),
				@TableProperties(propertyId = VTimerLog.SERVER_NAME, captionKey = "SERVER_NAME", position = 60)
		})
		})

@FormPropertiesSets(
		formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VTimerLog.ID_TIMER_DATA, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VTimerLog.TIMER_ID, captionKey = "TIMER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VTimerLog.TIMER_DESCRIPTION, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VTimerLog.TIMER_ID_TYPE, captionKey = "ID_TYPE", fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = VTimerLog.START_DATE_FROM, captionKey = "START_DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VTimerLog.START_DATE_TO, captionKey = "START_DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VTimerLog.TIMER_CREATED_BY_USER, captionKey = "CREATED_BY_USER", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"})
		})
		})
public class VTimerLog implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String ID_TIMER_LOG = "idTimerLog";
	
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String SERVER_NAME = "serverName";
	public static final String START_DATE = "startDate"; //Datetime
	public static final String TIMER_DESCRIPTION = "timerDescription";
	public static final String TIMER_ID = "timerId";
	public static final String TIMER_ID_TYPE = "timerIdType";
	public static final String TIMER_INTERNAL_DESCRIPTION = "timerInternalDescription";
	public static final String TIMER_CREATED_BY_USER = "timerCreatedByUser";
	
	// Filter-only property names with no column behind them. They pair with the transient
	// LocalDate getters below, which hold plain dates, unlike the LocalDateTime startDate.
	public static final String START_DATE_FROM = "startDateFrom";
	public static final String START_DATE_TO = "startDateTo";
	
	private Long idTimerLog;
	
	private Long idTimerData;
	private String serverName;
	private LocalDateTime startDate;
	private String timerDescription;
	private String timerId;
	private String timerIdType;
	private String timerInternalDescription;
	private String timerCreatedByUser;
	
	private LocalDate startDateFrom;
	private LocalDate startDateTo;

	public VTimerLog() {
	}

	// Placing @Id on a getter makes JPA use property access for this entity. Every getter not
	// marked @Transient is then mapped to a column and needs a matching setter, and the private
	// fields themselves are not read by the mapping.
	@Id
	@Column(name = "ID_TIMER_LOG")
	public Long getIdTimerLog() {
		return idTimerLog;
	}

	public void setIdTimerLog(Long idTimerLog) {
		this.idTimerLog = idTimerLog;
	}

	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "SERVER_NAME")
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	// Holds a full timestamp. The table entry for this property sets timeVisible, while the form
	// only filters on it through the separate date-only range fields.
	@Column(name = "START_DATE")
	public LocalDateTime getStartDate() {
		return startDate;
	}

	public void setStartDate(LocalDateTime startDate) {
		this.startDate = startDate;
	}

	@Column(name = "TIMER_DESCRIPTION")
	public String getTimerDescription() {
		return timerDescription;
	}

	public void setTimerDescription(String timerDescription) {
		this.timerDescription = timerDescription;
	}

	@Column(name = "TIMER_ID")
	public String getTimerId() {
		return timerId;
	}

	public void setTimerId(String timerId) {
		this.timerId = timerId;
	}

	@Column(name = "TIMER_ID_TYPE")
	public String getTimerIdType() {
		return timerIdType;
	}

	public void setTimerIdType(String timerIdType) {
		this.timerIdType = timerIdType;
	}

	@Column(name = "TIMER_INTERNAL_DESCRIPTION")
	public String getTimerInternalDescription() {
		return timerInternalDescription;
	}

	public void setTimerInternalDescription(String timerInternalDescription) {
		this.timerInternalDescription = timerInternalDescription;
	}

	// Kept as a String because the form check box maps its checked and unchecked states to "Y" and
	// "N" through checkBoxMapClass = String.class.
	@Column(name = "TIMER_CREATED_BY_USER")
	public String getTimerCreatedByUser() {
		return timerCreatedByUser;
	}

	public void setTimerCreatedByUser(String timerCreatedByUser) {
		this.timerCreatedByUser = timerCreatedByUser;
	}

	// @Transient keeps this getter and startDateTo out of the mapping, so persistence never loads
	// or saves these values; they exist only while the form holds them.
	@Transient
	public LocalDate getStartDateFrom() {
		return startDateFrom;
	}

	public void setStartDateFrom(LocalDate startDateFrom) {
		this.startDateFrom = startDateFrom;
	}

	@Transient
	public LocalDate getStartDateTo() {
		return startDateTo;
	}

	public void setStartDateTo(LocalDate startDateTo) {
		this.startDateTo = startDateTo;
	}
}
