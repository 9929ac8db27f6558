/*
 * Lazy table view of docks; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.dock;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mmweb.views.search.LazyView;

public interface DockTableView extends LazyView<Nnpomol> {

}
