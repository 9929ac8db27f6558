package si.galsavo.mmweb.views.saldkont;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The invoice generator's preview: the invoice header data, the invoices to be created and the
 * rows of the one selected. init must run before the other calls.
 */
public interface InvoiceGeneratorPreviewView extends BaseView {

	void init(PaymentData invoiceMainData, Map<String, ListDataSource<?>> dataSourceMap);

	void setFieldInputRequredById(String id);

	void updateInvoiceDataGroupTable(List<PaymentData> invoiceDataGroups);

	void updateInvoiceDataDetailTable(List<PaymentData> invoiceDataDetails);
}
