package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface PaymentTypeSearchView extends BaseView {

	void init(VNncard nncardFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	PaymentTypeTablePresenter addPaymentTypeTable(ProxyData proxy, VNncard nncardFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
