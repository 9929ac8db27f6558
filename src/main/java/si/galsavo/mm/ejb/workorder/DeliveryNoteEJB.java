/*
 * Stateless bean that saves delivery-note headers (MDokDena) and their detail rows (MDokDenaDet)
 * by handing each entity to the utilities bean. Only header inserts stamp the creating user and
 * the creation time before saving. Updates and detail inserts pass the entity through unchanged.
 */
package si.galsavo.mm.ejb.workorder;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MDokDena;
import si.galsavo.mm.entities.MDokDenaDet;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class DeliveryNoteEJB implements DeliveryNoteEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public void insertMDokDena(MarinaProxy marinaProxy, MDokDena mDokDeNa) {
		// The user comes from the proxy, with a default when the proxy supplies none, and the
		// timestamp comes from the utilities bean's database-time call, so every header records
		// who created it and when.
		mDokDeNa.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		mDokDeNa.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, mDokDeNa);
	}
	
	@Override
	public void updateMDokDena(MarinaProxy marinaProxy, MDokDena mDokDeNa) {
		utilsEJB.updateEntity(marinaProxy, mDokDeNa);
	}

	@Override
	public void insertMDokDenaDet(MarinaProxy marinaProxy, MDokDenaDet mDokDeNaDet) {
		utilsEJB.insertEntity(marinaProxy, mDokDeNaDet);
	}

	@Override
	public void updateMDokDenaDet(MarinaProxy marinaProxy, MDokDenaDet mDokDeNaDet) {
		utilsEJB.updateEntity(marinaProxy, mDokDeNaDet);
	}
}
