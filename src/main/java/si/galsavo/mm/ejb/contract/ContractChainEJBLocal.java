/*
 * Local contract of the chain bean, covering counting and listing contracts by master id, testing
 * chain membership and extending a whole chain. ContractExtensionCallerEJB calls
 * isContractInChain, getAllChainedContractsByContractOrdered and extendContractsInChain through
 * it.
 */
package si.galsavo.mm.ejb.contract;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContractChainEJBLocal {

	Long countContractsByIdMaster(Long idMaster);
	
	List<MPogodbe> getAllContractsByIdPogodbeOrIdMasterOrdered(Long idPogodbe);
	
	boolean isContractInChain(VPogodbe contract);
	
	boolean hasContractAnyLocation(Long idMaster);

	List<MPogodbe> getAllChainedContractsByContractOrdered(Long idPogodbe);

	List<MPogodbe> extendContractsInChain(MarinaProxy marinaProxy, VPogodbe vPogodbe, Long idPogodbe,
			List<ContractExtensionRule> contractExtensionRules) throws IrmException;

}
