/*
 * JPA maps TIMER_LOG rows that each record an idTimerData value, a server name and a start time.
 * The id comes from TIMER_LOG_SEQ. The class declares no named queries and no logic beyond its
 * getters and setters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * One start of a timer on a server.
 */
@Entity
@Table(name = "TIMER_LOG")
public class TimerLog implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID_TIMER_LOG = "idTimerLog";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String SERVER_NAME = "serverName";
	public static final String START_DATE = "startDate";

	private Long idTimerLog;
	/**
	 * idTimerData is a plain Long column, not an entity relation, so JPA loads no related row and
	 * cascades nothing through it.
	 */
	private Long idTimerData;
	private String serverName;
	/**
	 * LocalDateTime carries no time zone, so startDate is stored as the local value it is given.
	 */
	private LocalDateTime startDate;

	public TimerLog() {
	}

	/**
	 * allocationSize 1 makes each insert take the next TIMER_LOG_SEQ value, and the id stays null
	 * until persist.
	 */
	@Id
	@SequenceGenerator(name = "TIMER_LOG_IDTIMERLOG_GENERATOR", sequenceName = "TIMER_LOG_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TIMER_LOG_IDTIMERLOG_GENERATOR")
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

	@Column(name = "START_DATE")
	public LocalDateTime getStartDate() {
		return startDate;
	}

	public void setStartDate(LocalDateTime startDate) {
		this.startDate = startDate;
	}
}
