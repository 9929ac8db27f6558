/*
 * Payment-link search view whose initView does nothing and whose closeView closes the window.
 * Quick options are opened through the proxy's view shower.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mmweb.data.ProxyViewData;

public class PaymentLinkManagerViewImpl extends PaymentLinkSearchViewImpl implements PaymentLinkManagerView {

	public PaymentLinkManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void initView() {
		// nothing to initialize
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showPaymentLinkQuickOptionsView(VPaymentLink paymentLink) {
		// Passes this view's presenter event bus along with the selected link to the new window.
		this.getProxy().getViewShower().showPaymentLinkQuickOptionsView(getPresenterEventBus(), paymentLink);
	}

}
