/*
 * Local EJB view for sending a Saldkont's invoice credit to the tag reader, returning whether it
 * was confirmed.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PlusMarineTagReaderCallerEJBLocal {

	boolean sendInvoiceCreditToTagReader(MarinaProxy marinaProxy, Saldkont saldkont) throws InternalNRException;

}
