/*
 * Drives a confirm/cancel window for one data export. The constructor sets the caption and fills
 * the view. Confirm asks the data export EJB for a file: if one comes back it is shown for
 * download and the window closes; if not, a notice appears and the window stays open. Cancel only
 * closes.
 */
package si.galsavo.mmweb.views.records;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Tools > Export > a data export: shows the export's definition and, on confirm, builds its
 * export file through DataExportEJB and offers it for download.
 */
public class DataExportFormPresenter extends BasePresenter {

	private DataExportFormView view;
	private NndataExport dataExport;

	public DataExportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DataExportFormView view,
			NndataExport dataExport) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.dataExport = dataExport;
		// The caption joins the translated EXPORT_NS label and the export name with " - ".
		// String.valueOf turns a null translation into the text "null" instead of failing.
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("EXPORT_NS"))).append(" - ")
				.append(dataExport.getName()).toString());
		view.init(dataExport);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		FileByteData exportFile = getEjbProxy().getDataExport().createExportFileFromDataExportCodelist(getMarinaProxy(), dataExport);
		// A null file means nothing was exported, so the window stays open and the user can still
		// cancel.
		if (Objects.isNull(exportFile)) {
			view.showNotification(getProxy().getTranslation("NO_DATA_FOUND"));
			return;
		}
		// The download view is opened before this form closes.
		view.showFileDownloadView(exportFile);
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
