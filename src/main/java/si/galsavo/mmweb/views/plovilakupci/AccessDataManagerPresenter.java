/*
 * Opens the gate access log window. The constructor makes sure a filter bean exists, builds the
 * filter form over it, asks the view for a table presenter that shares the same bean, and runs the
 * first search. Search and Clear both go back to the first page; Clear nulls the filter fields
 * first. Selections of VAccessData rows are forwarded to the global bus.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The access log of the gates.
 */
public class AccessDataManagerPresenter extends BasePresenter {

	private AccessDataManagerView view;
	private AccessDataTablePresenter tablePresenter;
	private VAccessData accessDataFilterData;

	public AccessDataManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AccessDataManagerView view,
			VAccessData accessDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VAccessData, so the form and the table always get a
		// non-null bean.
		this.accessDataFilterData = accessDataFilterData == null ? new VAccessData() : accessDataFilterData;
		view.setViewCaption(getProxy().getTranslation("ACCESS_NP"));
		view.init(this.accessDataFilterData, getDataSourceMap());
		// Called after init, so the table sits below the filter form and the search buttons.
		tablePresenter = view.addTable(getProxy(), this.accessDataFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Choices for the nnlocationId filter are the active locations for the proxy's current
		// Nuser.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Skips empty selections and events whose target class is neither VAccessData nor a
		// supertype of it; the whole event is re-posted, not just the row.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VAccessData.class)) {
			VAccessData row = (VAccessData) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public AccessDataTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VAccessData getAccessDataFilterData() {
		return accessDataFilterData;
	}
}
