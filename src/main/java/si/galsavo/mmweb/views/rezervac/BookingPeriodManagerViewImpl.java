/*
 * Adds insert and edit buttons to the booking period search window and opens the form window on
 * request. initView places both buttons in a row before the page navigation of the results table.
 * Each button is built with its reservation event and the presenter bus.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class BookingPeriodManagerViewImpl extends BookingPeriodSearchViewImpl implements BookingPeriodManagerView {

	/**
	 * Created by initView; the enable and visibility setters fail if called before it.
	 */
	private InsertButton insertBookingPeriodButton;
	private EditButton editBookingPeriodButton;
	
	public BookingPeriodManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		insertBookingPeriodButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), 
				new ReservationEvents.InsertBookingPeriodEvent());
		editBookingPeriodButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), 
				new ReservationEvents.EditBookingPeriodEvent());
		
		buttonsLayout.addComponents(insertBookingPeriodButton, editBookingPeriodButton);
		
		getBookingPeriodTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertBookingPeriodButtonEnabled(boolean enabled) {
		insertBookingPeriodButton.setEnabled(enabled);
	}

	@Override
	public void setEditBookingPeriodButtonEnabled(boolean enabled) {
		editBookingPeriodButton.setEnabled(enabled);
	}

	@Override
	public void setInsertBookingPeriodButtonVisible(boolean visible) {
		insertBookingPeriodButton.setVisible(visible);
	}
	
	@Override
	public void showBookingPeriodFormView(BookingPeriod bookingPeriod) {
		// The form window gets this window's presenter bus.
		getProxy().getViewShower().showBookingPeriodFormView(getPresenterEventBus(), bookingPeriod);
	}
	
}
