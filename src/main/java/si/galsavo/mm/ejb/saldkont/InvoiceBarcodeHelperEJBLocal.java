/*
 * Local business view of the invoice and work-order barcode helper, offering each operation both
 * in the caller's transaction and in a new one.
 */
package si.galsavo.mm.ejb.saldkont;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface InvoiceBarcodeHelperEJBLocal {

	void genAndSavePaymentBarcode(MarinaProxy marinaProxy, Long idSaldkont);
	
	void genAndSavePaymentBarcodeInNewTransaction(MarinaProxy marinaProxy, Long idSaldkont);

	void genAndSaveDnPaymentBarcodeInNewTransaction(MarinaProxy marinaProxy, Long idDn);
	
	void genAndSaveDnPaymentBarcode(MarinaProxy marinaProxy, Long idDn);
	
}
