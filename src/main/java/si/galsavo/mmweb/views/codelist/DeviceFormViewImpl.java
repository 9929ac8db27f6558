/*
 * Builds the device form as a Vaadin window: a bean field group bound to the Device, a two-column
 * grid of its fields, and a button row whose buttons post DeviceEvents or common button events
 * onto the presenter event bus. A FieldCreator over that group creates the field components, and
 * later calls look the fields up again through the group by property id. The field and button
 * setters touch only objects created in init, so none of them may run before it. Messages, prompts
 * and closing are handed to the proxy's window manager, to its view shower and to the window
 * itself.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Device;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DeviceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormCheckBox;

public class DeviceFormViewImpl extends BaseViewWindowImpl implements DeviceFormView{

	/**
	 * Bound to the Device passed to init; getField(id) finds its components by property name.
	 */
	private BeanFieldGroup<Device> deviceForm;
	private FieldCreator<Device> deviceFieldCreator;
	private SearchButton locationSearchButton;
	private ControlButton simulatePaymentButton;
	private ControlButton pairDeviceButton;
	private CommonButtonsLayout commonButtonsLayout;

	public DeviceFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	@Override
	public void init(Device device, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(device, dataSourceMap);
		initLayout();
	}
	
	/**
	 * The form must exist before the FieldCreator, which is built over it.
	 */
	private void initFormsAndFieldCreators(Device device, Map<String, ListDataSource<?>> dataSourceMap) {
		deviceForm = getProxy().getWebUtilityManager().createFormForBean(Device.class, device);
		deviceFieldCreator = new FieldCreator<>(Device.class, deviceForm, dataSourceMap, getPresenterEventBus(), device, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Two columns by seven rows, matching the placements below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 7, getProxy().getStyleGenerator());
		
		Component descriptionField = deviceFieldCreator.createComponentByPropertyID("description");
		descriptionField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component laneIdField = deviceFieldCreator.createComponentByPropertyID("laneId");
		Component terminalIdField = deviceFieldCreator.createComponentByPropertyID("terminalId");
		Component deviceIdField = deviceFieldCreator.createComponentByPropertyID("deviceId");
		Component deviceCodeField = deviceFieldCreator.createComponentByPropertyID("deviceCode");
		Component deviceCodeIdField = deviceFieldCreator.createComponentByPropertyID("deviceCodeId");
		Component hostField = deviceFieldCreator.createComponentByPropertyID("host");
		Component portField = deviceFieldCreator.createComponentByPropertyID("port");
		Component tipField = deviceFieldCreator.createComponentByPropertyID("tip");
		Component pairedField = deviceFieldCreator.createComponentByPropertyID("paired");
		
		// Carries SimulatePaymentEvent for the presenter bus; the presenter hides this button
		// while inserting or when the payment system is not Stripe.
		simulatePaymentButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("SIMULATE_PAYMENT"), new DeviceEvents.SimulatePaymentEvent());
		simulatePaymentButton.setWidth(130f, Sizeable.Unit.POINTS);
		
		// Row 0 holds description across both columns. Rows 1 to 5 hold two fields each:
		// lane/terminal, device id/location, code/code id, host/port and tip/paired. Row 6 holds
		// the simulate button, which makes seven rows.
		int row = 0;
		contentGrid.addComponent(descriptionField, 0, row,1,row);
		row++;
		contentGrid.addComponent(laneIdField, 0, row);
		contentGrid.addComponent(terminalIdField, 1, row);
		row++;
		contentGrid.addComponent(deviceIdField, 0, row);
		contentGrid.addComponent(getLocationIdLayout(), 1, row);
		row++;
		contentGrid.addComponent(deviceCodeField, 0, row);
		contentGrid.addComponent(deviceCodeIdField, 1, row);
		row++;
		contentGrid.addComponent(hostField, 0, row);
		contentGrid.addComponent(portField, 1, row);
		row++;
		contentGrid.addComponent(tipField, 0, row);
		contentGrid.addComponent(pairedField, 1, row);
		row++;
		contentGrid.addComponent(simulatePaymentButton, 0, row);
		
		this.commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), 
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		// Delete is enabled here; whether it is shown is decided later through
		// setDeleteButtonVisible.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(true);
		
		pairDeviceButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("PAIR_V"), new DeviceEvents.PairDeviceEvent());
		// Pair sits right after Cancel and carries PairDeviceEvent.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, pairDeviceButton);
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	/**
	 * Also assigns locationSearchButton as a side effect, so setLocationSearchButtonEnabled works
	 * only after initLayout has run.
	 */
	private HorizontalLayout getLocationIdLayout() {
		Component locationIdField = deviceFieldCreator.createComponentByPropertyID("locationId");
		locationIdField.setWidth(111f, Sizeable.Unit.POINTS);
		
		locationSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(), new DeviceEvents.LocationSearchEvent());
		
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.addComponents(locationIdField, locationSearchButton);
		layout.setComponentAlignment(locationSearchButton, Alignment.BOTTOM_LEFT);
		return layout;
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void closeView() {
		this.close();
	}
	
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// If id is not a bound property, getField returns null and this throws a
		// NullPointerException.
		deviceForm.getField(id).setEnabled(enabled);
	}
	
	@Override
	public void setLocationSearchButtonEnabled(boolean enabled) {
		locationSearchButton.setEnabled(enabled);
	}
	
	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		getProxy().getWebUtilityManager().setFieldVisible(deviceForm.getField(id), visible);
	}
	
	@Override
	public void setSimulatePaymentButtonVisible(boolean visible) {
		simulatePaymentButton.setVisible(visible);
	}

	@Override
	public void setPairDeviceButtonVisible(boolean visible) {
		pairDeviceButton.setVisible(visible);
	}
	
	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
	
	@Override
	public void setDescriptionFieldInputRequired() {
		// The presenter calls this only for description, right after init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(deviceForm.getField("description"));
	}

	/**
	 * The field bound to id must be a TextField, or the cast throws ClassCastException; the
	 * presenter uses this for deviceCodeId.
	 */
	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField)deviceForm.getField(id)).setValue(value);
	}

	/**
	 * The field must be a FormCheckBox for the cast to succeed; the presenter uses this for
	 * paired.
	 */
	@Override
	public void setCheckBoxFieldValueById(String id, Boolean value) {
		((FormCheckBox)deviceForm.getField(id)).setComponentValue(value);
	}

	@Override
	public void showSimpleTextFormView(String id, String viewCaption, String textCaption, String text,
			Integer fieldHeight, Integer fieldWidth, boolean enabled, boolean inputRequired) {
		// Hands over the presenter event bus, so the text window has that bus to report a typed
		// reply on, tagged with id.
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), id, viewCaption, textCaption, text, fieldHeight, fieldWidth, enabled, inputRequired);
	}
}
