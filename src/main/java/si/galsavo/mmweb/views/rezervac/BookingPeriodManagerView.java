/*
 * Adds to the search view the insert and edit buttons of the booking period list, and opening the
 * form window for a given entity.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.BookingPeriod;

public interface BookingPeriodManagerView extends BookingPeriodSearchView {
	
	void initView();
	
	@Override
	void closeView();
	
	void setInsertBookingPeriodButtonEnabled(boolean enabled);
	
	void setEditBookingPeriodButtonEnabled(boolean enabled);
	
	void setInsertBookingPeriodButtonVisible(boolean visible);
	
	void showBookingPeriodFormView(BookingPeriod bookingPeriod);
}
