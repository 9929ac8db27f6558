/*
 * Vaadin window for the workstation form. init binds a BeanFieldGroup to the workstation and
 * builds its fields through a FieldCreator. It lays them out with a device table, the device
 * buttons and the common Cancel, Delete and Confirm buttons. Each button is built with the
 * presenter event bus and an event object, and messages and dialogs go through the window manager
 * with the same bus. The other methods are thin setters the presenter calls after init to adjust
 * controls that init assigns.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DeviceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class WorkstationFormViewImpl extends BaseViewWindowImpl implements WorkstationFormView {
	
	/**
	 * Assigned in init and null before it, like the table and buttons below, so the setters must
	 * not be called earlier.
	 */
	private BeanFieldGroup<Workstation> workstationForm;
	private FieldCreator<Workstation> workstationFieldCreator;
	
	private CustomTable<Device> deviceTable;
	private InsertButton insertDeviceButton;
	private EditButton editDeviceButton;
	private ControlButton pairDeviceButton;
	
	private CommonButtonsLayout commonButtonsLayout;

	public WorkstationFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Workstation workstation, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and the field creator must exist before initLayout asks the creator for
		// components.
		initFormsAndFieldCreators(workstation, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Workstation workstation, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created for the given workstation bean. The field creator builds its fields
		// against this form and the optional data-source map.
		workstationForm = getProxy().getWebUtilityManager().createFormForBean(Workstation.class, workstation);
		workstationFieldCreator = new FieldCreator<>(Workstation.class, workstationForm, dataSourceMap, getPresenterEventBus(), workstation, 
																						getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// Three columns by four rows. Row 0 holds description, workstation id and a spacer label;
		// rows 1 to 3 each span all three columns with the comment, the device table and the
		// device buttons.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 4, getProxy().getStyleGenerator());
		
		// Property ids must match Workstation properties. setDescriptionFieldInputRequired looks
		// up the same description id in the form.
		Component descripactionField = workstationFieldCreator.createComponentByPropertyID("description");
		Component workstationIdField = workstationFieldCreator.createComponentByPropertyID("workstationId");
		Component commentField = workstationFieldCreator.createComponentByPropertyID("comment");
		commentField.setWidth(400f, Sizeable.Unit.POINTS);
		commentField.setHeight(70f, Sizeable.Unit.POINTS);
		
		Label label = new Label("");
		// An empty label with a fixed 130pt width keeps the third column open in the first row.
		label.setWidth(130f, Sizeable.Unit.POINTS);
		
		int row = 0;
		contentGrid.addComponent(descripactionField, 0, row);
		contentGrid.addComponent(workstationIdField, 1, row);
		contentGrid.addComponent(label, 2, row);
		row++;
		contentGrid.addComponent(commentField, 0, row, 2, row);
		row++;
		// The table is stored in the field here, so updateDeviceTable and setDeviceTableVisible
		// can reach it later.
		contentGrid.addComponent((deviceTable = getDeviceTable()), 0, row, 2, row);
		row++;
		contentGrid.addComponent(getDeviceButtonLayout(), 0, row, 2, row);
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		// Delete is enabled here. Whether it shows is left to the presenter through
		// setDeleteButtonVisible, which hides it for inserts.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(true);
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private CustomTable<Device> getDeviceTable() {
		CustomTable<Device> deviceTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(),
				Device.class, "id");
		deviceTable.setCaption(getProxy().getTranslation("DEVICE_NP"));
		// The table shows five rows at a time.
		deviceTable.setPageLength(5);
		deviceTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		return deviceTable;
	}

	private HorizontalLayout getDeviceButtonLayout() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each button holds the event it stands for. The presenter subscribes to
		// InsertDeviceEvent, EditDeviceEvent and PairDeviceEvent.
		insertDeviceButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("INSERT_V"), new DeviceEvents.InsertDeviceEvent());
		buttonsLayout.addComponent(insertDeviceButton);
		editDeviceButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), new DeviceEvents.EditDeviceEvent());
		buttonsLayout.addComponent(editDeviceButton);
		pairDeviceButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("PAIR_V"), new DeviceEvents.PairDeviceEvent());
		buttonsLayout.addComponent(pairDeviceButton);
		return buttonsLayout;
	}
	
	@Override
	public void showInfo(String message) {
		// Info, warning and error messages are shown with the presenter bus; showNotification
		// below is called without it.
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}
	
	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}
	
	@Override
	public void showOkCancelDialog(String senderId, String message) {
		// The sender id goes along with the dialog. The presenter matches it against the
		// DialogButtonClickedEvent it receives to know which pairing step was answered.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.OK_CANCEL, Severity.INFO, message, senderId);
	}

	@Override
	public void showYesNoCancelDialog(String senderId, String message) {
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), DialogType.YES_NO_CANCEL, Severity.INFO, message, senderId);
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void updateDeviceTable(List<Device> deviceList) {
		// Replaces the table rows with the given list through the table helper.
		deviceTable.getTcHelper().updateData(deviceList);
	}
	
	@Override
	public void setDescriptionFieldInputRequired() {
		// The field is looked up by the description property id, so it must exist in the form
		// built during init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(workstationForm.getField("description"));
	}
	
	@Override
	public void setEditDeviceButtonEnabled(boolean enabled) {
		editDeviceButton.setEnabled(enabled);
	}
	
	@Override
	public void setPairDeviceButtonEnabled(boolean enabled) {
		pairDeviceButton.setEnabled(enabled);
	}
	
	@Override
	public void setDeviceTableVisible(boolean visible) {
		deviceTable.setVisible(visible);
	}
	
	@Override
	public void setInsertDeviceButtonVisible(boolean visible) {
		insertDeviceButton.setVisible(visible);
	}
	
	@Override
	public void setEditDeviceButtonVisible(boolean visible) {
		editDeviceButton.setVisible(visible);
	}
	
	@Override
	public void setPairDeviceButtonVisible(boolean visible) {
		pairDeviceButton.setVisible(visible);
	}
	
	@Override
	public void setDeleteButtonVisible(boolean visible) {
		// Only the Delete button of the common layout is shown or hidden; Cancel and Confirm stay
		// as built.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}

	@Override
	public void showDeviceFormView(Device device) {
		// The device form is opened with this window's presenter event bus.
		getProxy().getViewShower().showDeviceFormView(getPresenterEventBus(), device);
	}

}
