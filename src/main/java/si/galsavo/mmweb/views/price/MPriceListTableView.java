/*
 * View contract for the price list lazy table; adds nothing.
 */
package si.galsavo.mmweb.views.price;

import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mmweb.views.search.LazyView;

public interface MPriceListTableView extends LazyView<MPriceList> {

}
