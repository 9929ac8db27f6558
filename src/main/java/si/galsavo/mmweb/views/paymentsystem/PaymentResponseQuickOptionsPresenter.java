/*
 * Drives the small options window opened for one payment response. On start it sets the caption,
 * hides the raw request button when the response has no request id, and hides the raw response
 * button when it has no content. Each of the three button events closes the window first. It then
 * opens a read-only text view of the stored request or response, or the act manager filtered to
 * this response.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.PaymentRequest;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class PaymentResponseQuickOptionsPresenter extends BasePresenter {
	
	private PaymentResponseQuickOptionsView view;
	private VPaymentResponse paymentResponse;
	
	public PaymentResponseQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentResponseQuickOptionsView view, VPaymentResponse paymentResponse) {
		super(globalEventBus, presenterEventBus, proxy, view);
		
		this.view = view;
		this.paymentResponse = paymentResponse;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		// With no request id the button is hidden, so the raw request handler is not reached with
		// a null id.
		view.setShowRawRequestButtonVisible(Objects.nonNull(paymentResponse.getIdPaymentRequest()));
		view.setShowRawResponseButtonVisible(Objects.nonNull(paymentResponse.getResponseContent()));
	}

	@Subscribe
	public void handleEvent(PaymentSystemEvents.ShowPaymentResponseRawRequestEvent event) {
		view.closeView();
		// The request is loaded by id at click time; a missing row or null content ends in a
		// warning instead of a text view.
		PaymentRequest request = getEjbProxy().getUtils().findEntity(PaymentRequest.class, paymentResponse.getIdPaymentRequest());
		if(Objects.isNull(request) || Objects.isNull(request.getRequestContent())) {
			view.showWarning(getProxy().getTranslation("OBJECT_NOT_FOUND", getProxy().getTranslation("REQUEST_NS")));
			return;
		}
		// 200 is passed as the field height, and false keeps the text field disabled, so the
		// content can be read but not edited.
		view.showSimpleTextFormView(null, getProxy().getTranslation("REQUEST_NS"), getProxy().getTranslation("CONTENT_NS"), request.getRequestContent(), 200, false);
	}

	@Subscribe
	public void handleEvent(PaymentSystemEvents.ShowPaymentResponseRawResponseEvent event) {
		view.closeView();
		view.showSimpleTextFormView(null, getProxy().getTranslation("RESPONSE_NS"), getProxy().getTranslation("CONTENT_NS"),
				paymentResponse.getResponseContent(), 200, false);
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The constant key and the response id as text form the act filter; a null id would fail
		// in toString.
		view.showActManagerView(new VAct("PAYMENT_RESPONSE", paymentResponse.getId().toString()));
	}
	

}
