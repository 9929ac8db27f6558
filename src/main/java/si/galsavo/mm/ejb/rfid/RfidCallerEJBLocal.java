/*
 * Local view for triggering an RFID movement check, optionally with a caller's proxy.
 */
package si.galsavo.mm.ejb.rfid;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RfidCallerEJBLocal {

	void checkRfidMovement(MarinaProxy rezervacMarinaProxy);

	void checkRfidMovement();

}
