package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazy table view contract fixed to VSPromet rows, with no added methods.
 */
public interface WarehouseTrafficTableView extends LazyView<VSPromet> {

}
