/*
 * Marks a local EJB view that declares no methods at all.
 */
package si.galsavo.mm.client;

import javax.ejb.Local;

@Local
public interface PrinterServerReportEJBLocal {

}
