/*
 * Type marker binding the generic lazy table view to VSInventura rows.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mmweb.views.search.LazyView;

public interface WarehouseInventoryTableView extends LazyView<VSInventura> {

}
