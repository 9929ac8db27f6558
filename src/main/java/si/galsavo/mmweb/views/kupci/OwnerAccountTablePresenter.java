/*
 * Feeds a lazy, paged table of owner bank accounts. The filter bean is stored as given rather than
 * copied, so changes the search form makes to it apply on the next count or page request without
 * telling this presenter.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VRacuniKupcev. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class OwnerAccountTablePresenter extends LazyPresenter<VRacuniKupcev> {

	private VRacuniKupcev racuniKupcevFilterData;

	public OwnerAccountTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerAccountTableView view,
			VRacuniKupcev racuniKupcevFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VRacuniKupcev.class);
		this.racuniKupcevFilterData = racuniKupcevFilterData;
		// Rows are keyed by idRacuna, and the table uses the configured default number of rows.
		view.initView(VRacuniKupcev.class, "idRacuna", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getOwnerAccount().getRacuniKupcevFilterResultsCount(getMarinaProxy(), racuniKupcevFilterData);
	}

	@Override
	public List<VRacuniKupcev> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count pick the page, and userPropSortStates is an ordered map of sort
		// properties to flags, handed on unchanged.
		return getEjbProxy().getOwnerAccount().getRacuniKupcevFilterResultList(getMarinaProxy(), startIndex, count, racuniKupcevFilterData, userPropSortStates);
	}

	public VRacuniKupcev getRacuniKupcevFilterData() {
		return racuniKupcevFilterData;
	}
}
