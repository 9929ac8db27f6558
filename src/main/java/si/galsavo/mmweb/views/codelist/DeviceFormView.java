/*
 * Lists what the device form presenter may ask of its window: build it from a Device, show
 * messages and prompts, close it, and change fields and buttons by property id or by role.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Device;
import si.galsavo.mmweb.views.base.BaseView;

public interface DeviceFormView extends BaseView{

	/**
	 * The presenter passes null for dataSourceMap.
	 */
	void init(Device device, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setFieldEnabledById(String id, boolean enabled);
	
	void setLocationSearchButtonEnabled(boolean enabled);
	
	void setFieldVisibleById(String id, boolean visible);
	
	void setSimulatePaymentButtonVisible(boolean visible);
	
	void setPairDeviceButtonVisible(boolean visible);
	
	void setDeleteButtonVisible(boolean visible);
	
	void setDescriptionFieldInputRequired();
	
	void setTextFieldValueById(String id, String value);
	
	void setCheckBoxFieldValueById(String id, Boolean value);
	
	/**
	 * The id tags the prompt so its reply can be matched; the presenter passes null sizes for the
	 * card prompt, and false for enabled and inputRequired when it only displays locations.
	 */
	void showSimpleTextFormView(String id, String viewCaption, String textCaption, String text, Integer fieldHeight, Integer fieldWidth, boolean enabled, boolean inputRequired);
}
