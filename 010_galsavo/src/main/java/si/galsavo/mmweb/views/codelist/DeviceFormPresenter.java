/*
 * Drives the insert/edit window for one Device: the constructor prepares the view from the device,
 * and Guava EventBus handlers react to the window's buttons. Confirm saves through the EJB device
 * service. Delete marks the device deleted. Both close the window and then post a success event on
 * the global bus. Pairing depends on the default payment system: for Nexi the device code is
 * exchanged for an API key written into the form, and otherwise the device is saved and the pair
 * event is reposted globally.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.stream.Collectors;

import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DeviceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;

public class DeviceFormPresenter extends BasePresenter {

	private DeviceFormView view;
	
	private Device device;
	/**
	 * Read once at construction from the settings default, and used only to choose the pairing
	 * path in the PairDeviceEvent handler.
	 */
	private NnpaymentSystem.PaymentSystem paymentSystem;
	
	/**
	 * True when the device arrived without an id. It stays fixed for the window's life and drives
	 * the caption, default values, button visibility and the insert flag on the success event.
	 */
	private boolean insertOperation;
	
	/**
	 * Set only by a save that passes the check. The pair handler clears it first, so afterwards it
	 * reflects just that one attempt.
	 */
	private boolean saved;
	
	public DeviceFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DeviceFormView view, Device device) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.device = device;
		this.paymentSystem = NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false));
		this.insertOperation = (device.getId() == null);
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults are applied before view.init so the view receives a device that already holds
		// them, and the field adjustments come after view.init so they act on the form it has just
		// been given.
		setDefaultValues();
		view.init(device, null);
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private String getViewCaption() {
		// For example, an insert gives the translated DEVICE_NS text, then " - ", then the
		// translated INSERT_V text.
		String caption = getProxy().getTranslation("DEVICE_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		// Only a missing status is filled, and only on insert; a status already set is kept.
		if(device.getStatus() == null) {
			device.setStatus(Device.Status.ACTIVE.getCode());
		}
	}
	
	private void setRequiredFields() {
		view.setDescriptionFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The paired flag is never editable here; only the Nexi pairing path changes it.
		view.setFieldEnabledById("paired", false);
		view.setLocationSearchButtonEnabled(isTerminalPairingAvailable());
	}

	private boolean isTerminalPairingAvailable() {
		return NnpaymentSystem.PaymentSystem.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false)).isTerminalPairing();
	}
	
	private void setFieldsVisibility() {
		view.setFieldVisibleById("paired", isTerminalPairingAvailable());
		
		// The pair button needs an existing device (not insert) and a payment system that supports
		// terminal pairing. Delete needs only an existing device.
		view.setPairDeviceButtonVisible(!insertOperation && isTerminalPairingAvailable());
		view.setDeleteButtonVisible(!insertOperation);
	}
	
	

	@Subscribe
	public void handleEvent(DeviceEvents.LocationSearchEvent event) {
		try {
			List<String> deviceLocations = getEjbProxy().getDevice().getDeviceLocations(getMarinaProxy(), device);
			// One location per line; an empty list gives an empty text.
			String locations = deviceLocations.stream().collect(Collectors.joining("\n"));
			// The same LOCATION_NP translation serves as both window caption and field label, in a
			// 200 by 400 view.
			view.showSimpleTextFormView(null, getProxy().getTranslation("LOCATION_NP"), getProxy().getTranslation("LOCATION_NP"), locations, 200, 400, false, false);
		} catch (IrmException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(DeviceEvents.PairDeviceEvent event) {
		if(paymentSystem.isNexi()) {
			createWebEcrApiKeyFromAuthCode(device.getDeviceCode());
		} else {
			// Cleared before the save so a failed check leaves it false and the global repost is
			// skipped.
			saved = false;
			doActionOnButtonConfirmClick();
			if(saved) {
				getGlobalEventBus().post(event);	//za global subscriber
			}
		}
	}

	private void createWebEcrApiKeyFromAuthCode(String authCode) {
		String apiKey;
		try {
			// The device code is sent as the auth code. If the call throws, the error is shown and
			// neither form field is changed; nothing is saved until confirm.
			apiKey = getEjbProxy().getPaymentSystem().createWebEcrApiKeyFromAuthCode(authCode); 
			view.setTextFieldValueById("deviceCodeId", apiKey);
			view.setCheckBoxFieldValueById("paired", true);
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}	
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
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
				// Clears the id on every insert attempt, so a repeated confirm sends the device
				// with no id, as it was when insertOperation was decided.
				device.setId(null);
			}
			getEjbProxy().getDevice().checkAndInsertOrUpdateDevice(getProxy().getMarinaProxy(), device);
			saved = true;
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after the window closes and carries the insert flag. Only CheckException is
			// caught: on a failed check the window stays open with a warning and saved stays
			// false.
			getGlobalEventBus().post(new DeviceEvents.DeviceWriteToDBSuccessEvent().setEntity(device).setInsert(insertOperation));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
}
