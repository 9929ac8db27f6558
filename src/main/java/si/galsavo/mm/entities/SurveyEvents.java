/*
 * JPA maps each persistent property through the annotations on its getter, because @Id sits on a
 * getter, and the id comes from a database sequence. Two named queries are declared. One finds
 * rows by the ownerId, tableName and dataId triple, and the other returns every row whose act is
 * 'Y'. The public string constants let callers name these queries and properties without repeating
 * literals.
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

/**
 * A stay of an owner (from a service, sample or reservation) for which a customer survey is to be sent.
 */
@Entity
@Table(name = "SURVEY_EVENTS")
@NamedQueries({
	// Nothing in this mapping makes the ownerId, tableName and dataId triple unique, so this query
	// can return several rows, or none.
	@NamedQuery(name = SurveyEvents.QUERY_NAME_GET_BY_OWNER_TABLE_DATA_ID, query = "SELECT S FROM SurveyEvents S WHERE S.ownerId = :ownerId AND S.tableName = :tableName AND S.dataId = :dataId"),
	@NamedQuery(name = SurveyEvents.QUERY_NAME_GET_ALL_ACTVE, query = "SELECT S FROM SurveyEvents S WHERE S.act = 'Y'")
})
public class SurveyEvents implements Serializable {

	private static final long serialVersionUID = 1L;

	// These values are the keys that EntityManager.createNamedQuery looks up, so each must stay
	// equal to the name in its @NamedQuery above.
	public static final String QUERY_NAME_GET_BY_OWNER_TABLE_DATA_ID = "SurveyEvents.getByOwnerTableDataId";
	public static final String QUERY_NAME_GET_ALL_ACTVE = "SurveyEvents.getAllActve";

	// Each constant equals the property name JPA derives from its getter (getDateFrom gives
	// dateFrom), so it can stand in for that name in JPQL or property-based lookups on this
	// entity.
	public static final String SURVEY_EVENTS_ID = "surveyEventsId";
	public static final String OWNER_ID = "ownerId";
	public static final String BOAT_ID = "boatId";
	public static final String TABLE_NAME = "tableName";
	public static final String DATA_ID = "dataId";
	public static final String RESERVATION_ID = "reservationId";
	public static final String SERVICE = "service";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String TOTAL_DAYS = "totalDays";
	public static final String SURVEY_DAYS_ID = "surveyDaysId";
	public static final String ACT = "act";
	public static final String DATE_CREATE = "dateCreate";
	public static final String USER_CREATE = "userCreate";

	// The fields carry no mapping annotations of their own, so JPA reads and writes them only
	// through the getters and setters below.
	private Long surveyEventsId;
	private Long ownerId;
	private Long boatId;
	private String tableName;
	private Long dataId;
	private Long reservationId;
	private String service;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long totalDays;
	private Long surveyDaysId;
	// The active-rows query matches act = 'Y' exactly, so rows holding 'N', another value or null
	// are left out of it.
	private String act;
	private LocalDateTime dateCreate;
	private String userCreate;

	// JPA needs a no-argument constructor to create instances when it loads rows.
	public SurveyEvents() {
	}

	// With allocationSize 1, every insert takes the next value from SURVEY_EVENTS_SEQ, so ids
	// follow the sequence one to one. The id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "SURVEY_EVENTS_SURVEYEVENTSID_GENERATOR", sequenceName = "SURVEY_EVENTS_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SURVEY_EVENTS_SURVEYEVENTSID_GENERATOR")
	@Column(name = "SURVEY_EVENTS_ID")
	public Long getSurveyEventsId() {
		return surveyEventsId;
	}

	public void setSurveyEventsId(Long surveyEventsId) {
		this.surveyEventsId = surveyEventsId;
	}

	@Column(name = "OWNER_ID")
	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}

	@Column(name = "BOAT_ID")
	public Long getBoatId() {
		return boatId;
	}

	public void setBoatId(Long boatId) {
		this.boatId = boatId;
	}

	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "DATA_ID")
	public Long getDataId() {
		return dataId;
	}

	public void setDataId(Long dataId) {
		this.dataId = dataId;
	}

	@Column(name = "RESERVATION_ID")
	public Long getReservationId() {
		return reservationId;
	}

	public void setReservationId(Long reservationId) {
		this.reservationId = reservationId;
	}

	@Column(name = "SERVICE")
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Column(name = "DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	// The value is stored as given, because nothing in this class derives it from dateFrom and
	// dateTo.
	@Column(name = "TOTAL_DAYS")
	public Long getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(Long totalDays) {
		this.totalDays = totalDays;
	}

	@Column(name = "SURVEY_DAYS_ID")
	public Long getSurveyDaysId() {
		return surveyDaysId;
	}

	public void setSurveyDaysId(Long surveyDaysId) {
		this.surveyDaysId = surveyDaysId;
	}

	@Column(name = "ACT")
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	@Column(name = "DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	@Column(name = "USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}
}
