/*
 * Search screen contract: init takes the filter bean and list sources, then addRestApiClientTable
 * creates the results table and returns its presenter.
 */
package si.galsavo.mmweb.views.restapi;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface RestApiClientSearchView extends BaseView {

	void init(RestApiClient filterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * The returned presenter is kept by the caller and used for every later search.
	 */
	RestApiClientTablePresenter addRestApiClientTable(ProxyData proxy, RestApiClient filterData);
	
	void clearAllFormFields();

	void showResultsOnSearch();

}
