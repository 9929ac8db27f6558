package si.galsavo.mm.ejb.rezervac;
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
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselMovementEJB;
import si.galsavo.mm.ejb.plovila.VesselNoteEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselSituationEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.survey.SurveyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacTipRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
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
	private VesselSituationEJBLocal vesselSituationEJB;
	@EJB
	private SurveyEJBLocal surveyEJB;

	@Override
	public Rezervac recieveBoat(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// Income recalculation is switched off for the whole receive so the inserts and updates
		// below do not each trigger it; it is switched back on after the last change, followed by
		// one asynchronous run.
		statisticsEJB.setDoNotCalculateIncome(true);
		
		checkMovementDates(marinaProxy, moveData.getDateFromCalc(), moveData.getDateToCalc());
		checkMovementBerths(marinaProxy, moveData.getPrivezi());
		
		if(NumberUtils.isEmptyOrZero(moveData.getIdPlovila())) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		// A boat that already has a checked-in reservation cannot be received a second time; this
		// is rejected before anything is written.
		List<Rezervac> checkinReservationsForBoat = getAllRezervacCheckinByIdPlovila(moveData.getIdPlovila());
		if(!Utils.isNullOrEmpty(checkinReservationsForBoat)) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_ALREADY_IN_MARINA"));
		}
		
		Rezervac rezervac = null;
		// Lookup order: the explicit reservation id, then a reservation of the boat in the period,
		// then the last checked-out contract reservation. Only if all three fail is a new
		// reservation created.
		if (!NumberUtils.isEmptyOrZero(moveData.getIdRezervacije())) {
			rezervac = (Rezervac) em.find(Rezervac.class, moveData.getIdRezervacije());
		}
		
		if (Objects.isNull(rezervac)) {
			// first try checking by boat id
			rezervac = getFirstRezervacForBoatInPeriod(moveData.getIdPlovila(), moveData.getDateFromCalc(), moveData.getDateToCalc()); //fetch concrete transit/contract reservation in the receive period (by the boat)
		}
		if (Objects.isNull(rezervac)) {
			// then try and get the last checkout contract reservation for boat
			rezervac = getLastCheckoutContractReservationForBoat(moveData.getIdPlovila(), moveData.getDateFromCalc());
		}
		
		if(Objects.isNull(rezervac)) {
			// if rezervac still null, receive also creates a new reservation for the marina, e.g. regular reservation
			rezervac = receiveBoatFromNonExistingReservation(marinaProxy, moveData.getIdPlovila(), 
					moveData.getDateFromCalc(), moveData.getDateToCalc(), moveData.getDateFrom(), moveData.getDateTo(), moveData.getPrivezi(), null);
		} else {
			rezervac = receiveBoatFromExistingReservation(marinaProxy, rezervac, 
					moveData.getDateFromCalc(), moveData.getDateToCalc(), moveData.getDateFrom(), moveData.getDateTo(), moveData.getPrivezi());
		}
		
		List<Long> idPrivezList = getIdPrivezListFromBerths(moveData.getPrivezi());
		// The overlap checks run after the reservation has been created or updated. Its own id is
		// excluded so that it does not collide with itself.
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, moveData
				.getDateFromCalc(), moveData.getDateToCalc(), Arrays.asList(rezervac.getId()), idPrivezList, rezervac.getIdPlovila());
		checkForReservationInContractExtensionDateRange(marinaProxy, moveData.getDateFromCalc(), moveData.getDateToCalc(), 
				Arrays.asList(rezervac.getId()), idPrivezList);
		
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.QUALTRICS_SURVEY_MANAGEMENT)) {
			Nnprivez privez = utilsEJB.findEntity(Nnprivez.class, moveData.getFirstIdPrivezFromBerths());
			surveyEJB.checkQualtricsBoatReceive(moveData.getIdPlovila(), DateUtils.convertDateToLocalDate(moveData.getDateFrom()), 
					DateUtils.convertDateToLocalDate(moveData.getDateTo()), privez);
		}
		
		// Only an arrival dated today or earlier records a physical movement and raises the
		// situation alarms. A future arrival only books the reservation.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(moveData.getDateFromCalc(), utilsEJB.getCurrentDBDate())) {
			moveEJB.recieveVessel(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo(), 
					moveData.getPrivezi(), moveData.getLastPort(), moveData.getNextPort());
			vesselSituationEJB.insertVesselAlarmsForSituationsToBeResolved(marinaProxy, NdogodekType.RECEIVING, 
					moveData.getIdPlovila(), moveData.getDateFrom());
		}
		
		if (StringUtils.isNotBlank(moveData.getComment())) {
			vesselNoteEJB.insertNote(marinaProxy, moveData.getIdPlovila(), moveData.getComment());
		}
		updateBoatTemporaryDateToFromCheckinRezervacAndTimes(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo());
		
		if (Objects.nonNull(moveData.getIdRezervacToReverse())) {
			doReversalOnRezervac(marinaProxy, moveData.getIdRezervacToReverse(), RezervacStornoType.REZERVAC_RECEIVE.getCode(), null);
		}
		
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		
		statisticsEJB.setDoNotCalculateIncome(false);
		statisticsEJB.calculateOnlineAsynchronous(marinaProxy, null, false);
		
		return rezervac;
	}
	
	private Rezervac receiveBoatFromNonExistingReservation(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, 
			Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths, Rezervac oldRezervac) {
		Rezervac rezervac = createRegularReservationFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, timeFrom, 
				timeTo, berths, oldRezervac);
		// A new reservation that starts today or earlier becomes a checked-in transit. A later
		// start leaves it as an unconfirmed regular reservation.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumRezervacije(), utilsEJB.getCurrentDBDateWithoutTime())) {
			rezervac.setVrsta(RezervacVrsta.TRANZIT.getCode());
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			rezdetEJB.checkinRezervacDetail(rezervac, rezervac.getDatumRezervacije());
		}
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
		return rezervac;
	}
	
	private Rezervac createRegularReservationFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, 
			Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths, Rezervac oldRezervac) {
		// The berth list must not be empty; the first entry is taken as the main berth of the
		// reservation.
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, berths.get(0).getIdPrivez());
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		Kupci kupec = utilsEJB.findEntity(Kupci.class, plovilo.getIdLastnika());
		
		Rezervac rezervac = new Rezervac();
		fillRezervacWithCommonData(rezervac, marinaProxy, dateFrom, dateTo, dateFrom, dateTo, RezervacVrsta.REZERVACIJA.getCode(), 
				RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		rezervac.setTipRezervac(RezervacTipRezervac.TRANZIT.getCode());
		rezervac.setTimeFrom(timeFrom);
		rezervac.setTimeTo(timeTo);
		fillRezervacWithBerthData(rezervac, nnprivez);
		fillRezervacWithOwnerData(rezervac, kupec);
		fillRezervacWithVesselData(rezervac, plovilo);
		
		// When this replaces a reversed reservation, the new one points back to it through idOrg
		// and keeps its waitlist, group, source and comment. Its type also overrides the TRANZIT
		// type set above.
		if(Objects.nonNull(oldRezervac)){
			rezervac.setIdOrg(oldRezervac.getId());
			rezervac.setIdWaitlist(oldRezervac.getIdWaitlist());
			rezervac.setIdRezervacGroup(oldRezervac.getIdRezervacGroup());
			rezervac.setTipRezervac(oldRezervac.getTipRezervac());
			rezervac.setVirRezervac(oldRezervac.getVirRezervac());
			rezervac.setKomentar(oldRezervac.getKomentar());
		}
		
		insertRezervac(marinaProxy,rezervac);
		rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, dateTo, timeFrom, timeTo, null, berths);
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
		return rezervac;
	}
	
	private Rezervac createTransitReservationFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, 
			Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths) {
		// A transit is built as a regular reservation and then made a confirmed transit, so it
		// skips the unconfirmed state.
		Rezervac rezervac = createRegularReservationFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, timeFrom, timeTo, berths, null);
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		rezervac.setVrsta(RezervacVrsta.TRANZIT.getCode());
		
		if (rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		}
		return rezervac;
	}
	
	@Override
	public Rezervac getLastCheckoutContractReservationForBoat(Long idPlovila, Date date) {
		List<Rezervac> lastCheckoutReservationsEndingInValidContractArea = getAllCheckoutByIdPlovilaAndVrstaAndDateRange(idPlovila, 
				RezervacVrsta.POGODBA.getCode(), date);
		if (Utils.isNullOrEmptyOrFullOfNulls(lastCheckoutReservationsEndingInValidContractArea)) {
			return null;
		}
		return lastCheckoutReservationsEndingInValidContractArea.get(0);
	}
	
	private Rezervac receiveBoatFromExistingReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, 
			Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Rezervac returnRezervac = rezervac;
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		
		// An existing reservation can only be received from today or earlier. A later arrival is
		// refused rather than altered.
		if (Utils.isAfterWithoutTimeInstance(dateFrom, currentDate)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_ALREADY_EXISTS", 
					getBasicInfoFromRezervac(marinaProxy, rezervac)));
		} else if (isRegularReservation(rezervac) && isConfirmedOrUnconfirmedRezervac(rezervac)) {
			doReversalOnRezervac(marinaProxy, rezervac, RezervacStornoType.REZERVAC_RECEIVE.getCode(), rezervac.getKomentar());
			returnRezervac = receiveBoatFromNonExistingReservation(marinaProxy, rezervac.getIdPlovila(), dateFrom, dateTo, 
					timeFrom, timeTo, berths, rezervac);
		} else if (isConfirmedRezervac(rezervac) && (isContractReservation(rezervac) || isTransitReservation(rezervac))) {			
			if (isContractReservation(rezervac)) {
				returnRezervac = receiveBoatFromConfirmedContractReservation(marinaProxy, rezervac, 
						dateFrom, dateTo, timeFrom, timeTo, berths, currentDate);
			} else if (isTransitReservation(rezervac)) {
				// if there is a transit reservation of this type, we receive the boat from it
				returnRezervac = receiveBoatFromConfirmedTransitReservation(marinaProxy, rezervac, 
						dateFrom, dateTo, timeFrom, timeTo, berths, currentDate);
			}
		} else if (isCheckoutRezervac(rezervac)) {
			returnRezervac = handleReceiveForCheckoutReservation(marinaProxy, rezervac, dateFrom, 
					dateTo, timeFrom, timeTo, berths, currentDate);
		}
		
		//reverse other confirmed or unconfirmed reservations of the boat
		List<Rezervac> oldConfirmedOrUnconfirmedReservationsForBoat = getAllConfirmedOrUnconfirmedByIdPlovilaAndDate(rezervac.getIdPlovila(), dateFrom);
		for (Rezervac oldConfirmedOrUnconfirmedRezervac : oldConfirmedOrUnconfirmedReservationsForBoat) {
			if (!NumberUtils.isEqualTo(oldConfirmedOrUnconfirmedRezervac.getId(), rezervac.getId())) {
				doReversalOnRezervac(marinaProxy, oldConfirmedOrUnconfirmedRezervac, RezervacStornoType.REZERVAC_RECEIVE.getCode(), null);
			}
		}
		return returnRezervac;
	}
	
	/**
	 * The stay replaces the transit dates and main berth outright. Its details are deleted and
	 * rebuilt, so a berth split that was booked earlier is lost.
	 */
	private Rezervac receiveBoatFromConfirmedTransitReservation(MarinaProxy marinaProxy, Rezervac rezervac, 
			Date dateFrom, Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths, Date currentDate) {
		NnprivezPlovilaMovementData mainBerth = berths.get(0);
		
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		rezervac.setDatumRezervacije(dateFrom);
		rezervac.setDatumDo(dateTo);
		rezervac.setTimeFrom(timeFrom);
		rezervac.setTimeTo(timeTo);
		rezervac.setNobjekt(mainBerth.getObjekt());
		rezervac.setPrivez(mainBerth.getnPriveza());
		rezervac.setIdPrivez(mainBerth.getIdPrivez());
		updateRezervac(marinaProxy, rezervac, false);
		
		List<RezervacDetail> rdList = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
		utilsEJB.deleteEntities(marinaProxy,rdList);
		
		rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, dateTo, timeFrom, timeTo, null, berths);
		rezdetEJB.checkinRezervacDetail(rezervac, rezervac.getDatumRezervacije());
		
		return rezervac;
	}
	
	/**
	 * Parts of the stay outside the contract period become separate transit reservations. Later
	 * assignments to returnRezervac win, so the contract is returned whenever it starts today or
	 * earlier. Example: contract 10 to 20, stay 5 to 25, today 25. This gives a transit 5 to 10
	 * that is checked in and then checked out, a transit 20 to 25 that is checked in, and the
	 * contract, which is fully covered, checked in and then checked out.
	 */
	private Rezervac receiveBoatFromConfirmedContractReservation(MarinaProxy marinaProxy, Rezervac rezervac, 
			Date dateFrom, Date dateTo, Date timeFrom, Date timeTo, List<NnprivezPlovilaMovementData> berths, Date currentDate) {
		Rezervac returnRezervac = rezervac;
		if (Utils.isBeforeWithoutTimeInstance(dateFrom, rezervac.getDatumRezervacije())) {
			Date transitUpperDateTo = Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije()) ? 
					dateTo : rezervac.getDatumRezervacije();
			Rezervac transitRezervac = createTransitReservationFromBoat(marinaProxy, rezervac.getIdPlovila(), 
					dateFrom, transitUpperDateTo, timeFrom, timeTo, berths);
			transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
			
			// The segment before the contract is closed when the stay continues into the contract
			// and that segment has already ended.
			if (Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije()) 
					&& Utils.isBeforeOrEqualWithoutTimeInstance(transitRezervac.getDatumDo(), currentDate)) {
				transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
			}
			
			returnRezervac = transitRezervac;
		}
		
		if (Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			Date transitUpperDateFrom = Utils.isAfterWithoutTimeInstance(dateFrom, rezervac.getDatumDo()) ? 
					dateFrom : rezervac.getDatumDo();
			Rezervac transitRezervac = createTransitReservationFromBoat(marinaProxy, rezervac.getIdPlovila(), 
					transitUpperDateFrom, dateTo, timeFrom, timeTo, berths);
			// The segment after the contract is only checked in once the contract has ended by
			// today.
			if (Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate)) {
				transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
			}
			returnRezervac = transitRezervac;
		}
		
		// A contract starting after today keeps its status and details; only the transit segments
		// above are created for it.
		if (Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumRezervacije(), currentDate)) {
			// The stay covers the whole contract, so its details are rebuilt on the new berths
			// with the contract's own dates and times.
			if (Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, rezervac.getDatumRezervacije()) 
					&& Utils.isAfterOrEqualWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				
				List<RezervacDetail> rdList = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
				utilsEJB.deleteEntities(marinaProxy, rdList);
				
				rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, rezervac.getDatumRezervacije(), 
						rezervac.getDatumDo(), rezervac.getTimeFrom(), rezervac.getTimeTo(), null, berths);
				rezdetEJB.checkinRezervacDetail(rezervac, rezervac.getDatumRezervacije());
				returnRezervac = rezervac;
			}
			
			// Arrival strictly inside the contract: the existing details are cut off at the
			// arrival date. New details run from arrival to the earlier of departure and contract
			// end, and check-in starts at arrival.
			if (Utils.isBetweenDatesWithoutTimeInstance(dateFrom, rezervac.getDatumRezervacije(), rezervac.getDatumDo(), false, false)) {
				rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				
				List<RezervacDetail> rdList = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
				rezdetEJB.updateRezervacDetailsDateTo(rdList, dateFrom);
				
				Date upperDateTo = Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumDo()) ? dateTo : rezervac.getDatumDo();
				
				rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, upperDateTo, timeFrom, timeTo, null, berths);
				rezdetEJB.checkinRezervacDetail(rezervac, dateFrom);
				returnRezervac = rezervac;
			} else if (Utils.isBetweenDatesWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije(), rezervac.getDatumDo(), false, false)) {
				rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				
				List<RezervacDetail> rdList = rezdetEJB.getAllRezervacDetailByIdRezervac(rezervac.getId());
				utilsEJB.deleteEntities(marinaProxy,rdList);
				
				rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, rezervac.getDatumRezervacije(), 
						dateTo, rezervac.getTimeFrom(), timeTo, null, berths);
				rezdetEJB.checkinRezervacDetail(rezervac, rezervac.getDatumRezervacije());
				returnRezervac = rezervac;
			}
			
			// The contract is checked out once the stay runs past its end and that end is today or
			// earlier.
			if (Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo()) 
					&& Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate)) {
				rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
			}
			
			rezervac.setUserSpremembe(marinaProxy.getUser());
			rezervac.setDatumSpremembe(currentDate);
		}
		return returnRezervac;
	}
}
