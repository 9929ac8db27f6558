/*
 * A payment-link search view that can also be initialised, closed, and asked to open a link's
 * quick options.
 */
package si.galsavo.mmweb.views.paymentsystem;

import si.galsavo.mm.entities.VPaymentLink;

public interface PaymentLinkManagerView extends PaymentLinkSearchView {

	void initView();

	void closeView();
	
	void showPaymentLinkQuickOptionsView(VPaymentLink paymentLink);

}
