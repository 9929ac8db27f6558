/*
 * Opens a window of register or card closures. The view builds the table part with its own
 * presenter from the filter bean, and then this presenter runs the first search. The table
 * presenter stays reachable through the getter.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Register or card closures done so far, filtered by the bean from the menu (cash register or cards).
 */
public class RegisterClosureManagerPresenter extends BasePresenter {

	private RegisterClosureManagerView view;
	private RegisterClosureTablePresenter tablePresenter;

	public RegisterClosureManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RegisterClosureManagerView view,
			VZakljucekBlagajne filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("REGISTER_CLOSURE"));
		tablePresenter = view.addRegisterClosureTable(getProxy(), filterData);
		// The search runs only after the view has put the table in the window.
		tablePresenter.goToFirstPageAndSearch();
	}

	public RegisterClosureTablePresenter getRegisterClosureTablePresenter() {
		return tablePresenter;
	}
}
