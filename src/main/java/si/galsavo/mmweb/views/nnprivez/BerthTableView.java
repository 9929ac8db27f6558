/*
 * Lazy table view contract specialised to Nnprivez rows for berth listings.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthTableView extends LazyView<Nnprivez> {

}
