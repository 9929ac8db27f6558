/*
 * Drives the edit window for one Sifkont account. The constructor applies defaults to new entries,
 * binds the bean to the view and marks oznaka and naziv as required. For saved accounts only, it
 * attaches a detail list filtered by the account's ctrl. Confirm validates and saves in one call,
 * then notifies, closes and posts AccountPlanWriteToDBSuccessEvent on the global bus. A
 * CheckException instead leaves the window open with a warning.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AccountPlanEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Form of one account, saved through KontoEJB. A saved account also shows its details (per
 * location), kept by the detail manager below the fields.
 */
public class AccountPlanFormPresenter extends BasePresenter {

	private AccountPlanFormView view;
	private Sifkont sifkont;
	/**
	 * Fixed at construction from isNewEntry. It picks the caption verb, whether defaults are
	 * applied and whether the detail list is shown.
	 */
	private boolean insertOperation;

	public AccountPlanFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AccountPlanFormView view,
			Sifkont sifkont) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sifkont = sifkont;
		this.insertOperation = sifkont.isNewEntry();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ACCOUNT_NS") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			// Defaults are written into the bean before view.init, so the bound fields show them
			// from the start.
			getEjbProxy().getKonto().setDefaultSifkontValues(getMarinaProxy(), sifkont);
		}
		// init must come first: the required-field setters and the detail manager below work on
		// what it builds.
		view.init(sifkont, getDataSourceMap());
		view.setOznakaFieldInputRequired();
		view.setNazivFieldInputRequired();
		if (!insertOperation) {
			// A new account has no ctrl yet, so the detail list appears only for saved ones. Its
			// filter bean carries just the account's ctrl as idSifkont.
			SifkontDetail sifkontDetailFilterData = new SifkontDetail();
			sifkontDetailFilterData.setIdSifkont(sifkont.getCtrl());
			view.addAccountPlanDetailManagerView(getProxy(), sifkontDetailFilterData);
		}
	}

	/**
	 * Empty, so the form gets no list data sources.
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
		try {
			// Any CheckException skips the notification, the close and the event below.
			getEjbProxy().getKonto().checkAndInsertOrUpdateSifkont(getMarinaProxy(), sifkont);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted only after a successful save, on the global bus rather than this presenter's
			// own bus.
			getGlobalEventBus().post(new AccountPlanEvents.AccountPlanWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
