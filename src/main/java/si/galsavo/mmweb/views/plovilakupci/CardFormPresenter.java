/*
 * Drives a form for creating or editing one card entity. The constructor decides between insert
 * and edit by whether the card has a key. It then fills the view from the card, its defaults and
 * lookup lists, and shows or hides fields by card type and marina settings. Handlers marked with
 * @Subscribe react to field changes, dialog answers and buttons that open helper managers. Saving
 * goes through the card service; on success the view closes and two events carrying the card are
 * posted on the global bus. The card object, the flag for insert or edit, and the fob-key state
 * are shared by all handlers.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.DeviceDataExchange;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.NcardReader;
import si.galsavo.mm.entities.NcardType;
import si.galsavo.mm.entities.NncardAccessType;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AccessDataEvents;
import si.galsavo.mmweb.events.main.CardEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.NcardReaderEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.UserEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class CardFormPresenter extends BasePresenter {

	/**
	 * Sender IDs tell DialogButtonClickedEvent which question the user answered: marking the card
	 * as returned, or also deactivating its accesses.
	 */
	private static final String RETURN_CARD_SENDER_ID = "RETURN_CARD_SENDER_ID";
	private static final String DEACTIVATE_ACCESSES_SENDER_ID = "DEACTIVATE_ACCESSES_SENDER_ID";
	
	private CardFormView view;
	private Ncard ncard;
	/**
	 * Snapshot taken before defaults or user edits, so that on confirm the status can be compared
	 * with its value when the form opened.
	 */
	private Ncard originalNcard;
	private boolean insertOperation;
	/**
	 * Stays false until init() finishes, so field-change events fired while the view is being
	 * filled are ignored.
	 */
	private boolean viewInitialized;
	/**
	 * Last device exchange read from the user's card reader in UserSelectSuccessEvent; the serial
	 * number and credit on the form come from it.
	 */
	private DeviceDataExchange fobKeyData;
	/**
	 * Result of the latest checkPlusMarine() call, read by invoiceCard() just after that call.
	 */
	private boolean fobKeyCheckPassed;
	
	public CardFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CardFormView view, Ncard ncard) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.ncard = ncard;
		this.originalNcard = new Ncard(ncard);
		// The card counts as new only when it has no key yet; the caption, defaults and several
		// buttons depend on this.
		this.insertOperation = ncard.getNcard() == null;
		
		init();
		
		// Set only after init() so the guard in the FormFieldValueChangedEvent handler lets later
		// changes through.
		viewInitialized = true;
	}
	
	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults are written into the card before view.init() so the view shows them. Later
		// steps write into view fields, so they must come after init.
		setDefaultValues();
		view.init(ncard, getDataSourceMap());
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		refreshCardSaldkontData();
	}

	private String getViewCaption() {
		// Builds, for example, the CARD_NS translation followed by " - " and the INSERT_V or
		// EDIT_V translation.
		String caption = getProxy().getTranslation("CARD_NS") + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		if (!insertOperation) {
			return;
		}
		getEjbProxy().getCard().setDefaultNcardValues(getMarinaProxy(), ncard);
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		// Keys match field IDs in the view: card types with act set to YES ordered by opis, access
		// types ordered by description, and the owner's contact persons.
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("ncardType", new ListDataSource<>(getProxy().getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(NcardType.class, "act", YesNoKey.YES.engVal(), "opis", true), NcardType.class));
		dataSourceMap.put("visitorType", new ListDataSource<>(getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(NncardAccessType.class, null, "description"), NncardAccessType.class));
		dataSourceMap.put("idOsebe", new ListDataSource<>(getContactPersons(), NameValueData.class));
		return dataSourceMap;
	}
	
	private List<NameValueData> getContactPersons() {
		// Contact persons are looked up by the card's owner ID. Each becomes a pair with the
		// surname-and-name text as its label and the person ID as its value.
		List<Kupci> kupci = getEjbProxy().getOwnerContactPerson().getContactPersonsByIdLastnika(ncard.getIdLastnika());
		List<NameValueData> contacts = new ArrayList<>();
		for (Kupci kupec : kupci) {
			NameValueData contact = new NameValueData(kupec.getPriimekAndIme(), kupec.getId());
			contacts.add(contact);
		}
		return contacts;
	}
	
	private void setCalculatedValues() {
		setCalculatedValuesForBoat();
	}

	private void setCalculatedValuesForBoat() {
		// Runs only when a boat ID is set; if no boat is found for that ID, the boat field is set
		// to null.
		if (Objects.nonNull(ncard.getIdPlovila())) {
			Plovila plovila = getEjbProxy().getUtils().findEntity(Plovila.class, ncard.getIdPlovila());
			view.setTextFieldValueById("boat", Objects.nonNull(plovila) ? plovila.getIme() : null);
		}
	}
	
	private void setRequiredFields() {
		view.setNcardTypeFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The boat text field stays read-only and changes only through the search button and the
		// vessel-owner selection. Invoice and payment amounts are also read-only because
		// refreshCardSaldkontData() fills them.
		view.setFieldEnabledById("boat", false);
		view.setBoatSearchButtonEnabled(true);
		view.setFieldEnabledById("invoiceNumber", false);
		view.setFieldEnabledById("invoiceValue", false);
		view.setFieldEnabledById("depositValue", false);
		view.setFieldEnabledById("refundValue", false);
		view.setFieldEnabledById("creditValue", false);
	}

	private void setFieldsVisibility() {
		// Runs again on every card type change. With no type, or an unknown one, cardType is null,
		// so both the service flag and the camera flag are false.
		NcardType cardType = getEjbProxy().getUtils().findEntity(NcardType.class, ncard.getNcardType());
		boolean serviceInserted = (cardType != null && !StringUtils.isBlank(cardType.getService()));
		boolean isCameraAccess = cardType != null && YesNoKey.YES.engVal().equals(cardType.getCameraAccessControl());		
		boolean isAccessCards = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTO_SEND_ACCES_CARDS);

		// Credit is shown only when the fob-key system is available and the card is not a camera
		// card.
		view.setFieldVisibleById("creditValue", getEjbProxy().getPlusMarineTagReader().isPlusMarineFobKeySystemAvailable() && !isCameraAccess);
		
		// The accesses button needs a saved card, a non-camera type and the access-control module
		// setting, which defaults to false.
		view.setAccessesButtonVisible(!insertOperation && !isCameraAccess && getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ACCESS_CONTROL_MODULE, false));
		view.setInvoiceButtonVisible(serviceInserted);
		view.setCardReaderButtonVisible(isCardReader() && !isCameraAccess);
		
		// Both camera buttons need a saved card, because their handlers filter by the card key.
		view.setCamerasButtonVisible(!insertOperation && isCameraAccess);
		view.setCameraUsersButtonVisible(!insertOperation && isCameraAccess);


		view.setFieldVisibleById("serialnumber", !isCameraAccess);
		view.setFieldVisibleById("cardNumber", !isCameraAccess);
		
		view.setBoatLayoutVisible(!isCameraAccess);
		
		view.setFieldVisibleById("invoiceNumber", !isCameraAccess);
		view.setPaymentLayoutVisible(!isCameraAccess);
		view.setReturnedFieldVisible(!isCameraAccess);
		
		// Camera cards show time fields in place of the serial, boat, payment and returned fields.
		view.setFieldVisibleById("timeFrom", isCameraAccess);
		view.setFieldVisibleById("timeTo", isCameraAccess);
		
		// The person and visitor fields depend only on the AUTO_SEND_ACCES_CARDS marina setting,
		// not on the card type.
		view.setFieldVisibleById("name", isAccessCards);
		view.setFieldVisibleById("email", isAccessCards);
		view.setFieldVisibleById("mobileNr", isAccessCards);
		view.setFieldVisibleById("visitorType", isAccessCards);
		view.setFieldVisibleById("regNumber", isAccessCards);
		setCameraAccessFieldsRequired(isCameraAccess);
	}
	
	private void setCameraAccessFieldsRequired(boolean isCameraAccess) {
		// Validity dates are required only for camera cards, so switching the type back to a
		// non-camera type drops the requirement again.
		view.setFieldInputRequiredById("veljaOd", isCameraAccess);
		view.setFieldInputRequiredById("veljaDo", isCameraAccess);
	}
	
	/**
	 * Skipped for new cards, which have no invoice data yet. If the card view row is missing, all
	 * four fields are set to null.
	 */
	private void refreshCardSaldkontData() {
		if (insertOperation) {
			return;
		}
		VNcard card = getEjbProxy().getUtils().findEntity(VNcard.class, ncard.getNcard());
		view.setTextFieldValueById("invoiceNumber", Objects.nonNull(card) ? card.getInvoiceNumber() : null);
		view.setTextFieldConvertedValueById("invoiceValue", Objects.nonNull(card) ? card.getInvoiceValue() : null);
		view.setTextFieldConvertedValueById("depositValue", Objects.nonNull(card) ? card.getDepositValue() : null);
		view.setTextFieldConvertedValueById("refundValue", Objects.nonNull(card) ? card.getRefundValue() : null);
	}
	
	private boolean isCardReader() {
		return getEjbProxy().getAttachments().isFobCardReader();
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Property IDs are compared after trimming. Changes to any other field do nothing here.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "ncardType")) {
			doActionOnNcardTypeFieldValueChange();
		} else if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "idOsebe")) {
			doActionOnIdOsebeFieldValueChange();
		}
	}

	private void doActionOnNcardTypeFieldValueChange() {
		setFieldsVisibility();
	}
	
	private void doActionOnIdOsebeFieldValueChange() {
		// Reads the person from the card rather than from the event. If a person is found, the
		// name, email and mobile fields are filled, the mobile field taking the getTelex() value.
		Long idOsebe = ncard.getIdOsebe();
		if (Objects.nonNull(idOsebe)) {
			Kupci oseba = getEjbProxy().getUtils().findEntity(Kupci.class, idOsebe);
			if (Objects.nonNull(oseba)) {
				view.setTextFieldValueById("name", oseba.getPriimekAndIme());
				view.setTextFieldValueById("email", oseba.getEmail());
				view.setTextFieldValueById("mobileNr", oseba.getTelex());
			}
		}
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerManagerViewEvent event) {
		// Opens the vessel-owner manager with an empty filter; the choice comes back as
		// OwnerVesselSelectionEvent.
		view.showVesselOwnerManagerView(new VKupciPlovila(), getClass(), true);
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.OwnerVesselSelectionEvent event) {
		view.closeVesselOwnerManagerView();
		// The manager is closed before the selection is applied to the card.
		doActionOnBoatAndOwnerSelection(event.getKupciPlovila());
	}
	
	private void doActionOnBoatAndOwnerSelection(VKupciPlovila vesselOwner) {
		// Only the boat ID is taken from the selection; the card's owner stays as it was.
		ncard.setIdPlovila(vesselOwner.getPlovilaId());
		setCalculatedValuesForBoat();
	}
	
	@Subscribe
	public void handleEvent(AccessDataEvents.ShowAccessDataManagerViewEvent event) {
		// Access records are filtered by this card's key and owner.
		VAccessData accessFilterData = new VAccessData();
		accessFilterData.setNcard(ncard.getNcard());
		accessFilterData.setKupciId(ncard.getIdLastnika());
		view.showAccessDataManagerView(accessFilterData);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontManagerViewEvent event) {
		// New cards have no invoices, so the request is ignored.
		if (insertOperation) {
			return;
		}
		view.showSaldkontManagerView(getSaldkontFilterData());
	}
	
	private VSaldkont getSaldkontFilterData() {
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setSaldkontIdKupca(ncard.getIdLastnika());
		saldkontFilterData.setSaldkontIdPlovila(ncard.getIdPlovila());
		saldkontFilterData.setSaldkontNcard(ncard.getNcard());
		// Deposits are included, so the list matches the deposit and refund amounts on the form.
		saldkontFilterData.setExcludeDeposits(false);
		return saldkontFilterData;
	}
	
	@Subscribe
	public void handleEvent(NcardReaderEvents.ReadCardFromReaderEvent event) {
		// The session user is used first. Otherwise the user is looked up by the proxy's user ID,
		// and an error is shown if both come up empty.
		Nuser user = getMarinaProxy().getNuser();
		if (Objects.isNull(user)) {
			user = getEjbProxy().getUtils().findEntity(Nuser.class, getMarinaProxy().getUser());
		}
		if (Objects.isNull(user)) {
			view.showError(getMarinaProxy().getTranslation("USER_NOT_FOUND"));
		} else {
			view.showFobSelectView(user);
		}
	}
	
	@Subscribe
	public void handleEvent(UserEvents.UserSelectSuccessEvent event) {
		Nuser user = event.getEntity();
		if (Objects.isNull(user)) {
			user = getEjbProxy().getUtils().findEntity(Nuser.class, getMarinaProxy().getUser());
		}
		// Reading needs a user with an assigned card reader; otherwise the user is asked to choose
		// one.
		if (Objects.isNull(user) || Objects.isNull(user.getCardReader())) {
			view.showError(getMarinaProxy().getTranslation("PLEASE_SELECT_CARD_READER"));	
		} else {
			try {
				// Reads the key currently on the user's reader for the PLUSMARINE device type,
				// direction IN. The serial goes into both the card and the field, and the credit
				// is converted from its integer form.
				fobKeyData = getEjbProxy().getPlusMarineTagReader().getDeviceDataExchangeForCurrentKey(NcardReader.DeviceType.PLUSMARINE, user.getCardReader(), 
						DeviceDataExchange.DirectionType.IN);
				if (Objects.nonNull(fobKeyData)) {
					ncard.setSerialnumber(fobKeyData.getDeviceSerialNr());
					view.setTextFieldValueById("serialnumber", fobKeyData.getDeviceSerialNr());
					view.setTextFieldValueById("creditValue", getEjbProxy().getPlusMarineTagReader().getDeviceCreditFromInteger(fobKeyData.getDeviceCredit()).toString());
				} else {
					view.showError(getProxy().getTranslation("FOB_KEY_DATA_NOT_FOUND"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				view.showError(e.getMessage());
			}
		}	
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.SaldkontManagerViewCloseEvent event) {
		// Status is refreshed first, since it may ask about return, and then the invoice amounts
		// are reloaded.
		refreshFormData();
		refreshCardSaldkontData();
	}
	
	private void refreshFormData() {
		Ncard refreshedNcard = getEjbProxy().getUtils().findEntity(Ncard.class, ncard.getNcard());
		// Acts only when the stored status differs from the form. If the stored card is now
		// inactive and not marked returned, the user is asked, and the answer is handled by the
		// dialog handler.
		if (Objects.nonNull(refreshedNcard) && !NumberUtils.isEqualTo(ncard.getStatus(), refreshedNcard.getStatus())) {
			view.setCheckboxConvertedValueById("status", refreshedNcard.getStatus());
			
			if (!refreshedNcard.getCardStatus().isActive() && !StringUtils.getBoolFromEngStr(ncard.getReturned())) {
				view.showQuestion(RETURN_CARD_SENDER_ID, getProxy().getTranslation("DO_YOU_WANT_TO_MARK_CARD_AS_RETURNED"));
			}
		}
	}
	
	@Subscribe
	public void handleEvent(CardEvents.InvoiceEvent event) {
		// The card is saved first, and invoicing goes on only if the save succeeded. The save
		// itself has already closed the view and posted the success events.
		if (tryToCheckAndInsertOrUpdateNcard()) {
			invoiceCard();
		}
	}
	
	private void invoiceCard() {
		checkPlusMarine();
		if (fobKeyCheckPassed) {
			showServiceManagerView();
		}
	}
	
	private void checkPlusMarine() {
		// Reset on each call, so an earlier pass never carries over to a later invoice attempt.
		fobKeyCheckPassed = false;
		// Without the fob-key system the check passes. With it, a serial number is needed and the
		// reader must report a current key for it.
		if (getEjbProxy().getPlusMarineTagReader().isPlusMarineFobKeySystemAvailable()) {
			if (Objects.isNull(ncard.getSerialnumber())) {
				view.showError(getMarinaProxy().getTranslation("FOB_KEY_DATA_NOT_FOUND"));
				return;
			} else {
				DeviceDataExchange tagReader = getEjbProxy().getPlusMarineTagReader().getCurrentFobKeyFromReader(NcardReader.DeviceType.PLUSMARINE, ncard.getSerialnumber());
				if (Objects.isNull(tagReader)) {
					view.showError(getMarinaProxy().getTranslation("FOB_KEY_DATA_NOT_FOUND"));
					return;
				}
			}
		}
		fobKeyCheckPassed = true;
	}
	
	private void showServiceManagerView() {
		VStoritve serviceFilterData = getServiceFilterData();
		// The service manager opens filtered to this card, and an insert event is sent straight to
		// the object it returns, so entry of a new service starts at once.
		view.showServiceManagerView(serviceFilterData).handleEvent(new ServiceEvents.InsertServiceEvent());
	}
	
	private VStoritve getServiceFilterData() {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdLastnika(ncard.getIdLastnika());
		storitveFilterData.setIdPlovila(ncard.getIdPlovila());
		storitveFilterData.setNcard(ncard.getNcard());
		// Only services not yet invoiced are listed, and the number of rows shown follows the
		// configured default.
		storitveFilterData.setmStoritveInvoiced(false);
		storitveFilterData.setNumberOfRows(Config.DEFAULT_NUM_OF_TABLE_ROWS);

		// The service code comes from the card type's service. A missing type or code leaves the
		// filter and the service field null.
		NcardType cardType = getEjbProxy().getUtils().findEntity(NcardType.class, ncard.getNcardType());
		MNnstomar serviceCode = getEjbProxy().getUtils().findEntity(MNnstomar.class, 
				cardType == null ? null : cardType.getService());
		storitveFilterData.setNnstomarFilter(serviceCode == null ? null : serviceCode.getFilter());
		storitveFilterData.setStoritev(serviceCode == null ? null : serviceCode.getSifra());
		
		return storitveFilterData;
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceServicesSuccessEvent event) {
		refreshCardSaldkontData();
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Dialog answers are routed by sender ID; answers from other senders are ignored.
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), RETURN_CARD_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				// Answering Yes only ticks the returned checkbox; the card is not saved here.
				view.setCheckboxConvertedValueById("returned", YesNoKey.YES.engVal());
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), DEACTIVATE_ACCESSES_SENDER_ID)) {
			// The answer is stored on the card before saving. Because the flag is then non-null, a
			// later confirm does not ask the question again.
			ncard.setDeactivateAccesses(event.getDialogButtonType().isYes());
			tryToCheckAndInsertOrUpdateNcard();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		// When the question is shown, saving waits for the answer, which the dialog handler then
		// saves.
		if (showAdditionalDialogsAfterConfirmationAndReturnIfAnyShown()) {
			return;
		}
		tryToCheckAndInsertOrUpdateNcard();
	}
	
	private boolean showAdditionalDialogsAfterConfirmationAndReturnIfAnyShown() {
		// Asks only when editing, not yet answered, the status differs from the original, the new
		// status is inactive, and the card has at least one active access.
		if (!insertOperation && Objects.isNull(ncard.getDeactivateAccesses()) && 
				!NumberUtils.isEqualTo(originalNcard.getStatus(), ncard.getStatus()) && 
				!ncard.getCardStatus().isActive() && 
				getEjbProxy().getAccessData().countActiveAccessesForCard(ncard.getNcard()) > 0) {
			view.showQuestion(DEACTIVATE_ACCESSES_SENDER_ID, getProxy().getTranslation("DO_YOU_ALSO_WANT_TO_DEACTIVATE_ACCESSES"));
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only on a successful save. A CheckException is shown as a warning and an
	 * IrmException as an error; in both cases the view stays open.
	 */
	private boolean tryToCheckAndInsertOrUpdateNcard() {
		try {
			checkAndInsertOrUpdateNcard();
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
		return false;

	}
	
	private void checkAndInsertOrUpdateNcard() throws IrmException {
		if (insertOperation) {
			// New cards are sent with a null key on every attempt, including retries after a
			// failed check.
			ncard.setNcard(null);
		}

		getEjbProxy().getCard().checkAndInsertOrUpdateNcard(getProxy().getMarinaProxy(), ncard);
		// These steps run only if the service call did not throw. The card is then shown as saved,
		// the view is closed, and the write and access-card-send events are posted with the saved
		// card.
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new CardEvents.CardWriteToDBSuccessEvent().setEntity(ncard));
		getGlobalEventBus().post(new CardEvents.AccessCardSendEvent().setEntity(ncard));
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CamerasEvent event) {
		// The card camera manager is filtered by the card key; the event is ignored for unsaved
		// cards.
		if (!insertOperation && ncard != null) {
			VNcardCamera filter = new VNcardCamera();
			filter.setNcard(ncard.getNcard());
			
			view.showCardCameraManagerView(filter);
		}
	}
	
	@Subscribe
	public void handleEvent(CardEvents.CameraUsersEvent event) {
		if (!insertOperation && ncard != null) {
			// The camera users view uses the same card-key filter and the same rule for unsaved
			// cards.
			NcardCameraUser filterData = new NcardCameraUser();
			filterData.setNcard(ncard.getNcard());

			view.showCameraUsersView(filterData);
		}
	}
}
