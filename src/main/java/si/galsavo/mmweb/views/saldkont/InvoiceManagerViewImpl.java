/*
 * addInvoiceTable builds the table's view and presenter, places search buttons above the table and
 * returns the presenter to the caller. The other methods use what it builds, so it must run first.
 * The statement button is placed in the table's page navigation bar, and the search button's Enter
 * shortcut can be switched on and off.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window (or a tab of the owner window) with the invoice table; the button opens the owner's full
 * statement of accounts.
 */
public class InvoiceManagerViewImpl extends BaseViewWindowImpl implements InvoiceManagerView {

	private InvoiceTableViewImpl invoiceTableViewImpl;
	private SearchButtonsLayout searchButtonsLayout;

	public InvoiceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public InvoiceTablePresenter addInvoiceTable(ProxyData proxyData, Class<?> callerClass, VSaldkont saldkontFilterData) {
		// The table's view and presenter talk over this new bus. The window's presenter bus is
		// passed as the table presenter's outer bus.
		EventBus localEventBus = new EventBus();
		invoiceTableViewImpl = new InvoiceTableViewImpl(localEventBus, getProxy());
		InvoiceTablePresenter invoiceTablePresenter = new InvoiceTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				invoiceTableViewImpl, callerClass, saldkontFilterData, null, null, false);
		// The search buttons post on the presenter bus, where InvoiceManagerPresenter handles
		// ButtonSearchClickedEvent.
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		getLayout().addComponents(searchButtonsLayout, invoiceTableViewImpl.getLazyCustomTable());
		return invoiceTablePresenter;
	}

	@Override
	public void addShowSaldkontManagerButton() {
		ControlButton showSaldkontManagerButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("STATEMENT_OF_ACCOUNTS"),
				new InvoiceEvents.ShowInvoiceManagerViewEvent());
		invoiceTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(showSaldkontManagerButton);
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Both shortcut methods need the search buttons created in addInvoiceTable.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	public InvoiceTableViewImpl getInvoiceTableView() {
		return invoiceTableViewImpl;
	}
}
