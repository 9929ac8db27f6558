/*
 * Lazy table view of VBerthOwner rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthOwnerTableView extends LazyView<VBerthOwner> {

}
