package si.galsavo.mm.ejb.rezervac;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.OperationType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.plovila.VesselFileEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.ejb.service.ServiceTemplateEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderTemplateEJBLocal;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.entities.VNnprivez;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.ReservationsManagementCategoryType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.BerthWithVesselsSearchResultData;
import si.galsavo.mm.utils.data.FreeRezervacTimeData;
import si.galsavo.mm.utils.data.MarinaProxy;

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
	private StatisticsCallerEJBLocal statisticsEJB;
	@EJB
	private RezervacPeriodEJBLocal rezervacPeriodEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ReservationsManagementEJBLocal reservationsManagementEJB;
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	@EJB
	private RezervacGroupEJBLocal rezervacGroupEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;
	@EJB
	private WorkOrderTemplateEJBLocal workOrderTemplateEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private VesselFileEJBLocal vesselFileEJB;

	private List<BerthWithVesselsSearchResultData> getBerthWithVesselsSearchResultList(MarinaProxy marinaProxy, Nnprivez nnprivezFilterData,
			VRezervac rezervacFilterData, boolean checkBerthAndRezervacDimensions) {
		// Berths are fetched with the fixed 0 and 100 arguments, and only active ones are kept.
		List<Nnprivez> nnprivezList = getNnprivezRezervacFilterResultList(marinaProxy, 0, 100, nnprivezFilterData, rezervacFilterData,
				checkBerthAndRezervacDimensions);
		nnprivezList = nnprivezList.stream().filter(p -> p.getActive().equals(YesNoKey.YES.engVal())).collect(Collectors.toList());
		// Present reservations for all berths are loaded in one call and then matched per berth.
		List<VReservation> reservations = getCurrentlyPresentReservationsByBerths(marinaProxy, nnprivezEJB.getIdPrivezListByNnprivezList(nnprivezList));
		List<BerthWithVesselsSearchResultData> resultList = new ArrayList<>();
		for (Nnprivez nnprivez : nnprivezList) {
			BerthWithVesselsSearchResultData berthWithVesselsSearchResultData = null;
			List<VReservation> reservationsOnBerth = getAllReservationsOnBerth(reservations, nnprivez);
			if (Utils.isNotNullOrEmpty(reservationsOnBerth)) {
				VReservation reservation = reservationsOnBerth.get(0);
				// The key combines the berth id and the detail id so that occupied rows stay
				// distinct. Only the first reservation on the berth is shown.
				berthWithVesselsSearchResultData = new BerthWithVesselsSearchResultData(nnprivez.getIdPrivez() + "_" + reservation.getRezervacDetailId(),
						nnprivez.getIdPrivez(), nnprivez.getNPriveza(), nnprivez.getDolzina(), nnprivez.getSirina(), reservation.getPlovilo(),
						reservation.getKupciPriimek(), reservation.getKupciIme());
			} else {
				berthWithVesselsSearchResultData = new BerthWithVesselsSearchResultData(nnprivez.getIdPrivez().toString(), nnprivez.getIdPrivez(),
						nnprivez.getNPriveza(), nnprivez.getDolzina(), nnprivez.getSirina());
			}
			resultList.add(berthWithVesselsSearchResultData);
		}
		return resultList;
	}

	private List<VReservation> getCurrentlyPresentReservationsByBerths(MarinaProxy marinaProxy, List<Long> idPrivezList) {
		// An empty berth list returns a new empty list without querying.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return new ArrayList<>();
		}
		VReservation filterData = new VReservation();
		filterData.setCategory(ReservationsManagementCategoryType.CURRENT_PRESENT.name());
		filterData.setRezervacDetailIdPrivezList(idPrivezList);
		return reservationsManagementEJB.getReservationFilterResultList(marinaProxy, -1, -1, filterData, null);
	}

	private List<VReservation> getAllReservationsOnBerth(List<VReservation> reservations, Nnprivez berth) {
		Predicate<VReservation> berthPredicate = r -> NumberUtils.isEqualTo(r.getRezervacDetailIdPrivez(), berth.getIdPrivez());
		return reservations.stream().filter(berthPredicate).collect(Collectors.toList());
	}

	@Override
	public Nnprivez getFirstFreeBerthForReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		// A berth flagged as the reservation default takes precedence over the size- and
		// date-filtered search.
		VNnprivez defaultBerth = getDefaultFreeBerthForReservation(rezervac);
		if (Objects.nonNull(defaultBerth)) {
			return utilsEJB.findEntity(Nnprivez.class, defaultBerth.getIdPrivez());
		}

		List<VNnprivez> availableBerthsForReservation = getAllFreeBerthsForReservation(rezervac);
		if (Utils.isNullOrEmpty(availableBerthsForReservation)) {
			// If no berth qualifies, a translated check message is raised instead of returning
			// null.
			throw new CheckException(marinaProxy.getTranslation("NO_FREE_BERTHS_FOUND"));
		}
		VNnprivez firstFreeBerth = availableBerthsForReservation.get(0);
		return utilsEJB.findEntity(Nnprivez.class, firstFreeBerth.getIdPrivez());
	}

	private VNnprivez getDefaultFreeBerthForReservation(Rezervac rezervac) {
		TypedQuery<VNnprivez> query = createQueryForFreeBerthsForReservation(rezervac, true);
		return QueryUtils.getFirstResultOrNull(query);
	}

	private List<VNnprivez> getAllFreeBerthsForReservation(Rezervac rezervac) {
		TypedQuery<VNnprivez> query = createQueryForFreeBerthsForReservation(rezervac, false);
		return query.getResultList();
	}

	private TypedQuery<VNnprivez> createQueryForFreeBerthsForReservation(Rezervac rezervac, boolean defaultBerth) {
		String queryStr = createQueryStringForFreeBerthsForReservation(rezervac, defaultBerth);
		TypedQuery<VNnprivez> query = em.createQuery(queryStr, VNnprivez.class);
		setParametersToQueryForFreeBerthsForReservation(query, rezervac, defaultBerth);
		return query;
	}

	private String createQueryStringForFreeBerthsForReservation(Rezervac rezervac, boolean defaultBerth) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT VP FROM VNnprivez VP WHERE VP.idPrivez IS NOT NULL ");
		// Berths with a null or zero limit are never offered.
		queryBuilder.append("AND NVL(VP.limit, 0) > 0 ");

		if (settingsEJB.isMarinaLocationsModule(false) && Objects.nonNull(rezervac.getIdLocation())) {
			queryBuilder.append("AND VP.nnlocationId = :nnlocationId ");
		}
		if (!StringUtils.isBlank(rezervac.getObjectFilter())) {
			queryBuilder.append("AND VP.objekt = :objekt ");
		}
		// The default-berth query skips the size and date conditions, so a flagged berth can be
		// chosen even when it is too small or already occupied.
		if (defaultBerth) {
			queryBuilder.append("AND VP.reservationDefault = 'Y' ");
		} else {
			if (Objects.nonNull(rezervac.getDolzina())) {
				queryBuilder.append("AND (VP.dolzina IS NULL OR VP.dolzina >= :dolzinaMin) ");
			}
			if (Objects.nonNull(rezervac.getSirina())) {
				queryBuilder.append("AND (VP.sirina IS NULL OR VP.sirina >= :sirinaMin) ");
			}
			if (Objects.nonNull(rezervac.getDatumRezervacije()) && Objects.nonNull(rezervac.getDatumDo())) {
				// This applies only when both dates are set. Otherwise occupancy is not checked at
				// all.
				queryBuilder.append("AND VP.idPrivez NOT IN (");
				// NVL maps a detail without a berth to 0, because a single NULL in a NOT IN list
				// makes the test unknown and would drop every berth. Two ranges overlap when each
				// starts on or before the other's end, with both ends inclusive. For example, a
				// stay from the 10th to the 12th blocks a request from the 12th to the 15th. TRUNC
				// drops the time of day so that only the dates are compared.
				queryBuilder.append("SELECT NVL(V.rdIdPrivez, 0) FROM VRezervac V WHERE (V.rdStatusRezervac IN (-10, 1, 3, 4))  AND (TRUNC(V.rdDateFrom) <= :dateTo AND TRUNC(V.rdDateTo) >= :dateFrom) ");
				queryBuilder.append(") ");
			}
		}
		// The shortest berth that fits comes first, so callers taking element 0 get the tightest
		// fit.
		queryBuilder.append("ORDER BY VP.dolzina ASC, VP.sort ASC ");
		return queryBuilder.toString();
	}

	/**
	 * Every parameter set here must match a condition appended by
	 * createQueryStringForFreeBerthsForReservation under the same tests. Setting a name that is
	 * not in the query string, or leaving one unset, makes the query fail.
	 */
	private void setParametersToQueryForFreeBerthsForReservation(TypedQuery<VNnprivez> query, Rezervac rezervac, boolean defaultBerth) {
		if (settingsEJB.isMarinaLocationsModule(false) && Objects.nonNull(rezervac.getIdLocation())) {
			query.setParameter("nnlocationId", rezervac.getIdLocation());
		}
		if (!StringUtils.isBlank(rezervac.getObjectFilter())) {
			query.setParameter("objekt", rezervac.getObjectFilter());
		}
		if (!defaultBerth) {
			if (Objects.nonNull(rezervac.getDolzina())) {
				query.setParameter("dolzinaMin", rezervac.getDolzina());
			}
			if (Objects.nonNull(rezervac.getSirina())) {
				query.setParameter("sirinaMin", rezervac.getSirina());
			}
			if (Objects.nonNull(rezervac.getDatumRezervacije()) && Objects.nonNull(rezervac.getDatumDo())) {
				// The DATE type matches the TRUNC date comparisons in the subquery.
				query.setParameter("dateFrom", rezervac.getDatumRezervacije(), TemporalType.DATE);
				query.setParameter("dateTo", rezervac.getDatumDo(), TemporalType.DATE);
			}
		}
	}

	@Override
	public void insertUnconfirmedReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		// Status and type are fixed before the insert, and the detail is built from the inserted
		// entity.
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		rezervac.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		Rezervac rezervacNew = insertRezervac(marinaProxy, rezervac);
		rezdetEJB.createRezervacDetailFromRezervac(marinaProxy, rezervacNew);
	}

	@Override
	public void checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(MarinaProxy marinaProxy, Rezervac rezervac,
			List<Long> idPrivezList, UserDecisions userDecisions) throws IrmException {
		// This runs before the checks, and the deletion is flushed, so the removed detail no
		// longer counts as a conflict.
		doActionBeforeCheckAndInsertOrUpdateReservation(marinaProxy, rezervac);
		// Reassignment is attempted only when a berth is already chosen and free-times selection
		// mode applies.
		if (Objects.nonNull(rezervac.getIdPrivez()) && isFreeReservationTimesSelectionMode(marinaProxy, rezervac)) {
			tryToReassignFreeBerthForFreeReservationTimesSelectionModeIfSelectedBerthIsAlreadyOccupied(marinaProxy, rezervac, idPrivezList);
		}
		checkRezervac(marinaProxy, rezervac, idPrivezList, userDecisions);
		if (Objects.isNull(rezervac.getId())) {
			insertRezervacWithDetailsFromBerthsWithFeedback(marinaProxy, rezervac, idPrivezList);
		} else {
			updateRezervacAndDetailsFromBerthsWithFeedback(marinaProxy, rezervac, idPrivezList);
		}
	}

	private void doActionBeforeCheckAndInsertOrUpdateReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		if (Objects.nonNull(rezervac.getIdRezervacDetailToDelete())) {
			RezervacDetail rezervacDetailToDelete = utilsEJB.findEntity(RezervacDetail.class, rezervac.getIdRezervacDetailToDelete());
			if (Objects.isNull(rezervacDetailToDelete)) {
				return;
			}
			Rezervac rezervacToDeleteFrom = utilsEJB.findEntity(Rezervac.class, rezervacDetailToDelete.getIdRezervac());
			if (Objects.isNull(rezervacToDeleteFrom)) {
				return;
			}
			// When the detail is the last one on its reservation, the whole reservation is
			// reversed instead of being left without details.
			if (rezdetEJB.countRezervacDetailsByIdRezervac(rezervacToDeleteFrom.getId()) <= 1) {
				doReversalOnRezervac(marinaProxy, rezervacToDeleteFrom, RezervacStornoType.REGULAR.getCode(), null);
			} else {
				utilsEJB.deleteEntity(marinaProxy, rezervacDetailToDelete);
			}
			// The flush makes the deletion or reversal visible to the check queries that follow.
			utilsEJB.flush();
		}
	}

	private void tryToReassignFreeBerthForFreeReservationTimesSelectionModeIfSelectedBerthIsAlreadyOccupied(MarinaProxy marinaProxy, Rezervac rezervac,
			List<Long> idPrivezList) {
		String warningMessage = checkForOneReservationPerBerthInDateRangeAndReturnWarningMessage(marinaProxy, rezervac, idPrivezList);
		if (StringUtils.isNotBlank(warningMessage)) {//current selected berth is alredy occupied in selected time range so try to get first free berth for selected time slot
			List<FreeRezervacTimeData> newFreeReservationTimes = getFreeReservationTimesForReservation(marinaProxy, rezervac);
			List<Nnprivez> newFreeBerthsForSelectedTimeSlot = getFreeReservationBerthsFromFreeTimesByTimeRange(newFreeReservationTimes, rezervac.getTimeRange());
			if (Utils.isNotNullOrEmpty(newFreeBerthsForSelectedTimeSlot)) {
				// The caller's list is changed in place, so it must be mutable. getIdPrivez must
				// stay a boxed value so that remove drops the id rather than an index.
				idPrivezList.remove(rezervac.getIdPrivez());
				idPrivezList.add(newFreeBerthsForSelectedTimeSlot.get(0).getIdPrivez());
				// Only the first free berth is taken. If none is found, the original berth stays
				// and checkRezervac reports the conflict.
				fillRezervacWithBerthData(rezervac, newFreeBerthsForSelectedTimeSlot.get(0));
			}
		}
	}

	private String checkForOneReservationPerBerthInDateRangeAndReturnWarningMessage(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) {
		try {
			// The reservation's own id is excluded so that it does not conflict with itself. For a
			// new reservation, the list holds a single null.
			checkForOneReservationPerBerthOrBoatInDateRange(marinaProxy, rezervac.getDatumRezervacije(), rezervac.getDatumDo(),
					Arrays.asList(rezervac.getId()), idPrivezList, rezervac.getIdPlovila());
		} catch (CheckException e) {
			// The check's exception becomes a warning text, and null means no conflict.
			return e.getMessage();
		}
		return null;
	}

	private void insertRezervacWithDetailsFromBerthsWithFeedback(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) throws IrmException {
		// The steps below read rezervac.getId(), so they depend on the insert leaving the
		// generated id on rezervac.
		Rezervac rezervacNew = insertRezervacWithDetailsFromBerths(marinaProxy, rezervac, idPrivezList, false);
		// A null periodic flag counts as not periodic.
		if (rezervac.getPeriodic() != null && rezervac.getPeriodic()) {
			rezervacPeriodEJB.createPeriodicReservations(marinaProxy, rezervacNew, rezervac.getPeriodDateFrom(), rezervac.getPeriodDateTo());
		}
		if (rezervac.isItGroupReservation()) {
			rezervacGroupEJB.insertReservationGroupFromReservation(marinaProxy, rezervac, idPrivezList);
		}
		if (settingsEJB.isAutoServiceOnReservation(false) && rezervac.getIdServiceGroupTemplate() != null) {
			MStoritve serviceParam = serviceTemplateEJB.getServiceParamForTemplateFromRezervac(rezervac);
			servicesEJB.createServicesFromServiceGroupTemplate(marinaProxy, rezervac.getIdServiceGroupTemplate(), serviceParam);
		}
		if (rezervac.getIdOfferTemplate() != null) {
			doActionOnReservationOfferTemplateSelected(marinaProxy, rezervac);
		}
		// This runs after the offer template step so that the offer it looks up already exists.
		if (RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac()) == RezervacStatusRezervac.REZERVACIJA_POTRJENA) {
			doActionOnReservationConfirmedStatus(marinaProxy, rezervac);
		}
		updateWaitlistStatusFromReservation(marinaProxy, rezervac);
		insertOrUpdateVesselNoteFromReservation(marinaProxy, rezervac, true);
		if (Objects.nonNull(rezervac.getBoatInsuranceFileData())) {
			saveBoatInsuranceFromReservation(marinaProxy, rezervac);
		}
		if (Objects.nonNull(rezervac.getReservationFiles())) {
			saveReservationFiles(marinaProxy, rezervac);
		}
		statisticsEJB.addRezervationToIncome(marinaProxy, rezervac.getId(), true);
		// Feedback is sent last, after all dependent records are written.
		sendReservationFeedback(marinaProxy, rezervac, OperationType.INSERT);
	}

	private void doActionOnReservationOfferTemplateSelected(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		MDeNa offerParam = workOrderTemplateEJB.getOfferParamForTemplateFromRezervac(rezervac);
		offerParam.setIdKupciCc(rezervac.getIdKupciCc());

		MDeNa offer = workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, rezervac.getIdOfferTemplate(), offerParam);
		if (marinaProxy.isMarinaMasterPortal()) {
			PaymentLink paymentLink = paymentLinkEJB.createPaymentLinkForWorkOrder(marinaProxy, offer.getIdDn(),
					Utils.getPrimitiveFromBoolean(rezervac.getCaptureFunds()));
			// The payment link id stays null when no link was created.
			rezervac.setIdPaymentLink(paymentLink == null ? null : paymentLink.getId());
		}
	}

	private void doActionOnReservationConfirmedStatus(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		// Crane reservations take no offer, closing or payment action.
		if (rezervac.getReservationType().isCrane()) {
			return;
		}
		MDeNa offer = getOfferForReservation(rezervac);
		if (offer == null) {
			return;
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CLOSE_OFFER_ON_RESERVATION_CONFIRMATION)) {
			workOrderEJB.closeOffer(marinaProxy, offer.getIdDn());
		}
		PaymentLink paymentLink = paymentLinkEJB.getPaymentLinkForWorkOrder(offer.getIdDn());
		// Only links whose funds have not yet been captured are processed.
		if (paymentLink != null && !StringUtils.getBoolFromEngStr(paymentLink.getCapture())) {
			// The advance payment is recorded before the card transaction is captured.
			workOrderEJB.createAdvancePaymentForOffer(marinaProxy, offer, paymentLink.getIdCards(), paymentLink.getAmount(),
					paymentLink.getCommissionAmount(), paymentLink.getId(), false);
			paymentLinkEJB.captureTransaction(marinaProxy, paymentLink.getTransactionId());
		}
	}

	private void saveBoatInsuranceFromReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws IrmException {
		// For a known vessel, insurance is stored on the vessel. Otherwise it is attached to the
		// reservation record.
		if (rezervac.isVesselKnown()) {
			vesselFileEJB.insertDatotekePlovilFromFileByteData(marinaProxy, null, rezervac.getIdPlovila(), null, Nntippriloge.TipPrilogeType.INSURANCE,
					rezervac.getBoatInsuranceFileData(), null);
		} else {
			documentFileEJB.insertDocumentFileAndSaveItToFileSystem(marinaProxy, "REZERVAC", rezervac.getId(),
					DocumentFile.IdType.BOAT_INSURANCE.getCode(), DocumentFile.Type.REGULAR, rezervac.getBoatInsuranceFileData());
		}
	}

	private void saveReservationFiles(MarinaProxy marinaProxy, Rezervac rezervac) {
		for (DocumentFile documentFile : rezervac.getReservationFiles()) {
			// The files are linked through the reservation id, which exists only after the insert.
			documentFile.setIdMaster(rezervac.getId());
			documentFileEJB.insertDocumentFileAndSaveItToFileSystemIfNeeded(marinaProxy, documentFile);
		}
	}

	private void updateRezervacAndDetailsFromBerthsWithFeedback(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList) throws IrmException {
		updateRezervacAndDetailsFromBerths(marinaProxy, rezervac, idPrivezList, true);
		if (RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac()) == RezervacStatusRezervac.REZERVACIJA_POTRJENA) {
			doActionOnReservationConfirmedStatus(marinaProxy, rezervac);
		}
		updateWaitlistStatusFromReservation(marinaProxy, rezervac);
		insertOrUpdateVesselNoteFromReservation(marinaProxy, rezervac, false);
		sendReservationFeedback(marinaProxy, rezervac, OperationType.UPDATE);
	}

}
