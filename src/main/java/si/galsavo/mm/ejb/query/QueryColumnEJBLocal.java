/*
 * Local EJB view of the QueryColumn service: plain and validated insert and update, filtered
 * counting and paged listing, and lookups of columns by query id.
 */
package si.galsavo.mm.ejb.query;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QueryColumnViewData;

@Local
public interface QueryColumnEJBLocal {
	
	public Long insertQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn);
	
	public void updateQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn);

	public Long getQueryColumnFilterResultsCount(MarinaProxy marinaProxy, QueryColumn queryColumnFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matching rows; null or empty sort
	 * states fall back to the default order.
	 */
	public List<QueryColumnViewData> getQueryColumnFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, QueryColumn queryColumnFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates);
	
	/**
	 * Throws CheckException on the first failed validation and then does not insert.
	 */
	public Long checkAndInsertQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn) throws CheckException;
	
	public void checkAndUpdateQueryColumn(MarinaProxy marinaProxy, QueryColumn queryColumn) throws CheckException;
	
	public List<QueryColumn> getActiveQueryColumnsByIdQueryOrdered(Long idQuery);
	
	/**
	 * Returns -1 when no active column of the query has that idType.
	 */
	public int getPositionIndexForQueryColumnOfIdType(Long idQuery, String idType);
	
	public List<QueryColumn> getAllQueryColumnsByIdQueryList(List<Long> idQueryList);
	
}
