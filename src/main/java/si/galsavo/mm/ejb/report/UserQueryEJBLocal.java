/*
 * Local contract for SqlScripts: a checked insert-or-update that can throw CheckException, and a
 * paged, filtered search.
 */
package si.galsavo.mm.ejb.report;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface UserQueryEJBLocal {

	void checkAndInsertOrUpdateSqlScripts(MarinaProxy marinaProxy, SqlScripts sqlScripts,
			boolean insertOperation) throws CheckException;

	Long getSqlScriptsFilterResultsCount(MarinaProxy marinaProxy, SqlScripts sqlScriptsFilterData);

	/**
	 * Takes the same filter entity as the count, plus a start index, page size and a LinkedHashMap
	 * of property sort states kept in insertion order.
	 */
	List<SqlScripts> getSqlScriptsFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			SqlScripts sqlScriptsFilterData, LinkedHashMap<String, Boolean> propSortStates);

}
