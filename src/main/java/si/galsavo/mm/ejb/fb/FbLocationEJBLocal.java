/*
 * Local business view of the location and table bean. It exposes validated save entry points,
 * default filling, filtered counts and pages over the views, and id-based entity loading.
 */
package si.galsavo.mm.ejb.fb;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbTable;
import si.galsavo.mm.entities.VFbLocation;
import si.galsavo.mm.entities.VFbTable;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface FbLocationEJBLocal {

	void insertFbLocation(MarinaProxy marinaProxy, FbLocation fbLocation);
	
	void setDefaultFbLocationValues(MarinaProxy marinaProxy, FbLocation fbLocation);

	void updateFbLocation(MarinaProxy marinaProxy, FbLocation fbLocation);
	
	/**
	 * Throws CheckException when a required field is blank, and nothing is saved in that case.
	 */
	void checkAndInsertOrUpdateFbLocation(MarinaProxy marinaProxy, FbLocation fbLocation) throws CheckException;

	Long getFbLocationFilterResultsCount(MarinaProxy marinaProxy, VFbLocation fbLocationFilterData);

	/**
	 * The start index and count select the page. The sort map keeps insertion order, and a null or
	 * empty map means sorting by description.
	 */
	List<VFbLocation> getFbLocationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbLocation fbLocationFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * A null or empty list returns an empty result without querying.
	 */
	List<FbLocation> getFbLocationsByIdList(List<Long> idList);
	
	List<FbLocation> getFbLocationsByProxyFilter(MarinaProxy marinaProxy);
	
	List<FbLocation> getFbLocationsByFilterData(MarinaProxy marinaProxy, VFbLocation fbLocationFilterData);
	
	String getWarehouseIdFromCurrentFbLocation(MarinaProxy marinaProxy);
	
	void insertFbTable(MarinaProxy marinaProxy, FbTable fbTable);
	
	void setDefaultFbTableValues(MarinaProxy marinaProxy, FbTable fbTable);

	void updateFbTable(MarinaProxy marinaProxy, FbTable fbTable);

	void checkAndInsertOrUpdateFbTable(MarinaProxy marinaProxy, FbTable fbTable) throws CheckException;

	Long getFbTableFilterResultsCount(MarinaProxy marinaProxy, VFbTable fbTableFilterData);

	/**
	 * Passing -1 for both start index and count returns every matching table.
	 */
	List<VFbTable> getFbTableFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbTable fbTableFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
}
