/*
 * Supplies data to the service condition table. The lazy base class asks for a row count and for
 * pages, and both calls go to the service condition bean with the same filter bean that the search
 * form is bound to.
 */
package si.galsavo.mmweb.views.service.cond;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VServiceCond rows, filtered by the bean shared with the search form.
 */
public class ServiceCondTablePresenter extends LazyPresenter<VServiceCond> {

	private VServiceCond serviceCondFilterData;

	public ServiceCondTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceCondTableView view,
			VServiceCond serviceCondFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VServiceCond.class);
		this.serviceCondFilterData = serviceCondFilterData;
		// Rows are keyed by idServiceCond, and the page size is the config default.
		view.initView(VServiceCond.class, "idServiceCond", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getServiceCond().getServiceCondFilterResultsCount(getMarinaProxy(), serviceCondFilterData);
	}

	@Override
	public List<VServiceCond> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getServiceCond().getServiceCondFilterResultList(getMarinaProxy(), startIndex, count, serviceCondFilterData, userPropSortStates);
	}
}
