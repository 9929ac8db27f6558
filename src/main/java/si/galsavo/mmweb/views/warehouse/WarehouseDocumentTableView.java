/*
 * Lazy VSDokument table view type that adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mmweb.views.search.LazyView;

public interface WarehouseDocumentTableView extends LazyView<VSDokument> {

}
