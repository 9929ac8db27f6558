/*
 * Payment response search view with extra calls to finish setup, close the window and open a row's
 * quick options.
 */
package si.galsavo.mmweb.views.paymentsystem;

import si.galsavo.mm.entities.VPaymentResponse;

public interface PaymentResponseManagerView extends PaymentResponseSearchView {

	public void initView();

	public void closeView();

	public void showPaymentResponseQuickOptionsView(VPaymentResponse paymentResponse);

}
