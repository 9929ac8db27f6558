/*
 * Lists the calls the search presenter uses to build and steer its window: form setup from a
 * filter bean and data sources, adding the results table, tab selection, and per-field add,
 * enable, visibility and value setters keyed by property id.
 */
package si.galsavo.mmweb.views.email;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface EmailSearchView extends BaseView {

	void init(VEmail emailFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	/**
	 * Returns the presenter of the table it adds, built on the given filter.
	 */
	EmailTablePresenter addEmailTable(ProxyData proxyData, VEmail emailFilterData);
	
	void clearAllFormFields();
	void showResultsOnSearch();

	void selectTabById(String id);
	void addFieldById(String id);
	void addShowOnlyUnreadField();
	void setFieldEnabledById(String id, boolean enabled);
	void setFieldVisibleById(String id, boolean visible);
	void setShowOnlyUnreadFieldVisible(boolean visible);
	void setCheckboxConvertedValueById(String id, Boolean value);

}
