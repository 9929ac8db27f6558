/*
 * Contract for the user log search window. init binds the filter form, addActTable creates the
 * table and returns its presenter, and the last two methods react to the clear and search buttons.
 */
package si.galsavo.mmweb.views.user;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ActSearchView extends BaseView {

	void init(VAct actFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	ActTablePresenter addActTable(ProxyData proxyData, VAct actFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
