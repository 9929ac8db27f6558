/*
 * Operations the quick-options presenter calls on its window: closing it, toggling each button's
 * visibility, setting the page content the open-page button serves, and opening follow-up views,
 * dialogs or a URL.
 */
package si.galsavo.mmweb.views.paymentsystem;

import si.galsavo.mmweb.views.base.BaseView;

public interface PaymentLinkQuickOptionsView extends BaseView {

	void closeView();
	
	void showNotification(String caption);
	
	void showError(String error);

	void showQuestion(String senderId, String message);
	
	void showPageInNewTab(String url);
	
	/**
	 * Replaces the bytes and the file name served when the open-page button is clicked.
	 */
	void setPageContentResource(byte[] fileData, String filename);
	
	void setShowBoatInfoButtonVisible(boolean visible);
	
	void setShowOwnerInfoButtonVisible(boolean visible);
	
	void setShowResponseMessageButtonVisible(boolean visible);
	
	void setShowRawResponseButtonVisible(boolean visible);
	
	void setOpenLinkButtonVisible(boolean visible);
	
	void setOpenPageButtonVisible(boolean visible);
	
	void showVesselOwnerInfoView(Long idPlovila);
	
	void showOwnerInfoView(Long idKupca);
	
	/**
	 * fieldHeight sets the height of the text field, and enabled decides whether the text can be
	 * edited.
	 */
	void showSimpleTextFormView(String id, String viewCaption, String textCaption, String text, Integer fieldHeight, boolean enabled);

}
