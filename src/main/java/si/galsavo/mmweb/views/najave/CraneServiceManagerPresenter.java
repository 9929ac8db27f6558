/*
 * Runs the crane service search window. The constructor makes sure there is a filter bean, lets
 * the view build its form and table on that bean and runs a first search. After that, the search
 * and clear buttons rerun the search from page one, and a matching table selection is reposted on
 * the global bus.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The services planned on crane bookings.
 */
public class CraneServiceManagerPresenter extends BasePresenter {

	private CraneServiceManagerView view;
	private CraneServiceTablePresenter tablePresenter;
	private VNajaveService najaveServiceFilterData;

	public CraneServiceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CraneServiceManagerView view,
			VNajaveService najaveServiceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty bean, so the view and the table always bind to one object
		// that they share.
		this.najaveServiceFilterData = najaveServiceFilterData == null ? new VNajaveService() : najaveServiceFilterData;
		view.setViewCaption(getProxy().getTranslation("SERVICE_NP"));
		view.init(this.najaveServiceFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.najaveServiceFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Builds the data sources handed to the view's field creator; each call returns a new, empty
	 * map.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The fields are cleared first, so the search that follows runs after the reset.
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection is passed on only if it is not null and the event's target class is
		// VNajaveService or a supertype of it, which is what isAssignableFrom checks.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNajaveService.class)) {
			VNajaveService row = (VNajaveService) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public CraneServiceTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VNajaveService getNajaveServiceFilterData() {
		return najaveServiceFilterData;
	}
}
