/*
 * Window contract for the booking period search: init builds the filter form,
 * addBookingPeriodTable creates and returns the table presenter, and closeView closes the window.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BookingPeriodSearchView extends BaseView {

	void init(VBookingPeriod bookingPeriodFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	BookingPeriodTablePresenter addBookingPeriodTable(ProxyData proxyData, VBookingPeriod bookingPeriodFilterData);

	void clearAllFormFields();

	void closeView();
}
