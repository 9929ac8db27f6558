package si.galsavo.mm.ejb.rezervac;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

/**
 * Changes the dates of a boat's reservations that are already running (checked-in contracts and
 * temporary exits) and creates, shortens or reverses the transit reservations that follow a
 * contract.
 */
@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {

	@PersistenceContext private EntityManager em;
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private RezervacdetailEJB rezdetEJB;
	@EJB private StatisticsCallerEJBLocal statisticsEJB;
	
	@Override
	public void shortenOrExtendContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac != null && dateTo != null) {
			// Only a checked-in reservation can have its contract end moved.
			if(!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))){
				throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
			}
			// All details of the last completed check-in are updated together below; the first
			// supplies the dates used in the checks.
			List<RezervacDetail> lastCompletedCheckinRds = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(lastCompletedCheckinRds)) {
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			
			RezervacDetail lastCompletedCheckinRd = lastCompletedCheckinRds.get(0);
			// dateTo must fall strictly after the check-in's start day.
			if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompletedCheckinRd.getDatumOd())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE",
						marinaProxy.getTranslation("DATE_TO"),
						FormatUtils.formatDateByLocale(lastCompletedCheckinRd.getDatumOd(), marinaProxy.getLocale())));
			}
			
			//check reservation details after last completed checkin and set values
			Long numOfDistinctRdsAfterLastCompleteCheckinRds = rezdetEJB.countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(
					rezervac.getId(), lastCompletedCheckinRd.getDatumDo());
			if(numOfDistinctRdsAfterLastCompleteCheckinRds > 0L) {
				List<RezervacDetail> firstRdsAfterCompleteCheckinRds = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(),
						lastCompletedCheckinRd.getDatumDo());
				if(Utils.isNullOrEmpty(firstRdsAfterCompleteCheckinRds)) {
					throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
				}
				RezervacDetail firstRdAfterCompleteCheckinRds = firstRdsAfterCompleteCheckinRds.get(0);
				// If dateTo reaches the end of the first detail group after the check-in, that
				// group is deleted, which is allowed only when it is the only group. With more
				// groups the call fails instead of swallowing them. Otherwise the group's start is
				// moved to dateTo.
				if(Utils.isAfterOrEqualWithoutTimeInstance(dateTo, firstRdAfterCompleteCheckinRds.getDatumDo())) {
					if(!numOfDistinctRdsAfterLastCompleteCheckinRds.equals(1L)) {
						throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE",
								marinaProxy.getTranslation("DATE_TO"),
								FormatUtils.formatDateByLocale(firstRdAfterCompleteCheckinRds.getDatumDo(), marinaProxy.getLocale())));
					}
					utilsEJB.deleteEntities(marinaProxy, firstRdsAfterCompleteCheckinRds);
				} else {
					rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterCompleteCheckinRds, dateTo);
				}
			}
			
			//set rezervacdetail date to for last completed checkin reservation details
			Date upperDateTo = Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo()) ? rezervac.getDatumDo() : dateTo;
			// Details never end after the contract's own end date; any days past it belong to the
			// transit handled in the next step.
			rezdetEJB.updateRezervacDetailsDateTo(lastCompletedCheckinRds, upperDateTo);
			
			//check for reservation after contract and set values
			shortenExtendOrCreateTransitReservationExtendedFromContract(marinaProxy,rezervac, dateTo, false);
			
			// Re-checkin runs only when the contract had already ended by today's DB date and is
			// now being pushed past that end.
			Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
			if(Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate) 
					&& Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				recheckinReservationsForVessel(marinaProxy, rezervac.getIdPlovila(), rezervac.getDatumDo(), null);
			}
			if(rezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}		
	}

	/**
	 * First caps dateTo at the start of the next confirmed contract for the boat. If a confirmed
	 * transit follows the contract, that transit is adjusted. Otherwise a new transit is created,
	 * but only when dateTo passes the contract's end and the contract's own end date is not the
	 * thing changing.
	 */
	private void shortenExtendOrCreateTransitReservationExtendedFromContract(MarinaProxy marinaProxy, 
			Rezervac contractRezervac, Date dateTo, boolean contractRezervacDateToChange) throws CheckException {
		dateTo = getFinalDateToForExtendedTransitReservation(contractRezervac, dateTo);
		Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, contractRezervac, RezervacVrsta.TRANZIT.getCode());
		if(transitAfterContractRezervac != null) {
			if(!contractRezervacDateToChange) {
				shortenOrExtendTransitReservationAfterContractReservation(marinaProxy, contractRezervac, transitAfterContractRezervac, dateTo);
			} else {
				shortenOrExtendTransitReservationAfterContractReservationWithContractDateToChange(marinaProxy, transitAfterContractRezervac, dateTo);
			}
		} else {
			if(!contractRezervacDateToChange && Utils.isAfterWithoutTimeInstance(dateTo, contractRezervac.getDatumDo())){
				List<RezervacDetail> lastRezervacDetails = rezdetEJB.getLastRezervacDetailsByIdRezervac(contractRezervac.getId());
				if(Utils.isNullOrEmpty(lastRezervacDetails)) {
					throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
				}
				createExtendTransitReservationFromContractReservation(marinaProxy, contractRezervac, dateTo,
						lastRezervacDetails.get(0).getIdPrivez(), rezdetEJB.getIdPrivezListFromRezervacDetailList(lastRezervacDetails));
			}
			updateVesselTemporaryDatesFromRezervac(contractRezervac, null, null, false, dateTo, null);
		}
	}

	private void shortenOrExtendTransitReservationAfterContractReservation(MarinaProxy marinaProxy, Rezervac contractRezervac,
			Rezervac transitAfterContractRezervac, Date dateTo) throws CheckException {
		// A dateTo on or before the contract's end leaves the following transit no days, so it is
		// reversed. Otherwise only its end moves, on both the entity and its last details.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, contractRezervac.getDatumDo())) {
			doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.SHORTEN_TRANSIT_REZERVAC_AFTER_CONTRACT_REZERVAC.getCode(), null);
		} else {
			List<RezervacDetail> lastRezervacDetails = rezdetEJB.getLastRezervacDetailsByIdRezervac(transitAfterContractRezervac.getId());
			if(Utils.isNullOrEmpty(lastRezervacDetails)) {
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			transitAfterContractRezervac.setDatumDo(dateTo);
			rezdetEJB.updateRezervacDetailsDateTo(lastRezervacDetails, dateTo);
		}
		updateVesselTemporaryDates(contractRezervac.getIdPlovila(), null, null, false, dateTo, null);
		if(contractRezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
		}
	}
	
	private void shortenOrExtendTransitReservationAfterContractReservationWithContractDateToChange(MarinaProxy marinaProxy,
			Rezervac transitAfterContractRezervac, Date dateTo) throws CheckException {
		// The transit is reversed only when dateTo covers it to its end; an earlier dateTo moves
		// its start instead.
		if(Utils.isEqualWithoutTimeInstance(dateTo, transitAfterContractRezervac.getDatumRezervacije())) {
			//nothing to do
			return;
		}
		if(Utils.isBeforeWithoutTimeInstance(dateTo, transitAfterContractRezervac.getDatumDo())) {
			shortenOrExtendReservationFromStartSimplified(marinaProxy, transitAfterContractRezervac, dateTo);
		} else if(Utils.isAfterOrEqualWithoutTimeInstance(dateTo, transitAfterContractRezervac.getDatumDo())) {
			doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.CONTRACT_CREATE_OR_UPDATE_AFTER_TRANSIT_REZERVAC.getCode(), null);
			updateVesselTemporaryDates(transitAfterContractRezervac.getIdPlovila(), null, null, false, dateTo, null);
		}
	}
	
	@Override
	public void shortenOrExtendTempExitDuration(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac != null && dateTo != null) {
			if(!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))){
				throw new CheckException(marinaProxy.getTranslation("VESSEL_IS_NOT_ON_TEMPORARY_EXIT"));
			}
			List<RezervacDetail> lastCompleteTempExitRds = rezdetEJB.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(lastCompleteTempExitRds)) {
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			
			RezervacDetail lastCompleteTempExitRd = lastCompleteTempExitRds.get(0);
			if(Utils.isEqualWithoutTimeInstance(dateTo, lastCompleteTempExitRd.getDatumDo())){
				//nothing to do
				return;
			}
			if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompleteTempExitRd.getDatumOd())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE",
						marinaProxy.getTranslation("DATE_TO"),
						FormatUtils.formatDateByLocale(lastCompleteTempExitRd.getDatumOd(), marinaProxy.getLocale())));
			}
			
			// The return date is capped at the reservation's end, so recreated details never run
			// past it.
			if(Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				dateTo = rezervac.getDatumDo();
			}
			List<Long> lastCompleteTempExitRdIds = lastCompleteTempExitRds.stream()
					.map(RezervacDetail::getIdRezervacDetail)
					.collect(Collectors.toList());
			List<RezervacDetail> lastRdsBeforeTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAndDateToExcludedByIdList(
					rezervac.getId(), lastCompleteTempExitRd.getDatumOd(), lastCompleteTempExitRdIds);
			
			Long numOfDistinctRdsAfterLastCompleteTempExitRds = rezdetEJB.countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(
					rezervac.getId(), lastCompleteTempExitRd.getDatumDo());
			// No details follow the exit, so for an early return new checked-in details run from
			// dateTo to the reservation end, one per berth held before the exit.
			if(numOfDistinctRdsAfterLastCompleteTempExitRds.equals(0L)) {
				if(Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
					for (RezervacDetail lastRdBeforeTempExit : lastRdsBeforeTempExit) {
						rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), lastRdBeforeTempExit.getIdPrivez(), 
								dateTo, rezervac.getDatumDo(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()));
					}
				}
			} else if(numOfDistinctRdsAfterLastCompleteTempExitRds.equals(1L)){
				// With a single following group, a dateTo equal to its end deletes it; any other
				// date moves its start to dateTo.
				List<RezervacDetail> firstRdsAfterTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(),
						lastCompleteTempExitRd.getDatumDo());
				RezervacDetail firstRdAfterTempExit = firstRdsAfterTempExit.get(0);
				if(Utils.isEqualWithoutTimeInstance(dateTo, firstRdAfterTempExit.getDatumDo())) {
					utilsEJB.deleteEntities(marinaProxy, firstRdsAfterTempExit);
				} else {
					rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterTempExit, dateTo);
				}
			} else {//count > 1
				List<RezervacDetail> firstRdsAfterTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(),
						lastCompleteTempExitRd.getDatumDo());
				RezervacDetail firstRdAfterTempExit = firstRdsAfterTempExit.get(0);
				// When dateTo reaches the end of the first following group, every later detail is
				// deleted and replaced by checked-in details from dateTo to the reservation end on
				// the berths held before the exit.
				if(Utils.isBeforeWithoutTimeInstance(dateTo, firstRdAfterTempExit.getDatumDo())) {
					rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterTempExit, dateTo);
				} else {
					List<RezervacDetail> rdsAfterTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAfterDateFromExcludedByIdList(rezervac.getId(),
							lastCompleteTempExitRd.getDatumDo(), lastCompleteTempExitRdIds);
					utilsEJB.deleteEntities(marinaProxy, rdsAfterTempExit);
					
					for (RezervacDetail lastRdBeforeTempExit : lastRdsBeforeTempExit) {
						rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), lastRdBeforeTempExit.getIdPrivez(), 
								dateTo, rezervac.getDatumDo(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()));
					}
				}
			}
			
			// The exit details are ended only after the following details are settled, and never
			// past the reservation end.
			rezdetEJB.updateRezervacDetailsDateTo(lastCompleteTempExitRds, dateTo);
			if(rezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}		
	}
	
	private Rezervac createExtendTransitReservationFromContractReservationWithOldReversal(MarinaProxy marinaProxy, 
			Rezervac rezervac, Date dateTo, Long mainIdPrivez, List<Long> idPrivezList) throws CheckException {
		//first check for contract reservation after given reservation that dateTo would reach
		Rezervac contractAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, rezervac, RezervacVrsta.POGODBA.getCode());
		// Returns null without creating anything when a confirmed contract for the boat starts on
		// or before dateTo. The day range would run into that contract.
		if(contractAfterContractRezervac != null && Utils.isAfterOrEqualWithoutTimeInstance(dateTo, contractAfterContractRezervac.getDatumRezervacije())) {
			return null;
		}
		
		//check for transit reservation after contract reservation
		Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, rezervac, RezervacVrsta.TRANZIT.getCode());
		if(transitAfterContractRezervac != null) {
			// Any existing transit after the contract is reversed first, so the new one does not
			// overlap it.
			doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.MOVE_TRANSIT_REZERVAC_AFTER_CONTRACT_REZERVAC.getCode(), null);
		}
		dateTo = getFinalDateToForExtendedTransitReservation(rezervac, dateTo);
		// A transit is created only when the capped dateTo still lies after the contract's end.
		if(Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			return createExtendTransitReservationFromContractReservation(marinaProxy, rezervac, dateTo, mainIdPrivez, idPrivezList);
		}
		return null;
	}
	
	/**
	 * Example: dateTo on the 20th and a confirmed contract for the same boat starting on the 15th
	 * give the 15th. A null or zero vessel id returns dateTo unchanged.
	 */
	private Date getFinalDateToForExtendedTransitReservation(Rezervac rezervac, Date dateTo) {
		if(NumberUtils.isNotEmptyOrZero(rezervac.getIdPlovila())) {
			Rezervac firstConfirmedContractRezervac = getFirstConfirmedContractRezervacForBoatAndDate(
					rezervac.getIdPlovila(), dateTo);
			if(Objects.nonNull(firstConfirmedContractRezervac) && 
					Utils.isAfterOrEqualWithoutTimeInstance(dateTo, firstConfirmedContractRezervac.getDatumRezervacije())) {
				return firstConfirmedContractRezervac.getDatumRezervacije();
			}
		}
		return dateTo;
	}

	/**
	 * The new transit runs from the contract's end to dateTo and links to the contract through
	 * IdRezervacGen. mainIdPrivez must name an existing berth, because its result is dereferenced.
	 */
	public Rezervac createExtendTransitReservationFromContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, 
			Date dateTo, Long mainIdPrivez, List<Long> idPrivezList) throws CheckException {
		Nnprivez privez = em.find(Nnprivez.class, mainIdPrivez);
		Rezervac tranzit = new Rezervac();
		tranzit.setIdRezervacGen(rezervac.getId());
		fillRezervacWithCommonData(tranzit, marinaProxy, rezervac.getDatumDo(), dateTo, rezervac.getDatumDo(), dateTo, 
				RezervacVrsta.TRANZIT.getCode(), RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		fillRezervacWithBerthData(tranzit, privez.getIdPrivez(), privez.getObjekt(), privez.getNPriveza());
		Kupci kupec = em.find(Kupci.class, rezervac.getIdLastnika());
		fillRezervacWithOwnerData(tranzit, kupec);
		Plovila plovilo = null;
		if(rezervac.getIdPlovila() != null) {
			plovilo = em.find(Plovila.class, rezervac.getIdPlovila());
		}		
		if(plovilo != null) {
			fillRezervacWithVesselData(tranzit, plovilo);
		} else {
			// Without a vessel, the owner's surname fills the vessel name field.
			tranzit.setIdPlovila(null);
			tranzit.setPlovilo(kupec.getPriimek());
		}
		tranzit = insertRezervac(marinaProxy, tranzit);
		// Details are created after the insert, one set per berth in idPrivezList over the same
		// dates.
		rezdetEJB.createRezervacDetailFromDatesAndBerthsIdList(marinaProxy, tranzit, rezervac.getDatumDo(), dateTo, idPrivezList);
		if(tranzit != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, tranzit.getId(), true);
		}
		return tranzit;
	}
	
	private void checkMovementDates(MarinaProxy marinaProxy, Date dateFrom, Date dateTo) throws CheckException {
		if(dateFrom == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if(dateTo == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		// Equal from and to days pass; only a from day after the to day fails.
		if(Utils.isAfterWithoutTimeInstance(dateFrom, dateTo)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_FROM"), marinaProxy.getTranslation("DATE_TO")));
		}
	}
	
	private void checkMovementBerths(MarinaProxy marinaProxy, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		if(Utils.isNullOrEmpty(berths)) {
			throw new CheckException(marinaProxy.getTranslation("NO_BERTHS_SELECTED"));
		}
	}
	
}
