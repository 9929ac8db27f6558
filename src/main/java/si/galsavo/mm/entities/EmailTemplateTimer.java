/*
 * Maps a link row that ties one email template to one timer record, and uses named queries to read
 * those links through the template id and the timer id. Each query keeps a row only if the link,
 * and the joined timer record (plus the joined template in the third query), have act set to 'Y'.
 * The query text is built from the property-name constants below, so renaming a property means
 * changing its constant too. Ids come from a database sequence when the row is first persisted.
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

@Entity
@Table(name = "EMAIL_TEMPLATE_TIMER")
@NamedQueries({
	// Returns the active links for one template and timer pair. Callers bind both the
	// idEmailTemplate and idTimerData parameters. The join to TimerData makes a link count only
	// while its timer record is also active.
	@NamedQuery(name = EmailTemplateTimer.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_EMAIL_TEMPLATE_AND_ID_TIMER_DATA, 
			query = "SELECT E FROM EmailTemplateTimer E, TimerData T WHERE "
					+ "E." + EmailTemplateTimer.ID_EMAIL_TEMPLATE + " = :" + EmailTemplateTimer.ID_EMAIL_TEMPLATE + " AND "
					+ "E." + EmailTemplateTimer.ID_TIMER_DATA + " = T.idTimerData AND "
					+ "E." + EmailTemplateTimer.ID_TIMER_DATA + " = :" + EmailTemplateTimer.ID_TIMER_DATA + " AND "
					+ "E." + EmailTemplateTimer.ACT + " = 'Y' AND "
					+ "T." + EmailTemplateTimer.ACT + " = 'Y'"),
	@NamedQuery(name = EmailTemplateTimer.QUERY_NAME_GET_ALL_ACTIVE_TIMER_DATA_BY_ID_EMAIL_TEMPLATE, 
			query = "SELECT T FROM TimerData T, EmailTemplateTimer E WHERE "
					+ "T.idTimerData = E." + EmailTemplateTimer.ID_TIMER_DATA + " AND "
					+ "E." + EmailTemplateTimer.ID_EMAIL_TEMPLATE + " = :" + EmailTemplateTimer.ID_EMAIL_TEMPLATE +  " AND "
					+ "E." + EmailTemplateTimer.ACT + " = 'Y' AND "
					+ "T." + EmailTemplateTimer.ACT + " = 'Y'"),
	@NamedQuery(name = EmailTemplateTimer.QUERY_NAME_GET_ALL_ACTIVE_EMAIL_TEMPLATES_BY_ID_TIMER_DATA, 
			query = "SELECT ET FROM EmailTemplate ET, TimerData TD, EmailTemplateTimer ETT WHERE "
					+ "TD.idTimerData = ETT." + EmailTemplateTimer.ID_TIMER_DATA + " AND "
					+ "ET.idEmailTemplate = ETT." + EmailTemplateTimer.ID_EMAIL_TEMPLATE + " AND "
					+ "ET.act = 'Y' AND "
					+ "TD.act = 'Y' AND "
					+ "ETT.act = 'Y' AND ETT." + EmailTemplateTimer.ID_TIMER_DATA + " = :" + EmailTemplateTimer.ID_TIMER_DATA)

})
public class EmailTemplateTimer implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_EMAIL_TEMPLATE_AND_ID_TIMER_DATA = "EmailTemplateTimer.getAllActiveByIdEmailTemplateAndIdTimerData";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_TIMER_DATA_BY_ID_EMAIL_TEMPLATE = "EmailTemplateTimer.getAllActiveTimerDataByIdEmailTemplate";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_EMAIL_TEMPLATES_BY_ID_TIMER_DATA = "EmailTemplateTimer.getAllActiveEmailTemplatesByIdTimerData";

	// These constants are JPQL property names, not column names. The queries above take both their
	// paths and their parameter names from them.
	public static final String ID_EMAIL_TEMPLATE_TIMER = "idEmailTemplateTimer";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ACT = "act";

	private Long idEmailTemplateTimer;
	private Long idEmailTemplate;
	private Long idTimerData;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String act;

	// Because @Id sits on a getter, JPA uses property access and maps each getter/setter pair.
	// With allocationSize 1, each insert takes a fresh value from EMAIL_TEMPLATE_TIMER_SEQ.
	@Id
	@SequenceGenerator(name = "EMAIL_TEMPLATE_TIMER_IDEMAILTEMPLATETIMER_GENERATOR", sequenceName = "EMAIL_TEMPLATE_TIMER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EMAIL_TEMPLATE_TIMER_IDEMAILTEMPLATETIMER_GENERATOR")
	@Column(name = "ID_EMAIL_TEMPLATE_TIMER")
	public Long getIdEmailTemplateTimer() {
		return idEmailTemplateTimer;
	}
	
	public void setIdEmailTemplateTimer(Long idEmailTemplateTimer) {
		this.idEmailTemplateTimer = idEmailTemplateTimer;
	}

	@Column(name = "ID_EMAIL_TEMPLATE")
	public Long getIdEmailTemplate() {
		return idEmailTemplate;
	}
	
	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}
	
	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}
	
	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}
	
	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}
	
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}
	
	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
	// Has no @Column, so it maps to the default column name for the act property. The queries
	// compare it to the literal 'Y'.
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}
}
