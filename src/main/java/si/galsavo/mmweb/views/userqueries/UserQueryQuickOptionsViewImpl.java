/*
 * Shows a window of equal-width quick-action buttons for a user query, each paired at construction
 * with the presenter event bus and its own event object from the user-query or invoice event sets.
 * The presenter shapes the menu through the visibility setters. The bookkeeping and records
 * buttons start hidden and the rest start shown. Opening the records list goes through
 * showRecordsView, which passes a filter entity to the shared view shower.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.MoneyButton;

public class UserQueryQuickOptionsViewImpl extends BaseViewWindowImpl implements UserQueryQuickOptionsView {
	
	/**
	 * Each button field is assigned once in initLayout, and afterwards only its visibility is
	 * changed, by the setters below.
	 */
	private InfoButton showOwnerVesselInfoButton;
	private InfoButton showOwnerInfoButton;
	private InfoButton showStatementsOfAccountButton;
	private InfoButton showContractFormButton;
	private InfoButton showServiceFormButton;
	private ControlButton bookkeepingOfRecordButton;
	private ControlButton bookkeepingOfAllRecordsButton;
	private MoneyButton showRecordsButton;
	
	public UserQueryQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// Layout setup runs only after the base window is built, because it reads the proxy, the
		// event bus and the layout from the superclass.
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// Captions come from getTranslation lookups, so the text follows the proxy's translations;
		// the pattern here is a shared verb, a " - " separator, then the target name.
		showStatementsOfAccountButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_V") + " - " 
				+ getProxy().getTranslation("STATEMENTS_OF_ACCOUNTS"), new UserQueryEvents.ShowStatementsOfAccountsManagerViewEvent());
		// Every button gets the same 200-point width and a left-aligned icon and caption, so the
		// stacked buttons line up.
		showStatementsOfAccountButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showStatementsOfAccountButton, 
				getProxy().getStyleGenerator());
		
		showServiceFormButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_V") + " - " 
				+ getProxy().getTranslation("SERVICE_NS"), new UserQueryEvents.ShowServiceFormViewEvent());
		showServiceFormButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showServiceFormButton, 
				getProxy().getStyleGenerator());
		
		showContractFormButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_V") + " - " 
				+ getProxy().getTranslation("CONTRACT_NS"), new UserQueryEvents.ShowContractFormViewEvent());
		showContractFormButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showContractFormButton, 
				getProxy().getStyleGenerator());
		
		showOwnerVesselInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_VESSEL_INFORMATION"), 
				new UserQueryEvents.ShowOwnerVesselInfoViewEvent());
		showOwnerVesselInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showOwnerVesselInfoButton, 
				getProxy().getStyleGenerator());
			
		showOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_OWNER_INFORMATION"), 
				new UserQueryEvents.ShowOwnerInfoViewEvent());
		showOwnerInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showOwnerInfoButton, 
				getProxy().getStyleGenerator());
		
		bookkeepingOfRecordButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("RUN_BOOKKEEPING"), 
				new InvoiceEvents.BookkeepingOfRecordEvent());
		bookkeepingOfRecordButton.setWidth(200, Sizeable.Unit.POINTS);
		// Stays hidden until the presenter calls setShowBookkeepingOfRecordButtonVisible(true);
		// the two buttons after it are hidden the same way, each with its own setter.
		bookkeepingOfRecordButton.setVisible(false);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(bookkeepingOfRecordButton, 
				getProxy().getStyleGenerator());
		
		bookkeepingOfAllRecordsButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("RUN_BOOKKEEPING")  
				+ "- " + getProxy().getTranslation("ALL_P"), new InvoiceEvents.BookkeepingOfAllRecordsEvent());
		bookkeepingOfAllRecordsButton.setWidth(200, Sizeable.Unit.POINTS);
		bookkeepingOfAllRecordsButton.setVisible(false);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(bookkeepingOfAllRecordsButton, 
				getProxy().getStyleGenerator());
		
		showRecordsButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("RECORD_NP"), 
				new InvoiceEvents.ShowRecordsEvent());
		showRecordsButton.setWidth(200, Sizeable.Unit.POINTS);
		showRecordsButton.setVisible(false);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showRecordsButton, 
				getProxy().getStyleGenerator());
		
		// Components are added in this argument order, not in creation order, so the statements
		// button comes first and the three hidden invoice buttons sit directly below it once
		// shown.
		getLayout().addComponents(showStatementsOfAccountButton, bookkeepingOfRecordButton, bookkeepingOfAllRecordsButton, showRecordsButton, 
				showOwnerVesselInfoButton, showOwnerInfoButton, showContractFormButton, showServiceFormButton);
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showError(String error) {
		// The error goes through the shared window manager instead of being shown inside this
		// window.
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void setShowStatementsOfAccountButtonVisible(boolean visible) {
		showStatementsOfAccountButton.setVisible(visible);
	}
	
	@Override
	public void setShowServiceFormButtonVisible(boolean visible) {
		showServiceFormButton.setVisible(visible);
	}
	
	@Override
	public void setShowBookkeepingOfRecordButtonVisible(boolean visible) {
		bookkeepingOfRecordButton.setVisible(visible);
	}
	
	@Override
	public void setShowBookkeepingOfAllRecordsButtonVisible(boolean visible) {
		bookkeepingOfAllRecordsButton.setVisible(visible);
	}
	
	@Override
	public void setShowRecordsButtonVisible(boolean visible) {
		showRecordsButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerVesselInfoButtonVisible(boolean visible) {
		showOwnerVesselInfoButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerInfoButtonVisible(boolean visible) {
		showOwnerInfoButton.setVisible(visible);
	}

	@Override
	public void showRecordsView(Long idSaldkont) {
		VKnjizbe vknjizbe = new VKnjizbe();
		vknjizbe.setIdSaldkont(idSaldkont);
		getProxy().getViewShower().showRecordsView(getPresenterEventBus(), vknjizbe);
	}
}
