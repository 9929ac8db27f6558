/*
 * Declares the local EJB contract for crane plan status codes. It covers plain insert and update,
 * a checked insert-or-update that throws CheckException, and a filtered count with a matching
 * paged, sorted list.
 */
package si.galsavo.mm.ejb.najave;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NnajaveStatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface NajaveStatusEJBLocal {
	
	void insertNnajaveStatus(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatus);

	void updateNnajaveStatus(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatus);
	
	/**
	 * The insert flag chooses the write path; the check throws before either one runs.
	 */
	void checkAndInsertOrUpdateNnajaveStatus(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatus, boolean insert) throws CheckException;
	
	Long getNnajaveStatusFilterResultsCount(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatusFilterData);

	List<NnajaveStatus> getNnajaveStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int offset, 
			NnajaveStatus nnajaveStatusFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
}
