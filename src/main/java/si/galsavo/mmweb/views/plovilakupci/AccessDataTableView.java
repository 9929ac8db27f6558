/*
 * Lazy table view contract for VAccessData rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.plovilakupci;

import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mmweb.views.search.LazyView;

public interface AccessDataTableView extends LazyView<VAccessData> {

}
