/*
 * Contract of the web resource search window: init builds the filter form for the filter bean,
 * addWebResourceTable creates and returns the result table presenter.
 */
package si.galsavo.mmweb.views.resource;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface WebResourceSearchView extends BaseView {

	void init(VWebResource webResourceFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WebResourceTablePresenter addWebResourceTable(ProxyData proxyData, VWebResource webResourceFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setResourceHtml(String html);

}
