/*
 * Local EJB contract for the Rezervac lifecycle: checking, inserting, updating, deleting,
 * reversing and cancelling reservations. It also covers boat movements (receiving, moving,
 * swapping, temporary exit, contract return, final departure), contract reservations, owner and
 * vessel data, berth and marina-state searches, check-in, check-out and invoicing. Many movement
 * operations come in two forms: one driven by a PlovilaMovementData, the other by a vessel id or
 * Plovila with explicit Date values. Most methods take a MarinaProxy first, but many lookups by id
 * or hash do not.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.RangeData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.OperationType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VPlovilaOrder;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.BerthWithVesselsSearchResultData;
import si.galsavo.mm.utils.data.ChangeVesselOwnerData;
import si.galsavo.mm.utils.data.FastBoatCheckData;
import si.galsavo.mm.utils.data.FreeRezervacTimeData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MarinaStateFilterBindData;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;

@Local
public interface RezervacEJBLocal {

	/**
	 * Takes a list of Nnpomol ids and a UserDecisions object alongside the Rezervac, and declares
	 * IrmException rather than CheckException.
	 */
	void checkRezervac(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idNnpomolList, UserDecisions userDecisions) throws IrmException;

	/**
	 * This form has no historyLogEnabled flag; the overload below lets the caller set it.
	 */
	void updateRezervac(MarinaProxy marinaProxy, Rezervac rezervac);
	
	void updateRezervac(MarinaProxy marinaProxy, Rezervac rezervac, boolean historyLogEnabled);

	/**
	 * Takes berths as idNnpomolList plus a createWorkOrder flag, and declares no checked
	 * exception, unlike checkRezervac.
	 */
	void updateRezervacAndDetailsFromBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idNnpomolList, boolean createWorkOrder);

	/**
	 * Returns a Rezervac, while both updateRezervac overloads return nothing.
	 */
	Rezervac insertRezervac(MarinaProxy marinaProxy, Rezervac rezervac);

	void deleteRezervac(MarinaProxy marinaProxy, Long idRezervac) throws CheckException;

	/**
	 * Reversal comes in several forms. This one declares IrmException; the next declares
	 * CheckException and takes a reversalReason; the two WithoutCheck overloads declare nothing,
	 * and only the Rezervac overload takes createWorkOrder.
	 */
	void doRegularReversalOnRezervacWithOfferCheck(MarinaProxy marinaProxy, Long idRezervac, String message) throws IrmException;

	void doReversalOnRezervac(MarinaProxy marinaProxy, Long idRezervac, String message, String reversalReason) throws CheckException;

	void doReversalOnRezervacWithoutCheck(MarinaProxy marinaProxy, Long idRezervac);
	
	void doReversalOnRezervacWithoutCheck(MarinaProxy marinaProxy, Rezervac rezervac, String message, String reversalReason, boolean createWorkOrder);

	/**
	 * Overloaded by id and by Rezervac object; neither form declares a checked exception.
	 */
	void undoReversalRezervac(MarinaProxy marinaProxy, Long idRezervac);
	
	void undoReversalRezervac(MarinaProxy marinaProxy, Rezervac rezervac);

	void cancelRezervac(MarinaProxy marinaProxy, Rezervac rezervac, String note, String cancelReason);

	void markReservationAsReadByOwner(Long idRezervac);

	Rezervac getRezervac(MarinaProxy marinaProxy, Long idRezervac);
	
	/**
	 * The lookups by idHash, by RezervacDetail id and by Rezervac id take no MarinaProxy, unlike
	 * getRezervac above.
	 */
	Rezervac getRezervacByIdHash(String idHash);
	
	VRezervac getVRezervacByIdRezervacDetail(Long idRezervacDetail);

	VRezervac getVRezervacByIdRezervac(Long idRezervac);

	Long countReservationsForOwner(Long ownerId);

	List<Rezervac> getAllRezervacCheckinByIdPlovila(Long idPlovila);

	List<Rezervac> getAllRezervacCheckinPresentByIdPlovila(Long idPlovila);

	List<Rezervac> getAllFutureRegularReservationsForOwner(Long idOwner);

	List<Rezervac> getAllReservationsByContract(Long idPogodbe);

	/**
	 * Only the overload with checkDates declares CheckException.
	 */
	Rezervac getUniqueCheckinRezervacFromBoat(MarinaProxy marinaProxy, Long idPlovila);
	
	Rezervac getUniqueCheckinRezervacFromBoat(MarinaProxy marinaProxy, Long idPlovila, boolean checkDates) throws CheckException;

	Rezervac getActiveContractReservationByIdPogodbe(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException;

	Rezervac getFirstConfirmedOrUnconfirmedRezervacForBoat(Long idPlovila);

	Rezervac getLastConfirmedOrUnconfirmedRezervacForBoat(Long idPlovila);

	Rezervac getRezervacByIdQuestionnaireAnswerMaster(Long idAnswerMaster);

	Rezervac getCheckinContractReservationForBoat(MarinaProxy marinaProxy, Long idPlovila);

	Rezervac getFirstRezervacForBoatInPeriod(Long idPlovila, Date dateFrom, Date dateTo);
	
	VRezervac getFirstVRezervacForBoatInPeriod(Long idPlovila, Date dateFrom, Date dateTo);

	Rezervac getFirstActiveFutureOrLastActivePastRezervacForBoat(Long idPlovila);
	
	Rezervac getLastCheckoutContractReservationForBoat(Long idPlovila, Date reservationDatum);
	
	Rezervac getSuggestedReservationForBoatReception(Long idPlovila, Date datePlanned);

	/**
	 * Like recheckinAllReservations below, this takes only a MarinaProxy, but only this one
	 * declares CheckException.
	 */
	void makeTransitionToNewReservationSystem(MarinaProxy marinaProxy) throws CheckException;

	void recheckinAllReservations(MarinaProxy marinaProxy);

	/**
	 * Narrows the recheck to one vessel id and a date range. Every date parameter in this contract
	 * is a java.util.Date.
	 */
	void recheckinReservationsForVessel(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo);

	void undoRecheckinRezervac(MarinaProxy marinaProxy, Rezervac rezervacFromBerths, String messageBerth);

	void contractReservationCheck(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;

	void createOrUpdateContractReservationFromContract(MarinaProxy marinaProxy, Long idPogodbe, List<NnprivezPlovilaMovementData> filteredNnprivezPlovilaMovementData) throws CheckException;

	void cancelContractLocation(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException;

	/**
	 * One overload reads everything from PlovilaMovementData; the other takes a vessel id and a
	 * cancel date. Both declare CheckException.
	 */
	void cancelContract(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;

	void cancelContract(MarinaProxy marinaProxy, Long idPlovila, Date dateOfCancel) throws CheckException;

	/**
	 * There are five shorten-or-extend entry points: one by Plovila and end date, one general, and
	 * transit, contract and temporary-exit variants that each take a Rezervac and a new end date.
	 * All five declare CheckException.
	 */
	void shortenOrExtendReservationFromBoat(MarinaProxy marinaProxy, Plovila plovila, Date endDate) throws CheckException;

	void shortenOrExtendReservation(MarinaProxy marinaProxy, Rezervac rezervation, Date newDateTil) throws CheckException;

	void shortenOrExtendTransitReservation(MarinaProxy marinaProxy, Rezervac reservation, Date newDateTil) throws CheckException;

	void shortenOrExtendContractReservation(MarinaProxy marinaProxy, Rezervac reservation, Date newDateTil) throws CheckException;

	void shortenOrExtendTempExitDuration(MarinaProxy marinaProxy, Rezervac reservation, Date newDateTil) throws CheckException;

	/**
	 * Returns a Rezervac, while every other movement method in this group returns void.
	 */
	Rezervac recieveBoat(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;

	void cancelBoatRecieveFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;

	void swapBoatsFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;
	
	void moveBoatFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;

	/**
	 * None of the InNewTransaction methods declares a checked exception, while the matching
	 * FromBoat and FromPlovilaMovementData methods declare CheckException. This one takes both
	 * datePlanned and dateOfMovement, whereas moveBoatFromBoat takes only dateOfMovement.
	 */
	void moveBoatFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date datePlanned, Date dateOfMovement, List<Long> idNnpomolList);
	
	void moveBoatFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateOfMovement, List<Long> idNnpomolList) throws CheckException;

	void moveReservation(MarinaProxy marinaProxy, Long idRezervac, List<Long> idNnpomolList);

	void performFastCheckinOrCheckoutForBoatInNewTransaction(MarinaProxy marinaProxy, FastBoatCheckData fastBoatCheckData, Long idPlovila, boolean checkinReservation);

	void contractReturnFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;
	
	void contractReturnFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date dateOfMovement);
	
	/**
	 * Unlike the InNewTransaction form above, this one also takes a list of Nnpomol ids.
	 */
	void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateOfMovement, List<Long> idNnpomolList) throws CheckException;

	void temporaryExitFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;

	void temporaryExitFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date dateOfMovement, Date datePlanned);

	void finalDepartureFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;
	
	/**
	 * Takes the Plovila together with the departure reasons and flags.
	 */
	void finalDepartureFromBoat(MarinaProxy marinaProxy, Plovila plovila, Date dateOfMovement, String commentBML, boolean changeReservationStateToIsDeparture, List<NndepartureReason> departureReasons) throws CheckException;

	/**
	 * Identifies the planned movement by vessel id and dateOfMovement, not by a movement id.
	 */
	void deletePlannedMovement(MarinaProxy marinaProxy, Long idPlovila, Date dateOfMovement, boolean deleteIsDepartureBit) throws CheckException;

	/**
	 * The three fill methods take the Rezervac first, while setOwnerDataFromRezervac and
	 * setVesselDataFromRezervac take it last. Of these five, only setVesselDataFromRezervac takes
	 * a MarinaProxy.
	 */
	void fillRezervacWithBerthData(Rezervac rezervac, Nnprivez nnprivez);

	void fillRezervacWithOwnerData(Rezervac rezervac, Kupci kupci);

	void fillRezervacWithVesselData(Rezervac rezervac, Plovila plovila);

	void setOwnerDataFromRezervac(Kupci kupci, Rezervac rezervac);

	void setVesselDataFromRezervac(MarinaProxy marinaProxy, Plovila plovila, Rezervac rezervac);

	void createNewOwnerAndBoatFromReservation(MarinaProxy marinaProxy, Rezervac rezervac);

	/**
	 * Both insert methods return a Long and take the reservation by id rather than as an entity.
	 */
	Long insertOwnerAndUpdateRezervacWithOwnerData(MarinaProxy marinaProxy, Long idRezervac, Kupci kupci);

	Long insertVesselAndUpdateRezervacWithVesselData(MarinaProxy marinaProxy, Long idRezervac, Plovila plovila);

	/**
	 * The only method in this contract declaring UserInputRequiredException. It takes
	 * UserDecisions together with the reservation id, the Kupci and the vessel id.
	 */
	void changeOwnershipAndUpdateRezervacWithOwnerData(MarinaProxy marinaProxy, UserDecisions userDecisions, Long idRezervac, Kupci kupci, Long idPlovila) throws UserInputRequiredException;

	/**
	 * These two update by reservation id and take no MarinaProxy.
	 */
	void updateRezervacWithOwnerData(Long idRezervac, Kupci kupci);

	void updateRezervacWithVesselData(Long idRezervac, Plovila plovila);

	void updateReservationBerths(MarinaProxy marinaProxy, Long idRezervac, List<Long> idNnpomolList);

	/**
	 * Count and list form a paging pair over one VRezervac filter; getAllVRezervacByFilter returns
	 * the unpaged list for the same filter type.
	 */
	Long getVRezervacFilterResultsCount(MarinaProxy marinaProxy, VRezervac vRezervac);

	List<VRezervac> getVRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			VRezervac vRezervac, LinkedHashMap<String, Boolean> sortFieldAttributeMap);

	List<VRezervac> getAllVRezervacByFilter(MarinaProxy marinaProxy, VRezervac vRezervac);

	List<VRezervac> getAllCurrentlyPresentByBerths(List<Nnprivez> nnprivezList);
	
	List<VRezervac> getAllReservationsForMarinaState(MarinaStateFilterBindData marinaStateFilterBindData,
			Nnpomol nnpomol);

	/**
	 * The Nnprivez list and the berth-with-vessels count and list all take an Nnprivez filter, a
	 * VRezervac filter and a checkDates flag.
	 */
	List<Nnprivez> getNnprivezRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			Nnprivez nnprivez, VRezervac vRezervac, boolean checkDates);

	List<VRezervac> getAllVRezervacByBerthIdsAndDateRange(List<Long> idPrivezList, Date dateFrom, Date dateTo);

	Long getBerthWithVesselsSearchResultCount(MarinaProxy marinaProxy, Nnprivez nnprivez, VRezervac vRezervac, boolean checkDates);

	List<BerthWithVesselsSearchResultData> getBerthWithVesselsSearchResultList(MarinaProxy marinaProxy, int startIndex,
			int pageSize, Nnprivez nnprivez, VRezervac vRezervac, boolean checkDates);

	Nnprivez getFirstFreeBerthForReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException;

	void insertUnconfirmedReservation(MarinaProxy marinaProxy, Rezervac rezervac);

	/**
	 * Takes its berths as idPrivezList, like getAllVRezervacByBerthIdsAndDateRange, whereas the
	 * move and update methods take idNnpomolList. Declares IrmException.
	 */
	void checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(MarinaProxy marinaProxy,
			Rezervac rezervacFromBerth, List<Long> idPrivezList, UserDecisions userDecisions) throws IrmException;

	/**
	 * Only the AndSendFeedback variant takes checkDates and declares CheckException;
	 * confirmReservation takes just the Rezervac.
	 */
	void confirmReservationAndSendFeedback(MarinaProxy marinaProxy, Rezervac rezervac, boolean checkDates) throws CheckException;

	void confirmReservation(MarinaProxy marinaProxy, Rezervac rezervac);

	void sendReservationFeedback(MarinaProxy marinaProxy, Rezervac rezervac, OperationType operationType);

	Rezervac copyReservationWithDetailsWithNewDates(MarinaProxy marinaProxy, Rezervac rezervacToCopy, Date dateFrom, Date dateTo);

	Rezervac createNewStandaloneReservationFromReservationDetail(MarinaProxy marinaProxy, Long idRezervacDetail);

	boolean doesUserHaveRightToEditReservation(Nuser nuser, Rezervac rezervac);
	
	boolean isContractRezervacCurrentlyOnContractBerths(Rezervac rezervac);

	List<Long> getMovementBerthsForBoat(MarinaProxy marinaProxy, Long idPlovila);

	/**
	 * Returns a String from a VRezervac, an instruction String and lists of VPlovilabelezke and
	 * VPlovilaOrder.
	 */
	String generateReservationNameFromInstruction(MarinaProxy marinaProxy, VRezervac vRezervac, String instruction,
			List<VPlovilabelezke> plovilaBelezkeList, List<VPlovilaOrder> plovilaOrderList);

	/**
	 * Returns a String, while contractReservationCheck, with the same parameters, returns void.
	 * Both declare CheckException.
	 */
	String contractCheck(MarinaProxy marinaProxy, PlovilaMovementData plovilaMovementData) throws CheckException;

	/**
	 * checkAndRepairReservations and listReservationsWithErrors have the same parameters and
	 * declare no checked exception.
	 */
	void checkAndRepairReservations(MarinaProxy marinaProxy, Long idPlovila, Long orderBy, Date datePlanned);
	
	void listReservationsWithErrors(MarinaProxy marinaProxy, Long idPlovila, Long orderBy, Date datePlanned);

	/**
	 * Keyed by idMol instead of a vessel id, and adds a checkDates flag.
	 */
	void checkActiveContractsReservations(MarinaProxy marinaProxy, Long idMol, Long orderBy, Date newReservationDateDolT, boolean checkDates);
	
	/**
	 * The three-argument overload lacks the checkAdaptationPeriod flag of the four-argument one.
	 * getRangeDataFromCheckinCheckoutTimes returns a RangeData from two times without a
	 * reservation id.
	 */
	RangeData getDateRangeDataForReservation(Long idRezervac, Date dateOd, Date dateDo);
	
	RangeData getDateRangeDataForReservation(Long idRezervac, Date dateOd, Date dateDo, boolean checkAdaptationPeriod);
	
	RangeData getRangeDataFromCheckinCheckoutTimes(Date checkInTime, Date checkOutTime);

	MDeNa getOfferForReservation(Rezervac rezervac);

	void assignOwnerAndBoatToReservationOffer(MarinaProxy marinaProxy, Rezervac rezervac);

	void updateReservationsOnVesselOwnerChange(MarinaProxy marinaProxy, ChangeVesselOwnerData changeVesselOwnerData);

	void changeOwnerOnContractReservations(MarinaProxy marinaProxy, Long idPogodbe, Kupci kupci);

	/**
	 * Returns FreeRezervacTimeData entries. getFreeReservationBerthsFromFreeTimesByTimeRange takes
	 * such a list plus a selected hour String, so its input can come from this method.
	 */
	List<FreeRezervacTimeData> getFreeReservationTimesForReservation(MarinaProxy marinaProxy, Rezervac rezervac);

	List<Nnprivez> getFreeReservationBerthsFromFreeTimesByTimeRange(List<FreeRezervacTimeData> freeReservationTimes, String selectedFreeTimeHour);

	/**
	 * Check-in and check-out by idHash, and check-out by owner id, return the Rezervac and declare
	 * IrmException. The manual forms take a Rezervac id, and only manual check-in declares
	 * CheckException.
	 */
	Rezervac performReservationCheckinFromIdHash(MarinaProxy marinaProxy, String reservationIdHash) throws IrmException;

	Rezervac performReservationCheckoutFromIdHash(MarinaProxy marinaProxy, String reservationIdHash) throws IrmException;

	Rezervac performReservationCheckoutFromOwner(MarinaProxy marinaProxy, Long idOwner) throws IrmException;

	void performManualReservationCheckin(MarinaProxy marinaProxy, Long idRezervac) throws CheckException;

	void performManualReservationCheckout(MarinaProxy marinaProxy, Long idRezervac);

	/**
	 * Returns a Saldkont, which is the argument type of createAndSaveInvoiceReportForReservation,
	 * so an invoice created here can be passed on there.
	 */
	Saldkont createInvoiceByPostForReservationServices(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException;

	void createAndSaveInvoiceReportForReservation(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException;

	/**
	 * Returns a boolean and declares nothing, while
	 * checkAndUpdateReservationDetailAndDependentData declares IrmException for the same
	 * RezervacDetail type.
	 */
	boolean isReservationDetailUpdatePossible(MarinaProxy marinaProxy, RezervacDetail rezervacDetail);

	void checkAndUpdateReservationDetailAndDependentData(MarinaProxy marinaProxy, RezervacDetail rezervacDetail) throws IrmException;

}
