package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VKupci in the loyalty layout: a tick and a new loyalty type (one of the active
 * loyalty types) on each row. The count and each page come from the back end with the filter bean
 * shared with the search form.
 */
public class OwnerLoyaltyTablePresenter extends LazyPresenter<VKupci> {

	private VKupci kupciFilterData;

	public OwnerLoyaltyTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerLoyaltyTableView view,
			VKupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKupci.class);
		this.kupciFilterData = kupciFilterData;
		view.initView(VKupci.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, VKupci.TABLE_PROPERTY_SET_ID_LOYALTY);
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(VKupci.NEW_LOYALTY_CODE,
				new ListDataSource<>(getEjbProxy().getLoyalty().getAllActiveOwnerLoyaltyTypes(getMarinaProxy().getLocationId()), Nnvrskup.class));
		view.makeTableEditable(dataSourceMap);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKupci().getVKupciFilterResultsCount(getMarinaProxy(), kupciFilterData);
	}

	@Override
	public List<VKupci> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getKupci().getVKupciFilterResultList(getMarinaProxy(), startIndex, count, kupciFilterData, userPropSortStates);
	}
}
