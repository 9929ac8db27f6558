/*
 * Local business interface of the worker task template bean. It offers validated saving, plain
 * insert, update and delete by id, filtered counting and paged listing of view rows, lookup by
 * service template id, and filling a Delavci entity from a template.
 */
package si.galsavo.mm.ejb.worker;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.NndelavcTemplate;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WorkerTaskTemplateEJBLocal {

	Long insertNndelavcTemplate(MarinaProxy marinaProxy, NndelavcTemplate nndelavcTemplate);
	void updateNndelavcTemplate(MarinaProxy marinaProxy, NndelavcTemplate nndelavcTemplate);
	void deleteNndelavcTemplate(MarinaProxy marinaProxy, Long idDelavcTemplate);
	Long getNndelavcTemplateFilterResultsCount(MarinaProxy marinaProxy, VNndelavcTemplate nndelavcTemplateFilterData);
	List<VNndelavcTemplate> getNndelavcTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VNndelavcTemplate nndelavcTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates);
	/**
	 * Throws CheckException at the first missing required field, before any insert or update.
	 */
	void checkAndInsertOrUpdateNndelavcTemplate(MarinaProxy marinaProxy, NndelavcTemplate nndelavcTemplate) throws CheckException;
	List<NndelavcTemplate> getAllServiceWorkerTemplatesByIdServiceTemplate(Long idServiceTemplate);
	/**
	 * Fills only fields the Delavci entity leaves empty, and does nothing when either argument is
	 * null.
	 */
	void fillServiceWorkerValuesFromTemplate(Delavci serviceWorker, NndelavcTemplate serviceWorkerTemplate);
}
