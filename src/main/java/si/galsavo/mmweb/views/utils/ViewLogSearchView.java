/*
 * Contract the view-log search presenter drives: build the filter fields from a bean and lookup
 * lists, attach a results table and return its presenter, react to searches, and clear one field
 * by property id.
 */
package si.galsavo.mmweb.views.utils;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ViewLogSearchView extends BaseView {

	public void init(ViewLog viewLogFilterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	public ViewLogTablePresenter addViewLogTable(ProxyData proxy, ViewLog viewLogFilterData);

	public void showResultsOnSearch();

	public void clearFieldValueById(String id);

}
