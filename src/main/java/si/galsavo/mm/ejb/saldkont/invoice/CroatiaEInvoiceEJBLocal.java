/*
 * Declares a local EJB that builds Croatian e-invoice strings from a Saldkont. One method takes
 * only the Saldkont, and the other two also take a certificate as a byte array.
 */
package si.galsavo.mm.ejb.saldkont.invoice;

import javax.ejb.Local;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CroatiaEInvoiceEJBLocal {

	String createCroatianEInvoiceFromSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException;

	String createCroatianEInvoiceXmlString(MarinaProxy marinaProxy, Saldkont saldkont, byte[] certificate) throws IrmException;

	/**
	 * It takes the same arguments as the method above; only its name sets it apart as the UTF-8
	 * variant.
	 */
	String createCroatianEInvoiceXmlUtf8String(MarinaProxy marinaProxy, Saldkont saldkont, byte[] certificate) throws IrmException;

}
