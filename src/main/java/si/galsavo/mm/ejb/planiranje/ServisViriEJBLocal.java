/*
 * Local EJB view for saving and deleting single ServisViri work items.
 */
package si.galsavo.mm.ejb.planiranje;

import javax.ejb.Local;

import si.galsavo.mm.entities.ServisViri;
import si.galsavo.mm.exceptions.CheckException;

@Local
public interface ServisViriEJBLocal {

	public ServisViri postServisViri(ServisViri sv) throws CheckException ;
	public boolean deleteServisViri(long idservisviri);
	
}
