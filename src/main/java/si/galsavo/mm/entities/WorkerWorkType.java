/*
 * JPA entity linking a worker code to a work type code in WORKER_WORK_TYPE, with a named query
 * that loads every link for one worker. Mapping annotations sit on the getters, so the provider
 * reads and writes state through the getter/setter pairs.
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

@Entity
@Table(name="WORKER_WORK_TYPE")
@NamedQueries({
	// Binds the named parameter workerCode; an unmatched code yields an empty list.
	@NamedQuery(name = WorkerWorkType.QUERY_NAME_GET_ALL_BY_WORKER,
						query = "SELECT WT FROM WorkerWorkType WT "
								+ "WHERE WT.workerCode = :workerCode")
})
public class WorkerWorkType implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_WORKER = "WorkerWorkType.getAllByWorker";
	
	// These strings equal the Java property names, so renaming a property means updating its
	// constant.
	public static final String ID_WORKER_WORK_TYPE = "idWorkerWorkType";
	public static final String WORK_TYPE_CODE = "workTypeCode";
	public static final String WORKER_CODE = "workerCode";	
	
	private Long idWorkerWorkType;
	private String workTypeCode;
	private String workerCode;
	
	public WorkerWorkType() {
		
	}
	
	// The id stays null here; it is assigned from the sequence when persisted.
	public WorkerWorkType(String workerCode, String workTypeCode) {
		this.workerCode = workerCode;
		this.workTypeCode = workTypeCode;
	}
	
	// With allocationSize=1, each insert takes one sequence value instead of reserving a block.
	@Id
	@SequenceGenerator(name="WORKER_WORK_TYPE_IDWORKERWORKTYPE_GENERATOR", sequenceName="WORKER_WORK_TYPE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="WORKER_WORK_TYPE_IDWORKERWORKTYPE_GENERATOR")
	@Column(name="ID_WORKER_WORK_TYPE")
	public Long getIdWorkerWorkType() {
		return idWorkerWorkType;
	}
	public void setIdWorkerWorkType(Long idWorkerWorkType) {
		this.idWorkerWorkType = idWorkerWorkType;
	}
	@Column(name="WORK_TYPE_CODE")
	public String getWorkTypeCode() {
		return workTypeCode;
	}
	public void setWorkTypeCode(String workTypeCode) {
		this.workTypeCode = workTypeCode;
	}
	@Column(name="WORKER_CODE")
	public String getWorkerCode() {
		return workerCode;
	}
	public void setWorkerCode(String workerCode) {
		this.workerCode = workerCode;
	}	

	
	
}
