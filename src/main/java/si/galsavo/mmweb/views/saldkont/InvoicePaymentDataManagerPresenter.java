/*
 * Sets the window caption and has the view build the payment table with the caller's filter bean.
 * It then loads the first page at once and keeps the returned table presenter for callers.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VExchange;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * The payments of a record (VExchange), filtered by the bean from the caller, such as the record id.
 */
public class InvoicePaymentDataManagerPresenter extends BasePresenter {

	private InvoicePaymentDataManagerView view;
	private InvoicePaymentDataTablePresenter tablePresenter;

	public InvoicePaymentDataManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoicePaymentDataManagerView view,
			VExchange filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("PAYMENT_NS"));
		tablePresenter = view.addInvoicePaymentDataTable(getProxy(), filterData);
		// Runs only after addInvoicePaymentDataTable has built the table.
		tablePresenter.goToFirstPageAndSearch();
	}

	public InvoicePaymentDataTablePresenter getInvoicePaymentDataTablePresenter() {
		return tablePresenter;
	}
}
