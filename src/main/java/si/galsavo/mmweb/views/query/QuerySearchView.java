/*
 * Contract the query search presenter uses: init receives the filter bean and list sources, and
 * addQueryTable returns the table presenter that reads that same bean.
 */
package si.galsavo.mmweb.views.query;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuerySearchView extends BaseView {

	void init(QueryDB queryFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	QueryTablePresenter addQueryTable(ProxyData proxyData, QueryDB queryFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

}
