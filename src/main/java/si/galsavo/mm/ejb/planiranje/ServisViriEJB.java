/*
 * Saves and deletes single ServisViri work items directly through the EntityManager, without
 * touching the in-memory plan. postServisViri persists an item whose id is 0 and merges any other.
 * checkData returns true for every item. deleteServisViri logs and returns false when the id is
 * not found.
 */
package si.galsavo.mm.ejb.planiranje;

import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.ServisViri;
import si.galsavo.mm.exceptions.CheckException;

/**
 * Session Bean implementation class ServisViriEJB
 */
@Stateless
@LocalBean
public class ServisViriEJB implements ServisViriEJBLocal {

	@PersistenceContext private EntityManager em;

	public boolean checkData(ServisViri sv) {
		return true;
	}

	@Override
	public ServisViri postServisViri(ServisViri sv) throws CheckException {
		if (!checkData(sv)) {
			Logger.log("postServisViri: Missing data");
			throw new CheckException(Translations.get("MISSING_DATA"));
		}
		if (sv.getIdServisViri()!=0) {
			//update
			em.merge(sv);
			Logger.log("postServisViri update ok.");
		} else {
			//insert
			em.persist(sv);
			Logger.log("postServisViri insert ok.");
		}

		// On update the managed copy returned by merge is discarded, and the passed object is
		// returned.
		return sv;
	}
	
	@Override
	public boolean deleteServisViri(long idservisviri) {
		ServisViri sv=em.find(ServisViri.class, idservisviri);
		if (sv==null) {
			Logger.log("deleteServisViri: ServisViri not found "+idservisviri);
			return false;
		}
		
		em.remove(sv);
		return true;
	}
	

}
