/*
 * Binds the lazy table view type to NnlocationMerchant.
 */
package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.views.search.LazyView;

public interface LocationMerchantTableView extends LazyView<NnlocationMerchant> {

}
