/*
 * Local view of the membership status bean, offering saves with or without validation, a filtered
 * count, and a paged, sorted listing of status records.
 */
package si.galsavo.mm.ejb.membership;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnmembstatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MembStatusEJBLocal {
	
	public String insertNnmembstatus(MarinaProxy marinaProxy, Nnmembstatus nnmembstatus);
	public void updateNnmembstatus(MarinaProxy marinaProxy, Nnmembstatus nnmembstatus);
	public void checkAndInsertOrUpdateNnmembstatus(MarinaProxy marinaProxy, Nnmembstatus nnmembstatus, boolean insert) throws CheckException;
	public Long getNnmembstatusFilterResultsCount(MarinaProxy marinaProxy, Nnmembstatus nnmembstatusFilterData);
	/**
	 * Passing -1 for both startIndex and count returns every match unpaged; propertiesSortStates
	 * is handed to the sort clause builder.
	 */
	public List<Nnmembstatus> getNnmembstatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnmembstatus nnmembstatusFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
}
