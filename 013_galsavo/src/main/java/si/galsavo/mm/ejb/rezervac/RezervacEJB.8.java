package si.galsavo.mm.ejb.rezervac;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;

import si.galsavo.common.data.RangeData;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean that shortens or extends reservations by editing their detail rows, the
 * reservation end date and the vessel's temporary stay dates.
 */
@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsEJB;
	
	/**
	 * Moves the end of a checked-in or temporarily exited reservation to dateTo. Any other status
	 * finds no details and throws. Details lying after the last completed block are deleted before
	 * the new end is applied.
	 */
	private void shortenOrExtendCheckinReservationFromEndSimplified(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo, Date timeTo, 
			boolean updateContractRezervacDateTo, boolean forceDateToUpdate, String odpovedOnForcedDateToUpdate) throws CheckException {
		
		List<RezervacDetail> lastCompletedRds = null;
		if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
			lastCompletedRds = rezdetEJB.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
		} else if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			lastCompletedRds = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
		}
		if(Utils.isNullOrEmpty(lastCompletedRds)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
		}
		RezervacDetail lastCompletedRd = lastCompletedRds.get(0);
		if(!forceDateToUpdate) {
			NvrstaRezervac reservationKind = utilsEJB.findEntity(NvrstaRezervac.class, rezervac.getVrsta());
			if(Objects.nonNull(reservationKind) && StringUtils.getBoolFromEngStr(reservationKind.getActiveLastDay())) {
				// With an active last day, dateTo may equal the start of the last completed block;
				// otherwise it must be at least one day later. For a block starting on the 10th,
				// the earliest end is the 10th or the 11th respectively.
				if(Utils.isBeforeWithoutTimeInstance(dateTo, lastCompletedRd.getDatumOd())) {
					dateTo = lastCompletedRd.getDatumOd();
				}
			} else if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompletedRd.getDatumOd())) {
				dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(lastCompletedRd.getDatumOd(), 1);
			}
		}
		List<Long> lastCompletedRdIds = lastCompletedRds.stream().
				map(RezervacDetail::getIdRezervacDetail).
				collect(Collectors.toList());
		// Ids of the last completed block are excluded, so only later details are deleted.
		List<RezervacDetail> rdsAfterLastCompletedRds = rezdetEJB.getRezervacDetailsByIdRezervacAfterDateFromExcludedByIdList(
				rezervac.getId(), lastCompletedRd.getDatumDo(), lastCompletedRdIds);
		utilsEJB.deleteEntities(marinaProxy, rdsAfterLastCompletedRds);
		if(isContractReservation(rezervac)) {
			Date upperDateTo = null;
			Date upperTimeTo = null;
			if(updateContractRezervacDateTo) {
				upperDateTo = dateTo;
				upperTimeTo = timeTo;
			} else {
				// Without updating the contract end, the block is capped at the reservation's own
				// end date and time. Any extra days are covered by the transit step below.
				upperDateTo = Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo()) ? rezervac.getDatumDo() : dateTo;
				upperTimeTo = Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo()) ? rezervac.getTimeTo() : timeTo;
			}
			rezdetEJB.updateRezervacDetailsDateAndTimeTo(lastCompletedRds, upperDateTo, upperTimeTo);
			// Runs before datumDo is changed, so it still sees the contract's previous end date.
			shortenExtendOrCreateTransitReservationExtendedFromContract(marinaProxy, rezervac, dateTo, updateContractRezervacDateTo);
			if(updateContractRezervacDateTo) {
				rezervac.setDatumDo(dateTo);
				rezervac.setTimeTo(timeTo);
			}
		} else {
			if(forceDateToUpdate) {
				List<RezervacDetail> rdsInDateRange = rezdetEJB.getAllRezervacDetailInDateRangeByIdRezervac(rezervac.getId(), dateTo, dateTo);
				List<Long> rdsInDateRangeIds = rdsInDateRange.stream().
						map(RezervacDetail::getIdRezervacDetail).
						collect(Collectors.toList());
				rezdetEJB.updateRezervacDetailsDateAndTimeTo(rdsInDateRange, dateTo, timeTo);
				// -1 keeps the exclusion list non-empty when no detail covers dateTo.
				List<RezervacDetail> rdsAfterDate = rezdetEJB.getRezervacDetailsByIdRezervacAfterDateFromExcludedByIdList(rezervac.getId(), 
						dateTo, 
						Utils.isNotNullOrEmpty(rdsInDateRangeIds) ? rdsInDateRangeIds : Arrays.asList(-1L));
				// Later details are kept but marked checked out with the recheckin cancellation
				// code.
				for(RezervacDetail rdAfterDate : rdsAfterDate) {
					rdAfterDate.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
					rdAfterDate.setOdpoved(RezervacOdpovedType.RECHECKIN_REZERVAC.getCode());
				}
			} else {
				rezdetEJB.updateRezervacDetailsDateAndTimeTo(lastCompletedRds, dateTo, timeTo);
			}
			rezervac.setDatumDo(dateTo);
			rezervac.setTimeTo(timeTo);
			// Only the vessel's end date is written; its start date is left as it is.
			updateVesselTemporaryDates(rezervac.getIdPlovila(), null, null, false, dateTo, null);
			
		}
		if(rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);			
		}
	}
	
	/**
	 * Takes both dates from the first of the last completed details.
	 */
	private void updateVesselTemporaryDatesFromLastCompletedRezervacDetails(Rezervac rezervac, Date timeFrom, boolean updateDateFrom, Date timeTo) {
		List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(rezervac.getId());
		updateVesselTemporaryDatesFromRezervac(rezervac, lastCompletedRds.get(0).getDatumOd(), timeFrom, updateDateFrom, lastCompletedRds.get(0).getDatumDo(), timeTo);
	}
	
	private void updateVesselTemporaryDatesFromRezervac(Rezervac rezervac, Date dateFrom, Date timeFrom, boolean updateDateFrom, Date dateTo, Date timeTo) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, rezervac.getIdPlovila());
		if(plovila == null) {
			return;
		}
		RezervacStatusRezervac statusRezervac = RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac());
		if(statusRezervac == RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD) {
			// On a temporary exit, the vessel dates change only while its trenutnoDo does not pass
			// the reservation end.
			if(!Utils.isAfterWithoutTimeInstance(plovila.getTrenutnoDo(), rezervac.getDatumDo())) {
				updateVesselTemporaryDates(rezervac.getIdPlovila(), dateFrom, timeFrom, updateDateFrom, dateTo, timeTo);
			}
		} else {
			updateVesselTemporaryDates(rezervac.getIdPlovila(), dateFrom, timeFrom, updateDateFrom, dateTo, timeTo);
		}
	}
	
	/**
	 * A non-midnight end time moves the end back one day before the time is applied. For example,
	 * dateTo on the 10th with 12:00 becomes the 9th at 12:00. Null or midnight times leave the
	 * dates unchanged.
	 */
	private void updateVesselTemporaryDates(Long idPlovila, Date dateFrom, Date timeFrom, boolean updateDateFrom, Date dateTo, Date timeTo) {
		if(timeFrom != null && !Utils.isMidnight(timeFrom)) {
			dateFrom = Utils.setTimeToDateFromDate(dateFrom, timeFrom);
		}
		if(timeTo != null && !Utils.isMidnight(timeTo)) {
			dateTo = Utils.setTimeToDateFromDate(Utils.addDaysToCurrentDateAndReturnNewDate(dateTo, -1), timeTo);
		}
		updateVesselTemporaryDates(idPlovila, dateFrom, updateDateFrom, dateTo);
	}
	
	/**
	 * dateFrom is written only when updateDateFrom is set. dateTo is always written, even when it
	 * is null. A vessel that is not found is ignored.
	 */
	private void updateVesselTemporaryDates(Long idPlovila, Date dateFrom, boolean updateDateFrom, Date dateTo) {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(plovilo != null) {
			if(updateDateFrom) {
				plovilo.setTrenutnoOd(dateFrom);
			}
			plovilo.setTrenutnoDo(dateTo);
		}
	}
	
	private void updateVesselTemporaryDateToWithCheckinCheckoutTimes(Long idPlovila, Date dateFrom, boolean updateDateFrom, Date dateTo) {
		// Only when both values are at midnight are the dates taken from the check-in/check-out
		// range, with no start date passed.
		if(Utils.isMidnight(dateFrom) && Utils.isMidnight(dateTo)) {
			RangeData rangeData = getRangeDataFromCheckinCheckoutTimes(null, dateTo);
			updateVesselTemporaryDates(idPlovila, rangeData.getDateFrom(), updateDateFrom, rangeData.getDateTo());
		} else {
			updateVesselTemporaryDates(idPlovila, dateFrom, updateDateFrom, dateTo);
		}
	}

	@Override
	public void shortenOrExtendReservationFromBoat(MarinaProxy marinaProxy, Plovila plovilo, Date dateTo) throws CheckException {
		if(plovilo != null && dateTo != null) {
			Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
			shortenOrExtendReservation(marinaProxy, rezervac, dateTo);
			if(rezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);			
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}
	}
	
	@Override
	public void shortenOrExtendReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		// A reservation that is neither transit nor contract is left unchanged.
		if(isTransitReservation(rezervac)) { 
			shortenOrExtendCheckinOrTempExitTransitReservation(marinaProxy, rezervac, dateTo);
		} else if(isContractReservation(rezervac)) {
			shortenOrExtendCheckinOrTempExitContractReservation(marinaProxy, rezervac, dateTo);
		}
	}

	/**
	 * If a confirmed contract reservation for the boat has a reservation date on or before today's
	 * DB date, the transit stay is first cut to that date. The contract reservation is then
	 * rechecked in from that date up to the requested dateTo.
	 */
	private void shortenOrExtendCheckinOrTempExitTransitReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		Rezervac confirmedContractRezervac = getFirstConfirmedContractRezervacForBoatAndDate(rezervac.getIdPlovila(), dateTo);
		boolean recheckinReservation = false;
		Date transitReservationDateTo = dateTo;
		if(Objects.nonNull(confirmedContractRezervac) &&
				Utils.isBeforeOrEqualWithoutTimeInstance(confirmedContractRezervac.getDatumRezervacije(), utilsEJB.getCurrentDBDate())) {
			recheckinReservation = true;
			transitReservationDateTo = confirmedContractRezervac.getDatumRezervacije();
		}
		// For any other status the transit details stay untouched, but the recheckin below still
		// runs.
		if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			shortenOrExtendTransitReservation(marinaProxy, rezervac, transitReservationDateTo);
		} else if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
			shortenOrExtendTransitReservationOnTempExit(marinaProxy, rezervac, transitReservationDateTo);
		}
		if(recheckinReservation) {
			recheckinRezervac(marinaProxy, confirmedContractRezervac, confirmedContractRezervac.getDatumRezervacije(), dateTo);
		}
	}

	@Override
	public void shortenOrExtendTransitReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac != null && dateTo != null) {
			if(!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
				Logger.log(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA") + " for reservation " + rezervac.getId());
				throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
			}
			List<RezervacDetail> lastCompletedCheckinRds = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(lastCompletedCheckinRds)) {
				Logger.log(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE") + " for reservation " + rezervac.getId());
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			RezervacDetail lastCompletedCheckinRd = lastCompletedCheckinRds.get(0);
			// dateTo must be strictly after the start of the last completed check-in. With a start
			// on the 10th, the 10th is rejected and the 11th is accepted.
			if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompletedCheckinRd.getDatumOd())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_HIGHER_THAN_ANOTHER_VALUE", 
						marinaProxy.getTranslation("DATE_TO"), 
						FormatUtils.formatDateByLocale(lastCompletedCheckinRd.getDatumOd(), marinaProxy.getLocale())));
			}
			
			Long numOfDistinctRdsAfterLastCompleteCheckinRds = rezdetEJB.countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(rezervac.getId(), lastCompletedCheckinRd.getDatumDo());
			if(numOfDistinctRdsAfterLastCompleteCheckinRds.equals(0L)) {
				//ni rd-ja po zadnjem zaključenem rd-ju -> podaljšamo samo to označbo
				rezervac.setDatumDo(dateTo);
				rezdetEJB.updateRezervacDetailsDateTo(lastCompletedCheckinRds, dateTo);
			} else { //obstaja vsaj en rd po zadnjem zaključenem rd-ju
				List<RezervacDetail> firstRdsAfterCompleteCheckinRds = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(), lastCompletedCheckinRd.getDatumDo());
				if(Utils.isNullOrEmpty(firstRdsAfterCompleteCheckinRds)) {
					Logger.log(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND") + " for reservation " + rezervac.getId());
					throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
				}
				RezervacDetail firstRdAfterCompleteCheckinRds = firstRdsAfterCompleteCheckinRds.get(0);
				// Reaching or passing the end of the next block absorbs it. This is allowed only
				// when exactly one distinct block follows, since more would have to be swallowed
				// too.
				if(Utils.isAfterOrEqualWithoutTimeInstance(dateTo, firstRdAfterCompleteCheckinRds.getDatumDo())) { 
					//nastavimo novi dateTo
					if(!numOfDistinctRdsAfterLastCompleteCheckinRds.equals(1L)) {
						Logger.log(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE") + " for reservation " + rezervac.getId());
						throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
								marinaProxy.getTranslation("DATE_TO"), 
								FormatUtils.formatDateByLocale(firstRdAfterCompleteCheckinRds.getDatumDo(), marinaProxy.getLocale())));
					}
					utilsEJB.deleteEntities(marinaProxy, firstRdsAfterCompleteCheckinRds);
					// Only this branch moves the reservation end. A shorter following block keeps
					// the end and only has its start moved, so the blocks stay contiguous.
					rezervac.setDatumDo(dateTo);
				} else {
					//nastavimo dateFrom od rd-jev, ki so po poslednjem zaključenem rd-ju
					rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterCompleteCheckinRds, dateTo);
				}
				//posodobimo dateTo na poslednjem zaključenem rd-ju
				rezdetEJB.updateRezervacDetailsDateTo(lastCompletedCheckinRds, dateTo);
			}
			if(rezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);			
			}
		} else {
			Logger.log(marinaProxy.getTranslation("MISSING_PARAMETERS") + " for reservation " + (rezervac != null ? rezervac.getId() : null));
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}
	}

	private void shortenOrExtendTransitReservationOnTempExit(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac != null && dateTo != null) {
			List<RezervacDetail> lastCompletedTempExitRds = rezdetEJB.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(lastCompletedTempExitRds)) {
				Logger.log(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND") + " for reservation " + rezervac.getId());
				throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
			}
			RezervacDetail lastCompletedTempExitRd = lastCompletedTempExitRds.get(0);
			// The end may not fall on or before the start of the exit. For an exit starting on the
			// 10th, a dateTo of the 9th becomes the 11th.
			if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, lastCompletedTempExitRd.getDatumOd())) {
				dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(lastCompletedTempExitRd.getDatumOd(), 1);
			}
			List<RezervacDetail> firstUncompletedCheckinRds = rezdetEJB.getFirstUncompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());
			if(Utils.isNullOrEmpty(firstUncompletedCheckinRds)) {
				//ni nezaključenih prijav po izhodu -> ustvarimo nove od dateTo do datumDo rezervacije
				if(Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
					// One new checked-in detail is created per berth of the last completed
					// check-in, covering dateTo up to the reservation end.
					List<RezervacDetail> lastDetailsBeforeTempExit = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(rezervac.getId());						
					for(RezervacDetail lastDetailBeforeTempExit : lastDetailsBeforeTempExit) {
						rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), lastDetailBeforeTempExit.getIdPrivez(), dateTo, rezervac.getDatumDo(), 
								Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()));
					}
				}
			} else {
				// When the exit reaches the reservation end, no check-in period remains, so the
				// following detail is deleted.
				if(Utils.isAfterOrEqualWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
					//pobrišemo ta rd
					utilsEJB.deleteEntities(marinaProxy, firstUncompletedCheckinRds);
				} else {
					//nastavimo novi dateFrom
					rezdetEJB.updateRezervacDetailsDateFrom(firstUncompletedCheckinRds, dateTo);
				}
			}
			//podaljšamo ali skrajšamo trenutni izhod
			rezdetEJB.updateRezervacDetailsDateTo(lastCompletedTempExitRds, dateTo);
			// The reservation end is only pushed out here, never pulled in.
			if(Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				rezervac.setDatumDo(dateTo);
			}
		} else {
			Logger.log(marinaProxy.getTranslation("MISSING_PARAMETERS") + " shortenOrExtendTransitReservationOnTempExit");
			throw new CheckException(marinaProxy.getTranslation("MISSING_PARAMETERS"));
		}
	}

	/**
	 * Statuses other than temporary exit and checked in are ignored.
	 */
	private void shortenOrExtendCheckinOrTempExitContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
			shortenOrExtendTempExitDuration(marinaProxy, rezervac, dateTo);
		} else if(NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			shortenOrExtendContractReservation(marinaProxy, rezervac, dateTo);
		}
	}

}
