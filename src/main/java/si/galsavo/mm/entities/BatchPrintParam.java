/*
 * JPA entity for one row of BATCH_PRINT_PARAM: a single named parameter (name, type, value, label)
 * that belongs to the batch print identified by idBatchPrint. Its one named query loads all
 * parameters of one batch print.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
 * Many rows share one idBatchPrint value, so one batch print can carry any number of parameters.
 */
@Entity
@Table(name = "BATCH_PRINT_PARAM")
@NamedQueries({
	// The JPQL parameter is named by ID_BATCH_PRINT, so callers must bind it with that constant.
	// Ordering by the sequence-drawn id returns parameters in the order their ids were issued.
	@NamedQuery(name = BatchPrintParam.QUERY_NAME_GET_ALL_BY_ID_BATCH_PRINT,
			query =	"SELECT B FROM BatchPrintParam B "
					+ "WHERE B.idBatchPrint = :" + BatchPrintParam.ID_BATCH_PRINT + " "
					+ "ORDER BY B.idBatchPrintParam ASC")
})
public class BatchPrintParam implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_ID_BATCH_PRINT = "BatchPrintParam.getAllByIdBatch";
	
	// Each constant equals a JPA property name used in JPQL; renaming a field without its constant
	// breaks the query.
	public static final String ID_BATCH_PRINT_PARAM = "idBatchPrintParam";
	public static final String ID_BATCH_PRINT = "idBatchPrint";
	public static final String PARAM_NAME = "paramName";
	public static final String PARAM_TYPE = "paramType";
	public static final String PARAM_VALUE = "paramValue";
	public static final String PARAM_LABEL = "paramLabel";
	
	private Long idBatchPrintParam;
	private Long idBatchPrint;
	private String paramName;
	private String paramType;
	private String paramValue;
	private String paramLabel;
	
	// JPA needs this no-arg constructor to create instances when loading rows.
	public BatchPrintParam() {}
	
	// Mapping annotations sit on getters, so JPA uses property access through these accessors.
	// allocationSize 1 draws one sequence value per insert, which must match the increment of
	// BATCH_PRINT_PARAM_SEQ.
	@Id
	@SequenceGenerator(name = "BATCH_PRINT_PARAM_IDBATCHPRINTPARAM_GENERATOR", sequenceName = "BATCH_PRINT_PARAM_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BATCH_PRINT_PARAM_IDBATCHPRINTPARAM_GENERATOR")
	@Column(name = "ID_BATCH_PRINT_PARAM")
	public Long getIdBatchPrintParam() {
		return idBatchPrintParam;
	}
	public void setIdBatchPrintParam(Long idBatchPrintParam) {
		this.idBatchPrintParam = idBatchPrintParam;
	}
	
	@Column(name = "ID_BATCH_PRINT")
	public Long getIdBatchPrint() {
		return idBatchPrint;
	}
	public void setIdBatchPrint(Long idBatchPrint) {
		this.idBatchPrint = idBatchPrint;
	}
	
	@Column(name = "PARAM_NAME")
	public String getParamName() {
		return paramName;
	}
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	
	@Column(name = "PARAM_TYPE")
	public String getParamType() {
		return paramType;
	}
	public void setParamType(String paramType) {
		this.paramType = paramType;
	}
	
	@Column(name = "PARAM_VALUE")
	public String getParamValue() {
		return paramValue;
	}
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
	
	@Column(name = "PARAM_LABEL")
	public String getParamLabel() {
		return paramLabel;
	}
	public void setParamLabel(String paramLabel) {
		this.paramLabel = paramLabel;
	}	
	
}
