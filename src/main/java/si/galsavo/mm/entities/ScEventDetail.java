/*
 * Maps one row of SC_EVENT_DETAIL: a dateFrom–dateTo span tied to an event by its numeric id, with
 * a status code and created/changed audit stamps. JPA reads and writes it through the annotated
 * getters, so the @Transient getters (excludedStatus, numberOfDays, manualId) carry values that
 * are never stored. The string constants serve three roles at once: named-query names, the
 * :parameter names inside those queries, and the propertyId values that the table and form
 * annotations use to pick columns and fields. All four queries filter by status; three also fix
 * one event id, and one takes a list of ids.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.StringUtils;

/**
 * The default table shows dateFrom then dateTo (positions 10 and 20), and the default form adds
 * numberOfDays as a text field.
 */
@Entity
@Table(name = "SC_EVENT_DETAIL")
@NamedQueries({
	// COUNT, the single-event list and MAX bind the parameters named by ID_SC_EVENT and STATUS,
	// while the IN query binds a collection under ID_SC_EVENT_LIST instead; MAX(dateTo) yields
	// null when no row matches the event and status.
	@NamedQuery(name = ScEventDetail.QUERY_COUNT_ALL_BY_ID_SC_EVENT_AND_STATUS, 
				query = "SELECT COUNT(E) FROM ScEventDetail E "
						+ "WHERE E.idScEvent = :" + ScEventDetail.ID_SC_EVENT + " "
						+ "AND E.status = :" + ScEventDetail.STATUS),
	@NamedQuery(name = ScEventDetail.QUERY_GET_ALL_BY_ID_SC_EVENT_AND_STATUS,
				query = "SELECT E FROM ScEventDetail E "
						+ "WHERE E.idScEvent = :" + ScEventDetail.ID_SC_EVENT + " "
						+ "AND E.status = :" + ScEventDetail.STATUS),
	@NamedQuery(name = ScEventDetail.QUERY_GET_ALL_BY_ID_SC_EVENT_LIST_AND_STATUS,
				query = "SELECT E FROM ScEventDetail E "
						+ "WHERE E.idScEvent IN :" + ScEventDetail.ID_SC_EVENT_LIST + " "
						+ "AND E.status = :" + ScEventDetail.STATUS),
	@NamedQuery(name = ScEventDetail.QUERY_GET_MAX_DATE_BY_ID_SC_EVENT_AND_STATUS,
				query = "SELECT MAX(E.dateTo) FROM ScEventDetail E "
						+ "WHERE E.idScEvent = :" + ScEventDetail.ID_SC_EVENT + " "
						+ "AND E.status = :" + ScEventDetail.STATUS)
	})
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = ScEventDetail.DATE_FROM, captionKey = "DATE_FROM", position = 10),
				@TableProperties(propertyId = ScEventDetail.DATE_TO, captionKey = "DATE_TO", position = 20)
		})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = ScEventDetail.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = ScEventDetail.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = ScEventDetail.NUMBER_OF_DAYS, captionKey = "NUMBER_OF_DAYS", fieldType = FieldType.TEXT_FIELD)
		})
})
public class ScEventDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_START = "scEventDetail.";
	// Each suffix already starts with a dot, so the names contain two, e.g. QUERY_START +
	// ".countAllByIdScEventAndStatus" gives "scEventDetail..countAllByIdScEventAndStatus"; look
	// queries up through these constants rather than retyping the string.
	public static final String QUERY_COUNT_ALL_BY_ID_SC_EVENT_AND_STATUS = QUERY_START + ".countAllByIdScEventAndStatus";
	public static final String QUERY_GET_ALL_BY_ID_SC_EVENT_AND_STATUS = QUERY_START + ".getAllByIdScEventAndStatus";
	public static final String QUERY_GET_ALL_BY_ID_SC_EVENT_LIST_AND_STATUS = QUERY_START + ".getAllByIdScEventListAndStatus";
	public static final String QUERY_GET_MAX_DATE_BY_ID_SC_EVENT_AND_STATUS = QUERY_START + ".getMaxDateByIdScEventAndStatus";
	
	// These must match the getter-derived property names, since the UI annotations refer to them
	// and the query text names E.idScEvent, E.status and E.dateTo literally; renaming a getter
	// means updating both.
	public static final String ID_SC_EVENT_DETAIL = "idScEventDetail";
	public static final String ID_SC_EVENT = "idScEvent";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String STATUS = "status";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	// Has no field of its own; it only names the collection parameter of the IN query.
	public static final String ID_SC_EVENT_LIST = "idScEventList";
	
	// These three name transient properties, which have getters and setters but no column.
	public static final String EXCLUDED_STATUS = "excludedStatus";
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	public static final String MANUAL_ID = "manualId";
	
	private Long idScEventDetail;
	private Long idScEvent;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String status;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private String userChanged;
	private String userCreated;
	private String excludedStatus;
	private Integer numberOfDays;
	private Long manualId;

	// Single-letter status codes; nothing in this class ties the String status field to the enum,
	// so callers convert with getCode and fromCode.
	public static enum EventDetailStatus {
		UNKNOWN("X"), ACTIVE("A"), NON_ACTIVE("N"), DELETED("D");
		
		private final String code;
		
		EventDetailStatus(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Compares each constant's code with the input through StringUtils.areTrimmedUpperStrEql
		 * and returns the first match; a code that matches none yields UNKNOWN instead of an
		 * exception.
		 */
		public static EventDetailStatus fromCode(String code) {
			for(EventDetailStatus type : EventDetailStatus.values()) {
				if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
	                return type;
	            }
			}
			return UNKNOWN;
		}
	}
	
	
	// The key comes from sequence SC_EVENT_DETAIL_SEQ; with allocationSize 1 each insert takes the
	// next sequence value, and the id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "SC_EVENT_DETAIL_IDSCEVENTDETAIL_GENERATOR", sequenceName = "SC_EVENT_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SC_EVENT_DETAIL_IDSCEVENTDETAIL_GENERATOR")
	@Column(name = "ID_SC_EVENT_DETAIL")
	public Long getIdScEventDetail() {
		return idScEventDetail;
	}

	public void setIdScEventDetail(Long idScEventDetail) {
		this.idScEventDetail = idScEventDetail;
	}

	@Column(name = "ID_SC_EVENT")
	public Long getIdScEvent() {
		return idScEvent;
	}

	public void setIdScEvent(Long idScEvent) {
		this.idScEvent = idScEvent;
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

	// No @Column here, so the status property maps under the provider's default column naming
	// rather than an explicit name.
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	@Transient
	public String getExcludedStatus() {
		return excludedStatus;
	}

	public void setExcludedStatus(String excludedStatus) {
		this.excludedStatus = excludedStatus;
	}

	// Transient, yet it appears in the default form; a value entered there is not written to
	// SC_EVENT_DETAIL.
	@Transient
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	@Transient
	public Long getManualId() {
		return manualId;
	}

	public void setManualId(Long manualId) {
		this.manualId = manualId;
	}	
	
}
