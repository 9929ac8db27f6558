/*
 * Lazy table view type for Nndelavc rows; declares nothing more.
 */
package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mmweb.views.search.LazyView;

public interface WorkerTableView extends LazyView<Nndelavc> {

}
