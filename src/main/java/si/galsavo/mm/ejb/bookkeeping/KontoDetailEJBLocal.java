/*
 * Local business interface through which callers reach the SifkontDetail validation, write,
 * soft-delete and search operations.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface KontoDetailEJBLocal {

	void insertSifkontDetail(MarinaProxy marinaProxy, SifkontDetail sifkontDetail);
	
	void updateSifkontDetail(MarinaProxy marinaProxy, SifkontDetail sifkontDetail);
	
	void markSifkontDetailAsDeleted(MarinaProxy marinaProxy, Long idSifkontDetail);

	void checkAndInsertOrUpdateSifkontDetail(MarinaProxy marinaProxy, SifkontDetail sifkontDetail) throws CheckException;
	
	Long getSifkontDetailFilterResultsCount(MarinaProxy marinaProxy, SifkontDetail sifkontDetailFilterData);

	/**
	 * Passing -1 for both startPosition and maxResult disables paging, and a null or empty
	 * propSortStates falls back to sorting by description.
	 */
	List<SifkontDetail> getSifkontDetailFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			SifkontDetail sifkontDetailFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Returns null when no active row matches.
	 */
	SifkontDetail getActiveSifkontDetailByIdSifkontAndNnlocationId(Long idSifkont, Long nnlocationId);
}
