package si.galsavo.mm.ejb.rezervac;
import java.util.ArrayList;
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
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselMovementEJB;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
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
	@PersistenceContext private EntityManager em;
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private NnprivezEJBLocal nnprivezEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private RezervacdetailEJB rezdetEJB;
	@EJB private VesselMovementEJB moveEJB;
	
	/**
	 * Checks in the reservation and rebuilds its detail rows for the given berths. The first entry
	 * of berths is the main berth, so the list must not be empty. A contract reservation may be
	 * extended by a separate transit reservation.
	 */
	private Rezervac handleReceiveForCheckoutReservation(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo, 
			List<NnprivezPlovilaMovementData> berths, Date currentDate) throws CheckException {
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		
		NnprivezPlovilaMovementData mainBerth = berths.get(0);
		List<Long> idPrivezList = getIdPrivezListFromBerths(berths);
		if(isContractReservation(rezervac)) {
			dateTo = getFinalDateToForExtendedTransitReservation(rezervac, dateTo);
			// The final date runs past the contract's end, so the extra days go to a new transit
			// reservation.
			if(Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
				Rezervac transitRezervac = createExtendTransitReservationFromContractReservation(marinaProxy, rezervac, dateTo, mainBerth.getIdPrivez(), idPrivezList);
				// The contract has already ended by currentDate, so the boat now stays on the
				// transit reservation. That reservation is checked in and the contract is marked
				// as checked out.
				if(Utils.isBeforeOrEqualWithoutTimeInstance(rezervac.getDatumDo(), currentDate)) {
					transitRezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
					rezdetEJB.checkinRezervacDetail(transitRezervac, transitRezervac.getDatumRezervacije());
					rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
				}
			}
			if(settingsEJB.isShowRezervacOnReceiveAndDepartureOnSameDay(false)) {
				// Removes details for one day only, from dateFrom to dateFrom + 1.
				Date dateFromPlusOne = Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1);
				rezdetEJB.deleteAllRezervacDetailByIdRezervacAndDateRange(marinaProxy, rezervac.getId(), dateFrom, dateFromPlusOne);
			}
		} else {
			if(isTransitReservation(rezervac)){
				// A transit reservation takes the new period and main berth as given. All its old
				// details are deleted so they can be recreated below.
				rezervac.setDatumRezervacije(dateFrom);
				rezervac.setDatumDo(dateTo);
				rezervac.setTimeFrom(timeFrom);
				rezervac.setTimeTo(timeTo);
				fillRezervacWithBerthData(rezervac, mainBerth.getIdPrivez(), mainBerth.getObjekt(), mainBerth.getnPriveza());
				rezdetEJB.deleteAllRezervacDetailByIdRezervac(marinaProxy, rezervac.getId());
			} 
		}
		
		Date rezervacDetailDateTo = dateTo;
		Date rezervacDetailTimeTo = timeTo;
		// Contract details stop at the contract's own end date and time. The days after that
		// belong to the transit reservation created above.
		if(isContractReservation(rezervac) && Utils.isAfterWithoutTimeInstance(dateTo, rezervac.getDatumDo())) {
			rezervacDetailDateTo = rezervac.getDatumDo();
			rezervacDetailTimeTo = rezervac.getTimeTo();
		}
		// Creates one checked-in detail per berth, all with the same period.
		for(Long idPrivez : idPrivezList) {
			rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), idPrivez, dateFrom, rezervacDetailDateTo, timeFrom, rezervacDetailTimeTo,
					Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()), YesNoKey.YES.engVal(), null);
		}
		// Runs after all details exist so that adjacent periods can be merged.
		rezdetEJB.joinConnectedPeriodsRezervacDetail(rezervac);
		return rezervac;
	}
	
	/**
	 * Produces "id, from - to, berth", with the dates in the marina's locale.
	 */
	private String getBasicInfoFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		StringBuilder sb = new StringBuilder();
		sb.append(rezervac.getId()).append(", ");
		sb.append(FormatUtils.formatDateByLocale(rezervac.getDatumRezervacije(), marinaProxy.getLocale())).append(" - ");
		sb.append(FormatUtils.formatDateByLocale(rezervac.getDatumDo(), marinaProxy.getLocale())).append(", ");
		sb.append(rezervac.getPrivez());
		return sb.toString();
	}
	
	/**
	 * Does nothing if the boat has no checked-in reservation. The temporary dates come from the
	 * first of the last completed check-in details.
	 */
	private void updateBoatTemporaryDateToFromCheckinRezervacAndTimes(MarinaProxy marinaProxy, Long idPlovila, Date timeFrom, Date timeTo) {
		List<Rezervac> checkinRezervacForBoat = getAllRezervacCheckinByIdPlovila(idPlovila);
		if(Utils.isNullOrEmpty(checkinRezervacForBoat)) {
			return;
		}
		
		Rezervac checkinRezervac = checkinRezervacForBoat.get(0);
		List<RezervacDetail> lastCompletedCheckinRds = rezdetEJB.getLastCompletedCheckinRezervacDetailsByIdRezervac(checkinRezervac.getId());
		Date temporaryDateFrom = lastCompletedCheckinRds.get(0).getDatumOd();
		Date temporaryDateTo = lastCompletedCheckinRds.get(0).getDatumDo();
		// For a contract, the temporary end extends to the end of the next confirmed transit
		// reservation for the same boat, if there is one.
		if(isContractReservation(checkinRezervac)) {
			Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, checkinRezervac, RezervacVrsta.TRANZIT.getCode());
			if(Objects.nonNull(transitAfterContractRezervac)) {
				temporaryDateTo = transitAfterContractRezervac.getDatumDo();
			}
		}
		updateVesselTemporaryDates(idPlovila, temporaryDateFrom, timeFrom, true, temporaryDateTo, timeTo);
	}
	
	@Override
	public void cancelBoatRecieveFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// An id of 0 counts as no reservation. A reservation id takes priority over a boat id.
		if (moveData.getIdRezervacije() != null && !moveData.getIdRezervacije().equals(0L)) {
			cancelBoatRecieve(marinaProxy, moveData.getIdRezervacije(), moveData.getDateToCalc());
		} else if (moveData.getIdPlovila() != null) {
			cancelBoatRecieveFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateToCalc(), moveData.getComment());
		}
	}
	
	private void cancelBoatRecieveFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateTo, String comment) throws CheckException {
		cancelBoatRecieveFromBoat(marinaProxy, em.find(Plovila.class, idPlovila), dateTo, comment);
	}

	private void cancelBoatRecieveFromBoat(MarinaProxy marinaProxy, Plovila plovilo, Date dateTo, String comment) throws CheckException {
		if(plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}

		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		cancelBoatRecieve(marinaProxy, rezervac, dateTo);
		moveEJB.makeVesselCancelRecieve(marinaProxy, plovilo.getId_2(), dateTo, comment);
	}

	private void cancelBoatRecieve(MarinaProxy marinaProxy, Long idRezervac, Date dateTo) throws CheckException {
		cancelBoatRecieve(marinaProxy, em.find(Rezervac.class, idRezervac), dateTo);
	}	
		
	/**
	 * Only validates. It throws unless the reservation exists and is checked in.
	 */
	private void cancelBoatRecieve(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo) throws CheckException {
		if(rezervac == null) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}

		if (!NumberUtils.isEqualTo(rezervac.getStatusRezervac(), Long.valueOf(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_IS_NOT_IN_MARINA"));
		}
	}
	
	@Override
	public void swapBoatsFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		swapBoatsFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateFromCalc(), moveData.getDateToCalc(), moveData.getIdPlovila2());
	}
	
	/**
	 * A swap must not start after today, and each boat must be on exactly one temporary berth.
	 */
	private void swapBoatsFromBoat(MarinaProxy marinaProxy, Long fromIdPlovila, Date fromDateFrom, Date fromDateTo, Long toIdPlovila) throws CheckException {
		if(Utils.isAfterWithoutTimeInstance(fromDateFrom, utilsEJB.getCurrentDBDate())) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_SWAP_IN_FUTURE_IS_NOT_POSSIBLE"));
		}

		List<Nnprivez> fromBerths = nnprivezEJB.getTemporaryBerthsByIdPlovila(fromIdPlovila);
		List<Nnprivez> toBerths = nnprivezEJB.getTemporaryBerthsByIdPlovila(toIdPlovila);
		if(fromBerths.size() == 1 && toBerths.size() == 1) {
			// Raise the target berth limit while both boats briefly share it during the swap
			for(Nnprivez toBerth : toBerths) {
				toBerth.setLimit(toBerth.getLimit().intValue() + 1);
			}
			// The first boat moves onto the second boat's berth while that boat is still there.
			// The second boat then goes to the freed berth. It passes a null dateTo, so it keeps
			// its own reservation end.
			moveBoatFromBoat(marinaProxy, fromIdPlovila, fromDateFrom, fromDateTo, null, getNnprivezPlovilaMovementDataFromWholeBerths(toBerths), null);
			moveBoatFromBoat(marinaProxy, toIdPlovila, fromDateFrom, null, null, getNnprivezPlovilaMovementDataFromWholeBerths(fromBerths), null);
			for(Nnprivez toBerth : toBerths) {
				toBerth.setLimit(toBerth.getLimit().intValue() - 1);
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("BOAT_SWAP_ON_MULTIPLE_BERTHS_IS_NOT_POSSIBLE"));
		}
	}
	
	private List<NnprivezPlovilaMovementData> getNnprivezPlovilaMovementDataFromWholeBerths(List<Nnprivez> wholeBerths) {
		List<NnprivezPlovilaMovementData> berthDataList = new ArrayList<>();
		for(Nnprivez wholeBerth : wholeBerths) {
			berthDataList.add(new NnprivezPlovilaMovementData(wholeBerth.getIdPrivez(), wholeBerth.getNPriveza(), wholeBerth.getObjekt(), wholeBerth.getKategorija()));
		}
		return berthDataList;
	}
	
	@Override
	public void moveBoatFromPlovilaMovementData(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		// The reservation path is used only when there is no boat id (null or 0). With neither id,
		// nothing happens. In this path the dates are passed as both dates and times.
		if(moveData.getIdRezervacije() != null &&  !moveData.getIdRezervacije().equals(0L) 
				&& (moveData.getIdPlovila() == null || moveData.getIdPlovila() == 0)) {
			moveBoat(marinaProxy, moveData.getIdRezervacije(),moveData.getDateFrom(), moveData.getDateTo(), moveData.getDateFrom(), 
					moveData.getDateTo(), moveData.getMoveType(), moveData.getPrivezi(), null);
		} else if(Objects.nonNull(moveData.getIdPlovila())) {
			moveBoatFromBoat(marinaProxy, moveData.getIdPlovila(), moveData.getDateFrom(), moveData.getDateTo(), moveData.getMoveType(), moveData.getPrivezi(), moveData.getIdRezervacFrom());
		}
	}
	
	/**
	 * Runs in its own transaction. A CheckException is only logged, so the caller never sees the
	 * failure.
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void moveBoatFromBoatInNewTransaction(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, List<Long> berthIds) {
		try {
			moveBoatFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, berthIds);
		} catch (CheckException e) {
			Logger.log(e);
		}
	}
	
	@Override
	public void moveBoatFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, List<Long> berthIds) throws CheckException {
		moveBoatFromBoat(marinaProxy, idPlovila, dateFrom, null, berthIds);
	}
	
	private void moveBoatFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, List<Long> berthIds) throws CheckException {
		moveBoatFromBoat(marinaProxy, idPlovila, dateFrom, dateTo, null, 
				nnprivezEJB.getNnprivezPlovilaMovementDataListFromIdPrivezList(berthIds), null);
	}
	
	private void moveBoatFromBoat(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo, String moveType, 
			List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(plovilo == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}

		Rezervac rezervac = getUniqueCheckinRezervacFromBoat(marinaProxy, plovilo.getId_2(), true);
		Date dateNow = utilsEJB.getCurrentDBDateWithoutTime();
		
		Date moveDateFrom = Utils.truncDate(dateFrom);
		// A null dateTo means the move lasts until the reservation ends.
		Date moveDateTo = dateTo == null ? rezervac.getDatumDo() : CommonUtils.getTruncDateTo(dateTo);
		// An empty or reversed range becomes one day. For example, from the 10th to the 10th
		// becomes the 10th to the 11th.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(moveDateTo, moveDateFrom)) {
			moveDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(moveDateFrom, 1);
		}
		// While the reservation is still running, the move must reach at least tomorrow. For
		// example, today the 5th, reservation to the 20th, and move end the 3rd gives a move end
		// of the 6th.
		if(Utils.isAfterWithoutTimeInstance(rezervac.getDatumDo(), dateNow) && Utils.isBeforeOrEqualWithoutTimeInstance(moveDateTo, dateNow)) {
			moveDateTo = Utils.addDaysToCurrentDateAndReturnNewDate(dateNow, 1);
		}
		
		moveBoatFromRezervac(marinaProxy, rezervac, moveDateFrom, moveDateTo, dateFrom, dateTo, moveType, berths, idRezervacFrom);
		// The vessel's movement is recorded only for moves starting today or earlier. Future moves
		// change only the reservation.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(moveDateFrom, dateNow)) {
			moveEJB.moveVessel(marinaProxy, plovilo.getId_2(), dateFrom, dateTo, berths);
		}
		
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(rezervac, dateFrom, true, dateTo);
	}
	
	private void moveBoat(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo,
			String moveType, List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		moveBoatFromRezervac(marinaProxy, em.find(Rezervac.class, idRezervac), dateFrom, dateTo, timeFrom, timeTo, moveType, berths, idRezervacFrom);
	}
	
	private void moveBoatFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom, Date timeTo, 
			String moveType, List<NnprivezPlovilaMovementData> berths, Long idRezervacFrom) throws CheckException {
		Date moveDateFrom = Utils.truncDate(dateFrom);
		Date moveDateTo = CommonUtils.getTruncDateTo(dateTo);
		
		// The move starts before this reservation. The earlier checked-out reservation covers that
		// part. It is set back to checked in only while it is moved, and then the current
		// reservation is moved over its whole period.
		if(Utils.isBeforeWithoutTimeInstance(moveDateFrom, rezervac.getDatumRezervacije())) {
			Rezervac lastCheckoutReservation = getLastCheckoutReservationForBoat(rezervac.getIdPlovila(), moveDateFrom);
			if(lastCheckoutReservation != null ) {
				lastCheckoutReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
				moveBoat(marinaProxy, lastCheckoutReservation, moveDateFrom, moveDateTo, timeFrom, timeTo, moveType, berths);
				lastCheckoutReservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
				moveBoat(marinaProxy, rezervac, rezervac.getDatumRezervacije(), rezervac.getDatumDo(), rezervac.getTimeFrom(), rezervac.getTimeTo(), moveType, berths);
				// Returns early, so in this branch idRezervacFrom is never reversed.
				return;
			} else {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
						marinaProxy.getTranslation("DATE_FROM"), FormatUtils.formatDateByLocale(rezervac.getDatumRezervacije(), marinaProxy.getLocale())));
			}
		}
		moveBoat(marinaProxy, rezervac, moveDateFrom, moveDateTo, timeFrom, timeTo, moveType, berths);
		if(Objects.nonNull(idRezervacFrom)) {
			doReversalOnRezervac(marinaProxy, idRezervacFrom, RezervacStornoType.REZERVAC_RECEIVE.getCode(), null);
		}
	}
	
	/**
	 * Returns null when the list is empty or holds only nulls. Otherwise it returns the first
	 * entry.
	 */
	private Rezervac getLastCheckoutReservationForBoat(Long idPlovila, Date date) {
		List<Rezervac> lastCheckoutReservations = getAllCheckoutByIdPlovilaAndDateRange(idPlovila, date);
		if(Utils.isNullOrEmptyOrFullOfNulls(lastCheckoutReservations)) {
			return null;
		}
		return lastCheckoutReservations.get(0);
	}

	
}
