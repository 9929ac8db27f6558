/*
 * Stores dated, typed records for an idLastnika, each valid from dateFrom to an optional dateTo,
 * with audit columns for who created or changed it and when. The named queries find or count the
 * records that are active on a given date. A record is active there when its status is above zero,
 * its dateFrom is on or before the date, and its dateTo is empty or on or after it. The
 * property-name constants link the getters to the form annotation, which edits type, both dates
 * and comment. The nested Status enum maps the stored integer status to typed values.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;

@Entity
@NamedQueries({
	// Both end dates are inclusive: a record running from the first to the last day of a month
	// matches every date in it, including those two days. A null dateTo leaves the record
	// open-ended. Matches come back with the oldest dateFrom first.
	@NamedQuery(name = Taxpayer.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_LASTNIKA_AND_TYPE_AND_DATE, 
			query = "SELECT T FROM Taxpayer T " +
					"WHERE T.status > 0 " +
					"AND T.idLastnika = :idLastnika " +
					"AND T.type = :type " +
					"AND T.dateFrom <= :date " +
					"AND (T.dateTo IS NULL OR T.dateTo >= :date) " +
					"ORDER BY T.dateFrom ASC"),
	@NamedQuery(name = Taxpayer.QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_LASTNIKA_AND_TYPE_AND_DATE, 
			query = "SELECT COUNT(T) FROM Taxpayer T " +
					"WHERE T.status > 0 " +
					"AND T.idLastnika = :idLastnika " +
					"AND T.type = :type " +
					"AND T.dateFrom <= :date " +
					"AND (T.dateTo IS NULL OR T.dateTo >= :date)"),
	@NamedQuery(name = Taxpayer.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_LASTNIKA_AND_DATE, 
			query = "SELECT T FROM Taxpayer T " +
					"WHERE T.status > 0 " +
					"AND T.idLastnika = :idLastnika " +
					"AND T.dateFrom <= :date " +
					"AND (T.dateTo IS NULL OR T.dateTo >= :date)")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Taxpayer.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = Nntaxpayer.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				@FormProperties(propertyId = Taxpayer.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Taxpayer.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Taxpayer.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA)})})
public class Taxpayer implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_LASTNIKA_AND_TYPE_AND_DATE = "Taxpayer.getAllActiveByIdLastnikaAndTypeAndDate";
	// Uses the same filter as the type-specific query, but returns a Long count instead of rows.
	// Callers can test for existing active records without loading them.
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_LASTNIKA_AND_TYPE_AND_DATE = "Taxpayer.getCountAllActiveByIdLastnikaAndTypeAndDate";
	// Applies the same status and date filter without the type condition. It has no ORDER BY, so
	// the database decides the row order.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ID_LASTNIKA_AND_DATE = "Taxpayer.getAllActiveByIdLastnikaAndDate";
	
	// Each constant must equal the property name of its getter, because the form annotation binds
	// fields by these ids. In the default form, type is a combo box whose options are Nntaxpayer
	// beans identified by their String sifra property.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String USER_CHANGED = "userChanged";
	public static final String USER_CREATED = "userCreated";
	
	private Long id;
	private String comment;
	private LocalDateTime dateChanged;
	private LocalDateTime dateCreated;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idLastnika;
	// The queries compare this numerically. Only rows with status > 0 count as active, and among
	// the Status codes only ACTIVE (1) meets that.
	private Integer status;
	private String type;
	private String userChanged;
	private String userCreated;
	
	public static enum Status {
		UNKNOWN(-10),
		ACTIVE(1),
		DELETED(-1);
		
		private final Integer code;
		
		private Status(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		/**
		 * Compares codes with NumberUtils.isEqualTo. A code that no constant carries, such as 2,
		 * gives UNKNOWN (-10), even though a stored 2 still passes the queries' status > 0 test.
		 */
		public static Status fromCode(Integer code) {
			for (Status status : values()) {
				if (NumberUtils.isEqualTo(code, status.getCode())) {
					return status;
				}
			}
			
			return Status.UNKNOWN;
		}
	}
	
	// Ids come from TAXPAYER_SEQ, one value per new row, because allocationSize=1.
	@Id
	@SequenceGenerator(name="TAXPAYER_ID_GENERATOR", sequenceName="TAXPAYER_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="TAXPAYER_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	// The escaped quotes make COMMENT a delimited SQL identifier, so the column name is sent
	// quoted rather than read as a keyword. TYPE below is handled the same way.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}

	// The audit fields dateChanged, dateCreated, userChanged and userCreated are plain columns.
	// Nothing in this class fills them; the values come from whatever code sets them before
	// saving.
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

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}
	
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	// Status has no @Column, so it maps to the provider's default column name for the property.
	public Integer getStatus() {
		return status;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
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
}
