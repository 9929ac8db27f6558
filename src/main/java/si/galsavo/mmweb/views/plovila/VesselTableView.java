/*
 * Lazy table view contract for VPlovila rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mmweb.views.search.LazyView;

public interface VesselTableView extends LazyView<VPlovila> {

}
