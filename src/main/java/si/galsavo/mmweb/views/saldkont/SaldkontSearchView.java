/*
 * Contract between SaldkontSearchPresenter and its window: init binds the filter form, the two add
 * methods place the tables and return their presenters, and the remaining methods clear the form,
 * show results and close the window.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface SaldkontSearchView extends BaseView {

	void init(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	SaldkontTablePresenter addSaldkontTable(ProxyData proxyData, VSaldkont saldkontFilterData);

	SaldkontZapTablePresenter addSaldkontZapTable(ProxyData proxyData, VSaldkontZap saldkontZapFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void closeView();

}
