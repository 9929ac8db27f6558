/*
 * View contract for a quick options window: notifications, closing, showing or hiding its buttons,
 * and opening the owner type attribute, price list and act managers with filter beans.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeManagerPresenter;

public interface ServiceCodeQuickOptionsView extends BaseView {

	void showNotification(String desc);

	void closeView();

	void setManageOwnerTypeAttributesButtonVisible(boolean visible);

	void setAddToSurveysButtonVisible(boolean visible);

	void setRemoveFromSurveysButtonVisible(boolean visible);

	void setShowPriceListManagerButtonVisible(boolean visible);

	/**
	 * Separate from visibility, so the price list button can be shown but disabled.
	 */
	void setShowPriceListManagerButtonButtonEnabled(boolean enabled);

	/**
	 * Returns the opened manager's presenter, so the caller can keep working with it after
	 * opening.
	 */
	OwnerTypeAttributeManagerPresenter showOwnerTypeAttributeManagerView(VNnvrskupAtributi nnvrskupAtributiFilterData);

	void showPriceListManagerView(VMNncenmar priceListFilterData);

	void showActManagerView(VAct actFilterData);
}

