package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazy table view contract fixed to VSGrupe rows, adding no methods.
 */
public interface WarehouseMaterialGroupTableView extends LazyView<VSGrupe> {

}
