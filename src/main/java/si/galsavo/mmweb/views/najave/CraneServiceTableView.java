/*
 * Lazy table view typed to crane service rows, adding nothing.
 */
package si.galsavo.mmweb.views.najave;

import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mmweb.views.search.LazyView;

public interface CraneServiceTableView extends LazyView<VNajaveService> {

}
