/*
 * Window for the payment response manager. It reuses the search view as it is and adds closing and
 * opening the quick options window, which receives this view's presenter event bus.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mmweb.data.ProxyViewData;

public class PaymentResponseManagerViewImpl extends PaymentResponseSearchViewImpl implements PaymentResponseManagerView {
	
	public PaymentResponseManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		//No additional components needed here
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showPaymentResponseQuickOptionsView(VPaymentResponse paymentResponse) {
		getProxy().getViewShower().showPaymentResponseQuickOptionsView(getPresenterEventBus(), paymentResponse);
	}
	
}
