/*
 * Gives a lazy table its row count and its pages of crane services from the back end. Both are
 * filtered by the bean passed in. That bean is held by reference, so changes made to it apply to
 * the next search.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VNajaveService. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class CraneServiceTablePresenter extends LazyPresenter<VNajaveService> {

	private VNajaveService najaveServiceFilterData;

	public CraneServiceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CraneServiceTableView view,
			VNajaveService najaveServiceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNajaveService.class);
		this.najaveServiceFilterData = najaveServiceFilterData;
		// The view is set up in the constructor, so it is ready when the manager presenter runs
		// its first search right after addTable returns.
		view.initView(VNajaveService.class, "idNajaveService", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getNajaveService().getNajaveServiceFilterResultsCount(getMarinaProxy(), najaveServiceFilterData);
	}

	@Override
	public List<VNajaveService> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Unlike the count call, this one also passes the page window and the user's sort states.
		return getEjbProxy().getNajaveService().getNajaveServiceFilterResultList(getMarinaProxy(), startIndex, count, najaveServiceFilterData, userPropSortStates);
	}
}
