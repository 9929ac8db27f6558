package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VExchange;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The payments of a record (VExchange), filtered by the bean from the caller, such as the record id.
 */
public interface InvoicePaymentDataManagerView extends BaseView {

	InvoicePaymentDataTablePresenter addInvoicePaymentDataTable(ProxyData proxy, VExchange filterData);
}
