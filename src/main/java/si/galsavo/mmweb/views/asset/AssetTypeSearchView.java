package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface AssetTypeSearchView extends BaseView {

	void init(AssetType assetTypeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	AssetTypeTablePresenter addAssetTypeTable(ProxyData proxy, AssetType assetTypeFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
