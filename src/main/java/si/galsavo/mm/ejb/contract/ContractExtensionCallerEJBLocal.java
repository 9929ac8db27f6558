/*
 * Local view of the batch extension entry point, returning the extension sequence number assigned
 * to the whole batch.
 */
package si.galsavo.mm.ejb.contract;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContractExtensionCallerEJBLocal {

	Long extendContracts(MarinaProxy marinaProxy, VPogodbe contractExtensionData, List<VPogodbe> contracts,
			List<Long> contractExtensionRuleIds) throws IrmException;
}
