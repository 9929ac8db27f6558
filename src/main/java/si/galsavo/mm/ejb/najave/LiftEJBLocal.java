/*
 * Declares the local EJB contract for lift (Nndvigal) records. It covers single-record writes, a
 * filtered count with a matching paged list, and a checked insert-or-update. It also covers lift
 * lookups by location, planner type and minimum weight, and the users tied to a lift. Nine of its
 * eleven methods take a MarinaProxy first.
 */
package si.galsavo.mm.ejb.najave;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface LiftEJBLocal {
	
	void insertNndvigal(MarinaProxy marinaProxy, Nndvigal nndvigal);
	
	void updateNndvigal(MarinaProxy marinaProxy, Nndvigal nndvigal);
	
	void deleteNndvigal(MarinaProxy marinaProxy, String idNndvigal);
	
	/**
	 * The count and the list take the same filter object, so a pager can size and fill a page from
	 * one filter.
	 */
	Long getNndvigalFilterResultsCount(MarinaProxy marinaProxy, Nndvigal nndvigalFilterData);

	List<Nndvigal> getNndvigalFilterResultList(MarinaProxy marinaProxy, int startIndex, int offset, 
			Nndvigal nndvigalFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	/**
	 * Declares CheckException, so a caller must catch or pass on a failed check.
	 */
	void checkAndInsertOrUpdateNndvigal(MarinaProxy marinaProxy, Nndvigal nndvigal, boolean insert) throws CheckException;
	
	List<Nndvigal> getAllLiftsWithColorFilled();

	List<Nndvigal> getLiftsOnLocationForPlannerType(MarinaProxy marinaProxy, Long idNnprivezi, String plannerType);

	List<Nndvigal> getAvailableOnlineBookingLiftsForMinWeight(MarinaProxy marinaProxy, String plannerType, BigDecimal neededWeight);

	Nndvigal getFirstAvailableOnlineBookingLiftForMinWeight(MarinaProxy marinaProxy, String plannerType, BigDecimal neededWeight);
	
	List<Nuser> getLiftOperatorsForLift(String liftSifra);
}
