/*
 * Lazy table view of VChecklist rows, with no methods of its own.
 */
package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mmweb.views.search.LazyView;

public interface ChecklistTableView extends LazyView<VChecklist> {

}
