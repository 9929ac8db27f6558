/*
 * Declares what the codebook list presenter needs from its view: building the filter, table and
 * buttons, reading and setting the active field, enabling the insert and edit buttons, and opening
 * form or quick-options windows.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.search.LazyPresenter;

public interface CodebookManagerView<T> extends BaseView {

	void init(Class<T> targetClass, T codebookFilterData, Map<String, ListDataSource<?>> dataSourceMap, List<CodebookField> codebookFields);
	
	void init(Class<T> targetClass, T codebookFilterData, Map<String, ListDataSource<?>> dataSourceMap, List<CodebookField> codebookFields, String orderField);
	
	String getActiveField();
	
	String getActiveFieldYesValue();
	
	void addFilterLayout();
	
	/**
	 * Returns the table's presenter, which the caller keeps in order to set the active value and
	 * start searches.
	 */
	LazyPresenter<T> addCodebookTable(ProxyData proxy, T unsavedFilterObject, String orderField, String activeFieldValue);
	
	void addButtons();
	
	void showResultsOnSearch();
	
	void clearFieldValueById(String fieldId);
	
	String getActiveFieldValueById(String fieldId);
	
	/**
	 * Takes a boolean rather than a value; the presenter passes true once the view reports an
	 * active field.
	 */
	void setActiveFieldValueById(boolean active);
	
	void setInsertCodebookButtonEnabled(boolean enabled);
	
	void setEditCodebookButtonEnabled(boolean enabled);
	
	void showCodebookFormView(String caption, T codebookRecord, boolean insert, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showCodebookQuickOptionsView(String caption, T selectedRecord);
	
}
