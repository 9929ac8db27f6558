package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * The statements of account of the filter (an owner's open documents in the owner window), in as
 * many rows as the caller calls for. The search button (or Enter, while the owner window's tab is
 * shown) searches again; the button asks the caller to open the full statement of accounts.
 */
public class InvoiceManagerPresenter extends BasePresenter {

	private InvoiceManagerView view;
	private InvoiceTablePresenter invoiceTablePresenter;

	public InvoiceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceManagerView view,
			VSaldkont saldkontFilterData, Class<?> callerClass) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("STATEMENT_OF_ACCOUNTS"));
		invoiceTablePresenter = view.addInvoiceTable(getProxy(), callerClass, saldkontFilterData);
		view.addShowSaldkontManagerButton();
		invoiceTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceManagerViewEvent event) {
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		invoiceTablePresenter.goToFirstPageAndSearch();
	}

	public InvoiceManagerView getInvoiceSearchView() {
		return view;
	}

	public InvoiceTablePresenter getInvoicesTablePresenter() {
		return invoiceTablePresenter;
	}
}
