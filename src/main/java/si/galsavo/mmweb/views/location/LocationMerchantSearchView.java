/*
 * The search presenter relies on this contract to build the filter form and result table and to
 * clear, refresh or close the window.
 */
package si.galsavo.mmweb.views.location;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface LocationMerchantSearchView extends BaseView {

	void init(NnlocationMerchant filterData, Map<String, ListDataSource<?>> dataSourceMap);

	LocationMerchantTablePresenter addLocationMerchantTable(ProxyData proxy, NnlocationMerchant filterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void closeView();
	
}
