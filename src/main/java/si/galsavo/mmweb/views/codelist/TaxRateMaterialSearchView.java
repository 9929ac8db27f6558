package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface TaxRateMaterialSearchView extends BaseView {

	void init(SArtikliDavek sArtikliDavekFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	TaxRateMaterialTablePresenter addTaxRateMaterialTable(ProxyData proxy, SArtikliDavek sArtikliDavekFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
