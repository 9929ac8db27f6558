/*
 * Local EJB view of the table column sort service: create, update and delete of TableColumnSort
 * rows, lookups by table, and building an ORDER BY clause from the stored rows.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.TableColumnSort;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TableColumnSortEJBLocal {

	Long insertTableColumnSort(MarinaProxy marinaProxy, TableColumnSort tableColumnSort);
	void updateTableColumnSort(MarinaProxy marinaProxy, TableColumnSort tableColumnSort);
	void deleteTableColumnSort(MarinaProxy marinaProxy, Long id);		
	
	Long countTableColumnSortByTableNameAndColumnName(String tableName, String columnName);	
	List<TableColumnSort> getAllTableColumnSortsByTableName(String tableName);
	/**
	 * A true asc stores the row as ascending; an unknown id is ignored.
	 */
	void setTableColumnSortOrder(MarinaProxy marinaProxy, Long id, boolean asc);
	List<NameValueData> getAllTableNamesAvailable();
	/**
	 * entityPrefix and entityId give the query alias and the id property placed into the clause.
	 */
	String getOrderByClauseForTable(MarinaProxy marinaProxy, String tableName, String entityPrefix, String entityId, Class<?> entity);
	
}
