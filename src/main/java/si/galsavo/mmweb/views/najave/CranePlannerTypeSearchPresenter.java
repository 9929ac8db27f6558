/*
 * Drives the planner type search window. The constructor fills the view, attaches the table and
 * runs a first search. Bus events then search again, clear the filter or forward a chosen type.
 * The filter bean created or passed here is the one object that the form and the table share.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Searches the crane planner types. A type the user selects is passed on to the caller's bus,
 * where a picker takes it, and the window closes.
 */
public class CranePlannerTypeSearchPresenter extends BasePresenter {

	private CranePlannerTypeSearchView view;
	private CranePlannerTypeTablePresenter cranePlannerTypeTablePresenter;
	private VrstaNajave vrstaNajaveFilterData;

	public CranePlannerTypeSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CranePlannerTypeSearchView view,
			VrstaNajave vrstaNajaveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty bean, so the form and the table always have an object to
		// bind to.
		this.vrstaNajaveFilterData = Objects.isNull(vrstaNajaveFilterData) ? new VrstaNajave() : vrstaNajaveFilterData;
		view.setViewCaption(getProxy().getTranslation("CRANE_PLANNER_TYPES"));
		view.init(this.vrstaNajaveFilterData);
		cranePlannerTypeTablePresenter = view.addCranePlannerTypeTable(getProxy(), this.vrstaNajaveFilterData);
		cranePlannerTypeTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		cranePlannerTypeTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		cranePlannerTypeTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Selections of other bean types are ignored. So is a cleared selection, because
		// instanceof is false when the bean is null.
		if (event.getSelectedBean() instanceof VrstaNajave) {
			// The window is closed first, and then the same event is reposted unchanged on the
			// global bus.
			view.closeView();
			getGlobalEventBus().post(event);
		}
	}

	public VrstaNajave getVrstaNajaveFilterData() {
		return vrstaNajaveFilterData;
	}
}
