/*
 * Records how vessels move through a marina: receiving, shifting between berths, temporary exit
 * and return of contract vessels, final departure, cancelling a check-in, and a pre-check for
 * swapping boats. The movement operations load the vessel and run validations that throw
 * CheckException. They then use berthMovementEJB to clear or occupy the berth set, write the
 * vessel's current-position fields, and record an event through dogodkiEJB. In a list of selected
 * berths, the first entry is treated as the main berth. That berth's object, number and id become
 * the vessel's current position.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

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
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.ejb.dogodki.DogodkiEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJB;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthMaintenanceEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthMovementEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthOwnerEJBLocal;
import si.galsavo.mm.ejb.nnprivez.BerthSubleaseEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.nnprivez.PriveziEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;
import si.galsavo.mm.utils.data.PlovilaMovementData;

/**
 * Stateless local bean, so no per-call state is kept in fields apart from the injected
 * collaborators. The movement operations share the same ordering: validations first, then berth
 * updates, then vessel fields, then the event.
 */
@Stateless
@LocalBean
public class VesselMovementEJB implements VesselMovementEJBLocal {

	/**
	 * Used directly only to load vessels with em.find and, in recieveVessel, to merge the updated
	 * vessel.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private DogodkiEJBLocal dogodkiEJB;
	@EJB
	private NnprivezEJBLocal nnprivezEJB;
	@EJB
	private PriveziEJBLocal priveziEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private VesselNoteEJB vesselNoteEJB;
	@EJB
	private KupciEJB kupciEJB;
	@EJB
	private AttachmentsEJBLocal vesselAttachmentsEJB;
	@EJB
	private BerthMovementEJBLocal berthMovementEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private VesselSituationEJBLocal vesselSituationEJB;
	@EJB
	private BerthSubleaseEJBLocal berthSubleaseEJB;
	@EJB
	private BerthMaintenanceEJBLocal berthMaintenanceEJB;
	@EJB
	private BerthOwnerEJBLocal berthOwnerEJB;
	@EJB
	private LocationEJBLocal locationEJB;

	/**
	 * All validations run before any berth or vessel is changed, so a failed check throws
	 * CheckException with nothing yet written here. berths must be non-empty because its first
	 * entry is read as the main berth.
	 */
	@Override
	public void recieveVessel(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths, String lastPort, String nextPort) throws CheckException {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		List<Long> idPrivezList = getIdPrivezListFromSelectedBerths(berths);

		// Receiving is rejected for a vessel that plovilaEJB already reports as in the marina.
		// This is the opposite of the check used by moveVessel.
		checkIfVesselIsAlreadyInMarina(marinaProxy, idPlovila);
		// Maintenance and berth-owner checks compare date only, because both Date values are
		// converted to LocalDate.
		berthMaintenanceEJB.checkBerthsOnMaintenanceInDateRange(marinaProxy, idPrivezList,
				DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));
		berthOwnerEJB.checkIfOwnerIsBerthOwnerInDateRange(marinaProxy, plovila.getIdLastnika(), idPrivezList,
				DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));

		List<Nnprivez> berthsToOccupy = nnprivezEJB.getNnprivezListByIdPrivezList(idPrivezList);
		// The main berth is loaded by the id of the first selected berth, independently of the
		// order returned by the list lookup above.
		Nnprivez mainOccupyBerth = utilsEJB.findEntity(Nnprivez.class, berths.get(0).getIdPrivez());

		// Rejects a target berth whose object is typed EXIT, since these operations place the
		// vessel on a real berth.
		checkMovementToExitBerth(marinaProxy, mainOccupyBerth.getObjekt());

		berthMovementEJB.doCheckBerthsOccupancy(marinaProxy, berthsToOccupy, 1);

		// getZasedenoNum supplies 0 or 1 for the main berth. The del1/del2 flags of the first
		// selected berth say which parts of it are taken.
		berthMovementEJB.updateBerthOnVesselMove(mainOccupyBerth, idPlovila, null, null,
				getZasedenoNum(mainOccupyBerth), true, 
				berths.get(0).isDel1(), berths.get(0).isDel2());
		berthMovementEJB.occupyBerthsForVessel(marinaProxy, idPlovila, berths, berthsToOccupy, mainOccupyBerth, true);

		plovila.setTrenutniObjektPriveza(mainOccupyBerth.getObjekt());
		plovila.setTrenutnaNPriveza(mainOccupyBerth.getNPriveza());
		plovila.setTrenutnoOd(dateFrom);
		plovila.setTrenutnoDo(dateTo);
		plovila.setIdPrivez(mainOccupyBerth.getIdPrivez());

		// Merges the updated vessel into the persistence context after its position fields are set
		// from the main berth.
		em.merge(plovila);

		// A null owner id is recorded as 0 in the event. The selected berths are passed as the
		// destination, with no source berths.
		dogodkiEJB.insertDogodkiWithDetails(marinaProxy, NdogodekType.RECEIVING, idPlovila,
				NumberUtils.zeroIfNull(plovila.getIdLastnika()), DateUtils.convertDateToLocalDateTime(dateFrom),
				DateUtils.convertDateToLocalDateTime(dateTo), null, berths, lastPort, nextPort);
	}

	/**
	 * Shifts a vessel already in the marina to berthsTo. Its current temporary berths are cleared
	 * first and the new ones occupied second, and the event records both sets.
	 */
	@Override
	public void moveVessel(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berthsTo) throws CheckException {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		List<Long> idPrivezList = getIdPrivezListFromSelectedBerths(berthsTo);

		checkCurrentVesselPosition(marinaProxy, plovila);
		// Fails if any selected berth is the vessel's current main temporary berth, so a shift
		// cannot target where the boat already lies.
		checkVesselMovementOnCurrentBerth(marinaProxy, plovila, berthsTo);		

		berthMaintenanceEJB.checkBerthsOnMaintenanceInDateRange(marinaProxy, idPrivezList,
				DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));
		berthOwnerEJB.checkIfOwnerIsBerthOwnerInDateRange(marinaProxy, plovila.getIdLastnika(), idPrivezList,
				DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));

		// The current berths are read before they are cleared, and the same list is turned into
		// berthsFrom for the event at the end. mainClearBerth assumes at least one current berth.
		List<Nnprivez> berthsToClear = nnprivezEJB.getTemporaryBerthsByIdPlovila(idPlovila);
		List<Nnprivez> berthsToOccupy = nnprivezEJB.getNnprivezListByIdPrivezList(idPrivezList);
		Nnprivez mainClearBerth = berthsToClear.get(0);
		Nnprivez mainOccupyBerth = utilsEJB.findEntity(Nnprivez.class, berthsTo.get(0).getIdPrivez());

		checkMovementToExitBerth(marinaProxy, mainOccupyBerth.getObjekt());

		berthMovementEJB.doCheckBerthsOccupancy(marinaProxy, berthsToOccupy, 1);

		// Passes -1 as the occupancy value for the berth being left, where occupying passes 0 or
		// 1.
		berthMovementEJB.updateBerthOnVesselMove(mainClearBerth, idPlovila, null, null, -1, true, false, false);
		berthMovementEJB.clearCurrentBerthsForVessel(marinaProxy, idPlovila, berthsToClear, mainClearBerth, true);

		berthMovementEJB.updateBerthOnVesselMove(mainOccupyBerth, idPlovila, null, null,
				getZasedenoNum(mainOccupyBerth), true,
				berthsTo.get(0).isDel1(), berthsTo.get(0).isDel2());
		berthMovementEJB.occupyBerthsForVessel(marinaProxy, idPlovila, berthsTo, berthsToOccupy, mainOccupyBerth, true);

		// Sublease services are re-evaluated for the berth the vessel left, as of the move's start
		// date.
		berthSubleaseEJB.checkAndUpdateSubleaseServicesOnDate(marinaProxy, idPlovila, mainClearBerth.getIdPrivez(),
				DateUtils.convertDateToLocalDate(dateFrom));

		plovila.setTrenutniObjektPriveza(mainOccupyBerth.getObjekt());
		plovila.setTrenutnaNPriveza(mainOccupyBerth.getNPriveza());
		plovila.setTrenutnoOd(dateFrom);
		plovila.setTrenutnoDo(dateTo);
		plovila.setIdPrivez(mainOccupyBerth.getIdPrivez());

		List<NnprivezPlovilaMovementData> berthsFrom = nnprivezEJB.getNnprivezPlovilaMovementDataListFromBerthList(berthsToClear);
		dogodkiEJB.insertDogodkiWithDetails(marinaProxy, NdogodekType.SHIFTING, plovila.getId_2(),
				NumberUtils.zeroIfNull(plovila.getIdLastnika()), DateUtils.convertDateToLocalDateTime(dateFrom),
				DateUtils.convertDateToLocalDateTime(dateTo), berthsFrom, berthsTo, null, null);
	}


	/**
	 * The vessel leaves its berths but keeps its berth object. Only the berth number is replaced
	 * by the exit value from settings.
	 */
	@Override
	public void moveContractVesselOnTemporaryExit(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo,
			boolean sublease, String subleasePayment) throws CheckException {
		Plovila plovila = em.find(Plovila.class, idPlovila);

		checkCurrentVesselPosition(marinaProxy, plovila);
		checkIfVesselIsAlreadyOnTemporaryExit(marinaProxy, idPlovila);

		List<Nnprivez> berthsToClear = nnprivezEJB.getTemporaryBerthsByIdPlovila(idPlovila);
		// The berth data is read before clearCurrentBerthsForVessel runs, so the TEMPORARY_EXIT
		// event gets the berths as they were at the start of this call.
		List<NnprivezPlovilaMovementData> berthDataToClear = berthMovementEJB.getTemporaryBerthDataByIdPlovila(idPlovila);

		plovila.setTrenutnaNPriveza(settingsEJB.getIzhod(false));
		plovila.setTrenutnoOd(dateFrom);
		plovila.setTrenutnoDo(dateTo);

		// Passes null as the main berth, and unlike moveVessel no updateBerthOnVesselMove call is
		// made for it here.
		berthMovementEJB.clearCurrentBerthsForVessel(marinaProxy, idPlovila, berthsToClear, null, true);

		// Subleasing of the contract berths for the absence period happens only when the caller
		// asks for it. subleasePayment is passed through unchanged.
		if (sublease) {
			berthSubleaseEJB.markContractBerthsForBoatAsSubleased(marinaProxy, idPlovila,
					DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo),
					subleasePayment);
		}

		dogodkiEJB.insertDogodkiWithDetails(marinaProxy, NdogodekType.TEMPORARY_EXIT, idPlovila,
				NumberUtils.zeroIfNull(plovila.getIdLastnika()), DateUtils.convertDateToLocalDateTime(dateFrom),
				DateUtils.convertDateToLocalDateTime(dateTo), null, berthDataToClear, null, null);
	}

	/**
	 * Returns a contract vessel from temporary exit, so the vessel must currently be on temporary
	 * exit. The licensed vessel count is also checked before any berth is taken.
	 */
	@Override
	public void makeContractVesselReturn(MarinaProxy marinaProxy, Long idPlovila, Date dateFrom, Date dateTo,
			List<NnprivezPlovilaMovementData> berths) throws CheckException {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		List<Long> idPrivezList = getIdPrivezListFromSelectedBerths(berths);

		checkIfVesselIsNotOnTemporaryExit(marinaProxy, plovila);
		berthMaintenanceEJB.checkBerthsOnMaintenanceInDateRange(marinaProxy, idPrivezList,
				DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));
		berthOwnerEJB.checkIfOwnerIsBerthOwnerInDateRange(marinaProxy, plovila.getIdLastnika(), idPrivezList,
				DateUtils.convertDateToLocalDate(dateFrom), DateUtils.convertDateToLocalDate(dateTo));
		plovilaEJB.checkLicensedNumberOfVessels(marinaProxy);

		List<Nnprivez> berthsToOccupy = nnprivezEJB.getNnprivezListByIdPrivezList(idPrivezList);
		// Unlike recieveVessel and moveVessel, the main berth here is the first entry returned by
		// the id-list lookup. Its del1/del2 flags still come from berths.get(0).
		Nnprivez mainOccupyBerth = berthsToOccupy.get(0);

		checkMovementToExitBerth(marinaProxy, mainOccupyBerth.getObjekt());

		berthMovementEJB.doCheckBerthsOccupancy(marinaProxy, berthsToOccupy, 1);

		berthMovementEJB.updateBerthOnVesselMove(mainOccupyBerth, idPlovila, null, null,
				getZasedenoNum(mainOccupyBerth), true,
				berths.get(0).isDel1(), berths.get(0).isDel2());
		berthMovementEJB.occupyBerthsForVessel(marinaProxy, idPlovila, berths, berthsToOccupy, mainOccupyBerth, true);

		plovila.setTrenutniObjektPriveza(mainOccupyBerth.getObjekt());
		plovila.setTrenutnaNPriveza(mainOccupyBerth.getNPriveza());
		plovila.setTrenutnoOd(dateFrom);
		plovila.setTrenutnoDo(dateTo);
		plovila.setIdPrivez(mainOccupyBerth.getIdPrivez());

		// Sublease marks are removed from the return date onwards only when the sublease module
		// setting is on. Without it the call is skipped entirely.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SUBLEASE_MODULE, false)) {
			berthSubleaseEJB.unmarkContractBerthsForBoatAsSubleased(marinaProxy, idPlovila,
					DateUtils.convertDateToLocalDate(dateFrom));
		}

		// The owner id is passed as is here, without the zero-for-null substitution used by the
		// other events.
		dogodkiEJB.insertDogodkiWithDetails(marinaProxy, NdogodekType.ARRIVAL, plovila.getId_2(),
				plovila.getIdLastnika(), DateUtils.convertDateToLocalDateTime(dateFrom),
				DateUtils.convertDateToLocalDateTime(dateTo), null, berths, null, null);
	}

	/**
	 * Returns the id of the FINAL_DEPARTURE event. The database date is read first so that it can
	 * stamp the vessel's change date after the event is written.
	 */
	@Override
	public Long makeVesselFinalDeparture(MarinaProxy marinaProxy, Long idPlovila, Date departureDate, String reason) throws CheckException {
		Date dateNow = utilsEJB.getCurrentDBDate();
		Plovila plovila = em.find(Plovila.class, idPlovila);
		doChecksBeforeFinalDeparture(marinaProxy, plovila, departureDate, reason);

		List<Nnprivez> berthsToClear = nnprivezEJB.getTemporaryBerthsByIdPlovila(idPlovila);
		// A vessel with no temporary berths is allowed. mainClearBerth is then null and the berth
		// steps below are skipped.
		Nnprivez mainClearBerth = Utils.isNotNullOrEmpty(berthsToClear) ? berthsToClear.get(0) : null;
		List<NnprivezPlovilaMovementData> berthDataToClear = berthMovementEJB.getTemporaryBerthDataByIdPlovila(idPlovila);

		// The working-location check runs before any berth is cleared, so a location mismatch
		// leaves berths untouched.
		checkFinalDepartureBoatMarinaLocation(marinaProxy, mainClearBerth);
		
		if (mainClearBerth != null) {
			berthMovementEJB.updateBerthOnVesselMove(mainClearBerth, idPlovila, null, null, -1, true, false, false);
		}
		if (Utils.isNotNullOrEmpty(berthsToClear)) {
			berthMovementEJB.clearCurrentBerthsForVessel(marinaProxy, idPlovila, berthsToClear, mainClearBerth, true);
			// Berths the vessel has left for good are flagged dirty, a step that moveVessel does
			// not take.
			nnprivezEJB.markBerthsAsDirty(marinaProxy, berthsToClear);
		}

		// Start and end of the event are both the departure date.
		Long idDogodka = dogodkiEJB.insertDogodkiWithDetails(marinaProxy, NdogodekType.FINAL_DEPARTURE, idPlovila,
				NumberUtils.zeroIfNull(plovila.getIdLastnika()), DateUtils.convertDateToLocalDateTime(departureDate),
				DateUtils.convertDateToLocalDateTime(departureDate), null, berthDataToClear, null, null);

		// Clearing the berth object and number marks the vessel as no longer placed. trenutnoDo
		// records when it left.
		plovila.setTrenutniObjektPriveza(null);
		plovila.setTrenutnaNPriveza(null);
		plovila.setTrenutnoDo(departureDate);
		plovila.setDatumSpremembe(dateNow);
		plovila.setUserSpremembe(marinaProxy.getUser());

		// Owner deactivation runs last, after the vessel and event updates, and only affects the
		// owner entity.
		doActionsAfterFinalDeparture(marinaProxy, plovila.getIdLastnika());

		return idDogodka;
	}

	/**
	 * If OWNER_WEB_SETTINS_INACTIVE_ON_DEPARTURE is on, the owner is set inactive using
	 * YesNoKey.NO's numeric value. An owner id that finds no entity is skipped silently.
	 */
	private void doActionsAfterFinalDeparture(MarinaProxy marinaProxy, Long idLastnika) {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.OWNER_WEB_SETTINS_INACTIVE_ON_DEPARTURE)) {
			Kupci kupec = utilsEJB.findEntity(Kupci.class, idLastnika);
			if(Objects.nonNull(kupec)) {
				kupec.setAktiven(new Integer(YesNoKey.NO.numVal()));				
				utilsEJB.updateEntity(marinaProxy, kupec);
			}
		}
	}

	/**
	 * A missing departure date is rejected before any situation lookup takes place.
	 */
	private void doChecksBeforeFinalDeparture(MarinaProxy marinaProxy, Plovila plovila, Date departureDate, String reason) throws CheckException {
		if(Objects.isNull(departureDate)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DEPARTURE_DATE")));
		}
		checkEventSituationsBeforeFinalDeparture(marinaProxy, plovila, departureDate, reason);
	}

	/**
	 * Loads the situations configured for FINAL_DEPARTURE and asks vesselSituationEJB which of
	 * them are still unresolved for this vessel at the departure date. If none are unresolved, no
	 * reason or right is required.
	 */
	private void checkEventSituationsBeforeFinalDeparture(MarinaProxy marinaProxy, Plovila plovila, Date departureDate, String reason) throws CheckException {
		List<EventSituation> situationsToCheck = dogodkiEJB.getAllEventSituationsByEventType(NdogodekType.FINAL_DEPARTURE);
		List<Nnsituation> situationsToResolve = vesselSituationEJB.getVesselSituationsToBeResolved(marinaProxy, situationsToCheck, plovila.getId_2(), departureDate);

		if(Utils.isNullOrEmpty(situationsToResolve)) {
			return;
		}

		// A reason is demanded only when unresolved situations exist and the settings make the
		// reason mandatory. A whitespace-only reason counts as missing.
		if(StringUtils.isBlank(reason) && settingsEJB.isMandatoryFinalDepartureReason(false)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REASON_FOR_DEPARTURE")));
		}

		// Users holding ENABLE_PREVENTED_BOAT_EVENT_EXECUTION skip the blocking check. For
		// everyone else, unresolved situations whose configuration blocks execution stop the
		// departure. For example, with situation 3 blocking and situation 5 not, an unresolved 5
		// passes, while an unresolved 3 throws with its description.
		if(!marinaProxy.doesUserHaveRight(RightsPravica.ENABLE_PREVENTED_BOAT_EVENT_EXECUTION)) {
			List<Long> situationIdsBlockingExecution = situationsToCheck.stream().filter(s -> StringUtils.getBoolFromEngStr(s.getBlockExecution()))
					.map(EventSituation::getSituation).collect(Collectors.toList());
			List<Nnsituation> situationsBlockingExecution = situationsToResolve.stream().filter(sr -> situationIdsBlockingExecution.contains(sr.getId_2())).collect(Collectors.toList());

			if (Utils.isNotNullOrEmpty(situationsBlockingExecution)) {
				// Descriptions of all blocking situations are joined with ", " into a single
				// message.
				String situationsBlockingExecutionDescription = situationsBlockingExecution.stream().map(Nnsituation::getOpis).collect(Collectors.joining(", "));
				throw new CheckException(marinaProxy.getTranslation("EVENT_EXECUTION_IS_NOT_POSSIBLE_DUE_TO", situationsBlockingExecutionDescription));
			}
		}
	}
	
	/**
	 * Applies only when the user has a working location, the vessel has a temporary berth and the
	 * locations module is on. The berth's kategorija is used as the pier id, and the departure
	 * fails when that pier's location differs from the user's. A pier with no location never
	 * blocks.
	 */
	private void checkFinalDepartureBoatMarinaLocation(MarinaProxy marinaProxy, Nnprivez temporaryBerth) throws CheckException {
		if(Objects.nonNull(marinaProxy.getLocationId()) && Objects.nonNull(temporaryBerth) && settingsEJB.isMarinaLocationsModule(false)) {
			Nnpomol pomol = utilsEJB.findEntity(Nnpomol.class, temporaryBerth.getKategorija());
			if(Objects.nonNull(pomol) && Objects.nonNull(pomol.getNnlocationId()) && !NumberUtils.isEqualTo(pomol.getNnlocationId(), marinaProxy.getLocationId())) {
				throw new CheckException(marinaProxy.getTranslation("CURRENT_WORKING_LOCATION_MUST_BE_THE_SAME_AS_BOAT_TEMPORARY_LOCATION"));				
			}
		}
	}
	
	/**
	 * Undoes a check-in by clearing the vessel's berths and position. It records a CANCEL_CHECK_IN
	 * event at dateTo rather than a departure.
	 */
	@Override
	public void makeVesselCancelRecieve(MarinaProxy marinaProxy, Long idPlovila, Date dateTo, String comment) throws CheckException {
		Date dateNow = utilsEJB.getCurrentDBDate();
		Plovila plovila = em.find(Plovila.class, idPlovila);

		checkCurrentVesselPosition(marinaProxy, plovila);

		List<Nnprivez> berthsToClear = nnprivezEJB.getTemporaryBerthsByIdPlovila(idPlovila);
		Nnprivez mainClearBerth = Utils.isNotNullOrEmpty(berthsToClear) ? berthsToClear.get(0) : null;

		// mainClearBerth is null when the vessel has no temporary berths, and it is still passed
		// on to both berth calls.
		berthMovementEJB.updateBerthOnVesselMove(mainClearBerth, idPlovila, null, null, -1, true, false, false);
		berthMovementEJB.clearCurrentBerthsForVessel(marinaProxy, idPlovila, berthsToClear, mainClearBerth, true);

		plovila.setTrenutniObjektPriveza(null);
		plovila.setTrenutnaNPriveza(null);
		plovila.setTrenutnoDo(dateTo);
		plovila.setDatumSpremembe(dateNow);
		plovila.setUserSpremembe(marinaProxy.getUser());

		dogodkiEJB.insertDogodki(marinaProxy, NdogodekType.CANCEL_CHECK_IN, plovila.getId_2(),
				plovila.getIdLastnika(), DateUtils.convertDateToLocalDateTime(dateTo),
				DateUtils.convertDateToLocalDateTime(dateTo), null, null, null, null, null);

		// insert vessel note : Reason for departure + comment 
		if (settingsEJB.isWriteFinalDepartureToBoatNote(false)) {
			// The note is the translated reason label, a space, and the comment. A null comment
			// gives the label followed by a single space.
			String reasonForDeparture = new StringBuilder(String.valueOf(marinaProxy.getTranslation
					("REASON_FOR_DEPARTURE"))).append(" ")
					.append(StringUtils.emptyIfNull(comment)).toString();
			vesselNoteEJB.insertNote(marinaProxy, plovila.getId_2(), reasonForDeparture);
		}
	}

	/**
	 * Returns early when dateFrom is after today, comparing dates without time, so future-dated
	 * moves are never checked here.
	 */
	@Override
	public void doChecksForVesselSwap(MarinaProxy marinaProxy, String dialogId, PlovilaMovementData plovilaMovementData) throws IrmException {
		if (Utils.isAfterWithoutTimeInstance(plovilaMovementData.getDateFrom(), utilsEJB.getCurrentDBDate())) {
			return;
		}

		List<Nnprivez> berthsToClear = nnprivezEJB.getTemporaryBerthsByIdPlovila(plovilaMovementData.getIdPlovila());
		List<Nnprivez> berthsToOccupy = nnprivezEJB.getNnprivezListByIdPrivezList(
				getIdPrivezListFromSelectedBerths(plovilaMovementData.getPrivezi()));

		// check vessel swap only if one vessel is swapped with another
		if (berthsToClear == null || berthsToClear.size() != 1) {
			return;
		}
		if (berthsToOccupy == null || berthsToOccupy.size() != 1) {
			return;
		}
		try {
			// An occupancy failure is turned into UserInputRequiredException tied to dialogId. Its
			// message is the original text followed by the swap question, so the caller can ask
			// the user instead of failing.
			berthMovementEJB.doCheckBerthsOccupancy(marinaProxy, berthsToOccupy, 1);
		} catch (CheckException e) {
			String message = new StringBuilder(String.valueOf(e.getMessage())).append(" ")
					.append(marinaProxy.getTranslation("DO_YOU_WANT_TO_SWAP_BOATS")).toString();
			throw new UserInputRequiredException(dialogId, message);
		}
	}

	/**
	 * Returns 0 when the berth's limit is 1 and either vessel slot, idplovila12 or idplovila22, is
	 * already filled, and 1 otherwise. For example, limit 1 with idplovila12 set gives 0, while a
	 * null limit counts as 0 and gives 1.
	 */
	private Integer getZasedenoNum(Nnprivez berth) {
		if (NumberUtils.zeroIfNull(berth.getLimit()).intValue() == 1
				&& (berth.getIdplovila12() != null || (berth.getIdplovila22() != null))) {
			return 0;
		}
		return 1;
	}

	private void checkMovementToExitBerth(MarinaProxy marinaProxy, String objekt) throws CheckException {
		Nnobjekt nnobjekt = utilsEJB.findEntity(Nnobjekt.class, objekt);
		// The object type is compared after trimming. An object id that finds no entity is not
		// treated as an exit.
		if (nnobjekt != null && StringUtils.areTrimmedStrEql(nnobjekt.getObjectType(), "EXIT")) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_MOVEMENT_ON_EXIT_BERTH_IS_NOT_ALLOWED"));
		}
	}

	private void checkIfVesselIsAlreadyInMarina(MarinaProxy marinaProxy, Long idPlovila) throws CheckException {
		// This check uses the vessel id, whereas checkCurrentVesselPosition passes the loaded
		// entity.
		if (plovilaEJB.isVesselCurrentlyInMarina(idPlovila)) {
			throw new CheckException(marinaProxy.getTranslation("BOAT_ALREADY_IN_MARINA"));
		}
	}
	
	private void checkCurrentVesselPosition(MarinaProxy marinaProxy, Plovila plovila) throws CheckException {
		if (!plovilaEJB.isVesselCurrentlyInMarina(plovila)) {
			throw new CheckException(marinaProxy.getTranslation("CURRENT_VESSEL_POSITION_IS_UNKNOWN"));
		}
	}

	private void checkIfVesselIsAlreadyOnTemporaryExit(MarinaProxy marinaProxy, Long idPlovila) throws CheckException {
		if (plovilaEJB.isVesselCurrentlyOnTempExit(idPlovila)) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_IS_ON_TEMPORARY_EXIT"));
		}
	}

	/**
	 * Throws when the vessel is not on temporary exit, which makes it the precondition for
	 * makeContractVesselReturn.
	 */
	private void checkIfVesselIsNotOnTemporaryExit(MarinaProxy marinaProxy, Plovila plovila) throws CheckException {
		if (!plovilaEJB.isVesselCurrentlyOnTempExit(plovila)) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_IS_NOT_ON_TEMPORARY_EXIT"));
		}
	}

	private void checkVesselMovementOnCurrentBerth(MarinaProxy marinaProxy, Plovila plovila, 
			List<NnprivezPlovilaMovementData> selectedBerths) throws CheckException {
		// A vessel with no main temporary berth skips this check. Otherwise, any selected berth
		// matching it by id fails the whole move.
		Nnprivez mainBerth = nnprivezEJB.getMainTemporaryBerthByIdPlovila(plovila.getId_2());

		if (Objects.isNull(mainBerth)) {
			return;
		}
		for (NnprivezPlovilaMovementData berth : selectedBerths) {
			if (mainBerth.getIdPrivez().equals(berth.getIdPrivez())) {
				throw new CheckException(marinaProxy.getTranslation("VESSEL_CANNOT_BE_MOVED_ON_CURRENT_BERTH"));
			}
		}
	}

	/**
	 * Keeps the selection order, including duplicates and null ids, so index 0 still matches the
	 * main berth chosen by callers.
	 */
	private List<Long> getIdPrivezListFromSelectedBerths(List<NnprivezPlovilaMovementData> selectedBerths) {
		List<Long> idPrivezList = new ArrayList<>();
		for (NnprivezPlovilaMovementData nnprivezPlovilaMovementData : selectedBerths) {
			idPrivezList.add(nnprivezPlovilaMovementData.getIdPrivez());
		}
		return idPrivezList;
	}

}
