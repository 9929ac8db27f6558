/*
 * JPA entity stored in LONG_OPERATION that tracks one background operation: its creation, start
 * and end times, a progress counter against a planned total, a numeric status, a type code and an
 * optional batch id. The raw STATUS integer and TYPE string are the persisted values, and the
 * transient getters turn them into the Status enum declared here and into LongOperationType.Type.
 * The named queries pick operations whose status is 0, the IN_PROGRESS code, by type, and can also
 * filter through the batch's location. Mapping annotations sit on the getters, so JPA reads and
 * writes state through these accessors.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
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

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Entity
@Table(name = "LONG_OPERATION")
@NamedQueries({
	// The literal 0 in all three queries is IN_PROGRESS's code, so changing that code means
	// changing these queries too. The first and third join Batch on idBatch, which leaves out
	// operations without a matching batch; the second query has no join and so includes them.
	@NamedQuery(name = LongOperation.QUERY_NAME_GET_ALL_IN_PROGRESS_BY_TYPE, query = "SELECT n FROM LongOperation n, Batch b WHERE n.idBatch=b.idBatch AND n.type = :type AND n.status = 0"),
	@NamedQuery(name = LongOperation.QUERY_NAME_GET_ALL_IN_PROGRESS_BY_TYPE_WITHOUT_BATCH, query = "SELECT n FROM LongOperation n WHERE n.type = :type AND n.status = 0"),
	@NamedQuery(name = LongOperation.QUERY_NAME_GET_ALL_IN_PROGRESS_BY_TYPE_AND_LOCATION, query = "SELECT n FROM LongOperation n, Batch b WHERE n.idBatch=b.idBatch AND b.nnlocationId = :location AND n.type = :type AND n.status = 0"),
	})
public class LongOperation implements Serializable {

	private static final long serialVersionUID = 1L;

	// Names under which the queries above are registered. The annotations refer to these
	// constants, so the two stay in step.
	public static final String QUERY_NAME_GET_ALL_IN_PROGRESS_BY_TYPE = "LongOperation.getAllInProgressByType";
	public static final String QUERY_NAME_GET_ALL_IN_PROGRESS_BY_TYPE_WITHOUT_BATCH = "LongOperation.getAllInProgressByTypeWithoutBatch";
	public static final String QUERY_NAME_GET_ALL_IN_PROGRESS_BY_TYPE_AND_LOCATION = "LongOperation.getAllInProgressByTypeAndLocation";
	
	// Each constant equals the name of a persistent property as derived from its getter, so
	// renaming a getter means updating the matching constant.
	public static final String ID_LONG_OPERATION = "idLongOperation";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_ENDED = "dateEnded";
	public static final String DATE_STARTED = "dateStarted";
	public static final String EXECUTION_COUNTER = "executionCounter";
	public static final String NUMBER_OF_EXECUTIONS = "numberOfExecutions";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String USER_CREATED = "userCreated";
	public static final String ID_BATCH = "idBatch";
	public static final String DESCRIPTION = "description";
	
	
	// Maps the integer stored in the STATUS column to named states. The code values are what get
	// persisted, so existing codes should not be renumbered.
	public enum Status {
		
		UNKNOWN(-10),
		ERROR(-1),
		IN_PROGRESS(0),
		SUCCESS(1);
				
		private final Integer code;
		
		private Status(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		public boolean isUnknown() {
			return this == UNKNOWN;
		}
		
		public boolean isError() {
			return this == ERROR;
		}
		
		public boolean isInProgress() {
			return this == IN_PROGRESS;
		}
		
		public boolean isSuccess() {
			return this == SUCCESS;
		}
		
		/**
		 * Returns true only for ERROR and SUCCESS, the two end states. UNKNOWN counts as not
		 * completed.
		 */
		public boolean isCompleted() {
			return !isUnknown() && !isInProgress();
		}
		
		/**
		 * A null code or a code with no matching constant gives UNKNOWN, e.g. 2 -> UNKNOWN.
		 * compareTo compares by value, so an Integer from another source with the same value still
		 * matches.
		 */
		public static Status fromCode(Integer code) {
			for (Status type : Status.values()) {
				if (Objects.nonNull(code) && code.compareTo(type.getCode()) == 0) {
					return type;
				}
			}
			return UNKNOWN;
		}
		
		/**
		 * Builds selectable entries in the fixed order IN_PROGRESS, SUCCESS, ERROR, leaving out
		 * UNKNOWN. Labels come from the proxy's translations, and each value is the stored integer
		 * code.
		 */
		public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("IN_PROGRESS"), IN_PROGRESS.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("SUCCESS_NS"), SUCCESS.getCode()));
			availableTypes.add(new NameValueData(marinaProxy.getTranslation("ERROR_NS"), ERROR.getCode()));
			return availableTypes;
		}
		
	}
	
	private Long idLongOperation;
	private LocalDateTime dateCreated;
	private LocalDateTime dateEnded;
	private LocalDateTime dateStarted;
	private Integer executionCounter;
	private Integer numberOfExecutions;
	// Raw stored code. Read it through getOperationStatus when a Status is needed.
	private Integer status;
	private String type;
	private String userCreated;
	private Long idBatch;
	private String description;
	
	// The id is taken from LONG_OPERATION_SEQ. Because allocationSize is 1, each new row fetches
	// the next sequence value and none are reserved in blocks.
	@Id
	@SequenceGenerator(name = "LONG_OPERATION_IDLONGOPERATION_GENERATOR", sequenceName = "LONG_OPERATION_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LONG_OPERATION_IDLONGOPERATION_GENERATOR")
	@Column(name = "ID_LONG_OPERATION")
	public Long getIdLongOperation() {
		return idLongOperation;
	}

	public void setIdLongOperation(Long idLongOperation) {
		this.idLongOperation = idLongOperation;
	}
	
	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	@Column(name = "DATE_ENDED")
	public LocalDateTime getDateEnded() {
		return dateEnded;
	}

	public void setDateEnded(LocalDateTime dateEnded) {
		this.dateEnded = dateEnded;
	}
	
	@Column(name = "DATE_STARTED")
	public LocalDateTime getDateStarted() {
		return dateStarted;
	}

	public void setDateStarted(LocalDateTime dateStarted) {
		this.dateStarted = dateStarted;
	}

	@Column(name = "EXECUTION_COUNTER")
	public Integer getExecutionCounter() {
		return executionCounter;
	}

	public void setExecutionCounter(Integer executionCounter) {
		this.executionCounter = executionCounter;
	}
	
	@Column(name = "NUMBER_OF_EXECUTIONS")
	public Integer getNumberOfExecutions() {
		return numberOfExecutions;
	}

	public void setNumberOfExecutions(Integer numberOfExecutions) {
		this.numberOfExecutions = numberOfExecutions;
	}
	
	@Column(name = "STATUS")
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	// The escaped quotes make TYPE a quoted identifier in the generated SQL.
	@Column(name = "\"TYPE\"")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "ID_BATCH")
	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}
	
	// Has no @Column, so it maps to the default column named after the property.
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	// Not persisted. It yields a whole percentage truncated toward zero: 3 of 8 gives 300F / 8 =
	// 37.5, then 37. When the helper reports the total as empty or zero, 100 is returned instead
	// of dividing. The counter goes through zeroIfNull before the multiplication. A counter above
	// the total produces a value over 100, because nothing caps it.
	@Transient
	public Integer getComplete() {
		return NumberUtils.isEmptyOrZero(numberOfExecutions) ? 100 : (int) (NumberUtils.zeroIfNull(executionCounter) * 100F / numberOfExecutions);
	}
	
	@Transient
	public LongOperationType.Type getOperationType() {
		return LongOperationType.Type.fromCode(type);
	}
	
	@Transient
	public Status getOperationStatus() {
		return Status.fromCode(status);
	}
	
}
