package si.galsavo.mmweb.views.fb;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface FbOrderSearchView extends BaseView {

	void init(VFbOrder fbOrderFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	FbOrderTablePresenter addFbOrderTable(ProxyData proxy, VFbOrder fbOrderFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
