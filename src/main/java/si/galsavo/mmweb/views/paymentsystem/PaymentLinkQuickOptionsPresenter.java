/*
 * Backs a small options window for one payment link. On construction it sets the caption and shows
 * only the buttons whose data the link actually holds. It also loads the link's stored page
 * content into the view for preview. Each button event first closes this window and then opens the
 * matching follow-up: boat owner info, owner info, the response message text, the raw response
 * content looked up by id, or the link URL in a new tab. The same link object is used for every
 * event.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class PaymentLinkQuickOptionsPresenter extends BasePresenter {
	
	private PaymentLinkQuickOptionsView view;
	/**
	 * The link whose fields decide both the button visibility and what each follow-up view shows.
	 */
	private VPaymentLink paymentLink;

	public PaymentLinkQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentLinkQuickOptionsView view, VPaymentLink paymentLink) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.paymentLink = paymentLink;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setFieldsVisibility();
		setPageContentSource();
	}
	
	/**
	 * Each button appears only if its source value exists: an ids for the two info buttons,
	 * non-blank text for the response message, link and page buttons, and a response id for the
	 * raw response button.
	 */
	private void setFieldsVisibility() {
		view.setShowBoatInfoButtonVisible(Objects.nonNull(paymentLink.getIdPlovila()));
		view.setShowOwnerInfoButtonVisible(Objects.nonNull(paymentLink.getIdLastnika()));
		view.setShowResponseMessageButtonVisible(StringUtils.isNotBlank(paymentLink.getResponseMessage()));
		view.setShowRawResponseButtonVisible(Objects.nonNull(paymentLink.getIdPaymentResponse()));
		view.setOpenLinkButtonVisible(StringUtils.isNotBlank(paymentLink.getLink()));
		view.setOpenPageButtonVisible(StringUtils.isNotBlank(paymentLink.getPageContent()));
	}
	
	private void setPageContentSource() {
		// With blank content the view keeps the empty stream it was built with.
		if(StringUtils.isNotBlank(paymentLink.getPageContent())) {
			// getBytes() encodes with the platform default charset; the "preview.html" filename
			// replaces the view's initial resource name.
			view.setPageContentResource(paymentLink.getPageContent().getBytes(), "preview.html");
		}
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		view.closeView();
		view.showVesselOwnerInfoView(paymentLink.getIdPlovila());
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event) {
		view.closeView();
		view.showOwnerInfoView(paymentLink.getIdLastnika());
	}
	
	@Subscribe
	public void handleEvent(PaymentSystemEvents.ShowPaymentLinkResponseMessageEvent event) {
		view.closeView();
		// The message is shown in a text field 200 high with editing disabled; a null id is
		// passed.
		view.showSimpleTextFormView(null, getProxy().getTranslation("RESPONSE_NS"), getProxy().getTranslation("MESSAGE_NS"),
				paymentLink.getResponseMessage(), 200, false);
	}
	
	@Subscribe
	public void handleEvent(PaymentSystemEvents.ShowPaymentLinkRawResponseEvent event) {
		view.closeView();
		// The raw response is fetched by its stored id; if no entity is found, the text view opens
		// with null content.
		PaymentResponse response = getEjbProxy().getUtils().findEntity(PaymentResponse.class, paymentLink.getIdPaymentResponse());
		String content = null;
		if(Objects.nonNull(response)) {
			content = response.getResponseContent();
		}
		view.showSimpleTextFormView(null, getProxy().getTranslation("RESPONSE_NS"), getProxy().getTranslation("CONTENT_NS"),
				content, 200, false);
	}
	
	@Subscribe
	public void handleEvent(PaymentSystemEvents.OpenPaymentLinkEvent event) {
		view.closeView();
		view.showPageInNewTab(paymentLink.getLink());
	}

}
