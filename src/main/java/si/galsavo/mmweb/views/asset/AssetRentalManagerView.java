/*
 * Extends the rental search view with the calls the manager presenter needs: building, enabling
 * and showing the insert and edit buttons, and opening the rental form.
 */
package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.AssetRental;

public interface AssetRentalManagerView extends AssetRentalSearchView {

	void initView();

	@Override
	void closeView();

	void setInsertAssetRentalButtonEnabled(boolean enabled);

	void setEditAssetRentalButtonEnabled(boolean enabled);
	
	void setInsertAssetRentalButtonVisible(boolean visible);
	
	void showAssetRentalFormView(AssetRental assetRental);
}
