/*
 * Drives the form for one bookkeeping rule (PravilaKnjizenja). The constructor picks an insert or
 * edit caption and lets the view build the form around the same object this presenter later saves.
 * Confirm stores it through the bookkeeping rules EJB, shows a success note, closes the window and
 * posts RefreshViewEvent on the global bus so listening views reload. Cancel only closes.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;

/**
 * Accounts of one bookkeeping rule (a payment type's or a record type's), saved through BookkeepingRulesEJB.
 */
public class PaymentTypeAccountFormPresenter extends BasePresenter {

	private PaymentTypeAccountFormView view;
	private PravilaKnjizenja pravilaKnjizenja;

	public PaymentTypeAccountFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PaymentTypeAccountFormView view, PravilaKnjizenja pravilaKnjizenja) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.pravilaKnjizenja = pravilaKnjizenja;
		// A null id means the rule is not stored yet, so the caption becomes the translated
		// ACCOUNT_NS text plus " - " plus the translated INSERT_V text; otherwise EDIT_V is used.
		boolean insertOperation = Objects.isNull(pravilaKnjizenja.getId());
		view.setViewCaption(getProxy().getTranslation("ACCOUNT_NS") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(pravilaKnjizenja, getDataSourceMap());
	}

	/**
	 * An empty map, so no field of this form gets a list data source.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// No CheckException is caught here, so an exception from the save skips the notification,
		// the close and the refresh.
		getEjbProxy().getBookkeepingRules().insertOrUpdatePravilaKnjizenja(getMarinaProxy(), pravilaKnjizenja);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted only after a save that did not throw, on the global bus, so views beyond this
		// window can reload.
		getGlobalEventBus().post(new RefreshViewEvent());
	}
}
