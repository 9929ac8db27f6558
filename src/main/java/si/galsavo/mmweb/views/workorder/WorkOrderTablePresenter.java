/*
 * Paged query presenter over VMDeNa. LazyPresenter asks for the total and for one page at a time,
 * and both calls pass the stored filter bean to the work order service.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VMDeNa rows, filtered by the bean shared with the search form.
 */
public class WorkOrderTablePresenter extends LazyPresenter<VMDeNa> {

	private VMDeNa vMDeNaFilterData;

	public WorkOrderTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WorkOrderTableView view,
			VMDeNa vMDeNaFilterData, int numberOfRows, String propertySetId) {
		super(globalEventBus, presenterEventBus, proxy, view, VMDeNa.class);
		this.vMDeNaFilterData = vMDeNaFilterData;
		// The view is set up here with idDn as the id property and the given page size and
		// property set.
		view.initView(VMDeNa.class, "idDn", numberOfRows, propertySetId);
	}

	@Override
	public Long getNumberOfResults() {
		// Both calls read the bean at call time, so filter changes apply at the next count and
		// page load.
		return getEjbProxy().getWorkOrder().getMDeNaFilterResultsCount(getMarinaProxy(), vMDeNaFilterData);
	}

	@Override
	public List<VMDeNa> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getWorkOrder().getMDeNaFilterResultList(getMarinaProxy(), startIndex, count, vMDeNaFilterData, userPropSortStates);
	}
}
