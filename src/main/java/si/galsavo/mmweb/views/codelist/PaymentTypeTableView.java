/*
 * Lazy table view of VNncard rows; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.VNncard;
import si.galsavo.mmweb.views.search.LazyView;

public interface PaymentTypeTableView extends LazyView<VNncard> {

}
