/*
 * The contract between the asset click-options presenter and its window: visibility switches for
 * the three buttons, closing the window, and one method for each follow-up view.
 */
package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.Asset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.views.base.BaseView;

public interface AssetClickOptionsView extends BaseView {

	void closeView();
	
	void setShowAssetFormButtonVisible(boolean visible);
	
	void setShowGeneralNotesFormButtonVisible(boolean visible);
	
	void setAssetRentalsButtonVisible(boolean visible);
	
	void showAssetFormView(Asset asset);
	
	void showGeneralNotesManagerView(VNotes note);
	
	void showWorkOrderManagerView(VMDeNa mdena);
	
	void showAssetRentalManagerView(VAssetRental assetRental);
	
}
