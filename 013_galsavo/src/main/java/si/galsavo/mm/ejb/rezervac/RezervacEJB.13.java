package si.galsavo.mm.ejb.rezervac;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFinalDepartureEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselMovementEJB;
import si.galsavo.mm.ejb.plovila.VesselNoteEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselSituationEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.NnfinalDepartureStatus;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;

@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private VesselMovementEJB moveEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsEJB;
	@EJB
	private VesselNoteEJBLocal vesselNoteEJB;
	@EJB
	private VesselFinalDepartureEJBLocal vesselFinalDepartureEJB;
	@EJB
	private VesselSituationEJBLocal vesselSituationEJB;
	
	/**
	 * Handles a return from temporary exit that falls after the contract's normal range. The
	 * return date may not be later than today. The boat is checked back in either on the contract
	 * found at that date or on a new one-day transit, and the old reservation is marked checked
	 * out.
	 */
	private void performContractReturnAfterNormalDateRange(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date timeFrom,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if (Utils.isAfterWithoutTimeInstance(dateFrom, currentDate)) {
			throw new CheckException(marinaProxy.getTranslation(
					"VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_TO"), FormatUtils.formatDateByLocale(currentDate, marinaProxy.getLocale())));
		}
		List<Rezervac> confirmedReservations = getAllConfirmedByDateRangeAndIdPlovila(Arrays.asList(new String[] { RezervacVrsta.POGODBA.getCode(), RezervacVrsta.TRANZIT.getCode() }),
				dateFrom, rezervac.getIdPlovila());
		// Only the first confirmed contract or transit is used. A list holding only nulls counts
		// as none.
		Rezervac firstConfirmedRezervac = Utils.isNullOrEmptyOrFullOfNulls(confirmedReservations) ? null : confirmedReservations.get(0);
		if (firstConfirmedRezervac != null && RezervacVrsta.fromCode(firstConfirmedRezervac.getVrsta()) == RezervacVrsta.POGODBA) {
			firstConfirmedRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			rezdetEJB.deleteAllRezervacDetailByIdRezervac(marinaProxy, firstConfirmedRezervac.getId());
			// The contract's details are rebuilt from the return date to its own end on the given
			// berths and marked complete, so the boat is shown as present from that date.
			rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, firstConfirmedRezervac, dateFrom, firstConfirmedRezervac.getDatumDo(),
					berths, YesNoKey.YES.engVal());
		} else {
			Rezervac transitRezervac = createTransitReservationFromBoat(marinaProxy, rezervac.getIdPlovila(), dateFrom,
					Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1), timeFrom, null, berths);
			transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
		}
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
	}
	
	/**
	 * Ends the last completed temporary exit at dateFrom and books the berths from dateFrom to
	 * dateTo. There must be a completed temporary exit detail, or a CheckException is thrown.
	 */
	private void performContractReturnInNormalDateRange(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		List<RezervacDetail> lastCompleteTempExitRds = rezdetEJB.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
		if (Utils.isNullOrEmpty(lastCompleteTempExitRds)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
		}
		RezervacDetail lastCompleteTempExitRd = lastCompleteTempExitRds.get(0);
		Date dateFromForGettingLastRdsAfterTempExit = null;
		// A return on the exit's first day cancels the whole exit. The details that follow are
		// then looked up from the exit's end rather than from the return date.
		if (Utils.isEqualWithoutTimeInstance(dateFrom, lastCompleteTempExitRd.getDatumOd())) {
			dateFromForGettingLastRdsAfterTempExit = lastCompleteTempExitRd.getDatumDo();
			utilsEJB.deleteEntities(marinaProxy, lastCompleteTempExitRds);
		} else {
			dateFromForGettingLastRdsAfterTempExit = dateFrom;
			shortenOrExtendTempExitDuration(marinaProxy, rezervac, dateFrom);
		}
		List<RezervacDetail> firstRdsAfterTempExit = rezdetEJB.getRezervacDetailsByIdRezervacAndDateFrom(rezervac.getId(),
				dateFromForGettingLastRdsAfterTempExit);
		if (!Utils.isNullOrEmpty(firstRdsAfterTempExit)) {
			// Details after the exit that end on or before dateTo are replaced in full by the new
			// berth details. Otherwise only their start moves to dateTo, so nothing overlaps.
			if (Utils.isAfterOrEqualWithoutTimeInstance(dateTo, firstRdsAfterTempExit.get(0).getDatumDo())) {
				utilsEJB.deleteEntities(marinaProxy, firstRdsAfterTempExit);
			} else {
				rezdetEJB.updateRezervacDetailsDateFrom(firstRdsAfterTempExit, dateTo);
			}
		}
		// A return dated in the future is booked but left incomplete, and the reservation status
		// stays unchanged until the date is reached.
		boolean returnComplete = Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, utilsEJB.getCurrentDBDate());
		for (NnprivezPlovilaMovementData berth : berths) {
			rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), berth.getIdPrivez(), dateFrom, dateTo,
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()), returnComplete ? YesNoKey.YES.engVal() : null, null);
		}
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		if (returnComplete) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			updateRezervac(marinaProxy, rezervac);
		}
	}
	
	@Override
	public void temporaryExitFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// The reservation path is taken only when no boat id is given (null or 0). A boat id
		// always wins, and with neither id nothing happens.
		if (moveData.getIdRezervacije() != null && !moveData.getIdRezervacije().equals(0L) &&
				(moveData.getIdPlovila() == null || moveData.getIdPlovila().longValue() == 0L)) {
			// The calculated dates give the day range, while the raw dates are passed on for their
			// time of day.
			temporaryExit(marinaProxy, moveData.getIdRezervacije(), moveData.getDateFromCalc(), moveData.getDateToCalc(), moveData.getDateFrom(),
					moveData.getDateTo());
		} else if (moveData.getIdPlovila() != null) {
			temporaryExitFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo(),
					StringUtils.getBoolFromEngStr(moveData.getSublease()), moveData.getSubleasePayment());
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void temporaryExitFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo) {
		//Izvede se v novi transakciji, CheckException se samo zalogira.
		try {
			temporaryExitFromBoat(marinaProxy, idPlovila, dateFrom, dateTo);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}
	
	private void temporaryExitFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo) throws CheckException {
		temporaryExitFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, false, null);
	}
	
	private void temporaryExitFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, boolean sublease,
			String subleasePayment) throws CheckException {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		Date tempExitDateFrom = Utils.truncDate(dateFrom);
		Date tempExitDateTo = CommonUtils.getTruncDateTo(dateTo);
		// The boat's checked-in reservation is resolved before the exit is applied. The vessel
		// movement is recorded only once the exit date is today or earlier.
		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		temporaryExit(marinaProxy, rezervac, tempExitDateFrom, tempExitDateTo, dateFrom, dateTo);
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if (Utils.isBeforeOrEqualWithoutTimeInstance(tempExitDateFrom, currentDate)) {
			moveEJB.moveContractVesselOnTemporaryExit(marinaProxy, plovilo.getId_2(), dateFrom, dateTo, sublease, subleasePayment);
		}
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(rezervac, dateFrom, true, dateTo);
	}
	
	private void temporaryExit(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo)
			throws CheckException {
		temporaryExit(marinaProxy, utilsEJB.findEntity(Rezervac.class, idRezervac), dateFrom, dateTo, timeFrom, timeTo);
	}
	
	private void temporaryExit(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo)
			throws CheckException {
		performChecksBeforeTemporaryExit(marinaProxy, rezervac, dateFrom, dateTo);
		// A transit that ends before the exit's planned return is first resized to the return
		// date. It is flushed so that the detail changes below work against the new end date.
		if (isTransitReservation(rezervac) && Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			shortenOrExtendTransitReservation(marinaProxy, rezervac, dateTo);
			utilsEJB.flush();
		}
		//Obdobje izhoda se omeji na obdobje rezervacije
		Date dateFromTrimmed = Utils.isAfterWithoutTimeInstance(dateFrom, rezervac.getDatumDo()) ? rezervac.getDatumDo() : dateFrom;
		Date dateToTrimmed = Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije()) ? rezervac.getDatumRezervacije() : dateTo;
		performTemporaryExitForNormalDateRange(marinaProxy, rezervac, dateFromTrimmed, dateToTrimmed, timeFrom, timeTo);
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
	}
	
	/**
	 * Rules: the reservation must exist, both dates must be set, dateFrom may not be after dateTo
	 * (a same-day exit is allowed), and the boat must be checked in.
	 */
	private void performChecksBeforeTemporaryExit(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo) throws CheckException {
		if (Objects.isNull(rezervac)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}
		if (Objects.isNull(dateFrom)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EXIT_DATE")));
		}
		if (Objects.isNull(dateTo)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PLANNED_DATE_OF_ARRIVAL")));
		}
		if (Utils.isAfterWithoutTimeInstance(dateFrom, dateTo)) {
			throw new CheckException(marinaProxy.getTranslation("EXIT_MUST_LAST_ONE_DAY"));
		}
		if (!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
		}
	}
	
	private void performTemporaryExitForNormalDateRange(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			Date timeFrom, Date timeTo) {
		// Existing details in the range are released first. The temporary exit detail has no
		// berth, and it is complete only if the exit has already started.
		rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, rezervac, dateFrom, dateTo);
		boolean tempExitComplete = Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, utilsEJB.getCurrentDBDate());
		rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), null, dateFrom, dateTo,
				timeFrom, timeTo, Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()),
				tempExitComplete ? YesNoKey.YES.engVal() : null, null);
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		if (tempExitComplete) {
			// Once the exit has started, details from the return date on are made incomplete
			// because the boat is away. Only then does the reservation switch to temporary exit
			// status.
			rezdetEJB.setUncompleteRezervacDetailsFromDate(marinaProxy, rezervac, dateTo);
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode());
			updateRezervac(marinaProxy, rezervac);
		}
	}
	
	@Override
	public void finalDepartureFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		if (moveData.getIdRezervacije() != null && !moveData.getIdRezervacije().equals(0L) &&
				(moveData.getIdPlovila() == null || moveData.getIdPlovila().longValue() == 0L)) {
			finalDeparture(marinaProxy, moveData.getIdRezervacije(), Utils.truncDate(moveData.getDateTo()));
		} else if (moveData.getIdPlovila() != null) {
			finalDepartureFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateTo(), moveData.getComment(), moveData.getDepartureReasons());
		}
	}
	
	private void finalDepartureFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date departureDate, String reason,
			List<NndepartureReason> departureReasons) throws CheckException {
		finalDepartureFromBoat(marinaProxy, (Plovila)em.find(Plovila.class, idPlovila), departureDate, reason, true, departureReasons);
	}
	
	private void finalDepartureFromBoat(MarinaProxy marinaProxy, Plovila plovilo, Date departureDate, String reason) throws CheckException {
		finalDepartureFromBoat(marinaProxy, plovilo, departureDate, reason, true, null);
	}
	
	@Override
	public void finalDepartureFromBoat(MarinaProxy marinaProxy, Plovila plovilo, Date departureDate, String reason,
			boolean insertFinalDepartureEvent, List<NndepartureReason> departureReasons) throws CheckException {
		if (plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		Date finalDepartureDate = Utils.truncDate(departureDate);
		boolean actualMovement = (Utils.isBeforeOrEqualWithoutTimeInstance(finalDepartureDate, utilsEJB.getCurrentDBDateWithoutTime()));
		Long idDogodka = null;
		// The movement, the situation alarms and an event id exist only for departures dated today
		// or earlier. A future departure is stored with a null event id and status UNCOMPLETED.
		if (actualMovement) {
			idDogodka = moveEJB.makeVesselFinalDeparture(marinaProxy, plovilo.getId_2(), departureDate, reason);
			vesselSituationEJB.insertVesselAlarmsForSituationsToBeResolved(marinaProxy, NdogodekType.FINAL_DEPARTURE, plovilo.getId_2(), finalDepartureDate);
		}
		// A boat without a checked-in reservation still gets the departure, the date, the event
		// and the note.
		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), false);
		if (rezervac != null) {
			finalDeparture(marinaProxy, rezervac, departureDate);
		}
		
		//Posodobi datum do na plovilu.
		plovilo.setTrenutnoDo(departureDate);
		em.merge(plovilo);
		
		if (insertFinalDepartureEvent) {
			vesselFinalDepartureEJB.insertFinalDepartureEventWithReasonsForBoat(marinaProxy, plovilo, DateUtils.convertDateToLocalDate(finalDepartureDate),
					idDogodka, reason,
					actualMovement ? NnfinalDepartureStatus.FinalDepartureStatus.COMPLETED : NnfinalDepartureStatus.FinalDepartureStatus.UNCOMPLETED, departureReasons);
		}
		
		if (settingsEJB.isWriteFinalDepartureToBoatNote(false)) {
			String vesselNote = marinaProxy.getTranslation("FINAL_DEPARTURE_ON", 
					FormatUtils.formatDateByLocale(finalDepartureDate, marinaProxy.getLocale()));
			if (!StringUtils.isBlank(reason)) {
				vesselNote = vesselNote + "\n" + marinaProxy.getTranslation("REASON_FOR_DEPARTURE") + ":\n" + reason;
			}
			vesselNoteEJB.insertNote(marinaProxy, plovilo.getId_2(), vesselNote);
		}
		
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}
	
	private void finalDeparture(MarinaProxy marinaProxy, Long idRezervac, Date departureDate) throws CheckException {
		finalDeparture(marinaProxy, em.find(Rezervac.class, idRezervac), departureDate);
	}
	
	private void finalDeparture(MarinaProxy marinaProxy, Rezervac rezervac, Date date) throws CheckException {
		Date departureDate = Utils.truncDate(date);
		doChecksBeforeFinalDeparture(marinaProxy, rezervac, departureDate);
		// When the reservation is cancelled, its status, its update and the joining of periods are
		// skipped.
		if (cancelReservationOnFinalDepartureIfNeeded(marinaProxy, rezervac, departureDate)) {
			return;
		} else {
			shortenOrExtendReservationOnFinalDeparture(marinaProxy, rezervac, departureDate);
		}
		// A future departure only resizes the reservation. The checked-out status is set once the
		// date is reached.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(departureDate, utilsEJB.getCurrentDBDateWithoutTime())) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
		}
		updateRezervac(marinaProxy, rezervac);
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		if (Objects.nonNull(rezervac)) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}
	
	/**
	 * Rules: the reservation must exist, the departure date must be set, and the boat must be
	 * checked in.
	 */
	private void doChecksBeforeFinalDeparture(MarinaProxy marinaProxy, Rezervac rezervac, Date departureDate) throws CheckException {
		if (Objects.isNull(rezervac)) {	
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));			
		}
		if (Objects.isNull(departureDate)) {			
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DEPARTURE_DATE")));			
		}
		if (!isCheckinRezervac(rezervac)) {			
			throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));			
		}
	}
	
	/**
	 * Returns true when a departure on or before the reservation start cancels the reservation
	 * instead of shortening it.
	 */
	private boolean cancelReservationOnFinalDepartureIfNeeded(MarinaProxy marinaProxy, Rezervac rezervac, Date departureDate) throws CheckException {
		if (Utils.isBeforeOrEqualWithoutTimeInstance(departureDate, rezervac.getDatumRezervacije())) {
			boolean beforeDateCancelCondition = Utils.isBeforeWithoutTimeInstance(departureDate, rezervac.getDatumRezervacije());
			// A same-day departure keeps the reservation only when the setting to show same-day
			// receive and departure is on and the reservation is not a transit generated from a
			// contract.
			boolean sameDateCancelCondition = Utils.isEqualWithoutTimeInstance(departureDate, rezervac.getDatumRezervacije()) &&
					(!settingsEJB.isShowRezervacOnReceiveAndDepartureOnSameDay(false) ||
							wasTransitReservationGeneratedFromContract(rezervac));
			if (beforeDateCancelCondition || sameDateCancelCondition) {
				cancelRezervac(marinaProxy, rezervac, RezervacOdpovedType.SHORTEN_REZERVAC_FROM_END_BEFORE_START_DATE.getCode(), null);
				if (isContractReservation(rezervac)) {
					// Cancelling a contract also reverses the first confirmed transit that follows
					// it for the same boat.
					Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, rezervac, RezervacVrsta.TRANZIT.getCode());
					if (Objects.nonNull(transitAfterContractRezervac)) {
						doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.SHORTEN_REZERVAC_FROM_END_BEFORE_START_DATE.getCode(), null);
					}
				}
				return true;
			}
		}
		return false;
	}
	
}
