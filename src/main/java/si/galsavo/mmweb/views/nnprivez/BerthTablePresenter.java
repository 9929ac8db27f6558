/*
 * Serves the general berth table. The row count and property set come from the caller, and rows
 * are keyed by idPrivez. Each count or page query sends both filter beans and the marina proxy to
 * the berth back end, and page queries also send the user's sort order.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of berths, filtered by a berth bean and a dock bean shared with the search form.
 */
public class BerthTablePresenter extends LazyPresenter<Nnprivez> {

	/**
	 * Both beans are held by reference, so edits made to them elsewhere apply to the next query.
	 */
	private Nnprivez nnprivezFilterData;
	private Nnpomol nnpomolFilterData;

	public BerthTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthTableView view,
			Nnprivez nnprivezFilterData, Nnpomol nnpomolFilterData, Integer numberOfRows, String propertySetId) {
		super(globalEventBus, presenterEventBus, proxy, view, Nnprivez.class);
		this.nnprivezFilterData = nnprivezFilterData;
		this.nnpomolFilterData = nnpomolFilterData;
		view.initView(Nnprivez.class, "idPrivez", numberOfRows, propertySetId);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getNnprivez().getFilterResultsCount(getMarinaProxy(), nnprivezFilterData, nnpomolFilterData);
	}

	@Override
	public List<Nnprivez> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getNnprivez().getFilterResultList(getMarinaProxy(), startIndex, count, nnprivezFilterData, nnpomolFilterData,
				userPropSortStates);
	}
}
