/*
 * Lazy table view contract for VDelavci rows.
 */
package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mmweb.views.search.LazyView;

public interface WorkerTaskTableView extends LazyView<VDelavci> {

}
