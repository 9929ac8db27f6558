/*
 * Declares the local business interface for marina contracts, handled both as MPogodbe entities
 * and as VPogodbe view rows. It covers lookups by owner, vessel, hash, waitlist and date range,
 * checked inserts and updates, approval and signature queries, berth and vessel moves,
 * cancellation, status refreshes, filtered paged listing, and invoicing with advance payments.
 * Most operations that change data take a MarinaProxy as their first argument. Failures surface as
 * the checked IrmException, CheckException or InternalException, depending on the method.
 */
package si.galsavo.mm.ejb.contract;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VContractBerth;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.ContractCancelData;
import si.galsavo.mm.utils.data.ContractQuoteAcceptanceData;
import si.galsavo.mm.utils.data.ContractUpgradeData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * javax.ejb.Local exposes these methods only to callers in the same application, and arguments are
 * passed by reference rather than serialized, so entities handed in may be changed in place.
 */
@Local
public interface ContractEJBLocal {
	
	MPogodbe getLastOpenOrExpiredOwnerContract(Long idOwner);

	MPogodbe getLastOpenOrExpiredOwnerContractForAllVesselsOrNoVessel(Long idOwner);
	
	/**
	 * Returns a LocalDate rather than a contract, so a caller that needs the contract itself must
	 * use one of the MPogodbe lookups instead.
	 */
	LocalDate getLastVesselContractToDate(Long idVessel);
	
	/**
	 * The result is a boxed Long, so unboxing it without a null check throws NullPointerException
	 * if the implementation ever returns null.
	 */
	Long getOpenOrActiveContractIdForVessel(Long idVessel);
	
	MPogodbe getContractByIdHash(String idHash);
	
	MPogodbe getContractByIdWaitlist(Long idWaitlist);
	
	MPogodbe getLastInsertedOpenOrActiveContractForVesselAndOwner(Long idVessel, Long idOwner);

	MPogodbe getLastInsertedContractForVessel(Long idVessel);
	
	MPogodbe getLastContractForVesselByDateFrom(Long idVessel);

	void setDefaultContractValues(MarinaProxy marinaProxy, MPogodbe mPogodbe);

	/**
	 * Returns a Long, while updateMPogodbe returns nothing; callers that need the stored row's key
	 * get it only from this insert path.
	 */
	Long insertMPogodbe(MarinaProxy marinaProxy, MPogodbe mPogodbe);

	/**
	 * ContractChainEJB calls this once for each extended contract, after rewriting its master link
	 * and expected end date.
	 */
	void updateMPogodbe(MarinaProxy marinaProxy, MPogodbe mPogodbe);

	/**
	 * Pairs with insertOrUpdateContract below; both declare IrmException, so a caller cannot tell
	 * from the signature which checks each one runs.
	 */
	void checkAndInsertOrUpdateMPogodbe(MarinaProxy marinaProxy, MPogodbe mPogodbe) throws IrmException;

