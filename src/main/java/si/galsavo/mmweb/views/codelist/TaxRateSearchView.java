package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the tax rates with their table below it.
 */
public interface TaxRateSearchView extends BaseView {

	void init(SDavek sDavekFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	TaxRateTablePresenter addTaxRateTable(ProxyData proxy, SDavek sDavekFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
