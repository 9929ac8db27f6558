package si.galsavo.mmweb.views.charter;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationCharterEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Charter booking: shows the charter reservations of the period set in the filter form. The filter
 * form shares this presenter's bus, so its valid search (RefreshReservationCharterViewEvent)
 * reloads the list with the new filter; the filter button opens the form again.
 */
public class ReservationCharterTimelinePresenter extends BasePresenter {

	private ReservationCharterTimelineView view;
	private ReservationCharterFilterFormPresenter reservationCharterFilterFormPresenter;
	private VRezervacije rezervacijeFilterData;
	private ReservationCharterTablePresenter reservationCharterTablePresenter;

	public ReservationCharterTimelinePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ReservationCharterTimelineView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("CHARTER_BOOKING"));
		reservationCharterFilterFormPresenter = view.showReservationCharterFilterFormView(getProxy());
		rezervacijeFilterData = new VRezervacije(reservationCharterFilterFormPresenter.getRezervacijeFilterData());
		reservationCharterTablePresenter = view.addReservationCharterTable(getProxy(), rezervacijeFilterData);
		reservationCharterTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ReservationCharterEvents.RefreshReservationCharterViewEvent event) {
		copyFilterValues(reservationCharterFilterFormPresenter.getRezervacijeFilterData());
		reservationCharterTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * The table keeps its own filter object, so a filter form opened again (with a new filter)
	 * still drives it.
	 */
	private void copyFilterValues(VRezervacije source) {
		rezervacijeFilterData.setDateFromFilter(source.getDateFromFilter());
		rezervacijeFilterData.setDateToFilter(source.getDateToFilter());
		rezervacijeFilterData.setTimeUnit(source.getTimeUnit());
		rezervacijeFilterData.setHourFromFilter(source.getHourFromFilter());
		rezervacijeFilterData.setHourToFilter(source.getHourToFilter());
		rezervacijeFilterData.setStatus(source.getStatus());
		rezervacijeFilterData.setPlovilaIme(source.getPlovilaIme());
		rezervacijeFilterData.setPlovilaModel(source.getPlovilaModel());
		rezervacijeFilterData.setStatusExcludeList(source.getStatusExcludeList());
	}

	@Subscribe
	public void handleEvent(ReservationCharterEvents.ShowReservationCharterViewEvent event) {
		reservationCharterFilterFormPresenter = view.showReservationCharterFilterFormView(getProxy());
	}

	@Subscribe
	public void handleEvent(ReservationCharterEvents.ReservationCharterWriteToDBSuccessEvent event) {
		reservationCharterTablePresenter.search();
	}
}
