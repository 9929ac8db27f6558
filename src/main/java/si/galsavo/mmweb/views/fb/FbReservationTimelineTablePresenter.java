/*
 * Lazy paging presenter for the reservation table. The table is keyed by idFbReservation and uses
 * the configured default page size. The count and page queries go to the reservation EJB with the
 * filter bean shared with the filter row. It takes any LazyView, so a plain LazyViewImpl can serve
 * as its view.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazily paged table of the F&B table reservations, filtered by the bean shared with the filter row.
 */
public class FbReservationTimelineTablePresenter extends LazyPresenter<VFbReservation> {

	/**
	 * Never copied, so filter edits take effect at the next query.
	 */
	private VFbReservation fbReservationFilterData;

	public FbReservationTimelineTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<VFbReservation> view, VFbReservation fbReservationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VFbReservation.class);
		this.fbReservationFilterData = fbReservationFilterData;
		// Runs in the constructor, before the first search the timeline presenter starts.
		view.initView(VFbReservation.class, "idFbReservation", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// Reads the same filter bean as getResultList, so the page count and the rows agree.
		return getEjbProxy().getFbReservation().getFbReservationFilterResultsCount(getMarinaProxy(), fbReservationFilterData);
	}

	@Override
	public List<VFbReservation> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The start index, page size and sort states are passed through unchanged, with the
		// current marina.
		return getEjbProxy().getFbReservation().getFbReservationFilterResultList(getMarinaProxy(), startIndex, count, fbReservationFilterData, userPropSortStates);
	}
}
