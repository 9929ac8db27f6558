/*
 * Supplies a lazy table with its row count and its pages of planner types from the back end. Both
 * are filtered by the bean given at construction. That bean is held by reference, so changes made
 * to it apply to the next search.
 */
package si.galsavo.mmweb.views.najave;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of the crane planner types. The count and each page come from the planner type EJB with
 * the filter bean shared with the search form.
 */
public class CranePlannerTypeTablePresenter extends LazyPresenter<VrstaNajave> {

	private VrstaNajave vrstaNajaveFilterData;

	public CranePlannerTypeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CranePlannerTypeTableView view,
			VrstaNajave vrstaNajaveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VrstaNajave.class);
		this.vrstaNajaveFilterData = vrstaNajaveFilterData;
		// The view is set up in the constructor, so it is ready before the search presenter's
		// first goToFirstPageAndSearch.
		view.initView(VrstaNajave.class, "sifra", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getNajaveType().getVrstaNajaveFilterResultsCount(getMarinaProxy(), vrstaNajaveFilterData);
	}

	@Override
	public List<VrstaNajave> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count mark the page window; for example, 20 and 10 ask for rows 20 to 29.
		// The user's sort states are passed on unchanged.
		return getEjbProxy().getNajaveType().getVrstaNajaveFilterResultList(getMarinaProxy(), startIndex, count, vrstaNajaveFilterData, userPropSortStates);
	}

	public VrstaNajave getVrstaNajaveFilterData() {
		return vrstaNajaveFilterData;
	}
}
