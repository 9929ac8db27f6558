/*
 * Local view of the contract berth bean: adds a link, syncs a contract's links to a berth id list,
 * and reads links for one or many contracts.
 */
package si.galsavo.mm.ejb.contract;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ContractBerth;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContractBerthEJBLocal {
	
	void insertContractBerth(MarinaProxy marinaProxy, ContractBerth contractBerth);
	
	void updateContractBerths(MarinaProxy marinaProxy, Long idPogodbe, List<Long> idPrivezList);
	
	List<ContractBerth> getAllBerthsForContract(Long idPogodbe);
	
	List<ContractBerth> getAllBerthsForContracts(List<Long> idPogodbeList);
}
