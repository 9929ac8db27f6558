/*
 * Local EJB view of the berth maintenance service: saving with validation, soft deletion, filtered
 * and paged listing, and checks for active maintenance by berth and date range. Callers use it to
 * block or warn on actions that overlap maintenance periods.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.mm.entities.BerthMaintenance;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BerthMaintenanceEJBLocal {

	public Long insertBerthMaintenance(MarinaProxy marinaProxy, BerthMaintenance berthMaintenance);

	public void updateBerthMaintenance(MarinaProxy marinaProxy, BerthMaintenance berthMaintenance);

	public void markBerthMaintenanceAsDeleted(MarinaProxy marinaProxy, Long id);

	public Long getBerthMaintenanceFilterResultsCount(MarinaProxy marinaProxy, BerthMaintenance berthMaintenanceFilterData);

	/**
	 * Pass -1 for both startIndex and count to get all matches unpaged. A null or empty sort map
	 * uses the default order.
	 */
	public List<BerthMaintenance> getBerthMaintenanceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, BerthMaintenance berthMaintenanceFilterData,
																  LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws a UserInputRequiredException when reservations overlap the range and no "yes"
	 * decision has been recorded.
	 */
	void checkAndInsertOrUpdateBerthMaintenance(MarinaProxy marinaProxy, BerthMaintenance berthMaintenance, UserDecisions userDecisions) throws IrmException;

	public List<BerthMaintenance> getAllActiveBerthMaintenanceByDateRange(LocalDate dateFrom, LocalDate dateTo);
	
	public List<BerthMaintenance> getAllActiveBerthMaintenanceByBerthIdListAndDateRange(List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo);

	public String getBerthMaintenanceCommentByBerthIdAndDateRange(Long idPrivez, LocalDate dateFrom, LocalDate dateTo);

	public void checkBerthsOnMaintenanceInDateRange(MarinaProxy marinaProxy, List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) throws CheckException;

}
