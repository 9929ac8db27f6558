/*
 * Adds the calls the manager presenter needs on top of the search view: building the insert and
 * edit buttons, toggling them and opening the entity form.
 */
package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.NnlocationMerchant;

public interface LocationMerchantManagerView extends LocationMerchantSearchView {

	void initView();

	void setInsertLocationMerchantButtonEnabled(boolean enabled);

	void setEditLocationMerchantButtonEnabled(boolean enabled);
	
	void showLocationMerchantFormView(NnlocationMerchant locationMerchant);
}
