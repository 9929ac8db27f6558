/*
 * Implements the account manager window as a Vaadin window. It creates the account table with its
 * own event bus wired to a table presenter, then places the insert, edit and payment-system setup
 * buttons beside the table's page navigation. Each button carries a fixed OwnerAccountEvents
 * instance for the presenter bus. Messages, forms and new tabs are delegated to managers reached
 * through the proxy. addOwnerAccountTable must run before addButtons, which reads the table field,
 * and addButtons must run before any button setter, because each setter uses a button field
 * assigned there.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class OwnerAccountManagerViewImpl extends BaseViewWindowImpl implements OwnerAccountManagerView {

	private InsertButton insertOwnerAccountButton;
	private EditButton editOwnerAccountButton;
	private ControlButton setupAccountViaPaymentSystemButton;
	private OwnerAccountTableViewImpl ownerAccountTableViewImpl;
	
	public OwnerAccountManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public OwnerAccountTablePresenter addOwnerAccountTable(ProxyData proxyData, VRacuniKupcev racuniKupcevFilterData) {
		// A new bus for each table, which the table view and its presenter share; the table
		// presenter also receives this window's presenter bus.
		EventBus localEventBus = new EventBus();
		ownerAccountTableViewImpl = new OwnerAccountTableViewImpl(localEventBus, getProxy());
		OwnerAccountTablePresenter tablePresenter = new OwnerAccountTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, ownerAccountTableViewImpl, racuniKupcevFilterData);
		// Only the lazy table itself goes into the window layout; the buttons are added later into
		// its navigation bar.
		getLayout().addComponent(ownerAccountTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
	
	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		insertOwnerAccountButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new OwnerAccountEvents.InsertOwnerAccountEvent());
		editOwnerAccountButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new OwnerAccountEvents.EditOwnerAccountEvent());
		// Created with an empty caption; the presenter fills it in from the default payment
		// system's description.
		setupAccountViaPaymentSystemButton = new ControlButton(getPresenterEventBus(), "", new OwnerAccountEvents.DirectDebitSetupEvent());
		
		// The order here fixes the order of the buttons on screen: insert, edit, then
		// payment-system setup.
		buttonsLayout.addComponents(new Component[] { insertOwnerAccountButton, editOwnerAccountButton, setupAccountViaPaymentSystemButton });
		
		// The buttons sit inside the table's page navigation component, before its paging
		// controls, rather than in the window layout.
		ownerAccountTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showQuestion(String senderId, String question, FileByteData fileByteData) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question, fileByteData);
	}
	
	@Override
	public void openPageInNewTab(String url) {
		getProxy().getWebUtilityManager().openPageInNewTab(url);
	}
	
	@Override
	public void setSetupAccountViaPaymentSystemButtonCaption(String caption) {
		setupAccountViaPaymentSystemButton.setCaption(caption);
	}

	@Override
	public void setInsertOwnerAccountButtonEnabled(boolean enabled) {
		insertOwnerAccountButton.setEnabled(enabled);
	}

	@Override
	public void setEditOwnerAccountButtonEnabled(boolean enabled) {
		editOwnerAccountButton.setEnabled(enabled);
	}
	
	@Override
	public void setSetupAccountViaPaymentSystemButtonVisible(boolean visible) {
		setupAccountViaPaymentSystemButton.setVisible(visible);
	}
	
	@Override
	public void showOwnerAccountFormView(RacuniKupcev racuniKupcev) {
		// The form receives this window's presenter bus together with the entity to edit.
		getProxy().getViewShower().showOwnerAccountFormView(getPresenterEventBus(), racuniKupcev);
	}
	
	@Override
	public void showOwnerAccountQuickOptionsView(VRacuniKupcev racuniKupcev) {
		getProxy().getViewShower().showOwnerAccountQuickOptionsView(getPresenterEventBus(), racuniKupcev);
	}

}
