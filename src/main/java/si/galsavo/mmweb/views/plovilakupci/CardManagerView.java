/*
 * Extends the card search contract with the manager window's own actions: closing, notices and
 * questions, and enabled and visible switches for the insert, edit and four camera buttons. It
 * also declares openers for the card form, quick options, owner info, and the camera, camera user
 * and access log managers.
 */
package si.galsavo.mmweb.views.plovilakupci;

import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNcardCamera;

/**
 * Access card search with the insert and edit buttons and the camera actions.
 */
public interface CardManagerView extends CardSearchView {

	/**
	 * In the implementation this builds every button, so all the button setters depend on it
	 * having run first.
	 */
	void initView();

	void closeView();

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	void setInsertCardButtonEnabled(boolean enabled);

	void setInsertCardButtonVisible(boolean visible);

	void setEditCardButtonEnabled(boolean enabled);

	void setEditCardButtonVisible(boolean visible);

	void setCameraUsersButtonEnabled(boolean enabled);

	void setCameraUsersButtonVisible(boolean visible);

	void setCamerasButtonEnabled(boolean enabled);

	void setCamerasButtonVisible(boolean visible);

	void setCameraSyncButtonEnabled(boolean enabled);

	void setCameraSyncButtonVisible(boolean visible);

	void setCameraAccessLogButtonEnabled(boolean enabled);

	void setCameraAccessLogButtonVisible(boolean visible);

	void showCardFormView(Ncard ncard);

	void showCardQuickOptionsView(VNcard card);

	void showOwnerInfoView(Long idLastnika);

	void showNcardCameraManagerView(VNcardCamera ncardCameraFilterData);

	void showCameraUsersView(NcardCameraUser ncardCameraUserFilterData);

	void showCameraAccessLogManagerView(HikEvent hikEventFilterData);
}
