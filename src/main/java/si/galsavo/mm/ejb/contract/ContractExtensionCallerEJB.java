/*
 * Extends a batch of contracts under one new extension sequence number, which it returns.
 * Contracts in a chain are handed to ContractChainEJBLocal once per chain. The rest are extended
 * one by one through ContractExtensionEJBLocal, with or without a copy depending on the request's
 * createNewContract flag.
 */
package si.galsavo.mm.ejb.contract;

import java.util.LinkedList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContractExtensionCallerEJB implements ContractExtensionCallerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private ContractExtensionEJBLocal contractExtensionEJB;

	@EJB
	private ContractEJBLocal contractEJB;

	@EJB
	private ContractChainEJBLocal contractChainEJB;
	
	@Override
	public Long extendContracts(MarinaProxy marinaProxy, VPogodbe contractExtensionData, List<VPogodbe> contracts,
			List<Long> contractExtensionRuleIds) throws IrmException {
		List<ContractExtensionRule> contractExtensionRules = contractExtensionEJB.getAllContractExtensionRulesByIdList(contractExtensionRuleIds);
		// The number is read once and stored on the shared contractExtensionData before the loop,
		// so every contract and chain extended in this call gets the same sequence number.
		Long lastExtensionSequenceNumber = contractExtensionEJB.getLastExtensionSequenceNumber();
		Long lastExtensionSequenceNumberPlusOne = lastExtensionSequenceNumber + 1;
		contractExtensionData.setExtensionSequenceNumber(lastExtensionSequenceNumberPlusOne);
		// Holds members of chains already handled. A later contract from the same chain matches
		// one of them by id and is skipped, so each chain is extended once.
		List<MPogodbe> allContractsInChain = new LinkedList<>();
		for (VPogodbe contract : contracts) {
			if (contractChainEJB.isContractInChain(contract)) {
				if (allContractsInChain.stream().anyMatch(cc -> NumberUtils.isEqualTo(cc.getIdPogodbe(), contract.getIdPogodbe()))) {
					continue;
				}
				allContractsInChain.addAll(contractChainEJB.getAllChainedContractsByContractOrdered(contract.getIdPogodbe()));
				contractChainEJB.extendContractsInChain(marinaProxy, contractExtensionData, contract.getIdPogodbe(),
						contractExtensionRules);
			} else {
				// Unchained contracts each pass their own samples along, unlike chain members.
				if (Utils.getPrimitiveFromBoolean(contractExtensionData.getCreateNewContract())) {
					contractExtensionEJB.extendContractWithCopyInNewTransaction(marinaProxy, contractExtensionData,
							contract.getIdPogodbe(), contractExtensionRules, contract.getSamples());
				} else {
					contractExtensionEJB.extendContractWithoutCopyInNewTransaction(marinaProxy, contractExtensionData,
							contract.getIdPogodbe(), contractExtensionRules, contract.getSamples());
				}
			}
		}
		return lastExtensionSequenceNumberPlusOne;
	}
	
}
