package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.VAsset;

/**
 * The asset search with an insert button; a click on a row opens the asset's options.
 */
public interface AssetManagerView extends AssetSearchView {

	void initView();

	void showAssetFormView(Asset asset);

	void showAssetClickOptionsView(VAsset asset);
}
