/*
 * Local view of the four batch operations, so callers can inject the bean and run them without
 * depending on its class.
 */
package si.galsavo.mm.ejb.rezervac;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.FastBoatCheckData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RezervacCallerEJBLocal {

	void performFastCheckinOrCheckoutForBoats(MarinaProxy marinaProxy, FastBoatCheckData fastBoatCheckData);

	void performBoatMovements(MarinaProxy marinaProxy);

	void performContractBoatReturns(MarinaProxy marinaProxy);

	void performTemporaryExits(MarinaProxy marinaProxy);

}
