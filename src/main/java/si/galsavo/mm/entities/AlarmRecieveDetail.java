/*
 * Maps ALARM_RECIEVE_DETAIL rows, each tying one user to an AlarmRecieve through idAlarmRecieve,
 * with an optional receive time and comment. The named queries treat a null dateRecieve as "not
 * yet received": one fetches a user's rows for a receive record, one counts the pending rows of a
 * receive record, and one joins to AlarmRecieve to list every pending row of an alarm. The form
 * annotation exposes only the comment for editing.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "ALARM_RECIEVE_DETAIL")
@NamedQueries({
		// Both idAlarmRecieve and userRecieve must be bound; a user may have several rows per
		// receive record, so callers get a list.
		@NamedQuery(name = AlarmRecieveDetail.QUERY_NAME_GET_ALL_BY_ID_ALARM_RECIEVE_AND_USER_RECIEVE, query = "SELECT A FROM AlarmRecieveDetail A "
																									+ "WHERE A.idAlarmRecieve = :idAlarmRecieve AND A.userRecieve = :userRecieve"),
		@NamedQuery(name = AlarmRecieveDetail.QUERY_NAME_COUNT_ALL_BY_ID_ALARM_RECIEVE_AND_NULL_DATE_RECIEVE,
				query = "SELECT COUNT(A) FROM AlarmRecieveDetail A WHERE A.idAlarmRecieve = :idAlarmRecieve AND A.dateRecieve IS NULL"),
		@NamedQuery(name = AlarmRecieveDetail.QUERY_NAME_GET_ALL_UNRECEIVED_BY_ID_ALARM,
				query = "SELECT ARD FROM AlarmRecieveDetail ARD, AlarmRecieve AR " +
						"WHERE ARD.idAlarmRecieve = AR.idAlarmRecieve " +
						"AND AR.idAlarm = :idAlarm AND ARD.dateRecieve IS NULL")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = AlarmRecieveDetail.USER_COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA) }) })
public class AlarmRecieveDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_ALARM_RECIEVE_AND_USER_RECIEVE = "AlarmRecieveDetail.findByIdAlarmRecieveUser";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_ALARM_RECIEVE_AND_NULL_DATE_RECIEVE = "AlarmRecieveDetail.countAllByIdAlarmRecieveAndNullDateRecieve";
	public static final String QUERY_NAME_GET_ALL_UNRECEIVED_BY_ID_ALARM = "AlarmRecieveDetail.getAllUnreceivedByIdAlarm";

	// Property-name constants mirror the accessor names; USER_COMMENT is also the propertyId
	// referenced by the form annotation.
	public static final String ID_ALARM_RECIEVE_DET = "idAlarmRecieveDet";
	public static final String ID_ALARM_RECIEVE = "idAlarmRecieve";
	public static final String DATE_RECIEVE = "dateRecieve";
	public static final String USER_RECIEVE = "userRecieve";
	public static final String USER_COMMENT = "userComment";

	private Long idAlarmRecieveDet;
	private Long idAlarmRecieve;
	// Stays null until the user receives the alarm; the named queries count and list rows by this
	// null.
	private LocalDateTime dateRecieve;
	private String userRecieve;
	private String userComment;

	public AlarmRecieveDetail() {
		super();
	}

	// Leaves the id and dateRecieve null, so a freshly persisted row counts as unreceived until
	// setDateRecieve is called.
	public AlarmRecieveDetail(Long idAlarmRecieve, String userRecieve) {
		super();
		this.idAlarmRecieve = idAlarmRecieve;
		this.userRecieve = userRecieve;
	}

	// allocationSize 1 draws each id straight from ID_ALARM_RECIEVE_DET_SEQ on insert, so the id
	// is only present after persisting.
	@Id
	@SequenceGenerator(name = "ALARM_RECIEVE_DETAIL_ID_GENERATOR", sequenceName = "ID_ALARM_RECIEVE_DET_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ALARM_RECIEVE_DETAIL_ID_GENERATOR")
	@Column(name = "ID_ALARM_RECIEVE_DET")
	public Long getIdAlarmRecieveDet() {
		return idAlarmRecieveDet;
	}

	public void setIdAlarmRecieveDet(Long idAlarmRecieveDet) {
		this.idAlarmRecieveDet = idAlarmRecieveDet;
	}

	@Column(name = "DATE_RECIEVE")
	public LocalDateTime getDateRecieve() {
		return dateRecieve;
	}

	public void setDateRecieve(LocalDateTime dateRecieve) {
		this.dateRecieve = dateRecieve;
	}

	@Column(name = "ID_ALARM_RECIEVE")
	public Long getIdAlarmRecieve() {
		return idAlarmRecieve;
	}

	public void setIdAlarmRecieve(Long idAlarmRecieve) {
		this.idAlarmRecieve = idAlarmRecieve;
	}

	@Column(name = "USER_RECIEVE")
	public String getUserRecieve() {
		return userRecieve;
	}

	public void setUserRecieve(String userRecieve) {
		this.userRecieve = userRecieve;
	}

	@Column(name = "USER_COMMENT")
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}
}
