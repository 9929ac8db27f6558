/*
 * Feeds a lazy VKupci table. The row count and each page come from the back end's owner calls with
 * the same filter bean, so a search run after the form changes that bean sees the new values. Rows
 * are keyed by "id", and the page size is Config.DEFAULT_NUM_OF_TABLE_ROWS.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VKupci, the owner view with its type, location and enquiry data, for the CRM searches.
 */
public class OwnerTableExtendedPresenter extends LazyPresenter<VKupci> {

	private VKupci kupciFilterData;

	public OwnerTableExtendedPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerTableExtendedView view,
			VKupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKupci.class);
		this.kupciFilterData = kupciFilterData;
		view.initView(VKupci.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKupci().getVKupciFilterResultsCount(getMarinaProxy(), kupciFilterData);
	}

	@Override
	public List<VKupci> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The start index, page size and sort states from the lazy table pass through unchanged.
		return getEjbProxy().getKupci().getVKupciFilterResultList(getMarinaProxy(), startIndex, count, kupciFilterData, userPropSortStates);
	}

	public VKupci getKupciFilterData() {
		return kupciFilterData;
	}
}
