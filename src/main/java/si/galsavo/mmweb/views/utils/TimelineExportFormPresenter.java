/*
 * Runs the timeline export dialog. The constructor sets the caption and builds the view. Confirm
 * closes the window and posts the stored ExportConfig, unchanged, in a
 * TimelineExportConfigConfirmEvent on the global bus. Cancel only closes.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.js.timeline.ExportConfig;
import si.galsavo.mmweb.js.timeline.TimelineExportConfigConfirmEvent;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Confirms a PDF export of a timeline. Confirm hands the export settings to the caller's bus,
 * where the timeline starts the export.
 */
public class TimelineExportFormPresenter extends BasePresenter {

	private TimelineExportFormView view;
	private ExportConfig exportConfig;

	public TimelineExportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TimelineExportFormView view,
			ExportConfig exportConfig) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.exportConfig = exportConfig;
		view.setViewCaption(getProxy().getTranslation("EXPORT_NS"));
		view.init();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The window closes first. The event then goes to the global bus, not the presenter bus
		// that carries the button clicks.
		view.closeView();
		getGlobalEventBus().post(new TimelineExportConfigConfirmEvent(exportConfig));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
