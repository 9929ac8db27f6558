/*
 * Sets the register menu caption and shows the transactions and closures options according to the
 * user's rights for the matching marina views. It handles the two menu events by opening the
 * matching manager view with a prepared filter.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Set;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.RegisterEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Presenter of the mobile register menu; its options follow the user's rights.
 */
public class RegisterMenuPresenter extends BasePresenter {

	private RegisterMenuView view;

	public RegisterMenuPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RegisterMenuView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getTranslation("REGISTER_NS"));
		// One rights lookup serves both visibility checks.
		Set<String> rightsSetForUser = getEjbProxy().getRights().getAllRightsForUserInSet(getProxy().getNuser());
		view.setRegisterTransactionsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(),
				MarinaViewType.REGISTER_TRANSACTION_MANAGER_VIEW, rightsSetForUser));
		view.setRegisterClosuresOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(),
				MarinaViewType.REGISTER_CLOSURES_MANAGER_VIEW, rightsSetForUser));
	}

	@Subscribe
	public void handleEvent(RegisterEvents.ShowRegisterTransactionManagerViewEvent event) {
		// Transactions open with a newly created VMoney that this presenter does not modify.
		view.showRegisterTransactionManagerView(new VMoney());
	}

	/**
	 * As in the desktop menu, the register closures are those that are not credit card closures.
	 */
	@Subscribe
	public void handleEvent(RegisterEvents.OpenRegisterClosuresEvent event) {
		VZakljucekBlagajne registerClosureFilterData = new VZakljucekBlagajne();
		// The value is a long zero. It is the only field set before the filter is handed to the
		// view.
		registerClosureFilterData.setKreditKartica(0L);
		view.showRegisterClosureManagerView(registerClosureFilterData);
	}
}
