/*
 * Feeds a lazy, paged table of owner activities. Unlike the account and balance tables, it gives
 * the back end the user's locale rather than the marina proxy. The filter bean is stored as given,
 * so the search form's edits apply on the next count or page request.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VKupciActivity. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class OwnerActivityTablePresenter extends LazyPresenter<VKupciActivity> {

	private VKupciActivity kupciActivityFilterData;

	public OwnerActivityTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerActivityTableView view,
			Class<?> callerClass, VKupciActivity kupciActivityFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKupciActivity.class);
		this.kupciActivityFilterData = kupciActivityFilterData;
		// Rows are keyed by idKupciActivity, and the table uses the configured default number of
		// rows.
		view.initView(VKupciActivity.class, "idKupciActivity", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getOwnerActivity().getVKupciActivityFilterResultsCount(getProxy().getLocale(), kupciActivityFilterData);
	}

	@Override
	public List<VKupciActivity> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The page bounds and the ordered sort map pass through unchanged, together with the
		// locale and the current filter.
		return getEjbProxy().getOwnerActivity().getVKupciActivityFilterResultList(getProxy().getLocale(), startIndex, count, kupciActivityFilterData, userPropSortStates);
	}

	public VKupciActivity getKupciActivityFilterData() {
		return kupciActivityFilterData;
	}
}
