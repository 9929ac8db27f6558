/*
 * Handles persistence of MStomarViri entities by handing each write to UtilsEJBLocal along with
 * the caller's MarinaProxy. postMStomarViri checks the required fields and then chooses insert or
 * update from the id, while deletion first looks the row up and reports whether it existed.
 */
package si.galsavo.mm.ejb.sifranti;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MStomarViri;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless service that inserts, updates and deletes MStomarViri rows.
 */
@Stateless
@LocalBean
public class MStomarViriEJB implements MStomarViriEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertMStomarViri(MarinaProxy marinaProxy, MStomarViri mStomarViri) {
		utilsEJB.insertEntity(marinaProxy, mStomarViri);
		// The id is read from the same object after insertEntity, so any id set during the insert
		// is what gets returned.
		return mStomarViri.getIdStomarViri();
	}

	@Override
	public void updateMStomarViri(MarinaProxy marinaProxy, MStomarViri mStomarViri) {
		utilsEJB.updateEntity(marinaProxy, mStomarViri);
	}

	@Override
	public boolean deleteMStomarViri(MarinaProxy marinaProxy, Long idmstomarviri) {
		MStomarViri msv = utilsEJB.findEntity(MStomarViri.class, idmstomarviri);
		// An unknown id is logged and reported as false rather than thrown, so callers must check
		// the result.
		if (msv == null){
			Logger.log("deleteMStomarViri: MStomarViri not found " + idmstomarviri);
			return false;
		} else {
			utilsEJB.deleteEntity(marinaProxy, msv);
			return true;
		}
	}
	
	@Override
	public MStomarViri postMStomarViri(MarinaProxy marinaProxy, MStomarViri msv) throws CheckException{
		// Both sifra and vrsta are required. A blank value throws before any write.
		if (StringUtils.isBlank(msv.getSifra()) || StringUtils.isBlank(msv.getVrsta())) {
			Logger.log("postMStomarViri: Missing data");
			throw new CheckException(Translations.get("MISSING_DATA"));
		} else {
			// A nonzero id means update, and zero means insert.
			if (msv.getIdStomarViri() != 0){
				updateMStomarViri(marinaProxy, msv);
				Logger.log("postMStomarViri update ok.");
			} else {
				insertMStomarViri(marinaProxy, msv);
				Logger.log("postMStomarViri insert ok.");
			}
		}
		// The caller's own instance is returned, so after an insert it carries the id set during
		// that insert.
		return msv;
	}
}
