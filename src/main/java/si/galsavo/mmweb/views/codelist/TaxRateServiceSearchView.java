package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface TaxRateServiceSearchView extends BaseView {

	void init(MNnstomarDavek mNnstomarDavekFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	TaxRateServiceTablePresenter addTaxRateServiceTable(ProxyData proxy, MNnstomarDavek mNnstomarDavekFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
