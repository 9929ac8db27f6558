/*
 * Lazy vessel table whose total and pages come from the vessel service, each call using the marina
 * and the stored filter bean. Unlike the review table, the caller sets the page size.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VPlovila. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class VesselTablePresenter extends LazyPresenter<VPlovila> {

	private VPlovila plovilaFilterData;

	public VesselTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselTableView view,
			VPlovila plovilaFilterData, Integer numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, VPlovila.class);
		this.plovilaFilterData = plovilaFilterData;
		// Rows are keyed by "id", and numberOfRows goes straight to initView.
		view.initView(VPlovila.class, "id", numberOfRows);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPlovila().getPlovilaFilterResultsCount(getMarinaProxy(), plovilaFilterData);
	}

	@Override
	public List<VPlovila> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getPlovila().getPlovilaFilterResultList(getMarinaProxy(), startIndex, count, plovilaFilterData, userPropSortStates);
	}

	/**
	 * Returns the very bean the queries use, so a caller that changes it alters the next search.
	 */
	public VPlovila getPlovilaFilterData() {
		return plovilaFilterData;
	}
}
