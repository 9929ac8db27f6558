package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The rows of an invoice (VRacunData), filtered by the bean from the caller, such as the invoice id.
 */
public interface InvoiceDataManagerView extends BaseView {

	InvoiceDataTablePresenter addInvoiceDataTable(ProxyData proxy, VRacunData filterData);
}
