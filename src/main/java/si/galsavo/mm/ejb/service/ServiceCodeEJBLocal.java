/*
 * Local contract for service codes (MNnstomar) and service filters (Nnstofilter). It covers
 * insert, update and validating save, defaults and computed values, and paged or full listing over
 * both the entity and the VMNnstomar view. It also declares lookups by internal description or id
 * list, several active-code lists for specific uses, and reads of the locations, boat types and
 * work types linked to a code.
 */
package si.galsavo.mm.ejb.service;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.Tipservis;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ServiceCodeEJBLocal {

	void insertServiceCode(MarinaProxy marinaProxy, MNnstomar serviceCode);
	void setDefaultServiceCodeValues(MarinaProxy marinaProxy, MNnstomar serviceCode);
	void updateServiceCode(MarinaProxy marinaProxy, MNnstomar serviceCode);
	/**
	 * isSave is passed along with the code; this and the filter variant below are the only methods
	 * here declared to throw CheckException.
	 */
	void checkAndInsertOrUpdateServiceCode(MarinaProxy marinaProxy, MNnstomar serviceCode, boolean isSave) 
			throws CheckException;

	void setCalculatedValuesToMNnstomar(MarinaProxy marinaProxy, MNnstomar serviceCode);

	/**
	 * Two paging pairs exist: this one filters the VMNnstomar view, the next filters MNnstomar
	 * itself. Each pair has a count method plus a list method bounded by startRow and endRow, with
	 * a LinkedHashMap sort order.
	 */
	Long getServiceCodeFilterResultsCount(MarinaProxy marinaProxy, VMNnstomar filterVMNstomar);
	List<VMNnstomar> getServiceCodeFilterResultList(MarinaProxy marinaProxy, int startRow, int endRow, VMNnstomar filterVMNstomar,
			LinkedHashMap<String, Boolean> sortOrder);
	/**
	 * Unpaged counterpart of getMNnstomarResultList, with the same filter entity but no row bounds
	 * or sort order.
	 */
	List<MNnstomar> getAllMNnstomarResultList(MarinaProxy marinaProxy, MNnstomar filterMNnstomar);
	Long getMNnstomarFilterResultsCount(MarinaProxy marinaProxy, MNnstomar filterMNnstomar);
	List<MNnstomar> getMNnstomarResultList(MarinaProxy marinaProxy, int startRow, int endRow, MNnstomar filterMNnstomar,
			LinkedHashMap<String, Boolean> sortOrder);

	/**
	 * Retrieves a service code by its internal description.
	 *
	 * @param internalDescription the internal description of the service code
	 * @return the service code corresponding to the internal description
	 */
	MNnstomar getServiceCodeByInternalDescription(String internalDescription);

	/**
	 * Ids are Strings here, unlike the Long ids used for locations and filters.
	 */
	List<MNnstomar> getAllServiceCodesByIdList(List<String> idList);
	List<MNnstomar> getAllActiveServiceCodes();
	List<MNnstomar> getAllActiveServiceCodesForDeposit();
	List<MNnstomar> getAllActiveServiceCodesForWebApp();
	/**
	 * Count for the price-update list below.
	 */
	Long countAciveServiceCodesForPriceUpdate();
	List<MNnstomar> getAllActiveServiceCodesForPriceUpdate();

	List<MNnstomar> getAllActiveServiceCodesForCranePlannerColor();

	/**
	 * Keyed by the code passed as oldServiceCode, so the linked rows are read by that value.
	 */
	List<Long> getServiceLocationIdsForService(String oldServiceCode);
	List<String> getServiceBoatTypeCodesForService(String oldServiceCode);

	List<Tipservis> getWorkTypesForService(String code);
	/**
	 * One count goes from the service-code side and the other from the work-type side, each keyed
	 * by a code String.
	 */
	Long countServiceWorkTypesByServiceCode(String oldCode);
	Long countServiceWorkTypesByWorkTypeCode(String oldWorkTypeCode);

	/**
	 * Filter lookup by service group; the writes below mirror the service-code pattern of insert,
	 * update and a validating check.
	 */
	List<Nnstofilter> getAllServiceFiltersForServicesInGroup(String selectedServiceGroup);
	void insertServiceFilter(MarinaProxy marinaProxy, Nnstofilter serviceFilter);
	void updateServiceFilter(MarinaProxy marinaProxy, Nnstofilter serviceFilter);
	void checkAndInsertOrUpdateServiceFilter(MarinaProxy marinaProxy, Nnstofilter serviceFilter)
			throws CheckException;

	/**
	 * Paging pair for Nnstofilter, built the same way as the service-code pairs above.
	 */
	Long getServiceFilterFilterResultsCount(MarinaProxy marinaProxy, Nnstofilter filterNnstofilter);
	List<Nnstofilter> getServiceFilterFilterResultList(MarinaProxy marinaProxy, int startRow, int endRow, Nnstofilter filterNnstofilter,
			LinkedHashMap<String, Boolean> sortOrder);
}
