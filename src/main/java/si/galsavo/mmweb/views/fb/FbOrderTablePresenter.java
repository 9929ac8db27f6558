/*
 * Feeds a lazily loaded VFbOrder table from the FbOrder service. One call counts the matches and
 * another fetches a page of them, and both use the filter bean held by reference, so edits to that
 * bean apply on the next search without any setter.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class FbOrderTablePresenter extends LazyPresenter<VFbOrder> {

	private VFbOrder fbOrderFilterData;

	public FbOrderTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbOrderTableView view,
			VFbOrder fbOrderFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VFbOrder.class);
		this.fbOrderFilterData = fbOrderFilterData;
		view.initView(VFbOrder.class, "idFbOrder", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getFbOrder().getFbOrderFilterResultsCount(getMarinaProxy(), fbOrderFilterData);
	}

	@Override
	public List<VFbOrder> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page. The LinkedHashMap keeps the sort properties in the
		// order they were given.
		return getEjbProxy().getFbOrder().getFbOrderFilterResultList(getMarinaProxy(), startIndex, count, fbOrderFilterData, userPropSortStates);
	}
}
