/*
 * Sets up the vessel notes search window and handles its search and clear buttons. The constructor
 * builds the filter form, then the table presenter over the same filter bean, and runs a first
 * search. Search and clear both restart the table from page one.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Drives the vessel notes search. The form and the table presenter share one filter bean.
 */
public class VesselNoteSearchPresenter extends BasePresenter {

	private VesselNoteSearchView view;
	private VesselNoteTablePresenter vesselNoteTablePresenter;
	private VPlovilabelezke plovilabelezkeFilterData;

	public VesselNoteSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselNoteSearchView view,
			VPlovilabelezke plovilabelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VPlovilabelezke, so the view, the table and subclasses
		// always get a bean.
		this.plovilabelezkeFilterData = plovilabelezkeFilterData == null ? new VPlovilabelezke() : plovilabelezkeFilterData;
		view.setViewCaption(getProxy().getTranslation("NOTE_NP"));
		view.init(this.plovilabelezkeFilterData, getDataSourceMap());
		// Must follow view.init, so that the table lands below the filter row and buttons.
		vesselNoteTablePresenter = view.addVesselNoteTable(getProxy(), this.plovilabelezkeFilterData);
		vesselNoteTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The map is empty, so no filter field gets a list of entries.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts at page one instead of keeping the current page.
		vesselNoteTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The fields are cleared before the table searches again.
		view.clearAllFormFields();
		vesselNoteTablePresenter.goToFirstPageAndSearch();
	}

	public VesselNoteTablePresenter getVesselNoteTablePresenter() {
		return vesselNoteTablePresenter;
	}

	public VesselNoteSearchView getVesselNoteSearchView() {
		return view;
	}

	public VPlovilabelezke getPlovilabelezkeFilterData() {
		return plovilabelezkeFilterData;
	}
}
