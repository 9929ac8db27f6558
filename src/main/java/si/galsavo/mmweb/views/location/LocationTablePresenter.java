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
		this(globalEventBus, presenterEventBus, proxy, view, locationFilterData, null, Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	/**
	 * A null property set shows the default columns.
	 */
	public LocationTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationTableView view,
			Nnlocation locationFilterData, String propertySetId, Integer numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, Nnlocation.class);
		this.locationFilterData = locationFilterData;
		view.initView(Nnlocation.class, "id", numberOfRows, propertySetId);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getLocation().getLocationFilterResultsCount(getMarinaProxy(), locationFilterData);
	}

	@Override
	public List<Nnlocation> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		List<Nnlocation> locations = getEjbProxy().getLocation().getLocationFilterResultList(getMarinaProxy(), startIndex, count,
				locationFilterData, userPropSortStates);
		// A selection table can start with every row ticked.
		if (locationFilterData.isSelectAll()) {
			locations.forEach(location -> location.setSelected(Boolean.TRUE));
		}
		return locations;
	}

	public Nnlocation getLocationFilterData() {
		return locationFilterData;
	}
}
