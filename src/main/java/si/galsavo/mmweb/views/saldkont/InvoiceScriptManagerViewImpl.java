/*
 * Adds insert and edit buttons to the invoice script search window. It opens the script form and
 * quick options windows through the proxy's view shower, handing each one the presenter event bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class InvoiceScriptManagerViewImpl extends InvoiceScriptSearchViewImpl implements InvoiceScriptManagerView {

	private InsertButton insertInvoiceScriptButton;
	private EditButton editInvoiceScriptButton;
	
	public InvoiceScriptManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// initView must run before either enable setter, because both buttons are created here and
		// stay null until then.
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Each button gets the presenter event bus and an event instance; the manager presenter
		// subscribes to each event by its type.
		insertInvoiceScriptButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new InvoiceEvents.InsertInvoiceScriptEvent());
		editInvoiceScriptButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new InvoiceEvents.EditInvoiceScriptEvent());
		buttonsLayout.addComponents(new Component[] { insertInvoiceScriptButton, editInvoiceScriptButton });
		// The buttons go into the table's page navigation bar, ahead of the navigation controls,
		// so the table view must already exist.
		getInvoiceScriptTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void setInsertInvoiceScriptButtonEnabled(boolean enabled) {
		insertInvoiceScriptButton.setEnabled(enabled);
	}
	
	@Override
	public void setEditInvoiceScriptButtonEnabled(boolean enabled) {
		editInvoiceScriptButton.setEnabled(enabled);
	}
	
	@Override
	public void showInvoiceScriptFormView(RacunSkripte racunSkripte) {
		getProxy().getViewShower().showInvoiceScriptFormView(getPresenterEventBus(), racunSkripte);
	}
	
	@Override
	public void showCodebookQuickOptionsView(String caption, RacunSkripte codebookRecord) {
		// Passes RacunSkripte.class along with the record and caption to the quick options window.
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), RacunSkripte.class, caption, codebookRecord);
	}

}
