/*
 * Declares a local EJB with one method that turns a MarinaProxy and a Long id into a String and
 * may throw IrmException.
 */
package si.galsavo.mm.ejb.saldkont.fiscalization;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface FiscalizationItaliaEJBLocal {

	String getFatturaPaXml(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;

}
