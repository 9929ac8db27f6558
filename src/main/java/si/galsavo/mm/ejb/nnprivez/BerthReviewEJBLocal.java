/*
 * Local EJB contract for reading and writing PreglediPrivez records: a filtered count and paged
 * list over VPreglediPrivez, saves that may throw CheckException, and lookups by category or date
 * range, most calls taking a MarinaProxy.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BerthReviewEJBLocal {

	Long getPreglediPrivezFilterResultsCount(MarinaProxy marinaProxy, VPreglediPrivez preglediPrivezFilterData);

	/**
	 * startIndex and count pick the page, and the LinkedHashMap keeps the insertion order of its
	 * property keys, each mapped to a Boolean sort state.
	 */
	List<VPreglediPrivez> getPreglediPrivezFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPreglediPrivez preglediPrivezFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates);

	/**
	 * Callers must handle CheckException here.
	 */
	void checkAndInsertOrUpdateBerthReview(MarinaProxy marinaProxy, PreglediPrivez preglediPrivez) throws CheckException;

	void setDefaultPreglediPrivezValues(PreglediPrivez preglediPrivez);
	
	void insertReview(MarinaProxy marinaProxy, Long idPrivez, String nstanjePrivez, String komentar);
	
	List<PreglediPrivez> getAllActivePreglediPrivezForDockwalk(MarinaProxy marinaProxy, String kategorija);

	List<PreglediPrivez> getAllPreglediPrivezByDateRange(Date dateFrom, Date dateTo);
	
	void insertCheckOkReviewOnBerthAndBoats(MarinaProxy marinaProxy, Long idPrivez) throws CheckException;

}
