/*
 * Table view contract for payment transactions; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mmweb.views.search.LazyView;

public interface PaymentTransactionTableView extends LazyView<VPaymentTransaction> {

}
