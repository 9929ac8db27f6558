/*
 * Local EJB contract for reading all TempKupci rows.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.TempKupci;

@Local
public interface OwnerTempEJBLocal {

	List<TempKupci> getAllTempKupci();
	
}
