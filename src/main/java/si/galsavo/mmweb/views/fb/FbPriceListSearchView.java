package si.galsavo.mmweb.views.fb;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface FbPriceListSearchView extends BaseView {

	void init(VFbPriceList fbPriceListFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	FbPriceListTablePresenter addFbPriceListTable(ProxyData proxy, VFbPriceList fbPriceListFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
