/*
 * Local EJB contract for vessel motors. It pairs a filtered count with a paged, sorted list,
 * offers insert, update and delete, and has a checked insert-or-update that throws CheckException
 * when validation fails.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PlovilaMotor;
import si.galsavo.mm.entities.VPlovilaMotor;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselMotorEJBLocal {
	
	/**
	 * Returns the id the motor has after it is persisted.
	 */
	Long insertPlovilaMotor(MarinaProxy marinaProxy, PlovilaMotor plovilaMotor);

	void updatePlovilaMotor(MarinaProxy marinaProxy, PlovilaMotor plovilaMotor);

	void deletePlovilaMotor(MarinaProxy marinaProxy, Long id);
	
	Long getPlovilaMotorFilterResultsCount(MarinaProxy marinaProxy, VPlovilaMotor plovilaMotorFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every match without paging.
	 */
	List<VPlovilaMotor> getPlovilaMotorFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPlovilaMotor plovilaMotorFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	String getPlovilaMotorSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates);

	void checkAndInsertOrUpdatePlovilaMotor(MarinaProxy marinaProxy, PlovilaMotor plovilaMotor) throws CheckException;
	
	/**
	 * Copies the motor's fields into the vessel slot that its oldCode names.
	 */
	void setPlovilaMotorValuesFromMotor(Plovila plovila, PlovilaMotor plovilaMotor);
}
