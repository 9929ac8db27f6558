/*
 * Names the lazy table view type for payment response rows.
 */
package si.galsavo.mmweb.views.paymentsystem;

import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mmweb.views.search.LazyView;

public interface PaymentResponseTableView extends LazyView<VPaymentResponse> {

}
