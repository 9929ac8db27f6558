/*
 * Drives the window for inserting or editing a workstation. A workstation without an id means
 * insert mode; the presenter fills the view, then reacts through Guava @Subscribe handlers to
 * buttons, table selection, dialogs and device events. Saving or deleting goes through the EJB
 * proxy, closes the view and posts a success event on the global bus. Device handling exists only
 * when editing, and selectedDevice drives the edit button, the pair button and pairing. Pairing
 * runs as a chain: create a code, show it in an OK/Cancel dialog, then check the paired status and
 * offer a retry.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.NnpaymentSystem;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DeviceEvents;
import si.galsavo.mmweb.events.main.WorkstationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Presenter for the workstation form.
 */
public class WorkstationFormPresenter extends BasePresenter {
	
	/**
	 * These sender ids tag the two pairing dialogs, so handleEvent(DialogButtonClickedEvent) can
	 * tell which dialog a button click answers.
	 */
	private static final String DEVICE_CODE_INPUT_SENDER_ID = "DEVICE_CODE_INPUT_SENDER_ID";
	private static final String DEVICE_CODE_STATUS_CHECK_SENDER_ID = "DEVICE_CODE_STATUS_CHECK_SENDER_ID";
	
	private WorkstationFormView workstationViewImpl;
	
	private Workstation workstation;
	private boolean insertOperation;
	/**
	 * Device picked in the device table, or null. Only table selection sets it, and a device
	 * deletion clears it. Edit, pair and both pairing dialogs act on it.
	 */
	private Device selectedDevice;
	
