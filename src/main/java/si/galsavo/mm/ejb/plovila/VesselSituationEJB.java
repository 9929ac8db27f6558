/*
 * Works out which configured situations still hold for a vessel when a vessel event such as
 * receiving or final departure happens, and can raise alarms for them. The event-type entry point
 * loads the event's situations and passes them to the list-based check. That check loads the
 * vessel, its owner and the vessel's current marina location once. It then runs one type-specific
 * check per situation through checkSituation, and each check appends the matching Nnsituation to a
 * shared result list. insertVesselAlarmsForSituationsToBeResolved runs the same checks with the
 * event's alarm-creation subset and inserts one immediate data alarm per situation found.
 */
package si.galsavo.mm.ejb.plovila;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentDetailEJBLocal;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.dogodki.DogodkiEJBLocal;
import si.galsavo.mm.ejb.file.FolderEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.rezervac.ReservationsManagementEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.sifranti.SituationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmCheck.AlarmCheckType;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.AlarmData.AlarmTrigger;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Ndogodek;
import si.galsavo.mm.entities.Nnalarm.AlarmType;
import si.galsavo.mm.entities.Nnalarmmodule.AlarmModuleType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.entities.Nnsituation.NnsituationType;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local session bean: it keeps no state between calls, and every per-call value is
 * passed down through method parameters.
 */
