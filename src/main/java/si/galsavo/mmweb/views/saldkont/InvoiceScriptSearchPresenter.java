/*
 * Drives the invoice script search window. At construction it captions the view, binds the filter
 * bean with no list sources, adds the script table on the same filter bean and runs a first
 * search. Search re-queries the table from its first page with the shared filter bean, and clear
 * empties the filter fields without searching.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of invoice scripts: the filter form and the table share one filter bean.
 */
public class InvoiceScriptSearchPresenter extends BasePresenter {

	private InvoiceScriptSearchView view;
	private VRacunSkripte racunSkripteFilterData;
	/**
	 * Set in init; the search event and the getter both use it.
	 */
	private InvoiceScriptTablePresenter invoiceScriptTablePresenter;

	public InvoiceScriptSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceScriptSearchView view,
			VRacunSkripte racunSkripteFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.racunSkripteFilterData = racunSkripteFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TEMPLATE_NP") + " - " + getProxy().getTranslation("INVOICE_NS"));
		// An empty map: neither filter field needs a list source.
		view.init(racunSkripteFilterData, new HashMap<String, ListDataSource<?>>());
		invoiceScriptTablePresenter = view.addInvoiceScriptTable(getProxy(), racunSkripteFilterData);
		// Runs the first search at once, so the table is filled before the user searches.
		invoiceScriptTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		invoiceScriptTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing does not search again; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	public InvoiceScriptTablePresenter getInvoiceScriptTablePresenter() {
		return invoiceScriptTablePresenter;
	}
}
