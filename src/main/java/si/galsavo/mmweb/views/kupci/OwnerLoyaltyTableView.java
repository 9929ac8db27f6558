/*
 * Lazy table view for VKupci rows; adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.views.search.LazyView;

public interface OwnerLoyaltyTableView extends LazyView<VKupci> {

}
