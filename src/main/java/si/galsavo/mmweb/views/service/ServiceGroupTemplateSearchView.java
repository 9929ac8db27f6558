package si.galsavo.mmweb.views.service;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VServiceGroupTemplate table below it.
 */
public interface ServiceGroupTemplateSearchView extends BaseView {

	void init(VServiceGroupTemplate serviceGroupTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	ServiceGroupTemplateTablePresenter addServiceGroupTemplateTable(ProxyData proxyData, VServiceGroupTemplate serviceGroupTemplateFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
