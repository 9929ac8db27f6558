/*
 * Drives a window for creating or editing one Device. It treats the device as new when it has no
 * id, prepares the view, and reacts to button events that reach it on the event bus. The view is
 * built first and then configured with required, enabled and visible fields, several of which
 * depend on the default payment system read from settings. Save, delete and pairing go through the
 * EJB proxy's device and payment-system services; on success the form closes and a DeviceEvents
 * event is posted to the global bus so other listeners can react. Simulated payment is a two-step
 * exchange: a text prompt opens with a sender id, and its reply is matched back by that id.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.stream.Collectors;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.NnpaymentSystem.PaymentSystem;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DeviceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.TextInsertedEvent;

public class DeviceFormPresenter extends BasePresenter{
	
	/**
	 * Tags the card-number prompt so the TextInsertedEvent that answers it can be told apart from
	 * other text replies.
	 */
	private static final String SIMULATE_PAYMENT_SENDER_ID = "simulatePaymentSenderId";

	private DeviceFormView view;
	private Device device;
	/**
	 * Read once from settings at construction and used only to pick the pairing path; the two
	 * availability checks below read the setting again on each call.
	 */
	private PaymentSystem paymentSystem;
	private boolean insertOperation;
	/**
	 * Set by each confirm attempt: true once a save has finished, false after a CheckException;
	 * the pair handler reads it right after saving.
	 */
	private boolean lastSaveSucceeded;
	
	public DeviceFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DeviceFormView view, Device device) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.device = device;
		this.paymentSystem = PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false));
		// A device without an id counts as new, which changes the caption, the default status and
		// which buttons are shown.
		this.insertOperation = device.getId() == null;
		init();
	}
	
	/**
	 * Order matters: defaults go onto the bean before view.init binds the form to it, and the
	 * field and button setters come after, since the view creates those components in init.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(device, null);
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("DEVICE_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		}else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		
		// Only a new device that has no status yet gets ACTIVE; a status already set is kept.
		if(device.getStatus() == null) {
			device.setStatus(Device.Status.ACTIVE.getCode());
		}
	}
	
	private void setRequiredFields() {
		view.setDescriptionFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setFieldEnabledById("paired", false);
		view.setLocationSearchButtonEnabled(isTerminalPairingAvailable());
	}
	
	/**
	 * Offered only when the current default payment system reports isStripe.
	 */
	private boolean isPaymentSimulationAvailable() {
		return PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false)).isStripe();
	}
	
	private boolean isTerminalPairingAvailable() {
		return PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false)).isTerminalPairing();
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("paired", isTerminalPairingAvailable());
		// Simulate, pair and delete act on a stored device, so they stay hidden while inserting.
		view.setSimulatePaymentButtonVisible(!insertOperation && isPaymentSimulationAvailable());
		view.setPairDeviceButtonVisible(!insertOperation && isTerminalPairingAvailable());
		view.setDeleteButtonVisible(!insertOperation);
	}

	@Subscribe
	public void handleEvent(DeviceEvents.LocationSearchEvent event) {
		try {
			// The locations are joined one per line and shown in a text window sized 200 by 400
			// with enabled false; an empty list gives an empty text, and a failed lookup shows a
			// warning instead.
			List<String> deviceLocations = getEjbProxy().getDevice().getDeviceLocations(getMarinaProxy(), device);
			String locations = deviceLocations.stream().collect(Collectors.joining("\n"));
			view.showSimpleTextFormView(null, getProxy().getTranslation("LOCATION_NP"), getProxy().getTranslation("LOCATION_NP"), locations, 200, 400, false, false);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(DeviceEvents.SimulatePaymentEvent event) {
		String viewCaption = getProxy().getTranslation("SIMULATE_PAYMENT");
		String message = getProxy().getTranslation("CARD_NUMBER");
		// Opens a required input with enabled true; the answer comes back as a TextInsertedEvent
		// that carries SIMULATE_PAYMENT_SENDER_ID.
		view.showSimpleTextFormView(SIMULATE_PAYMENT_SENDER_ID, viewCaption, message, null, null, null, true, true);
	}
	
	@Subscribe
	public void handleEvent(TextInsertedEvent event) {
		// Replies from prompts with any other id are ignored.
		if(StringUtils.areTrimmedStrEql(event.getId(), SIMULATE_PAYMENT_SENDER_ID)) {
			doActionOnSimulatePayment(event.getText());
		}
	}
	
	private void doActionOnSimulatePayment(String cardNumber) {
		try {
			// A failure is shown as an error, and the form stays open.
			getEjbProxy().getPaymentSystem().simulateTerminalPayment(getMarinaProxy(), device, cardNumber);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(DeviceEvents.PairDeviceEvent event) {
		// For Nexi, pairing only turns the device's code, used as an auth code, into an API key,
		// writes it into the deviceCodeId field and ticks paired, without saving. Otherwise the
		// device is saved first, and the pair event goes on to the global bus only if that save
		// succeeded; for example, a CheckException leaves lastSaveSucceeded false, so nothing is
		// posted.
		if(paymentSystem.isNexi()) {
			createWebEcrApiKeyFromAuthCode(device.getDeviceCode());
		}else {
			doActionOnButtonConfirmClick();
			if(lastSaveSucceeded) {
				getGlobalEventBus().post(event);
			}
		}
	}

	private void createWebEcrApiKeyFromAuthCode(String authCode) {
		try {
			String apiKey = getEjbProxy().getPaymentSystem().createWebEcrApiKeyFromAuthCode(authCode);
			view.setTextFieldValueById("deviceCodeId", apiKey);
			view.setCheckBoxFieldValueById("paired", Boolean.TRUE);
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Marks the stored device as deleted by its id, then confirms, closes and tells global
		// listeners which device was removed.
		getEjbProxy().getDevice().markDeviceAsDeleted(getMarinaProxy(), device.getId());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new DeviceEvents.DeviceDeleteFromDBSuccessEvent().setEntity(device));
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			if(insertOperation) {
				// Clears any id the device gained after the form opened, so an insert form always
				// submits with a null id.
				device.setId(null);
			}
			
			getEjbProxy().getDevice().checkAndInsertOrUpdateDevice(getProxy().getMarinaProxy(), device);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// setInsert lets listeners tell a new device from an edited one; the flag is set only
			// after this post, so the pair handler sees true only when every step above has
			// finished.
			getGlobalEventBus().post(new DeviceEvents.DeviceWriteToDBSuccessEvent().setEntity(device).setInsert(insertOperation));
			lastSaveSucceeded = true;
		} catch (CheckException e) {
			lastSaveSucceeded = false;
			view.showWarning(e.getMessage());
		}
	}
}
