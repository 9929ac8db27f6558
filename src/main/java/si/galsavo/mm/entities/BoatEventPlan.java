/*
 * Maps one row of BOAT_EVENT_PLAN: an event string tied to an idPlovila value and a plan date,
 * with a status whose codes BoatEventPlanStatus defines. One named query lists the plans in a
 * given status for a day, and the other counts plans for an idPlovila, event and day without
 * regard to status. Because @Id sits on getId, the mappings are read from the getters.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "BOAT_EVENT_PLAN")
@NamedQueries({
	// Both queries apply the database TRUNC function to PLAN_DATE, so any time part stored in the
	// column is dropped and rows match :planDate by calendar day. :status takes a
	// BoatEventPlanStatus code, for example 0 for TO_BE_EXECUTED. The count query has no status
	// filter, so a DELETED or ERROR plan for the same idPlovila, event and day still makes the
	// count nonzero.
	@NamedQuery(name = BoatEventPlan.QUERY_NAME_GET_ALL_ON_PLAN_DATE_BY_STATUS, query = "SELECT B FROM BoatEventPlan B WHERE TRUNC(B.planDate) = :planDate AND B.status = :status"),
	@NamedQuery(name = BoatEventPlan.QUERY_NAME_COUNT_BY_BOAT_AND_EVENT_AND_PLAN_DATE, query = "SELECT COUNT(B) FROM BoatEventPlan B WHERE B.idPlovila = :idPlovila AND B.event = :event AND TRUNC(B.planDate) = :planDate")
})
public class BoatEventPlan implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ON_PLAN_DATE_BY_STATUS = "BoatEventPlan.getAllOnPlanDateByStatus";
	public static final String QUERY_NAME_COUNT_BY_BOAT_AND_EVENT_AND_PLAN_DATE = "BoatEventPlan.countByBoatAndEventAndPlanDate";
	
	public static final String ID = "id";
	public static final String DATE_CREATED = "dateCreated";
	public static final String EVENT = "event";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String PLAN_DATE = "planDate";
	public static final String STATUS = "status";
	public static final String USER_CREATED = "userCreated";
	public static final String MESSAGE = "message";
	
	private Long id;
	private LocalDateTime dateCreated;
	private String event;
	private Long idPlovila;
	private LocalDate planDate;
	private Long status;
	private String userCreated;
	private String message;
	
	// Codes are Long values that match the Long status column. 0 marks TO_BE_EXECUTED, and both
	// DELETED (-1) and ERROR (-5) are negative. fromCode returns UNKNOWN (-10) for a code that
	// matches no constant, such as 2.
	public enum BoatEventPlanStatus {
		UNKNOWN(-10L),
		SUCESSFULLY_EXECUTED(1L),
		TO_BE_EXECUTED(0L),
		DELETED(-1L),
		ERROR(-5L);

		private final Long code;

		private BoatEventPlanStatus(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}

		public static BoatEventPlanStatus fromCode(Long code) {
			for (BoatEventPlanStatus type : BoatEventPlanStatus.values()) {
				if (NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}

	}

	public BoatEventPlan() {
		//default
	}

	// The generator takes one value from BOAT_EVENT_PLAN_SEQ for each inserted row; id stays null
	// until the entity is persisted.
	@Id
	@SequenceGenerator(name="BOAT_EVENT_PLAN_ID_GENERATOR", sequenceName="BOAT_EVENT_PLAN_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="BOAT_EVENT_PLAN_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	// Neither this getter nor getStatus has @Column, but under property access both are still
	// persisted, in columns named after their properties by default.
	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "PLAN_DATE")
	public LocalDate getPlanDate() {
		return planDate;
	}

	public void setPlanDate(LocalDate planDate) {
		this.planDate = planDate;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "MESSAGE")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}
