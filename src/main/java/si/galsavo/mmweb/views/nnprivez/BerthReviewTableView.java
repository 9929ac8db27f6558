/*
 * Lazy table view contract specialised to VPreglediPrivez review rows.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthReviewTableView extends LazyView<VPreglediPrivez> {

}
