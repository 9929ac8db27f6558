package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.AssetType;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface AssetTypeManagerView extends AssetTypeSearchView {

	void initView();

	void closeView();

	void setEditAssetTypeButtonEnabled(boolean enabled);

	void showAssetTypeFormView(AssetType assetType);
}
