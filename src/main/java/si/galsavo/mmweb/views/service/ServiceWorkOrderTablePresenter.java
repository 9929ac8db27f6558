/*
 * Supplies data to the owner's work-order table. The lazy base class asks for a count and for
 * pages, and both come from the work-order bean with the VMDeNa filter, which the search presenter
 * seeds with the owner and boat ids.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VMDeNa rows, filtered by the bean shared with the search form.
 */
public class ServiceWorkOrderTablePresenter extends LazyPresenter<VMDeNa> {

	private VMDeNa vMDeNaFilterData;

	public ServiceWorkOrderTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceWorkOrderTableView view,
			VMDeNa vMDeNaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VMDeNa.class);
		this.vMDeNaFilterData = vMDeNaFilterData;
		// Rows are keyed by idDn, and the page size is the config default.
		view.initView(VMDeNa.class, "idDn", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWorkOrder().getMDeNaFilterResultsCount(getMarinaProxy(), vMDeNaFilterData);
	}

	@Override
	public List<VMDeNa> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getWorkOrder().getMDeNaFilterResultList(getMarinaProxy(), startIndex, count, vMDeNaFilterData, userPropSortStates);
	}

	/**
	 * Every row of the filter, not only the page shown.
	 */
	public List<VMDeNa> getAllResultList() {
		// Unlike the service table, this goes through the base class's getAllResultsOrdered rather
		// than a direct unpaged query.
		return getAllResultsOrdered();
	}
}
