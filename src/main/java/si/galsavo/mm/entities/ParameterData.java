/*
 * Stores parameter records in PARAMETER_DATA, each with a sequence-generated key, an idHash used
 * for lookup, creation details and an integer type code. The named query returns every record that
 * shares an idHash. getParameterDataType turns the stored type into an enum constant without
 * adding a column.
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
import javax.persistence.Transient;

import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name = "PARAMETER_DATA")
@NamedQueries({
	// One hash can match several rows, so the query yields a list. The idHash parameter must be
	// bound before the query runs.
	@NamedQuery(name = ParameterData.QUERY_NAME_GET_ALL_BY_ID_HASH, query = "SELECT P FROM ParameterData P WHERE P.idHash = :idHash")
})
public class ParameterData implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_ID_HASH = "ParameterData.getAllByIdHash";

	private Long idParameterData;
	private String idHash;
	private Long idLastnika;
	private Long idPlovila;
	private String userCreated;
	private LocalDateTime dateCreated;
	private Integer type;
	private Long nnlocationId;

	// Each constant carries the integer written to TYPE. UNKNOWN uses -10, which is distinct from
	// 1 and 2, so it cannot be confused with either.
	public static enum ParameterDataType {
		UNKNOWN(-10),
		STATEMENT_OF_ACCOUNT(1),
		WORK_ORDER(2);
		
		private final Integer code;
		
		private ParameterDataType(Integer code) {
			this.code = code;
		}
		
		public Integer getCode() {
			return code;
		}
		
		public boolean isStatementOfAccount() {
			if(this == STATEMENT_OF_ACCOUNT) {
				return true;
			}
			return false;
		}

		public boolean isWorkOrder() {
			if(this == WORK_ORDER) {
				return true;
			}
			return false;
		}

		/**
		 * Returns the first constant whose code NumberUtils.isEqualTo reports equal. For example,
		 * 2 yields WORK_ORDER, while 5 matches nothing and yields UNKNOWN, so the method never
		 * returns null.
		 */
		public static ParameterDataType fromCode(Integer value) {
			for(ParameterDataType type : values()) {
				if(NumberUtils.isEqualTo(type.getCode(), value)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	// An allocationSize of 1 makes the provider take each new id straight from PARAMETER_DATA_SEQ
	// on insert, with no range reserved in memory.
	@Id
	@SequenceGenerator(name = "PARAMETER_DATA_IDPARAMETERDATA_GENERATOR", sequenceName = "PARAMETER_DATA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PARAMETER_DATA_IDPARAMETERDATA_GENERATOR")
	@Column(name = "ID_PARAMETER_DATA")
	public Long getIdParameterData() {
		return idParameterData;
	}

	public void setIdParameterData(Long idParameterData) {
		this.idParameterData = idParameterData;
	}

	@Column(name = "ID_HASH")
	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// @Transient keeps this derived getter out of the mapping. Under property access, the provider
	// would otherwise try to map a parameterDataType column.
	@Transient
	public ParameterDataType getParameterDataType() {
		return ParameterDataType.fromCode(type);
	}
	
}
