/*
 * Maps rows of the ALARM_RECIEVE table, each linking an alarm id to a receive type and its data.
 * Getters carry the JPA mapping, so the provider reads and writes state through these accessors.
 * The nested enum translates stored type codes into named kinds.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.utils.StringUtils;

@Entity
@Table(name = "ALARM_RECIEVE")
@NamedQueries({
	// Returns every receive row for one alarm; callers bind the idAlarm parameter, named by
	// ID_ALARM.
	@NamedQuery(name = AlarmRecieve.QUERY_NAME_GET_ALL_BY_ALARM, query = "select A from AlarmRecieve A where A.idAlarm = :idAlarm")
})
public class AlarmRecieve implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ALARM = "AlarmRecieve.findByIdAlarm";

	// Property-name constants match the accessor names and can be used in queries or forms in
	// place of string literals.
	public static final String ID_ALARM_RECIEVE = "idAlarmRecieve";
	public static final String ID_ALARM = "idAlarm";
	public static final String RECEIVE_DATA = "recieveData";
	public static final String RECEIVE_TYPE = "recieveType";

	private Long idAlarmRecieve;
	private Long idAlarm;
	private String recieveData;
	private String recieveType;

	// allocationSize 1 makes each insert draw its id directly from ID_ALARM_RECIEVE_SEQ, so ids
	// match the sequence without gaps from preallocation.
	@Id
	@SequenceGenerator(name = "ALARM_RECIEVE_ID_GENERATOR", sequenceName = "ID_ALARM_RECIEVE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ALARM_RECIEVE_ID_GENERATOR")
	@Column(name = "ID_ALARM_RECIEVE")
	public Long getIdAlarmRecieve() {
		return idAlarmRecieve;
	}

	public void setIdAlarmRecieve(Long idAlarmRecieve) {
		this.idAlarmRecieve = idAlarmRecieve;
	}

	@Column(name = "ID_ALARM")
	public Long getIdAlarm() {
		return idAlarm;
	}

	public void setIdAlarm(Long idAlarm) {
		this.idAlarm = idAlarm;
	}

	@Column(name = "RECIEVE_DATA")
	public String getRecieveData() {
		return recieveData;
	}

	public void setRecieveData(String recieveData) {
		this.recieveData = recieveData;
	}

	@Column(name = "RECIEVE_TYPE")
	public String getRecieveType() {
		return recieveType;
	}

	public void setRecieveType(String recieveType) {
		this.recieveType = recieveType;
	}

	public enum AlarmReceiveType {
		UNKNOWN("UNKNOWN"),
		SPECIFIC_USER("U"),
		SPECIFIC_GROUP("G"),
		ALL_USERS("A");

		private final String code;

		private AlarmReceiveType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code passes
		 * StringUtils.areTrimmedStrEql against the argument, so "G" gives SPECIFIC_GROUP; when
		 * nothing matches it falls back to UNKNOWN rather than throwing.
		 */
		public static AlarmReceiveType fromCode(String code) {
			for (AlarmReceiveType type : AlarmReceiveType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
}
