/*
 * Lazy table view of VPrivezibelezke rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthNoteTableView extends LazyView<VPrivezibelezke> {

}
