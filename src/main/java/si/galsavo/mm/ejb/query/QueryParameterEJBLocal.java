/*
 * Local business view of the query-parameter bean: plain and validated insert and update, a
 * filtered count and a sorted page of view rows for the same filter, and lookups by query id.
 */
package si.galsavo.mm.ejb.query;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QueryParameterViewData;

@Local
public interface QueryParameterEJBLocal {

	Long insertQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter);

	void updateQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter);

	Long getQueryParameterFilterResultsCount(MarinaProxy marinaProxy, QueryParameter queryParameterFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every match instead of one page.
	 */
	List<QueryParameterViewData> getQueryParameterFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, QueryParameter queryParameterFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Throws CheckException before anything is stored if the name is blank or has spaces, or the
	 * type is blank.
	 */
	Long checkAndInsertQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter) throws CheckException;

	void checkAndUpdateQueryParameter(MarinaProxy marinaProxy, QueryParameter queryParameter) throws CheckException;
	
	/**
	 * The bean treats a null idQuery as 0 and returns 0 instead of null.
	 */
	Long countActiveQueryParameteryByIdQuery(Long idQuery);
	
	List<QueryParameter> getActiveQueryParametersByIdQuery(Long idQuery);
	
	List<QueryParameter> getAllQueryParametersByIdQueryList(List<Long> idQueryList);
	
	boolean doQueryParametersHaveSameName(List<QueryParameter> queryParameters);

}
