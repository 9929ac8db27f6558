/*
 * Table view type for owner balance rows; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mmweb.views.search.LazyView;

public interface OwnerBalanceTableView extends LazyView<VKupciBalance> {

}
