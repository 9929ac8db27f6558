/*
 * Local business interface through which other beans call contract extension: rule maintenance and
 * search, sequence lookup, and extending a contract in place or by copy.
 */
package si.galsavo.mm.ejb.contract;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContractExtensionEJBLocal {

	Long insertContractExtensionRule(MarinaProxy marinaProxy, ContractExtensionRule contractExtensionRule);

	void updateContractExtensionRule(MarinaProxy marinaProxy, ContractExtensionRule contractExtensionRule);

	List<ContractExtensionRule> getAllContractExtensionRulesByFilterData(MarinaProxy marinaProxy, VContractExtensionRule contractExtensionRuleFilterData);

	List<VContractExtensionRule> getAllContractExtensionRuleFilterResultList(MarinaProxy marinaProxy, VContractExtensionRule contractExtensionRuleFilterData);
	
	Long getContractExtensionRuleFilterResultsCount(MarinaProxy marinaProxy, VContractExtensionRule contractExtensionRuleFilterData);
	
	/**
	 * Start index and count both set to -1 turn paging off; a null or empty sort map sorts by
	 * action.
	 */
	List<VContractExtensionRule> getContractExtensionRuleFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VContractExtensionRule contractExtensionRuleFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateContractExtensionRule(MarinaProxy marinaProxy, ContractExtensionRule contractExtensionRule) throws CheckException;

	List<ContractExtensionRule> getAllContractExtensionRulesByIdList(List<Long> idList);

	/**
	 * Returns zero when no extension sequence number exists.
	 */
	Long getLastExtensionSequenceNumber();

	/**
	 * Does nothing when the contract has no end date, is cancelled, or the requested end date is
	 * not later than the current end.
	 */
	void extendContractWithoutCopyInNewTransaction(MarinaProxy marinaProxy, VPogodbe contractExtensionData, Long idPogodbe, 
			List<ContractExtensionRule> contractExtensionRules, List<VMVzorciPs> contractSamples) throws IrmException;
	
	void extendContractWithCopyInNewTransaction(MarinaProxy marinaProxy, VPogodbe contractExtensionData, Long idPogodbe, 
			List<ContractExtensionRule> contractExtensionRules, List<VMVzorciPs> contractSamples) throws IrmException;

	/**
	 * Returns the persisted copy, or null when the contract does not qualify for extension.
	 */
	MPogodbe extendContractWithCopy(MarinaProxy marinaProxy, VPogodbe contractExtensionData, Long idPogodbe, 
			List<ContractExtensionRule> contractExtensionRules, List<VMVzorciPs> contractSamples) throws IrmException;

	/**
	 * True exactly when manual sample editing is off.
	 */
	boolean areContractExtensionRulesEnabled();

	boolean isContractExtensionSampleEditingEnabled();

}
