package si.galsavo.mmweb.views.utils;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.TableColumnSort;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * init must run first: the other calls act on the fields and the table it creates.
 */
public interface TableColumnSortView extends BaseView {

	void init(TableColumnSort tableColumnSort, Map<String, ListDataSource<?>> dataSourceMap);

	void setColumnNames(List<String> columnNames);

	String getSelectedColumnName();

	void updateTable(List<TableColumnSort> tableColumnSorts);

	void setInsertButtonEnabled(boolean enabled);

	void setSelectedRowButtonsEnabled(boolean enabled);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
