package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.BerthWithVesselsSearchResultData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of berths with the vessels on them, filtered by a berth bean and a reservation bean
 * shared with the search form. Berths are not matched against the dimensions of a reservation.
 */
public class BerthWithVesselsTablePresenter extends LazyPresenter<BerthWithVesselsSearchResultData> {

	private Nnprivez nnprivezFilterData;
	private VRezervac rezervacFilterData;

	public BerthWithVesselsTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BerthWithVesselsTableView view, Nnprivez nnprivezFilterData, VRezervac rezervacFilterData, Integer numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, BerthWithVesselsSearchResultData.class);
		this.nnprivezFilterData = nnprivezFilterData;
		this.rezervacFilterData = rezervacFilterData;
		view.initView(BerthWithVesselsSearchResultData.class, "primaryId", numberOfRows);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getRezervac().getBerthWithVesselsSearchResultCount(getMarinaProxy(), nnprivezFilterData, rezervacFilterData,
				false);
	}

	@Override
	public List<BerthWithVesselsSearchResultData> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getRezervac().getBerthWithVesselsSearchResultList(getMarinaProxy(), startIndex, count, nnprivezFilterData,
				rezervacFilterData, false);
	}
}
