/*
 * Wires the account-plan search window. init binds the shared Sifkont filter bean to the form, has
 * the view build the table and its presenter around the same bean, and runs a first search. Search
 * returns to page one and reloads with whatever the form has put into the bean. Clear only resets
 * form fields and does not search again.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the account plan: the filter form and the table share one filter bean.
 */
public class AccountPlanSearchPresenter extends BasePresenter {

	private AccountPlanSearchView view;
	private Sifkont sifkontFilterData;
	private AccountPlanTablePresenter accountPlanTablePresenter;

	public AccountPlanSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AccountPlanSearchView view,
			Sifkont sifkontFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sifkontFilterData = sifkontFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ACCOUNT_PLAN"));
		view.init(sifkontFilterData, getDataSourceMap());
		// The table presenter is created here, before the first search below. The event handlers
		// depend on this field, which the constructor fills.
		accountPlanTablePresenter = view.addAccountPlanTable(getProxy(), sifkontFilterData);
		accountPlanTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		accountPlanTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public AccountPlanTablePresenter getAccountPlanTablePresenter() {
		return accountPlanTablePresenter;
	}
}
