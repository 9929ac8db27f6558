/*
 * Local EJB view used to send a snapshot and receive the parsed remote reply.
 */
package si.galsavo.mm.ejb.api.plusmarine;

import javax.ejb.Local;

import si.galsavo.mm.plusmarine.data.PlusMarineResponse;
import si.galsavo.mm.plusmarine.data.PlusMarineSnapshot;

@Local
public interface PlusMarineEJBLocal {

	public PlusMarineResponse sendPlusMarineCommand(PlusMarineSnapshot plusMarineSnapshot);
}
