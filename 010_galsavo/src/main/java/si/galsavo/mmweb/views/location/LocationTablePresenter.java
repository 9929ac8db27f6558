package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over Nnlocation. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class LocationTablePresenter extends LazyPresenter<Nnlocation> {

	private Nnlocation locationFilterData;

	public LocationTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationTableView view,
			Nnlocation locationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Nnlocation.class);
		this.locationFilterData = locationFilterData;
		view.initView(Nnlocation.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getLocation().getLocationFilterResultsCount(getMarinaProxy(), locationFilterData);
	}

	@Override
	public List<Nnlocation> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getLocation().getLocationFilterResultList(getMarinaProxy(), startIndex, count, locationFilterData, userPropSortStates);
	}

	public Nnlocation getLocationFilterData() {
		return locationFilterData;
	}
}
