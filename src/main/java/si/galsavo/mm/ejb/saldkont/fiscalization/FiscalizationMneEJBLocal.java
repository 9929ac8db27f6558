/*
 * Declares a local EJB that sends a record to a fiscal printer, checks the fiscalization device,
 * and returns an invoice XML string for a Long id.
 */
package si.galsavo.mm.ejb.saldkont.fiscalization;

import javax.ejb.Local;

import si.galsavo.mm.entities.SaldkontFisc;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface FiscalizationMneEJBLocal {

	String sendToFiscalPrinter(MarinaProxy marinaProxy, Long idSaldkont, SaldkontFisc saldkontFisc, boolean isRetryCallSkipDriverCheck) throws IrmException;

	/**
	 * This method takes no arguments, and CheckException is its only declared failure.
	 */
	void checkFiscalizationDevice() throws CheckException;

	String getInvoiceXml(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;

}
