/*
 * Presents a small options window for one card row, showing only the actions that apply to it and
 * turning each button event into a navigation, a sync or a resend request. The navigation handlers
 * close this window before opening the next view. The card sync runs only after a confirmation
 * question. A resend is forwarded on the global event bus as AccessCardSendEvent, a type
 * CardManagerPresenter subscribes to.
 */
package si.galsavo.mmweb.views.plovilakupci;

import static java.util.Objects.nonNull;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class CardQuickOptionsPresenter extends BasePresenter{
	
	/**
	 * Sender ID that links the sync confirmation dialog to the answer check in the
	 * DialogButtonClickedEvent handler.
	 */
	private static final String QUESTION_SYNC_CARD_CAMERA_SENDER_ID = "QUESTION_SYNC_CARD_CAMERA_SENDER_ID";
	
	private CardQuickOptionsView view;
	private VNcard card;

	public CardQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CardQuickOptionsView view, VNcard card) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.card = card;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("CARD_NS"));
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		view.setShowBoatInfoButtonVisible(nonNull(card.getIdPlovila()));
		view.setShowOwnerInfoButtonVisible(nonNull(card.getIdLastnika()));
		// Camera actions need a saved card with a non-null ID, camera access control enabled
		// globally, and the card's own flag equal to the English YES value; all three camera
		// buttons share this result.
		boolean cameraButtonsVisible = nonNull(card.getNcard()) &&
				getEjbProxy().getSettings().hasCameraAccessControl() && YesNoKey.YES.engVal().equals(card.getCameraAccessControl());
		view.setShowCamerasButtonVisible(cameraButtonsVisible);
		view.setShowCameraUsersButtonVisible(cameraButtonsVisible);
		view.setSyncCardButtonVisible(cameraButtonsVisible);
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		view.closeView();
		view.showVesselOwnerInfoView(card.getIdPlovila());
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event) {
		view.closeView();
		view.showOwnerInfoView(card.getIdLastnika());
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CameraUsersEvent event) {
		view.closeView();
		NcardCameraUser filterData = new NcardCameraUser();
		filterData.setNcard(card.getNcard());
		view.showCameraUsersView(filterData);
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CamerasEvent event) {
		view.closeView();
		view.showCameraSelectFormView(card);
	}
	
	@Subscribe
	public void handleEvent(CardEvents.SyncCardWithCamerasEvent event) {
		// Only asks; the sync itself waits for a yes in the dialog handler below.
		view.showQuestion(QUESTION_SYNC_CARD_CAMERA_SENDER_ID, getProxy().getTranslation("HIKVISION_SYNC_SELECTED_CARD_CONFIRMATION"));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), QUESTION_SYNC_CARD_CAMERA_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				performCardSync();
			}
		}
	}

	private void performCardSync() {
		try {
			// The window closes only after a successful sync; on failure it stays open and the
			// error is logged and shown.
			getEjbProxy().getHikVisionAccessControl().syncCardData(getMarinaProxy(), card.getNcard());
			view.showNotification(getProxy().getTranslation("SYNCHRONISATION_COMPLETED"));
			view.closeView();
		} catch (Exception e) {
			Logger.log(e);
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}
	
	@Subscribe
	public void handleEvent(CardEvents.ResendAccessCardEvent event) {
		view.closeView();
		// The row is a VNcard, so the full Ncard entity is loaded by ID before it is sent.
		Ncard ncard = getEjbProxy().getUtils().findEntity(Ncard.class, card.getNcard());
		getGlobalEventBus().post(new CardEvents.AccessCardSendEvent().setEntity(ncard));
	}
}
