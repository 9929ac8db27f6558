/*
 * Groups contracts into chains, a master plus the contracts naming it as master, and extends a
 * whole chain at once. extendContractsInChain loads the ordered chain and gives up when the target
 * window already holds open or active contracts. Otherwise it copies each member through
 * ContractExtensionEJBLocal, with start dates shifted by the master's offset. It then links the
 * copies to the new master and gives them one predicted end date.
 */
package si.galsavo.mm.ejb.contract;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContractChainEJB implements ContractChainEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;

	@EJB
	private ContractEJBLocal contractEJB;
	
	@EJB
	private ContractExtensionEJBLocal contractExtensionEJB;

	/**
	 * Both the id and the query result pass through NumberUtils.zeroIfNull, so callers compare the
	 * count with > 0 without a null check.
	 */
	@Override
	public Long countContractsByIdMaster(Long idMaster) {
		TypedQuery<Long> query = em.createNamedQuery("MPogodbe.countActiveByIdMaster", Long.class);
		query.setParameter("idMaster", NumberUtils.zeroIfNull(idMaster));
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<MPogodbe> getAllContractsByIdPogodbeOrIdMasterOrdered(Long idPogodbe) {
		TypedQuery<MPogodbe> query = em.createNamedQuery("MPogodbe.getAllActiveByIdPogodbeOrIdMasterOrdered", MPogodbe.class);
		query.setParameter("idPogodbe", NumberUtils.zeroIfNull(idPogodbe));
		return query.getResultList();
	}
	
	/**
	 * A contract is in a chain as a child when it has a master id, or as a master when at least
	 * one contract names its id as master.
	 */
	@Override
	public boolean isContractInChain(VPogodbe contract) {
		if(contract.getIdMaster() != null) {
			return true;
		}
		if(countContractsByIdMaster(contract.getIdPogodbe()) > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean hasContractAnyLocation(Long idMaster) {
		if(countContractsByIdMaster(idMaster) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * A contract without a master id is taken as the master and its own id is used; otherwise its
	 * master id is used. So every member of one chain yields the same list.
	 */
	@Override
	public List<MPogodbe> getAllChainedContractsByContractOrdered(Long idPogodbe) {
		MPogodbe mPogodbe = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		if(mPogodbe.getIdMaster() == null) {
			return getAllContractsByIdPogodbeOrIdMasterOrdered(mPogodbe.getIdPogodbe());
		} else {
			return getAllContractsByIdPogodbeOrIdMasterOrdered(mPogodbe.getIdMaster());
		}
	}
	
	private MPogodbe getMasterContractFromList(List<MPogodbe> contractList) {
		return contractList.stream().filter(MPogodbe::isMaster).findFirst().orElse(null);
	}
	
	/**
	 * Relies on list order: the window length runs from the first contract's start to the chain
	 * end derived from the last contract's end date. The window starts at dateStartManual, or the
	 * day after that end when it is null, so a chain spanning 6 months is checked for the 6 months
	 * that follow. Each member is checked with its own id, idLastnika, idPlovila and tipPogodbe,
	 * and one hit is enough.
	 */
	private boolean haveContractsInChainAnyOpenOrActiveContractsInExtensionArea(List<MPogodbe> orderedContractsInChain,
			LocalDate dateStartManual) {
		if (Utils.isNullOrEmptyOrFullOfNulls(orderedContractsInChain)) {
			return false;
		}

		final LocalDate startDate = orderedContractsInChain.get(0).getDatumZacetka();
		final LocalDate endDate = contractEJB
				.getContractsEndDate(orderedContractsInChain.get(orderedContractsInChain.size() - 1).getDatumKonca());
		LocalDate startDateToCheck = Objects.isNull(dateStartManual) ? endDate.plusDays(1) : dateStartManual;
		LocalDate endDateToCheck = startDateToCheck.plus(Period.between(startDate, endDate));

		for (MPogodbe contractInChain : orderedContractsInChain) {
			if(contractEJB.countOpenOrActiveContractsInDateRangeByCriteria(startDateToCheck, endDateToCheck,
					contractInChain.getIdPogodbe(), contractInChain.getIdLastnika(), contractInChain.getIdPlovila(),
					contractInChain.getTipPogodbe()) > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * REQUIRES_NEW gives each chain its own transaction, apart from the caller's. Nothing is
	 * extended and an empty list is returned when the chain has fewer than two contracts, when the
	 * target window has open or active contracts, or when no master is found.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public List<MPogodbe> extendContractsInChain(MarinaProxy marinaProxy, VPogodbe contractExtensionData, Long idPogodbe,
			List<ContractExtensionRule> contractExtensionRules) throws IrmException {
		List<MPogodbe> contractsInChain = getAllChainedContractsByContractOrdered(idPogodbe);
		List<MPogodbe> extendedContractsInChain = new ArrayList<>();
		if (Utils.isNullOrEmptyOrFullOfNulls(contractsInChain) || contractsInChain.size() == 1) {
			return extendedContractsInChain;
		}

		if (haveContractsInChainAnyOpenOrActiveContractsInExtensionArea(contractsInChain,
				contractExtensionData.getDatumKopijaOd())) {
			return extendedContractsInChain;
		}

		MPogodbe masterContract = getMasterContractFromList(contractsInChain);
		if (Objects.isNull(masterContract)) {
			return extendedContractsInChain;
		}
		LocalDate copyMasterStartDate = Objects.nonNull(contractExtensionData.getDatumKopijaOd())
				? contractExtensionData.getDatumKopijaOd()
				: contractEJB.getContractsEndDate(masterContract.getDatumKonca()).plusDays(1);
		// Children keep their offset from the master: when the master's copy starts 1 year after
		// the original master, each child's copy also starts 1 year after that child's own start.
		Period periodBetweenOriginalMasterAndCopyMasterStartDates = Period.between(masterContract.getDatumZacetka(),
				copyMasterStartDate);

		MPogodbe extendedContract;
		for (MPogodbe contractInChain : contractsInChain) {
			LocalDate startDate = contractInChain.isMaster() ? copyMasterStartDate
					: contractInChain.getDatumZacetka().plus(periodBetweenOriginalMasterAndCopyMasterStartDates);
			VPogodbe extendedContractExtensionData = new VPogodbe();
			extendedContractExtensionData.setExtensionSequenceNumber(contractExtensionData.getExtensionSequenceNumber());
			extendedContractExtensionData.setDatumKopijaOd(startDate);
			extendedContract = contractExtensionEJB.extendContractWithCopy(marinaProxy, extendedContractExtensionData,
					contractInChain.getIdPogodbe(), contractExtensionRules, null);
			// Members whose copy comes back null are left out, so the result can be shorter than
			// the chain.
			if(Objects.nonNull(extendedContract)) {
				extendedContractsInChain.add(extendedContract);
			}
		}
		if (Utils.isNullOrEmptyOrFullOfNulls(extendedContractsInChain)) {
			return new ArrayList<>();
		}
		setContractValuesAfterExtension(marinaProxy, extendedContractsInChain);
		return extendedContractsInChain;
	}
	
	/**
	 * Gives every copy the last copy's end date as its predicted end. When a master copy exists,
	 * children are pointed at its id and NPogodbe. Each copy is then saved through updateMPogodbe.
	 * Expects a non-empty list.
	 */
	private void setContractValuesAfterExtension(MarinaProxy marinaProxy, List<MPogodbe> extendedContractsInChain) {
		LocalDate maxEndDateOnExtendedContracts = extendedContractsInChain.get(extendedContractsInChain.size() - 1).getDatumKonca();
		MPogodbe masterExtendedContractInChain = getMasterContractFromList(extendedContractsInChain);
		for (MPogodbe extendedContractInChain : extendedContractsInChain) {
			if(extendedContractInChain.isChild() && Objects.nonNull(masterExtendedContractInChain)) {
				extendedContractInChain.setIdMaster(masterExtendedContractInChain.getIdPogodbe());
				extendedContractInChain.setNPogodbe(masterExtendedContractInChain.getNPogodbe());
			}
			extendedContractInChain.setPredvideniDatumKonca(maxEndDateOnExtendedContracts);
			contractEJB.updateMPogodbe(marinaProxy, extendedContractInChain);
		}
	}
}
