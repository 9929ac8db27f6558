/*
 * JPA entity for rows of RFID_CHECK, holding per tag an alarm status, event start and event times,
 * a location, a signal value and an id number kept in ID_RFID_DATA. Every mapping annotation sits
 * on a getter, so the provider reads and writes state through these accessors.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "RFID_CHECK")
public class RfidCheck implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String tagid;
	private String alarmStatus;
	private LocalDateTime dateOfEvent;
	private Long idRfidData;
	private String location;
	private BigDecimal signal;
	private LocalDateTime startOfEvent;
	
	/**
	 * The tag id is the primary key, so the table holds at most one check per tag id.
	 */
	@Id
	public String getTagid() {
		return tagid;
	}
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	
	@Column(name = "ALARM_STATUS")
	public String getAlarmStatus() {
		return alarmStatus;
	}
	public void setAlarmStatus(String alarmStatus) {
		this.alarmStatus = alarmStatus;
	}
	
	@Column(name = "DATE_OF_EVENT")
	public LocalDateTime getDateOfEvent() {
		return dateOfEvent;
	}
	public void setDateOfEvent(LocalDateTime dateOfEvent) {
		this.dateOfEvent = dateOfEvent;
	}
	
	/**
	 * A plain Long column, not a JPA relationship, so no RfidData row is loaded, joined or
	 * cascaded through it.
	 */
	@Column(name = "ID_RFID_DATA")
	public Long getIdRfidData() {
		return idRfidData;
	}
	public void setIdRfidData(Long idRfidData) {
		this.idRfidData = idRfidData;
	}
	
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	
	public BigDecimal getSignal() {
		return signal;
	}
	public void setSignal(BigDecimal signal) {
		this.signal = signal;
	}
	
	@Column(name = "START_OF_EVENT")
	public LocalDateTime getStartOfEvent() {
		return startOfEvent;
	}
	public void setStartOfEvent(LocalDateTime startOfEvent) {
		this.startOfEvent = startOfEvent;
	}
	
}
