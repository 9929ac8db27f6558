/*
 * Local EJB contract for MStomarViri records: insert returns a Long, delete reports its outcome as
 * a boolean, and post returns an MStomarViri and can throw CheckException.
 */
package si.galsavo.mm.ejb.sifranti;

import javax.ejb.Local;

import si.galsavo.mm.entities.MStomarViri;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MStomarViriEJBLocal {

	Long insertMStomarViri(MarinaProxy marinaProxy, MStomarViri mStomarViri);

	void updateMStomarViri(MarinaProxy marinaProxy, MStomarViri mStomarViri);

	boolean deleteMStomarViri(MarinaProxy marinaProxy, Long idmstomarviri);

	MStomarViri postMStomarViri(MarinaProxy marinaProxy, MStomarViri msv) throws CheckException;

	
}
