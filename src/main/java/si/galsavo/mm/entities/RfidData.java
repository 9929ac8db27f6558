/*
 * JPA entity for rows of RFID_DATA: tag readings with event time, direction, signal, status and
 * warning fields, plus a processed marker. A null processed marks a row as not yet handled. The
 * two named queries split rows on that marker: one lists the unprocessed rows in id order, and the
 * other gives the highest id among processed ones. Ids come from a database sequence.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "RFID_DATA")
@NamedQueries({
	// Returns a single value, the MAX id over rows whose processed is set; like any aggregate over
	// an empty set, it yields null when no row is processed yet.
	@NamedQuery(name = RfidData.QUERY_NAME_GET_ALL_LAST_PROCESSED, 
			query = "SELECT MAX(r.idRfidData) FROM RfidData r where r.processed IS NOT NULL"
					+ ""),
	@NamedQuery(name = RfidData.QUERY_NAME_GET_ALL_UNPROCESSED, 
			query = "SELECT r FROM RfidData r where r.processed IS NULL ORDER  BY r.idRfidData"
					+ "")
})
public class RfidData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// The annotations above use these constants as query names, so callers look the queries up by
	// them.
	public static final String QUERY_NAME_GET_ALL_LAST_PROCESSED = "RfidData.findLastProcessed";
	public static final String QUERY_NAME_GET_ALL_UNPROCESSED = "RfidData.findAllUnprocessed";
	
	private Long idRfidData;
	private String alarmStatus;
	private String dataStatus;
	private String dataWarning;
	private LocalDateTime dateOfEvent;
	private String direction;
	private String message;
	private String processed;
	private BigDecimal signal;
	private String tagid;
	private String userCreate;
	private String userWarning;
	
	// With allocationSize 1, the provider fetches one sequence value per new row instead of
	// reserving blocks in advance; the id stays null until the provider assigns it on persist.
	@Id
	@SequenceGenerator(name = "RFID_DATA_IDRFIDDATA_GENERATOR", sequenceName = "RFID_DATA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RFID_DATA_IDRFIDDATA_GENERATOR")
	@Column(name = "ID_RFID_DATA")
	public Long getIdRfidData() {
		return idRfidData;
	}
	public void setIdRfidData(Long idRfidData) {
		this.idRfidData = idRfidData;
	}
	
	@Column(name = "ALARM_STATUS")
	public String getAlarmStatus() {
		return alarmStatus;
	}
	public void setAlarmStatus(String alarmStatus) {
		this.alarmStatus = alarmStatus;
	}
	
	@Column(name = "DATA_STATUS")
	public String getDataStatus() {
		return dataStatus;
	}
	public void setDataStatus(String dataStatus) {
		this.dataStatus = dataStatus;
	}
	
	@Column(name = "DATA_WARNING")
	public String getDataWarning() {
		return dataWarning;
	}
	public void setDataWarning(String dataWarning) {
		this.dataWarning = dataWarning;
	}
	
	@Column(name = "DATE_OF_EVENT")
	public LocalDateTime getDateOfEvent() {
		return dateOfEvent;
	}
	public void setDateOfEvent(LocalDateTime dateOfEvent) {
		this.dateOfEvent = dateOfEvent;
	}
	
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	
	// The escaped quotes make the column name a quoted identifier, which the database matches
	// exactly as written.
	@Column(name = "\"MESSAGE\"")
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	// Both named queries treat null as unprocessed; storing any non-null value moves the row out
	// of the unprocessed list.
	public String getProcessed() {
		return processed;
	}
	public void setProcessed(String processed) {
		this.processed = processed;
	}
	
	public BigDecimal getSignal() {
		return signal;
	}
	public void setSignal(BigDecimal signal) {
		this.signal = signal;
	}
	
	public String getTagid() {
		return tagid;
	}
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	
	@Column(name = "USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}
	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}
	
	@Column(name = "USER_WARNING")
	public String getUserWarning() {
		return userWarning;
	}
	public void setUserWarning(String userWarning) {
		this.userWarning = userWarning;
	}
	
}
