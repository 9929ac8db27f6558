/*
 * Builds the transfer window from a bean form. init binds the presenter's FileData bean, creates
 * the single table-choice field from the option map, and adds the shared confirm and cancel
 * buttons, whose clicks reach the presenter over the presenter bus. Warnings and errors go through
 * the window manager; success shows as a notification.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class FileSystemDataTransferFormViewImpl extends BaseViewWindowImpl implements FileSystemDataTransferFormView {

	private BeanFieldGroup<FileData> fileDataForm;
	private FieldCreator<FileData> fileDataFieldCreator;

	public FileSystemDataTransferFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(FileData fileData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The presenter's own bean is passed in, and the presenter later reads the chosen tables
		// from that same bean.
		fileDataForm = getProxy().getWebUtilityManager().createFormForBean(FileData.class, fileData);
		fileDataFieldCreator = new FieldCreator<>(FileData.class, fileDataForm, dataSourceMap,
				getPresenterEventBus(), fileData, getProxy().getFieldCreatorProxyData());
		// Only the FILE_TRANSFER_TABLES property gets a field, so the data source map needs just
		// that one key.
		Component fileTransferTables = fileDataFieldCreator.createComponentByPropertyID(FileData.FILE_TRANSFER_TABLES);
		getLayout().addComponents(fileTransferTables, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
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
		// Success is shown as a tray notification, while warnings and errors go through the window
		// manager with the presenter bus.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}
}
