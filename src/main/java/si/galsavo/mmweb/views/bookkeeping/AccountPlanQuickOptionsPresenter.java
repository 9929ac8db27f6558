/*
 * Quick-options window for one Sifkont entry. Its caption is built from two translations joined by
 * " - ". Each action closes this window first and then opens the next view for the same entry.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AccountPlanEvents;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class AccountPlanQuickOptionsPresenter extends BasePresenter {
	
	private AccountPlanQuickOptionsView view;
	
	private Sifkont sifkont;
	
	public AccountPlanQuickOptionsPresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxyData, AccountPlanQuickOptionsView view,
			Sifkont sifkont) {
		super(globalEventBus, eventBus, proxyData, view);
		this.view = view;
		this.sifkont = sifkont;
		init();
	}
	
	private void init() {
		view.setViewCaption(new StringBuilder()
				.append(getProxy().getTranslation("OPTION_NP")).append(" - ")
				.append(getProxy().getTranslation("ACCOUNT_PLAN")).toString());
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The action manager filter is built from the event's table name and the entry's ctrl as a
		// string.
		view.showActManagerView(new VAct(event.getTableName(), sifkont.getCtrl().toString()));
	}
	
	@Subscribe
	public void handleEvent(AccountPlanEvents.EditAccountPlanEvent event) {
		view.closeView();
		// Opens the form with the entry exactly as it was passed in; it is not reloaded first.
		view.showAccountPlanFormView(sifkont);
	}

}
