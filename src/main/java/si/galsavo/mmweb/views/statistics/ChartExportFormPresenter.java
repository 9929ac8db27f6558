/*
 * Controls the chart export dialog, where the user enters a width and height into a NumberData
 * bean and confirms. On creation it copies the PhantomJS path setting into a JVM system property;
 * confirming requires that property to be non-blank, then closes the dialog and posts an export
 * event carrying both numbers to the global bus. Cancel just closes the dialog.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.data.NumberData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class ChartExportFormPresenter extends BasePresenter {

	/**
	 * Name of a JVM-wide system property, so a value set here is visible to every session in the
	 * same process.
	 */
	private static final String PHANTOM_EXEC = "phantom.exec";

	private ChartExportFormView view;
	
	/**
	 * Bound by the view to the width (number1) and height (number2) fields; the confirm handler
	 * reads the edited values from it.
	 */
	private NumberData numberData;
	
	public ChartExportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, ChartExportFormView view, NumberData numberData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.numberData = numberData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("EXPORT_NS"));
		view.init(numberData, null);
		initPhantomJs();
	}

	private void initPhantomJs() {
		String phantomPathSetting = getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.PHANTOM_JS_PATH);
		// A blank setting leaves the property untouched, so a path set earlier in the same JVM
		// remains in effect.
		if (StringUtils.isNotBlank(phantomPathSetting)) {
			System.setProperty(PHANTOM_EXEC, phantomPathSetting);
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Checks the system property rather than the setting, so the export proceeds whenever any
		// earlier initialisation set a path.
		if (StringUtils.isBlank(System.getProperty(PHANTOM_EXEC))) {
			view.showWarning(getProxy().getTranslation("OBJECT_NOT_FOUND", "PhantomJS"));
			return;
		}
		// The dialog closes before the export event is posted.
		view.closeView();
		getGlobalEventBus().post(new StatisticsEvents.ExportChartEvent(numberData.getNumber1(), numberData.getNumber2()));
	}
}
