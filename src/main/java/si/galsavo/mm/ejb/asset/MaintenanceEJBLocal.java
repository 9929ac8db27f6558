/*
 * Local business view for maintenance tasks, their periodic sets and periods, and the maintenance
 * type and status entities. Task, type and status each get an insert, an update and a
 * check-then-save method that can throw CheckException. Each also gets a count method and a
 * sortable list method that can be paged and takes a filter object, the same shape
 * ChecklistEJBLocal uses. The planning lookups and several of the task lookups take only an id and
 * no MarinaProxy.
 */
package si.galsavo.mm.ejb.asset;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MaintenanceStatus;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.MaintenanceType;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MaintenanceEJBLocal {

	void insertMaintenanceTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask);

	void updateMaintenanceTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask);

	void setDefaultMaintenanceTaskValues(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask);

	void markMaintenanceTaskAsDeleted(MarinaProxy marinaProxy, Long idMaintenanceTask);

	void markAllPeriodicMaintenanceTasksAsDeleted(MarinaProxy marinaProxy, Long idMaintenanceTask);

	void checkAndInsertOrUpdateMaintenanceTask(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) throws CheckException;

	void checkAndInsertPeriodicMaintenanceTasks(MarinaProxy marinaProxy, MaintenanceTask maintenanceTask) throws CheckException;

	/**
	 * The count and list methods use the view type VMaintenanceTask as both filter and result,
	 * while the save methods take the MaintenanceTask entity.
	 */
	Long getMaintenanceTaskFilterResultsCount(MarinaProxy marinaProxy, VMaintenanceTask maintenanceTaskFilterData);

	List<VMaintenanceTask> getMaintenanceTaskFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VMaintenanceTask maintenanceTaskFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	/**
	 * This method, the three planning lookups, getMaintenanceTaskForService and
	 * getMaintenanceTaskPeriodForMaintenanceTask all take a single id and no MarinaProxy.
	 */
	List<MaintenanceTask> getAllPeriodicMaintenanceTasksByIdMaintenanceTask(Long idMaintenanceTask);

	/**
	 * The planning time unit and the from and to work times are each fetched for a task id by a
	 * separate call.
	 */
	Najave.TimeUnit getMaintenancePlanningTimeUnit(Long idMaintenanceTask);

	LocalTime getMaintenancePlanningWorkTimeFrom(Long idMaintenanceTask);

	LocalTime getMaintenancePlanningWorkTimeTo(Long idMaintenanceTask);

	/**
	 * Takes a view row rather than an id, together with the caller's proxy, and returns RGB color
	 * data.
	 */
	ColorRGBData getColorDataForMaintenanceTask(MarinaProxy marinaProxy, VMaintenanceTask maintenanceTaskFilterData);

	Long getMaintenanceTaskIdForWorkOrder(MarinaProxy marinaProxy, Long idWorkOrder);

	MaintenanceTask getMaintenanceTaskForService(Long idService);

	/**
	 * Takes the task object itself rather than its id.
	 */
	boolean isMaintenanceTaskPeriodic(MaintenanceTask maintenanceTask);

	MaintenanceTaskPeriod getMaintenanceTaskPeriodForMaintenanceTask(Long idMaintenanceTask);

	/**
	 * Takes both a task id and a service id; getMaintenanceTaskForService is the lookup keyed by
	 * the service id alone.
	 */
	void updateMaintenanceTaskWithService(MarinaProxy marinaProxy, Long idMaintenanceTask, Long idService);

	void insertMaintenanceType(MarinaProxy marinaProxy, MaintenanceType maintenanceType);

	void updateMaintenanceType(MarinaProxy marinaProxy, MaintenanceType maintenanceType);

	void checkAndInsertOrUpdateMaintenanceType(MarinaProxy marinaProxy, MaintenanceType maintenanceType) throws CheckException;

	Long getMaintenanceTypeFilterResultsCount(MarinaProxy marinaProxy, MaintenanceType maintenanceTypeFilterData);

	List<MaintenanceType> getMaintenanceTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			MaintenanceType maintenanceTypeFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void insertMaintenanceStatus(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatus);

	void updateMaintenanceStatus(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatus);

	void checkAndInsertOrUpdateMaintenanceStatus(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatus) throws CheckException;

	Long getMaintenanceStatusFilterResultsCount(MarinaProxy marinaProxy, MaintenanceStatus maintenanceStatusFilterData);

	List<MaintenanceStatus> getMaintenanceStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			MaintenanceStatus maintenanceStatusFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Returns a date keyed by two ids, an asset id and one named idDn, and takes no MarinaProxy.
	 */
	LocalDate getMaintenanceDateFromDnAndAsset(Long idDn, Long idAsset);
	
}
