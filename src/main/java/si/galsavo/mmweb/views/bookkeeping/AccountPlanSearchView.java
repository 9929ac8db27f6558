package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the account plan (Sifkont) with the account table below it.
 */
public interface AccountPlanSearchView extends BaseView {

	void init(Sifkont sifkontFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	AccountPlanTablePresenter addAccountPlanTable(ProxyData proxy, Sifkont sifkontFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
