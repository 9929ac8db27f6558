/*
 * Typed LazyView for VSRdPromet rows with no methods of its own.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSRdPromet;
import si.galsavo.mmweb.views.search.LazyView;

public interface WarehouseVariousTrafficTableView extends LazyView<VSRdPromet> {

}
