/*
 * Persistent link row that ties one email to one timer run (idTimerData), with its own status,
 * creator and creation time. Its named queries join it with Email to fetch the pending emails of a
 * timer run in insertion order, count those already sent, count all links, and find links by
 * email, alone or with the timer run. All mapping is on the getters, so the persistence provider
 * reads and writes state through these accessors.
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

/**
 * The pending query needs both sides to qualify: the link has status 0, and the email has status 0
 * or 3, or -1 with checkedError not 'Y'; COALESCE makes a null checkedError count as 'N', so such
 * an errored email is still returned. Ordering by idTimerEmail gives the sequence (insertion)
 * order. The sent count only looks at Email.status = 1 and ignores the link status.
 */
@Entity
@Table(name="TIMER_EMAIL")
@NamedQueries(value = {
	@NamedQuery(name = TimerEmail.QUERY_NAME_GET_NOT_SENT_EMIALS_BY_ID_TIMER_DATA, query = "SELECT E FROM Email E, TimerEmail T"
												 + " WHERE E.idEmail = T.idEmail AND T.status = 0 AND (E.status = 0 OR E.status = 3 OR (E.status = -1 AND COALESCE(E.checkedError, 'N') <> 'Y')) AND T.idTimerData = :idTimerData ORDER BY T.idTimerEmail ASC"),
	@NamedQuery(name = TimerEmail.QUERY_NAME_COUNT_ALREADY_SENT_EMAILS_BY_ID_TIMER_DATA, query = "SELECT COUNT(E) FROM Email E, TimerEmail T"
												 + " WHERE E.idEmail = T.idEmail AND E.status = 1 AND T.idTimerData = :idTimerData"),
	@NamedQuery(name = TimerEmail.QUERY_NAME_COUNT_ALL_BY_ID_TIMER_DATA, query = "SELECT COUNT(T) FROM TimerEmail T WHERE T.idTimerData = :idTimerData"),
	@NamedQuery(name = TimerEmail.QUERY_NAME_GET_ALL_BY_ID_TIMER_DATA_AND_ID_EMAIL, query = "SELECT T FROM TimerEmail T WHERE T.idTimerData = :idTimerData AND T.idEmail = :idEmail"),
	@NamedQuery(name = TimerEmail.QUERY_NAME_GET_ALL_BY_ID_EMAIL, query = "SELECT T FROM TimerEmail T WHERE T.idEmail = :idEmail")
})
public class TimerEmail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the name in its @NamedQuery above, since callers look queries up by
	// these strings.
	public static final String QUERY_NAME_GET_NOT_SENT_EMIALS_BY_ID_TIMER_DATA = "TimerEmail.getNotYetSentEmailsByIdTimerData";
	public static final String QUERY_NAME_COUNT_ALREADY_SENT_EMAILS_BY_ID_TIMER_DATA = "TimerEmail.countAlreadySentEmailsByIdTimerData";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_TIMER_DATA = "TimerEmail.countAllByIdTimerData";
	public static final String QUERY_NAME_GET_ALL_BY_ID_TIMER_DATA_AND_ID_EMAIL = "TimerEmail.getByIdTimerDataAndIdEmail";
	public static final String QUERY_NAME_GET_ALL_BY_ID_EMAIL = "TimerEmail.getAllByIdEmail";
	
	// String forms of the property names, matching the getter-based property names used in JPQL
	// and criteria paths.
	public static final String ID_TIMER_EMAIL = "idTimerEmail";
	public static final String ID_EMAIL = "idEmail";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String ID_TIMER_DATA_PARENT = "idTimerDataParent";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CREATED = "userCreated";
	public static final String STATUS = "status";
	
	private Long idTimerEmail;
	private Long idEmail;	
	private Long idTimerData;
	private Long idTimerDataParent;
	private LocalDateTime dateCreated;
	private String userCreated;
	private Long status;

	// NOT_SENT's code 0 is the link status the pending query filters on; a link with any other
	// status, including null, is never returned by it.
	public static enum Status {
		UNKNOWN(-10L), NOT_SENT(0L), ERROR(-1L);

		private final Long code;

		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
	}
	
	public TimerEmail() {
		
	}
	
	// Only the two keys are set; the id comes from the sequence on persist, and status stays null
	// unless set, so the pending query will not pick up this link until status becomes 0.
	public TimerEmail(Long idTimerData, Long idEmail) {
		this.idTimerData = idTimerData;
		this.idEmail = idEmail;
	}
	
	// allocationSize=1 means one TIMER_EMAIL_SEQ call per inserted row, so ids follow the sequence
	// with no preallocated block.
	@Id
	@SequenceGenerator(name="TIMER_EMAIL_IDTIMEREMAIL_GENERATOR", sequenceName="TIMER_EMAIL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="TIMER_EMAIL_IDTIMEREMAIL_GENERATOR")
	@Column(name="ID_TIMER_EMAIL")
	public Long getIdTimerEmail() {
		return idTimerEmail;
	}
	
	public void setIdTimerEmail(Long idTimerEmail) {
		this.idTimerEmail = idTimerEmail;
	}
	
	@Column(name="ID_EMAIL")
	public Long getIdEmail() {
		return idEmail;
	}
	
	public void setIdEmail(Long idEmail) {		
		this.idEmail = idEmail;
	}

	@Column(name="ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}
	
	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	@Column(name="ID_TIMER_DATA_PARENT")
	public Long getIdTimerDataParent() {
		return idTimerDataParent;
	}
	
	public void setIdTimerDataParent(Long idTimerDataParent) {
		this.idTimerDataParent = idTimerDataParent;
	}
	
	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}
	
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
	@Column(name="STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
}
