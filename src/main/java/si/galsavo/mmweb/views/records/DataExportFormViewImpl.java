/*
 * A Vaadin window for one data export. init binds the export to a bean field group and builds its
 * fields through FieldCreator. It then appends the shared confirm/cancel buttons, whose clicks go
 * out on the presenter's event bus, where DataExportFormPresenter subscribes to both. The other
 * methods are thin wrappers over a Vaadin notification, the shared download viewer and closing the
 * window.
 */
package si.galsavo.mmweb.views.records;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

import java.util.HashMap;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * The export's name and description, read only, above the confirm and cancel buttons.
 */
public class DataExportFormViewImpl extends BaseViewWindowImpl implements DataExportFormView {

	public DataExportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(NndataExport dataExport) {
		BeanFieldGroup<NndataExport> form = getProxy().getWebUtilityManager().createFormForBean(NndataExport.class, dataExport);
		// An empty data-source map is passed here, whereas BatchPrintFormViewImpl passes lists for
		// its choice fields.
		FieldCreator<NndataExport> fieldCreator = new FieldCreator<>(NndataExport.class, form, new HashMap<>(),
				getPresenterEventBus(), dataExport, getProxy().getFieldCreatorProxyData());
		// Fields are added in this array's order, so the name appears above the description.
		for (String propertyId : new String[] { NndataExport.NAME, NndataExport.DESCRIPTION }) {
			Component field = fieldCreator.createComponentByPropertyID(propertyId);
			// Disabled fields still show their values but cannot be edited.
			field.setEnabled(false);
			getLayout().addComponent(field);
		}
		// Added last, so the buttons sit below the fields.
		getLayout().addComponent(new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showNotification(String notification) {
		// A tray notification, which does not block the window.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void closeView() {
		close();
	}
}
