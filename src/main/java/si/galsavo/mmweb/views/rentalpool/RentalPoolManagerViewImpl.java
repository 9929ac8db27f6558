/*
 * Extends the rental pool search screen with a row of five action buttons placed ahead of the
 * result table's page navigation. Each button is built with the presenter event bus and one
 * RentalPoolEvents event, and the presenter shows or hides them through the visibility setters.
 * Errors, warnings and the context option, shortcut, owner and email views go through the proxy's
 * window manager or view shower, each call passing the presenter event bus.
 */
package si.galsavo.mmweb.views.rentalpool;

import com.google.common.eventbus.EventBus;
import com.vaadin.event.ShortcutAction;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.RentalPoolEvents;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.button.SaveButton;

public class RentalPoolManagerViewImpl extends RentalPoolSearchViewImpl implements RentalPoolManagerView {

	private InsertButton createCalculationButton;
	private SaveButton saveCalculationButton;
	private ConfirmButton createInvoicesButton;
	private PrintButton createInvoiceDocumentsButton;
	private EmailButton sendEmailsButton;
	
	public RentalPoolManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// The F5 shortcut listener is removed here; initView then binds F5 to the calculate
		// button.
		removeF5ShortcutListener();
		addContextClickListener();
	}
	
	/**
	 * Must run before any visibility setter, since the button fields stay null until this method
	 * assigns them; the presenter calls it first in its own init.
	 */
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		createCalculationButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CALCULATE_V"),
				new RentalPoolEvents.CreateRentalPoolEvent());
		// Keyboard shortcuts: F5 calculates, F6 saves and F8 creates invoices; the PDF and email
		// buttons get none.
		createCalculationButton.setClickShortcut(ShortcutAction.KeyCode.F5);
		
		saveCalculationButton = new SaveButton(getPresenterEventBus(), getProxy().getTranslation("SAVE_V"),
				new RentalPoolEvents.SaveRentalPoolEvent());
		saveCalculationButton.setClickShortcut(ShortcutAction.KeyCode.F6);
		
		createInvoicesButton = new ConfirmButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_INVOICES"),
				new RentalPoolEvents.CreateRentalPoolInvoicesEvent());
		createInvoicesButton.setClickShortcut(ShortcutAction.KeyCode.F8);
		
		createInvoiceDocumentsButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_PDFS"),
				new RentalPoolEvents.CreateInvoiceDocumentsEvent());
		buttonsLayout.addComponent(createInvoiceDocumentsButton);
		
		sendEmailsButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAILS"),
				new RentalPoolEvents.SendInvoicesByEmail());
		
		// All five buttons go into one horizontal layout with spacing enabled.
		buttonsLayout.addComponents(createCalculationButton, saveCalculationButton, createInvoicesButton, createInvoiceDocumentsButton, sendEmailsButton);
		
		// The layout is added to the lazy table's page navigation component ahead of the
		// navigation controls.
		getRentalPoolTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * These setters are driven by the presenter's setFieldsVisibility after each change to its
	 * calculation list.
	 */
	@Override
	public void setCreateCalculationButtonVisible(boolean visible) {
		createCalculationButton.setVisible(visible);
	}

	@Override
	public void setSaveCalculationButtonVisible(boolean visible) {
		saveCalculationButton.setVisible(visible);
	}

	@Override
	public void setCreateInvoicesButtonVisible(boolean visible) {
		createInvoicesButton.setVisible(visible);
	}

	@Override
	public void setCreateInvoiceDocumentsButtonVisible(boolean visible) {
		createInvoiceDocumentsButton.setVisible(visible);
	}

	@Override
	public void setSendEmailsButtonVisible(boolean visible) {
		sendEmailsButton.setVisible(visible);
	}
	
	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}
	
	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}
	
	/**
	 * Takes the owner id of the right-clicked row and opens the owner info view for it.
	 */
	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}
	
	@Override
	public void showRentalPoolClickOptionsView(VRentalPoolCalc rentalPool) {
	}
	
	/**
	 * Opens the email tester with the template data built by the presenter, which names the rental
	 * pool template and the invoice id list.
	 */
	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

}
