/*
 * Local EJB view of the autopay service: one call prepares a dated batch and returns its id, the
 * other renders that batch.
 */
package si.galsavo.mm.ejb.ceniki;

import java.util.Date;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface AutopayEJBLocal {

	String genHhycAutopayFile(MarinaProxy marinaProxy, Date dateTo) throws CheckException;

	String getHhycAutopayFile(MarinaProxy marinaProxy, Long idSaldkontAutopay) throws CheckException;

}
