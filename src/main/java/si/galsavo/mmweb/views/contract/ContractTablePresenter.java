/*
 * Supplies the lazy contract table with its row count and its pages. Both are queried through the
 * contract EJB with the one filter bean given at construction, so a change to that bean affects
 * the next count and the next page load alike.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class ContractTablePresenter extends LazyPresenter<VPogodbe> {

	private VPogodbe pogodbeFilterData;

	public ContractTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ContractTableView view,
			VPogodbe pogodbeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPogodbe.class);
		this.pogodbeFilterData = pogodbeFilterData;
		// Configures the view for VPogodbe rows keyed by vPogodbeId, with the default row count
		// from Config.
		view.initView(VPogodbe.class, "vPogodbeId", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getContract().getVPogodbeFilterResultsCount(getMarinaProxy(), pogodbeFilterData);
	}

	@Override
	public List<VPogodbe> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Returns count rows starting at startIndex, in the order given by the sort map, filtered
		// by the same bean as the count.
		return getEjbProxy().getContract().getVPogodbeFilterResultList(getMarinaProxy(), startIndex, count, pogodbeFilterData, userPropSortStates);
	}
}
