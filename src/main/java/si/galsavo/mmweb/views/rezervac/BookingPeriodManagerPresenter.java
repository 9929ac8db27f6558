/*
 * Extends the booking period search screen with insert and edit actions and tracks the row chosen
 * in its table. Selecting a row, or pressing edit, loads the full BookingPeriod for that row and
 * opens the form. Insert opens the form on a new entity without an id, which the form treats as an
 * insert. After a save or delete event the table is searched again from its first page, and a
 * delete also drops the selection.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class BookingPeriodManagerPresenter extends BookingPeriodSearchPresenter {
	
	private BookingPeriodManagerView view;
	/**
	 * Row last selected in the table, or null; the edit button is enabled only while it is set.
	 */
	private VBookingPeriod selectedBookingPeriod;
	
	public BookingPeriodManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BookingPeriodManagerView view, VBookingPeriod bookingFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, bookingFilterData);
		this.view = view;
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setInsertBookingPeriodButtonEnabled(true);
		view.setEditBookingPeriodButtonEnabled(Objects.nonNull(selectedBookingPeriod));
	}
	
	private void setFieldsVisibility() {
		view.setInsertBookingPeriodButtonVisible(true);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.InsertBookingPeriodEvent event) {
		view.showBookingPeriodFormView(new BookingPeriod());
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.EditBookingPeriodEvent event) {
		showBookingPeriodFormViewFromSelectedObject();
	}
	
	private void showBookingPeriodFormViewFromSelectedObject() {
		// Loads the entity by the row's id. selectedBookingPeriod must be non-null here, which
		// depends on the edit button's enabled state and on the check in
		// doActionOnBookingPeriodSelection.
		BookingPeriod bookingPeriod = getEjbProxy().getUtils().findEntity(BookingPeriod.class, selectedBookingPeriod.getIdBookingPeriod());
		view.showBookingPeriodFormView(bookingPeriod);
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.BookingPeriodWriteToDBSuccessEvent event) {
		getBookingPeriodTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ReservationEvents.BookingPeriodDeleteFromDBSuccessEvent event) {
		// The deleted row is gone, so the selection is dropped and the edit button is disabled
		// before the table reloads.
		selectedBookingPeriod = null;
		setFieldsEnabledOrDisabled();
		getBookingPeriodTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a selected bean from a table whose target class accepts VBookingPeriod counts. A
		// cleared selection or an event from another table resets the selection to null.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VBookingPeriod.class)) {
			selectedBookingPeriod = (VBookingPeriod) event.getSelectedBean();
		} else {
			selectedBookingPeriod = null;
		}
		doActionOnBookingPeriodSelection();
	}
	
	private void doActionOnBookingPeriodSelection() {
		setFieldsEnabledOrDisabled();
		if(Objects.nonNull(selectedBookingPeriod)) {
			showBookingPeriodFormViewFromSelectedObject();
		}
	}
}
