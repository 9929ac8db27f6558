/*
 * Lazy view of VDatotekePrivezov rows, adding no methods.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthFileTableView extends LazyView<VDatotekePrivezov> {

}
