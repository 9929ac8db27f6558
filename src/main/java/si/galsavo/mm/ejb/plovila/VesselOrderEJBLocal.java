/*
 * Local EJB view of the vessel order service, declaring the write operations, the filtered, sorted
 * and paged reads of the order view, a count that matches the list filter, a validating save, and
 * a formatter that joins orders into one display string.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PlovilaOrder;
import si.galsavo.mm.entities.VPlovilaOrder;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselOrderEJBLocal {

	Long insertPlovilaOrder(MarinaProxy marinaProxy, PlovilaOrder plovilaOrder);

	void updatePlovilaOrder(MarinaProxy marinaProxy, PlovilaOrder plovilaOrder);

	void deletePlovilaOrder(MarinaProxy marinaProxy, Long id);

	/**
	 * The preferred argument is passed through as the preferred filter, while only active orders
	 * are ever returned.
	 */
	List<VPlovilaOrder> getActiveVesselOrdersForVessel(MarinaProxy marinaProxy, Long idPlovila, String preferred, LinkedHashMap<String, Boolean> propSortStates);

	VPlovilaOrder getFirstPreferredVesselOrderForVessel(MarinaProxy marinaProxy, Long idPlovila);

	List<VPlovilaOrder> getActiveVesselOrdersForVessels(MarinaProxy marinaProxy, List<Long> idPlovilaList);

	Long getPlovilaOrderResultsCount(MarinaProxy marinaProxy, VPlovilaOrder plovilaOrderFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row without paging.
	 */
	List<VPlovilaOrder> getPlovilaOrderFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPlovilaOrder plovilaOrderFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws CheckException when a required field is missing, and then neither inserts nor
	 * updates.
	 */
	void checkAndInsertOrUpdatePlovilaOrder(MarinaProxy marinaProxy, PlovilaOrder plovilaOrder) throws CheckException;

	String getVesselOrdersInString(List<VPlovilaOrder> vesselOrdersForVessel);

}
