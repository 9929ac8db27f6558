/*
 * Declares what WorkstationFormPresenter needs from its window: building the form over a
 * workstation, showing messages and dialogs, closing, filling the device table, and setting which
 * controls are required, enabled and visible.
 */
package si.galsavo.mmweb.views.codelist;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Device;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mmweb.views.base.BaseView;

public interface WorkstationFormView extends BaseView {
	
	/**
	 * In the implementation the controls exist only after init, so the setters below rely on it
	 * having run. The map may be null, as the presenter passes it.
	 */
	public void init(Workstation workstation, Map<String, ListDataSource<?>> dataSourceMap);
	public void showInfo(String message);
	public void showWarning(String message);
	public void showError(String message);
	public void showNotification(String message);
	public void showOkCancelDialog(String senderId, String message);
	public void showYesNoCancelDialog(String senderId, String message);
	public void closeView();
	public void updateDeviceTable(List<Device> deviceList);
	public void setDescriptionFieldInputRequired();
	public void setEditDeviceButtonEnabled(boolean enabled);
	public void setPairDeviceButtonEnabled(boolean enabled);
	public void setDeviceTableVisible(boolean visible);
	public void setInsertDeviceButtonVisible(boolean visible);
	public void setEditDeviceButtonVisible(boolean visible);
	public void setPairDeviceButtonVisible(boolean visible);
	public void setDeleteButtonVisible(boolean visible);
	public void showDeviceFormView(Device device);

}
