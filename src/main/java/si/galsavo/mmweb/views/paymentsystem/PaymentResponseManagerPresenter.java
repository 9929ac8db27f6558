/*
 * Adds table actions on top of the payment response search presenter. After the base setup it lets
 * the view finish its own setup. A right click on a payment response row opens the quick options
 * window for that row.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class PaymentResponseManagerPresenter extends PaymentResponseSearchPresenter {
	
	private PaymentResponseManagerView view;
	
	public PaymentResponseManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentResponseManagerView view, VPaymentResponse paymentResponseFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, paymentResponseFilterData);
		
		this.view = view;
		init();
	}

	private void init() {
		view.initView();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if(event.getSelectedBean() != null) {
			event.getTargetClass().isAssignableFrom(VPaymentResponse.class);
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// The check accepts a target class that is VPaymentResponse or any supertype of it, and
		// the selected bean is then cast to VPaymentResponse.
		if(event.getSelectedBean() != null 
				&& event.getTargetClass().isAssignableFrom(VPaymentResponse.class)) {
			view.showPaymentResponseQuickOptionsView((VPaymentResponse) event.getSelectedBean());
		}
	}
	

}
