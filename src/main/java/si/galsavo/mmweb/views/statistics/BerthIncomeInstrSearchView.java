/*
 * Interface for the berth income instruction search screen. init takes the filter bean and the
 * list sources keyed by property, and addBerthIncomeInstrTable builds and returns a table
 * presenter for that same filter bean.
 */
package si.galsavo.mmweb.views.statistics;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BerthIncomeInstrSearchView extends BaseView {

	void init(BerthIncomeInstr berthIncomeInstrFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	BerthIncomeInstrTablePresenter addBerthIncomeInstrTable(ProxyData proxyData, BerthIncomeInstr berthIncomeInstrFilterData);

	void clearAllFormFields();

	void showError(String error);

	void showNotification(String notification);

	void showInfo(String message);

	void showResultsOnSearch();
}

