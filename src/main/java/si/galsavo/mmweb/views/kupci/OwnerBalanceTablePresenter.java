package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VKupciBalance. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class OwnerBalanceTablePresenter extends LazyPresenter<VKupciBalance> {

	private VKupciBalance kupciBalanceFilterData;

	public OwnerBalanceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerBalanceTableView view,
			VKupciBalance kupciBalanceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKupciBalance.class);
		this.kupciBalanceFilterData = kupciBalanceFilterData;
		view.initView(VKupciBalance.class, "VKupciBalanceId", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getOwnerBalance().getKupciBalanceFilterResultsCount(getMarinaProxy(), kupciBalanceFilterData);
	}

	@Override
	public List<VKupciBalance> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getOwnerBalance().getKupciBalanceFilterResultList(getMarinaProxy(), startIndex, count, kupciBalanceFilterData, userPropSortStates);
	}

	public VKupciBalance getKupciBalanceFilterData() {
		return kupciBalanceFilterData;
	}

	/**
	 * Every row of the filter, not only the page shown.
	 */
	public List<VKupciBalance> getAllResultList() {
		return getAllResultsOrdered();
	}
}
