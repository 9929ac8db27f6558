/*
 * Local EJB contract for berth notes. It covers validated insert or update, plain insert and
 * update, filtered counting and paging over the notes view, and rendering a berth's valid,
 * unhidden notes as text.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.Local;

import si.galsavo.mm.entities.Privezibelezke;
import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BerthNoteEJBLocal {

	Long insertPriveziBelezke(MarinaProxy marinaProxy, Privezibelezke privezibelezke);

	void updatePriveziBelezke(MarinaProxy marinaProxy, Privezibelezke privezibelezke);

	void checkAndInsertOrUpdatePriveziBelezke(MarinaProxy marinaProxy, Privezibelezke privezibelezke) throws CheckException;

	Long getPriveziBelezkeFilterResultsCount(MarinaProxy marinaProxy, VPrivezibelezke privezibelezkeFilterData);

	/**
	 * Passing -1 as both `startIndex` and `count` returns all matching rows unpaged.
	 */
	List<VPrivezibelezke> getPriveziBelezkeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPrivezibelezke privezibelezkeFilterData, LinkedHashMap<String, Boolean> proprtySortStates);

	String getAllValidAndUnhiddenNotesInString(Long idPrivez, Locale locale);

}
