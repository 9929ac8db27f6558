/*
 * Local business view of the audit bean, through which callers write Act records and page through
 * VAct results. In the implementation, writeActionInTransaction and writeLoginEvent commit in a
 * separate transaction, while the other writers join the caller's transaction.
 */
package si.galsavo.mm.ejb;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.ActColumns;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ActEJBLocal {
	
	<T> void writeTableInsert(MarinaProxy marinaProxy, T entityObj);

	<T> void writeTableEdit(MarinaProxy marinaProxy, T entityObj);

	<T> void writeTableChange(ActSfact sfact, ActSfapp sfapp, String usr, T entityObj);

	<T> void writeAction(ActSfact sfact, ActSfapp sfapp, String usr, String id, Class<T> entityCls, String actionCnt);
	
	/**
	 * These overloads differ only in the id type, and the Long form converts the id to text before
	 * storing it.
	 */
	void writeTableAction(MarinaProxy marinaProxy, ActSfact sfact, String id, String tableName, String actionCnt);

	void writeTableAction(MarinaProxy marinaProxy, ActSfact sfact, Long id, String tableName, String actionCnt);
	
	<T> void writeAction(ActSfact sfact, ActSfapp sfapp, String usr, String id, Class<T> entityCls, Map<String, String> actionCnt);

	<T> void writeActionInTransaction(ActSfact sfact, ActSfapp sfapp, String usr, String id, Class<T> entityCls, Map<String, String> actionCnt);

	<T> void writeActionInTransaction(ActSfact sfact, ActSfapp sfapp, String usr, String id, String table, Map<String, String> actionCnt);

	void writeLoginEvent(ActSfact sfact, ActSfapp sfapp, String usr);

	Long getActFilterResultsCount(MarinaProxy marinaProxy, VAct actFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matching rows.
	 */
	List<VAct> getActFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VAct actFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Reverses the "value#|key#|" content encoding into name/value items.
	 */
	List<NameValueData> parseCntToDataList(String cnt);

	List<ActColumns> getColumnsForTable(String tableName);
}
