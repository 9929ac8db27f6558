/*
 * Adds table event handling to the payment-link search presenter. Construction calls the view's
 * initView after the search superclass has been set up. Selecting a payment link does nothing,
 * while right-clicking one opens a quick-options window for that link.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class PaymentLinkManagerPresenter extends PaymentLinkSearchPresenter {
	
	private PaymentLinkManagerView view;
	
	public PaymentLinkManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentLinkManagerView view, VPaymentLink paymentLinkFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, paymentLinkFilterData);
		this.view = view;
		init();
	}
	
	private void init() {
		view.initView();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The test uses the event's target class rather than the bean's own class; even when it
		// matches, nothing is done.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPaymentLink.class)) {
			// no action on selection
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// The selected bean is cast to VPaymentLink and passed unchanged to the quick-options
		// window.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPaymentLink.class)) {
			view.showPaymentLinkQuickOptionsView((VPaymentLink) event.getSelectedBean());
		}
	}
		
}
