/*
 * Opens a window of register transactions. The view builds the table part with its own presenter
 * from the VMoney filter bean, and then this presenter runs the first search. The table presenter
 * stays reachable through the getter.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Register transactions (money in and out), filtered by the bean from the menu.
 */
public class RegisterTransactionManagerPresenter extends BasePresenter {

	private RegisterTransactionManagerView view;
	private RegisterTransactionTablePresenter tablePresenter;

	public RegisterTransactionManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RegisterTransactionManagerView view,
			VMoney filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("REGISTER_TRANSACTIONS"));
		tablePresenter = view.addRegisterTransactionTable(getProxy(), filterData);
		// The search runs only after the view has put the table in the window.
		tablePresenter.goToFirstPageAndSearch();
	}

	public RegisterTransactionTablePresenter getRegisterTransactionTablePresenter() {
		return tablePresenter;
	}
}
