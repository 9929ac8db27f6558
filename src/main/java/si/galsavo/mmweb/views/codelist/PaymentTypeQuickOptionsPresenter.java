/*
 * Presenter for a small options window tied to one VNncard that was chosen elsewhere. On creation
 * it sets the caption and shows the account button only when the marina locations module setting
 * is on. Each of its two Subscribe handlers first closes this window and then opens a follow-on
 * view for the same card: the bookkeeping-rule form keyed by "NNCARDS", the card id and the
 * current location, or the act log filtered by table name and card id.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VNncard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.PaymentTypeEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class PaymentTypeQuickOptionsPresenter extends BasePresenter {

	private PaymentTypeQuickOptionsView view;
	private VNncard nncardSelected;
	
	public PaymentTypeQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, PaymentTypeQuickOptionsView view, VNncard nncardSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nncardSelected = nncardSelected;
		// init runs last, because it uses the view that is assigned just above.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("PAYMENT_TYPE"));
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		view.setAccountButtonVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}
	
	@Subscribe
	public void handleEvent(PaymentTypeEvents.ShowPaymentTypeAccountFormViewEvent event) {
		view.closeView();
		PravilaKnjizenja pravilaKnjizenja = getEjbProxy().getBookkeepingRules().getPravilaKnjizenja(getMarinaProxy(), "NNCARDS", nncardSelected.getIdCards(), getMarinaProxy().getLocationId());
		// When no rule is stored yet, an unsaved one is filled in with the same three keys used in
		// the lookup, so the form always receives a rule keyed to this card and location.
		if (Objects.isNull(pravilaKnjizenja)) {
			pravilaKnjizenja = new PravilaKnjizenja();
			pravilaKnjizenja.setPogoj("NNCARDS");
			pravilaKnjizenja.setPogoj1(nncardSelected.getIdCards());
			pravilaKnjizenja.setNnlocationId(getMarinaProxy().getLocationId());
		}
		view.showAccountFormView(pravilaKnjizenja);
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The table name comes from the event, and the log button in the view posts "NNCARDS".
		view.showActManagerView(new VAct(event.getTableName(), nncardSelected.getIdCards()));
	}
}
