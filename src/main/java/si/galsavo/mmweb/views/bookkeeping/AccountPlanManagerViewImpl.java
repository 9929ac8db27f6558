/*
 * Adds insert and edit buttons to the account plan search window, placed in the table's page
 * navigation bar ahead of the page controls. Each button posts its event on the presenter bus. The
 * form and quick-options windows are opened through the view shower with that same bus.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AccountPlanEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class AccountPlanManagerViewImpl extends AccountPlanSearchViewImpl implements AccountPlanManagerView {
	
	private InsertButton insertAccountPlanButton;
	private EditButton editAccountPlanButton;
	
	public AccountPlanManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		insertAccountPlanButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new AccountPlanEvents.InsertAccountPlanEvent());
		editAccountPlanButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new AccountPlanEvents.EditAccountPlanEvent());
		buttonsLayout.addComponents(insertAccountPlanButton, editAccountPlanButton);
		
		getAccountPlanTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setInsertAccountPlanButtonEnabled(boolean enabled) {
		insertAccountPlanButton.setEnabled(enabled);
	}

	@Override
	public void setEditAccountPlanButtonEnabled(boolean enabled) {
		editAccountPlanButton.setEnabled(enabled);
	}
	
	@Override
	public void showAccountPlanFormView(Sifkont sifkont) {
		getProxy().getViewShower().showAccountPlanFormView(getPresenterEventBus(), sifkont);
	}
	
	@Override
	public void showAccountPlanQuickOptionsView(Sifkont selectedSifkont) {
		getProxy().getViewShower().showAccountPlanQuickOptionsView(getPresenterEventBus(), selectedSifkont);
	}
	
}
