/*
 * View contract for the rental search window: building the filter form, adding the results table,
 * and clearing or hiding filter fields by property id.
 */
package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface AssetRentalSearchView extends BaseView {

	void init(VAssetRental assetRentalFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void closeView();

	/**
	 * Returns the presenter of the newly created table, so the caller can start searches on it.
	 */
	AssetRentalTablePresenter addAssetRentalTable(ProxyData proxy, VAssetRental assetRentalFilterData);

	void showResultsOnSearch();

	void clearFieldValueById(String id);

	void setFieldVisibleById(String id, boolean visible);

}
