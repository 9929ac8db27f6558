package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over VAsset with the asset table below it.
 */
public interface AssetSearchView extends BaseView {

	void init(VAsset assetFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void closeView();

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	AssetTablePresenter addAssetTable(ProxyData proxy, VAsset assetFilterData);

	void showResultsOnSearch();

	void clearFieldValueById(String id);

	void setNnlocationIdFieldEnabled(boolean enabled);

	void setNnlocationIdFieldVisible(boolean visible);
}
