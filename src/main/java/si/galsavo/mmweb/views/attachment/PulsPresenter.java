/*
 * Lists the meters under a filter row. The constructor builds the filter form on
 * plsMeterFilterData, creates the table presenter with that same object and loads the first page.
 * Search reloads from page one. Clear empties the filter fields without searching.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The meters of the meter controller, with their state as last read from the controller.
 */
public class PulsPresenter extends BasePresenter {

	private PulsView view;
	private PlsMeter plsMeterFilterData;
	private PulsTablePresenter pulsTablePresenter;

	public PulsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PulsView view, PlsMeter plsMeterFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.plsMeterFilterData = plsMeterFilterData;
		view.setViewCaption(getProxy().getTranslation("METER_NP"));
		view.init(plsMeterFilterData, getDataSourceMap());
		pulsTablePresenter = view.addPulsTable(getProxy(), plsMeterFilterData);
		pulsTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// No filter field that PulsViewImpl builds takes a list, so each call returns a new, empty
		// map.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		pulsTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public PulsTablePresenter getPulsTablePresenter() {
		// Returns the table presenter created in the constructor.
		return pulsTablePresenter;
	}
}
