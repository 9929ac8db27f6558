/*
 * Typed lazy-view contract for final-departure rows; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mmweb.views.search.LazyView;

public interface FinalDepartureTableView extends LazyView<VFinalDeparture> {

}
