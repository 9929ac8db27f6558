/*
 * Lazy table view type for charter reservations that adds no methods.
 */
package si.galsavo.mmweb.views.charter;

import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mmweb.views.search.LazyView;

public interface ReservationCharterTableView extends LazyView<VRezervacije> {

}
