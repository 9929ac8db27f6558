/*
 * Stores alarm history rows in ALARM_HISTORY as a JPA entity with property access, so the provider
 * reads and writes every column through the getter/setter pairs below. Rows are found by four
 * named queries: by alarm, associated table, data and check value together; by the user on a
 * linked receive-detail row; and by associated table with either an id or a data string. A row can
 * be filled field by field, in one call through the full constructor, or copied from an AlarmData,
 * whose twenty-one values are passed on in the same order.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "ALARM_HISTORY")
@NamedQueries({
	// findUniqueAlarm needs all four parameters bound, and a null bound value never satisfies = in
	// JPQL, so rows with null in those columns are not found this way. listUserAlarm joins through
	// AlarmRecieve and AlarmRecieveDetail by id without DISTINCT, so an alarm comes back once per
	// matching detail row for the user, newest idAlarm first.
	@NamedQuery(name = "AlarmHistory.findUniqueAlarm", 
			query = "select A from AlarmHistory A where A.sfalarm = :sfalarm AND A.asociatedTable = :table AND A.asociatedData = :data and A.dataCheck = :check"),
	@NamedQuery(name = "AlarmHistory.listUserAlarm", 
			query = "select A from AlarmHistory A, AlarmRecieve Ar, AlarmRecieveDetail Ard  "
					+ "where A.idAlarm=Ar.idAlarm "
					+ "and Ar.idAlarmRecieve=Ard.idAlarmRecieve "
					+ "and Ard.userRecieve = :user order by A.idAlarm desc"),
	@NamedQuery(name = "AlarmHistory.getByTableAndId", query = "select A from AlarmHistory A where A.asociatedTable = :table AND A.asociatedId = :id"),
	@NamedQuery(name = "AlarmHistory.getByTableAndData", query = "select A from AlarmHistory A where A.asociatedTable = :table AND A.asociatedData = :data")
	})
public class AlarmHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each constant must equal a name declared in @NamedQueries above; renaming one side only
	// makes the lookup by name fail at run time.
	public final static String QUERY_NAME_GET_UNIQUE_ALARM = "AlarmHistory.findUniqueAlarm";
	public final static String QUERY_NAME_LIST_USER_ALARM = "AlarmHistory.listUserAlarm";
	public final static String QUERY_NAME_GET_BY_TABLE_AND_ID = "AlarmHistory.getByTableAndId";
	public final static String QUERY_NAME_GET_BY_TABLE_AND_DATA = "AlarmHistory.getByTableAndData";
	
	// These are property names matching the getters below, not column names, for code that refers
	// to fields by string; they must change together with a renamed property.
	public static final String ID_ALARM = "idAlarm";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String DATUM_ZAPADLOST = "datumZapadlost";
	public static final String ASOCIATED_DATA = "asociatedData";
	public static final String ASOCIATED_ID = "asociatedId";
	public static final String ASOCIATED_TABLE = "asociatedTable";
	public static final String SFALARM = "sfalarm";
	public static final String SFMODULE = "sfmodule";
	public static final String SFTRIGGER = "sftrigger";
	public static final String STATUS = "status";
	public static final String USER_KREIRANJA = "userKreiranja";
	public static final String USER_MESSAGE = "userMessage";
	public static final String DATA_CHECK = "dataCheck";
	public static final String PRIORITY = "priority";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String CONFIRM_TYPE = "confirmType";
	public static final String ID_HASH = "idHash";
	public static final String ALARM_CHECK = "alarmCheck";

	private Long idAlarm;
	private Date datumKreiranja;
	private Date datumZapadlost;
	private String asociatedData;
	private Long asociatedId;
	private String asociatedTable;
	private String sfalarm;
	private String sfmodule;
	private String sftrigger;
	private String status;
	private String userKreiranja;
	private String userMessage;
	private String dataCheck;
	private Long priority;
	private Long idTimerData;
	private Long nnlocationId;
	private Long idPlovila;
	private Long idLastnika;
	private Integer confirmType;
	private String idHash;
	private String alarmCheck;

	// JPA needs this no-argument constructor to create instances when it loads rows.
	public AlarmHistory() {
	}
	
	// Copies each value of ad by position into the full constructor below, so ad must not be null.
	public AlarmHistory(AlarmData ad) {
		this(ad.getIdAlarm(), ad.getDatumKreiranja(), ad.getDatumZapadlost(),
				ad.getAsociatedData(), ad.getAsociatedId(), ad.getAsociatedTable(), 
				ad.getSfalarm(), ad.getSfmodule(), ad.getSftrigger(), ad.getStatus(), 
				ad.getUserKreiranja(), ad.getUserMessage(), ad.getDataCheck(), 
				ad.getPriority(), ad.getIdTimerData(), ad.getNnlocationId(), 
				ad.getIdPlovila(), ad.getIdLastnika(), ad.getConfirmType(),
				ad.getIdHash(), ad.getAlarmCheck());
	}

	// Arguments are positional and many share a type (Long or String), so a swapped pair still
	// compiles and lands in the wrong column; keep this order in step with the AlarmData
	// constructor above.
	public AlarmHistory(Long idAlarm, Date datumKreiranja, Date datumZapadlost,
			String asociatedData, Long asociatedId, String asociatedTable,
			String sfalarm, String sfmodule, String sftrigger, String status,
			String userKreiranja, String userMessage, String dataCheck, 
			Long priority, Long idTimerData, Long nnlocationId,
			Long idPlovila, Long idLastnika, Integer confirmType,
			String idHash, String alarmCheck) {
		super();
		this.idAlarm = idAlarm;
		this.datumKreiranja = datumKreiranja;
		this.datumZapadlost = datumZapadlost;
		this.asociatedData = asociatedData;
		this.asociatedId = asociatedId;
		this.asociatedTable = asociatedTable;
		this.sfalarm = sfalarm;
		this.sfmodule = sfmodule;
		this.sftrigger = sftrigger;
		this.status = status;
		this.userKreiranja = userKreiranja;
		this.userMessage = userMessage;
		this.dataCheck = dataCheck;
		this.priority = priority;
		this.idTimerData = idTimerData;
		this.nnlocationId = nnlocationId;
		this.idPlovila = idPlovila;
		this.idLastnika = idLastnika;
		this.confirmType = confirmType;
		this.idHash = idHash;
		this.alarmCheck = alarmCheck;
	}

	// The key has no generator, so idAlarm must be set before persisting. Placing @Id on the
	// getter makes the whole entity use property access.
	@Id
	@Column(name = "ID_ALARM")
	public Long getIdAlarm() {
		return idAlarm;
	}

	public void setIdAlarm(Long idAlarm) {
		this.idAlarm = idAlarm;
	}

	@Column(name = "ASOCIATED_DATA")
	public String getAsociatedData() {
		return asociatedData;
	}

	public void setAsociatedData(String asociatedData) {
		this.asociatedData = asociatedData;
	}

	@Column(name = "ASOCIATED_ID")
	public Long getAsociatedId() {
		return asociatedId;
	}

	public void setAsociatedId(Long asociatedId) {
		this.asociatedId = asociatedId;
	}

	@Column(name = "ASOCIATED_TABLE")
	public String getAsociatedTable() {
		return asociatedTable;
	}

	public void setAsociatedTable(String asociatedTable) {
		this.asociatedTable = asociatedTable;
	}

	// TemporalType.DATE keeps only the calendar day, so a creation time of 14:30 reads back as
	// midnight of that day.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_KREIRANJA")
	public Date getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(Date datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	// Also stored as a date only; any time of day is dropped.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUM_ZAPADLOST")
	public Date getDatumZapadlost() {
		return datumZapadlost;
	}

	public void setDatumZapadlost(Date datumZapadlost) {
		this.datumZapadlost = datumZapadlost;
	}

	// Without @Column, this property and the next three map to columns named after the property
	// under default JPA naming.
	public String getSfalarm() {
		return sfalarm;
	}

	public void setSfalarm(String sfalarm) {
		this.sfalarm = sfalarm;
	}

	public String getSfmodule() {
		return sfmodule;
	}

	public void setSfmodule(String sfmodule) {
		this.sfmodule = sfmodule;
	}

	public String getSftrigger() {
		return sftrigger;
	}

	public void setSftrigger(String sftrigger) {
		this.sftrigger = sftrigger;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}

	@Column(name = "USER_MESSAGE")
	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	@Column(name = "DATA_CHECK")
	public String getDataCheck() {
		return dataCheck;
	}

	public void setDataCheck(String dataCheck) {
		this.dataCheck = dataCheck;
	}

	// Also unannotated, so priority maps by default naming as well.
	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}

	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "CONFIRM_TYPE")
	public Integer getConfirmType() {
		return confirmType;
	}

	public void setConfirmType(Integer confirmType) {
		this.confirmType = confirmType;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name = "ALARM_CHECK")
	public String getAlarmCheck() {
		return alarmCheck;
	}

	public void setAlarmCheck(String alarmCheck) {
		this.alarmCheck = alarmCheck;
	}
}
