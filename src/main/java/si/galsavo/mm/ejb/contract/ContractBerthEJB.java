/*
 * Keeps the berth links of one contract in step with a given list of berth ids, and reads those
 * links back for one contract or for several. Writes go through the shared utility bean and reads
 * go through named queries on the entity manager. An update loads the current links once, deletes
 * those whose berth is missing from the new list, then inserts a link for each listed berth that
 * is not yet linked.
 */
package si.galsavo.mm.ejb.contract;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ContractBerth;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContractBerthEJB implements ContractBerthEJBLocal{
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertContractBerth(MarinaProxy marinaProxy, ContractBerth contractBerth) {
		utilsEJB.insertEntity(marinaProxy, contractBerth);
	}
	
	private void deleteContractBerth(MarinaProxy marinaProxy, ContractBerth contractBerth){
		utilsEJB.deleteEntity(marinaProxy, contractBerth);
	}

	@Override
	public void updateContractBerths(MarinaProxy marinaProxy, Long idPogodbe, List<Long> idPrivezList) {
		// Loaded once and used by both passes. With current berths 1 and 2 and a new list of 2 and
		// 3, berth 1 is deleted, 3 is inserted and 2 is left alone.
		List<ContractBerth> contractBerths = getAllBerthsForContract(idPogodbe);
		for(ContractBerth contractBerth : contractBerths){
			if(!idPrivezList.contains(contractBerth.getIdPrivez())){
				deleteContractBerth(marinaProxy, contractBerth);
			}
		}
		for(Long idPrivez : idPrivezList){
			// The loaded list is not changed by inserts, so a berth id given twice and not yet
			// linked is inserted twice.
			if(!doContractBerthsContainBerth(contractBerths, idPrivez)){
				ContractBerth contractBerth = new ContractBerth(idPogodbe, idPrivez);
				insertContractBerth(marinaProxy, contractBerth);
			}
		}
	}
	
	private boolean doContractBerthsContainBerth(List<ContractBerth> contractBerths, Long idPrivez) {
		return contractBerths.stream()
				.anyMatch(cb->NumberUtils.isEqualTo(cb.getIdPrivez(), idPrivez));
	}

	@Override
	public List<ContractBerth> getAllBerthsForContract(Long idPogodbe) {
		TypedQuery<ContractBerth> query = em.createNamedQuery("ContractBerth.getAllByIdPogodbe", ContractBerth.class);
		query.setParameter("idPogodbe", idPogodbe);
		return query.getResultList();
	}
	
	@Override
	public List<ContractBerth> getAllBerthsForContracts(List<Long> idPogodbeList) {
		TypedQuery<ContractBerth> query = em.createNamedQuery("ContractBerth.getAllByIdPogodbeList", ContractBerth.class);
		query.setParameter("idPogodbeList", idPogodbeList);
		return query.getResultList();
	}
	
}
