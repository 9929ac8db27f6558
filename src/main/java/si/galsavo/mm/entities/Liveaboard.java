/*
 * Maps a period record attached to an idPlovila, bounded by dateFrom and an optional dateTo, with
 * an integer status, audit users and timestamps, and optional idStoritve and idVps links. The
 * named queries return only rows with status above zero, found either by overlap with a date range
 * or by one of the two link ids. A copy constructor duplicates the business fields into a new
 * unsaved instance. The nested Status enum converts stored integers to named states. Two transient
 * properties travel with the object but are never stored.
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
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;

@Entity
@NamedQueries({
	// Open-ended rows, where dateTo is null, match when they start on or before :dateTo. Closed
	// rows also need dateTo strictly after :dateFrom, so the end day is exclusive. For example, a
	// row from 1 to 10 March against a range from 10 to 20 March fails because 10 > 10 is false.
	// The same row against 5 to 20 March matches. Of the enum codes, only ACTIVE (1) passes status
	// > 0.
	@NamedQuery(name=Liveaboard.QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE,
				query=	"SELECT L FROM Liveaboard L WHERE L.status > 0 AND ( (L.dateTo IS NULL AND L.dateFrom <= :dateTo) OR (L.dateTo IS NOT NULL AND L.dateFrom <= :dateTo AND L.dateTo > :dateFrom) )"),
	@NamedQuery(name=Liveaboard.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_STORITVE,
			query=	"SELECT L FROM Liveaboard L WHERE L.idStoritve = :idStoritve AND L.status > 0"),
	@NamedQuery(name=Liveaboard.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_VPS,
			query=	"SELECT L FROM Liveaboard L WHERE L.idVps = :idVps AND L.status > 0")
})
@TablePropertiesSets(
		tablePropertiesSets={
				@TablePropertiesSet(id="default", tableProperties={
					@TableProperties(propertyId=Liveaboard.DATE_FROM, captionKey="DATE_FROM", position=10),
					@TableProperties(propertyId=Liveaboard.DATE_TO, captionKey="DATE_TO", position=20),
					@TableProperties(propertyId=Liveaboard.COMMENT, captionKey="COMMENT_NS", position=30),
					@TableProperties(propertyId=Liveaboard.USER_CREATED, captionKey="CREATED_BY", visible=false, position=40),
					@TableProperties(propertyId=Liveaboard.DATE_CREATED, captionKey="CREATED_ON", timeVisible=true, visible=false, position=50),
					@TableProperties(propertyId=Liveaboard.USER_CHANGED, captionKey="CHANGED_BY", visible=false, position=60),
					@TableProperties(propertyId=Liveaboard.DATE_CHANGED, captionKey="CHANGED_ON", timeVisible=true, visible=false, position=70)
				})
			}
)
@FormPropertiesSets(
		formPropertiesSets={
				@FormPropertiesSet(id="default", formProperties={
					@FormProperties(propertyId=Liveaboard.DATE_FROM, captionKey="DATE_FROM", fieldType=FieldType.DATE_FIELD),
					@FormProperties(propertyId=Liveaboard.DATE_TO, captionKey="DATE_TO", fieldType=FieldType.DATE_FIELD),
					@FormProperties(propertyId=Liveaboard.COMMENT, captionKey="COMMENT_NS", fieldType=FieldType.TEXT_AREA)
				})
			}
)
public class Liveaboard implements Serializable {

	private static final long serialVersionUID = 1L;

	// The @NamedQuery annotations reference these names.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_DATE_RANGE = "Liveaboard.getAllActiveByDateRange";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_STORITVE = "Liveaboard.getAllActiveByIdStoritve";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_VPS = "Liveaboard.getAllActiveByIdVps";
	
	// These property ids must match the getter-derived names. The table and form sets use
	// DATE_FROM, DATE_TO, COMMENT and the audit ids; idVps has no constant.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String STATUS = "status";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	public static final String ID_STORITVE =  "idStoritve";
	
	private Long id;
	private String comment;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idPlovila;
	private Integer status;
	private String userChanged;
	private String userCreated;
	
	private Long idStoritve;
	private Long idVps;
	
	// Transient fields
	private Long idLastnika;
	// This is a plain boolean, so it starts as false on every new or loaded instance; as a
	// transient it is never persisted.
	private boolean dateToFilterNullCheck; 
	
	public Liveaboard() {
		
	}

	// Copies only the business fields. The id, audit users and dates, and the transient fields
	// stay unset, so persisting the copy inserts a new row with a fresh sequence id. Passing null
	// throws a NullPointerException when the first getter is called.
	public Liveaboard(Liveaboard liveaboard) {
		this(liveaboard.getComment(), liveaboard.getDateFrom(), liveaboard.getDateTo(), liveaboard.getIdPlovila(), liveaboard.getStatus(), liveaboard.getIdStoritve(), liveaboard.getIdVps());
	}

	public Liveaboard(String comment, LocalDate dateFrom, LocalDate dateTo, Long idPlovila, Integer status, Long idStoritve, Long idVps) {
		this.comment = comment;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.idPlovila = idPlovila;
		this.status = status;
		this.idStoritve = idStoritve;
		this.idVps = idVps;
	}
	
	// With no @Column, the key maps to the default column for property id. allocationSize=1 takes
	// each value straight from LIVEABOARD_SEQ.
	@Id
	@SequenceGenerator(name = "LIVEABOARD_ID_GENERATOR", sequenceName = "LIVEABOARD_SEQ", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LIVEABOARD_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	// The escaped quotes make JPA emit a quoted identifier, so the column name is sent exactly as
	// written and not as a bare word.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Column(name="DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}
	
	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}
	
	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}
	
	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Column(name="DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}
	
	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Column(name="DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}
	
	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}
	
	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}
	
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	// The queries treat any value above zero as active, so a null status or one of the negative
	// enum codes is excluded from all three queries.
	@Column(name="STATUS")
	public Integer getStatus() {
		return status;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name="USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}
	
	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}
	
	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}
	
	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
	@Column(name="ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}
	
	@Column(name="ID_VPS")
	public Long getIdVps() {
		return idVps;
	}

	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}
	
	@Transient
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Transient
	public boolean isDateToFilterNullCheck() {
		return dateToFilterNullCheck;
	}
	
	public void setDateToFilterNullCheck(boolean dateToFilterNullCheck) {
		this.dateToFilterNullCheck = dateToFilterNullCheck;
	}
	
	// Each constant carries the integer stored in STATUS. DELETED and UNKNOWN are negative, so the
	// status > 0 filter skips them.
	public enum Status {
		UNKNOWN(-10),
		ACTIVE(1),
		DELETED(-1);
		
		private final Integer code;
		
		Status(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose code
		 * NumberUtils.isEqualTo accepts. Any code without a match falls back to UNKNOWN. For
		 * example, 1 gives ACTIVE and 5 gives UNKNOWN, so a caller cannot tell an unmatched code
		 * from a stored -10.
		 */
		public static Status fromCode(Integer code) {
			for(Status type : Status.values()) {
				if(NumberUtils.isEqualTo(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
	}
}
