/*
 * Typed LazyView for VSRazniDok rows with no methods of its own.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mmweb.views.search.LazyView;

public interface WarehouseVariousDocumentTableView extends LazyView<VSRazniDok> {

}
