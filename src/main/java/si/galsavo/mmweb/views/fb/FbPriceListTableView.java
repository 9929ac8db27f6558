/*
 * Table view type for F&B price list rows; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mmweb.views.search.LazyView;

public interface FbPriceListTableView extends LazyView<VFbPriceList> {

}
