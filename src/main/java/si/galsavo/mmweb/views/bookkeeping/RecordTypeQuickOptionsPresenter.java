/*
 * Handles the quick options window for one selected Nknjizba. On construction it sets the caption
 * from two translations and shows the account button only when the marina locations module setting
 * is on. Each of its two subscribed handlers first closes the window and then asks the view to
 * open the next one. That is either the posting rule form or the action log, and both are keyed by
 * the selected record.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.PaymentTypeEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class RecordTypeQuickOptionsPresenter extends BasePresenter{
	
	private RecordTypeQuickOptionsView view;
	private Nknjizba nknjizbaSelected;
	
	public RecordTypeQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RecordTypeQuickOptionsView view, Nknjizba nknjizbaSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.nknjizbaSelected = nknjizbaSelected;
		// init runs inside the constructor, so the view must already have its account button
		// built.
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP")+ " - " + getProxy().getTranslation("RECORD_TYPE"));
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		view.setAccountButtonVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}
	
	/*******************************************ACCOUNTS****************************************************/
	@Subscribe
	public void handleEvent(PaymentTypeEvents.ShowPaymentTypeAccountFormViewEvent event) {
		view.closeView();
		// Looks up the rule by the condition "NKNJIZBA", the record's saldkont, "DOMACA" and the
		// current location id.
		PravilaKnjizenja pravilaKnjizenja = getEjbProxy().getBookkeepingRules().getPravilaKnjizenja(getMarinaProxy(), 
				"NKNJIZBA", nknjizbaSelected.getSaldkont(), "DOMACA", getMarinaProxy().getLocationId());
		// When no rule exists, a new one is filled with the same four keys, so the form opens
		// ready to create the matching rule.
		if(Objects.isNull(pravilaKnjizenja)) {
			pravilaKnjizenja = new PravilaKnjizenja();
			pravilaKnjizenja.setPogoj("NKNJIZBA");
			pravilaKnjizenja.setPogoj1(nknjizbaSelected.getSaldkont());
			pravilaKnjizenja.setPogoj2("DOMACA");
			pravilaKnjizenja.setNnlocationId(getMarinaProxy().getLocationId());
		}
		view.showAccountFormView(pravilaKnjizenja);
	}
	
	/*******************************************ACT LOG****************************************************/
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The action log entry key is the event's table name plus the record's nknjizba id as
		// text. A null id throws a NullPointerException here.
		view.showActManagerView(new VAct(event.getTableName(), nknjizbaSelected.getNknjizba().toString()));
	}
	
}