	public WorkstationFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkstationFormView workstationViewImpl, Workstation workstation) {
		super(globalEventBus, presenterEventBus, proxy, workstationViewImpl);
		this.workstationViewImpl = workstationViewImpl;
		this.workstation = workstation;
		// This flag fixes the caption, the default values, which controls are visible, and whether
		// the saved entity is reported as an insert.
		this.insertOperation = workstation.getId() == null;
		init();
	}
	
	private void init() {
		workstationViewImpl.setViewCaption(getViewCaption());
		// Defaults are written into the bean before the form is built over it in the next line.
		setDefaultValues();
		// No data-source map is passed. The view creates its fields, table and buttons here, so
		// each setter that follows depends on this call coming first.
		workstationViewImpl.init(workstation, null);
		
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();

		refreshDeviceTable();
	}
	
	private String getViewCaption() {
		String caption = getProxy().getTranslation("WORKSTATION_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}
	
	private void setDefaultValues() {
		// Only a new workstation gets defaults, and a status already present is kept. For example,
		// a new workstation with a null status gets the ACTIVE code.
		if(!insertOperation) {
			return;
		}
		
		if(workstation.getStatus() == null) {
			workstation.setStatus(Workstation.Status.ACTIVE.getCode());
		}
	}
	
	private void setRequiredFields() {
		workstationViewImpl.setDescriptionFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// With nothing selected, both device buttons stay disabled, so the edit and pair handlers
		// normally see a non-null selectedDevice.
		workstationViewImpl.setEditDeviceButtonEnabled(selectedDevice != null);
		workstationViewImpl.setPairDeviceButtonEnabled(selectedDevice != null);
	}
	
	private void setFieldsVisibility() {
		workstationViewImpl.setDeviceTableVisible(!insertOperation);
		workstationViewImpl.setInsertDeviceButtonVisible(!insertOperation);
		workstationViewImpl.setEditDeviceButtonVisible(!insertOperation);
		// Pair is shown only when editing and the default payment system supports terminal
		// pairing.
		workstationViewImpl.setPairDeviceButtonVisible(!insertOperation && NnpaymentSystem.PaymentSystem
				.fromCode(getEjbProxy().getSettings().getDefaultPaymentSystem(false)).isTerminalPairing());
		workstationViewImpl.setDeleteButtonVisible(!insertOperation);
	}
	
	private void refreshDeviceTable() {
		// A new workstation has no id to look its devices up by, and its table is hidden anyway.
		if(insertOperation) {
			return;
		}
		
		List<Device> devices = getEjbProxy().getDevice().getAllDevicesForWorkstation(workstation.getId());
		workstationViewImpl.updateDeviceTable(devices);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		workstationViewImpl.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		getEjbProxy().getWorkstation().markWorkstationAsDeleted(getMarinaProxy(), workstation.getId());
		workstationViewImpl.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		workstationViewImpl.closeView();
		
		// The deletion is announced on the global bus only after the view has closed.
		getGlobalEventBus().post(new WorkstationEvents.WorkstationDeleteFromDBSuccessEvent().setEntity(workstation));
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			if(insertOperation) {
				// Insert mode was chosen from a null id. Resetting it here keeps the entity
				// id-less when it reaches the service call.
				workstation.setId(null);
			}
			// A CheckException leaves the view open with a warning so the input can be corrected.
			// The notification, the close and the global event happen only after a successful
			// save.
			getEjbProxy().getWorkstation().checkAndInsertOrUpdateWorkstation(getProxy().getMarinaProxy(), workstation);
			workstationViewImpl.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			workstationViewImpl.closeView();
			getGlobalEventBus().post(new WorkstationEvents.WorkstationWriteToDBSuccessEvent()
					.setEntity(workstation).setInsert(insertOperation));
		} catch (CheckException e) {
			workstationViewImpl.showWarning(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom accepts a target class of Device or a supertype of it. Any other
		// selection, or a cleared one, resets selectedDevice to null.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Device.class)) {
			selectedDevice = (Device)event.getSelectedBean();
		} else {
			selectedDevice = null;
		}
		setFieldsEnabledOrDisabled();
		
		// Selecting a device also opens its form straight away, besides enabling the edit and pair
		// buttons.
		if(selectedDevice != null) {
			showDeviceFormViewFromSelectedObject();
		}
	}
	
	private void showDeviceFormViewFromSelectedObject() {
		// The device is reloaded by id instead of being taken from the table row, so the form
		// shows the stored state.
		Device device = getEjbProxy().getUtils().findEntity(Device.class, selectedDevice.getId());
		workstationViewImpl.showDeviceFormView(device);
	}
	
	@Subscribe
	public void handleEvent(DeviceEvents.InsertDeviceEvent event) {
		Device device = new Device();
		// The new device is tied to this workstation by id alone. Insert is reachable only in edit
		// mode, where that id is set.
		device.setIdWorkstation(workstation.getId());
		workstationViewImpl.showDeviceFormView(device);
	}
	
	@Subscribe
	public void handleEvent(DeviceEvents.EditDeviceEvent event) {
		showDeviceFormViewFromSelectedObject();
	}
	
	@Subscribe
	public void handleEvent(DeviceEvents.DeviceDeleteFromDBSuccessEvent event) {
		selectedDevice = null;
		// The deleted device may be the selected one, so the selection and the buttons that depend
		// on it are reset before the table reloads.
		setFieldsEnabledOrDisabled();
		refreshDeviceTable();
	}
	
	@Subscribe
	public void handleEvent(DeviceEvents.DeviceWriteToDBSuccessEvent event) {
		refreshDeviceTable();
	}
	
	@Subscribe
	public void handleEvent(DeviceEvents.PairDeviceEvent event) {
		try {
			// The service creates the code on the stored device. The table is refreshed to show
			// it, and the dialog reloads the device to read it.
			getEjbProxy().getDevice().createDeviceCodeForPairing(getMarinaProxy(), selectedDevice.getId());
			refreshDeviceTable();
			showDeviceCodeDialog();
		} catch (CheckException e) {
			workstationViewImpl.showWarning(e.getMessage());
		} catch (IrmException e) {
			workstationViewImpl.showError(e.getMessage());
		}
	}
	
	private void showDeviceCodeDialog() {
		Device device = getEjbProxy().getUtils().findEntity(Device.class, selectedDevice.getId());
		// If the device is gone or its code is blank, no dialog appears and the pairing chain ends
		// here.
		if(Objects.nonNull(device) && StringUtils.isNotBlank(device.getDeviceCode())) {
			String info = getProxy().getTranslation("PLEASE_PUT_THE_FOLLOWING_CODE_INTO_TERMINAL_AND_CLICK_OK_WHEN_DONE") + "<br />" + "<br />";
			info += device.getDeviceCode();
			workstationViewImpl.showOkCancelDialog(DEVICE_CODE_INPUT_SENDER_ID, info);
		}
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Sender ids are compared after trimming. Only OK on the code dialog or Yes on the retry
		// dialog continues; any other button ends the chain.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), DEVICE_CODE_INPUT_SENDER_ID)) {
			if(event.getDialogButtonType().isOk()) {
				doActionOnDeviceCodeInputConfirmation();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), DEVICE_CODE_STATUS_CHECK_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				checkDevicePairedStatus();
			}
		}
	}
	
	private void doActionOnDeviceCodeInputConfirmation() {
		checkDevicePairedStatus();
	}
	
	private void checkDevicePairedStatus() {
		try {
			// Each check asks the service to update the paired status, then reloads the table. Yes
			// in the retry dialog leads back here, so the loop runs until the device is paired or
			// the user answers otherwise.
			getEjbProxy().getDevice().checkAndUpdateDevicePairedStatus(getMarinaProxy(), selectedDevice.getId());
			refreshDeviceTable();
			showDeviceCodeStatusCheckDialog();
		} catch (CheckException e) {
			workstationViewImpl.showWarning(e.getMessage());
		} catch (IrmException e) {
			workstationViewImpl.showError(e.getMessage());
		}
	}
	
	private void showDeviceCodeStatusCheckDialog() {
		Device device = getEjbProxy().getUtils().findEntity(Device.class, selectedDevice.getId());
		// Paired is held as a string and read through getBoolFromEngStr. When it is false, a
		// Yes/No/Cancel dialog with the status-check sender id offers a retry.
		if(StringUtils.getBoolFromEngStr(device.getPaired())) {
			workstationViewImpl.showInfo(getProxy().getTranslation("DEVICE_WAS_SUCCESSFULLY_PAIRED"));
		} else {
			String question = getProxy().getTranslation("DEVICE_WAS_NOT_PAIRED_YET") + "<br />" + "<br />";
			question += getProxy().getTranslation("WOULD_YOU_LIKE_TO_RETRY_THIS_OPERATION");
			workstationViewImpl.showYesNoCancelDialog(DEVICE_CODE_STATUS_CHECK_SENDER_ID, question);
		}
	}
	
}
