/*
 * Local business view of the Nnsituation bean, used to save records with or without validation,
 * run filtered count and list queries, and test id membership in a list.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SituationEJBLocal {
	
	Long insertNnsituation(MarinaProxy marinaProxy, Nnsituation nnSituation);
	
	void updateNnsituation(MarinaProxy marinaProxy, Nnsituation nnSituation);

	Long getNnsituationFilterResultsCount(MarinaProxy marinaProxy, Nnsituation situationFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matching rows without paging.
	 */
	List<Nnsituation> getNnsituationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nnsituation situationFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateNnsituation(MarinaProxy marinaProxy, Nnsituation nnsituation) throws CheckException;
	
	boolean doesSituationExistsInSituationsListById(List<Nnsituation> situationList, Long situationId);
}
