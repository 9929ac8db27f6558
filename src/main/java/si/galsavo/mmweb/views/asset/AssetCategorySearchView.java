package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface AssetCategorySearchView extends BaseView {

	void init(AssetCategory assetCategoryFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	AssetCategoryTablePresenter addAssetCategoryTable(ProxyData proxy, AssetCategory assetCategoryFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
