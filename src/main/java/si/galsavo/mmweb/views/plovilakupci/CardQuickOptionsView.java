/*
 * Declares what CardQuickOptionsPresenter needs from its window: closing it, messages and
 * questions, visibility of each button, and opening related views.
 */
package si.galsavo.mmweb.views.plovilakupci;

import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mmweb.views.base.BaseView;

public interface CardQuickOptionsView extends BaseView{

	void closeView();
	
	void showNotification(String notification);

	void showError(String error);

	/**
	 * The presenter's dialog handler matches answers on this sender ID.
	 */
	void showQuestion(String senderID, String string);

	void setShowBoatInfoButtonVisible(boolean visible);

	void setShowOwnerInfoButtonVisible(boolean visible);

	void setShowCameraUsersButtonVisible(boolean visible);

	void setShowCamerasButtonVisible(boolean visible);	
	
	void setSyncCardButtonVisible(boolean visible);
	
	void setSentCardToApiButtonVisible(boolean visible);

	void showVesselOwnerInfoView(Long idPlovila);

	void showOwnerInfoView(Long idKupca);

	void showCameraUsersView(NcardCameraUser cameraCardUser);

	void showCameraSelectFormView(VNcard card);
}
