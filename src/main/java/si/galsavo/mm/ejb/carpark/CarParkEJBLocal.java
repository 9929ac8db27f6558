/*
 * Local EJB contract for car-park records: default filling, insert, update, delete by status,
 * validated save with a linked service, filtered count and paged list over the view, and
 * completion of the records tied to a service.
 */
package si.galsavo.mm.ejb.carpark;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.CarparkCalc;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CarParkEJBLocal {

	Long insertCarparkCalc(MarinaProxy marinaProxy, CarparkCalc carParkCalc);

	void setDefaultCarParkCalcValues(MarinaProxy marinaProxy, CarparkCalc carParkCalc);

	void updateCarparkCalc(MarinaProxy marinaProxy, CarparkCalc carParkCalc);

	void markCarparkCalcAsDeleted(MarinaProxy marinaProxy, Long id);

	void checkAndInsertOrUpdateCarparkCalc(MarinaProxy marinaProxy, CarparkCalc carParkCalc) throws CheckException;

	Long getCarParkFilterResultsCount(MarinaProxy marinaProxy, VCarparkCalc carParkFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every match; any other pair pages the
	 * results.
	 */
	List<VCarparkCalc> getCarParkFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VCarparkCalc carParkFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void completeCarparksFromService(MarinaProxy marinaProxy, MStoritve service);
	
}
