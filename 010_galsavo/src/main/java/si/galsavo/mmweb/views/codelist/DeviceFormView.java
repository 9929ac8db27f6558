/*
 * Operations the device form presenter performs on its window: building it from a Device, showing
 * messages, closing, setting field state by component id, toggling buttons and opening a pop-up
 * text view. Ids such as "paired" and "deviceCodeId" are strings the presenter and view must agree
 * on.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Device;
import si.galsavo.mmweb.views.base.BaseView;

public interface DeviceFormView extends BaseView {

	/**
	 * The device presenter passes null for dataSourceMap.
	 */
	void init(Device device, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void showNotification(String notification);

	void closeView();
	
	void setFieldEnabledById(String componentId, boolean enabled);

	void setLocationSearchButtonEnabled(boolean enabled);

	void setFieldVisibleById(String componentId, boolean visible);

	void setPairDeviceButtonVisible(boolean visible);

	void setDeleteButtonVisible(boolean visible);

	void setDescriptionFieldInputRequired();

	void setTextFieldValueById(String componentId, String value);
	
	void setCheckBoxFieldValueById(String componentId, Boolean value);

	void showSimpleTextFormView(String formName, String formCaption, String fieldLabel, String stringValue, Integer width, Integer height, boolean readOnly, boolean isLargeText);
}
