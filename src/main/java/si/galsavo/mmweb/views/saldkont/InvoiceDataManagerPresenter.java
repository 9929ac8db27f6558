/*
 * Sets the caption, has the view build the invoice row table for the filter and loads its first
 * page. The table presenter is kept so callers can reach it through the getter.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * The rows of an invoice (VRacunData), filtered by the bean from the caller, such as the invoice id.
 */
public class InvoiceDataManagerPresenter extends BasePresenter {

	private InvoiceDataManagerView view;
	private InvoiceDataTablePresenter tablePresenter;

	public InvoiceDataManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceDataManagerView view,
			VRacunData filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("INVOICE_NS"));
		// The view creates the table presenter and gives it the view's event bus as its outer bus.
		tablePresenter = view.addInvoiceDataTable(getProxy(), filterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	public InvoiceDataTablePresenter getInvoiceDataTablePresenter() {
		return tablePresenter;
	}
}
