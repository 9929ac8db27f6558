/*
 * Supplies data to the service table. The lazy base class asks for a row count and then for pages,
 * and both calls go to the services bean with the same filter bean, so the count and the pages
 * agree. getAllResultList skips paging; the search presenter sums its rows.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VStoritve rows, filtered by the bean shared with the search form.
 */
public class ServiceTablePresenter extends LazyPresenter<VStoritve> {

	private VStoritve vStoritveFilterData;

	public ServiceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceTableView view,
			VStoritve vStoritveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VStoritve.class);
		this.vStoritveFilterData = vStoritveFilterData;
		// Rows are keyed by idStoritve, and the page size is the config default.
		view.initView(VStoritve.class, "idStoritve", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getServices().getMStoritveFilterResultsCount(getMarinaProxy(), vStoritveFilterData);
	}

	@Override
	public List<VStoritve> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getServices().getMStoritveResultList(getMarinaProxy(), startIndex, count, vStoritveFilterData, userPropSortStates);
	}

	/**
	 * Every row of the filter, not only the page shown.
	 */
	public List<VStoritve> getAllResultList() {
		return getEjbProxy().getServices().getMStoritveResultList(getMarinaProxy(), vStoritveFilterData);
	}
}
