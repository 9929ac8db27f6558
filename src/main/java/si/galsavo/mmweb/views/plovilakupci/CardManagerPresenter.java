/*
 * Drives the card manager screen: it builds the view, tracks the selected card row, and reacts to
 * events from the view's buttons, the card table and dialogs. Selection changes, saves and form
 * closes feed back into button enablement through setFieldsEnabledOrDisabled. Button visibility is
 * set once at construction, from the filter data and the global camera access setting. New cards
 * are prefilled from parameter data or filter data. Two question dialogs are told apart by sender
 * ID, so their answers lead to a camera sync, another insert, or closing the view.
 */
package si.galsavo.mmweb.views.plovilakupci;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class CardManagerPresenter extends CardSearchPresenter{
	
	/**
	 * Sender IDs for the two question dialogs; the DialogButtonClickedEvent handler compares them
	 * with the event's sender ID to decide which answer it has.
	 */
	private static final String CAMERA_SYNC_QUESTION_ID = "CAMERA_SYNC_QUESTION_ID";
	private static final String CARD_INSERT_QUESTION_ID = "CARD_INSERT_QUESTION_ID";

	private CardManagerView view;
	
	/**
	 * Row picked in the card table, or null when nothing valid is selected; it gates the edit and
	 * camera buttons.
	 */
	private VNcard selectedCard;
	
	/**
	 * Defaults for new cards; with the shorter constructor this is the filter data itself.
	 */
	private VNcard cardParamData;

	public CardManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CardManagerView view, VNcard cardFilterData) {
		this(globalEventBus, presenterEventBus, proxy, view, cardFilterData, cardFilterData);
	}
	
	public CardManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CardManagerView view, VNcard cardFilterData, VNcard cardParamData) {
		super(globalEventBus, presenterEventBus, proxy, view, cardFilterData);
		this.view = view;
		this.cardParamData = cardParamData;
		// init runs last so the view and both fields are set before any button is configured.
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setInsertCardButtonEnabled(true);
		// Edit needs a selection; both camera buttons also need the selected row's camera access
		// flag to equal the English YES value.
		view.setEditCardButtonEnabled(selectedCard != null);
		view.setCameraUsersButtonEnabled(selectedCard != null && YesNoKey.YES.engVal().equals(selectedCard.getCameraAccessControl()));
		view.setCamerasButtonEnabled(selectedCard != null && YesNoKey.YES.engVal().equals(selectedCard.getCameraAccessControl()));
		view.setCameraSyncButtonEnabled(true);
		view.setCameraAccessLogButtonEnabled(true);
	}
	
	private void setFieldsVisibility() {
		boolean cameraAC = hasCameraAccessControl();
		
		// Insert is shown only when the filter knows an owner or a boat, so a new card can be
		// prefilled; the four camera buttons follow the global camera access setting.
		view.setInsertCardButtonVisible(getCardFilterData().isOwnerOrBoatKnown());
		view.setEditCardButtonVisible(true);
		
		view.setCameraUsersButtonVisible(cameraAC);
		view.setCamerasButtonVisible(cameraAC);
		view.setCameraSyncButtonVisible(cameraAC);
		view.setCameraAccessLogButtonVisible(cameraAC);
	}
	
	private boolean hasCameraAccessControl() {
		return getEjbProxy().getSettings().hasCameraAccessControl();
	}
	
	@Subscribe
	public void handleEvent(CardEvents.InsertCardEvent event) {
		insertNewNCard();
	}
	
	private Ncard createNewNcardFromParamData() {
		Ncard ncard = new Ncard();
		ncard.setIdLastnika(cardParamData.getIdLastnika());
		ncard.setIdPlovila(cardParamData.getIdPlovila());
		// When only a boat is given, the owner is taken from the boat record; if the boat is not
		// found the owner stays null.
		if(isNull(ncard.getIdLastnika()) && nonNull(ncard.getIdPlovila())) {
			Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, ncard.getIdPlovila());
			ncard.setIdLastnika(nonNull(boat) ? boat.getIdLastnika() : null);
		}
		ncard.setNcardType(cardParamData.getNcardType());
		ncard.setVeljaOd(cardParamData.getVeljaOd());
		ncard.setVeljaDo(cardParamData.getVeljaDo());
		return ncard;
	}

	public void insertNewNCard() {
		// Parameter data wins over filter data, and unlike the filter path it also copies the card
		// type and validity dates.
		Ncard card = nonNull(cardParamData) ? createNewNcardFromParamData() : createNewNcard();
		view.showCardFormView(card);
	}
	
	private Ncard createNewNcard() {
		Ncard ncard = new Ncard();
		ncard.setIdLastnika(getCardFilterData().getIdLastnika());
		ncard.setIdPlovila(getCardFilterData().getIdPlovila());
		if(isNull(ncard.getIdLastnika()) && nonNull(ncard.getIdPlovila())) {
			Plovila boat = getEjbProxy().getUtils().findEntity(Plovila.class, ncard.getIdPlovila());
			ncard.setIdLastnika(nonNull(boat) ? boat.getIdLastnika() : null);
		}
		return ncard;
	}
	
	@Subscribe
	public void handleEvent(CardEvents.EditCardEvent event) {
		showCardFormViewFromSelectedObject();
	}
	
	private void showCardFormViewFromSelectedObject() {
		// Loads the full Ncard entity by the row's ID rather than passing the table row to the
		// form.
		Ncard ncard = getEjbProxy().getUtils().findEntity(Ncard.class, selectedCard.getNcard());
		view.showCardFormView(ncard);
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CamerasEvent event) {
		if(selectedCard != null) {
			VNcardCamera filter = new VNcardCamera();
			filter.setNcard(selectedCard.getNcard());
			view.showNcardCameraManagerView(filter);
		}
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CameraUsersEvent event) {
		if(selectedCard != null) {
			NcardCameraUser filterData = new NcardCameraUser();
			filterData.setNcard(selectedCard.getNcard());
			view.showCameraUsersView(filterData);
		}
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CardFormViewCloseEvent event) {
		refreshView();
	}

	private void refreshView() {
		// Re-runs the table search and recomputes enablement, since a save or a form close may
		// have changed the rows.
		getCardTablePresenter().search();
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CardWriteToDBSuccessEvent event) {
		// The selected row is reloaded before the table search, so the enablement computed by
		// refreshView uses current data.
		updateSelectedCard(event.getEntity());
		refreshView();
		// Offered only for calls from a contract; a yes starts another insert and a no closes the
		// view, both through the dialog handler.
		if(nonNull(cardParamData) && cardParamData.isCallFromContract()) {
			view.showQuestion(CARD_INSERT_QUESTION_ID, getProxy().getTranslation("INSERT_ANOTHER_ACCESS_CARD"));
		}
	}
	
	private void updateSelectedCard(Ncard entity) {
		// Reloads the view row only when the saved entity has the same card ID as the selection,
		// e.g. saving card 42 while row 42 is selected.
		if(selectedCard != null && entity != null && selectedCard.getNcard().compareTo(entity.getNcard()) == 0) {
			selectedCard = getEjbProxy().getUtils().findEntity(VNcard.class, selectedCard.getNcard());
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A non-card or empty selection clears selectedCard rather than keeping the previous row.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNcard.class)) {
			selectedCard = (VNcard) event.getSelectedBean();
		} else {
			selectedCard = null;
		}
		
		doActionOnCardSelection();
	}

	private void doActionOnCardSelection() {
		// In pick mode the selection, possibly null, is posted back and the window closes;
		// otherwise each new selection also opens the card form.
		if(getCardFilterData().isReturnSelection()) {
			getPresenterEventBus().post(new CardEvents.CardSelectionSuccessEvent().setEntity(selectedCard));
			view.closeView();
		} else {
			setFieldsEnabledOrDisabled();
			if(selectedCard != null) {
				showCardFormViewFromSelectedObject();
			}
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNcard.class)) {
			VNcard card = (VNcard) event.getSelectedBean();
			doActionOnCardRightClick(card);
		}
	}

	private void doActionOnCardRightClick(VNcard card) {
		// A card with an owner but no boat goes straight to owner info while camera access control
		// is off; every other card gets the quick options window.
		if(nonNull(card.getIdLastnika()) && isNull(card.getIdPlovila()) && !hasCameraAccessControl()) {
			view.showOwnerInfoView(card.getIdLastnika());
		} else {
			view.showCardQuickOptionsView(card);
		}
	}

	public CardManagerView getView() {
		return view;
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CameraSyncEvent event) {
		view.showQuestion(CAMERA_SYNC_QUESTION_ID, getProxy().getTranslation("HIKVISION_SYNC_CARDS_CONFIRMATION"));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Sender IDs are compared after trimming; answers from other senders are ignored.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), CAMERA_SYNC_QUESTION_ID)) {
			if(event.getDialogButtonType().isYes()) {
				performCameraSync();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), CARD_INSERT_QUESTION_ID)) {
			if(event.getDialogButtonType().isYes()) {
				insertNewNCard();
			} else {
				view.closeView();
			}
		}
	}

	private void performCameraSync() {
		// Any exception is logged and its first non-empty message shown, and the view stays open.
		try {
			getEjbProxy().getHikVisionAccessControl().syncAllCardData(getMarinaProxy());
			view.showNotification(getProxy().getTranslation("SYNCHRONISATION_COMPLETED"));
		} catch (Exception e) {
			Logger.log(e);
			view.showError(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CameraAccessLogEvent event) {
		view.showCameraAccessLogManagerView(new HikEvent());
	}
	
	@Subscribe
	public void handleEvent(CardEvents.AccessCardSendEvent event) {
		// The table is refreshed before the success notice; only InternalNRException is caught
		// here, shown with its message prefixed.
		try {
			Ncard ncard = event.getEntity();
			getEjbProxy().getAttachments().manageSendingAccessCard(getMarinaProxy(), ncard);
			refreshView();
			view.showNotification(getProxy().getTranslation("SUCCESS_NS"));
		} catch (InternalNRException e) {
			view.showError("Internal exception error: " + e.getMessage());
		}
	}
}
