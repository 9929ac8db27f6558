/*
 * A mobile manager screen that lists RacuniKupcev records in a lazy table with insert and edit
 * buttons. addOwnerAccountTable pairs a table view with its own presenter over a private bus and
 * appends the table to the layout. addButtons places the two buttons in the navigation bar's right
 * slot. The button enable setters read fields that addButtons assigns, so addButtons must run
 * first. Opening the form for a record goes through the mobile view shower.
 */
package si.galsavo.mmwebmobile.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.RacuniKupcev;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.OwnerAccountEvents;
import si.galsavo.mmweb.views.kupci.OwnerAccountManagerView;
import si.galsavo.mmweb.views.kupci.OwnerAccountTablePresenter;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class OwnerAccountManagerViewImplMobile extends BaseViewNavigationImplMobile implements OwnerAccountManagerView {

	private InsertButton insertOwnerAccountButton;
	private EditButton editOwnerAccountButton;
	
	/**
	 * Replaced on each addOwnerAccountTable call, so it always refers to the most recent table.
	 */
	private OwnerAccountTableViewImplMobile ownerAccountTableViewImpl;
	
	public OwnerAccountManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public OwnerAccountTablePresenter addOwnerAccountTable(ProxyData proxyData, VRacuniKupcev racuniKupcevFilterData) {
		// The new bus is shared only by this table's view and presenter; the presenter also gets
		// the outer presenter bus.
		EventBus localEventBus = new EventBus();
		ownerAccountTableViewImpl = new OwnerAccountTableViewImplMobile(localEventBus, getProxy());
		
		OwnerAccountTablePresenter ownerTablePresenter = new OwnerAccountTablePresenter(getPresenterEventBus(), 
				localEventBus, proxyData, ownerAccountTableViewImpl, racuniKupcevFilterData);
		
		// A second call appends another table under the first one.
		getLayout().addComponent(ownerAccountTableViewImpl.getLazyCustomTable());
		return ownerTablePresenter;
	}
	
    @Override
    public void addButtons() {
    	HorizontalLayout buttonsLayout = new HorizontalLayout();
    	buttonsLayout.setSpacing(true);
    	
    	// Both buttons get an empty caption, the presenter bus, and a fresh event object, insert
    	// and edit respectively.
    	insertOwnerAccountButton = new InsertButton(getPresenterEventBus(), "", new OwnerAccountEvents.InsertOwnerAccountEvent());
    	editOwnerAccountButton = new EditButton(getPresenterEventBus(), "", new OwnerAccountEvents.EditOwnerAccountEvent());
    	
    	buttonsLayout.addComponents(insertOwnerAccountButton, editOwnerAccountButton);
    	// The buttons go in the right slot as one horizontal group, which replaces any component
    	// already placed there.
    	setRightComponent(buttonsLayout);
    }
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void closeView() {
		// Closing pops this screen off the navigation stack.
		getProxy().getNavigationViewManager().navigateBack();
	}
	
	@Override
	public void showQuestion(String senderId, String msg, FileByteData fileByteData) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, msg, fileByteData);
	}
	
	@Override
	public void openPageInNewTab(String url) { }
	
	@Override
	public void setSetupAccountViaPaymentSystemButtonCaption(String caption) { }
	
	@Override
	public void setInsertOwnerAccountButtonEnabled(boolean enabled) {
		insertOwnerAccountButton.setEnabled(enabled);
	}
	
	@Override
	public void setEditOwnerAccountButtonEnabled(boolean enabled) {
		editOwnerAccountButton.setEnabled(enabled);
	}
	
	@Override
	public void setSetupAccountViaPaymentSystemButtonVisible(boolean isVisible) { }
	
	@Override
	public void showOwnerAccountFormView(RacuniKupcev racuniKupcev) {
		// The chosen record and the presenter bus are handed to the view shower, which opens the
		// form view.
		getProxy().getViewShowerMobile().showOwnerAccountFormView(getPresenterEventBus(), racuniKupcev);
	}
	
	@Override
	public void showOwnerAccountQuickOptionsView(VRacuniKupcev vRacuniKupcev) { }
}
