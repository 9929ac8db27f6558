/*
 * Defines the contract between AssistanceSearchPresenter and the window it drives: the presenter
 * supplies the filter bean and lookup lists, then asks the view to adjust, clear and extend its
 * filter fields and to attach a results table whose presenter it gets back.
 */
package si.galsavo.mmweb.views.assistance;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface AssistanceSearchView extends BaseView {

	void init(VAssistance assistanceFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	AssistanceTablePresenter addAssistanceTable(ProxyData proxyData, Class<?> callerClass, VAssistance assistanceFilterData);
	
	void clearAllFormFields();

	void showResultsOnSearch();

	void addBoatNameFilter();

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void setFieldVisibleById(String id, boolean visible);
}
