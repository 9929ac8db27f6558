/*
 * Window holding one lazily paged payment table. addInvoicePaymentDataTable builds the table's
 * view and presenter and adds the table to the layout.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VExchange;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class InvoicePaymentDataManagerViewImpl extends BaseViewWindowImpl implements InvoicePaymentDataManagerView {

	private InvoicePaymentDataTableViewImpl tableViewImpl;

	public InvoicePaymentDataManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public InvoicePaymentDataTablePresenter addInvoicePaymentDataTable(ProxyData proxy, VExchange filterData) {
		// The table's view and presenter talk over this new bus. The window's presenter bus is
		// passed as the table presenter's outer bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new InvoicePaymentDataTableViewImpl(localEventBus, getProxy());
		InvoicePaymentDataTablePresenter tablePresenter = new InvoicePaymentDataTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl,
				filterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
}
