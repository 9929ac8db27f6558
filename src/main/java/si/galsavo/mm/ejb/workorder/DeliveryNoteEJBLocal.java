/*
 * Local interface for delivery-note persistence: insert and update of header and detail entities,
 * each call taking the proxy that supplies the acting user.
 */
package si.galsavo.mm.ejb.workorder;

import javax.ejb.Local;

import si.galsavo.mm.entities.MDokDena;
import si.galsavo.mm.entities.MDokDenaDet;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface DeliveryNoteEJBLocal {

	void insertMDokDena(MarinaProxy marinaProxy, MDokDena mDokDeNa);
	void updateMDokDena(MarinaProxy marinaProxy, MDokDena mDokDeNa);
	void insertMDokDenaDet(MarinaProxy marinaProxy, MDokDenaDet mDokDeNaDet);
	void updateMDokDenaDet(MarinaProxy marinaProxy, MDokDenaDet mDokDeNaDet);
	
}
