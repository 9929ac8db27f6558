/*
 * Builds the register menu as two text-only navigation buttons in a vertical group, created in the
 * constructor so the presenter can set their visibility right after. The setters toggle one button
 * each. The show methods forward the filter and the presenter event bus to the mobile view shower
 * without changing the filter.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.RegisterEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.button.NoniconizedNavigationButton;

/**
 * Mobile menu with one navigation button for each register option.
 */
public class RegisterMenuViewImplMobile extends BaseViewNavigationImplMobile implements RegisterMenuView {

	private static final long serialVersionUID = 1L;

	private NoniconizedNavigationButton registerTransactionsButton;
	private NoniconizedNavigationButton registerClosuresButton;

	public RegisterMenuViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// Each button carries the event for its option and no option id. The closures button uses
		// OpenRegisterClosuresEvent, which RegisterMenuPresenter answers by setting kreditKartica
		// to 0 before opening the closures view.
		registerTransactionsButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("REGISTER_TRANSACTION_NP"),
				null, new RegisterEvents.ShowRegisterTransactionManagerViewEvent());
		registerClosuresButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("REGISTER_CLOSURE_HISTORY"),
				null, new RegisterEvents.OpenRegisterClosuresEvent());
		VerticalComponentGroup menuButtons = new VerticalComponentGroup();
		// Transactions are listed above closures; the order here is the on-screen order.
		menuButtons.addComponents(registerTransactionsButton, registerClosuresButton);
		CssLayout content = new CssLayout();
		content.addComponent(menuButtons);
		setContent(content);
	}

	@Override
	public void setRegisterTransactionsOptionVisible(boolean visible) {
		registerTransactionsButton.setVisible(visible);
	}

	@Override
	public void setRegisterClosuresOptionVisible(boolean visible) {
		registerClosuresButton.setVisible(visible);
	}

	@Override
	public void showRegisterTransactionManagerView(VMoney moneyFilterData) {
		getProxy().getViewShowerMobile().showRegisterTransactionManagerView(getPresenterEventBus(), moneyFilterData);
	}

	@Override
	public void showRegisterClosureManagerView(VZakljucekBlagajne registerClosureFilterData) {
		getProxy().getViewShowerMobile().showRegisterClosureManagerView(getPresenterEventBus(), registerClosureFilterData);
	}
}
