/*
 * Maps MAINTENANCE_TASK_PERIOD_DETAIL, a link row holding one maintenance task id and one period
 * id, so a task can sit in several periods and a period can hold several tasks. Its named queries
 * count a task's links and find every task that shares at least one period with a given task.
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
@Table(name="MAINTENANCE_TASK_PERIOD_DETAIL")
@NamedQueries({ 
	// Yields zero when the task has no link rows; JPQL COUNT returns a Long.
	@NamedQuery(name=MaintenanceTaskPeriodDetail.QUERY_NAME_COUNT_ALL_BY_ID_MAINTENANCE_TASK, 
			query="SELECT COUNT(PD) FROM MaintenanceTaskPeriodDetail PD WHERE PD.idMaintenanceTask = :idMaintenanceTask"),
	@NamedQuery(name=MaintenanceTaskPeriodDetail.QUERY_NAME_GET_ALL_TASKS_IN_PERIOD_BY_ID_MAINTENANCE_TASK,
			query="SELECT T FROM MaintenanceTask T, MaintenanceTaskPeriodDetail PD"
					+ " WHERE T.idMaintenanceTask = PD.idMaintenanceTask AND"
					+ " PD.idMaintenanceTaskPeriod IN "
					+ "(SELECT PD2.idMaintenanceTaskPeriod FROM MaintenanceTaskPeriodDetail PD2"
					+ " WHERE PD2.idMaintenanceTask = :idMaintenanceTask)")
})
public class MaintenanceTaskPeriodDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_MAINTENANCE_TASK = "MaintenanceTaskPeriodDetail.countAllByIdMaintenanceTask";
	// The query is looked up by this exact string, so the annotation and callers must both go
	// through the constant.
	public static final String QUERY_NAME_GET_ALL_TASKS_IN_PERIOD_BY_ID_MAINTENANCE_TASK = "MaintenanceTaskPeriodDetail.getAllTasksInPeriodByIdMaintenanecTask";
	
	public static final String ID_MAIN_TASK_PERIOD_DETAIL = "idMainTaskPeriodDetail";
	public static final String ID_MAINTENANCE_TASK = "idMaintenanceTask";
	public static final String ID_MAINTENANCE_TASK_PERIOD = "idMaintenanceTaskPeriod";
	
	private Long idMainTaskPeriodDetail;
	private Long idMaintenanceTask;
	private Long idMaintenanceTaskPeriod;
	
	// JPA needs a no-argument constructor to instantiate the entity when loading rows.
	public MaintenanceTaskPeriodDetail() {
	}
	
	// Takes the period id first and the task id second; both are Long, so swapped arguments still
	// compile. The row's own id stays null until the sequence fills it at persist.
	public MaintenanceTaskPeriodDetail(Long idMaintenanceTaskPeriod, Long idMaintenanceTask) {
		this.idMaintenanceTaskPeriod = idMaintenanceTaskPeriod;
		this.idMaintenanceTask = idMaintenanceTask;
	}
	
	@Id
	@SequenceGenerator(name="MAINTENANCE_TASK_PERIOD_DETAIL_IDMAINTASKPERIODDETAIL_GENERATOR", sequenceName="MAIN_TASK_PERIOD_DETAIL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="MAINTENANCE_TASK_PERIOD_DETAIL_IDMAINTASKPERIODDETAIL_GENERATOR")
	@Column(name="ID_MAIN_TASK_PERIOD_DETAIL")
	public Long getIdMainTaskPeriodDetail() {
		return idMainTaskPeriodDetail;
	}

	public void setIdMainTaskPeriodDetail(Long idMainTaskPeriodDetail) {
		this.idMainTaskPeriodDetail = idMainTaskPeriodDetail;
	}

	@Column(name="ID_MAINTENANCE_TASK")
	public Long getIdMaintenanceTask() {
		return idMaintenanceTask;
	}

	public void setIdMaintenanceTask(Long idMaintenanceTask) {
		this.idMaintenanceTask = idMaintenanceTask;
	}

	@Column(name="ID_MAINTENANCE_TASK_PERIOD")
	public Long getIdMaintenanceTaskPeriod() {
		return idMaintenanceTaskPeriod;
	}

	public void setIdMaintenanceTaskPeriod(Long idMaintenanceTaskPeriod) {
		this.idMaintenanceTaskPeriod = idMaintenanceTaskPeriod;
	}

}
