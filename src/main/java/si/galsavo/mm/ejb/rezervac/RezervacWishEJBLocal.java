/*
 * Local EJB contract for reservation wishes: inserting one and returning it, updating one, and
 * deriving and saving one from an existing Rezervac.
 */
package si.galsavo.mm.ejb.rezervac;

import javax.ejb.Local;

import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacVish;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RezervacWishEJBLocal {
	
	RezervacVish insertRezervacWish(MarinaProxy marinaProxy, RezervacVish rezervacWish);
	void updateRezervacWish(MarinaProxy marinaProxy, RezervacVish rezervacWish);
	
	void createRezervacWishFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac);
}
