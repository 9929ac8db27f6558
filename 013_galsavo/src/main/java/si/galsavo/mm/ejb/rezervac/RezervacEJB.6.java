package si.galsavo.mm.ejb.rezervac;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;

@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {
	
	@PersistenceContext private EntityManager em;
	
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private RezervacdetailEJB rezdetEJB;
	@EJB private ContractEJBLocal contractEJB;
	@EJB private PriveziEJBLocal priveziEJB;
	@EJB private RezervacSvgEJBLocal rezervacSvgEJB;
	@EJB private StatisticsCallerEJBLocal statisticsEJB;
	@EJB private AlarmEJBLocal alarmEJB;
	
	@Override
	public void contractReservationCheck(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// A contract id takes precedence. Only without one is the contract looked up from the
		// vessel.
		if(!NumberUtils.isEmptyOrZero(moveData.getIdPogodbe())){
			createOrUpdateContractReservationFromContract(marinaProxy, moveData.getIdPogodbe(), moveData.getPrivezi());
		}else {
			createOrUpdateContractReservationFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getPrivezi());
		}
	}
	
	private void createOrUpdateContractReservationFromBoat(MarinaProxy marinaProxy, Long idPlovila, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		// Without a vessel id there is nothing to create or update.
		if(NumberUtils.isEmptyOrZero(idPlovila)){
			return;
		}
		Long lastOpenOrActiveContractId = contractEJB.getOpenOrActiveContractIdForVessel(idPlovila);
		createOrUpdateContractReservationFromContract(marinaProxy, lastOpenOrActiveContractId, berths);
	}
	
	@Override
	public void createOrUpdateContractReservationFromContract(MarinaProxy marinaProxy, Long idPogodbe, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, idPogodbe);
		// A missing contract is an error, while a missing vessel below ends the call quietly.
		if(contract == null){
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_ID_NOT_FOUND"));
		}
		
		// Runs before the vessel lookup, so alarms are handled even when the vessel is missing and
		// the method returns early.
		findAlarmsForContractBefore(contract);
		
		Plovila plovila = utilsEJB.findEntity(Plovila.class, contract.getIdPlovila());
		if(plovila == null){
			return;
		}
		
		Date rezervacContractDateTo = getReservationDateToForContract(contract);
		
		// This is looked up before the contract reservation is created or reshaped, so it reflects
		// the reservations as they stood before this call.
		Rezervac firstRezervacForBoatInDateRange = getFirstRezervacForBoatInPeriod(plovila.getId_2(),
				DateUtils.convertLocalDateToDate(contract.getDatumZacetka()), rezervacContractDateTo);
		
		List<Rezervac> contractRezervacList = getAllActiveOrCheckoutRezervacByIdPogodbe(idPogodbe);
		
		List<Long> idPrivezList = getIdPrivezListFromBerths(berths);
		
		Rezervac contractRezervac;
		if(Utils.isNullOrEmpty(contractRezervacList)) {
			contractRezervac = createContractReservationFromContract(marinaProxy, contract, berths);
		} else {
			// When several active or checked-out reservations exist for the contract, only the
			// first is updated.
			contractRezervac = contractRezervacList.get(0);
			// This must run before the dates are updated, because it depends on the checked-out
			// state and the transit stay as they were before the change.
			handleReservationsBeforeContractReservationUpdate(marinaProxy, contractRezervac, rezervacContractDateTo);
			updateContractReservationFromContract(marinaProxy, contractRezervac, contract, berths);
		}
		
		// Both the contract reservation and the boat's first reservation in the contract period
		// are left out of the overlap checks, so they are not counted as clashing with the
		// contract itself.
		List<Long> idRezervacExcludeListForChecks = firstRezervacForBoatInDateRange == null
				? Arrays.asList(contractRezervac.getId()) : Arrays.asList(firstRezervacForBoatInDateRange.getId(), contractRezervac.getId());
		
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, DateUtils.convertLocalDateToDate(contract.getDatumZacetka()),
				rezervacContractDateTo, idRezervacExcludeListForChecks, idPrivezList, plovila.getId_2());
		checkForReservationInContractExtensionDateRange(marinaProxy, DateUtils.convertLocalDateToDate(contract.getDatumZacetka()),
				rezervacContractDateTo, idRezervacExcludeListForChecks, idPrivezList);
		
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		Date temporaryDateTo = plovila.getTrenutnoDo();
		// A contract reservation that is not checked in but starts today or earlier must be
		// rechecked in. The vessel's temporary end date is read on the line before, ahead of the
		// reservation updates below, so it holds the value from before this call.
		boolean contractRecheckin = !isCheckinRezervac(contractRezervac)
				&& Utils.isBeforeOrEqualWithoutTimeInstance(contractRezervac.getDatumRezervacije(), currentDate);
		
		updateReservationsAfterContractInsertOrUpdate(marinaProxy, contract.getIdPlovila(), contractRezervac, contractRecheckin);
		
		if(contractRecheckin) {
			recheckinReservationsForVessel(marinaProxy, contract.getIdPlovila(),
					contractRezervac.getDatumRezervacije(), getRecheckinContractDateTo(contractRezervac, temporaryDateTo));
		}
		
		// A checked-in contract reservation whose start is now in the future is undone and rebuilt
		// from a freshly loaded contract.
		if(isCheckinRezervac(contractRezervac) && Utils.isAfterWithoutTimeInstance(contractRezervac.getDatumRezervacije(), currentDate)) {
			undoRecheckinRezervac(marinaProxy, contractRezervac, RezervacOdpovedType.UNDO_RECHECKIN_REZERVAC.getCode());
			contractRezervac = createContractReservationFromContract(marinaProxy, em.find(MPogodbe.class, contractRezervac.getIdPogodbe()), berths);
		}
		
		// Only for a newly created, non-rechecked-in contract reservation: details from the boat's
		// current checked-in reservation move onto it.
		if(Utils.isNullOrEmpty(contractRezervacList) && !contractRecheckin) {
			Rezervac checkinRezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, contract.getIdPlovila());
			if(checkinRezervac != null) {
				rezervacSvgEJB.transferRezervacDetailsFromOneReservationToAnother(checkinRezervac, contractRezervac);	
			}
		}
		
		if(contractRezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
		}
	}
	
	/**
	 * Looks for contracts ending the day before this one starts. A start on the 10th looks for
	 * contracts ending on the 9th. The search goes by owner when the contract has no vessel,
	 * otherwise by vessel.
	 */
	private void findAlarmsForContractBefore(MPogodbe contract) {
		if(contract.getDatumZacetka() == null) {
			return;
		}
		LocalDate datumKonca = contract.getDatumZacetka().minusDays(1);
		List<MPogodbe> pogodbe;
		if(contract.getIdPlovila() == null) {
			pogodbe = em.createNamedQuery("MPogodbe.findByLastnikAndDatumKonca", MPogodbe.class)
					.setParameter("idLastnika", contract.getIdLastnika())
					.setParameter("datumkonca", datumKonca).getResultList();
		} else {
			pogodbe = em.createNamedQuery("MPogodbe.findByPloviloAndDatumKonca", MPogodbe.class)
					.setParameter("idPlovila", contract.getIdPlovila())
					.setParameter("datumkonca", datumKonca).getResultList();
		}
		for(MPogodbe pogodba : pogodbe) {
			alarmEJB.checkAndConfirmContractExpiresAlarm(pogodba.getIdPogodbe(), 
					DateUtils.convertLocalDateToDate(pogodba.getDatumKonca()));
		}
	}
	
	private Rezervac createContractReservationFromContract(MarinaProxy marinaProxy, MPogodbe contract, List<NnprivezPlovilaMovementData> berths) {
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, contract.getIdPrivez());
		Kupci kupec = utilsEJB.findEntity(Kupci.class, contract.getIdLastnika());
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, contract.getIdPlovila());
		
		Rezervac contractRezervac = new Rezervac();
		contractRezervac.setIdPogodbe(contract.getIdPogodbe());
		fillRezervacWithCommonData(contractRezervac, marinaProxy, DateUtils.convertLocalDateToDate(contract.getDatumZacetka()),
				getReservationDateToForContract(contract), DateUtils.convertLocalTimeToDate(contract.getTimeFrom()),
				DateUtils.convertLocalTimeToDate(contract.getTimeTo()), 
				RezervacVrsta.POGODBA.getCode(), RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		fillRezervacWithBerthData(contractRezervac, nnprivez.getIdPrivez(), nnprivez.getObjekt(), nnprivez.getNPriveza());
		fillRezervacWithOwnerData(contractRezervac, kupec);
		fillRezervacWithVesselData(contractRezervac, plovilo);
		
		// The reservation is inserted before its details are created, because the details are
		// built against it.
		insertRezervac(marinaProxy, contractRezervac);
		// Without given berths, details come from the contract's berths. Otherwise they come from
		// the given list over the reservation's dates and times.
		if(Utils.isNullOrEmpty(berths)) {
			rezdetEJB.createRezervacDetailFromContractBerths(marinaProxy, contractRezervac, contractRezervac.getIdPogodbe(), null);
		} else {
			rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, contractRezervac,
					contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(),
					contractRezervac.getTimeFrom(), contractRezervac.getTimeTo(),
					null, berths);
		}
		
		findAlarmsForContractBefore(contract);
		return contractRezervac;
	}
	
	/**
	 * Acts only when the contract reservation is checked out and a transit reservation is checked
	 * in for the same boat. The contract must also end today or later, or on or after that
	 * transit's end.
	 */
	private void handleReservationsBeforeContractReservationUpdate(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, Date rezervacContractDateTo) {
		Rezervac currentCheckinRezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, contractRezervac.getIdPlovila());
		
		if(isCheckoutRezervac(contractRezervac) && Objects.nonNull(currentCheckinRezervac)
				&& isTransitReservation(currentCheckinRezervac) 
				&& (Utils.isAfterOrEqualWithoutTimeInstance(rezervacContractDateTo, utilsEJB.getCurrentDBDateWithoutTime()) 
					|| Utils.isAfterOrEqualWithoutTimeInstance(rezervacContractDateTo, currentCheckinRezervac.getDatumDo()))) {
			if(contractRezervac.getOdpovedType().isRecheckin()) {
				undoRecheckinRezervac(marinaProxy, currentCheckinRezervac, RezervacOdpovedType.UNDO_RECHECKIN_REZERVAC.getCode());
			} else {
				checkinCheckoutContractReservationAndCancelCurrentCheckinTransitReservation(marinaProxy, contractRezervac, currentCheckinRezervac);
			}
		}
	}
	
	/**
	 * The steps run in this order. The contract reservation is checked in again. Its last
	 * completed details take the berth of the transit's last completed detail. The transit is
	 * cancelled. Finally the vessel's temporary dates follow the contract reservation.
	 */
	private void checkinCheckoutContractReservationAndCancelCurrentCheckinTransitReservation(MarinaProxy marinaProxy, 
			Rezervac checkoutContractRezervac, Rezervac checkinTransitRezervac) {
		checkinCheckoutRezervac(marinaProxy, checkoutContractRezervac);
		
		List<RezervacDetail> lastCompletedTransitRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(checkinTransitRezervac.getId());
		if(Utils.isNotNullOrEmpty(lastCompletedTransitRds)) {
			List<RezervacDetail> lastCompletedContractRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(checkoutContractRezervac.getId());
			rezdetEJB.changeBerthOnRezervacDetails(lastCompletedContractRds, lastCompletedTransitRds.get(0).getIdPrivez());
		}
		
		cancelRezervac(marinaProxy, checkinTransitRezervac, RezervacOdpovedType.DELETE_REZERVAC.getCode(), null);
		
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(checkoutContractRezervac, null, true, null);
	}
	
	/**
	 * Dates are reshaped only when the start or end differs at day precision. Berth, owner and
	 * vessel data are refreshed only when their ids differ from the contract's.
	 */
	private void updateContractReservationFromContract(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, MPogodbe contract, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Date contractRezervacDateTo = getReservationDateToForContract(contract);
		if(!Utils.isEqualWithoutTimeInstance(contractRezervac.getDatumRezervacije(),
				DateUtils.convertLocalDateToDate(contract.getDatumZacetka()))
				|| !Utils.isEqualWithoutTimeInstance(contractRezervac.getDatumDo(), contractRezervacDateTo)) {
			shortenOrExtendReservationFromStartAndEndWithMainDates(marinaProxy, contractRezervac,
					DateUtils.convertLocalDateToDate(contract.getDatumZacetka()), contractRezervacDateTo, berths);
		}
		
		contractRezervac.setTimeFrom(DateUtils.convertLocalTimeToDate(contract.getTimeFrom()));
		contractRezervac.setTimeTo(DateUtils.convertLocalTimeToDate(contract.getTimeTo()));
		if(NumberUtils.isEmptyOrZero(contractRezervac.getIdPogodbe())) {
			contractRezervac.setIdPogodbe(contract.getIdPogodbe());
		}
		
		if(StringUtils.isBlank(contractRezervac.getVrsta())
				|| RezervacVrsta.fromCode(contractRezervac.getVrsta()) != RezervacVrsta.POGODBA) {
			contractRezervac.setVrsta(RezervacVrsta.POGODBA.getCode());
		}
		
		// A missing or unconfirmed status becomes confirmed, and the details are confirmed with
		// it.
		if(contractRezervac.getStatusRezervac() == null 
				|| NumberUtils.isEqualTo(contractRezervac.getStatusRezervac(), 
					RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode())) {
			contractRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
			rezdetEJB.potrjenaRezervacDetail(contractRezervac);
		}
		
		if(!NumberUtils.isEqualTo(contractRezervac.getIdPrivez(), contract.getIdPrivez())) {
			Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, contract.getIdPrivez());
			fillRezervacWithBerthData(contractRezervac, nnprivez);
		}
		
		// Details are rebuilt from the given berths only for confirmed or unconfirmed
		// reservations. Without berths, the existing details stay.
		if(isConfirmedOrUnconfirmedRezervac(contractRezervac) && !Utils.isNullOrEmpty(berths)) {
			rezdetEJB.deleteAllRezervacDetailByIdRezervac(marinaProxy, contractRezervac.getId());
			rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, 
					contractRezervac, contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(), 
					null, berths);
		}
		
		if(!NumberUtils.isEqualTo(contractRezervac.getIdLastnika(), contract.getIdLastnika())) {
			Kupci kupec = em.find(Kupci.class, contract.getIdLastnika());
			fillRezervacWithOwnerData(contractRezervac, kupec);
		}
		
		if(!NumberUtils.isEqualTo(contractRezervac.getIdPlovila(), contract.getIdPlovila())) {
			Plovila plovilo = em.find(Plovila.class, contract.getIdPlovila());
			fillRezervacWithVesselData(contractRezervac, plovilo);
		}

	}
	
	/**
	 * The first and last flags come from position in the returned list. Reservations of this
	 * contract are excluded by contract id.
	 */
	private void updateReservationsAfterContractInsertOrUpdate(MarinaProxy marinaProxy, Long idPlovila, 
			Rezervac contractRezervac, boolean contractRecheckin) throws CheckException {
		List<Rezervac> activeReservations = getAllActiveRezervacByIdPlovilaExcludeIdPogodbe(idPlovila, contractRezervac.getIdPogodbe());
		
		for(int i = 0; i < activeReservations.size(); i++) {
			Rezervac activeRezervac = activeReservations.get(i);
			
			if(isCheckinRezervac(activeRezervac)) {
				updateCheckinActiveRezervacAfterContractInsertOrUpdate(marinaProxy, contractRezervac, activeRezervac, 
						i == 0, i == activeReservations.size() - 1, contractRecheckin);
			} else if(isUnconfirmedRezervac(activeRezervac)) {
				updateUnconfirmedActiveRezervacAfterContractInsertOrUpdate(marinaProxy, contractRezervac, activeRezervac);
			}
		}
	}
	
	/**
	 * There are two cases. If the contract starts inside this checked-in reservation, its end is
	 * cut back to the contract start. The same happens to the last transit in the list when the
	 * contract starts after it ends. If the contract ends inside or before the first transit, that
	 * transit's start moves to the contract end.
	 */
	private void updateCheckinActiveRezervacAfterContractInsertOrUpdate(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, Rezervac activeRezervac, boolean isFirstActiveReservationInList, 
			boolean isLastActiveReservationInList, boolean contractRecheckin) throws CheckException {
		if(Utils.isBetweenDatesWithoutTimeInstance(contractRezervac.getDatumRezervacije(), 
					activeRezervac.getDatumRezervacije(), activeRezervac.getDatumDo(), false, false) 
				|| (isLastActiveReservationInList && isTransitReservation(activeRezervac) 
					&& Utils.isAfterWithoutTimeInstance(contractRezervac.getDatumRezervacije(), activeRezervac.getDatumDo()))) {
			
			shortenOrExtendReservationFromEndSimplified(marinaProxy, activeRezervac, contractRezervac.getDatumRezervacije(), 
					false, contractRecheckin, contractRecheckin ? RezervacOdpovedType.RECHECKIN_REZERVAC.getCode() : null);
		} else if((Utils.isBetweenDatesWithoutTimeInstance(contractRezervac.getDatumDo(), 
				activeRezervac.getDatumRezervacije(), activeRezervac.getDatumDo(), false, false)
				|| Utils.isBeforeOrEqualWithoutTimeInstance(contractRezervac.getDatumDo(), activeRezervac.getDatumRezervacije()))
				&& isFirstActiveReservationInList && isTransitReservation(activeRezervac)) {
			
			shortenOrExtendReservationFromStartAndEndWithMainDates(marinaProxy, activeRezervac, 
					contractRezervac.getDatumDo(), activeRezervac.getDatumDo(), null);
		}
	}
	
	/**
	 * Only unconfirmed reservations on the contract's berth are affected. If fully covered, it is
	 * reversed. If its tail is covered, it is cut back to the contract start. If its head is
	 * covered, its start moves to the contract end. If the contract lies strictly inside, that
	 * span is freed and re-detailed.
	 */
	private void updateUnconfirmedActiveRezervacAfterContractInsertOrUpdate(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, Rezervac activeRezervac) throws CheckException {
		if(NumberUtils.isNotEqualTo(contractRezervac.getIdPrivez(), activeRezervac.getIdPrivez())) {
			return;
		}
		if(Utils.isBeforeOrEqualWithoutTimeInstance(contractRezervac.getDatumRezervacije(), activeRezervac.getDatumRezervacije())
				&& Utils.isAfterOrEqualWithoutTimeInstance(contractRezervac.getDatumDo(), activeRezervac.getDatumDo())) {
			
			doReversalOnRezervac(marinaProxy, activeRezervac, RezervacStornoType.CONTRACT_CREATE_OR_UPDATE.getCode(), null);
		} else if(Utils.isBetweenDatesWithoutTimeInstance(contractRezervac.getDatumRezervacije(), 
					activeRezervac.getDatumRezervacije(), activeRezervac.getDatumDo(), true, false)
				&& Utils.isAfterOrEqualWithoutTimeInstance(contractRezervac.getDatumDo(), activeRezervac.getDatumDo())) {
			
			shortenOrExtendReservationFromEndSimplified(marinaProxy, activeRezervac, contractRezervac.getDatumRezervacije(), 
					false, false, null);
		} else if(Utils.isBetweenDatesWithoutTimeInstance(contractRezervac.getDatumDo(), 
					activeRezervac.getDatumRezervacije(), activeRezervac.getDatumDo(), false, true)
				&& Utils.isBeforeOrEqualWithoutTimeInstance(contractRezervac.getDatumRezervacije(), activeRezervac.getDatumRezervacije())) {
			shortenOrExtendReservationFromStartSimplified(marinaProxy, activeRezervac, contractRezervac.getDatumDo());
		} else if(Utils.isAfterWithoutTimeInstance(contractRezervac.getDatumRezervacije(), activeRezervac.getDatumRezervacije())
				&& Utils.isBeforeWithoutTimeInstance(contractRezervac.getDatumDo(), activeRezervac.getDatumDo())) {
			rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, activeRezervac, 
					contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo());
			rezdetEJB.createRezervacDetail(marinaProxy, activeRezervac.getId(), null, 
					contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(), activeRezervac.getStatusRezervac());
		}
	}
	
	/**
	 * The recheckin ends at the vessel's temporary end date only if that date falls within the
	 * contract reservation and the temporary berths differ from the contract berths. Otherwise it
	 * ends at the contract reservation's end.
	 */
	private Date getRecheckinContractDateTo(Rezervac contractRezervac, Date temporaryDateTo) {
		if(temporaryDateTo != null && Utils.isBetweenDatesWithoutTimeInstance(temporaryDateTo, contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(), false, false) 
				&& !priveziEJB.areTemporaryAndContractBerthsSameForBoat(contractRezervac.getIdPlovila(), contractRezervac.getIdPogodbe())) {
			return temporaryDateTo;
		} else {
			return contractRezervac.getDatumDo();
		}
	}

}