	/**
	 * Reports a failed check through CheckException rather than the broader IrmException.
	 */
	void checkForOneContractPerBerthInDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo,
			List<Long> idLezajList, Nnprivez oldNnprivez) throws CheckException;

	void insertOrUpdateContract(MarinaProxy marinaProxy, MPogodbe mPogodbe) throws IrmException;
	
	boolean isRegularContract(MPogodbe mPogodbe);

	boolean isBerthRequiredForContract(MPogodbe mPogodbe);

	boolean isContractSignatureFromMultipleCustomersEnabled(MPogodbe mPogodbe);

	/**
	 * This and the next query need both the owner id and the contract, so a multi-signer contract
	 * can answer differently for each owner.
	 */
	boolean isOwnerFirstContractSigner(MarinaProxy marinaProxy, Long idLastnik, MPogodbe mPogodbe);

	boolean isContractAlreadySignedByOwner(MarinaProxy marinaProxy, Long idLastnik, MPogodbe mPogodbe);

	boolean shouldCreditCardBeInsertedBeforeContractSignature(MarinaProxy marinaProxy, MPogodbe mPogodbe);

	/**
	 * Takes no arguments, so unlike isContractSignatureFromMultipleCustomersEnabled its answer
	 * cannot depend on a particular contract.
	 */
	boolean isContractApprovalFromMultipleUsersEnabled();

	/**
	 * Overloaded so a caller can pass either the contract id or the loaded entity.
	 */
	boolean isContractApproved(MarinaProxy marinaProxy, Long idPogodbe);
	
	boolean isContractApproved(MarinaProxy marinaProxy, MPogodbe mPogodbe);

	List<Nuser> getContractApprovals(MPogodbe mPogodbe);
	
	void sendContractApprovalAlarm(MarinaProxy marinaProxy, MPogodbe mPogodbe);

	/**
	 * Unlike sendContractApprovalAlarm, this takes only the contract id and no MarinaProxy.
	 */
	void sendSignContractRequest(Long idPogodbe);

	void changeBerthOnContract(MarinaProxy marinaProxy, Long idPogodbe, Long idLezaj) throws IrmException;

	/**
	 * Declares only CheckException, whereas changeBerthOnContract declares the broader
	 * IrmException.
	 */
	void moveContractToAnotherBoatWithSameOwner(MarinaProxy marinaProxy, Long idPogodbe, Long idPlovila)
			throws CheckException;

	MPogodbe createContractWithSamplesFromOffer(MarinaProxy marinaProxy, Long idDn);

	MPogodbe createAndInsertContractFromRegularReservation(MarinaProxy marinaProxy, Rezervac rezervac,
			List<Long> idLezajList, Long expectedStaysCategoryNo, boolean forceVzorec) throws IrmException;
	
	void createSeasonalContractLocationsFromAnnualContract(MarinaProxy marinaProxy, Long idPogodbe) throws IrmException;

	String createUrlAddressForContractSignature(MarinaProxy marinaProxy, MPogodbe mPogodbe, Long idLastnik,
			boolean requestCcToken, String signatureContactEmailTemplateId);
	
	String generateContractNameFromInstruction(MarinaProxy marinaProxy, VPogodbe vPogodbe, String instruction);
	
	List<MPogodbe> getAllActiveAndFutureContracts();
	
	List<MPogodbe> getAllContractsWithNonOpenOrActiveStatusForVesselsOnTempExit();
	
	List<MPogodbe> getActiveContractsMarkedAsCancelled();
	
	/**
	 * Takes no MarinaProxy and no id, so it covers every contract; the vessel-scoped variant below
	 * narrows the same refresh to one vessel.
	 */
	void updateContractStatusesAndAllDataDependentFromContracts();
	
	void updateContractStatusesAllDataDependentFromContractsForVessel(Long idPlovila);
	
	void updateContractsOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData)
			throws IrmException;

	void removeContractLocation(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException;

	/**
	 * Unlike the two cancelContract overloads below, this variant declares no checked exception.
	 */
	void cancelContractInNewTransaction(MarinaProxy marinaProxy, Long idPogodbe, LocalDate cancellationDate);

	void cancelContract(MarinaProxy marinaProxy, Long idPogodbe, LocalDate cancellationDate) throws IrmException;

	void cancelContract(MarinaProxy marinaProxy, ContractCancelData contractCancelData) throws IrmException;

	/**
	 * The date is passed in rather than read from the clock, so the cancellation rule can be
	 * evaluated for any day, including past or future ones.
	 */
	boolean shouldContractBeCancelledOnDate(MPogodbe mPogodbe, LocalDate currentDate);
	
	List<MPogodbe> getAllActiveAndFutureContractsForVesselAndOwner(Long idPlovila, Long idLastnika);
	
	List<MPogodbe> getAllByIdPogodbeList(List<Long> idList);
	
	List<VPogodbe> getAllVPogodbeByIdPogodbeList(List<Long> idList);
	
	List<VPogodbe> getAllNonCancelledContractsByIdMasterList(List<Long> idMasterList);
	
	/**
	 * Differs from the next query only in returning block-outs instead of contracts; both take a
	 * berth id list and an inclusive-or-exclusive range whose bounds are set by the
	 * implementation.
	 */
	List<VContractBerth> getAllContractBlockOutsWithBerthsByBerthIdListAndDateRange(List<Long> idLezajList, LocalDate dateFrom,
			LocalDate dateTo);
	
	List<VContractBerth> getAllContractsWithBerthsByBerthIdListAndDateRange(List<Long> idLezajList, LocalDate dateFrom,
			LocalDate dateTo);

	List<VContractBerth> getAllContractsWithBerthsByDateRange(LocalDate dateFrom, LocalDate dateTo);
	
	List<VPogodbe> getAllContractsByDateRangeWithFilledTypeAndColor(LocalDate dateFrom, LocalDate dateTo);

	List<VPogodbe> getAllOwnerContractsOnStorageBerthByDateRange(LocalDate dateFrom, LocalDate dateTo);

	List<VPogodbe> getAllOwnerContractsOnStorageBerthByBerthAndDateRange(Long idLezaj,
			LocalDate dateFrom, LocalDate dateTo);

	Long countBoatContractsByDateRange(Long idPlovila, LocalDate dateFrom, LocalDate dateTo);
	
	/**
	 * Takes the same VPogodbe filter object as getVPogodbeFilterResultList, so a pager can show a
	 * total alongside a page.
	 */
	Long getVPogodbeFilterResultsCount(MarinaProxy marinaProxy, VPogodbe vPogodbeFilter);
	
	List<VPogodbe> getVPogodbeFilterResultList(MarinaProxy marinaProxy, VPogodbe vPogodbeFilter,
			LinkedHashMap<String, Boolean> vPogodbeSortingCriteria);
	
	/**
	 * Paged form of the filter query, where startPosition and maxResult bound the returned slice.
	 * The overload above takes no bounds, and getVPogodbeFilterResultsCount takes the same filter
	 * object.
	 */
	List<VPogodbe> getVPogodbeFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, VPogodbe vPogodbeFilter,
			LinkedHashMap<String, Boolean> vPogodbeSortingCriteria);
	
	/**
	 * A LinkedHashMap iterates keys in insertion order, so the order in which sort criteria are
	 * put into the map is the order they are read back.
	 */
	String getVPogodbeSortCriteria(MarinaProxy marinaProxy, String sorting, LinkedHashMap<String, Boolean> vPogodbeSortingCriteria);
	
	/**
	 * ContractChainEJB passes every chain end date through this before doing date arithmetic. It
	 * is used both to size the conflict window and to place the copied master one day after the
	 * result.
	 */
	LocalDate getContractsEndDate(LocalDate contractOpenEndDate);
	
	LocalDate getContractsExpectedEndDate(MPogodbe mPogodbe);
	
	/**
	 * Takes a master id, the same key ContractChainEJB uses to gather a chain.
	 */
	LocalDate getMaxDatumKoncaForSlaveContractsInChain(Long idMaster);

	/**
	 * Money values here are BigDecimal, so callers comparing amounts should use compareTo, because
	 * equals also compares scale and treats 2.0 and 2.00 as different.
	 */
	BigDecimal getBrutoContractValueForAdvancePayment(MarinaProxy marinaProxy, Long idPogodbe) throws IrmException;
	
	/**
	 * ContractChainEJB treats any count above zero as a conflict that stops the whole chain from
	 * extending. It passes the checked contract's own id together with its owner, vessel and
	 * contract type.
	 */
	Long countOpenOrActiveContractsInDateRangeByCriteria(LocalDate dateFrom, LocalDate dateTo, Long idPogodbe,
			Long idLastnik, Long idPlovila, String tipPogodbe);

	/**
	 * Upgrades and downgrades share one entry point; the direction is carried inside
	 * ContractUpgradeData rather than chosen by the method name.
	 */
	void createUpgradeOrDowngradeForContract(MarinaProxy marinaProxy, ContractUpgradeData contractUpgradeData)
			throws IrmException;

	void saveContractQuoteAcceptanceData(MarinaProxy marinaProxy, ContractQuoteAcceptanceData contractQuoteAcceptanceData) throws IrmException;

	//PRINT
	
	void rebuildContractReport(MarinaProxy marinaProxy, Long idPogodbe) throws InternalException;
	
	/**
	 * The boolean printSendData is passed straight in with the contract id; whatever it switches
	 * happens inside the implementation.
	 */
	void createInvoiceByPostWithReportForContractAndCreateAdvancePayments(MarinaProxy marinaProxy, Long idPogodbe,
			boolean printSendData) throws IrmException;

	/**
	 * The contractActivation flag lets the same service creation run both when a contract is
	 * activated and at other times.
	 */
	void createServicesFromActiveContractSamples(MarinaProxy marinaProxy, Long idPogodbe, boolean contractActivation) throws IrmException;
	
	/**
	 * Returns the created Saldkont, and placilo and vat are separate BigDecimal arguments, so the
	 * caller supplies the tax amount instead of it being derived from placilo here.
	 */
	Saldkont createAdvancePaymentForContract(MarinaProxy marinaProxy, MPogodbe mPogodbe, String sifra,
			BigDecimal placilo, BigDecimal vat, Long idPlacila) throws IrmException;
}
