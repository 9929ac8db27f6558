/*
 * Sets up the booking period search window on construction: caption, filter form with its location
 * choices, a result table sharing the filter bean, and a first search. Search reruns the query
 * from the first page. Clear only empties the fields, and the table keeps its rows until the next
 * search.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Filter form and result table of booking periods (the periods in which a berth can or cannot be
 * booked online).
 */
public class BookingPeriodSearchPresenter extends BasePresenter {

	private BookingPeriodSearchView view;
	private VBookingPeriod bookingPeriodFilterData;
	private BookingPeriodTablePresenter bookingPeriodTablePresenter;

	public BookingPeriodSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BookingPeriodSearchView view,
			VBookingPeriod bookingPeriodFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Kept as given; the same object goes to the form and to the table presenter.
		this.bookingPeriodFilterData = bookingPeriodFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("BOOKING_PERIODS"));
		view.init(bookingPeriodFilterData, getDataSourceMap());
		bookingPeriodTablePresenter = view.addBookingPeriodTable(getProxy(), bookingPeriodFilterData);
		// Runs once the table exists, so the window opens with results already loaded.
		bookingPeriodTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Only locations active for the current user are offered; the key matches the nnlocationId
		// field the view creates.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		bookingPeriodTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public BookingPeriodTablePresenter getBookingPeriodTablePresenter() {
		return bookingPeriodTablePresenter;
	}
}
