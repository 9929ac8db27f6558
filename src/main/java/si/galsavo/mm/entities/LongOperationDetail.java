/*
 * JPA entity for one detail row of a long operation, stored in LONG_OPERATION_DETAIL and linked to
 * its parent operation by idLongOperation. Each row carries an integer status code, a message and
 * a reference to a table name and row id. The named query counts the rows of one operation that
 * have a given status. The nested Status enum turns those integer codes into named values, and
 * numberOfRows is a value held in memory only.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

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

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

/**
 * The mapping annotations sit on the getters, so JPA uses property access, and the plain fields
 * below are not mapped on their own.
 */
@Entity
@Table(name = "LONG_OPERATION_DETAIL")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = LongOperationDetail.STATUS_MESSAGE, captionKey = "MESSAGE_NS", position = 10)
		})
})
@NamedQueries({
	// The query returns a single count, not entities. Callers bind both parameters, with status as
	// the stored integer, e.g. Status.ERROR.getCode() gives -1.
	@NamedQuery(name = LongOperationDetail.QUERY_NAME_GET_ALL_BY_ID_LONG_OPERATION_AND_STATUS, 
			query = "SELECT COUNT(L) FROM LongOperationDetail L WHERE L.idLongOperation = :idLongOperation AND L.status = :status ")
})
public class LongOperationDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//NamedQueries:
	public static final String QUERY_NAME_GET_ALL_BY_ID_LONG_OPERATION_AND_STATUS = "LongOperationDetail.getAllByIdLongOperationAndStatus";

	// These constants equal the bean property names taken from the getters, so they can be used
	// wherever a property is named as a string, as STATUS_MESSAGE is in the TableProperties above.
	public static final String ID_LONG_OPERATION_DETAIL = "idLongOperationDetail";
	public static final String ID_LONG_OPERATION = "idLongOperation";
	public static final String ID_REFERENCE = "idReference";
	public static final String STATUS = "status";
	public static final String STATUS_MESSAGE = "statusMessage";
	public static final String TABLE_REFERENCE = "tableReference";
	
	public enum Status {
		UNKNOWN(-10),
		ERROR(-1);
		
		private final Integer code;
		
		private Status(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		/**
		 * A null code, or a code that matches no constant, falls through the loop to UNKNOWN. For
		 * example, fromCode(-1) gives ERROR and fromCode(5) gives UNKNOWN.
		 */
		public static Status fromCode(Integer code) {
			for (Status type : Status.values()) {
				if(Objects.nonNull(code) && code.compareTo(type.getCode()) == 0) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private Long idLongOperationDetail;
	private Long idLongOperation;
	private Long idReference;
	// The status is kept as the raw integer code; use Status.fromCode to read it as an enum.
	private Integer status;
	private String statusMessage;
	private String tableReference;
	private Integer numberOfRows;

	// JPA needs this no-argument constructor to build instances when loading rows.
	public LongOperationDetail() {
		//Default constructor
	}
	
	// The id is left null so the sequence can assign it on persist, and numberOfRows stays unset.
	public LongOperationDetail(Long idLongOperation, Long idReference, Integer status, String statusMessage, String tableReference) {
		super();
		this.idLongOperation = idLongOperation;
		this.idReference = idReference;
		this.status = status;
		this.statusMessage = statusMessage;
		this.tableReference = tableReference;
	}

	// With allocationSize 1, each new id takes one value from LONG_OPERATION_DETAIL_SEQ, with no
	// block of ids reserved ahead.
	@Id
	@SequenceGenerator(name = "LONG_OPERATION_DETAIL_IDLONGOPERATIONDETAIL_GENERATOR", sequenceName = "LONG_OPERATION_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LONG_OPERATION_DETAIL_IDLONGOPERATIONDETAIL_GENERATOR")
	@Column(name = "ID_LONG_OPERATION_DETAIL")
	public Long getIdLongOperationDetail() {
		return this.idLongOperationDetail;
	}

	public void setIdLongOperationDetail(Long idLongOperationDetail) {
		this.idLongOperationDetail = idLongOperationDetail;
	}

	@Column(name = "ID_LONG_OPERATION")
	public Long getIdLongOperation() {
		return this.idLongOperation;
	}

	public void setIdLongOperation(Long idLongOperation) {
		this.idLongOperation = idLongOperation;
	}

	@Column(name = "ID_REFERENCE")
	public Long getIdReference() {
		return this.idReference;
	}

	public void setIdReference(Long idReference) {
		this.idReference = idReference;
	}

	@Column(name = "STATUS")
	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name = "STATUS_MESSAGE")
	public String getStatusMessage() {
		return this.statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Column(name = "TABLE_REFERENCE")
	public String getTableReference() {
		return this.tableReference;
	}

	public void setTableReference(String tableReference) {
		this.tableReference = tableReference;
	}

	// Because this is transient, the value is never written or read from the database, so it is
	// null on a freshly loaded entity until code sets it.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}
}
