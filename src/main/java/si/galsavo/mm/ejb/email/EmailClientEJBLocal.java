/*
 * Local EJB view declaring readAndSaveEmails, which takes a MarinaProxy and may throw
 * IrmException.
 */
package si.galsavo.mm.ejb.email;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface EmailClientEJBLocal {

	void readAndSaveEmails(MarinaProxy marinaProxy) throws IrmException;
}
