/*
 * Manages stored per-table sort settings (TableColumnSort rows) and turns them into a query ORDER
 * BY clause. Create, update and delete go through UtilsEJB, lookups through named queries.
 * getOrderByClauseForTable reads all rows for a table, maps each stored column name to an entity
 * property using the entity's column data and the caller's locale, and closes the clause with a
 * sort on the entity id.
 */
package si.galsavo.mm.ejb.util;

import static si.galsavo.common.utils.StringUtils.getBoolFromStr;
import static si.galsavo.common.utils.StringUtils.isBlank;
import static si.galsavo.mm.util.CommonUtils.getColumnDataForClass;
import static si.galsavo.mm.util.CommonUtils.getPropertyNameFromColumnData;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.TableColumnSort;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class TableColumnSortEJB implements TableColumnSortEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertTableColumnSort(MarinaProxy marinaProxy, TableColumnSort tableColumnSort) {
		utilsEJB.insertEntity(marinaProxy, tableColumnSort);
		// The id is read from the entity after insertEntity returns, so it relies on the insert
		// assigning it.
		return tableColumnSort.getId();
	}

	@Override
	public void updateTableColumnSort(MarinaProxy marinaProxy, TableColumnSort tableColumnSort) {
		utilsEJB.updateEntity(marinaProxy, tableColumnSort);
	}

	@Override
	public void deleteTableColumnSort(MarinaProxy marinaProxy, Long id) {
		TableColumnSort tableColumnSort = utilsEJB.findEntity(TableColumnSort.class, id);
		utilsEJB.deleteEntity(marinaProxy, tableColumnSort);
	}
	
	@Override
	public Long countTableColumnSortByTableNameAndColumnName(String tableName, String columnName) {
		TypedQuery<Long> query = em.createNamedQuery("TableColumnSort.countByTableNameAndColumnName", Long.class);
		query.setParameter("tableName", tableName);
		query.setParameter("columnName", columnName);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<TableColumnSort> getAllTableColumnSortsByTableName(String tableName) {
		TypedQuery<TableColumnSort> query = em.createNamedQuery("TableColumnSort.getAllByTableName", TableColumnSort.class);
		query.setParameter("tableName", tableName);
		return query.getResultList();
	}

	@Override
	public void setTableColumnSortOrder(MarinaProxy marinaProxy, Long id, boolean asc) {		
		TableColumnSort tableColumnSort = utilsEJB.findEntity(TableColumnSort.class, id);
		if(tableColumnSort != null) {
			// The stored flag is inverted: ascending is saved as descending "N", descending as
			// "Y"; an unknown id changes nothing.
			tableColumnSort.setDescending(asc ? "N" : "Y");
			updateTableColumnSort(marinaProxy, tableColumnSort);
		}
	}

	@Override
	public List<NameValueData> getAllTableNamesAvailable() {
		// Fixed list of two sortable tables, each paired with the simple name of its entity class.
		List<NameValueData> tableNames = new ArrayList<>();
		tableNames.add(new NameValueData("NNPRIVEZ", Nnprivez.class.getSimpleName()));
		tableNames.add(new NameValueData("V_POGODBE", VPogodbe.class.getSimpleName()));
		return tableNames;
	}
	
	@Override
	public String getOrderByClauseForTable(MarinaProxy marinaProxy, String tableName, String entityPrefix, String entityId, Class<?> entity) {
		List<TableColumnSort> tableColumnSortList = getAllTableColumnSortsByTableName(tableName);
		// No stored sorts yield an empty string rather than a bare ORDER BY.
		if(Utils.isNullOrEmpty(tableColumnSortList)) {
			return "";
		}
		StringBuilder sortBuilder = new StringBuilder();			
		List<ColumnData> entityColumnData = getColumnDataForClass(entity);		
		for(TableColumnSort tableColumnSort : tableColumnSortList) {
			String propertyName = getPropertyNameFromColumnData(marinaProxy.getLocale(), entityColumnData, tableColumnSort.getColumnName());
			// Stored columns the entity's column data can't resolve are skipped, and if none
			// resolve the whole result is empty.
			if(propertyName != null) {
				// The keyword is added only before the first resolved column.
				if(isBlank(sortBuilder.toString())) {
					sortBuilder.append(" ORDER BY ");
				}
				sortBuilder.append(entityPrefix).append(".").append(propertyName).append(" ");
				// Each resolved column ends with a comma. For prefix "p", id "id" and rows for
				// name with "N" and length with "Y", the clause is " ORDER BY p.name ASC, p.length
				// DESC, p.id DESC", if those columns map to the properties name and length.
				sortBuilder.append(getBoolFromStr(tableColumnSort.getDescending(), true) ? "DESC" : "ASC");
				sortBuilder.append(", ");
			}
		}
		// the entity id closes the list, so the trailing separator is followed by a column
		if(!isBlank(sortBuilder.toString())) {			
			sortBuilder.append(entityPrefix).append(".").append(entityId).append(" DESC");
		}		
		return sortBuilder.toString();
	}
	
}
