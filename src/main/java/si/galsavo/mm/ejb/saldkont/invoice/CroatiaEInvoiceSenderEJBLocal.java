/*
 * Local EJB contract for sending Croatian e-invoices by invoice id, refreshing sent invoice
 * statuses and fetching customer data by VAT number.
 */
package si.galsavo.mm.ejb.saldkont.invoice;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.hreracun.data.ERacunCustomer;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CroatiaEInvoiceSenderEJBLocal {
	
	void sendCroatianEInvoice(MarinaProxy marinaProxy, Long idSaldkont);
	void updateSentInvoicesStatus(MarinaProxy marinaProxy);
	ERacunCustomer getCustomerDataFromSystem(MarinaProxy marinaProxy, String vatNumber) throws InternalNRException;
}
