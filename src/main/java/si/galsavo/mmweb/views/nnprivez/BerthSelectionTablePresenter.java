/*
 * Feeds the berth choice table, ten rows at a time, keyed by idPrivez. The total and each page
 * come from the same reservation back end query, called with the two filter beans and a true flag.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of the berths that fit a vessel: the berth filter, and the vessel's dimensions and
 * period from the reservation filter.
 */
public class BerthSelectionTablePresenter extends LazyPresenter<Nnprivez> {

	/**
	 * Page size handed to initView for this table.
	 */
	private static final int NUMBER_OF_ROWS = 10;

	/**
	 * Both beans are kept by reference and sent unchanged with every query.
	 */
	private Nnprivez nnprivezFilterData;
	private VRezervac rezervacFilterData;

	public BerthSelectionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthSelectionTableView view,
			Nnprivez nnprivezFilterData, VRezervac rezervacFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Nnprivez.class);
		this.nnprivezFilterData = nnprivezFilterData;
		this.rezervacFilterData = rezervacFilterData;
		view.initView(Nnprivez.class, "idPrivez", NUMBER_OF_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		// The total is the size of the list that query returns when -1 is passed for both start
		// and count.
		return Long.valueOf(getEjbProxy().getRezervac().getNnprivezRezervacFilterResultList(getMarinaProxy(), -1, -1, nnprivezFilterData,
				rezervacFilterData, true).size());
	}

	@Override
	public List<Nnprivez> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getRezervac().getNnprivezRezervacFilterResultList(getMarinaProxy(), startIndex, count, nnprivezFilterData,
				rezervacFilterData, true);
	}
}
