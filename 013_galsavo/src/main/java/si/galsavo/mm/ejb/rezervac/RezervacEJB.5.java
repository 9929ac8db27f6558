package si.galsavo.mm.ejb.rezervac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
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
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private RezervacdetailEJB rezdetEJB;
	@EJB
	private ContractEJBLocal contractEJB;
	@EJB
	private RezervacSvgEJBLocal rezervacSvgEJB;

	/**
	 * Returns null and creates nothing when the contract has no vessel, the vessel is inactive, or
	 * the owner or berth is not found.
	 */
	private Rezervac insertContractReservationFromContract(MarinaProxy marinaProxy, MPogodbe pogodba) {		
		if(NumberUtils.isEmptyOrZero(pogodba.getIdPlovila())) {
			return null;
		}
		Plovila plovilo = em.find(Plovila.class, pogodba.getIdPlovila());
		if(StringUtils.areTrimmedStrEql(plovilo.getAct(), YesNoKey.NO.engVal())) {
			return null;
		}
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		
		Kupci kupec = utilsEJB.findEntity(Kupci.class, pogodba.getIdLastnika());
		Nnprivez nnprivez = utilsEJB.findEntity(Nnprivez.class, pogodba.getIdPrivez());
		if(kupec == null || nnprivez == null) {
			return null;
		}
		
		Rezervac rezervac = new Rezervac();
		rezervac.setIdPogodbe(pogodba.getIdPogodbe());
		
		fillRezervacWithCommonData(rezervac, marinaProxy, 
				DateUtils.convertLocalDateToDate(pogodba.getDatumZacetka()), getReservationDateToForContract(pogodba),
				DateUtils.convertLocalTimeToDate(pogodba.getTimeFrom()), DateUtils.convertLocalTimeToDate(pogodba.getTimeTo()),
				RezervacVrsta.POGODBA.getCode(), RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		fillRezervacWithBerthData(rezervac, nnprivez.getIdPrivez(), nnprivez.getObjekt(), nnprivez.getNPriveza());
		fillRezervacWithOwnerData(rezervac, kupec);
		fillRezervacWithVesselData(rezervac, plovilo);
		
		// The initial status follows where the vessel is now. A vessel in the marina takes the
		// reservation dates as its temporary dates.
		if(plovilaEJB.isVesselCurrentlyInMarina(plovilo)) {
			plovilo.setTrenutnoOd(rezervac.getDatumRezervacije());
			plovilo.setTrenutnoDo(rezervac.getDatumDo());			
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		} else if(plovilaEJB.isVesselCurrentlyOnTempExit(plovilo)) {
			checkAndUpdateContractBoatOnTempExitTemporaryDatesIfNeeded(plovilo, rezervac.getDatumRezervacije(), rezervac.getDatumDo());
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode());
		} else {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		}
		// A start date after today forces the confirmed status, overriding whichever status the
		// vessel-position branch above picked, but the vessel date changes made there stay.
		if(Utils.isAfterWithoutTimeInstance(rezervac.getDatumRezervacije(), currentDate)) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		}
		
		Rezervac contractRezervac = insertRezervac(marinaProxy, rezervac);

		// Details are built from the final status. A checked-in reservation copies the boat's
		// temporary berths. A temporary exit gets the contract berths as checked-in, then the exit
		// period is freed and covered by one berthless temporary-exit detail, then details on the
		// start date are marked complete. A confirmed reservation gets the contract berths with no
		// status override.
		if(rezervac.getStatusRezervac().equals(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode())) {
			rezdetEJB.createRezervacDetailFromBoatTemporaryBerths(marinaProxy, rezervac, plovilo.getId_2());
		} else if(rezervac.getStatusRezervac().equals(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode())) {
			rezdetEJB.createRezervacDetailFromContractBerths(marinaProxy, rezervac, pogodba.getIdPogodbe(), RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());		
			rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, rezervac, plovilo.getTrenutnoOd(), plovilo.getTrenutnoDo());
			rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), null, plovilo.getTrenutnoOd(), plovilo.getTrenutnoDo(), 
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()), YesNoKey.YES.engVal(), null);
			rezdetEJB.setCompleteForRezervacDetailOnDate(marinaProxy, rezervac, rezervac.getDatumRezervacije());
		} else if(rezervac.getStatusRezervac().equals(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode())) {
			rezdetEJB.createRezervacDetailFromContractBerths(marinaProxy, contractRezervac, pogodba.getIdPogodbe(), null);		
		}
		return contractRezervac;
	}
	
	private void checkAndUpdateTransitBoatTemporaryDatesIfNeeded(Plovila plovilo) {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if(plovilo.getTrenutnoDo() == null) {
			plovilo.setTrenutnoDo(Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1));
		}	
		if(Utils.isBeforeOrEqualWithoutTimeInstance(plovilo.getTrenutnoDo(), currentDate)) {
			plovilo.setTrenutnoOd(Utils.addDaysToCurrentDateAndReturnNewDate(plovilo.getTrenutnoDo(), -1));
		} else {
			plovilo.setTrenutnoOd(currentDate);
		}
	}
	
	/**
	 * The temporary end is reset to the contract end when it is missing, after the contract end,
	 * or on or before the contract start. The start becomes the day before that end if the end is
	 * today or earlier, otherwise today. Example: today is day 10 and the end is day 8, so the
	 * start becomes day 7.
	 */
	private void checkAndUpdateContractBoatOnTempExitTemporaryDatesIfNeeded(Plovila plovilo, Date contractDateFrom, Date contractDateTo) {
		if(plovilo.getTrenutnoDo() == null) {
			plovilo.setTrenutnoDo(contractDateTo);
		}
		if(Utils.isAfterWithoutTimeInstance(plovilo.getTrenutnoDo(), contractDateTo) || 
				Utils.isBeforeOrEqualWithoutTimeInstance(plovilo.getTrenutnoDo(), contractDateFrom)) {
			plovilo.setTrenutnoDo(contractDateTo);
		}
		
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();	
		if(Utils.isBeforeOrEqualWithoutTimeInstance(plovilo.getTrenutnoDo(), currentDate)) {
			plovilo.setTrenutnoOd(Utils.addDaysToCurrentDateAndReturnNewDate(plovilo.getTrenutnoDo(), -1));
		} else {
			plovilo.setTrenutnoOd(currentDate);
		}
	}

	@Override
	public void recheckinAllReservations(MarinaProxy marinaProxy) {
		// The contract update runs before reservations are read, so the read sees its results.
		contractEJB.updateContractStatusesAndAllDataDependentFromContracts();
		
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		List<Rezervac> currentConfirmedReservations = getAllConfirmedByVrstaListAndDateRange(
				Arrays.asList(RezervacVrsta.POGODBA.getCode(), RezervacVrsta.TRANZIT.getCode()), 
				currentDate);
		for(Rezervac currentConfirmedRezervac : currentConfirmedReservations) {
			recheckinRezervac(marinaProxy, currentConfirmedRezervac, currentDate, currentConfirmedRezervac.getDatumDo());
		}
	}

	@Override
	public void recheckinReservationsForVessel(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo) {
		contractEJB.updateContractStatusesAllDataDependentFromContractsForVessel(idPlovila);
		
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		List<Rezervac> currentConfirmedReservations = getAllConfirmedBeforeDateByIdPlovila(
				Arrays.asList(RezervacVrsta.POGODBA.getCode(), RezervacVrsta.TRANZIT.getCode()), 
				currentDate,
				idPlovila);
		for(Rezervac currentConfirmedRezervac : currentConfirmedReservations) {
			// A null dateTo falls back to each reservation's own end date.
			recheckinRezervac(marinaProxy, currentConfirmedRezervac, dateFrom, dateTo == null ? currentConfirmedRezervac.getDatumDo() : dateTo);
		}
	}
	
	private void recheckinRezervac(MarinaProxy marinaProxy, Rezervac currentConfirmedRezervac, Date dateFrom, Date dateTo) {
		List<Rezervac> checkinReservationsForVessel = getAllRecentToOldestCheckinByIdPlovila(currentConfirmedRezervac.getIdPlovila());
		if(Utils.isNullOrEmpty(checkinReservationsForVessel)) {
			return;
		}
		// zeroIfNull keeps a null id out of EntityManager.find, which rejects a null primary key.
		Plovila plovila = em.find(Plovila.class, NumberUtils.zeroIfNull(currentConfirmedRezervac.getIdPlovila()));
		if(plovila == null) {
			return;
		}
		
		if(isContractReservation(currentConfirmedRezervac)) {
			// Element 0 is taken as the vessel's latest check-in. Its status picks the branch. A
			// contract reservation whose latest check-in has any other status is left unchanged,
			// but the loop below still closes every check-in.
			Rezervac lastExpiredCheckinRezervacForVessel = checkinReservationsForVessel.get(0);
			if(NumberUtils.isEqualTo(lastExpiredCheckinRezervacForVessel.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
				recheckinContractReservation(marinaProxy, plovila, currentConfirmedRezervac, checkinReservationsForVessel, dateFrom, dateTo);
			} else if(NumberUtils.isEqualTo(lastExpiredCheckinRezervacForVessel.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()))) {
				recheckinContractReservationOnTempExit(marinaProxy, plovila, currentConfirmedRezervac, checkinReservationsForVessel, dateFrom, dateTo);
			}
		} else {
			recheckinTransitReservation(plovila, currentConfirmedRezervac, checkinReservationsForVessel, dateFrom, dateTo);
		}
		// Pending changes are written to the database first, so queries made while transferring
		// details below see the new details and statuses.
		em.flush();
		
		// Older check-ins are checked out, the rest are cancelled
		for(Rezervac checkinRezervac : checkinReservationsForVessel) {
			// Details are moved to the confirmed reservation before the check-in's status changes
			// or it is cancelled.
			rezervacSvgEJB.transferRezervacDetailsFromOneReservationToAnother(checkinRezervac, currentConfirmedRezervac);
			if(Utils.isBeforeWithoutTimeInstance(checkinRezervac.getDatumRezervacije(), currentConfirmedRezervac.getDatumRezervacije())) {
				checkinRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
				checkinRezervac.setOdpoved(RezervacOdpovedType.RECHECKIN_REZERVAC.getCode());
			} else {
				cancelRezervac(marinaProxy, checkinRezervac, RezervacOdpovedType.RECHECKIN_REZERVAC.getCode(), null);
			}
		}
	}
	
	private void recheckinContractReservation(MarinaProxy marinaProxy, Plovila plovila, Rezervac currentConfirmedRezervac, 
			List<Rezervac> checkinReservationsForVessel, Date dateFrom, Date dateTo) {
		List<RezervacDetail> currentConfirmedRezervacDetails = rezdetEJB.getAllRezervacDetailByIdRezervac(currentConfirmedRezervac.getId());
		Rezervac lastExpiredCheckinRezervacForVessel = checkinReservationsForVessel.get(0);
		List<RezervacDetail> lastCheckinRezervacDetailsForExpiredRezervac = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(lastExpiredCheckinRezervacForVessel.getId());
		// With no completed check-in details on the latest check-in, nothing is changed.
		if(Utils.isNullOrEmpty(lastCheckinRezervacDetailsForExpiredRezervac)) {
			return;
		}
		
		// Only details read before this point are deleted, so the ones created below survive. One
		// checked-in, complete detail is made per berth of the latest check-in.
		utilsEJB.deleteEntities(marinaProxy, currentConfirmedRezervacDetails);
		for(RezervacDetail lastCheckinRezervacDetailForExpiredRezervac : lastCheckinRezervacDetailsForExpiredRezervac) {
			rezdetEJB.createRezervacDetail(marinaProxy, currentConfirmedRezervac.getId(), lastCheckinRezervacDetailForExpiredRezervac.getIdPrivez(), 
					dateFrom, dateTo, Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()), YesNoKey.YES.engVal(), null);
		}
		currentConfirmedRezervac.setStatusRezervac(lastExpiredCheckinRezervacForVessel.getStatusRezervac());
		
		updateVesselTemporaryDateToWithCheckinCheckoutTimes(plovila.getId_2(), dateFrom, true, dateTo);
	}
	
	private void recheckinContractReservationOnTempExit(MarinaProxy marinaProxy, Plovila plovila, Rezervac currentConfirmedRezervac, 
			List<Rezervac> checkinReservationsForVessel, Date dateFrom, Date dateTo) {
		List<RezervacDetail> currentConfirmedRezervacDetails = rezdetEJB.getAllRezervacDetailByIdRezervac(currentConfirmedRezervac.getId());
		Rezervac lastExpiredCheckinRezervacForVessel = checkinReservationsForVessel.get(0);
		
		// If the vessel's temporary end falls inside the reservation, only the span from
		// reservation start to that end becomes a temporary exit and the vessel dates are left as
		// they are. Otherwise all details are replaced by one temporary-exit detail for dateFrom
		// to dateTo.
		if(Utils.isBetweenDatesWithoutTimeInstance(plovila.getTrenutnoDo(), currentConfirmedRezervac.getDatumRezervacije(), currentConfirmedRezervac.getDatumDo(), false, false)) {
			rezdetEJB.freeRezervacDetailForRezervac(marinaProxy, currentConfirmedRezervac, currentConfirmedRezervac.getDatumRezervacije(), plovila.getTrenutnoDo());
			rezdetEJB.createRezervacDetail(marinaProxy, currentConfirmedRezervac.getId(), null, 
					currentConfirmedRezervac.getDatumRezervacije(), plovila.getTrenutnoDo(),
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()), YesNoKey.YES.engVal(), null);
			
			// This list was read before the temporary-exit detail was created, so only the earlier
			// details become checked-in and the new detail keeps its temporary-exit status.
			for(RezervacDetail currentConfirmedRezervacDetail : currentConfirmedRezervacDetails) {
				currentConfirmedRezervacDetail.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
			}
		} else {
			utilsEJB.deleteEntities(marinaProxy, currentConfirmedRezervacDetails);
			rezdetEJB.createRezervacDetail(marinaProxy, currentConfirmedRezervac.getId(), null, dateFrom, dateTo,
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD.getCode()), YesNoKey.YES.engVal(), null);
			
			updateVesselTemporaryDateToWithCheckinCheckoutTimes(plovila.getId_2(), dateFrom, true, dateTo);
		}
		currentConfirmedRezervac.setStatusRezervac(lastExpiredCheckinRezervacForVessel.getStatusRezervac());
	}
	
	private void recheckinTransitReservation(Plovila plovila, Rezervac currentConfirmedRezervac, 
			List<Rezervac> checkinReservationsForVessel, Date dateFrom, Date dateTo) {
		List<RezervacDetail> currentConfirmedRezervacDetails = rezdetEJB.getAllRezervacDetailByIdRezervac(currentConfirmedRezervac.getId());
		Rezervac lastExpiredCheckinRezervacForVessel = checkinReservationsForVessel.get(0);
		
		// Existing details are reused and only get new dates, status and the complete flag. With
		// no details, only the reservation status changes.
		for(RezervacDetail currentConfirmedRd : currentConfirmedRezervacDetails) {
			currentConfirmedRd.setDatumOd(dateFrom);
			currentConfirmedRd.setDatumDo(dateTo);
			currentConfirmedRd.setStatusRezervac(lastExpiredCheckinRezervacForVessel.getStatusRezervac());
			currentConfirmedRd.setComplete(YesNoKey.YES.engVal());
		}
		currentConfirmedRezervac.setStatusRezervac(lastExpiredCheckinRezervacForVessel.getStatusRezervac());
		
		updateVesselTemporaryDateToWithCheckinCheckoutTimes(plovila.getId_2(), dateFrom, true, dateTo);
	}
	
	/**
	 * Null or empty input gives an empty list, never null.
	 */
	private List<Long> getIdPrivezListFromBerths(List<NnprivezPlovilaMovementData> selectedBerths) {
		List<Long> idPrivezList = new ArrayList<Long>();
		if(Utils.isNullOrEmpty(selectedBerths)) {
			return idPrivezList;
		}
		for(NnprivezPlovilaMovementData nnprivezPlovilaMovementData : selectedBerths) {
			idPrivezList.add(nnprivezPlovilaMovementData.getIdPrivez());
		}
		return idPrivezList;
	}

	@Override
	public void undoRecheckinRezervac(MarinaProxy marinaProxy, Rezervac checkinRezervac, String odpoved) {
		if(!isCheckinRezervac(checkinRezervac)) {
			return;
		}
		
		// When no rechecked-in reservation is found, a transit reservation is made from the boat
		// and used in its place.
		Rezervac lastRecheckedinRezervac = getLastRecheckedinRezervacForVessel(checkinRezervac.getIdPlovila());
		if(Objects.isNull(lastRecheckedinRezervac)) {
			lastRecheckedinRezervac = insertTransitReservationFromBoat(marinaProxy, 
					em.find(Plovila.class, checkinRezervac.getIdPlovila()));
		}
		
		// The restored reservation is returned to check-in before the given check-in is cancelled,
		// and vessel dates are then taken from its last completed details.
		if(isCheckoutRezervac(lastRecheckedinRezervac)) {
			checkinCheckoutRezervac(marinaProxy, lastRecheckedinRezervac);
		} else if(isCancelledRezervac(lastRecheckedinRezervac)) {
			checkinCancelledRezervac(marinaProxy, lastRecheckedinRezervac);
		}
		
		cancelRezervac(marinaProxy, checkinRezervac, odpoved, null);
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(lastRecheckedinRezervac, null, true, null);
	}

	@Override
	public String contractCheck(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// The new-contract check runs only when the move carries no contract id.
		if(NumberUtils.isEmptyOrZero(moveData.getIdPogodbe())) {
			doChecksForNewContract(marinaProxy, moveData.getIdPogodbe());
		}
		doChecksForNewOrExistingContract(marinaProxy, moveData);
		return new String("ok");
	}
	
	private void doChecksForNewContract(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException {
		List<Rezervac> contractRezervacList = getAllActiveRezervacByIdPogodbe(idPogodbe);
		// Any active reservation already on the id fails the check.
		if(!Utils.isNullOrEmpty(contractRezervacList)) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_HAS_MORE_THAN_ONE_RESERVATION"));
		}
	}
	
	private void doChecksForNewOrExistingContract(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// Dates are compared only when both raw dates are set. Equal calculated dates pass.
		if(moveData.getDateFrom() != null && moveData.getDateTo() != null 
				&& Utils.isAfterWithoutTimeInstance(moveData.getDateFromCalc(), moveData.getDateToCalc())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_FROM"), marinaProxy.getTranslation("DATE_TO")));
		}
		
		List<Rezervac> contractRezervacList = NumberUtils.isEmptyOrZero(moveData.getIdPogodbe()) ? null 
				: getAllActiveRezervacByIdPogodbe(moveData.getIdPogodbe());
		// The first active reservation of the contract counts as the contract's own reservation.
		Rezervac contractRezervac = Utils.isNullOrEmpty(contractRezervacList) ? null : contractRezervacList.get(0);
		Long contractRezervacId = contractRezervac == null ? null : contractRezervac.getId();
		List<Long> idPrivezList = getIdPrivezListFromBerths(moveData.getPrivezi());
		// Both conflict checks use this adjusted end rather than the raw calculated end.
		Date reservationContractDateTo = getReservationDateToForContractDateTo(moveData.getDateToCalc(), true);
		Rezervac firstRezervacForBoatInDateRange = getFirstRezervacForBoatInPeriod(moveData.getIdPlovila(), 
				moveData.getDateFromCalc(), reservationContractDateTo);
		
		// The contract's own reservation and the boat's first reservation in the range are not conflicts
		List<Long> idRezervacExcludeListForChecks = new ArrayList<Long>();
		if(contractRezervacId != null) {
			idRezervacExcludeListForChecks.add(contractRezervacId);
		}
		if(firstRezervacForBoatInDateRange != null) {
			idRezervacExcludeListForChecks.add(firstRezervacForBoatInDateRange.getId());
		}
		
		checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, moveData.getDateFromCalc(), 
				reservationContractDateTo, idRezervacExcludeListForChecks, idPrivezList, moveData.getIdPlovila());
		checkForReservationInContractExtensionDateRange(marinaProxy, moveData.getDateFromCalc(), 
				reservationContractDateTo, idRezervacExcludeListForChecks, idPrivezList);
	}
	
}
