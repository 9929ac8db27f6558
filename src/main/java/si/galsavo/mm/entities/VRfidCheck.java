/*
 * JPA entity over the V_RFID_CHECK table, one row per tag, with mapping annotations on the getters
 * so the provider reads and writes state through the accessors. Its single named query selects
 * tags that have a current mooring value other than a caller-given exit value and whose last event
 * is older than a caller-given time.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "V_RFID_CHECK")
@NamedQueries({
	// Needs two parameters: izhod, compared with trenutnaNPriveza, and cas, compared with
	// dateOfEvent. A null trenutnaNPriveza is excluded explicitly. Example: with izhod "X" and cas
	// 10:00, a tag at "A" last seen 09:30 is returned, while one at "X" or seen at 10:15 is not.
	@NamedQuery(name = VRfidCheck.QUERY_NAME_GET_ALL_PRESENT, query = "SELECT v FROM VRfidCheck v WHERE (v.trenutnaNPriveza IS NOT NULL AND v.trenutnaNPriveza <> :izhod) AND v.dateOfEvent < :cas")
})
public class VRfidCheck implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Pass this constant to createNamedQuery so the name always matches the annotation above.
	public static final String QUERY_NAME_GET_ALL_PRESENT = "VRfidCheck.findAllPresent";
	
	private String tagid;
	private String alarmStatus;
	private LocalDateTime dateOfEvent;
	private Long id;
	private Long idRfidData;
	private String location;
	private BigDecimal signal;
	private LocalDateTime startOfEvent;
	private String trenutnaNPriveza;
	private String trenutniObjektPriveza;

	public VRfidCheck() {
		//ni potebno
	}

	// The identity is the tag id, not the id property, so two rows with the same tagid would be
	// treated as one entity.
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

	// Properties without @Column, such as this one, location and signal, map to columns named by
	// the provider's default naming from the property name.
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	@Column(name = "TRENUTNA_N_PRIVEZA")
	public String getTrenutnaNPriveza() {
		return trenutnaNPriveza;
	}

	public void setTrenutnaNPriveza(String trenutnaNPriveza) {
		this.trenutnaNPriveza = trenutnaNPriveza;
	}

	@Column(name = "TRENUTNI_OBJEKT_PRIVEZA")
	public String getTrenutniObjektPriveza() {
		return trenutniObjektPriveza;
	}

	public void setTrenutniObjektPriveza(String trenutniObjektPriveza) {
		this.trenutniObjektPriveza = trenutniObjektPriveza;
	}

}
