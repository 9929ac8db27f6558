/*
 * Sets the caption, asks the view for a table bound to the given filter, and runs the first search
 * at once, so the window opens already filled. A ReservationCharterWriteToDBSuccessEvent reruns
 * the search through search rather than goToFirstPageAndSearch, using the same filter.
 */
package si.galsavo.mmweb.views.charter;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Lists the charter reservations of the filter it is given; the list reloads when a charter is
 * saved.
 */
public class ReservationCharterManagerPresenter extends BasePresenter {

	private ReservationCharterTablePresenter reservationCharterTablePresenter;

	public ReservationCharterManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReservationCharterManagerView view, VRezervacije rezervacijeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		view.setViewCaption(getProxy().getTranslation("CHARTER_BOOKING"));
		// The table presenter is assigned before the constructor ends, so the write-success
		// handler has a table to refresh.
		reservationCharterTablePresenter = view.addReservationCharterTable(getProxy(), rezervacijeFilterData);
		reservationCharterTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ReservationCharterEvents.ReservationCharterWriteToDBSuccessEvent event) {
		reservationCharterTablePresenter.search();
	}

	/**
	 * Exposed so outside code can drive the same table.
	 */
	public ReservationCharterTablePresenter getReservationCharterTablePresenter() {
		return reservationCharterTablePresenter;
	}
}
