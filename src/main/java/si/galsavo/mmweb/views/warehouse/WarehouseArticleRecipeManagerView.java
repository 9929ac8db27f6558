package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.SArtikliWarehouse;

/**
 * Search view with insert and edit; initView must run before the button setter.
 */
public interface WarehouseArticleRecipeManagerView extends WarehouseArticleRecipeSearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWarehouseArticleRecipeFormView(SArtikliWarehouse sArtikliWarehouse);
}
