/*
 * Lazy paged view of VReservation rows, with nothing added to LazyView.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.VReservation;
import si.galsavo.mmweb.views.search.LazyView;

public interface ReservationManagementTableView extends LazyView<VReservation> {

}
