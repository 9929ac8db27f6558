package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy VSArtikliWarehouse table below it.
 */
public interface WarehouseArticleRecipeSearchView extends BaseView {

	void init(VSArtikliWarehouse warehouseArticleRecipeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	WarehouseArticleRecipeTablePresenter addWarehouseArticleRecipeTable(ProxyData proxyData, VSArtikliWarehouse warehouseArticleRecipeFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
