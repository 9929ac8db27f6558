/*
 * Lazy table view type bound to VMaterialSupplier rows.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mmweb.views.search.LazyView;

public interface InputPriceTableView extends LazyView<VMaterialSupplier> {

}
