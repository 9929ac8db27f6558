package si.galsavo.mmweb.views.membership;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VYachtClub;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of the yacht club membership rules. The count and each page come from the yacht club EJB
 * with the filter bean shared with the search form.
 */
public class YachtClubTablePresenter extends LazyPresenter<VYachtClub> {

	private VYachtClub yachtClubFilterData;

	public YachtClubTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, YachtClubTableView view,
			VYachtClub yachtClubFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VYachtClub.class);
		this.yachtClubFilterData = yachtClubFilterData;
		view.initView(VYachtClub.class, "idYachtClub", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getYachtClub().getYachtClubFilterResultsCount(getMarinaProxy(), yachtClubFilterData);
	}

	@Override
	public List<VYachtClub> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getYachtClub().getYachtClubFilterResultList(getMarinaProxy(), startIndex, count, yachtClubFilterData, userPropSortStates);
	}

	public VYachtClub getYachtClubFilterData() {
		return yachtClubFilterData;
	}
}
