/*
 * Stores, validates and searches charter boat reservations and the status codes they use, and
 * builds the charter offers, invoices, payments, reports, emails and alarms that follow a booking.
 * checkAndInsertOrUpdateRezervacije is the main write path: it checks the required fields and date
 * overlaps, then inserts or updates. On an insert from the portal with an offer attached, it also
 * stores the offer and its services, then an invoice, an advance payment or a payment link.
 * Reports and feedback come from a separate later call, createCharterReportsAndSendFeedback, which
 * can also run asynchronously. Each filter search uses a query-text builder and a parameter binder
 * that must test the same filter fields, and the free-boat search prices a template offer for
 * every boat it returns.
 */
package si.galsavo.mm.ejb.rezervac;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.OperationType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.email.EmailTemplateCallerEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerCreditCardEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.report.PrintEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontReportEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderTemplateEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.CharterStatus;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VDeNaValue;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.api.common.data.LocalTimeNameValueData;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.entities.WorkOrderTemplateBoat;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.BookingType;
import si.galsavo.mm.enums.EmailTemplateType;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class ReservationCharterEJB implements ReservationCharterEJBLocal {

	/**
	 * Used directly for JPQL and named queries, and for the flush and refresh that make inserted
	 * offer rows visible to the value view.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Gives the database clock and the generic find, insert and update used for every entity
	 * written here.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private WorkOrderTemplateEJBLocal workOrderTemplateEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	@EJB
	private EmailTemplateCallerEJBLocal emailTemplateCallerEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	@EJB
	private OwnerCreditCardEJBLocal ownerCreditCardEJB;
	@EJB
	private CrystalReportsEJBLocal crystalReportsEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private PrintEJBLocal printEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;

	@Override
	public Long insertRezervacije(MarinaProxy marinaProxy, Rezervacije rezervacije) {
		setDefaultRezervacijeValues(marinaProxy, rezervacije);
		rezervacije.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		rezervacije.setDatumKreiranja(utilsEJB.getCurrentDBLocalDateTime());
		// A contract number is drawn only when none was supplied and the start date is known,
		// because the counter is taken on that date.
		if (StringUtils.isBlank(rezervacije.getStPogodbe()) && Objects.nonNull(rezervacije.getDatumOd())) {
			rezervacije.setStPogodbe(getCharterContractNumber(marinaProxy, rezervacije));
		}
		utilsEJB.insertEntity(marinaProxy, rezervacije);
		return rezervacije.getIdRezervacije();
	}

	/**
	 * Takes the number from the counter named by the CHARTER_CONTRACT_COUNTER setting, valued on
	 * the reservation start date and returned formatted; a blank setting returns null, so the
	 * reservation is stored without a number.
	 */
	public String getCharterContractNumber(MarinaProxy marinaProxy, Rezervacije rezervacije) {
		String counterId = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CHARTER_CONTRACT_COUNTER);
		if (StringUtils.isNotBlank(counterId)) {
			return sKljuciEJB.getCounterOnDate(
					marinaProxy, counterId, DateUtils.convertLocalDateTimeToDate(rezervacije.getDatumOd()), true, null).getCounterFormattedValue();
		}
		return null;
	}

	@Override
	public void setDefaultRezervacijeValues(MarinaProxy marinaProxy, Rezervacije rezervacije) {
		if (StringUtils.isBlank(rezervacije.getTip())) {
			rezervacije.setTip(Rezervacije.Type.RESERVATION.getCode());
		}
		if (Objects.isNull(rezervacije.getStatus())) {
			rezervacije.setStatus(CharterStatus.Status.OPEN.getCode());
		}
	}

	@Override
	public void updateRezervacije(MarinaProxy marinaProxy, Rezervacije rezervacije) {
		rezervacije.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		rezervacije.setDatumSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, rezervacije);
	}

	@Override
	public Long getRezervacijeFilterResultsCount(MarinaProxy marinaProxy, VRezervacije rezervacijeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForRezervacije(rezervacijeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForRezervacije(marinaProxy, Long.class, rezervacijeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VRezervacije> getRezervacijeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VRezervacije rezervacijeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The view alias "V" given here must match the alias used by the query builder, because
		// the sort clause refers to it.
		String sortCriteria = getRezervacijeSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForRezervacije(rezervacijeFilterData, false) + sortCriteria;
		TypedQuery<VRezervacije> query = setParametersAndReturnQueryForRezervacije(marinaProxy, VRezervacije.class, rezervacijeFilterData, queryIdStr);
		// Paging is skipped only when both values are -1; any other pair is passed to
		// setFirstResult and setMaxResults.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * Builds JPQL for the reservation view. Each optional condition is appended only when its
	 * filter field is set, and the parameter binder below must test the same fields under the same
	 * names, or binding fails.
	 */
	private String createQueryStringWithoutSortConditionForRezervacije(VRezervacije rezervacijeFilterData,
			boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VRezervacije V ");
		} else {
			queryBuilder.append("SELECT V FROM VRezervacije V ");
		}
		// This condition is always present, so every optional clause after it can begin with AND.
		queryBuilder.append("WHERE V.idRezervacije IS NOT NULL ");
		if (rezervacijeFilterData.getIdplovila() != null) {
			queryBuilder.append("AND V.idplovila = :idplovila ");
		}
		if (rezervacijeFilterData.getIdkupca() != null) {
			queryBuilder.append("AND V.idkupca = :idkupca ");
		}
		if (rezervacijeFilterData.getDateFromFilter() != null) {
			// The two date tests keep any reservation that overlaps the filter range, not only
			// ones inside it. For example, a filter of the 10th to the 12th keeps a stay from the
			// 8th to the 11th, since it ends on the 11th, after the 10th, and starts on the 8th,
			// before the 12th.
			queryBuilder.append("AND V.datumDo >= :dateFromFilter ");
		}
		if (rezervacijeFilterData.getDateToFilter() != null) {
			queryBuilder.append("AND V.datumOd <= :dateToFilter ");
		}
		if (Objects.nonNull(rezervacijeFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		if (StringUtils.isNotBlank(rezervacijeFilterData.getPlovilaIme())) {
			// The name fields compare upper-cased and by prefix, whereas the boat model below must
			// match exactly.
			queryBuilder.append("AND UPPER(V.plovilaIme) LIKE :plovilaIme ");
		}
		if (StringUtils.isNotBlank(rezervacijeFilterData.getPlovilaModel())) {
			queryBuilder.append("AND V.plovilaModel = :plovilaModel ");
		}
		if (StringUtils.isNotBlank(rezervacijeFilterData.getKupciIme())) {
			queryBuilder.append("AND UPPER(V.kupciIme) LIKE :kupciIme ");
		}
		if (StringUtils.isNotBlank(rezervacijeFilterData.getKupciPriimek())) {
			queryBuilder.append("AND UPPER(V.kupciPriimek) LIKE :kupciPriimek ");
		}
		if (StringUtils.isNotBlank(rezervacijeFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(V.owner) LIKE :owner ");
		}
		if (!Utils.isNullOrEmpty(rezervacijeFilterData.getStatusExcludeList())) {
			// This parameter name has to be spelled exactly as it is in
			// setParametersAndReturnQueryForRezervacije for the binding to find it.
			queryBuilder.append("AND V.status NOT IN :statusExcludeLIst ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Creates the typed query and binds a value for each clause that the builder appended, under
	 * the same conditions. JPA rejects a parameter name that is absent from the query, so the two
	 * methods must change together.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForRezervacije(MarinaProxy marinaProxy, Class<T> targetClass,
			VRezervacije rezervacijeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (rezervacijeFilterData.getIdplovila() != null) {
			query.setParameter("idplovila", rezervacijeFilterData.getIdplovila());
		}
		if (rezervacijeFilterData.getIdkupca() != null) {
			query.setParameter("idkupca", rezervacijeFilterData.getIdkupca());
		}
		if (rezervacijeFilterData.getDateFromFilter() != null) {
			query.setParameter("dateFromFilter", rezervacijeFilterData.getDateFromFilter());
		}
		if (rezervacijeFilterData.getDateToFilter() != null) {
			query.setParameter("dateToFilter", rezervacijeFilterData.getDateToFilter());
		}
		if (Objects.nonNull(rezervacijeFilterData.getStatus())) {
			query.setParameter("status", rezervacijeFilterData.getStatus());
		}
		if (!StringUtils.isBlank(rezervacijeFilterData.getPlovilaIme())) {
			// The text is trimmed, upper-cased with the caller's locale and given a trailing %, so
			// "sea" matches a stored "SEA BREEZE".
			query.setParameter("plovilaIme", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), rezervacijeFilterData.getPlovilaIme()) + "%");
		}
		if (StringUtils.isNotBlank(rezervacijeFilterData.getPlovilaModel())) {
			query.setParameter("plovilaModel", rezervacijeFilterData.getPlovilaModel());
		}
		if (!StringUtils.isBlank(rezervacijeFilterData.getKupciIme())) {
			query.setParameter("kupciIme", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), rezervacijeFilterData.getKupciIme()) + "%");
		}
		if (!StringUtils.isBlank(rezervacijeFilterData.getKupciPriimek())) {
			query.setParameter("kupciPriimek", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), rezervacijeFilterData.getKupciPriimek()) + "%");
		}
		if (StringUtils.isNotBlank(rezervacijeFilterData.getOwner())) {
			query.setParameter("owner", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), rezervacijeFilterData.getOwner()) + "%");
		}
		if (!Utils.isNullOrEmpty(rezervacijeFilterData.getStatusExcludeList())) {
			query.setParameter("statusExcludeLIst", rezervacijeFilterData.getStatusExcludeList());
		}
		return query;
	}

	/**
	 * When no sort states are given, sorting uses datumOd with flag FALSE. The chosen states and
	 * the idRezervacije property go to QueryUtils.createSortCriteria, whose clause is appended
	 * after the conditions.
	 */
	private String getRezervacijeSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datumOd", Boolean.FALSE);
			return QueryUtils.createSortCriteria(entityPrefix, "idRezervacije", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idRezervacije", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateRezervacije(MarinaProxy marinaProxy, Rezervacije rezervacije) throws IrmException {
		checkRezervacije(marinaProxy, rezervacije);
		if (rezervacije.getIdRezervacije() == null) {
			insertRezervacije(marinaProxy, rezervacije);
			doActionAfterCharterReservationInsert(marinaProxy, rezervacije);
		} else {
			updateRezervacije(marinaProxy, rezervacije);
		}
	}

	/**
	 * Tests the boat, owner, start, end and status in that order and throws for the first one
	 * missing, with a translated message. The overlap query runs last because it needs the boat
	 * and both dates.
	 */
	public void checkRezervacije(MarinaProxy marinaProxy, Rezervacije rezervacije) throws CheckException {
		if (Objects.isNull(rezervacije.getIdplovila())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_NS")));
		}
		if (Objects.isNull(rezervacije.getIdkupca())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (Objects.isNull(rezervacije.getDatumOd())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (Objects.isNull(rezervacije.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if (Objects.isNull(rezervacije.getStatus())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATUS_NS")));
		}
		checkReservationOverlapWithOtherReservations(marinaProxy, rezervacije);
	}

	private void checkReservationOverlapWithOtherReservations(MarinaProxy marinaProxy, Rezervacije rezervacije) throws CheckException {
		// The reservation's own id is passed so that it can be left out of the overlap search when
		// the reservation is updated.
		List<Rezervacije> overlappedReservations = getAllActiveCharterReservationsForBoatInDateRange(
				rezervacije.getIdRezervacije(), rezervacije.getIdplovila(), rezervacije.getDatumOd(), rezervacije.getDatumDo());
		if (!Utils.isNullOrEmpty(overlappedReservations)) {
			throw new CheckException(getOverlappedReservationsInString(marinaProxy, overlappedReservations));
		}
	}

	/**
	 * Runs the named overlap query for one boat and period. For an unsaved reservation, -1 is
	 * bound as the id to exclude; otherwise the reservation's own id is bound.
	 */
	private List<Rezervacije> getAllActiveCharterReservationsForBoatInDateRange(Long idRezervacijeExclude, Long idPlovila,
			LocalDateTime dateFrom, LocalDateTime dateTo) {
		TypedQuery<Rezervacije> query = em.createNamedQuery("Rezervacije.getAllActiveForBoatInDateRange", Rezervacije.class);
		query.setParameter("idRezervacijeExclude", idRezervacijeExclude == null ? -1L : idRezervacijeExclude);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}

	/**
	 * When the proxy reports the master portal, only a general "period not available" text is
	 * returned; otherwise each clashing reservation is listed.
	 */
	private String getOverlappedReservationsInString(MarinaProxy marinaProxy, List<Rezervacije> overlappedReservations) {
		if (marinaProxy.isMarinaMasterPortal()) {
			return marinaProxy.getTranslation("SELECTED_PERIOD_IS_NOT_LONGER_AVAILABLE");
		}
		return getOverlappedReservationsInStringForMarinaMasterUsers(marinaProxy, overlappedReservations);
	}

	/**
	 * Builds an HTML message with one line per clash: the owner's name, empty when the customer
	 * row is not found, followed by the start and end in the locale's short style.
	 */
	private String getOverlappedReservationsInStringForMarinaMasterUsers(MarinaProxy marinaProxy,
			List<Rezervacije> overlappedReservations) {
		StringBuilder sb = new StringBuilder(marinaProxy.getTranslation("RESERVATION_OVERLAPS_WITH"))
				.append("<br />");
		for (Rezervacije overlappedReservation : overlappedReservations) {
			Kupci kupci = utilsEJB.findEntity(Kupci.class, overlappedReservation.getIdkupca());
			sb.append(kupci == null ? "" : CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek()));
			sb.append(" (").append(FormatUtils.formatLocalDateTimeWithShortStyleByLocale(overlappedReservation.getDatumOd(), marinaProxy.getLocale()))
					.append(" - ");
			sb.append(FormatUtils.formatLocalDateTimeWithShortStyleByLocale(overlappedReservation.getDatumDo(), marinaProxy.getLocale())).append(")");
			sb.append("<br />");
		}
		return sb.toString();
	}

	private void doActionAfterCharterReservationInsert(MarinaProxy marinaProxy, Rezervacije charterReservation) throws IrmException {
		// Invoices and payments are created only for portal bookings that carry an offer object;
		// other inserts stop after the reservation row.
		if (marinaProxy.isMarinaMasterPortal() && Objects.nonNull(charterReservation.getOffer())) {
			createOfferFromCharterReservationAndCreateInvoicesAndAdvancePayments(marinaProxy, charterReservation);
		}
	}

	private void createOfferFromCharterReservationAndCreateInvoicesAndAdvancePayments(MarinaProxy marinaProxy,
			Rezervacije charterReservation) throws IrmException {
		// The offer is stored first, because the invoice, the advance payment and the payment link
		// all refer to its id.
		MDeNa offer = createOfferFromCharterReservation(marinaProxy, charterReservation);
		Nncard paymentType = utilsEJB.findEntity(Nncard.class, charterReservation.getIdCards());
		boolean incomeTransfer = Objects.nonNull(paymentType) && paymentType.isIncomeTransfer();
		Saldkont invoice = null;
		// An invoice is made when the setting asks for one, or always when the payment type is an
		// income transfer. In that case the invoice is the transfer record and no advance payment
		// follows.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_INVOICE_AFTER_CHARTER_BOOKING) || incomeTransfer) {
			invoice = createInvoiceOrTransferIncomeFromCharterOffer(marinaProxy, paymentType, charterReservation, offer);
		}
		Saldkont advancePayment = null;
		if (!incomeTransfer) {
			advancePayment = createAdvancePaymentOrPaymentLinkFromCharterOffer(marinaProxy, charterReservation, offer);
		}
		// Closing pairs the two only when both exist and the invoice is a by-post one. A
		// payment-link booking returns no advance payment, so it leaves the invoice open.
		if (Objects.nonNull(invoice) && Objects.nonNull(advancePayment) && invoice.isInvoiceByPostTransaction()) {
			saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoice), Arrays.asList(advancePayment));
		}
	}

	private MDeNa createOfferFromCharterReservation(MarinaProxy marinaProxy, Rezervacije charterReservation) {
		// Reuses the offer object attached to the reservation. Its id is cleared so that a new
		// work order row is inserted, and the boat id is cleared because the link goes to the
		// reservation instead.
		MDeNa offer = charterReservation.getOffer();
		offer.setIdDn(null);
		offer.setIdRezervacije(charterReservation.getIdRezervacije());
		offer.setIdPlovila(null);
		offer.setIdKupciCc(charterReservation.getIdKupciCc());
		workOrderEJB.insertMDeNa(marinaProxy, offer);
		// Services are inserted after the offer, since each one takes the offer's new id, and each
		// loses its own id and boat id so that it is stored as a new row tied to the reservation.
		for (MStoritve service : offer.getServices()) {
			service.setIdStoritve(null);
			service.setIdPlovila(null);
			service.setIdDn(offer.getIdDn());
			service.setIdRezervacijeCharter(charterReservation.getIdRezervacije());
			servicesEJB.insertMStoritve(marinaProxy, service);
		}
		// The flush writes the new rows before the value view is read, and the refresh rereads a
		// view row the context may already hold. The computed totals are then copied onto the
		// offer for the advance and invoice steps.
		em.flush();
		VDeNaValue workOrderValue = utilsEJB.findEntity(VDeNaValue.class, offer.getIdDn());
		if (Objects.nonNull(workOrderValue)) {
			em.refresh(workOrderValue);
			workOrderEJB.setWorkOrderValuesFromViewValues(offer, workOrderValue);
		}
		return offer;
	}

	private Saldkont createInvoiceOrTransferIncomeFromCharterOffer(MarinaProxy marinaProxy, Nncard paymentType,
			Rezervacije charterReservation, MDeNa offer) throws IrmException {
		PaymentData invoiceParamData = getInvoiceParamDataFromCharterReservation(paymentType, charterReservation, offer);
		return saldkontEJB.createInvoiceFromPaymentDataAndServices(marinaProxy, invoiceParamData, offer.getServices());
	}

	private PaymentData getInvoiceParamDataFromCharterReservation(Nncard paymentType,
			Rezervacije charterReservation, MDeNa offer) {
		Nknjizba.NknjizbaType recordType = Nknjizba.NknjizbaType.BY_POST;
		if (Objects.nonNull(paymentType) && paymentType.isIncomeTransfer()) {
			recordType = Nknjizba.NknjizbaType.TRANSFER_INCOME;
		}
		PaymentData paramData = new PaymentData();
		paramData.setRecordType(recordType.getCode());
		paramData.setIdRezervacije(charterReservation.getIdRezervacije());
		paramData.setIdLastnika(NumberUtils.nullIfZero(charterReservation.getIdkupca()));
		paramData.setIdDn(offer.getIdDn());
		paramData.setIdCards(charterReservation.getIdCards());
		return paramData;
	}

	private Saldkont createAdvancePaymentOrPaymentLinkFromCharterOffer(MarinaProxy marinaProxy,
			Rezervacije charterReservation, MDeNa offer) throws IrmException {
		VKupciCreditCard creditCard = utilsEJB.findEntity(VKupciCreditCard.class, charterReservation.getIdKupciCc());
		if (Objects.nonNull(creditCard)) {
			return workOrderEJB.createAdvancePaymentForOffer(marinaProxy, offer, creditCard.getIdCards(), offer.getZnesekAvans(), null, null, true);
		}
		Nncard paymentType = utilsEJB.findEntity(Nncard.class, charterReservation.getIdCards());
		if (Objects.isNull(paymentType) || (paymentType.isCreditCard() && StringUtils.isNotBlank(paymentType.getUsePaymentSystem()))) {
			PaymentLink paymentLink = paymentLinkEJB.createPaymentLinkForWorkOrder(marinaProxy, offer.getIdDn(), true);
			charterReservation.setIdPaymentLink(Objects.nonNull(paymentLink) ? paymentLink.getId() : null);
			return null;
		}
		return workOrderEJB.createAdvancePaymentForOffer(marinaProxy, offer, charterReservation.getIdCards(), offer.getZnesekAvans(), null, null, false);
	}

	@Override
	@Asynchronous
	public void createCharterReportsAndSendFeedbackAsync(MarinaProxy marinaProxy, Rezervacije charterReservation) {
		try {
			// A new MarinaProxy is built from the caller's before the work runs on another thread;
			// a null proxy stays null.
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			createCharterReportsAndSendFeedback(marinaProxy, charterReservation, null);
		} catch (InternalException e) {
			Logger.log(e);
		}
	}

	@Override
	public void createCharterReportsAndSendFeedback(MarinaProxy marinaProxy, Rezervacije charterReservation,
			Saldkont invoiceByPost) throws InternalException {
		// Reports are made only for portal bookings. The booking report needs datumDo to be set,
		// since its date gives the report date.
		if (marinaProxy.isMarinaMasterPortal()) {
			createCharterReservationInvoiceReport(marinaProxy, charterReservation, invoiceByPost);
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_REPORT_AFTER_CHARTER_BOOKING)) {
				crystalReportsEJB.generateAndSaveReportForPrintModuleById(
						marinaProxy, PrintModuli.PrintModuleId.CHARTER_BOOKING, null,
						charterReservation.getIdRezervacije(), charterReservation.getDatumDo().toLocalDate(), "REZERVACIJE");
			}
		}
		// Pending changes are flushed before the feedback step, which queues emails and alarms by
		// reservation id.
		em.flush();
		sendCharterBookingFeedback(marinaProxy, charterReservation, OperationType.INSERT);
	}

	private void createCharterReservationInvoiceReport(MarinaProxy marinaProxy, Rezervacije charterReservation,
			Saldkont invoiceByPost) throws InternalException {
		if (Objects.isNull(invoiceByPost)) {
			List<Saldkont> existingInvoicesByPost = saldkontEJB.getUnreversedSaldkontListByIdRezervacijeAndSdkRnPlAndVrstaRacuna(
					charterReservation.getIdRezervacije(), SdkRnPlType.INVOICE.getCode(), Nknjizba.NknjizbaType.BY_POST.getCode());
			invoiceByPost = Utils.isNotNullOrEmpty(existingInvoicesByPost) ? existingInvoicesByPost.get(0) : null;
		}
		if (Objects.nonNull(invoiceByPost)) {
			String reportFileName = printEJB.getDefaultReportFileNameByModuleIdAndFilterType(
					marinaProxy, PrintModuli.PrintModuleId.RACUNPOPOSTI, PrintPrevod.FilterType.CHARTER_BOOKING);
			saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, invoiceByPost, reportFileName);
		}
	}

	public MDeNa getOfferForReservation(Rezervacije charterReservation) {
		// Returns the first work order linked to the reservation whose status is OFFER or
		// CLOSED_OFFER, or null when there is none.
		List<MDeNa> offers = workOrderEJB.getWorkOrdersByStatusListAndIdRezervacije(
				Arrays.asList(NnstatdnType.OFFER.getCode(), NnstatdnType.CLOSED_OFFER.getCode()), charterReservation.getIdRezervacije());
		return Utils.isNotNullOrEmpty(offers) ? offers.get(0) : null;
	}

	@Override
	public void markCharterReservationAsDeleted(MarinaProxy marinaProxy, Long idRezervacije) {
		Rezervacije rezervacije = utilsEJB.findEntity(Rezervacije.class, idRezervacije);
		markCharterReservationAsDeleted(marinaProxy, rezervacije);
	}

	/**
	 * The reservation stays, with status CANCELLED.
	 */
	@Override
	public void cancelCharterReservation(MarinaProxy marinaProxy, Long idRezervacije) {
		Rezervacije rezervacije = utilsEJB.findEntity(Rezervacije.class, idRezervacije);
		if (Objects.nonNull(rezervacije)) {
			rezervacije.setStatus(CharterStatus.Status.CANCELLED.getCode());
			updateRezervacije(marinaProxy, rezervacije);
		}
	}

	/**
	 * Deletion is logical: the row remains, with type REVERSAL and status DELETED, stamped through
	 * updateRezervacije.
	 */
	private void markCharterReservationAsDeleted(MarinaProxy marinaProxy, Rezervacije rezervacije) {
		rezervacije.setTip(Rezervacije.Type.REVERSAL.getCode());
		rezervacije.setStatus(CharterStatus.Status.DELETED.getCode());
		updateRezervacije(marinaProxy, rezervacije);
	}

	@Override
	public void removeAssociationsForWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		List<Rezervacije> rezervacije = getAllRezervacijeByPonudba(idDn);
		for (Rezervacije rezervacija : rezervacije) {
			rezervacija.setPonudba(null);
			updateRezervacije(marinaProxy, rezervacija);
		}
	}

	/**
	 * Runs the named query for reservations whose ponudba equals the given work order id.
	 */
	private List<Rezervacije> getAllRezervacijeByPonudba(Long ponudba) {
		TypedQuery<Rezervacije> query = em.createNamedQuery("Rezervacije.getAllByPonudba", Rezervacije.class);
		query.setParameter("ponudba", ponudba);
		return query.getResultList();
	}

	@Override
	public boolean doCharterReservationMatchWithServiceDatesAndTimes(Long idRezervacije, MStoritve service) {
		Rezervacije charterReservation = utilsEJB.findEntity(Rezervacije.class, idRezervacije);
		if (Objects.isNull(charterReservation)) {
			return false;
		}
		boolean datesFromMatch = Objects.nonNull(charterReservation.getDatumOd())
				&& Objects.nonNull(service.getDatumCasOd())
				&& charterReservation.getDatumOd().isEqual(service.getDatumCasOd());
		boolean datesToMatch = Objects.nonNull(charterReservation.getDatumDo())
				&& Objects.nonNull(service.getDatumCasDo())
				&& charterReservation.getDatumDo().isEqual(service.getDatumCasDo());
		if (datesFromMatch && datesToMatch) {
			return true;
		}
		return false;
	}

	@Override
	public void updateCharterReservationFromService(MarinaProxy marinaProxy, Long idRezervacije, MStoritve service) {
		Rezervacije charterReservation = utilsEJB.findEntity(Rezervacije.class, idRezervacije);
		if (Objects.isNull(charterReservation)) {
			return;
		}
		charterReservation.setDatumOd(service.getDatumCasOd());
		charterReservation.setDatumDo(service.getDatumCasDo());
		updateRezervacije(marinaProxy, charterReservation);
	}

	@Override
	public void markCharterReservationAsInvoicedFromService(MarinaProxy marinaProxy, MStoritve service) {
		Rezervacije charterReservation = utilsEJB.findEntity(Rezervacije.class, service.getIdRezervacijeCharter());
		if (Objects.nonNull(charterReservation) && charterReservation.getCharterStatus().isOpen()) {
			charterReservation.setStatus(CharterStatus.Status.INVOICED.getCode());
			updateRezervacije(marinaProxy, charterReservation);
		}
	}

	@Override
	public ColorRGBData getColorDataForCharter(MarinaProxy marinaProxy, VRezervacije charter) {
		return new ColorRGBData(charter.getStatusColor(), charter.getStatusTextColor());
	}

	/**
	 * Lists the slots of the given minute step that fall within the configured opening hours. For
	 * today, the start moves to now plus CHARTER_TIME_OFFSET_FOR_TODAY_ORDERS minutes when that is
	 * later, and no slot is left when that passes midnight. For
	 * example, with a 30-minute step, hours 8 to 20, the time now 10:10 and an offset of 60, the
	 * first slot offered is 11:30.
	 */
	@Override
	public List<NameValueData> getCharterSelectionTimesByTimeUnit(TimeUnit timeUnit, LocalDate date) {
		List<LocalTime> times = DateUtils.getAllTimesByMinuteStep(timeUnit.getMinutes());
		LocalTime timeFrom = getCharterOperatingTimeFrom();
		LocalTime timeTo = getCharterOperatingTimeTo();
		LocalDateTime currentDateTime = utilsEJB.getCurrentDBLocalDateTime();
		// The offset applies only when the chosen date is today by the database clock; other dates
		// offer every slot within opening hours.
		if (date.isEqual(currentDateTime.toLocalDate())) {
			LocalDateTime earliestDateTime = currentDateTime.plusMinutes(
					settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.CHARTER_TIME_OFFSET_FOR_TODAY_ORDERS, false));
			// If now plus the offset falls on a later day, for example 23:30 plus 60 minutes
			// giving 00:30, no slot is left for today.
			if (earliestDateTime.toLocalDate().isAfter(date)) {
				return new ArrayList<>();
			}
			if (earliestDateTime.toLocalTime().isAfter(timeFrom)) {
				timeFrom = earliestDateTime.toLocalTime();
			}
		}
		List<NameValueData> timesForSelection = new ArrayList<>(times.size());
		for (LocalTime time : times) {
			// Both ends are inclusive, so with opening hours from 8 to 20 and a 30-minute step,
			// both 08:00 and 20:00 are offered.
			if (isTimeBetweenTimes(time, timeFrom, timeTo)) {
				timesForSelection.add(new NameValueData(time.toString(), time.toString()));
			}
		}
		return timesForSelection;
	}

	/**
	 * The selectable start times of the day in steps of the charter planning time unit (an hour
	 * when the unit is a whole day).
	 */
	@Override
	public List<LocalTimeNameValueData> getCharterSelectionTimes(LocalDate selectedCharterRentDate) {
		TimeUnit timeUnit = TimeUnit.fromCode(settingsEJB.getCharterPlanningTimeUnit(false));
		// Units of a day or longer, and UNKNOWN, fall back to one-hour steps.
		if (!timeUnit.isLessThanDay() || timeUnit == TimeUnit.UNKNOWN) {
			timeUnit = TimeUnit.HOUR;
		}
		// Each value is the text of a LocalTime, such as "08:30", which LocalTime.parse reads
		// back.
		return getCharterSelectionTimesByTimeUnit(timeUnit, selectedCharterRentDate).stream()
				.map(time -> new LocalTimeNameValueData(time.getName(), LocalTime.parse(String.valueOf(time.getValue()))))
				.collect(Collectors.toList());
	}

	/**
	 * The boat as the charter boat name build instruction describes it, else its name.
	 */
	@Override
	public String getCharterBoatDescription(MarinaProxy marinaProxy, VPlovila vPlovila) {
		String buildInstruction = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CHARTER_BOAT_NAME_BUILD_INSTRUCTION);
		if (StringUtils.isBlank(buildInstruction)) {
			return vPlovila.getIme();
		}
		return plovilaEJB.generateBoatNameFromInstruction(marinaProxy, vPlovila, buildInstruction);
	}

	/**
	 * The offer that the offer template gives for chartering the boat to the owner in the period.
	 */
	@Override
	public MDeNa createCharterOfferFromParameters(MarinaProxy marinaProxy, Long idPlovila, Long idKupca, Long idOfferTemplate,
			LocalDateTime dateFrom, LocalDateTime dateTo) {
		// The reservation built here only carries the parameters for pricing and is not stored.
		return createOfferForCharterReservationFromTemplate(marinaProxy, idOfferTemplate,
				getCharterReservationFromParameters(marinaProxy, idPlovila, idKupca, dateFrom, dateTo));
	}

	private LocalTime getCharterOperatingTimeFrom() {
		// A missing hour setting counts as 0, and the hour becomes text such as "8:00", which
		// DateUtils turns into a LocalTime.
		Integer hour = settingsEJB.getCharterOpenFrom(false);
		return DateUtils.getLocalTimeFrom24HourTimeString(NumberUtils.zeroIfNull(hour) + ":00");
	}

	private LocalTime getCharterOperatingTimeTo() {
		Integer hour = settingsEJB.getCharterOpenTo(false);
		return DateUtils.getLocalTimeFrom24HourTimeString(NumberUtils.zeroIfNull(hour) + ":00");
	}

	private boolean isTimeBetweenTimes(LocalTime time, LocalTime timeFrom, LocalTime timeTo) {
		if ((time.equals(timeFrom) || time.isAfter(timeFrom))
				&& (time.equals(timeTo) || time.isBefore(timeTo))) {
			return true;
		}
		return false;
	}

	@Override
	public List<VPlovila> getAllFreeCharterBoatsByCharterFilterData(MarinaProxy marinaProxy, VRezervacije charterFilterData) {
		VPlovila plovilaFilterData = getPlovilaFilterDataByCharterFilterData(marinaProxy, charterFilterData);
		List<VPlovila> charterBoats = plovilaEJB.getPlovilaFilterResultList(marinaProxy, -1, -1, plovilaFilterData, null);
		setOffersToCharterBoatResultList(marinaProxy, charterFilterData, charterBoats);
		return charterBoats;
	}

	private VPlovila getPlovilaFilterDataByCharterFilterData(MarinaProxy marinaProxy, VRezervacije charterFilterData) {
		// Limits the search to active charter-booking boats that are free in the requested dates,
		// with photo data loaded, at the caller's location or with no location set.
		VPlovila plovilaFilterData = new VPlovila();
		plovilaFilterData.setBooking(BookingType.CHARTER.getCode());
		plovilaFilterData.setAct(YesNoKey.YES.engVal());
		plovilaFilterData.setLoadBoatPhotoData(true);
		plovilaFilterData.setFreeCharterFilter(true);
		plovilaFilterData.setDateFromFilter(charterFilterData.getDateFromFilter());
		plovilaFilterData.setDateToFilter(charterFilterData.getDateToFilter());
		plovilaFilterData.setCharterNnlocationId(marinaProxy.getLocationId());
		plovilaFilterData.setCharterLocationCanBeEmpty(true);
		// With an offer template given, the search is narrowed to the boats listed for that
		// template.
		if (Objects.nonNull(charterFilterData.getIdOfferTemplate())) {
			List<WorkOrderTemplateBoat> workOrderTemplateBoats = workOrderTemplateEJB.getAllWorkOrderTemplateBoatsForTemplate(charterFilterData.getIdOfferTemplate());
			List<Long> idPlovilaList = workOrderTemplateBoats.stream().map(w -> w.getIdPlovila()).collect(Collectors.toList());
			plovilaFilterData.setIdList(idPlovilaList);
		}
		return plovilaFilterData;
	}

	private void setOffersToCharterBoatResultList(MarinaProxy marinaProxy, VRezervacije charterFilterData,
			List<VPlovila> charterBoats) {
		for (VPlovila charterBoat : charterBoats) {
			Rezervacije charterReservation = getCharterReservationFromParameters(marinaProxy,
					charterBoat.getId(), marinaProxy.getKupci().getId_2(), charterFilterData.getDateFromFilter(), charterFilterData.getDateToFilter());
			MDeNa offer = createOfferForCharterReservationFromTemplate(marinaProxy, charterFilterData.getIdOfferTemplate(), charterReservation);
			charterBoat.setOffer(offer);
		}
	}

	private Rezervacije getCharterReservationFromParameters(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika,
			LocalDateTime dateFrom, LocalDateTime dateTo) {
		Rezervacije charterReservation = new Rezervacije();
		charterReservation.setNnlocationId(marinaProxy.getLocationId());
		charterReservation.setIdplovila(idPlovila);
		charterReservation.setIdkupca(idLastnika);
		charterReservation.setDatumOd(dateFrom);
		charterReservation.setDatumDo(dateTo);
		return charterReservation;
	}

	private MDeNa createOfferForCharterReservationFromTemplate(MarinaProxy marinaProxy, Long idOfferTemplate,
			Rezervacije charterReservation) {
		MDeNa offerParam = workOrderTemplateEJB.getOfferParamForTemplateFromCharterReservation(charterReservation);
		try {
			MDeNa offer = workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(marinaProxy, idOfferTemplate, offerParam, false);
			offer.setAvansType(MDeNa.AvansType.AMOUNT.getCode());
			recalculateCharterOfferAdvancePaymentAmount(marinaProxy, offer);
			return offer;
		} catch (IrmException ex) {
			Logger.log(ex);
			return null;
		}
	}

	@Override
	public void recalculateCharterOfferAdvancePaymentAmount(MarinaProxy marinaProxy, MDeNa offer) {
		BigDecimal wholeValueWithoutDeposits = NumberUtils.sum(offer.getServicesValueWithoutDeposits(), offer.getSkupajMaterial());
		BigDecimal wholeValueWithoutDepositsByPercentage = currencyEJB.roundAmountForHomeCurrency(
				NumberUtils.multiply(wholeValueWithoutDeposits, CommonUtils.divide(offer.getProcentAvans(), Const.ONE_HUNDRED)));
		BigDecimal znesekAvans = NumberUtils.sum(wholeValueWithoutDepositsByPercentage, offer.getDepositServicesValue());
		offer.setZnesekAvans(znesekAvans);
	}

	private void sendCharterBookingFeedback(MarinaProxy marinaProxy, Rezervacije charterReservation, OperationType operationType) {
		// Emails and alarms are sent only for portal bookings.
		if (marinaProxy.isMarinaMasterPortal()) {
			sendEmailsOnCharterBooking(marinaProxy, charterReservation, operationType);
			createAlarmsOnCharterBooking(marinaProxy, charterReservation, operationType);
		}
	}

	private void sendEmailsOnCharterBooking(MarinaProxy marinaProxy, Rezervacije charterReservation,
			OperationType operationType) {
		EmailTemplateType emailTemplateType = EmailTemplateType.PORTAL_NEW_CHARTER_BOOKING;
		emailTemplateCallerEJB.insertEmailsToSendOnUserExecution(marinaProxy, emailTemplateType.getCode(), charterReservation.getIdRezervacije());
	}

	private void createAlarmsOnCharterBooking(MarinaProxy marinaProxy, Rezervacije charterReservation,
			OperationType operationType) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.PORTAL.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarmData.setAsociatedTable("REZERVACIJE");
		alarmData.setAsociatedData(String.valueOf(charterReservation.getIdRezervacije()));
		alarmData.setIdLastnika(charterReservation.getIdkupca());
		alarmData.setIdPlovila(charterReservation.getIdplovila());
		alarmData.setUserMessage(generateAlarmUserMessageForCharterBooking(marinaProxy, charterReservation));
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarmData.setTopicType(Nntopic.TopicType.CHARTER_BOOKING_PORTAL);
		alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.CHARTER_BOOKING_PORTAL, alarmData);
	}

	private String generateAlarmUserMessageForCharterBooking(MarinaProxy marinaProxy,
			Rezervacije charterReservation) {
		Kupci owner = utilsEJB.findEntity(Kupci.class, charterReservation.getIdkupca());
		Plovila boat = utilsEJB.findEntity(Plovila.class, charterReservation.getIdplovila());
		StringBuilder sb = new StringBuilder(marinaProxy.getTranslation("CHARTER_BOOKING"));
		if (Objects.nonNull(owner) && !StringUtils.isBlank(owner.getPriimek())) {
			sb.append(", ").append(owner.getPriimek());
		}
		if (Objects.nonNull(owner) && !StringUtils.isBlank(owner.getIme())) {
			sb.append(", ").append(owner.getIme());
		}
		if (Objects.nonNull(boat) && !StringUtils.isBlank(boat.getIme())) {
			sb.append(", ").append(boat.getIme());
		}
		if (Objects.nonNull(charterReservation.getDatumOd()) && Objects.nonNull(charterReservation.getDatumDo())) {
			sb.append(", ")
				.append(FormatUtils.formatLocalDateTimeWithShortStyleByLocale(charterReservation.getDatumOd(), marinaProxy.getLocale()))
				.append(" - ")
				.append(FormatUtils.formatLocalDateTimeWithShortStyleByLocale(charterReservation.getDatumDo(), marinaProxy.getLocale()));
		}
		return sb.toString();
	}

	@Override
	public void insertCharterStatus(MarinaProxy marinaProxy, CharterStatus charterStatus) {
		setDefaultCharterStatusValues(marinaProxy, charterStatus);
		utilsEJB.insertEntity(marinaProxy, charterStatus);
	}

	private void setDefaultCharterStatusValues(MarinaProxy marinaProxy, CharterStatus charterStatus) {
		if (StringUtils.isBlank(charterStatus.getActive())) {
			charterStatus.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateCharterStatus(MarinaProxy marinaProxy, CharterStatus charterStatus) {
		utilsEJB.updateEntity(marinaProxy, charterStatus);
	}

	@Override
	public void checkAndInsertOrUpdateCharterStatus(MarinaProxy marinaProxy, CharterStatus charterStatus) throws CheckException {
		checkCharterStatus(marinaProxy, charterStatus);
		if (charterStatus.isNewEntry()) {
			insertCharterStatus(marinaProxy, charterStatus);
		} else {
			updateCharterStatus(marinaProxy, charterStatus);
		}
	}

	private void checkCharterStatus(MarinaProxy marinaProxy, CharterStatus charterStatus) throws CheckException {
		if (StringUtils.isBlank(charterStatus.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getCharterStatusFilterResultsCount(MarinaProxy marinaProxy, CharterStatus charterStatusFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForCharterStatus(charterStatusFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForCharterStatus(marinaProxy, Long.class, charterStatusFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<CharterStatus> getCharterStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			CharterStatus charterStatusFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getCharterStatusSortCriteria(marinaProxy, "C", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForCharterStatus(charterStatusFilterData, false) + sortCriteria;
		TypedQuery<CharterStatus> query = setParametersAndReturnQueryForCharterStatus(marinaProxy, CharterStatus.class, charterStatusFilterData, queryIdStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	/**
	 * The active test adds a fixed 'Y' condition only when the filter's active text reads as true;
	 * otherwise both active and inactive statuses are listed. Because the condition is a literal,
	 * the binder has only the description to bind.
	 */
	private String createQueryStringWithoutSortConditionForCharterStatus(CharterStatus charterStatusFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(C) FROM CharterStatus C ");
		} else {
			queryBuilder.append("SELECT C FROM CharterStatus C ");
		}
		queryBuilder.append("WHERE C.idCharterStatus IS NOT NULL ");
		if (StringUtils.isNotBlank(charterStatusFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(C.description) LIKE :description ");
		}
		if (StringUtils.getBoolFromEngStr(charterStatusFilterData.getActive())) {
			queryBuilder.append("AND C.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForCharterStatus(MarinaProxy marinaProxy, Class<T> targetClass,
			CharterStatus charterStatusFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(charterStatusFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), charterStatusFilterData.getDescription()) + "%");
		}
		return query;
	}

	/**
	 * With no sort states given, statuses sort by description with flag TRUE; otherwise the given
	 * states are used with the idCharterStatus property.
	 */
	private String getCharterStatusSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "idCharterStatus", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idCharterStatus", propertiesSortStates);
	}

}
