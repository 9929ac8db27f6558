/*
 * Keeps a separate text record in step with a service. It creates an MStoritveText that shares the
 * service's idStoritve and holds its komentar, and later copies a changed comment onto that
 * record. All persistence goes through UtilsEJBLocal's insertEntity, updateEntity and findEntity.
 * The insert path has to run first, because the update path creates nothing when no text record
 * exists.
 */
package si.galsavo.mm.ejb.service;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MStoritveText;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ServiceTextEJB implements ServiceTextEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertMStoritveText(MarinaProxy marinaProxy, MStoritveText mStoritveText) {
		// The id is read from the entity after the insert; on the from-service path below, that is
		// the service id set beforehand.
		utilsEJB.insertEntity(marinaProxy, mStoritveText);
		return mStoritveText.getIdStoritve();
	}
	
	@Override
	public void updateMStoritveText(MarinaProxy marinaProxy, MStoritveText mStoritveText) {
		utilsEJB.updateEntity(marinaProxy, mStoritveText);
	}
	
	@Override
	public void insertMStoritveTextFromService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// Only idStoritve and komentar are set here; every other field of the text record keeps
		// its default.
		MStoritveText mStoritveText = new MStoritveText();
		mStoritveText.setIdStoritve(mStoritve.getIdStoritve());
		mStoritveText.setKomentar(mStoritve.getKomentar());
		// A direct call on this instance, not through the container proxy, so it runs within the
		// current call and its transaction.
		insertMStoritveText(marinaProxy, mStoritveText);
	}
	
	@Override
	public void updateMStoritveTextFromService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		// The text record is looked up by the service's id, the same key the insert path gave it.
		MStoritveText mStoritveText = utilsEJB.findEntity(MStoritveText.class, mStoritve.getIdStoritve());
		// When no text record exists, nothing happens: no record is created, and the comment
		// change is not stored here.
		if(mStoritveText != null) {
			mStoritveText.setKomentar(mStoritve.getKomentar());
			updateMStoritveText(marinaProxy, mStoritveText);
		}
	}

}
