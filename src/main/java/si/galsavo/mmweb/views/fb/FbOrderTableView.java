/*
 * Lazy view of VFbOrder rows; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mmweb.views.search.LazyView;

public interface FbOrderTableView extends LazyView<VFbOrder> {

}
