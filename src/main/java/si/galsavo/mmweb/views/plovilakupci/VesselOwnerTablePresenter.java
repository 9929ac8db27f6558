package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of owners with their vessels (one row per owner and vessel). The count and each page come
 * from the owner EJB with the filter bean shared with the search form.
 */
public class VesselOwnerTablePresenter extends LazyPresenter<VKupciPlovila> {

	private VKupciPlovila kupciPlovilaFilterData;

	public VesselOwnerTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselOwnerTableView view,
			VKupciPlovila kupciPlovilaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKupciPlovila.class);
		this.kupciPlovilaFilterData = kupciPlovilaFilterData;
		view.initView(VKupciPlovila.class, "kupciPlovilaId", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKupci().getKupciPlovilaFilterResultsCount(getMarinaProxy(), kupciPlovilaFilterData);
	}

	@Override
	public List<VKupciPlovila> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getKupci().getKupciPlovilaFilterResultList(getMarinaProxy(), startIndex, count, kupciPlovilaFilterData, userPropSortStates);
	}

	public VKupciPlovila getKupciPlovilaFilterData() {
		return kupciPlovilaFilterData;
	}
}
