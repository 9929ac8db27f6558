package si.galsavo.mm.ejb.rezervac;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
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

import si.galsavo.common.data.RangeData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselMovementEJB;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.DaysInWeek;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.FastBoatCheckData;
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
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private VesselMovementEJB moveEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;

	/**
	 * Moves a reservation to new berths for the given dates. Validation runs before anything is
	 * changed, and a CheckException from any check leaves the reservation untouched.
	 */
	private void moveBoat(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom,
			Date timeTo, String moveType, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		if (rezervac == null) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}

		checkMovementDates(marinaProxy, dateFrom, dateTo);
		checkMovementBerths(marinaProxy, berths);

		if (Utils.isBeforeWithoutTimeInstance(dateFrom, rezervac.getDatumRezervacije())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
							marinaProxy.getTranslation("DATE_FROM"),
							FormatUtils.formatDateByLocale(rezervac.getDatumRezervacije(), marinaProxy.getLocale())));
		}

		List<Long> idPrivezList = getIdPrivezListFromBerths(berths);
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, dateFrom, dateTo, Arrays.asList(rezervac.getId()),
				idPrivezList, rezervac.getIdPlovila());
		checkForReservationInContractExtensionDateRange(marinaProxy, dateFrom, dateTo, Arrays.asList(rezervac.getId()),
				idPrivezList);

		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		// Moving from today or an earlier day is allowed only when the reservation has status
		// REZERVACIJA_PRIJAVLJENA.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, currentDate) && !NumberUtils.isEqualTo(rezervac.getStatusRezervac(), 
				Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
		}

		// The first berth supplies the reservation's own berth data, so berths must hold at least
		// one entry.
		NnprivezPlovilaMovementData privez = berths.get(0);
		Rezervac extendTransitReservation = null;
		// Existing details in the range are released before new ones are created for the same
		// dates.
		rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, rezervac, dateFrom, dateTo);
		deletePlannedMovementInHistoryIfAny(marinaProxy, rezervac, dateFrom, dateTo);
		// Only an end date later than the reservation's end changes the reservation itself.
		// Without a contract the end is simply extended. With a contract the extra days go to a
		// separate transit reservation.
		if (Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			if (rezervac.getIdPogodbe() == null) {
				rezervac.setDatumDo(dateTo);
				fillRezervacWithBerthData(rezervac, privez.getIdPrivez(), privez.getObjekt(), privez.getnPriveza());
			} else {
				extendTransitReservation = createExtendTransitReservationFromContractReservationWithOldReversal(marinaProxy,
						rezervac, dateTo, privez.getIdPrivez(), getIdPrivezListFromBerths(berths));
				// The end is read after the extension call, so the details created below stay
				// within the contract reservation's range.
				dateTo = rezervac.getDatumDo();
			}
		}
		rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, dateTo, timeFrom, timeTo, null,
				berths);
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		// For a move starting today or earlier, the day of the move is marked complete and the
		// days from dateTo onward are marked not complete.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, currentDate)) {
			rezdetEJB.setCompleteForRezervacDetailOnDate(marinaProxy, rezervac, dateFrom);
			rezdetEJB.setUncompleteRezervacDetailsFromDate(marinaProxy, rezervac, dateTo);
		}
		// Check-in is redone only when a transit extension was created and the contract
		// reservation has already ended by today.
		if (isContractReservation(rezervac) && Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate)
				&& Objects.nonNull(extendTransitReservation)) {
			recheckinReservationsForVessel(marinaProxy, rezervac.getIdPlovila(),
					extendTransitReservation.getDatumRezervacije(), null);
		}
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	/**
	 * A failure here is logged and not rethrown, so the move continues even if the planned
	 * movement cannot be deleted.
	 */
	private void deletePlannedMovementInHistoryIfAny(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo) {
		if (Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, utilsEJB.getCurrentDBDate())) {
			List<RezervacDetail> lastCompletedRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(rezervac.getId());
			if (!Utils.isNullOrEmpty(lastCompletedRds)) {
				try {
					deletePlannedMovement(marinaProxy, rezervac.getId(), lastCompletedRds.get(0).getDatumDo(), false);
				} catch (CheckException e) {
					Logger.log(e);
				}
			}
		}
	}

	@Override
	public void moveReservation(MarinaProxy marinaProxy, Long idRezervac, List<Long> idPrivezList) {
		updateReservationBerths(marinaProxy, idRezervac, idPrivezList);
	}

	/**
	 * Runs in its own transaction. A CheckException is only logged, so the caller never sees it.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void performFastCheckinOrCheckoutForBoatInNewTransaction(MarinaProxy marinaProxy,
			FastBoatCheckData fastBoatCheckData, Long idPlovila, boolean inMarina) {
		try {
			performFastCheckinOrCheckoutForBoat(marinaProxy, fastBoatCheckData, idPlovila, inMarina);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}

	/**
	 * Does nothing without a unique checked-in reservation or an existing boat. Only the
	 * checked-in boat that is not in the marina case acts; inMarina true is a no-op.
	 */
	private void performFastCheckinOrCheckoutForBoat(MarinaProxy marinaProxy, FastBoatCheckData fastBoatCheckData, Long idPlovila,
			boolean inMarina) throws CheckException {
		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, idPlovila);
		if (Objects.isNull(rezervac)) {
			return;
		}
		Plovila boat = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (Objects.isNull(boat)) {
			return;
		}

		if (rezervac.isCheckin() && !inMarina) {
			performFastCheckoutForBoat(marinaProxy, rezervac, boat, fastBoatCheckData.getCheckoutDate());
		}
	}

	private void performFastCheckoutForBoat(MarinaProxy marinaProxy, Rezervac rezervac, Plovila boat, LocalDate checkoutDate)
			throws CheckException {
		// Reservations that are neither transit nor contract are left as they are.
		if (rezervac.isTransit()) {
			performFastCheckoutForTransitBoat(marinaProxy, boat, checkoutDate);
		} else if (rezervac.isContract()) {
			performFastCheckoutForContractBoat(marinaProxy, boat, checkoutDate);
		}
	}

	private void performFastCheckoutForTransitBoat(MarinaProxy marinaProxy, Plovila boat, LocalDate checkoutDate)
			throws CheckException {
		finalDepartureFromBoat(marinaProxy, boat, DateUtils.convertLocalDateToDate(checkoutDate),
				marinaProxy.getTranslation("FAST_BOAT_CHECKOUT"));
	}

	private void performFastCheckoutForContractBoat(MarinaProxy marinaProxy, Plovila boat, LocalDate checkoutDate)
			throws CheckException {
		// Without the return-day setting no temporary exit is recorded.
		Integer returnDayValue = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.FAST_BOAT_CHECKIN_RETURN_DAY,
				false);
		if (Objects.isNull(returnDayValue)) {
			return;
		}

		// Temporary exit lasts until the next configured weekday
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		DayOfWeek returnDay = DaysInWeek.fromValue(returnDayValue).getDayOfWeek();
		// next() is strictly after today: on a Wednesday with Friday configured the return is 2
		// days later, and with Wednesday configured it is 7 days later. The base is the DB date,
		// not checkoutDate.
		LocalDate returnDate = currentDate.with(TemporalAdjusters.next(returnDay));
		temporaryExitFromBoat(marinaProxy, boat.getId_2(), DateUtils.convertLocalDateToDate(checkoutDate),
				DateUtils.convertLocalDateToDate(returnDate));
	}

	@Override
	public void contractReturnFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData)
			throws CheckException {
		// A non-zero reservation id together with a missing or zero boat id selects the
		// reservation path, using the calc dates as the range and the plain dates as times. Any
		// non-null boat id, zero included, selects the boat path. With neither, nothing happens.
		if ((moveData.getIdRezervacije() != null && !moveData.getIdRezervacije().equals(0L))
				&& (moveData.getIdPlovila() == null || moveData.getIdPlovila().longValue() == 0)) {
			contractReturn(marinaProxy, moveData.getIdRezervacije(), moveData.getDateFromCalc(), moveData.getDateToCalc(),
					moveData.getDateFrom(), moveData.getDateTo(), moveData.getPrivezi(), null);
		} else if (moveData.getIdPlovila() != null) {
			contractReturnFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo(),
					moveData.getPrivezi(), moveData.getIdRezervacFrom());
		}
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void contractReturnFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom) {
		try {
			contractReturnFromBoat(marinaProxy, idPlovila, dateFrom);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}
	
	private void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom) throws CheckException {
		List<Long> contractBerthIds = priveziEJB.getAllContractBerthIdsByIdPlovila(idPlovila);
		contractReturnFromBoat(marinaProxy, idPlovila, dateFrom, contractBerthIds);
	}
	
	@Override
	public void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, List<Long> berthIds) throws CheckException {
		contractReturnFromBoat(marinaProxy, idPlovila, dateFrom, null, berthIds);
	}

	private void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, List<Long> berthIds)
			throws CheckException {
		contractReturnFromBoat(marinaProxy, idPlovila, dateFrom, dateTo,
				nnprivezEJB.getNnprivezPlovilaMovementDataListFromIdPrivezList(berthIds), null);
	}

	private void contractReturnFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if (plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		// The boat's current end is captured before the return so the alarm is confirmed against
		// the value it had before the change.
		Date trenutnoDo = plovilo.getTrenutnoDo();
		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		if (Objects.isNull(dateTo)) {
			dateTo = rezervac.getDatumDo();
		}
		Date returnDateFrom = Utils.truncDate(dateFrom);
		Date returnDateTo = CommonUtils.getTruncDateTo(dateTo);
		// A return that starts and ends on the same day D is widened to end on D+1.
		if (Utils.isEqualWithoutTimeInstance(returnDateFrom, returnDateTo)) {
			returnDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(returnDateTo, 1);
		}

		contractReturn(marinaProxy, rezervac, returnDateFrom, returnDateTo, dateFrom, dateTo, berths, idRezervacFrom);
		// The physical vessel movement is recorded only when the return starts today or earlier.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(returnDateFrom, utilsEJB.getCurrentDBDate())) {
			moveEJB.makeContractVesselReturn(marinaProxy, plovilo.getId_2(), dateFrom, dateTo, berths);
		}
		// Flushed so the lookup below sees the changes made by contractReturn. The checked-in
		// reservation is read again because it may now be a different one.
		em.flush();
		Rezervac newRezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		RangeData checkinCheckoutTimes = getRangeDataFromCheckinCheckoutTimes(returnDateFrom, returnDateTo);
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(newRezervac, checkinCheckoutTimes.getDateFrom(), true,
				checkinCheckoutTimes.getDateTo());
		alarmEJB.checkAndConfirmAlarm("CONTRACT_BERTH", plovilo.getId_2().toString(), trenutnoDo);
	}

	private void contractReturn(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, Date dateTo, Date timeFrom,
			Date timeTo, List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		contractReturn(marinaProxy, (Rezervac) em.find(Rezervac.class, idRezervac), dateFrom, dateTo, timeFrom, timeTo, berths,
				idRezervacFrom);
	}

	private void contractReturn(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo,
			List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		// A missing end date defaults to the reservation's end. A missing reservation is rejected
		// by the checks that follow.
		if (Objects.isNull(dateTo) && Objects.nonNull(rezervac)) {
			dateTo = rezervac.getDatumDo();
		}
		performChecksBeforeContractReturn(marinaProxy, rezervac, dateFrom, dateTo, berths);

		// Temporary-exit transit reservations branch on the contract id. Otherwise a start after
		// the end takes the after-range path, and everything else takes the in-range path.
		if (RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac()) == RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD
				&& isTransitReservation(rezervac)) {
			if (rezervac.getIdPogodbe() != null) {
				performContractReturnForExpiredContractReservation(marinaProxy, rezervac, dateFrom, timeFrom, berths);
			} else {
				performReturnForTransitReservation(marinaProxy, rezervac, dateFrom, dateTo, berths);
			}
		} else if (Utils.isAfterWithoutTimeInstance(dateFrom, dateTo)) {
			performContractReturnAfterNormalDateRange(marinaProxy, rezervac, dateFrom, timeFrom, berths);
		} else {
			performContractReturnInNormalDateRange(marinaProxy, rezervac, dateFrom, dateTo, berths);
		}
		// The source reservation is reversed only after the return has been booked.
		if (Objects.nonNull(idRezervacFrom)) {
			doReversalOnRezervac(marinaProxy, idRezervacFrom, RezervacStornoType.REZERVAC_RECEIVE.getCode(), null);
		}
		if (Objects.nonNull(rezervac)) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
	}

	private void performChecksBeforeContractReturn(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		if (Objects.isNull(rezervac)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}
		if (Objects.isNull(dateFrom)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_OF_ARRIVAL")));
		}
		if (Objects.isNull(dateTo)) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		// A contract reservation cannot be returned past its own end date.
		if (rezervac.isContract() && Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_TO"),
					FormatUtils.formatDateByLocale(rezervac.getDatumDo(), marinaProxy.getLocale())));
		}
		checkMovementBerths(marinaProxy, berths);
	}

	private void performContractReturnForExpiredContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom,
			Date timeFrom, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if (Utils.isAfterWithoutTimeInstance(dateFrom, currentDate)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_TO"), FormatUtils.formatDateByLocale(currentDate, marinaProxy.getLocale())));
		}

		List<RezervacDetail> lastCompleteTempExitRds = rezdetEJB
				.getLastCompletedTempExitRezervacDetailsByIdRezervac(rezervac.getId());
		// The departure uses the end of the last completed temporary exit, unless there is none or
		// it lies after now; then dateFrom is used.
		Date lastCompleteTempExitDateTo = Utils.isNullOrEmpty(lastCompleteTempExitRds) ? null : lastCompleteTempExitRds.get(0).getDatumDo();
		Date departureDate = lastCompleteTempExitDateTo;
		if (departureDate == null || Utils.isAfterWithoutTimeInstance(departureDate, utilsEJB.getCurrentDBDate())) {
			departureDate = dateFrom;
		}
		finalDeparture(marinaProxy, rezervac.getId(), departureDate);
		// The new transit reservation covers one day, dateFrom to dateFrom+1, and is checked in
		// immediately.
		Rezervac transitRezervac = createTransitReservationFromBoat(marinaProxy, rezervac.getIdPlovila(), dateFrom,
				Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1), timeFrom, null, berths);
		transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
	}

	private void performReturnForTransitReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		// A start after the end gives a new end of dateFrom+1; otherwise the end becomes dateFrom.
		// For example, end on the 5th and start on the 8th gives the 9th, while start on the 3rd
		// gives the 3rd.
		Date dateToFinal = Utils.isAfterWithoutTimeInstance(dateFrom, dateTo) ? Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1) : dateFrom;
		shortenOrExtendReservation(marinaProxy, rezervac, dateToFinal);
		// Flushed so the in-range return reads the shortened or extended end date.
		em.flush();
		performContractReturnInNormalDateRange(marinaProxy, rezervac, dateFrom, dateTo, berths);
	}
}
