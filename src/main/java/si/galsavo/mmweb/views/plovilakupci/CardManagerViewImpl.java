/*
 * Adds the manager's six action buttons to the inherited card search window and forwards the
 * presenter's requests to them and to the window and view services. initView builds the buttons,
 * each given the presenter bus and its CardEvents event. It places them in one row in front of the
 * card table's page navigation, so the card table must already be present. The show methods open
 * other windows through the ViewShower, each handed this view's presenter bus.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * The card search window with the insert, edit and camera buttons before the table's page
 * navigation.
 */
public class CardManagerViewImpl extends CardSearchViewImpl implements CardManagerView {

	/**
	 * All six buttons stay null until initView runs, so every enable and visibility setter below
	 * may only be called after it.
	 */
	private InsertButton insertCardButton;
	private EditButton editCardButton;
	private InfoButton cameraUsersButton;
	private InfoButton camerasButton;
	private InfoButton cameraSyncButton;
	private InfoButton cameraAccessLogButton;

	public CardManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// Insert and edit buttons are given the locale; the four camera buttons get a caption
		// translated from their key.
		insertCardButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new CardEvents.InsertCardEvent());
		editCardButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new CardEvents.EditCardEvent());
		cameraUsersButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("USERS_NP"), new CardEvents.CameraUsersEvent());
		camerasButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("CAMERAS_NP"), new CardEvents.CamerasEvent());
		cameraSyncButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SYNCHRONISATION_NS"), new CardEvents.CameraSyncEvent());
		cameraAccessLogButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("ACCESS_LOG_NS"),
				new CardEvents.CameraAccessLogEvent());
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponents(insertCardButton, editCardButton, cameraUsersButton, camerasButton, cameraSyncButton, cameraAccessLogButton);
		// The table exists by now: the search presenter added it before the manager's init.
		getCardTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	/**
	 * In each setter pair, enabled greys a button out but keeps its place in the row, while
	 * visible removes it from the row.
	 */
	@Override
	public void setInsertCardButtonEnabled(boolean enabled) {
		insertCardButton.setEnabled(enabled);
	}

	@Override
	public void setInsertCardButtonVisible(boolean visible) {
		insertCardButton.setVisible(visible);
	}

	@Override
	public void setEditCardButtonEnabled(boolean enabled) {
		editCardButton.setEnabled(enabled);
	}

	@Override
	public void setEditCardButtonVisible(boolean visible) {
		editCardButton.setVisible(visible);
	}

	@Override
	public void setCameraUsersButtonEnabled(boolean enabled) {
		cameraUsersButton.setEnabled(enabled);
	}

	@Override
	public void setCameraUsersButtonVisible(boolean visible) {
		cameraUsersButton.setVisible(visible);
	}

	@Override
	public void setCamerasButtonEnabled(boolean enabled) {
		camerasButton.setEnabled(enabled);
	}

	@Override
	public void setCamerasButtonVisible(boolean visible) {
		camerasButton.setVisible(visible);
	}

	@Override
	public void setCameraSyncButtonEnabled(boolean enabled) {
		cameraSyncButton.setEnabled(enabled);
	}

	@Override
	public void setCameraSyncButtonVisible(boolean visible) {
		cameraSyncButton.setVisible(visible);
	}

	@Override
	public void setCameraAccessLogButtonEnabled(boolean enabled) {
		cameraAccessLogButton.setEnabled(enabled);
	}

	@Override
	public void setCameraAccessLogButtonVisible(boolean visible) {
		cameraAccessLogButton.setVisible(visible);
	}

	@Override
	public void showCardFormView(Ncard ncard) {
		getProxy().getViewShower().showCardFormView(getPresenterEventBus(), ncard);
	}

	@Override
	public void showCardQuickOptionsView(VNcard card) {
		getProxy().getViewShower().showCardQuickOptionsView(getPresenterEventBus(), card);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	/**
	 * The opener names differ from the ViewShower calls: the NcardCamera manager opens via
	 * showCardCameraManagerView, camera users via showCardCameraUserManagerView, and the access
	 * log via showHikEventManagerView.
	 */
	@Override
	public void showNcardCameraManagerView(VNcardCamera ncardCameraFilterData) {
		getProxy().getViewShower().showCardCameraManagerView(getPresenterEventBus(), ncardCameraFilterData);
	}

	@Override
	public void showCameraUsersView(NcardCameraUser ncardCameraUserFilterData) {
		getProxy().getViewShower().showCardCameraUserManagerView(getPresenterEventBus(), ncardCameraUserFilterData);
	}

	@Override
	public void showCameraAccessLogManagerView(HikEvent hikEventFilterData) {
		getProxy().getViewShower().showHikEventManagerView(getPresenterEventBus(), hikEventFilterData);
	}
}
