/*
 * Feeds a lazily paged table of VBookingPeriod rows. The row count and each page come from the
 * reservations management service for the current marina, and both use the same filter bean. The
 * bean is kept by reference, so values set on it before a search apply to both queries.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of booking periods that match the filter bean shared with the search form.
 */
public class BookingPeriodTablePresenter extends LazyPresenter<VBookingPeriod> {

	private VBookingPeriod bookingPeriodFilterData;

	public BookingPeriodTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BookingPeriodTableView view,
			VBookingPeriod bookingPeriodFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VBookingPeriod.class);
		this.bookingPeriodFilterData = bookingPeriodFilterData;
		view.initView(VBookingPeriod.class, "idBookingPeriod", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// The count uses the same filter bean as getResultList, so the total always describes the
		// rows that the pages return.
		return getEjbProxy().getReservationsManagement().getBookingPeriodFilterResultsCount(getMarinaProxy(), bookingPeriodFilterData);
	}

	@Override
	public List<VBookingPeriod> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page. The LinkedHashMap keeps its entries in insertion
		// order, so the property-to-direction sort entries reach the service in the order they
		// were added.
		return getEjbProxy().getReservationsManagement().getBookingPeriodFilterResultList(getMarinaProxy(), startIndex, count,
				bookingPeriodFilterData, userPropSortStates);
	}
}
