/*
 * The contract for the template search window: init binds the filter form, addServiceTemplateTable
 * creates the table on the same bean, and closeView shuts the window.
 */
package si.galsavo.mmweb.views.service;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceTemplateSearchView extends BaseView {

	void init(VServiceTemplate serviceTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	ServiceTemplateTablePresenter addServiceTemplateTable(ProxyData proxyData, VServiceTemplate vServiceTemplateFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void closeView();
}

