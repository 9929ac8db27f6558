/*
 * Declares the local EJB contract for Nndelavc and Tipservis records: paged, sorted filter queries
 * each paired with a count, plain insert and update, check-then-save methods that can throw
 * CheckException, and single-record lookups. Most methods take a MarinaProxy as their first
 * argument.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Tipservis;
import si.galsavo.mm.entities.VNndelavc;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WorkerEJBLocal {
	
	public void insertNndelavc(MarinaProxy marinaProxy, Nndelavc nndelavcFilterData);
	
	public void setDefaultNndelavcValues(MarinaProxy marinaProxy, Nndelavc newNndelavc);

	public void updateNndelavc(MarinaProxy marinaProxy, Nndelavc nndelavcFilterData);

	Long getNndelavcFilterResultsCount(MarinaProxy marinaProxy, Nndelavc nndelavcFilterData);

	/**
	 * startPosition and limit select one page. A LinkedHashMap keeps the property-to-Boolean sort
	 * entries in insertion order.
	 */
	List<Nndelavc> getNndelavcFilterResultList(MarinaProxy marinaProxy, int startPosition, int limit,
			Nndelavc nndelavcFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * This count and list pair filters VNndelavc instead of Nndelavc.
	 */
	Long getWorkerFilterResultsCount(MarinaProxy marinaProxy, VNndelavc vNndelavcFilterData);

	List<VNndelavc> getWorkerFilterResultList(MarinaProxy marinaProxy, int startPosition, int limit,
			VNndelavc vNndelavcFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * The caller supplies the new-or-existing flag. A failed check surfaces as the checked
	 * CheckException.
	 */
	public void checkAndInsertOrUpdateNndelavc(MarinaProxy marinaProxy, Nndelavc nndelavcFilterData,
			boolean isNewNndelavc) throws CheckException;

	Nndelavc getWorkerById(Long id);
	
	Nndelavc getWorkerAssignedToUser(MarinaProxy marinaProxy);
	
	VNndelavc getWorkerViewAssignedToUser(MarinaProxy marinaProxy);

	/**
	 * Unlike most methods here, this lookup takes no MarinaProxy, only a worker code string.
	 */
	public List<Tipservis> getWorkTypesForWorker(String sifDelavec);

	void insertTipservis(MarinaProxy marinaProxy, Tipservis tipservisFilterData);

	public void updateTipservis(MarinaProxy marinaProxy, Tipservis tipservisFilterData);

	public void checkAndInsertOrUpdateTipservis(MarinaProxy marinaProxy, Tipservis tipservisFilterData,
			boolean isNewTipservis) throws CheckException;

	Long getTipservisFilterResultsCount(MarinaProxy marinaProxy, Tipservis tipservisFilterData);

	List<Tipservis> getTipservisFilterResultList(MarinaProxy marinaProxy, int startPosition, int limit,
			Tipservis tipservisFilterData, LinkedHashMap<String, Boolean> propSortStates);
}
