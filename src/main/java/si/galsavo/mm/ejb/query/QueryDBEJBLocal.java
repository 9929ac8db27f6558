/*
 * Declares the local EJB view for stored QueryDB records. It covers saving them, validating their
 * text, columns and parameters, running native SQL into several result shapes, and packing
 * selected queries into a QueryTransferData or byte array and reading such data back from a File.
 * Check members report failure with CheckException, and the byte and file transfer members report
 * failure with IrmException. Many read members are generic, so the result type T is inferred from
 * the caller's assignment target.
 */
package si.galsavo.mm.ejb.query;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.enums.NndatatypeType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.QueryTransferData;

@Local
public interface QueryDBEJBLocal {

	Long insertQueryDB(MarinaProxy marinaProxy, QueryDB queryDB);

	void updateQueryDB(MarinaProxy marinaProxy, QueryDB entity);

	Long getQueryFilterResultsCount(MarinaProxy marinaProxy, QueryDB filterQueryDB);

	List<QueryDB> getQueryFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, QueryDB filterQueryDB, LinkedHashMap<String, Boolean> sortingField);

	void checkAndInsertOrUpdateQueryDB(MarinaProxy marinaProxy, QueryDB queryDB) throws CheckException;

	/**
	 * Takes only the query text, with no MarinaProxy and no entity.
	 */
	String formatQuery(String query);

	/**
	 * Returns void and declares no checked exception, so a failing statement can surface only as
	 * an unchecked exception.
	 */
	void executeDataManipulationQuery(QueryDB queryDB);

	String getValueFromSpecialQuery(MarinaProxy marinaProxy, String specialQueryName);
	
	/**
	 * Both this name check and the dependency check below signal failure by throwing
	 * CheckException.
	 */
	void checkQueryExistanceWithSameName(MarinaProxy marinaProxy, String query, Long queryId) throws CheckException;
	
	void checkQueryDependenciesByName(MarinaProxy marinaProxy, String queryName) throws CheckException;
	
	void checkSelectQuery(MarinaProxy marinaProxy, String query) throws CheckException;
	
	void checkQueryColumnsType(MarinaProxy marinaProxy, QueryDB queryDB, NndatatypeType column1Type) throws CheckException;
	
	/**
	 * Each count check comes as a pair: one form takes a stored query id, and the other takes a
	 * QueryDB the caller already holds.
	 */
	void checkQueryForNColumns(MarinaProxy marinaProxy, Long queryId, int nColumns) throws CheckException;
	
	void checkQueryForNColumns(MarinaProxy marinaProxy, QueryDB queryDB, int nColumns) throws CheckException;
	
	void checkQueryForNParameters(MarinaProxy marinaProxy, Long queryId, int nParameters) throws CheckException;
	
	void checkQueryForNParameters(MarinaProxy marinaProxy, QueryDB queryDB, int nParameters) throws CheckException;
	
	/**
	 * Takes the same inputs as checkQueryForNParameters.
	 */
	void checkQueryForMaxNParameters(MarinaProxy marinaProxy, Long queryId, int nParameters) throws CheckException;
	
	void checkQueryForMaxNParameters(MarinaProxy marinaProxy, QueryDB queryDB, int nParameters) throws CheckException;

	/**
	 * Returns a single QueryDB without a MarinaProxy, whereas the plural lookup below takes one
	 * and may throw CheckException.
	 */
	QueryDB getActiveQueryByName(String queryName);
	
	List<QueryDB> getActiveQueriesByNames(MarinaProxy marinaProxy, List<String> queryNames) throws CheckException;

	/**
	 * Accepts ids directly, in the same List<Long> shape that the transfer members use for
	 * selectedIdQueryList.
	 */
	List<QueryDB> getAllQueriesByIdQueryList(List<Long> idQueryList);

	<T> T getFirstResultFromNativeQuery(String nativeQuery);

	<T, TP> T getFirstResultFromNativeQueryWithSingleParameter(String nativeQuery, QueryParameter queryParameter, TP parameterValue);

	<T> List<T> getResultListFromNativeQuery(String nativeQuery);

	<T, TP> List<T> getResultListFromNativeQueryWithSingleParameter(String nativeQuery, QueryParameter queryParameter, TP parameterValue);

	<T> List<NameValueData> getNameValueDataListFromNativeQuery(String nativeQuery);

	/**
	 * The caller supplies fileName, and a File is returned for the query result.
	 */
	File getFileFromNativeQuery(String nativeQuery, String fileName);

	<T> File getFileFromNativeQueryWithSingleParameter(String nativeQuery, QueryParameter queryParameter, T parameterValue, String fileName);

	/**
	 * The non-generic counterpart of the parameterised blob member that follows, for queries with
	 * no bound value.
	 */
	byte[] getBlobBytesFromNativeQuery(String nativeQuery);

	<T> byte[] getBlobBytesFromNativeQueryWithSingleParameter(String nativeQuery, QueryParameter queryParameter, T parameterValue);

	<T, TP> T getQueryFirstResult(QueryDB queryDB, TP parameterValue);

	<T, TP> List<T> getTopLevelQueryResultList(QueryDB queryDB, TP parameterValue);

	<T, TP> List<T> getTopLevelQueryResultListWithMultipleValues(QueryDB queryDB, TP parameterValues);

	/**
	 * The byte form and the QueryTransferData form below are both built from the same List<Long>
	 * of query ids.
	 */
	byte[] getQueryTransferByteDataFromIdQueryList(MarinaProxy marinaProxy, List<Long> selectedIdQueryList) throws IrmException;

	void writeQueryTransferDataInFileToDatabase(MarinaProxy marinaProxy, File fileToRead) throws IrmException;

	QueryTransferData readQueryTransferData(List<Long> selectedIdQueryList);

	/**
	 * Unlike the byte and file transfer members, declares no checked exception; its result maps
	 * Long keys to Long values.
	 */
	Map<Long, Long> writeQueryTransferData(MarinaProxy marinaProxy, QueryTransferData queryTransferData);

}
