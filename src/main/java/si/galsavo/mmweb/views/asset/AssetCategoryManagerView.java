package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.AssetCategory;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface AssetCategoryManagerView extends AssetCategorySearchView {

	void initView();

	void closeView();

	void setEditAssetCategoryButtonEnabled(boolean enabled);

	void showAssetCategoryFormView(AssetCategory assetCategory);
}
