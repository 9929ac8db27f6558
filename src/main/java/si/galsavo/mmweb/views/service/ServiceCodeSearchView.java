/*
 * Contract for the service code search window, which ServiceCodeManagerView extends; init binds
 * the filter bean together with its lookup lists.
 */
package si.galsavo.mmweb.views.service;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceCodeSearchView extends BaseView {

	void init(VMNnstomar serviceCodeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Creates the results table for the same filter bean and returns its presenter.
	 */
	ServiceCodeTablePresenter addServiceCodeTable(ProxyData proxyData, VMNnstomar serviceCodeFilterData);

	void showResultsOnSearch();

	void clearFieldValueById(String id);

	void closeView();

	void setNnlocationIdFieldEnabled(boolean enabled);

	void setNnlocationIdFieldVisible(boolean visible);
}

