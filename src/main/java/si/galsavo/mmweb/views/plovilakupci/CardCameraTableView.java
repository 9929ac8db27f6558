/*
 * Lazy table view contract for VNcardCamera rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.plovilakupci;

import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mmweb.views.search.LazyView;

public interface CardCameraTableView extends LazyView<VNcardCamera> {

}
