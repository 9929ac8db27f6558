/*
 * Declares the calls a selection presenter makes on its window: set up the table, fill it, rename
 * columns and close.
 */
package si.galsavo.mmweb.views.utils;

import java.util.List;

import si.galsavo.mmweb.views.base.BaseView;

public interface SimpleTableSelectionView<T> extends BaseView {

	void init(Class<T> targetClass, String tableId, String idColumnName, String propertySetId);

	void closeView();

	void setColumnHeader(String propertyId, String header);
	
	void updateTable(List<T> tableEntries);

}
