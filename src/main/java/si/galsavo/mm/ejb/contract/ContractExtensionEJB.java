/*
 * Manages contract extension rules and extends contracts, either in place or by creating a
 * follow-on copy. Rule searches run in two steps: a JPQL id query built from the filter data, with
 * sorting and optional paging, then a fetch of the view rows for those ids with the same sort. An
 * extension loads the contract by id and checks whether it qualifies. It then updates dates and
 * status and hands sample copying to the sample bean. Which sample path runs depends on one
 * setting, because rules count as enabled exactly when manual sample editing is off.
 */
package si.galsavo.mm.ejb.contract;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.service.SampleEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContractExtensionEJB implements ContractExtensionEJBLocal {
	
	/**
	 * Used for the dynamic JPQL built in this class and for the named rule and sequence queries.
	 */
	@PersistenceContext
    private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private ContractChainEJBLocal contractChainEJB;
	@EJB
	private SampleEJBLocal sampleEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	public ContractExtensionEJB() {
	}
	
	@Override
	public Long insertContractExtensionRule(MarinaProxy marinaProxy, ContractExtensionRule contractExtensionRule) {
		utilsEJB.insertEntity(marinaProxy, contractExtensionRule);
		return contractExtensionRule.getId();
	}
	
	@Override
	public void updateContractExtensionRule(MarinaProxy marinaProxy, ContractExtensionRule contractExtensionRule) {
		utilsEJB.updateEntity(marinaProxy, contractExtensionRule);
	}
	
	@Override
	public List<ContractExtensionRule> getAllContractExtensionRulesByFilterData(MarinaProxy marinaProxy, VContractExtensionRule contractExtensionRuleFilterData) {
		List<VContractExtensionRule> vContractExtensionRules = getAllContractExtensionRuleFilterResultList(marinaProxy, contractExtensionRuleFilterData);
		// Each view row's getId_2 value is used as the rule id when the entities are loaded.
		List<Long> contractExtensionIdList = vContractExtensionRules.stream().map(cer -> cer.getId_2()).collect(Collectors.toList());
		
		// The empty check avoids running the IN query with an empty id list.
		return contractExtensionIdList.isEmpty() ? Collections.emptyList() : getAllContractExtensionRulesByIdList(contractExtensionIdList);
	}
	
	@Override
    public List<VContractExtensionRule> getAllContractExtensionRuleFilterResultList(MarinaProxy marinaProxy, VContractExtensionRule contractExtensionRuleFilterData) {
        // Passing -1 for both start index and count turns paging off, and a null sort map falls
        // back to the default sort on action.
        return getContractExtensionRuleFilterResultList(marinaProxy, -1, -1, contractExtensionRuleFilterData, null);
    }
	
	@Override
	public Long getContractExtensionRuleFilterResultsCount(MarinaProxy marinaProxy, VContractExtensionRule contractExtensionRuleFilterData) {
    	// The count reuses the same WHERE builder without a sort clause, so the total matches the
    	// unpaged result list for the same filter.
    	String queryStr = createQueryStringWithoutSortConditionForContractExtensionRule(contractExtensionRuleFilterData, true);
    	TypedQuery<Long> query = setParametersAndReturnQueryForContractExtensionRule(marinaProxy, Long.class, contractExtensionRuleFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
    }
    
    @Override
    public List<VContractExtensionRule> getContractExtensionRuleFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VContractExtensionRule contractExtensionRuleFilterData,
                                                  LinkedHashMap<String, Boolean> propSortStates) {
    	// The "C" prefix must match the alias used in both the id query and the object query
    	// below, because the same criteria string is appended to each.
    	String sortCriteria = getContractExtensionSortCriteria(marinaProxy, "C", propSortStates);
        String queryIdStr = createQueryStringWithoutSortConditionForContractExtensionRule(contractExtensionRuleFilterData, false) + sortCriteria;
        TypedQuery<Long> queryId = setParametersAndReturnQueryForContractExtensionRule(marinaProxy, Long.class, contractExtensionRuleFilterData, queryIdStr);
		List<Long> idList;
		// -1 for both start index and count means no paging
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			// Paging applies only to the id query; for example, start 20 and count 10 keeps the
			// 21st to 30th sorted ids.
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
        // The sort is applied again here because an IN filter does not keep the order of the id
        // list.
        String queryObjectStr = " SELECT C FROM VContractExtensionRule C WHERE C.id IN :idList " + sortCriteria;
        TypedQuery<VContractExtensionRule> queryObject = em.createQuery(queryObjectStr, VContractExtensionRule.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
    }
    
    private String createQueryStringWithoutSortConditionForContractExtensionRule(VContractExtensionRule contractExtensionRuleFilterData, boolean count) {
        StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(C) FROM VContractExtensionRule C ");
		} else {
			queryBuilder.append("SELECT C.id FROM VContractExtensionRule C ");
		}
        
        // This always-present condition lets every optional filter be appended with a leading AND.
        queryBuilder.append("WHERE C.id IS NOT NULL ");
        if (!StringUtils.isBlank(contractExtensionRuleFilterData.getAction())) {
            queryBuilder.append("AND C.action = :action ");
        }
        if (Objects.nonNull(contractExtensionRuleFilterData.getNnlocationId())) {
            queryBuilder.append("AND C.nnlocationId = :nnlocationId ");
        }
        
        // The act filter is an inline literal with no parameter; when act is not truthy, active
        // and inactive rules are both returned.
        if (StringUtils.getBoolFromEngStr(contractExtensionRuleFilterData.getAct())) {
            queryBuilder.append("AND C.act = 'Y' ");
        }
        
        return queryBuilder.toString();
    }
    
    /**
     * This must bind exactly the parameters the builder added, under the same conditions; a new
     * filter needs changes in both methods or the query fails on a missing or unknown parameter.
     */
    private <T> TypedQuery<T> setParametersAndReturnQueryForContractExtensionRule(MarinaProxy marinaProxy, Class<T> targetClass, 
    		VContractExtensionRule contractExtensionRuleFilterData, String queryStr) {
        TypedQuery<T> query = em.createQuery(queryStr, targetClass);
        
        if (!StringUtils.isBlank(contractExtensionRuleFilterData.getAction())) {
            query.setParameter("action", contractExtensionRuleFilterData.getAction());
        }
        if (Objects.nonNull(contractExtensionRuleFilterData.getNnlocationId())) {
            query.setParameter("nnlocationId", contractExtensionRuleFilterData.getNnlocationId());
        }
        return query;
    }
    
    private String getContractExtensionSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
        // With no sort state supplied, results are sorted by action with flag true; "id" goes to
        // createSortCriteria in both branches.
        if (Utils.isNullOrEmpty(propertiesSortStates)) {
            LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
            defaultPropSortStates.put("action", true);
            return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
        }
        return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
    }
	
	@Override
	public void checkAndInsertOrUpdateContractExtensionRule(MarinaProxy marinaProxy, ContractExtensionRule contractExtensionRule) throws CheckException {
		// Validation runs first, so an invalid rule is never written; a null id selects insert,
		// any other id selects update.
		checkContractExtensionRule(marinaProxy, contractExtensionRule);
		if (contractExtensionRule.getId() == null) {
			insertContractExtensionRule(marinaProxy, contractExtensionRule);
		} else {
			updateContractExtensionRule(marinaProxy, contractExtensionRule);
		}
	}
	
	public void checkContractExtensionRule(MarinaProxy marinaProxy, ContractExtensionRule contractExtensionRule) throws CheckException {
		// The action must be checked for null before getActionType is called below.
		if (Objects.isNull(contractExtensionRule.getAction())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ACTION_NS")));
		}
		
		ContractExtensionRule.Action contractExtensionRuleAction = contractExtensionRule.getActionType();
		// Replace and reversal need an old sample code. Add and replace need either a new sample
		// code or a service group template id, so a replace rule must pass both checks.
		if (contractExtensionRuleAction.isReplaceOrReversal() && StringUtils.isBlank(contractExtensionRule.getOldSampleServiceCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OLD_SAMPLE")));
		}
		
		if (contractExtensionRuleAction.isAddOrReplace() && 
				StringUtils.isBlank(contractExtensionRule.getNewSampleServiceCode()) && Objects.isNull(contractExtensionRule.getIdServiceGroupTemplate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NEW_SAMPLE")));
		}
	}
	
	@Override
	public List<ContractExtensionRule> getAllContractExtensionRulesByIdList(List<Long> idList) {
		if (Utils.isNullOrEmpty(idList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<ContractExtensionRule> query = em.createNamedQuery("ContractExtensionRule.getAllByIdList", ContractExtensionRule.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}
	
	@Override
	public Long getLastExtensionSequenceNumber() {
		TypedQuery<Long> query = em.createNamedQuery("MPogodbe.getMaxExtensionSequenceNumber", Long.class);
		// Returns zero instead of null when the query finds no maximum.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Runs in its own transaction, separate from any caller transaction, so each contract's
	 * in-place extension commits or rolls back by itself.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void extendContractWithoutCopyInNewTransaction(MarinaProxy marinaProxy, VPogodbe contractExtensionData, Long idPogodbe, 
			List<ContractExtensionRule> contractExtensionRules, List<VMVzorciPs> contractSamples) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		// A contract that does not qualify is skipped silently; nothing is written.
		if (!shouldContractWithoutCopyBeExtended(contractExtensionData, contract)) {
			return;
		}
		
		updateOriginalContractOnExtensionWithoutCopy(marinaProxy, contractExtensionData, contract);
		// In-place extension passes null as the copy. When manual sample editing is on, this path
		// has no sample step.
		if(areContractExtensionRulesEnabled()) {
			sampleEJB.copyContractSamplesOnContractExtensionWithRules(marinaProxy, contractExtensionData, contract, null, contractExtensionRules);
		}

	}
	
	/**
	 * Qualifies only when the contract has an end date, is not cancelled, and the requested end
	 * date falls strictly after the current end.
	 */
	private boolean shouldContractWithoutCopyBeExtended(VPogodbe contractExtensionData, MPogodbe contract) {
		if (Objects.isNull(contract.getDatumKonca())) {
			return false;
		}
		
		if (contract.isCancelled()) {
			return false;
		}
		
		if (DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(contractExtensionData.getDatumKoncaDo(), contract.getDatumKonca())) {
			return false;
		}
		
		return true;
	}
	
	private void updateOriginalContractOnExtensionWithoutCopy(MarinaProxy marinaProxy, VPogodbe contractExtensionData, MPogodbe contract) throws IrmException {
		contract.setExtensionSequenceNumber(contractExtensionData.getExtensionSequenceNumber());
		// The previous end is saved before the end date is overwritten, so the value recorded is
		// the one before this extension.
		contract.setPreviousEndDate(contract.getDatumKonca());
		
		if (Objects.nonNull(contractExtensionData.getDatumKoncaDo())) {
			contract.setDatumKonca(contractExtensionData.getDatumKoncaDo());
		} else {
			// Without an explicit end date the contract is extended by its own length
			LocalDate contractEndDate = contract.getDatumKonca();
			// Period keeps years, months and days separately, so a contract that runs six months
			// from its start gets another six calendar months from its end.
			Period contractPeriod = Period.between(contract.getDatumZacetka(), contractEndDate);
			LocalDate newContractEndDate = contractEndDate.plus(contractPeriod);
			contract.setDatumKonca(newContractEndDate);
		}
		// The predicted end date is kept equal to the new end date.
		contract.setPredvideniDatumKonca(contract.getDatumKonca());
		contractEJB.insertOrUpdateContract(marinaProxy, contract);
		
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void extendContractWithCopyInNewTransaction(MarinaProxy marinaProxy, VPogodbe contractExtensionData, Long idPogodbe, 
			List<ContractExtensionRule> contractExtensionRules, List<VMVzorciPs> contractSamples) throws IrmException {
		// Same work as extendContractWithCopy in its own transaction; the returned copy is
		// discarded.
		extendContractWithCopy(marinaProxy, contractExtensionData, idPogodbe, contractExtensionRules, contractSamples);
	}
	
	@Override
	public MPogodbe extendContractWithCopy(MarinaProxy marinaProxy, VPogodbe contractExtensionData, Long idPogodbe, 
			List<ContractExtensionRule> contractExtensionRules, List<VMVzorciPs> contractSamples) throws IrmException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		// Returns null when the contract does not qualify, so callers must handle a null result.
		if (!shouldContractWithCopyBeExtended(contractExtensionData, contract)) {
			return null;
		}
		
		// The copy is built before the original is changed, so it inherits the original's values
		// from before the status change and the block-out reset; the original is saved first, then
		// the copy.
		MPogodbe contractCopy = getContractCopyFromContract(marinaProxy, contractExtensionData, contract);
		updateOriginalContractOnExtensionWithCopy(marinaProxy, contractExtensionData, contract);
		contractEJB.insertOrUpdateContract(marinaProxy, contractCopy);
		
		// Since rules are enabled exactly when manual editing is off, exactly one of these two
		// sample branches runs; only the manual branch uses contractSamples.
		if (areContractExtensionRulesEnabled()) {
			sampleEJB.copyContractSamplesOnContractExtensionWithRules(marinaProxy, contractExtensionData, contract, contractCopy, contractExtensionRules);
		} else if (isContractExtensionSampleEditingEnabled()){
			sampleEJB.copyContractSamplesOnContractExtension(marinaProxy, contractExtensionData, contract, contractCopy, contractSamples);
		}
		
		return contractCopy;
	}
	
	private boolean shouldContractWithCopyBeExtended(VPogodbe contractExtensionData, MPogodbe contract) {
		// The contract qualifies if either end date is present. It is rejected if it is cancelled,
		// or if it is a master contract that overlaps an open or active contract in the next
		// period.
		if (Objects.isNull(contract.getDatumKonca()) && Objects.isNull(contractExtensionData.getDatumKoncaDo())) {
			return false;
		}
		
		if (contract.isCancelled()) {
			return false;
		}
		
		if (contract.isMaster() && hasContractAnyOpenOrActiveContractInExtensionArea(contract, contractExtensionData.getDatumKopijaOd())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The next period has the same length in days as the current contract. It starts at dateStart,
	 * or at the end date from getContractsEndDate when dateStart is null. For example, a 30-day
	 * contract checks the 30 days that follow that start for the same owner, vessel and contract
	 * type.
	 */
	private boolean hasContractAnyOpenOrActiveContractInExtensionArea(MPogodbe contract, LocalDate dateStart) {
		LocalDate currentContractEndDate = contractEJB.getContractsEndDate(contract.getDatumKonca());
		long numOfDays = ChronoUnit.DAYS.between(contract.getDatumZacetka(), currentContractEndDate);
		LocalDate startDate = Objects.isNull(dateStart) ? currentContractEndDate : dateStart;
		LocalDate endDate = startDate.plusDays(numOfDays);
		
		if (contractEJB.countOpenOrActiveContractsInDateRangeByCriteria(startDate, endDate, null, contract.getIdLastnika(),
				contract.getIdPlovila(), contract.getTipPogodbe()) > 0L) {
        	return true;
        }
		return false;
	}
	
	private MPogodbe getContractCopyFromContract(MarinaProxy marinaProxy, VPogodbe contractExtensionData, MPogodbe contract) {
		MPogodbe contractCopy = new MPogodbe(contract);
		contractCopy.setExtensionSequenceNumber(contractExtensionData.getExtensionSequenceNumber());
		// The copy becomes a quote when createOnlyQuote is set, and an open contract otherwise.
		contractCopy.setStatus(Utils.getPrimitiveFromBoolean(contractExtensionData.getCreateOnlyQuote()) ? 
				NnstatpogType.QUOTE.getCode() : NnstatpogType.OPEN.getCode());
		contractCopy.setDatumSklenitve(utilsEJB.getCurrentDBLocalDate());
		contractCopy.setKomentar(null);
		// With classification numbering on, the copy's klasa and regStevilka are cleared instead
		// of being carried over from the original.
		if (settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.CONTRACT_CLASSIFICATION_NUMBERING, false)) {
			contractCopy.setKlasa(null);
			contractCopy.setRegStevilka(null);
		}
		if (Objects.nonNull(contractExtensionData.getNnlocationId())) {
			contractCopy.setNnlocationId(contractExtensionData.getNnlocationId());
		}
		if (Objects.nonNull(contractExtensionData.getIdPrivez())) {
			// The berth is loaded so the copy gets the new berth's object and number along with
			// its id.
			Nnprivez berth = utilsEJB.findEntity(Nnprivez.class, contractExtensionData.getIdPrivez());
			contractCopy.setIdPrivez(contractExtensionData.getIdPrivez());
			contractCopy.setObjekt(berth.getObjekt());
			contractCopy.setNPriveza(berth.getNPriveza());
		}
		
		if (Objects.nonNull(contractExtensionData.getDatumKopijaOd())) {
			contractCopy.setDatumZacetka(contractExtensionData.getDatumKopijaOd());
		} else {
			LocalDate newContractStartDate = contractEJB.getContractsEndDate(contract.getDatumKonca());
			// Without an explicit start date, the copy starts the day after the old end, or on the
			// same day when that flag is set.
			if (!Utils.getPrimitiveFromBoolean(contractExtensionData.getNewContractStartDateIsSameAsOldEndDate())) {
				newContractStartDate = newContractStartDate.plusDays(1);
			}
			
			contractCopy.setDatumZacetka(newContractStartDate);
		}
		
		// The end date is the explicit one or, failing that, the original's Period added to the
		// copy's start. When neither date exists, the copy has no end date.
		LocalDate newContractEndDate = null;
		if (Objects.nonNull(contractExtensionData.getDatumKoncaDo())) {
			newContractEndDate = contractExtensionData.getDatumKoncaDo();
		} else if (Objects.nonNull(contract.getDatumKonca())) {
			Period contractPeriod = Period.between(contract.getDatumZacetka(), contract.getDatumKonca());
			newContractEndDate = contractCopy.getDatumZacetka().plus(contractPeriod);
		}
		
		contractCopy.setDatumKonca(newContractEndDate);
		contractCopy.setPredvideniDatumKonca(newContractEndDate);
		
		return contractCopy;
	}
	
	private void updateOriginalContractOnExtensionWithCopy(MarinaProxy marinaProxy, VPogodbe contractExtensionData, MPogodbe contract) {
		// A blank status in the extension data leaves the original's status unchanged.
		if (!StringUtils.isBlank(contractExtensionData.getStatus())) {
			contract.setStatus(contractExtensionData.getStatus());
		}
		
		// A set block-out flag is reset to NO on the contract being extended.
		if (StringUtils.getBoolFromEngStr(contract.getBlockOut())) {
			contract.setBlockOut(YesNoKey.NO.engVal());
		}
		
		contract.setExtensionDate(utilsEJB.getCurrentDBLocalDate());
		contractEJB.updateMPogodbe(marinaProxy, contract);
	}
	
	@Override
	public boolean areContractExtensionRulesEnabled() {
		// The two settings are exact complements, driven by a single stored flag.
		return !isContractExtensionSampleEditingEnabled();
	}

	@Override
	public boolean isContractExtensionSampleEditingEnabled() {
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_EXTENSION_ENABLE_MANUAL_SAMPLE_EDITING);
	}
}
