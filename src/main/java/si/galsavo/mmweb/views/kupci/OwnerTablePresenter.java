package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over Kupci. The count and each page come from KupciEJB with the filter bean shared
 * with the search form, so the next search sees the form's current values.
 */
public class OwnerTablePresenter extends LazyPresenter<Kupci> {

	private Kupci kupciFilterData;

	public OwnerTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerTableView view,
			Kupci kupciFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Kupci.class);
		this.kupciFilterData = kupciFilterData;
		view.initView(Kupci.class, Kupci.ID, Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKupci().getKupciFilterResultsCount(getMarinaProxy(), kupciFilterData);
	}

	@Override
	public List<Kupci> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getKupci().getKupciFilterResultList(getMarinaProxy(), startIndex, count, kupciFilterData, userPropSortStates);
	}

	public Kupci getKupciFilterData() {
		return kupciFilterData;
	}
}
