package si.galsavo.mm.ejb.rezervac;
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
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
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

/**
 * Stateless bean that cancels contracts and shortens, extends or reverses reservations, keeping
 * reservation details, vessel dates and income statistics in step.
 */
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
	private ContractEJBLocal contractEJB;

	@EJB
	private StatisticsCallerEJBLocal statisticsEJB;

	@Override
	public void cancelContractLocation(MarinaProxy marinaProxy, Long idPogodbe) throws CheckException {
		List<Rezervac> contractReservations = getAllActiveRezervacByIdPogodbe(idPogodbe);
		if(Utils.isNullOrEmpty(contractReservations)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_RESERVATION_NOT_FOUND"));
		}
		// Only the first active reservation of the contract is processed; any others are left as
		// they are.
		Rezervac contractRezervac = contractReservations.get(0);
		if(isConfirmedOrUnconfirmedRezervac(contractRezervac)) {
			doReversalOnRezervac(marinaProxy, contractRezervac, RezervacStornoType.CONTRACT_CANCELLATION.getCode(), null);
		}else if(isCheckinRezervac(contractRezervac)) {
			// The cancel date is the day before the contract starts. In the checked-in path, the
			// optional one-day shift brings it back to the start date at most, so the full-undo
			// branch is always taken.
			Date contractLocationCancelDate = Utils.addDaysToCurrentDateAndReturnNewDate(contractRezervac.getDatumRezervacije(), -1);
			cancelCheckinContractReservation(marinaProxy, contractRezervac, contractLocationCancelDate);
		}
		statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
	}

	@Override
	public void cancelContract(MarinaProxy marinaProxy, PlovilaMovementData moveData) throws CheckException {
		cancelContract(marinaProxy, moveData.getIdPogodbe(), moveData.getCancellationDate());
	}

	@Override
	public void cancelContract(MarinaProxy marinaProxy, Long idPogodbe, Date cancellationDate) throws CheckException {
		if(NumberUtils.isEmptyOrZero(idPogodbe)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_RESERVATION_NOT_FOUND"));
		}
		List<Rezervac> contractReservations = getAllActiveRezervacByIdPogodbe(idPogodbe);
		if(Utils.isNullOrEmpty(contractReservations)) {
			// Falls back to a list that may also hold checked-out reservations, so a contract
			// whose stay has ended can still be cancelled.
			contractReservations = getAllActiveOrCheckoutRezervacByIdPogodbe(idPogodbe);
		}
		if(Utils.isNullOrEmpty(contractReservations)) {
			throw new CheckException(marinaProxy.getTranslation("CONTRACT_RESERVATION_NOT_FOUND"));
		}
		Rezervac contractRezervac = contractReservations.get(0);
		// A reservation that matches neither check is left unchanged, and only its income
		// statistics are recalculated.
		if(isConfirmedOrUnconfirmedRezervac(contractRezervac)) {
			cancelConfirmedOrUnconfirmedContractReservation(marinaProxy, contractRezervac, cancellationDate);
		}else if(isCheckinRezervac(contractRezervac)) {
			cancelCheckinContractReservation(marinaProxy, contractRezervac, cancellationDate);
		}
		statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
	}

	private void cancelConfirmedOrUnconfirmedContractReservation(MarinaProxy marinaProxy, Rezervac contractRezervac,
			Date cancellationDate) throws CheckException {
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, contractRezervac.getIdPogodbe());
		if(contractEJB.shouldContractBeCancelledOnDate(contract, DateUtils.convertDateToLocalDate(cancellationDate))) {
			// A reservation reversed earlier by this contract's creation or update is restored
			// before the contract itself is reversed.
			undoReversalRezervacForSameBoatAndSameDateRangeAsContractIfAny(marinaProxy, contractRezervac);
			doReversalOnRezervac(marinaProxy, contractRezervac, RezervacStornoType.CONTRACT_CANCELLATION.getCode(), null);
		}else {
			// The contract is not cancelled outright, so only the end date of its details is
			// moved.
			List<RezervacDetail> contractRezervacDetails = rezdetEJB.getAllRezervacDetailByIdRezervac(contractRezervac.getId());
			rezdetEJB.updateRezervacDetailsDateTo(contractRezervacDetails, getRezervacDateToForContractCancellation(cancellationDate));
		}
	}

	private Date getRezervacDateToForContractCancellation(Date cancellationDate) {
		// When the contract counts as valid on the cancellation day, the reservation ends the next
		// day. For example, cancelling on the 10th gives an end date of the 11th.
		if(settingsEJB.isContractStillValidOnCancellationDate(false)) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(cancellationDate, 1);
		}
		return cancellationDate;
	}

	private void undoReversalRezervacForSameBoatAndSameDateRangeAsContractIfAny(MarinaProxy marinaProxy, Rezervac contractRezervac) {
		List<Rezervac> stornoRezervacList = getAllStornoByIdPlovilaAndDateRange(contractRezervac.getIdPlovila(),
				contractRezervac.getDatumRezervacije(), contractRezervac.getDatumDo(), RezervacStornoType.CONTRACT_CREATE_OR_UPDATE.getCode());
		if(!Utils.isNullOrEmpty(stornoRezervacList)) {
			Rezervac stornoRezervac = stornoRezervacList.get(0);
			undoReversalRezervac(marinaProxy, stornoRezervac);
			statisticsEJB.addRezervationToIncome(marinaProxy, stornoRezervac.getId(), false);
		}
	}

	private void cancelCheckinContractReservation(MarinaProxy marinaProxy, Rezervac contractRezervac,
			Date cancellationDate) throws CheckException {
		List<RezervacDetail> lastCompletedContractRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(contractRezervac.getId());
		if(Utils.isNullOrEmpty(lastCompletedContractRds)) {
			throw new CheckException(marinaProxy.getTranslation("RESERVATION_DETAILS_NOT_FOUND"));
		}
		if(settingsEJB.isContractStillValidOnCancellationDate(false)) {
			// The shift is applied before the comparisons below, so they use the shifted date.
			cancellationDate = Utils.addDaysToCurrentDateAndReturnNewDate(cancellationDate, 1);
		}
		// The transit following the contract is reversed in both branches, before any new transit
		// is created.
		reverseTransitReservationAfterContractReservationIfNeeded(marinaProxy, contractRezervac);
		Rezervac lastRecheckedinRezervac = getLastRecheckedinRezervacForVessel(contractRezervac.getIdPlovila());
		// The contract is undone entirely if it is cancelled on or before its start, or if the
		// last rechecked-in reservation is another contract overlapping it. Otherwise it is cut
		// short and the rest becomes transit.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(cancellationDate, contractRezervac.getDatumRezervacije()) ||
				isReservationContractAndDateIntervalOverlapsWithAnotherReservation(lastRecheckedinRezervac, contractRezervac)) {
			cancelCheckinContractReservationAndRecheckinLastRecheckedinReservation(marinaProxy,
					contractRezervac, lastCompletedContractRds, lastRecheckedinRezervac);
		}else {
			cancelCheckinContractReservationAndCreateNewTransitReservation(marinaProxy, contractRezervac,
					lastCompletedContractRds, cancellationDate);
		}
	}

	private void reverseTransitReservationAfterContractReservationIfNeeded(MarinaProxy marinaProxy, Rezervac contractRezervac) throws CheckException {
		Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy, contractRezervac, RezervacVrsta.TRANZIT.getCode());
		if(transitAfterContractRezervac != null) {
			doReversalOnRezervac(marinaProxy, transitAfterContractRezervac, RezervacStornoType.CONTRACT_CANCELLATION.getCode(), null);
		}
	}

	private boolean isReservationContractAndDateIntervalOverlapsWithAnotherReservation(Rezervac rezervac,
			Rezervac rezervacToCompare) {
		if (Objects.nonNull(rezervac) && rezervac.isContract() && doDateIntervalsBetweenTwoReservationsOverlap(rezervac, rezervacToCompare)) {
			return true;
		}
		return false;
	}

	private boolean doDateIntervalsBetweenTwoReservationsOverlap(Rezervac rezervac, Rezervac rezervacToCompare) {
		if (Objects.nonNull(rezervac) && Objects.nonNull(rezervacToCompare)
				&& Utils.doDateIntervalsOverlap(rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
						rezervacToCompare.getDatumRezervacije(), rezervacToCompare.getDatumDo())) {
			return true;
		}
		return false;
	}

	private void cancelCheckinContractReservationAndRecheckinLastRecheckedinReservation(MarinaProxy marinaProxy,
			Rezervac contractRezervac, List<RezervacDetail> lastCompletedContractRds, Rezervac lastRecheckedinRezervac) {
		// Only the first completed detail's berth is carried over to the rechecked-in reservation.
		RezervacDetail lastCompletedContractRd = lastCompletedContractRds.get(0);
		undoRecheckinRezervac(marinaProxy, contractRezervac, RezervacOdpovedType.CONTRACT_CANCELLATION.getCode());
		List<RezervacDetail> lastCompletedRecheckedinRds = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(lastRecheckedinRezervac.getId());
		rezdetEJB.changeBerthOnRezervacDetails(lastCompletedRecheckedinRds, lastCompletedContractRd.getIdPrivez());
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(lastRecheckedinRezervac, null, true, null);
		if (Objects.nonNull(contractRezervac)) {
			statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), false);
		}
		if (Objects.nonNull(lastRecheckedinRezervac)) {
			statisticsEJB.addRezervationToIncome(marinaProxy, lastRecheckedinRezervac.getId(), true);
		}
	}

	private void cancelCheckinContractReservationAndCreateNewTransitReservation(MarinaProxy marinaProxy, Rezervac contractRezervac,
			List<RezervacDetail> lastCompletedContractRds, Date cancellationDate) throws CheckException {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		// Flags are false so the contract end is not forced; the vessel keeps its last completed
		// berths.
		shortenOrExtendReservationFromEndSimplified(marinaProxy, contractRezervac, cancellationDate, false, false, null);
		// A transit is created only for the part after the cancellation date. It gets one detail
		// per berth of the contract's last completed details.
		if(Utils.isBeforeWithoutTimeInstance(cancellationDate, contractRezervac.getDatumDo())) {
			Rezervac transitRezervac = createConfirmedTransitReservationWithoutDetails(marinaProxy,
					contractRezervac, cancellationDate, contractRezervac.getDatumDo());
			for(RezervacDetail rd : lastCompletedContractRds) {
				rezdetEJB.createRezervacDetail(marinaProxy, transitRezervac.getId(), rd.getIdPrivez(), transitRezervac.getDatumRezervacije(),
						transitRezervac.getDatumDo(), transitRezervac.getStatusRezervac(), null, null);
			}
			if(transitRezervac != null) {
				statisticsEJB.addRezervationToIncome(marinaProxy, transitRezervac.getId(), false);
			}
		}
		// Vessel reservations are rechecked in only when the cancellation date is today or
		// earlier; future cancellations wait.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(cancellationDate, currentDate)) {
			recheckinReservationsForVessel(marinaProxy, contractRezervac.getIdPlovila(), cancellationDate, null);
		}
		if(contractRezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, contractRezervac.getId(), true);
		}
	}

	private Rezervac createConfirmedTransitReservationWithoutDetails(MarinaProxy marinaProxy, Rezervac rezervacFrom,
			Date datumRezervacije, Date datumDo) {
		// The owner is taken from the vessel's current owner, not from the source reservation,
		// while the berth comes from the source reservation.
		Plovila plovilo = (Plovila) em.find(Plovila.class, rezervacFrom.getIdPlovila());
		Kupci kupec = (Kupci) em.find(Kupci.class, plovilo.getIdLastnika());
		Nnprivez nnprivez = (Nnprivez) em.find(Nnprivez.class, rezervacFrom.getIdPrivez());
		Rezervac rezervac = new Rezervac();
		// Links the new transit to the reservation it was generated from.
		rezervac.setIdRezervacGen(rezervacFrom.getId());
		fillRezervacWithCommonData(rezervac, marinaProxy, datumRezervacije, datumDo, datumRezervacije, datumDo,
				RezervacVrsta.TRANZIT.getCode(), RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		fillRezervacWithBerthData(rezervac, nnprivez.getIdPrivez(), nnprivez.getObjekt(), nnprivez.getNPriveza());
		fillRezervacWithOwnerData(rezervac, kupec);
		fillRezervacWithVesselData(rezervac, plovilo);
		Rezervac rezervacNew = insertRezervac(marinaProxy, rezervac);
		if(rezervacNew != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervacNew.getId(), true);
		}
		return rezervacNew;
	}

	private void shortenOrExtendReservationFromStartAndEndWithMainDates(MarinaProxy marinaProxy, Rezervac rezervac,
			Date dateFrom, Date dateTo, List<NnprivezPlovilaMovementData> berths) throws CheckException {
		// Reversal type CONTRACT_CREATE_OR_UPDATE marks this transit so a later contract
		// cancellation can restore it.
		if (isContractReservation(rezervac)) {
			Rezervac transitAfterContractRezervac = getFirstConfirmedRezervacAfterRezervacForSameBoatIfAny(marinaProxy,
					rezervac, RezervacVrsta.TRANZIT.getCode());
			if (transitAfterContractRezervac != null) {
				doReversalOnRezervac(marinaProxy, transitAfterContractRezervac,
						RezervacStornoType.CONTRACT_CREATE_OR_UPDATE.getCode(), null);
			}
		}
		// Captured before trimming, because trimming can remove every detail and these berths are
		// needed to rebuild them.
		List<RezervacDetail> lastCompletedRdsBeforeDateChange = null;
		if(isCheckinRezervac(rezervac)) {
			lastCompletedRdsBeforeDateChange = rezdetEJB.getLastCompletedRezervacDetailsByIdRezervac(rezervac.getId());
		}
		// Checked-out reservations keep their details; only the header dates change.
		if(!isCheckoutRezervac(rezervac)) {
			// Shortening a checked-in contract to end today or earlier hands the cut-off part to a
			// new checked-in transit.
			if(isCheckinRezervac(rezervac) && isContractReservation(rezervac) && Utils.isBeforeWithoutTimeInstance(dateTo, rezervac.getDatumDo()) &&
					Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, utilsEJB.getCurrentDBDateWithoutTime())) {
				createCheckinTransitReservationOnContractReservationShortening(marinaProxy,
						rezervac, dateFrom, dateTo);
			}
			rezdetEJB.trimRezervacDetailsByDateRange(rezervac.getId(), dateFrom, dateTo);
		}
		// Header dates are set only after the transit split, which still reads the old end date.
		rezervac.setDatumRezervacije(dateFrom);
		rezervac.setDatumDo(dateTo);
		// If trimming left no details, new ones are created over the whole new range from the
		// given or previous berths.
		if(NumberUtils.isEmptyOrZero(rezdetEJB.countRezervacDetailsByIdRezervac(rezervac.getId()))) {
			if(isConfirmedOrUnconfirmedRezervac(rezervac)) {
				rezdetEJB.createRezervacDetailFromDatesAndBerths(marinaProxy, rezervac, dateFrom, dateTo, null, berths);
			}
			if(isCheckinRezervac(rezervac) && lastCompletedRdsBeforeDateChange != null) {
				for(RezervacDetail rd : lastCompletedRdsBeforeDateChange) {
					rezdetEJB.createRezervacDetail(marinaProxy, rezervac.getId(), rd.getIdPrivez(),
							dateFrom, dateTo, rezervac.getStatusRezervac(), YesNoKey.YES.engVal(), null);
				}
			}
		}
		// Vessel dates are refreshed only once the stay has started.
		if(isCheckinRezervac(rezervac) && Utils.isBeforeOrEqualWithoutTimeInstance(dateFrom, utilsEJB.getCurrentDBDateWithoutTime())) {
			updateVesselTemporaryDatesFromLastCompletedRezervacDetails(rezervac, null, false, null);
		}
	}

	private void createCheckinTransitReservationOnContractReservationShortening(MarinaProxy marinaProxy,
			Rezervac rezervac, Date dateFrom, Date dateTo) {
		// Runs while the reservation still holds its old end, so the transit spans from the new
		// end to the old one.
		Rezervac transitRezervac = createConfirmedTransitReservationWithoutDetails(marinaProxy, rezervac, dateTo, rezervac.getDatumDo());
		// The transit takes over the checked-in status, and the contract is marked checked out.
		transitRezervac.setStatusRezervac(rezervac.getStatusRezervac());
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode());
		rezdetEJB.copyDetailsInDateRangeFromOneReservationToAnother(marinaProxy,
				rezervac.getId(), transitRezervac.getId(), dateTo, rezervac.getDatumDo());
		updateVesselTemporaryDatesFromLastCompletedRezervacDetails(transitRezervac, null, false, null);
	}

	private void shortenOrExtendReservationFromStartSimplified(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom) throws CheckException {
		// Only confirmed or unconfirmed reservations are moved; other statuses return silently.
		if(!isConfirmedOrUnconfirmedRezervac(rezervac)) {
			return;
		}
		// A start on or after the end would leave no stay, so the reservation is reversed. For
		// example, with an end on the 15th, a new start on the 15th reverses it.
		if(Utils.isAfterOrEqualWithoutTimeInstance(dateFrom, rezervac.getDatumDo())) {
			doReversalOnRezervac(marinaProxy, rezervac, RezervacStornoType.SHORTEN_REZERVAC_FROM_START_AFTER_END_DATE.getCode(), null);
			return;
		}
		// Details are matched on the old start date, so they must be updated before the header
		// changes.
		rezdetEJB.updateFromDateForRezervacDetailFromRezervac(rezervac, rezervac.getDatumRezervacije(), dateFrom);
		rezervac.setDatumRezervacije(dateFrom);
	}

	/**
	 * Only confirmed, unconfirmed and checked-in reservations are handled; any other status is a
	 * no-op.
	 */
	public void shortenOrExtendReservationFromEndSimplified(MarinaProxy marinaProxy, Rezervac rezervac, Date dateTo,
			boolean updateContractRezervacDateTo, boolean forceDateToUpdate, String odpovedOnForcedDateToUpdate) throws CheckException {
		if(isConfirmedOrUnconfirmedRezervac(rezervac)) {
			shortenOrExtendConfirmedOrUnconfirmedReservationFromEndSimplified(marinaProxy, rezervac, dateTo);
		}else if(isCheckinRezervac(rezervac)) {
			shortenOrExtendCheckinReservationFromEndSimplified(marinaProxy, rezervac, dateTo, null,
					updateContractRezervacDateTo, forceDateToUpdate, odpovedOnForcedDateToUpdate);
		}
	}

	private void shortenOrExtendConfirmedOrUnconfirmedReservationFromEndSimplified(MarinaProxy marinaProxy, Rezervac rezervac,
			Date dateTo) throws CheckException {
		// An end on or before the start reverses the reservation instead of leaving an empty
		// range.
		if(Utils.isBeforeOrEqualWithoutTimeInstance(dateTo, rezervac.getDatumRezervacije())) {
			doReversalOnRezervac(marinaProxy, rezervac, RezervacStornoType.SHORTEN_REZERVAC_FROM_END_BEFORE_START_DATE.getCode(), null);
			return;
		}
		// Details are matched on the old end date, so they must be updated before the header
		// changes.
		rezdetEJB.updateToDateForRezervacDetailFromRezervac(rezervac, rezervac.getDatumDo(), dateTo);
		rezervac.setDatumDo(dateTo);
		if(rezervac != null) {
			statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), false);
		}
	}

}
