/*
 * JPA entity for table WORKER_TASK_PERIOD_DETAIL, where each row links one worker task id to one
 * WorkerTaskPeriod id. Its named queries answer three questions about a task: how many detail rows
 * reference it, and, for the period that task belongs to, which detail rows and which Delavci rows
 * share that period. Keys come from their own sequence, and the mapping is read through the
 * getters.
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
@Table(name = "WORKER_TASK_PERIOD_DETAIL")
@NamedQueries({
		// This query counts rows by task id alone, so a result above one means the task is linked
		// to more than one period.
		@NamedQuery(name = WorkerTaskPeriodDetail.QUERY_NAME_COUNT_ALL_BY_ID_WORKER_TASK, 
				query = "SELECT COUNT(PD) FROM WorkerTaskPeriodDetail PD "
						+ "WHERE PD.idWorkerTask = :idWorkerTask"),
		
		@NamedQuery(name = WorkerTaskPeriodDetail.QUERY_NAME_GET_ALL_DETAILS_BY_ID_WORKER_TASK, 
				query = "SELECT PD FROM Delavci D, WorkerTaskPeriodDetail PD "
						+ "WHERE D.idDelavci = PD.idWorkerTask "
						+ "AND PD.idWorkerTaskPeriod = (SELECT PD2.idWorkerTaskPeriod "
														+ "FROM WorkerTaskPeriodDetail PD2 "
														+ "WHERE PD2.idWorkerTask = :idWorkerTask)"),
		
		
		@NamedQuery(name = WorkerTaskPeriodDetail.QUERY_NAME_GET_ALL_TASKS_IN_PERIOD_BY_ID_WORKER_TASK, 
				query = "SELECT D FROM Delavci D, WorkerTaskPeriodDetail PD "
						+ "WHERE D.idDelavci = PD.idWorkerTask "
						+ "AND PD.idWorkerTaskPeriod = (SELECT PD2.idWorkerTaskPeriod "
														+ "FROM WorkerTaskPeriodDetail PD2 "
														+ "WHERE PD2.idWorkerTask = :idWorkerTask)")
		
		})
public class WorkerTaskPeriodDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_WORKER_TASK = "WorkerTaskPeriodDetail.countAllByIdWorkerTask";
	public static final String QUERY_NAME_GET_ALL_DETAILS_BY_ID_WORKER_TASK = "WorkerTaskPeriodDetail.getAllByDetailsByIdWorkerTask";
	public static final String QUERY_NAME_GET_ALL_TASKS_IN_PERIOD_BY_ID_WORKER_TASK = "WorkerTaskPeriodDetail.getAllTasksInPeriodByIdWorkerTask";
	
	public static final String ID_WORKER_TASK_PERIOD_DETAIL = "idWorkerTaskPeriodDetail";
	public static final String ID_MAINTENANCE_TASK = "idMaintenanceTask";
	public static final String ID_MAINTENANCE_TASK_PERIOD = "idMaintenanceTaskPeriod";
	
	private Long idWorkerTaskPeriodDetail;
	private Long idWorkerTask;
	private Long idWorkerTaskPeriod;

	public WorkerTaskPeriodDetail() {}
	
	// The arguments are ordered period first, then task, which is the reverse of the field
	// declarations, so the order matters for callers.
	public WorkerTaskPeriodDetail(Long idWorkerTaskPeriod, Long idWorkerTask) {
		this.idWorkerTaskPeriod = idWorkerTaskPeriod;
		this.idWorkerTask = idWorkerTask;
	}
	
	// Each new detail row takes one value from WORKER_TASK_PERIOD_DETAIL_SEQ when it is persisted.
	@Id
	@SequenceGenerator(name = "WORKER_TASK_PERIOD_DETAIL_IDWORKERTASKPERIODDETAIL_GENERATOR", sequenceName = "WORKER_TASK_PERIOD_DETAIL_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WORKER_TASK_PERIOD_DETAIL_IDWORKERTASKPERIODDETAIL_GENERATOR")
	@Column(name = "ID_WORKER_TASK_PERIOD_DETAIL")
	public Long getIdWorkerTaskPeriodDetail() {
		return idWorkerTaskPeriodDetail;
	}
	public void setIdWorkerTaskPeriodDetail(Long idWorkerTaskPeriodDetail) {
		this.idWorkerTaskPeriodDetail = idWorkerTaskPeriodDetail;
	}
	
	@Column(name = "ID_WORKER_TASK")
	public Long getIdWorkerTask() {
		return idWorkerTask;
	}
	public void setIdWorkerTask(Long idWorkerTask) {
		this.idWorkerTask = idWorkerTask;
	}
	
	@Column(name = "ID_WORKER_TASK_PERIOD")
	public Long getIdWorkerTaskPeriod() {
		return idWorkerTaskPeriod;
	}
	public void setIdWorkerTaskPeriod(Long idWorkerTaskPeriod) {
		this.idWorkerTaskPeriod = idWorkerTaskPeriod;
	}
}
