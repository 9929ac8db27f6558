/*
 * Marker view type for the booking period table; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mmweb.views.search.LazyView;

public interface BookingPeriodTableView extends LazyView<VBookingPeriod> {

}
