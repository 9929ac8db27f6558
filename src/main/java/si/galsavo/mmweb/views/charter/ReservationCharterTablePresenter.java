/*
 * Pages reservation rows from the reservation charter EJB, passing the same filter bean to both
 * the count query and the page query so the total and the rows agree. The bean is held by
 * reference, so its owner can change it, as the timeline presenter does when copying the form
 * values, and the next search uses the new values.
 */
package si.galsavo.mmweb.views.charter;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class ReservationCharterTablePresenter extends LazyPresenter<VRezervacije> {

	private VRezervacije rezervacijeFilterData;

	public ReservationCharterTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationCharterTableView view,
			VRezervacije rezervacijeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VRezervacije.class);
		this.rezervacijeFilterData = rezervacijeFilterData;
		// The view is ready once the constructor returns, so callers can call
		// goToFirstPageAndSearch right away.
		view.initView(VRezervacije.class, "idRezervacije", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getReservationCharter().getRezervacijeFilterResultsCount(getMarinaProxy(), rezervacijeFilterData);
	}

	@Override
	public List<VRezervacije> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getReservationCharter().getRezervacijeFilterResultList(getMarinaProxy(), startIndex, count, rezervacijeFilterData, userPropSortStates);
	}
}
