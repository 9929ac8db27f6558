package si.galsavo.mm.ejb.rezervac;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.nnprivez.NnprivezEJBLocal;
import si.galsavo.mm.ejb.report.PrintEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoicePaymentEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sms.SmsTemplateEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NnsmsTemplateType;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.FreeRezervacTimeData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless reservation bean: reservation check-in and check-out, the invoicing that follows checkout,
 * free berth lookup by time range, and invoice report creation.
 */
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
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private SmsTemplateEJBLocal smsTemplateEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoicePaymentEJBLocal invoicePaymentEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private PrintEJBLocal printEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	
	/**
	 * The length, width and draught filters apply only when their settings are on, and they
	 * default to off. The pier location filter applies only when the reservation has a location
	 * and the locations module is enabled.
	 */
	private List<Nnprivez> getAllBerthsForReservationOnFreeReservationTimesRetrieval(MarinaProxy marinaProxy, Rezervac rezervac) {
		Nnprivez berthFilterData = new Nnprivez();
		berthFilterData.setObjekt(rezervac.getNobjekt());
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_LENGTH, false)) {
			berthFilterData.setDolzinaMin(rezervac.getDolzina());
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_WIDTH, false)) {
			berthFilterData.setSirinaMin(rezervac.getSirina());
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BERTH_CHECK_BOAT_DIMENSIONS_BY_DRAUGHT, false)) {
			berthFilterData.setGlobinaMin(rezervac.getGrez());
		}
		Nnpomol pierFilterData = new Nnpomol();
		if (Objects.nonNull(rezervac.getIdLocation()) && settingsEJB.isMarinaLocationsModule(false)) {
			pierFilterData.setNnlocationId(rezervac.getIdLocation());
		}
		return nnprivezEJB.getFilterResultList(marinaProxy, -1, -1, berthFilterData, pierFilterData, null);
	}
	
	/**
	 * Only reservations on the given berth are checked. An empty list gives false.
	 */
	private boolean doAnyTimeFromReservationsDatesOverlapWithSpecifiedTimesOnBerth(List<VRezervac> reservations,
			LocalTime timeFrom, LocalTime timeTo, Long berthId) {
		for (VRezervac rezervac : reservations) {
			if (NumberUtils.isEqualTo(rezervac.getRdIdPrivez(), berthId)
					&& doTimesFromReservationDatesOverlapWithSpecifiedTimes(rezervac, timeFrom, timeTo)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the time of day is compared; the dates are dropped, so a stay on another day still
	 * counts if its hours meet. The bounds are exclusive: a 10:00-12:00 reservation and a
	 * 12:00-13:00 request do not overlap, since 12:00 is not after 12:00.
	 */
	private boolean doTimesFromReservationDatesOverlapWithSpecifiedTimes(VRezervac rezervac, LocalTime timeFrom, LocalTime timeTo) {
		// a checked-in reservation occupies the berth regardless of its times
		if (RezervacStatusRezervac.fromCode(rezervac.getrStatusRezervac()).isCheckin()) {
			return true;
		}
		LocalTime rezervacTimeFrom = DateUtils.convertDateToLocalDateTime(rezervac.getRdDateFrom()).toLocalTime();
		LocalTime rezervacTimeTo = DateUtils.convertDateToLocalDateTime(rezervac.getRdDateTo()).toLocalTime();
		if (rezervacTimeFrom.isBefore(timeTo) && rezervacTimeTo.isAfter(timeFrom)) {
			return true;
		}
		return false;
	}
	
	@Override
	public List<Nnprivez> getFreeReservationBerthsFromFreeTimesByTimeRange(List<FreeRezervacTimeData> freeReservationTimes, String timeRange) {
		List<Long> berthIds = new ArrayList<>();
		for (FreeRezervacTimeData freeTime : freeReservationTimes) {
			if (StringUtils.isNotBlank(timeRange)) {
				LocalTime rezervacTimeFrom = DateUtils.getLocalTimeFrom24HourTimeString(timeRange.split("-")[0].trim());
				if (!freeTime.getTimeFrom().equals(rezervacTimeFrom)) {
					continue;
				}
			}
			berthIds.add(freeTime.getBerth().getIdPrivez());
		}
		List<Long> distinctBerthsIds = berthIds.stream().distinct().collect(Collectors.toList());
		List<Nnprivez> freeBerths = new ArrayList<>(distinctBerthsIds.size());
		for (Long berthId : distinctBerthsIds) {
			// The berth object comes from the first entry for that id in the full list, not the
			// first one matching the range. It is always present, since the ids were taken from
			// the same list.
			Optional<FreeRezervacTimeData> freeTimeData = freeReservationTimes.stream()
					.filter(fdt -> NumberUtils.isEqualTo(fdt.getBerth().getIdPrivez(), berthId)).findFirst();
			if (freeTimeData.isPresent()) {
				freeBerths.add(freeTimeData.get().getBerth());
			}
		}
		Comparator<Nnprivez> berthLengthComparator = (b1, b2)
				-> NumberUtils.zeroIfNull(b1.getDolzina()).compareTo(NumberUtils.zeroIfNull(b2.getDolzina()));
		return freeBerths.stream().sorted(berthLengthComparator).collect(Collectors.toList());
	}

	/**
	 * Fills the proxy from the berth's location and the reservation's owner and creating user. A
	 * null reservation leaves the proxy as it is.
	 */
	private void setUnknownMarinaProxyValuesFromReservation(MarinaProxy marinaProxy, Rezervac reservation) {
		if (Objects.nonNull(reservation)) {
			Long nnlocationId = locationEJB.getLocationIdForBerth(reservation.getIdPrivez());
			utilsEJB.setUnknownMarinaProxyValues(marinaProxy, nnlocationId, reservation.getIdLastnika(), reservation.getUserKreiranja());
		}
	}
	
	@Override
	public Rezervac performReservationCheckinFromIdHash(MarinaProxy marinaProxy, String idHash) throws IrmException {
		Rezervac reservation = getRezervacByIdHash(idHash);
		if (Objects.isNull(reservation)) {
			throw new IrmException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}
		setUnknownMarinaProxyValuesFromReservation(marinaProxy, reservation);
		performReservationCheckin(marinaProxy, reservation);
		return reservation;
	}
	
	/**
	 * Acts only when the reservation is not yet checked in, so a repeated check-in sends no second
	 * email, SMS or alarm. The status is saved before those are created.
	 */
	private void performReservationCheckin(MarinaProxy marinaProxy, Rezervac reservation) {
		if (!reservation.getCheckinStatusType().isCheckin()) {
			reservation.setCheckinStatus(Rezervac.CheckinStatus.CHECK_IN.getCode());
			reservation.setCheckinTime(utilsEJB.getCurrentDBLocalDateTime());
			updateRezervac(marinaProxy, reservation);
			
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, 
					EmailTemplateType.PORTAL_RESERVATION_CHECKIN.getCode(), reservation.getId());
			smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy, 
					NnsmsTemplateType.SmsTemplateType.PORTAL_RESERVATION_CHECKIN.getCode(), reservation.getId());
			
			insertAlarmFromCheckReceiveForReservation(marinaProxy, reservation,
					AlarmCheck.AlarmCheckType.RESERVATION_PORTAL_CHECKIN, Nntopic.TopicType.RESERVATION_PORTAL_CHECKIN);
		}
	}

	@Override
	public Rezervac performReservationCheckoutFromIdHash(MarinaProxy marinaProxy, String idHash) throws IrmException {
		Rezervac reservation = getRezervacByIdHash(idHash);
		performReservationCheckout(marinaProxy, reservation);
		return reservation;
	}
	
	@Override
	public Rezervac performReservationCheckoutFromOwner(MarinaProxy marinaProxy, Long idKupca) throws IrmException {
		// Takes the first checked-in hourly reservation of the owner. If there is none, the result
		// is null and the checkout throws.
		Rezervac checkinReservation = getLatestHourlyCheckingReservationForOwner(idKupca);
		performReservationCheckout(marinaProxy, checkinReservation);
		return checkinReservation;
	}
	
	private Rezervac getLatestHourlyCheckingReservationForOwner(Long idLastnika) {
		TypedQuery<Rezervac> query = em.createNamedQuery("Rezervac.getAllCheckinHourlyByIdLastnika", Rezervac.class);
		query.setParameter("idLastnika", idLastnika);
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * A null reservation throws. One already checked out returns with no invoice, message or
	 * alarm, so repeat calls do nothing. The invoice, email and SMS follow only when open services
	 * exist, but the checkout alarm is always raised.
	 */
	private void performReservationCheckout(MarinaProxy marinaProxy, Rezervac reservation) throws IrmException {
		if (Objects.isNull(reservation)) {
			throw new IrmException(marinaProxy.getTranslation("RESERVATION_DOES_NOT_EXIST"));
		}
		if (reservation.getCheckinStatusType().isCheckout()) {
			return;
		}
		
		setUnknownMarinaProxyValuesFromReservation(marinaProxy, reservation);
		LocalDateTime dateTimeNow = utilsEJB.getCurrentDBLocalDateTime();
		reservation.setCheckinStatus(Rezervac.CheckinStatus.CHECK_OUT.getCode());
		reservation.setCheckoutTime(dateTimeNow);
		
		List<MStoritve> reservationServices = getServicesForReservation(marinaProxy, reservation);
		if (Utils.isNotNullOrEmpty(reservationServices)) {
			for (MStoritve service : reservationServices) {
				// For hourly reservations, a service that ends before the checkout is moved to end
				// at checkout, so the invoice covers the real stay. For example, a service ending
				// at 14:00 with checkout at 15:30 is moved to end at 15:30.
				if (reservation.isHourlyReservation() && Objects.nonNull(service.getDatumCasDo())
						&& reservation.getCheckoutTime().isAfter(service.getDatumCasDo())) {
					servicesEJB.updateDateTimeToOnService(marinaProxy, service, reservation.getCheckoutTime());
				}
			}
			createInvoiceByPostFromReservationServicesAndPerformPayments(marinaProxy, reservation, reservationServices);
			
			// Writes the checkout status, time and invoice to the database before the email and
			// SMS for this reservation are created.
			em.flush();
			emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy,
					EmailTemplateType.PORTAL_RESERVATION_CHECKOUT.getCode(), reservation.getId());
			smsTemplateEJB.createAndInsertSmsMessagesOnUserExecution(marinaProxy, 
					NnsmsTemplateType.SmsTemplateType.PORTAL_RESERVATION_CHECKOUT.getCode(), reservation.getId());
		}
		
		insertAlarmFromCheckReceiveForReservation(marinaProxy, reservation,
				AlarmCheck.AlarmCheckType.RESERVATION_PORTAL_CHECKOUT, Nntopic.TopicType.RESERVATION_PORTAL_CHECKOUT);
	}
	
	/**
	 * Hourly reservations bill only their own open regular services. Other reservations bill all
	 * of the owner's open services dated before the checkout day.
	 */
	private List<MStoritve> getServicesForReservation(MarinaProxy marinaProxy, Rezervac reservation) {
		if (reservation.isHourlyReservation()) {
			return getOpenServicesForReservation(reservation.getId());
		} else {
			return servicesEJB.getAllOpenServicesForOwnerBeforeDate(reservation.getIdLastnika(), reservation.getCheckoutTime().toLocalDate());
		}
	}
	
	private List<MStoritve> getOpenServicesForReservation(Long idRezervac) {
		List<MStoritve> reservationServices = servicesEJB.getAllServicesForReservation(idRezervac);
		reservationServices = reservationServices.stream().filter(s -> s.isRegularService())
				.filter(s -> s.isOpen()).collect(Collectors.toList());
		return reservationServices;
	}
	
	/**
	 * Advance payments from the reservation's closed offer are applied to the new invoice first.
	 * Only what stays open is charged by card: the card on the first advance payment's money if it
	 * has one, otherwise the owner's preferred card for the boat. The report is created whether or
	 * not a charge was made.
	 */
	private void createInvoiceByPostFromReservationServicesAndPerformPayments(MarinaProxy marinaProxy, Rezervac reservation,
			List<MStoritve> reservationServices) throws IrmException {
		Saldkont invoice = createInvoiceByPostFromReservationServices(marinaProxy, reservation, reservationServices);
		
		MDeNa reservationOffer = getReservationOffer(reservation.getId());
		Money advancePaymentMoney = null;
		List<Saldkont> advancePayments = getAdvancePaymentsForOffer(marinaProxy, reservationOffer);
		if (Utils.isNotNullOrEmpty(advancePayments)) {
			advancePaymentMoney = moneyEJB.getFirstMoneyByIdMenjave(advancePayments.get(0).getIdExchange());
			saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoice), advancePayments);
		}
		
		if (invoice.isOpen()) {
			VKupciCreditCard ownerCreditCard = null;
			if (Objects.nonNull(advancePaymentMoney) && Objects.nonNull(advancePaymentMoney.getIdKupciCc())) {
				ownerCreditCard = utilsEJB.findEntity(VKupciCreditCard.class, advancePaymentMoney.getIdKupciCc());
			} else {
				ownerCreditCard = ownerCreditCardEJB.getFirstPreferredCreditCardForOwnerAndBoat(marinaProxy, invoice.getIdKupca(), invoice.getIdPlovila(), true);
			}
			invoicePaymentEJB.createCreditCardPayment(marinaProxy, invoice, ownerCreditCard, invoice.getOutstandingAmount());
		}
		
		createAndSaveInvoiceReportForReservation(marinaProxy, invoice);
	}
	
	private Saldkont createInvoiceByPostFromReservationServices(MarinaProxy marinaProxy, Rezervac reservation,
			List<MStoritve> reservationServices) throws IrmException {
		PaymentData invoiceParamData = getPaymentParamDataFromReservation(Nknjizba.NknjizbaType.BY_POST, reservation);
		return saldkontEJB.createInvoiceFromPaymentDataAndServices(marinaProxy, invoiceParamData, reservationServices);
	}
	
	private PaymentData getPaymentParamDataFromReservation(Nknjizba.NknjizbaType recordType, Rezervac reservation) {
		PaymentData paramData = new PaymentData();
		paramData.setRecordType(recordType.getCode());
		// A zero owner or boat id is passed on as null.
		paramData.setIdPlovila(NumberUtils.nullIfZero(reservation.getIdPlovila()));
		paramData.setIdLastnika(NumberUtils.nullIfZero(reservation.getIdLastnika()));
		paramData.setIdRezervac(reservation.getId());
		return paramData;
	}
	
	private MDeNa getReservationOffer(Long idRezervac) {
		List<MDeNa> reservationOffers = workOrderEJB.getWorkOrdersByStatusAndIdRezervac(NnstatdnType.CLOSED_OFFER.getCode(), idRezervac);
		// Only the first closed offer is used. With none, the result is null, which later gives no
		// advance payments.
		MDeNa reservationOffer = Utils.isNotNullOrEmpty(reservationOffers) ? reservationOffers.get(0) : null;
		return reservationOffer;
	}
	
	private List<Saldkont> getAdvancePaymentsForOffer(MarinaProxy marinaProxy, MDeNa offer) {
		if (Objects.isNull(offer)) {
			return Collections.emptyList();
		}
		return saldkontEJB.getUnreversedSaldkontListByIdDnAndSdkRnPlAndVrstaRacuna(offer.getIdDn(),
				SdkRnPlType.PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode());
	}
	
	private String getReportFileNameForReservationProcessInvoice(MarinaProxy marinaProxy) {
		VPrintPrevod printPrevodFilterData = new VPrintPrevod();
		printPrevodFilterData.setModuleId(PrintModuli.PrintModuleId.RACUNPOPOSTI.getCode());
		printPrevodFilterData.setNnlocationId(marinaProxy.getLocationId());
		printPrevodFilterData.setLocationCanBeEmpty(true);
		printPrevodFilterData.setFilters(PrintPrevod.FilterType.RESERVATION_PROCESS.getCode());
		// At most two translations are read and the first is used. With none found, the report
		// file name is null.
		List<VPrintPrevod> reportTranslations = printEJB.getPrintPrevodFilterResultList(marinaProxy, 0, 2, printPrevodFilterData, null);
		return Utils.isNotNullOrEmpty(reportTranslations) ? reportTranslations.get(0).getCrFile() : null;
	}

	@Override
	public void performManualReservationCheckin(MarinaProxy marinaProxy, Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		performReservationCheckin(marinaProxy, rezervac);
	}
	
	@Override
	public void performManualReservationCheckout(MarinaProxy marinaProxy, Long idRezervac) {
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, idRezervac);
		// Manual checkout only sets the status and time. It creates no invoice, messages or alarm,
		// and it also replaces a regular checkout status.
		if (!rezervac.getCheckinStatusType().isManualCheckout()) {
			rezervac.setCheckinStatus(Rezervac.CheckinStatus.MANUAL_CHECK_OUT.getCode());
			rezervac.setCheckoutTime(utilsEJB.getCurrentDBLocalDateTime());
			updateRezervac(marinaProxy, rezervac);
		}
	}
	
	@Override
	public Saldkont createInvoiceByPostForReservationServices(MarinaProxy marinaProxy, Rezervac reservation) throws IrmException {
		// Bills only this reservation's open regular services, for any reservation type. It makes
		// no payments and no report.
		List<MStoritve> reservationServices = getOpenServicesForReservation(reservation.getId());
		Saldkont invoice = createInvoiceByPostFromReservationServices(marinaProxy, reservation, reservationServices);
		return invoice;
	}
	
	@Override
	public void createAndSaveInvoiceReportForReservation(MarinaProxy marinaProxy, Saldkont invoice) throws IrmException {
		// Flushes the invoice to the database before the report for it is built.
		em.flush();
		saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, invoice, getReportFileNameForReservationProcessInvoice(marinaProxy));
	}

}
