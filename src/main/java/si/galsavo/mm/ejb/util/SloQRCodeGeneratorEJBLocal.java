/*
 * Local EJB view of the QR code generator: one call stores a code for a ledger entry, the other
 * two return image bytes for a work order or contract.
 */
package si.galsavo.mm.ejb.util;

import javax.ejb.Local;

import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SloQRCodeGeneratorEJBLocal {

	void genAndSave(MarinaProxy marinaProxy, Long idSaldkont);
	byte[] genForWorkOrder(MarinaProxy marinaProxy, MDeNa workOrder);
	byte[] genForContract(MarinaProxy marinaProxy, VPogodbe contract, Integer expirationDays);
	
}
