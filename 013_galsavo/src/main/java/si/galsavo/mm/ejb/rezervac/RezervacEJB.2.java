package si.galsavo.mm.ejb.rezervac;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.contract.ContractEJBLocal;
import si.galsavo.mm.ejb.loyalty.LoyaltyEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VContractBerth;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.RezervacOdpovedType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacStornoType;
import si.galsavo.mm.enums.RezervacTipRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacEJB implements RezervacEJBLocal {

	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private NnprivezEJBLocal nnprivezEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private RezervacdetailEJB rezdetEJB;
	@EJB private ContractEJBLocal contractEJB;
	@EJB private ServicesEJBLocal servicesEJB;
	@EJB private LoyaltyEJBLocal loyaltyEJB;

	private void checkForOneReservationPerBerthOrBoatInDateRange(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, List<Long> idRezervacExcludeList,
			List<Long> idPrivezList, Long idPlovila) throws CheckException {
		boolean checkOneReservationPerBerth = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONE_RESERVATION_PER_BERTH_IN_DATE_RANGE_CHECK);
		boolean checkOneReservationPerBoat = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONE_RESERVATION_PER_BOAT_IN_DATE_RANGE_CHECK);
		// Nothing is checked when there are no berths or both settings are off.
		if (!Utils.isNullOrEmpty(idPrivezList) && (checkOneReservationPerBerth || checkOneReservationPerBoat)) {
			List<Nnprivez> berths = nnprivezEJB.getNnprivezListByIdPrivezList(idPrivezList);
			// Owner ids of the excluded reservations, without null or zero ids, become the
			// exclusion list for the contract check.
			List<Rezervac> excludeReservations = getAllRezervacByIdList(idRezervacExcludeList);
			List<Long> idLastnikaExcludeList = excludeReservations.stream().filter(r -> NumberUtils.isNotEmptyOrZero(r.getIdLastnika()))
					.map(r -> r.getIdLastnika()).collect(Collectors.toList());
			boolean contractCheck = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.INCLUDE_CONTRACTS_IN_ONE_RESERVATION_PER_BERTH_CHECK);
			for (Nnprivez berth : berths) {
				if (checkOneReservationPerBerth) {
					checkForOneReservationPerBerthInDateRange(marinaProxy, dateFrom, dateTo, idRezervacExcludeList, berth);
				}
				if (checkOneReservationPerBoat) {
					checkForOneReservationPerBoatInDateRange(marinaProxy, dateFrom, dateTo, idRezervacExcludeList, berth, idPlovila);
				}
				// The contract check runs only when the per-berth check is also enabled.
				if (checkOneReservationPerBerth && contractCheck) {
					contractEJB.checkForOneContractPerBerthInDateRange(marinaProxy, DateUtils.convertDateToLocalDate(dateFrom), 
							DateUtils.convertDateToLocalDate(dateTo), idLastnikaExcludeList, berth);
				}
			}
		}
	}

	private void checkForOneReservationPerBerthInDateRange(MarinaProxy marinaProxy, Date dateFrom, Date dateTo,
			List<Long> idRezervacExcludeList, Nnprivez berth) throws CheckException {
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setRdIdPrivez(berth.getIdPrivez());
		rezervacFilterData.setIdRezervacExcludeList(idRezervacExcludeList);
		setRezervacFilterDateData(rezervacFilterData, dateFrom, dateTo);
		List<VRezervac> existingReservations = getAllVRezervacByFilter(marinaProxy, rezervacFilterData);
		// Counts the new booking as one more against the berth limit; a null limit counts as zero,
		// so any existing booking then fails. Example: limit 2 with one existing gives 2 > 2,
		// which passes, while two existing give 3 > 2, which throws.
		if (!Utils.isNullOrEmpty(existingReservations)
				&& existingReservations.size() + 1 > NumberUtils.zeroIfNull(berth.getLimit()).intValue()) {
			throw new CheckException(getWarningMessageForExistingReservationOnBerth(marinaProxy, berth.getNPriveza(), existingReservations.get(0)));
		}
	}

	private void setRezervacFilterDateData(VRezervac rezervacFilterData, Date dateFrom, Date dateTo) {
		if (settingsEJB.isEnableHourlyBerthReservationPlanning(false)) {
			rezervacFilterData.setRdDateFromExact(dateFrom);
			rezervacFilterData.setRdDateToExact(dateTo);
		} else {
			// In daily mode the lower bound moves one day later, so a start on the 10th filters
			// from the 11th. Hourly mode passes both dates unchanged.
			rezervacFilterData.setRdDateFrom(Utils.addDaysToCurrentDateAndReturnNewDate(dateFrom, 1));
			rezervacFilterData.setRdDateTo(dateTo);
		}
	}

	private String getWarningMessageForExistingReservationOnBerth(MarinaProxy marinaProxy, String nPriveza, VRezervac rezervac) {
		return getWarningMessageForExistingReservationOnBerth(marinaProxy, nPriveza, rezervac.getRdDateFrom(), 
				rezervac.getRdDateTo(), rezervac.getPlovilo(), rezervac.getPriimek());
	}

	private String getWarningMessageForExistingReservationOnBerth(MarinaProxy marinaProxy, String nPriveza, Date dateFrom,
			Date dateTo, String boatName, String ownerSurname) {
		// Master portal users get a generic message that shows no details of the other booking.
		if (marinaProxy.isMarinaMasterPortal()) {
			return marinaProxy.getTranslation("TIME_SLOT_FOR_RESERVATION_IS_NO_LONGER_AVAILABLE");
		} else {
			String formattedDateFrom = formatReservationDataBasedOnHourlySetting(marinaProxy, dateFrom);
			String formattedDateTo = formatReservationDataBasedOnHourlySetting(marinaProxy, dateTo);
			StringBuilder messageBuilder = new StringBuilder();
			messageBuilder.append(marinaProxy.getTranslation("RESERVATION_ON_BERTH_ALREADY_EXISTS", nPriveza)).append(": ");
			messageBuilder.append(StringUtils.emptyIfNull(boatName)).append(" (").append(StringUtils.emptyIfNull(ownerSurname)).append(") ");
			messageBuilder.append(marinaProxy.getTranslation("FROM_PR").toLowerCase()).append(" ").append(formattedDateFrom).append(" ");
			messageBuilder.append(marinaProxy.getTranslation("TO_PR").toLowerCase()).append(" ").append(formattedDateTo);
			return messageBuilder.toString();
		}
	}

	private String formatReservationDataBasedOnHourlySetting(MarinaProxy marinaProxy, Date date) {
		if (settingsEJB.isEnableHourlyBerthReservationPlanning(false)) {
			return FormatUtils.formatDateAndTimeByLocale(date, marinaProxy.getLocale());
		} else {
			return FormatUtils.formatDateByLocale(date, marinaProxy.getLocale());
		}
	}

	private void checkForOneReservationPerBoatInDateRange(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, List<Long> idRezervacExcludeList,
			Nnprivez berth, Long idPlovila) throws CheckException {
		// Without a boat there is nothing to check per boat.
		if (Objects.isNull(idPlovila)) {
			return;
		}
		VRezervac rezervacFilterData = new VRezervac();
		rezervacFilterData.setIdPlovila(idPlovila);
		rezervacFilterData.setIdRezervacExcludeList(idRezervacExcludeList);
		setRezervacFilterDateData(rezervacFilterData, dateFrom, dateTo);
		List<VRezervac> existingReservations = getAllVRezervacByFilter(marinaProxy, rezervacFilterData);
		// Unlike the berth check there is no limit here: any other booking of the boat in the
		// range fails. The message names the berth being checked, not the berth of the existing
		// booking.
		if (Utils.isNotNullOrEmpty(existingReservations)) {
			throw new CheckException(getWarningMessageForExistingReservationOnBerth(marinaProxy, berth.getNPriveza(), existingReservations.get(0)));
		}
	}

	private void checkForReservationInContractExtensionDateRange(MarinaProxy marinaProxy, Date dateFrom, Date dateTo,
			List<Long> idRezervacExcludeList, List<Long> idPrivezList) throws CheckException {
		if (!Utils.isNullOrEmpty(idPrivezList) && settingsEJB.isReservationInContractExtensionPeriodCheck(false)) {
			VRezervac rezervacFilterData = new VRezervac();
			rezervacFilterData.setrDateToMax(dateTo);
			rezervacFilterData.setVrstaList(Arrays.asList(RezervacVrsta.POGODBA.getCode()));
			rezervacFilterData.setIdRezervacExcludeList(idRezervacExcludeList);
			for (Long idPrivez : idPrivezList) {
				// The same filter object is reused for every berth, and only the berth id changes
				// between queries.
				rezervacFilterData.setrIdPrivez(idPrivez);
				List<VRezervac> contractReservations = getAllVRezervacByFilter(marinaProxy, rezervacFilterData);
				VRezervac contractRezervacWithExtensionAreaByDateRange = getContractReservationWithContractExtensionInDateRange(contractReservations, dateFrom, dateTo);
				if (contractRezervacWithExtensionAreaByDateRange != null) {
					throw new CheckException(getWarningMessageForExistingContractReservation(marinaProxy, contractRezervacWithExtensionAreaByDateRange));
				}
			}
		}
	}

	private VRezervac getContractReservationWithContractExtensionInDateRange(List<VRezervac> contractReservations, Date dateFrom, Date dateTo) {
		if (Utils.isNullOrEmpty(contractReservations)) {
			return null;
		}
		for (VRezervac contractRezervac : contractReservations) {
			// The extension period starts at the contract end and lasts as long as the contract itself
			Date contractExtensionDateFrom = contractRezervac.getrDateTo();
			// The extension length comes from the contract's own start and its end minus one day,
			// and is added onto the contract end.
			Date contractExtensionDateTo = Utils.addDaysBetweenTwoDatesToDateAndReturnNewDate(contractRezervac.getrDateFrom(),
					Utils.addDaysToCurrentDateAndReturnNewDate(contractRezervac.getrDateTo(), -1),
					contractExtensionDateFrom);
			// The requested end is moved one day earlier before the overlap test, the same way the
			// contract end is shortened for the extension length.
			if (Utils.doDateIntervalsOverlap(contractExtensionDateFrom, contractExtensionDateTo, 
					dateFrom, Utils.addDaysToCurrentDateAndReturnNewDate(dateTo, -1))) {
				Plovila plovila = utilsEJB.findEntity(Plovila.class, contractRezervac.getIdPlovila());
				// A contract blocks unless its boat's Podaljsa equals NO after trimming and
				// upper-casing. A contract whose boat cannot be found never blocks.
				if (plovila != null && !StringUtils.areTrimmedUpperStrEql(plovila.getPodaljsa(), YesNoKey.NO.engVal())) {
					return contractRezervac;
				}			
			}
		}
		return null;
	}

	private String getWarningMessageForExistingContractReservation(MarinaProxy marinaProxy, VRezervac rezervac) {
		String formattedDateFrom = FormatUtils.formatDateByLocale(rezervac.getrDateFrom(), marinaProxy.getLocale());
		String formattedDateTo = FormatUtils.formatDateByLocale(rezervac.getrDateTo(), marinaProxy.getLocale());
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(marinaProxy.getTranslation("CONTRACT_ON_BERTH_ALREADY_EXISTS_AND_WILL_BE_EXTENDED", rezervac.getrNPriveza())).append(": ");
		messageBuilder.append(StringUtils.emptyIfNull(rezervac.getPlovilo())).append(" (").append(StringUtils.emptyIfNull(rezervac.getPriimek())).append(") ");
		messageBuilder.append(marinaProxy.getTranslation("FROM_PR").toLowerCase()).append(" ").append(formattedDateFrom).append(" ");
		messageBuilder.append(marinaProxy.getTranslation("TO_PR").toLowerCase()).append(" ").append(formattedDateTo);
		return messageBuilder.toString();
	}

	private void checkContractBlockOutsInDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo,
			List<Long> idPrivezList, UserDecisions userDecisions) throws IrmException {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_BLOCK_OUT)) {
			return;
		}
		// The search is skipped only when the user has already answered this decision with ignore.
		if (!userDecisions.containsDecision("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD")
				|| !userDecisions.isIgnoreDecision("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD")) {
			List<VContractBerth> contractBlockOuts = contractEJB.getAllContractBlockOutsWithBerthsByBerthIdListAndDateRange(idPrivezList, dateFrom, dateTo);
			if  (Utils.isNotNullOrEmpty(contractBlockOuts)) {
				// A marina master gets a question that can be answered and resubmitted. Everyone
				// else gets a hard error.
				if (marinaProxy.isMarinaMaster()) {
					throw new UserInputRequiredException("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD", 
							marinaProxy.getTranslation("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD"));
				} else {
					throw new CheckException(marinaProxy.getTranslation("ACTIVE_BLOCK_OUT_BOOKING_EXISTS_IN_THE_SAME_PERIOD"));
				}
			}
		}
	}

	private void checkPeriodicReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		// A null periodic flag counts as not periodic.
		if (rezervac.getPeriodic() == null || !rezervac.getPeriodic()) {
			return;
		}
		if (rezervac.getPeriodDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("PERIOD_DATE_FROM")));
		}
		if (rezervac.getPeriodDateTo() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("PERIOD_DATE_TO")));
		}
		// The period start must be strictly before the period end, so equal dates are rejected.
		if (DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(rezervac.getPeriodDateFrom(), rezervac.getPeriodDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("PERIOD_DATE_FROM"), marinaProxy.getTranslation("PERIOD_DATE_TO")));
		}
		RezervacTipRezervac tipRezervac = RezervacTipRezervac.fromCode(rezervac.getTipRezervac());
		// Only the UNKNOWN and TRANZIT types may be periodic.
		if (tipRezervac != RezervacTipRezervac.UNKNOWN && tipRezervac != RezervacTipRezervac.TRANZIT) {
			throw new CheckException(marinaProxy.getTranslation("PERIODIC_RESERVATIONS_FOR_TYPE_ARE_NOT_ALLOWED", tipRezervac.name()));
		}
		// Each occurrence is a single day: the start and end must fall on the same date, ignoring
		// time.
		if (!Utils.isEqualWithoutTimeInstance(rezervac.getDatumRezervacije(), rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_TO_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_FROM"), marinaProxy.getTranslation("DATE_TO")));
		}
	}

	@Override
	public void updateRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		updateRezervac(marinaProxy, rezervac, false);
	}

	@Override
	public void updateRezervac(MarinaProxy marinaProxy, Rezervac rezervac, boolean updateServices) {
		// Change timestamps come from the database clock, not the server clock.
		rezervac.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		rezervac.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		// Services are updated before the reservation is saved, so they see the changed values.
		if (updateServices && settingsEJB.isAutoServiceUpdateOnReservationChange(false)) {
			servicesEJB.updateServicesOnReservationUpdate(marinaProxy, rezervac);
		}
		utilsEJB.updateEntity(marinaProxy, rezervac);
		// Loyalty is recalculated only after the save.
		loyaltyEJB.insertOrUpdateLoyaltyForReservation(rezervac.getId(), rezervac, true);
	}
	
	public void updateRezervacAndDetailsFromBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList, boolean updateServices) {
		updateRezervac(marinaProxy, rezervac, updateServices);
		rezdetEJB.updateRezervacDetailFromRezervacAndBerths(marinaProxy, rezervac, idPrivezList);
	}

	@Override
	public Rezervac insertRezervac(MarinaProxy marinaProxy, Rezervac rezervac) {
		setDefaultRezervacValues(rezervac);
		rezervac.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		rezervac.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, rezervac);
		// Runs after the insert, using the id the reservation has at that point.
		loyaltyEJB.insertOrUpdateLoyaltyForReservation(rezervac.getId(), rezervac, true);
		return rezervac;
	}

	/**
	 * Missing boat and owner ids are stored as zero instead of null. Missing times fall back to
	 * the start and end dates.
	 */
	private void setDefaultRezervacValues(Rezervac rezervac) {
		if (Objects.isNull(rezervac.getIdPlovila())) {
			rezervac.setIdPlovila(0L);
		}
		if (Objects.isNull(rezervac.getIdLastnika())) {
			rezervac.setIdLastnika(0L);
		}
		if (Objects.isNull(rezervac.getDatumDoOrg())) {
			// The end date as first inserted is kept in DatumDoOrg.
			rezervac.setDatumDoOrg(rezervac.getDatumDo());
		}
		if (Objects.isNull(rezervac.getTimeFrom())) {
			rezervac.setTimeFrom(rezervac.getDatumRezervacije());
		}
		if (Objects.isNull(rezervac.getTimeTo())) {
			rezervac.setTimeTo(rezervac.getDatumDo());
		}
	}

	public Rezervac insertRezervacWithDetailsFromBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList, boolean complete) {
		Rezervac rezervacNew = insertRezervac(marinaProxy, rezervac);
		// For a group without a prompt per reservation, a detail is created only for the first
		// berth. In that case idPrivezList must not be empty.
		if (rezervac.isItGroupReservation() && !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PROMPT_FOR_EACH_RESERVATION_IN_GROUP)) {
			rezdetEJB.createRezervacDetailFromSelectedBerths(marinaProxy, rezervacNew, Arrays.asList(idPrivezList.get(0)), complete);
		} else {
			rezdetEJB.createRezervacDetailFromSelectedBerths(marinaProxy, rezervacNew, idPrivezList, complete);
		}
		return rezervacNew;
	}

	@Override
	public void deleteRezervac(MarinaProxy marinaProxy, Long idRezervac) throws CheckException {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		// An unknown id is a no-op.
		if (rezervac == null) {
			return;
		}
		checkRezervacBeforeDelete(marinaProxy, rezervac);
		// Deletion is done as a cancellation with the delete type.
		cancelRezervac(marinaProxy, rezervac, RezervacOdpovedType.DELETE_REZERVAC.getCode(), null);
	}

	private void checkRezervacBeforeDelete(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		RezervacStatusRezervac status = RezervacStatusRezervac.fromCode(rezervac.getStatusRezervac());
		// Only statuses whose code is at most REZERVACIJA_ODJAVLJENA may be deleted. An
		// unrecognised status blocks deletion.
		if (status != null && status.getCode() <= RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA.getCode()) {
			return;
		}
		throw new CheckException(marinaProxy.getTranslation("ACTIVE_RESERVATIONS_CANNOT_BE_DELETED"));
	}
	
	private void checkReversalOnReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		if (!isConfirmedOrUnconfirmedRezervac(rezervac)) {
			throw new CheckException(marinaProxy.getTranslation("REVERSAL_FOR_RESERVATION_STATUS_NOT_ALLOWED"));
		}
	}

	@Override
	public void doRegularReversalOnRezervacWithOfferCheck(MarinaProxy marinaProxy, Long idRezervac, String komentar) throws IrmException {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		// The offer check runs after the reversal, on the same entity.
		doReversalOnRezervac(marinaProxy, rezervac, RezervacStornoType.REGULAR.getCode(), komentar, true);
		checkReservationOfferAndPerformActionsOnReversal(marinaProxy, rezervac);
	}

}
