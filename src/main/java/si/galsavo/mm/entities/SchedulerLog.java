/*
 * Persists one scheduler run record in SCHEDULER_LOG and describes how that record appears in
 * generic list and form screens. The class-level annotations refer to properties by the string
 * constants below, so table columns and form fields come from the same names as the getters. Two
 * date fields exist only so a form can collect a date range; they are never stored. Every getter
 * carries the JPA mapping, so the provider reads and writes state through these accessors rather
 * than the fields.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Both annotation sets use the id "default". The table shows the five stored run fields in the
 * order given by position (10 to 50). The form offers name, server and the two filter dates, so
 * the form does not match the table's columns.
 */
@Entity
@Table(name = "SCHEDULER_LOG")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = SchedulerLog.SCHEDULER_NAME, captionKey = "PROCEDURE_NS", position = 10),
				@TableProperties(propertyId = SchedulerLog.START_TIME, captionKey = "TIME_FROM", timeVisible = true, position = 20),
				@TableProperties(propertyId = SchedulerLog.END_TIME, captionKey = "TIME_TO", timeVisible = true, position = 30),
				@TableProperties(propertyId = SchedulerLog.SERVER_NAME, captionKey = "SERVER_NAME", position = 40),
				@TableProperties(propertyId = SchedulerLog.COMPLETE, captionKey = "COMPLETED_A_1PM", booleanString = true, position = 50)
				}
				)
		})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = SchedulerLog.SCHEDULER_NAME, captionKey = "PROCEDURE_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SchedulerLog.SERVER_NAME, captionKey = "SERVER_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = SchedulerLog.DATE_FROM_FILTER, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = SchedulerLog.DATE_TO_FILTER, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD)
				}
				)
		})
public class SchedulerLog implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each constant must equal a bean property name exactly. The annotations look properties up by
	// these strings, and a mismatch would break that lookup without any compile error.
	public static final String ID_SCHEDULER_LOG = "idSchedulerLog";
	public static final String BATCH_DURATION = "batchDuration";
	public static final String END_TIME = "endTime";
	public static final String SCHEDULER_NAME = "schedulerName";
	public static final String START_TIME = "startTime";
	public static final String SERVER_NAME = "serverName";
	public static final String COMPLETE = "complete";

	// These two names appear only in the form set, so they act as search inputs and have no table
	// column.
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";

	private Long idSchedulerLog;
	private LocalDateTime batchDuration;
	private LocalDateTime endTime;
	private String schedulerName;
	private LocalDateTime startTime;
	private String serverName;
	private String complete;

	// These are backing fields for form input only, kept out of persistence by the @Transient
	// getters below.
	private LocalDate dateFromFilter;
	private LocalDate dateToFilter;

	// Putting @Id on the getter gives this entity property access. With allocationSize 1, each new
	// row takes the next SCHEDULER_LOG_SEQ value directly, with no client-side block of ids.
	@Id
	@SequenceGenerator(name = "SCHEDULER_LOG_IDSCHEDULERLOG_GENERATOR", sequenceName = "SCHEDULER_LOG_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SCHEDULER_LOG_IDSCHEDULERLOG_GENERATOR")
	@Column(name = "ID_SCHEDULER_LOG")
	public Long getIdSchedulerLog() {
		return idSchedulerLog;
	}
	public void setIdSchedulerLog(Long idSchedulerLog) {
		this.idSchedulerLog = idSchedulerLog;
	}

	// The duration is held as a LocalDateTime, not a Duration, so callers must match whatever the
	// BATCH_DURATION column stores.
	@Column(name = "BATCH_DURATION")
	public LocalDateTime getBatchDuration() {
		return batchDuration;
	}

	public void setBatchDuration(LocalDateTime batchDuration) {
		this.batchDuration = batchDuration;
	}

	@Column(name = "END_TIME")
	public LocalDateTime getEndTime() {
		return endTime;
	}

	public void setEndTime(LocalDateTime endTime) {
		this.endTime = endTime;
	}

	@Column(name = "SCHEDULER_NAME")
	public String getSchedulerName() {
		return schedulerName;
	}

	public void setSchedulerName(String schedulerName) {
		this.schedulerName = schedulerName;
	}

	@Column(name = "START_TIME")
	public LocalDateTime getStartTime() {
		return startTime;
	}

	public void setStartTime(LocalDateTime startTime) {
		this.startTime = startTime;
	}

	@Column(name = "SERVER_NAME")
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	// Without @Column, this property is mapped under the provider's default column name. The table
	// shows it with booleanString, yet it stays a free String here.
	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	// @Transient is required under property access. Without it, this getter and its twin would be
	// mapped to columns that do not exist in SCHEDULER_LOG.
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
}