@Stateless
@LocalBean
public class VesselSituationEJB implements VesselSituationEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;	
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private SituationEJBLocal situationEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;	
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private AttachmentsEJBLocal attachmentsEJB;
	@EJB
	private FolderEJBLocal folderEJB;
	@EJB
	private DogodkiEJBLocal dogodkiEJB;
	@EJB
	private VesselFileEJBLocal vesselFileEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerBalanceEJB;
	@EJB
	private ReservationsManagementEJBLocal reservationsManagementEJB;
	@EJB
	private AttachmentDetailEJBLocal attachmentDetailEJB;
	@EJB
	private CardEJBLocal cardEJB;
	/**
	 * Supplies the vessel's current marina location, which most checks use as a location filter.
	 */
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	
	@Override
	public List<EventSituation> getVesselSituationsToBeResolved(MarinaProxy marinaProxy, NdogodekType eventType, Long idPlovila, Date date) {
		// Every situation configured for the event type is checked here, unlike the alarm path,
		// which asks for the alarm-creation subset only.
		List<EventSituation> situationsToCheck = dogodkiEJB.getAllEventSituationsByEventType(eventType);
		List<Nnsituation> situationsToResolve = getVesselSituationsToBeResolved(marinaProxy, situationsToCheck, idPlovila, date);
		List<EventSituation> eventSituations = new ArrayList<>(situationsToResolve.size());
		EventSituation eventSituation = null;
		for(Nnsituation situationToResolve : situationsToResolve) {
			// Maps each resolved Nnsituation back to the first configured EventSituation whose
			// situation code equals its id. If the same code is configured twice, both resolved
			// entries map to that first record.
			eventSituation = situationsToCheck.stream()
					.filter(s -> NumberUtils.isEqualTo(s.getSituation(), situationToResolve.getId()))
					.findFirst().orElse(null);
			// A resolved situation with no matching configured record is dropped rather than
			// returned with a null.
			if(Objects.nonNull(eventSituation)) {
				// The description is written onto the record obtained from dogodkiEJB, so callers
				// see it on that same object.
				eventSituation.setSituationDescription(situationToResolve.getOpis());
				eventSituations.add(eventSituation);
			}
		}
		return eventSituations;
	}
		
	@Override
	public List<Nnsituation> getVesselSituationsToBeResolved(MarinaProxy marinaProxy, List<EventSituation> situationsToCheck, Long idPlovila, Date date) {
		if(Utils.isNullOrEmpty(situationsToCheck)) {
			return Collections.emptyList();
		}			
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(plovila == null) {
			return Collections.emptyList();
		}
		// The owner may be missing. Only the open-balance check reads it, and that check skips a
		// null owner.
		Kupci kupci = utilsEJB.findEntity(Kupci.class, plovila.getIdLastnika());
		// Resolved once and shared by all checks, so every check filters on the same location. The
		// value may be null, and the contract check then skips its location comparison.
		Long currentBoatLocationid = plovilaEJB.getMarinaLocationIdForVesselTemporaryLocation(idPlovila);
		List<Nnsituation> situationsToResolve = new ArrayList<>();
		for(EventSituation situationToCheck : situationsToCheck) {
			// Checks run in the configured order, and the result list keeps that order. A
			// situation listed twice is checked and added twice.
			checkSituation(marinaProxy, situationToCheck, situationsToResolve, plovila, kupci, date, currentBoatLocationid);
		}
		return situationsToResolve;
	}	

	/**
	 * Decodes the situation code and runs the matching check. Each check adds at most one
	 * Nnsituation to situationsToResolve. A type without a case adds nothing.
	 */
	private void checkSituation(MarinaProxy marinaProxy, EventSituation situationToCheck, List<Nnsituation> situationsToResolve, Plovila plovila, 
			Kupci kupci, Date date, Long currentBoatLocationid) {
		NnsituationType situationToCheckType = Nnsituation.NnsituationType.fromCode(situationToCheck.getSituation());
		switch(situationToCheckType) {
			case OPEN_SERVICE:
				checkOpenServices(marinaProxy, situationsToResolve, plovila, currentBoatLocationid);
				break;
			case OPEN_WORK_ORDER:
				checkOpenWorkOrders(marinaProxy, situationsToResolve, plovila, currentBoatLocationid);
				break;
			case UNINVOICED_WORK_ORDER:
				checkUninvoicedWorkOrders(marinaProxy, situationsToResolve, plovila, currentBoatLocationid);
				break;
			case OPEN_DEPOSIT:
				checkOpenDeposits(marinaProxy, situationsToResolve, plovila, currentBoatLocationid);
				break;
			case VALID_CONTRACT:
				checkValidContracts(marinaProxy, situationsToResolve, plovila.getId(), date, currentBoatLocationid);
				break;
			case ACTIVE_ATTACHMENT:
				checkUninvoicedAttachments(marinaProxy, situationsToResolve, plovila, currentBoatLocationid);
				break;
			case ACTIVE_FOLDER:
				// Folder, file and insurance checks look only at the vessel and owner, with no
				// location filter.
				checkActiveFolders(marinaProxy, situationsToResolve, plovila);
				break;
			case OPEN_BALANCE:
				checkOpenBalance(marinaProxy, situationsToResolve, kupci, currentBoatLocationid);
				break;
			case VALID_FILE:
				checkValidFiles(marinaProxy, situationsToResolve, plovila);
				break;
			case SERVICE_NOT_INVOICED_FOR_WHOLE_TIME_OF_STAY:
				checkServiceNotInvoicedForWholeTimeOfStay(marinaProxy, situationsToResolve, plovila, date, currentBoatLocationid);
				break;
			case ACTIVE_CARD:
				checkActiveCards(marinaProxy, situationsToResolve, plovila, currentBoatLocationid);
				break;
			case VALID_INSURANCE:
				checkValidInsurance(marinaProxy, situationsToResolve, plovila, date);
				break;
			default:
				break;
		}
	}

	/**
	 * Flags OPEN_SERVICE when the services query finds any matching row for the owner, vessel and
	 * location.
	 */
	private void checkOpenServices(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila, Long nnlocationId) {
		VStoritve storitveFilterData = getStoritveFilterDataForOpenServices(plovila.getIdLastnika(), plovila.getId(), nnlocationId);
		if(servicesEJB.doesAnyServiceExistsByFilterData(marinaProxy, storitveFilterData)) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.OPEN_SERVICE.getCode()));
		}
	}
	
	private VStoritve getStoritveFilterDataForOpenServices(Long idLastnika, Long idPlovila, Long nnlocationId) {
		VStoritve storitveFilterData = getCommonStoritveFilterData(idLastnika, idPlovila, nnlocationId);
		// Limits the query to SERVICE and CONTRACT kinds that are not invoiced.
		storitveFilterData.setmStoritveVrstaList(Arrays.asList(MStoritve.Vrsta.SERVICE.getCode(), MStoritve.Vrsta.CONTRACT.getCode()));
		storitveFilterData.setmStoritveInvoiced(false);
		return storitveFilterData;
	}	
	
	/**
	 * Shared base for both service filters: owner, vessel and location.
	 */
	private VStoritve getCommonStoritveFilterData(Long idLastnika, Long idPlovila, Long nnlocationId) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdLastnika(idLastnika);
		storitveFilterData.setIdPlovila(idPlovila);
		storitveFilterData.setNnlocationId(nnlocationId);
		return storitveFilterData;
	}
	
	/**
	 * Flags OPEN_WORK_ORDER when any work order with OPEN status exists for the owner, vessel and
	 * location.
	 */
	private void checkOpenWorkOrders(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila, Long nnlocationId) {
		VMDeNa workOrderFilterData = getWorkOrderFilterDataForOpenWorkOrders(plovila.getIdLastnika(), plovila.getId(), nnlocationId);
		if(workOrderEJB.doesAnyWorkOrderExistsByFilterData(marinaProxy, workOrderFilterData)) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.OPEN_WORK_ORDER.getCode()));
		}		
	}
	
	private VMDeNa getWorkOrderFilterDataForOpenWorkOrders(Long idLastnika, Long idPlovila, Long nnlocationId) {
		VMDeNa workOrderFilterData = getCommonWorkOrderFilterData(idLastnika, idPlovila, nnlocationId);
		workOrderFilterData.setStatus(NnstatdnType.OPEN.getCode());
		return workOrderFilterData;
	}
	
	private VMDeNa getCommonWorkOrderFilterData(Long idLastnika, Long idPlovila, Long nnlocationId) {
		VMDeNa workOrderFilterData = new VMDeNa();
		workOrderFilterData.setIdLastnika(idLastnika);
		workOrderFilterData.setIdPlovila(idPlovila);
		workOrderFilterData.setNnlocationId(nnlocationId);
		return workOrderFilterData;
	}
	
	/**
	 * Uses the same work-order lookup as the open check and differs only in the status set by its
	 * filter builder.
	 */
	private void checkUninvoicedWorkOrders(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila, Long nnlocationId) {
		VMDeNa workOrderFilterData = getWorkOrderFilterDataForUninvoicedWorkOrders(plovila.getIdLastnika(), plovila.getId(), nnlocationId);
		if(workOrderEJB.doesAnyWorkOrderExistsByFilterData(marinaProxy, workOrderFilterData)) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.UNINVOICED_WORK_ORDER.getCode()));
		}		
	}
	
	private VMDeNa getWorkOrderFilterDataForUninvoicedWorkOrders(Long idLastnika, Long idPlovila, Long nnlocationId) {
		VMDeNa workOrderFilterData = getCommonWorkOrderFilterData(idLastnika, idPlovila, nnlocationId);
		// Filters on CLOSED status, so this situation is raised for matching closed work orders
		// rather than open ones.
		workOrderFilterData.setStatus(NnstatdnType.CLOSED.getCode());
		return workOrderFilterData;
	}
	
	/**
	 * Raises OPEN_BALANCE only when a balance row exists for the owner at the location and its
	 * balance is below zero. A zero balance does not count.
	 */
	private void checkOpenBalance(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Kupci kupci, Long nnlocationId) {
		if(Objects.isNull(kupci)) {
			return;
		}
		VKupciBalance ownerBalance = ownerBalanceEJB.getOwnerBalance(kupci.getId(), nnlocationId);
		if(Objects.nonNull(ownerBalance) && NumberUtils.isSmallerThanZero(ownerBalance.getBalance())) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.OPEN_BALANCE.getCode()));
		}
	}
	
	/**
	 * Flags OPEN_DEPOSIT when any open saldkont document of a deposit record type exists for the
	 * owner and vessel.
	 */
	private void checkOpenDeposits(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila, Long nnlocationId) {
		VSaldkont saldkontFilterData = getSaldkontFilterDataForOpenDeposits(plovila.getIdLastnika(), plovila.getId(), nnlocationId);
		if(saldkontEJB.doesAnySaldkontExistsByFilterData(marinaProxy, saldkontFilterData)) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.OPEN_DEPOSIT.getCode()));
		}		
	}
	
	private VSaldkont getSaldkontFilterDataForOpenDeposits(Long idLastnika, Long idPlovila, Long nnlocationId) {
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setSaldkontIdKupca(idLastnika);
		saldkontFilterData.setSaldkontIdPlovila(idPlovila);
		// Only open documents are matched, so settled deposits do not raise the situation.
		saldkontFilterData.setShowOpenDocuments(true);
		// The company filter is applied only when the marina locations module is on. The company
		// comes from the current location, and it is null if that location id finds nothing.
		if(settingsEJB.isMarinaLocationsModule(false)) {
			Nnlocation nnlocation = utilsEJB.findEntity(Nnlocation.class, nnlocationId);
			saldkontFilterData.setSaldkontNnfirmaId(Objects.nonNull(nnlocation) ? nnlocation.getNnfirmaId() : null);
		}
		// If the bookkeeping bean returns no deposit record types, the filter falls back to the
		// single type "DP" so the query is never run with an empty type list.
		List<String> depositRecordTypes = knjizbaEJB.getAllRecordTypeStringsForDeposits();
		saldkontFilterData.setVrsteRacuna(Utils.isNotNullOrEmpty(depositRecordTypes) 
				? depositRecordTypes : Arrays.asList("DP"));
		return saldkontFilterData;
	}
	
	/**
	 * Checks the boat's check-in contract reservation. With no reservation, nothing is added.
	 */
	private void checkValidContracts(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Long idPlovila, Date date, Long nnlocationId) {
		Rezervac rezervac = rezervacEJB.getCheckinContractReservationForBoat(marinaProxy, idPlovila);
		if(Objects.isNull(rezervac)) {
			return;
		}
		// When both the current location and the reservation's berth are known, a contract whose
		// berth belongs to another location is ignored. If either is missing, the check goes on
		// without the location test.
		if(Objects.nonNull(nnlocationId) && Objects.nonNull(rezervac.getIdPrivez()) &&
				NumberUtils.isNotEqualTo(nnlocationId, locationEJB.getLocationIdForBerth(rezervac.getIdPrivez()))) {
			return;
		}
		// The date is tested against the range from the reservation date to one day before
		// datumDo. For example, a contract ending on day 10 is tested only up to day 9.
		if(Utils.isBetweenDatesWithoutTimeInstance(date, rezervac.getDatumRezervacije(), Utils.addDaysToCurrentDateAndReturnNewDate(rezervac.getDatumDo(), -1), true, false)) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.VALID_CONTRACT.getCode()));
		}
	}
	
	/**
	 * Flags ACTIVE_ATTACHMENT when any uninvoiced attachment exists for the owner, vessel and
	 * location.
	 */
	private void checkUninvoicedAttachments(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila, Long nnlocationId) {
		VPriklj prikljFilterData = getAttachmentFilterDataForUninvoicedAttachments(plovila.getIdLastnika(), plovila.getId(), nnlocationId);
		if(attachmentDetailEJB.doesAnyVPrikljExistsByFilterData(marinaProxy, prikljFilterData)) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.ACTIVE_ATTACHMENT.getCode()));
		}
	}
	
	private VPriklj getAttachmentFilterDataForUninvoicedAttachments(Long idLastnika, Long idPlovila, Long nnlocationId) {
		VPriklj prikljFilterData = new VPriklj();
		prikljFilterData.setIdLastnika(idLastnika);
		prikljFilterData.setIdPlovila(idPlovila);
		prikljFilterData.setNnlocationId(nnlocationId);
		prikljFilterData.setUninvoiced(true);
		return prikljFilterData;
	}
	
	/**
	 * Flags ACTIVE_FOLDER when any folder exists for this vessel and owner. No location is
	 * applied.
	 */
	private void checkActiveFolders(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila) {
		if(folderEJB.doesAnyFolderExistForVesselAndOwner(plovila.getIdLastnika(), plovila.getId())) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.ACTIVE_FOLDER.getCode()));
		}
	}
	
	/**
	 * Flags VALID_FILE when the vessel has any active valid file.
	 */
	private void checkValidFiles(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila) {
		if(vesselFileEJB.doesAnyActiveValidFileExistForVessel(plovila.getId())) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.VALID_FILE.getCode()));
		}
	}
	
	/**
	 * Looks at the boat's unique check-in reservation. The situation is raised when invoiced
	 * services do not cover the whole stay from its reservation date to the given date.
	 */
	private void checkServiceNotInvoicedForWholeTimeOfStay(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila, Date date, Long nnlocationId) {
		Rezervac rezervac = rezervacEJB.getUniqueCheckinRezervacFromBoat(marinaProxy, plovila.getId());
		// Without a reservation, a reservation date or a check date there is no period to test, so
		// nothing is added.
		if(Objects.isNull(rezervac) || Objects.isNull(rezervac.getDatumRezervacije()) || Objects.isNull(date)) {
			return;
		}
		// Both ends are turned into LocalDate so the coverage test works on whole days.
		boolean servicesCharged = areServicesChargedForWholeTimeOfBoatStay(marinaProxy, plovila, DateUtils.convertDateToLocalDate(rezervac.getDatumRezervacije()), DateUtils.convertDateToLocalDate(date), nnlocationId);
		if(!servicesCharged) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.SERVICE_NOT_INVOICED_FOR_WHOLE_TIME_OF_STAY.getCode()));
		}
	}
	
	/**
	 * Returns the services bean's answer to whether the services matched by the filter cover every
	 * day from dateFrom to dateTo.
	 */
	private boolean areServicesChargedForWholeTimeOfBoatStay(MarinaProxy marinaProxy, Plovila boat, LocalDate dateFrom, LocalDate dateTo, Long nnlocationId) {
		VStoritve serviceFilterData = getServiceFilterDataForChargesInBoatStay(boat, dateFrom, dateTo, nnlocationId);
		return servicesEJB.doServicesFromFilterCoverWholePeriod(marinaProxy, serviceFilterData, dateFrom, dateTo);
	}
	
	private VStoritve getServiceFilterDataForChargesInBoatStay(Plovila boat, LocalDate dateFrom, LocalDate dateTo, Long nnlocationId) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdPlovila(boat.getId());
		storitveFilterData.setIdLastnika(boat.getIdLastnika());
		// Only invoiced, not reversed services with the departure-check flag set to YES are
		// matched, restricted to the given stay window and location.
		storitveFilterData.setFilterServicesWithFilledAndEmptyEndDatesSeparately(true);
		storitveFilterData.setNnstomarDepartureCheck(YesNoKey.YES.engVal());
		storitveFilterData.setmStoritveInvoicedAndNotReversed(true);
		storitveFilterData.setNnlocationId(nnlocationId);
		storitveFilterData.setDateFromFilter(dateFrom);
		storitveFilterData.setDateToFilter(dateTo);		
		return storitveFilterData;
	}
	
	/**
	 * Flags ACTIVE_CARD when the count of matching cards is above zero.
	 */
	private void checkActiveCards(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila, Long nnlocationId) {
		VNcard cardFilterData = getCardFilterDataForActiveCards(plovila, nnlocationId);
		if(cardEJB.getNcardFilterResultsCount(marinaProxy, cardFilterData) > 0L) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.ACTIVE_CARD.getCode()));
		}
	}
	
	/**
	 * Cards are filtered by owner and location only, so an active card of any of the owner's
	 * vessels raises the situation.
	 */
	private VNcard getCardFilterDataForActiveCards(Plovila plovila, Long nnlocationId) {
		VNcard filterData = new VNcard();
		filterData.setIdLastnika(plovila.getIdLastnika());
		filterData.setNnlocationId(nnlocationId);
		filterData.setStatus(Ncard.Status.ACTIVE.getCode());
		return filterData;
	}
	
	/**
	 * VALID_INSURANCE is raised when the vessel has no insurance date at all, or when that date is
	 * before the checked date ignoring time. For example, insurance dated the day before the check
	 * is flagged, but insurance dated on the check day is not.
	 */
	private void checkValidInsurance(MarinaProxy marinaProxy, List<Nnsituation> situationsToResolve, Plovila plovila, Date date) {
		if(Objects.isNull(plovila.getDatumZavarovanje()) || Utils.isBeforeWithoutTimeInstance(plovila.getDatumZavarovanje(), date)) {
			situationsToResolve.add(utilsEJB.findEntity(Nnsituation.class, NnsituationType.VALID_INSURANCE.getCode()));
		}
	}
	
	@Override
	public void insertVesselAlarmsForSituationsToBeResolved(MarinaProxy marinaProxy, NdogodekType eventType, Long idPlovila, Date date) {
		AlarmCheckType alarmCheckType = getAlarmCheckTypeFromEventType(eventType);
		if (Objects.isNull(alarmCheckType)) {
			return;
		}		
		// Uses the event's alarm-creation subset, so the situations alarmed here can differ from
		// those returned by the event-type lookup.
		List<EventSituation> eventSituationsForCreatingAlarms = dogodkiEJB.getEventSituationsByEventTypeForAlarmCreation(eventType);
		List<Nnsituation> situationsToResolve = getVesselSituationsToBeResolved(marinaProxy, eventSituationsForCreatingAlarms, idPlovila, date);
		if (Utils.isNullOrEmpty(situationsToResolve)) {
			return;
		}
		// A non-empty result means the vessel was already found by the check, so this second
		// lookup is not expected to return null here.
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		// Loads the owner's view row for the alarm message. It may be null, and both message
		// builders accept that.
		VKupci kupci = utilsEJB.findEntity(VKupci.class, plovila.getIdLastnika());
		for(Nnsituation situationToResolve : situationsToResolve) {
			// The same alarm check record is loaded on every pass, since alarmCheckType does not
			// change inside the loop.
			AlarmCheck alarmCheck = utilsEJB.findEntity(AlarmCheck.class, alarmCheckType.getCode());
			AlarmData alarmData = new AlarmData();
			alarmData.setSfmodule(AlarmModuleType.MARINA_MASTER.getCode());
			alarmData.setSfalarm(AlarmType.DATA_ALARM.getCode());
			alarmData.setSftrigger(AlarmTrigger.IMMEDIATE.getCode());
			// Links the alarm to the PLOVILA table by the vessel id, while the owner and vessel
			// ids are also set directly.
			alarmData.setAsociatedTable("PLOVILA");
			alarmData.setAsociatedData(String.valueOf(idPlovila));
			alarmData.setIdLastnika(plovila.getIdLastnika());
			alarmData.setIdPlovila(plovila.getId());
			alarmData.setUserMessage(createAlarmMessageForSituation(marinaProxy, alarmCheck, eventType, plovila, kupci, situationToResolve));
			alarmData.setPriority(AlarmPriority.PRIORITY1.getCode());
			// One alarm is inserted per resolved situation, all with the same check type, trigger
			// and priority but each with its own message.
			alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, alarmCheckType, alarmData);
		}
	}
	
	/**
	 * Only FINAL_DEPARTURE and RECEIVING map to an alarm check type. Any other event returns null,
	 * which stops alarm creation.
	 */
	private AlarmCheckType getAlarmCheckTypeFromEventType(NdogodekType eventType) {
		if(eventType == NdogodekType.FINAL_DEPARTURE) {
			return AlarmCheckType.VESSEL_FINAL_DEPARTURE;
		} else if(eventType == NdogodekType.RECEIVING) {
			return AlarmCheckType.VESSEL_RECEIVE;
		}
		return null;
	}	
	
	private String createAlarmMessageForSituation(MarinaProxy marinaProxy, AlarmCheck alarmCheck, NdogodekType eventType, Plovila plovila, VKupci kupci, Nnsituation situation) {
		// A non-blank message template on the alarm check wins. It is filled from the vessel view
		// and owner, so every situation in one run gets the same text.
		if(alarmCheck != null && !StringUtils.isBlank(alarmCheck.getMessage())) {
			VPlovila vPlovila = utilsEJB.findEntity(VPlovila.class, plovila.getId());
			return utilsEJB.generateCustomNameFromBuildInstruction(marinaProxy, alarmCheck.getMessage(), vPlovila, kupci);
		}
		// Without a template, the default text names the situation, so each alarm in one run
		// differs.
		return createDefaultAlarmMessageForSituation(eventType, plovila, kupci, situation);
	}

	/**
	 * Builds "owner, vessel name, event description: situation description". A missing owner
	 * leaves the text starting with ", ", and a blank vessel name drops that part. Null
	 * descriptions become empty, so an event with no Ndogodek row still yields ", : " followed by
	 * the situation text.
	 */
	private String createDefaultAlarmMessageForSituation(NdogodekType eventType, Plovila plovila, VKupci kupci, Nnsituation situation) {
		StringBuilder messageBuilder = new StringBuilder();
		if(kupci != null) {
			messageBuilder.append(CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek()));
		}
		if(!StringUtils.isBlank(plovila.getIme())) {
			messageBuilder.append(", ").append(plovila.getIme());
		}		
		messageBuilder.append(", ").append(StringUtils.emptyIfNull(getDescriptionForEvent(eventType)))
		.append(": ");
		messageBuilder.append(StringUtils.emptyIfNull(situation.getOpis()));
		return messageBuilder.toString();
	}
	
	/**
	 * Looks up the event's Ndogodek row by its code and returns null when there is none.
	 */
	private String getDescriptionForEvent(NdogodekType eventType) {
		Ndogodek dogodek = utilsEJB.findEntity(Ndogodek.class, eventType.getCode());
		return dogodek == null ? null : dogodek.getOpis();
	}
	
}
