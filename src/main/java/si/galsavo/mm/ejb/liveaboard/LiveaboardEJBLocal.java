/*
 * Local EJB contract for Liveaboard records, implemented by LiveaboardEJB. It covers insert,
 * update, soft deletion by id, by service or by sample, filtered counts and paged lists, a
 * validated insert-or-update, copying the active rows of one service to another, and lookups of
 * active rows by date range, service or sample.
 */
package si.galsavo.mm.ejb.liveaboard;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Liveaboard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface LiveaboardEJBLocal {

	Long insertLiveaboard(MarinaProxy marinaProxy, Liveaboard liveaboard);

	void updateLiveaboard(MarinaProxy marinaProxy, Liveaboard livebaord);

	void markLiveaboardAsDeleted(MarinaProxy marinaProxy, Long id);
	
	void markLiveaboardsAsDeletedForService(MarinaProxy marinaProxy, Long idStoritve);
	
	void markLiveaboardsAsDeletedForSample(MarinaProxy marinaProxy, Long idSample);

	Long getLiveaboardFilterResultsCount(MarinaProxy marinaProxy, Liveaboard liveaboardFilterData);

	/**
	 * In LiveaboardEJB, passing -1 for both startIndex and count skips paging and returns every
	 * match, and a null or empty sort map falls back to sorting by dateFrom.
	 */
	List<Liveaboard> getLiveaboardFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Liveaboard liveaboardFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	void checkAndInsertOrUpdateLiveaboard(MarinaProxy marinaProxy, Liveaboard liveaboard) throws CheckException;

	void copyLiveaboardsFromOneServiceToAnother(MarinaProxy marinaProxy, Long idStoritveFrom, Long idStoritveTo);

	List<Liveaboard> getAllActiveLiveaboardsInDateRange(LocalDate dateFrom, LocalDate dateTo);
	
	List<Liveaboard> getAllActiveLiveaboardsForService(Long idStoritve);

	List<Liveaboard> getAllActiveLiveaboardsForSample(Long idVps);

}
