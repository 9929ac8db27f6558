/*
 * Builds the quick options window as a column of six buttons, each given the presenter event bus
 * and an instance of the event type that CardQuickOptionsPresenter handles for that action. The
 * visibility setters each toggle one button. The show methods pass the presenter bus to the shared
 * view shower or window manager, so follow-up views and dialogs get the same bus.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.RefreshButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class CardQuickOptionsViewImpl extends BaseViewWindowImpl implements CardQuickOptionsView {

	private InfoButton showBoatInfoButton;
	private InfoButton showOwnerInfoButton;
	private TableButton showCamerasButton;
	private TableButton showCameraUsersButton;
	private RefreshButton syncCardButton;
	private ControlButton sendCardToApiButton;
	
	public CardQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Buttons are created in the constructor, so they already exist when the presenter's init
		// calls the visibility setters.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Every button gets the same 200-point width and left-aligned icon and caption, so the six
		// line up as a uniform list.
		showBoatInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_BOAT_OWNER"), new VesselOwnerEvents.ShowVesselOwnerInfoViewEvent());
		showBoatInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showBoatInfoButton, getProxy().getStyleGenerator());
		showOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_OWNER_INFORMATION"), new OwnerEvents.ShowOwnerInfoViewEvent());
		showOwnerInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showOwnerInfoButton, getProxy().getStyleGenerator());
		showCamerasButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CAMERA_NP"), new CardEvents.CamerasEvent());
		showCamerasButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showCamerasButton, getProxy().getStyleGenerator());
		showCameraUsersButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("CAMERA_USERS"), new CardEvents.CameraUsersEvent());
		showCameraUsersButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showCameraUsersButton, getProxy().getStyleGenerator());
		// Bound to SyncCardWithCamerasEvent, which the presenter answers with a confirmation
		// question rather than syncing at once.
		syncCardButton = new RefreshButton(getPresenterEventBus(), getProxy().getTranslation("HIKVISION_CAMERA_SYNC"), new CardEvents.SyncCardWithCamerasEvent());
		syncCardButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(syncCardButton, getProxy().getStyleGenerator());
		// The caption is two translated words joined by a space; a ResendAccessCardEvent is
		// handled by the presenter by forwarding the full card as a send request.
		sendCardToApiButton = new ControlButton(getPresenterEventBus(),
				getProxy().getTranslation("RESEND_V") + " " + getProxy().getTranslation("CARD_NS"), new CardEvents.ResendAccessCardEvent());
		sendCardToApiButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(sendCardToApiButton, getProxy().getStyleGenerator());
		
		// The order of addition sets the on-screen order of the buttons.
		getLayout().addComponents(showBoatInfoButton, showOwnerInfoButton, showCamerasButton, showCameraUsersButton, syncCardButton, sendCardToApiButton);
	}
	
	@Override
	public void closeView() {
		// Closes this window; the presenter calls it before opening each follow-up view and after
		// a successful sync.
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showQuestion(String senderID, String string) {
		// The sender ID passes through unchanged so the presenter can match the answer against
		// QUESTION_SYNC_CARD_CAMERA_SENDER_ID.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderID, string);
	}

	@Override
	public void setShowBoatInfoButtonVisible(boolean visible) {
		showBoatInfoButton.setVisible(visible);
	}

	@Override
	public void setShowCameraUsersButtonVisible(boolean visible) {
		showCameraUsersButton.setVisible(visible);
	}

	@Override
	public void setShowCamerasButtonVisible(boolean visible) {
		showCamerasButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerInfoButtonVisible(boolean visible) {
		showOwnerInfoButton.setVisible(visible);
	}

	@Override
	public void setSyncCardButtonVisible(boolean visible) {
		syncCardButton.setVisible(visible);
	}

	@Override
	public void setSentCardToApiButtonVisible(boolean visible) {
		sendCardToApiButton.setVisible(visible);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idKupca) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);
	}

	@Override
	public void showCameraUsersView(NcardCameraUser cameraCardUser) {
		getProxy().getViewShower().showCardCameraUserManagerView(getPresenterEventBus(), cameraCardUser);
	}

	@Override
	public void showCameraSelectFormView(VNcard card) {
		// A null card opens nothing; otherwise a VNcardCamera filter carrying only the card ID
		// opens the card camera manager view.
		if(card != null) {
			VNcardCamera filter = new VNcardCamera();
			filter.setNcard(card.getNcard());
			getProxy().getViewShower().showCardCameraManagerView(getPresenterEventBus(), filter);
		}
	}	
}
