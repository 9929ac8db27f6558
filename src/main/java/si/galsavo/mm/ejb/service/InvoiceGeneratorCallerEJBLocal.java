/*
 * Local EJB business interface with one void operation that creates services and invoices for a
 * marina proxy, generator data and batch.
 */
package si.galsavo.mm.ejb.service;

import javax.ejb.Local;

import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.utils.data.InvoiceGeneratorData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface InvoiceGeneratorCallerEJBLocal {

	void createServicesAndInvoices(MarinaProxy marinaProxy, InvoiceGeneratorData invoiceGeneratorData, Batch batch);

}
