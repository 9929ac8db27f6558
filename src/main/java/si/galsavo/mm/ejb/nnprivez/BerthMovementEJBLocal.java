/*
 * Local EJB contract for berth movement. It covers reading movement data, checking capacity before
 * a vessel occupies berths, updating berth counts and part slots when a vessel arrives or leaves,
 * and reporting whether a vessel's contract berths are free.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Local
public interface BerthMovementEJBLocal {
	
	NnprivezPlovilaMovementData getNnprivezPlovilaMovementDataByIdprivez(Long idPrivez);

	List<NnprivezPlovilaMovementData> getTemporaryBerthDataByIdPlovila(Long idPlovila);

	void doCheckBerthsOccupancy(MarinaProxy marinaProxy, List<Nnprivez> berthsToCheck, Integer iCount) throws CheckException;

	void doCheckBerthOccupancy(MarinaProxy marinaProxy, Nnprivez berth, Integer iCount) throws CheckException;

	/**
	 * `recalculateOccupancy` is the switch that allows the occupied count to change at all.
	 * `zaseden1` and `zaseden2` choose which part slot the vessel takes.
	 */
	void updateBerthOnVesselMove(Nnprivez berth, Long idPlovila, LocalDate prostDo, LocalDate zasedenDo, Integer iCount, boolean recalculateOccupancy, boolean zaseden1, boolean zaseden2);

	void clearCurrentBerthsForVessel(MarinaProxy marinaProxy, Long idPlovila, List<Nnprivez> berthsToClear, Nnprivez berthToSkip, boolean recalculateOccupancy);

	void occupyBerthsForVessel(MarinaProxy marinaProxy, Long idPlovila, List<NnprivezPlovilaMovementData> selectedBerths, List<Nnprivez> berthsToOccupy, Nnprivez berthToSkip, boolean recalculateOccupancy);

	boolean isBerthFree(Long idPrivez);

	boolean isVesselContractBerthFree(Long idPlovila);

	String getVesselContractBerthOccupiedList(Long idPlovila);
	
}
