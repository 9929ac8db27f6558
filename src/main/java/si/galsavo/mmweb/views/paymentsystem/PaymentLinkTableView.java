/*
 * Names the lazy VPaymentLink table view and adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.paymentsystem;

import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mmweb.views.search.LazyView;

public interface PaymentLinkTableView extends LazyView<VPaymentLink> {
	
}
