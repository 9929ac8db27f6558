/*
 * Serves online marina booking through two entry points. One lists priced berth categories for a
 * requested stay and boat size. The other validates a submitted booking, saves it and returns its
 * id with a payment link. Both first fill derived values on the Rezervac (offer template, service
 * code, discount purpose), because category lookup and pricing read them. A category is offered
 * only when a free berth of matching length exists, and its price is the advance amount of an
 * offer built from the offer template with that category set. The online booking customer type
 * setting (Bys or Balmain) switches required fields, booking-period rules, sorting and berth
 * filters throughout.
 */
package si.galsavo.mm.ejb.rezervac;

import java.math.BigDecimal;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.api.common.data.BerthCategory;
import si.galsavo.mm.api.common.data.Reservation;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.KategorijeEJBLocal;
import si.galsavo.mm.ejb.saldkont.PaymentLinkEJBLocal;
import si.galsavo.mm.ejb.service.ServiceTemplateEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderTemplateEJBLocal;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nnstate;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.PaymentSystemOperation;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.RezervacTipRezervac;
import si.galsavo.mm.enums.RezervacVrsta;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Holds no per-request state; every value a request needs travels on the passed Rezervac, which
 * the private methods read and change in place.
 */
@Stateless
@LocalBean
public class OnlineBookingEJB implements OnlineBookingEJBLocal {
	
	/**
	 * Used only to flush and refresh the saved offer before its payment link is built.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private KategorijeEJBLocal kategorijeEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private ReservationsManagementEJBLocal reservationsManagement;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private WorkOrderTemplateEJBLocal workOrderTemplateEJB;
	@EJB
	private ServiceTemplateEJBLocal serviceTemplateEJB;
	@EJB
	private PaymentLinkEJBLocal paymentLinkEJB;
	
	
	/**
	 * Validation runs first so later steps can rely on length, width and dates being set. Derived
	 * values are then written onto the caller's Rezervac, so the caller sees the chosen offer
	 * template and service code afterwards. Each priced category becomes a BerthCategory of id,
	 * description and price. The list is empty when no offer template or service code is found, or
	 * when no free berth fits.
	 */
	@Override
	public List<BerthCategory> getBerthCategoriesForReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		performChecksBeforeBerthCategoriesRetrieval(marinaProxy, rezervac);
		
		setCalculatedValuesForReservation(marinaProxy, rezervac);
		
		List<MNnkateg> categories = getCategoriesForReservation(marinaProxy, rezervac);
		return categories.stream().map(c -> new BerthCategory(c.getIdKat(), c.getOpis(), c.getPrice())).collect(Collectors.toList());
	}
	
	/**
	 * The setting is read again on each call, not cached, so every branch below follows the
	 * current marina configuration.
	 */
	private Rezervac.OnlineBookingCustomerType getOnlineBookingCustomerType() {
		return Rezervac.OnlineBookingCustomerType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ONLINE_BOOKING_CUSTOMER_TYPE));
	}
	
	/**
	 * Checks run in order and the first failure throws a CheckException with a translated message.
	 * Location is required only when the locations module is on, and draught only for a Bys
	 * customer type.
	 */
	private void performChecksBeforeBerthCategoriesRetrieval(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		Rezervac.OnlineBookingCustomerType customerType = getOnlineBookingCustomerType();
		
		if(Objects.isNull(rezervac.getNnlocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MARINA_LOCATION")));
		}
		if(Objects.isNull(rezervac.getDolzina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LOA")));
		}
		if(Objects.isNull(rezervac.getSirina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BEAM_NS")));
		}
		if(Objects.isNull(rezervac.getGrez()) && customerType.isBys()) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DRAUGHT_NS")));
		}
		if(Objects.isNull(rezervac.getDatumRezervacije())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ARRIVAL_DATE")));
		}
		if(Objects.isNull(rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DEPARTURE_DATE")));
		}
		// Dates are compared without time. If the database day is D, a Balmain arrival on D fails
		// and one on D+1 passes, while for Bys an arrival on D passes.
		Date defaultArrivalDate = getDefaultArrivalDate(customerType);
		if(Utils.isBeforeWithoutTimeInstance(rezervac.getDatumRezervacije(), defaultArrivalDate)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("ARRIVAL_DATE"), FormatUtils.formatDateByLocale(defaultArrivalDate, marinaProxy.getLocale())));
		}
		// Only an arrival strictly after departure fails, so a same-day arrival and departure
		// passes this check.
		if(Utils.isAfterWithoutTimeInstance(rezervac.getDatumRezervacije(), rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("ARRIVAL_DATE"), marinaProxy.getTranslation("DEPARTURE_DATE")));
		}
		
		checkAllowedReservationCreationFromBookingPeriod(marinaProxy, rezervac);
	}
	
	/**
	 * Uses the database date with time stripped rather than the server clock, so the limit matches
	 * the stored dates.
	 */
	private Date getDefaultArrivalDate(Rezervac.OnlineBookingCustomerType customerType) {
		Date currentDate = utilsEJB.getCurrentDBDateWithoutTime();
		if(customerType.isBalmain()) {
			return Utils.addDaysToCurrentDateAndReturnNewDate(currentDate, 1);
		}
		return currentDate;
	}
	
	/**
	 * Applies a minimum stay only when a booking period is found, which happens only for Balmain.
	 * Days are counted with ChronoUnit.DAYS.between: arrival on day 1 and departure on day 4 gives
	 * 3, so a minimum of 4 throws.
	 */
	private void checkAllowedReservationCreationFromBookingPeriod(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		BookingPeriod bookingPeriod = getFirstBookingPeriodForReservation(rezervac);
		if(Objects.isNull(bookingPeriod)) {
			return;
		}
		if(Objects.nonNull(bookingPeriod.getMinDuration())) {
			long duration = ChronoUnit.DAYS.between(rezervac.getDatumRezervacijeDate(), rezervac.getDatumDoDate());
			if(duration < bookingPeriod.getMinDuration().intValue()) {
				throw new CheckException(marinaProxy.getTranslation("BOOKING_MUST_LAST_AT_LEAST_N_DAYS", bookingPeriod.getMinDuration().toString()));
			}
		}
	}		
	
	/**
	 * Returns the first booking period without an area for the reservation's location and date
	 * range, or null for non-Balmain setups. Each call queries again; pricing calls it once per
	 * category.
	 */
	private BookingPeriod getFirstBookingPeriodForReservation(Rezervac rezervac) {
		if(getOnlineBookingCustomerType().isBalmain()) {
			return reservationsManagement.getFirstBookingPeriodInDateRangeWithoutArea(
					rezervac.getNnlocationId(), rezervac.getDatumRezervacijeDate(), rezervac.getDatumDoDate());
		}
		return null;
	}
	
	/**
	 * Fills only fields the caller left empty, so values sent in are kept. The offer template is
	 * still looked up every time because its service group also supplies the default service code,
	 * taken from the first active service template. The discount purpose is looked up from the
	 * discount code, and stays null when no code matches.
	 */
	private void setCalculatedValuesForReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		VWorkOrderTemplate offerTemplate = getFirstReservationOfferTemplate(marinaProxy, rezervac);
		if(Objects.isNull(rezervac.getIdOfferTemplate())) {
			rezervac.setIdOfferTemplate(Objects.nonNull(offerTemplate) ? offerTemplate.getId_2() : null);
		}
		if(StringUtils.isBlank(rezervac.getServiceCode()) && Objects.nonNull(offerTemplate)) {
			List<ServiceTemplate> serviceTemplates = serviceTemplateEJB.getAllActiveServiceTemplatesByIdServiceGroupTemplate(
					offerTemplate.getIdServiceGroupTemplate());
			ServiceTemplate firstServiceTemplate = Utils.isNotNullOrEmpty(serviceTemplates) ? serviceTemplates.get(0) : null;
			rezervac.setServiceCode(Objects.nonNull(firstServiceTemplate) ? firstServiceTemplate.getService() : null);
		}
		if(Objects.isNull(rezervac.getDiscountPurpose1()) && StringUtils.isNotBlank(rezervac.getDiscountCode())) {
			Nnamenpopust discountPurpose = sifrantiEJB.getDiscountPurposeByCode(rezervac.getDiscountCode());
			rezervac.setDiscountPurpose1(Objects.nonNull(discountPurpose) ? discountPurpose.getSifra() : null);
		}
	}
	
	private VWorkOrderTemplate getFirstReservationOfferTemplate(MarinaProxy marinaProxy, Rezervac rezervac) {
		List<VWorkOrderTemplate> offerTemplates = getReservationOfferTemplates(marinaProxy, rezervac);
		return Utils.isNotNullOrEmpty(offerTemplates) ? offerTemplates.get(0) : null;
	}
	
	/**
	 * For Balmain the templates are sorted by widthFrom, then name, both with true flags, so the
	 * first template depends on that order. Other customer types pass an empty sort map.
	 */
	private List<VWorkOrderTemplate> getReservationOfferTemplates(MarinaProxy marinaProxy, Rezervac rezervac) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		if(getOnlineBookingCustomerType().isBalmain()) {
			propSortStates.put("widthFrom", true);
			propSortStates.put("name", true);
		}
		
		VWorkOrderTemplate workOrderTempalteFilterData = getReservationWorkOrderTemplateFilterData(rezervac);
		return workOrderTemplateEJB.getWorkOrderTemplateFilterResultList(marinaProxy, -1, -1, workOrderTempalteFilterData, propSortStates);
	}
	
	/**
	 * Matches only active reservation templates for the boat's length and width. Location narrows
	 * the match only when the locations module is on.
	 */
	private VWorkOrderTemplate getReservationWorkOrderTemplateFilterData(Rezervac rezervac) {
		VWorkOrderTemplate filterData = new VWorkOrderTemplate();
		filterData.setFilter(WorkOrderTemplate.Filter.RESERVATION.getCode());
		filterData.setNnlocationId(settingsEJB.isMarinaLocationsModule(false) ? rezervac.getNnlocationId() : null);
		filterData.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		filterData.setLength(rezervac.getDolzina());
		filterData.setWidth(rezervac.getSirina());
		return filterData;
	}
	
	/**
	 * Without both an offer template and a service code no offer can be built, so nothing is
	 * offered. The service code entity's getKat value selects the candidate categories. After
	 * pricing, only categories whose price NumberUtils reports as above zero are kept; a failed
	 * offer leaves the price null.
	 */
	private List<MNnkateg> getCategoriesForReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		if(Objects.isNull(rezervac.getIdOfferTemplate()) || StringUtils.isBlank(rezervac.getServiceCode())) {
			return Collections.emptyList();
		}
		
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, rezervac.getServiceCode());
		List<MNnkateg> categories = getAvailableCategories(marinaProxy, rezervac, serviceCode.getKat());
		setPricesToServiceCategories(marinaProxy, rezervac, serviceCode, categories);
		return categories.stream().filter(c -> NumberUtils.isBiggerThanZero(c.getPrice())).collect(Collectors.toList());
	}
	
	/**
	 * The first category, in sort-then-description order, whose inclusive range holds the boat
	 * length supplies the minimum berth length for the search. With a boat of 11.5 and categories
	 * 10–12 and 12–14, the first matches, so berths of at least 10 are searched. If no range holds
	 * the length, no minimum is set.
	 */
	private List<MNnkateg> getAvailableCategories(MarinaProxy marinaProxy, Rezervac rezervac, String sifraSklopa) {
		List<MNnkateg> categories = kategorijeEJB.getMNnkategListBySifraSklopaOrderedBySortAndOpis(sifraSklopa);
		MNnkateg firstCategoryByLength = categories.stream()
				.filter(k -> NumberUtils.isBetween(rezervac.getDolzina(), k.getRangeFrom(), k.getRangeTo(), true, true))
				.findFirst().orElse(null);
		List<Nnprivez> availableBerths = getAvailableBerths(marinaProxy, rezervac, 
				Objects.nonNull(firstCategoryByLength) ? firstCategoryByLength.getRangeFrom() : null);
		
		if(Utils.isNullOrEmpty(availableBerths)) {
			return Collections.emptyList();
		}
		
		// A category is kept when its upper bound is at least the boat length and at least one
		// available berth with a known length falls inside its inclusive range. With a boat of
		// 11.5 and free berths of 11 and 13, categories 10–12 and 12–14 are kept and 8–10 is
		// dropped, since 10 is below 11.5.
		Predicate<MNnkateg> filterPredicate = k -> true;
		if(Objects.nonNull(rezervac.getDolzina())) {
			Predicate<MNnkateg> boatLengthPredicate = k -> NumberUtils.isBiggerThanOrEqualTo(k.getRangeTo(), rezervac.getDolzina());
			filterPredicate = filterPredicate.and(boatLengthPredicate);
		}
		Predicate<MNnkateg> berthLengthPredicate = k -> availableBerths.stream().anyMatch(b -> Objects.nonNull(b.getDolzina()) 
				&& NumberUtils.isBetween(b.getDolzina(), k.getRangeFrom(), k.getRangeTo(), true, true));
		filterPredicate = filterPredicate.and(berthLengthPredicate);
		Stream<MNnkateg> categoryStream = categories.stream().filter(filterPredicate);
		
		// A Balmain setup offers at most the first two surviving categories in list order.
		if(getOnlineBookingCustomerType().isBalmain()) {
			categoryStream = categoryStream.limit(2);
		}
		
		return categoryStream.collect(Collectors.toList());
	}
	
	/**
	 * For Balmain, a booking period without an area marked not available empties the result for
	 * the whole stay. Otherwise free berths come from the reservation filter search. Berths are
	 * then removed when an area booking period marked not available names either their dock code
	 * or their berth id.
	 */
	private List<Nnprivez> getAvailableBerths(MarinaProxy marinaProxy, Rezervac rezervac, BigDecimal minLength) {
		BookingPeriod bookingPeriod = getFirstBookingPeriodForReservation(rezervac);
		if(Objects.nonNull(bookingPeriod) && StringUtils.getBoolFromEngStr(bookingPeriod.getNotAvailable())) {
			return Collections.emptyList();
		}
		
		List<Nnprivez> berths = rezervacEJB.getNnprivezRezervacFilterResultList(marinaProxy, -1, -1, 
				getBerthFilterDataForAvailableBerths(rezervac, minLength), getReservationFilterDataForAvailableBerths(rezervac), false);
		
		Predicate<Nnprivez> berthPredicate = b -> true;
		
		List<BookingPeriod> unavailableBookingPeriods = getBookingPeriodsWithArea(rezervac, true);
		if(Utils.isNotNullOrEmpty(unavailableBookingPeriods)) {
			// Blank dock codes and null berth ids are left out so a period naming only one of them
			// blocks only by that one.
			List<String> unavailableDocks = unavailableBookingPeriods.stream().filter(bp -> StringUtils.isNotBlank(bp.getDockCode()))
					.map(bp -> bp.getDockCode()).collect(Collectors.toList());
			List<Long> unavailableBerthIds = unavailableBookingPeriods.stream().filter(bp -> Objects.nonNull(bp.getIdPrivez()))
					.map(bp -> bp.getIdPrivez()).collect(Collectors.toList());
			
			// A berth's kategorija is compared with the blocked dock codes, with null turned into
			// an empty string first.
			Predicate<Nnprivez> unavailableBerthByDockCodePred = b -> unavailableDocks.contains(StringUtils.emptyIfNull(b.getKategorija()));
			Predicate<Nnprivez> unavailableBerthByBerthIdPred = b -> unavailableBerthIds.contains(b.getIdPrivez());
			Predicate<Nnprivez> unavailableBerthPred = unavailableBerthByDockCodePred.or(unavailableBerthByBerthIdPred);
			berthPredicate = berthPredicate.and(unavailableBerthPred.negate());
		}
		
		return berths.stream().filter(berthPredicate).collect(Collectors.toList());
	}
	
	/**
	 * Builds the berth search: location, object filter, online-bookable objects, the given minimum
	 * length and the boat width as minimum width. Draught is used as minimum depth only for Bys.
	 * Excluding berths with contracts or regular reservations applies only to Bys, while sublease
	 * exclusion and the available flag apply only to Balmain. Contract block-out exclusion follows
	 * the marina setting, and berths on maintenance are excluded.
	 */
	private Nnprivez getBerthFilterDataForAvailableBerths(Rezervac rezervac, BigDecimal minLength) {
		Rezervac.OnlineBookingCustomerType customerType = getOnlineBookingCustomerType();
		Nnprivez berthFilterData = new Nnprivez();
		berthFilterData.setIdLocation(rezervac.getNnlocationId());
		berthFilterData.setObjekt(rezervac.getObjectFilter());
		berthFilterData.setObjectOnlineBooking(true);
		berthFilterData.setDolzinaMin(minLength);
		berthFilterData.setSirinaMin(rezervac.getSirina());
		if(customerType.isBys()) {
			berthFilterData.setGlobinaMin(rezervac.getGrez());
		}
		berthFilterData.setCheckZeroLimit(true);
		berthFilterData.setFree(true);
		berthFilterData.setExcludeBerthsWithContractsOnFreeSearch(customerType.isBys());
		berthFilterData.setExcludeBerthsWithRegularReservations(customerType.isBys());
		berthFilterData.setExcludeBerthsOnMaintenance(true);
		berthFilterData.setExcludeBerthsOnContractBlockOut(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CONTRACT_BLOCK_OUT));
		berthFilterData.setExcludeBerthsOnSublease(customerType.isBalmain());
		berthFilterData.setOnlineBookingExclude(YesNoKey.NO.engVal());
		berthFilterData.setAvailable(customerType.isBalmain());
		return berthFilterData;
	}
	
	/**
	 * The occupancy window for the free-berth search is exactly the requested arrival to
	 * departure.
	 */
	private VRezervac getReservationFilterDataForAvailableBerths(Rezervac rezervac) {
		VRezervac filterData = new VRezervac();
		filterData.setRdDateFrom(rezervac.getDatumRezervacije());
		filterData.setRdDateTo(rezervac.getDatumDo());
		return filterData;
	}
	
	/**
	 * Returns null, not an empty list, for non-Balmain setups, so callers must guard for null.
	 * With notAvailable true only periods flagged not available are returned.
	 */
	private List<BookingPeriod> getBookingPeriodsWithArea(Rezervac rezervac, boolean notAvailable){
		if(!getOnlineBookingCustomerType().isBalmain()) {
			return null;
		}
		List<BookingPeriod> bookingPeriods = reservationsManagement.getBookingPeriodsInDateRangeWithArea(
				rezervac.getNnlocationId(), rezervac.getDatumRezervacijeDate(), rezervac.getDatumDoDate());
		if(notAvailable) {
			return bookingPeriods.stream().filter(bp -> StringUtils.getBoolFromEngStr(bp.getNotAvailable())).collect(Collectors.toList());
		}
		return bookingPeriods;
	}
	
	
	/**
	 * Pricing writes each category id onto the reservation in turn, so the caller's category id is
	 * saved first and put back after the loop. Prices are stored on the category objects
	 * themselves, which the caller then filters.
	 */
	private void setPricesToServiceCategories(MarinaProxy marinaProxy, Rezervac rezervac, MNnstomar serviceCode, List<MNnkateg> categories) {
		Long originalCategoryId = Objects.nonNull(rezervac.getCategoryId()) ? new Long(rezervac.getCategoryId().longValue()) : null;
		
		for(MNnkateg category : categories) {
			BigDecimal priceForCategory = getPriceForServiceCategory(marinaProxy, rezervac, serviceCode, category);
			category.setPrice(priceForCategory);
		}
		
		rezervac.setCategoryId(originalCategoryId); //To set the category ID back to original value
	}
	
	/**
	 * Sets the category and the booking period's discount purpose on the reservation, derives
	 * offer parameters from it and builds an offer from the offer template. The price is the
	 * offer's advance amount, zero when that amount is null. It is null when no offer comes back
	 * or an IrmException is thrown, which is logged rather than passed on.
	 */
	private BigDecimal getPriceForServiceCategory(MarinaProxy marinaProxy, Rezervac rezervac, MNnstomar serviceCode, MNnkateg category) {
		BookingPeriod bookingPeriod = getFirstBookingPeriodForReservation(rezervac);
		
		rezervac.setCategoryId(category.getIdKat());
		rezervac.setDiscountPurpose(Objects.nonNull(bookingPeriod) ? bookingPeriod.getDiscountPurpose() : null);
		MDeNa offerParam = workOrderTemplateEJB.getOfferParamForTemplateFromRezervac(rezervac);
		try {
			MDeNa offer = workOrderEJB.createWorkOrderWithServicesAndIssuesFromTemplate(
					marinaProxy, rezervac.getIdOfferTemplate(), offerParam, false);
			return Objects.nonNull(offer) ? NumberUtils.zeroIfNull(offer.getZnesekAvans()) : null;
		} catch (IrmException e) {
			Logger.log(e);
			return null;
		}
	}
		
	/**
	 * The order of steps matters: fields are checked before defaults are filled, and defaults such
	 * as the location must be set before derived values and berth assignment, which search by
	 * location. The save receives a one-element berth list built from the reservation's berth id.
	 * The payment link is built afterwards from the offer the saved reservation points to.
	 */
	@Override
	public OnlineBookingResponse saveOnlineBooking(MarinaProxy marinaProxy, Reservation reservation) throws IrmException {
		Rezervac rezervac = Rezervac.createNewObjectFromReservation(reservation);
		checkReservationFieldInputs(marinaProxy, rezervac);
		setReservationDefaultValues(marinaProxy, rezervac);
		setReservationCalculatedValuesBeforeSave(marinaProxy, rezervac);
		
		rezervacEJB.checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(
				marinaProxy, rezervac, Arrays.asList(rezervac.getIdPrivez()), new UserDecisions());
		
		String paymentLink = createGlobalPaymentLinkForReservation(marinaProxy, rezervac);
		return new OnlineBookingResponse(rezervac.getId(), paymentLink);
	}
	
	/**
	 * The first missing value throws; dates and category are checked before owner and boat fields.
	 */
	private void checkReservationFieldInputs(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		if(Objects.isNull(rezervac.getDatumRezervacije())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if(Objects.isNull(rezervac.getDatumDo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if(Objects.isNull(rezervac.getCategoryId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CATEGORY_NS")));
		}
		
		checkOwnerFieldInputs(marinaProxy, rezervac);
		checkBoatFieldInputs(marinaProxy, rezervac);
	}
	
	private void checkOwnerFieldInputs(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		if(StringUtils.isBlank(rezervac.getIme())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if(StringUtils.isBlank(rezervac.getPriimek())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SURNAME_NS")));
		}
		if(StringUtils.isBlank(rezervac.getMobilePhone())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MOBILE_PHONE")));
		}
		if(StringUtils.isBlank(rezervac.getEmail())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("EMAIL_NS")));
		}
		if(!CommonUtils.isEmailValid(rezervac.getEmail())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_VALID_EMAIL_ADDRESS", marinaProxy.getTranslation("EMAIL_NS")));
		}
		if(StringUtils.isBlank(rezervac.getNaslov())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ADDRESS_NS")));
		}
		if(StringUtils.isBlank(rezervac.getPosta())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("POST_OFFICE")));
		}
		if(StringUtils.isBlank(rezervac.getMesto())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CITY_NS")));
		}
		// The state may be given either as a name or as an id; only when both are missing does the
		// check fail.
		if(StringUtils.isBlank(rezervac.getState()) && Objects.isNull(rezervac.getIdState())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("STATE_NS")));
		}
		if(StringUtils.isBlank(rezervac.getNdrzava())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COUNTRY_NS")));
		}
	}
	
	private void checkBoatFieldInputs(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException {
		if(StringUtils.isBlank(rezervac.getPlovilo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BOAT_NAME")));
		}
		if(Objects.isNull(rezervac.getDolzina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LOA")));
		}
		if(Objects.isNull(rezervac.getSirina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("WIDTH_NS")));
		}
		if(StringUtils.isBlank(rezervac.getnZavarovalnePolice())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INSURANCE_POLICY_NUMBER")));
		}
		if(Objects.isNull(rezervac.getDatumZavarovanje())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INSURANCE_DATE")));
		}
		// Balmain setups also require boat type, registration number and draught.
		if(getOnlineBookingCustomerType().isBalmain()) {
			if(StringUtils.isBlank(rezervac.getNtip())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
			}
			if(StringUtils.isBlank(rezervac.getRegNum())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REG_NUM")));
			}
			if(Objects.isNull(rezervac.getGrez())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DRAUGHT_NS")));
			}
		}
	}
	
	/**
	 * Each default is applied only when the field is empty, so values from the incoming
	 * Reservation win. Location comes from the proxy, sell phase and referral code from marina
	 * settings.
	 */
	private void setReservationDefaultValues(MarinaProxy marinaProxy, Rezervac rezervac) {
		if(Objects.isNull(rezervac.getNnlocationId())) {
			rezervac.setNnlocationId(marinaProxy.getLocationId());
		}
		if(Objects.isNull(rezervac.getPayable())) {
			rezervac.setPayable(true);
		}
		if(StringUtils.isBlank(rezervac.getVrsta())) {
			rezervac.setVrsta(RezervacVrsta.REZERVACIJA.getCode());
		}
		if(StringUtils.isBlank(rezervac.getTipRezervac())) {
			rezervac.setTipRezervac(RezervacTipRezervac.TRANZIT.getCode());
		}
		if(Objects.isNull(rezervac.getStatusRezervac())) {
			rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_STORNO.getCode());
		}
		if(StringUtils.isBlank(rezervac.getNdrzava())) {
			rezervac.setNdrzava(settingsEJB.getDefaultCountryCode(false));
		}
		if(StringUtils.isBlank(rezervac.getSellPhase())) {
			rezervac.setSellPhase(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ONLINE_BOOKING_SELL_PHASE));
		}
		if(StringUtils.isBlank(rezervac.getCodeReferral())) {
			rezervac.setCodeReferral(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ONLINE_BOOKING_REFERRAL_CODE));
		}
	}
	
	/**
	 * When only a state id was given, its description is filled in as the state name, or left null
	 * if no state is found. The generated comment replaces any incoming komentar. Berth assignment
	 * runs last because it needs the category and location already set.
	 */
	private void setReservationCalculatedValuesBeforeSave(MarinaProxy marinaProxy, Rezervac rezervac) {
		setCalculatedValuesForReservation(marinaProxy, rezervac);
		if(StringUtils.isBlank(rezervac.getState()) && Objects.nonNull(rezervac.getIdState())) {
			Nnstate state = utilsEJB.findEntity(Nnstate.class, rezervac.getIdState());
			rezervac.setState(Objects.nonNull(state) ? state.getDescription() : null);
		}
		rezervac.setKomentar(createReservationComment(marinaProxy, rezervac));
		tryToAssignFirstAvailableFreeBerthIfNotYetAssigned(marinaProxy, rezervac);
	}	
	
	/**
	 * Starts with the category description, then adds a line for amperage, plug type and berth
	 * assistance when each is present. Berth assistance is added only when its value is an English
	 * yes. With category "A" and amperage 16 the text is "A", a line separator, the translated
	 * amperage label, ": 16". With no category found, the text starts with a separator.
	 */
	private String createReservationComment(MarinaProxy marinaProxy, Rezervac rezervac) {
		StringBuilder commentBuilder = new StringBuilder();
		MNnkateg category = utilsEJB.findEntity(MNnkateg.class, rezervac.getCategoryId());
		if(Objects.nonNull(category)) {
			commentBuilder.append(category.getOpis());
		}
		if(Objects.nonNull(rezervac.getAmperage())) {
			commentBuilder.append(Const.LINE_SEPARATOR)
				.append(marinaProxy.getTranslation("AMPERAGE_NS")).append(": ").append(rezervac.getAmperage());
		}
		if(Objects.nonNull(rezervac.getPlugType())) {
			commentBuilder.append(Const.LINE_SEPARATOR)
				.append(marinaProxy.getTranslation("PLUG_TYPE")).append(": ").append(rezervac.getPlugType());
		}
		if(Objects.nonNull(rezervac.getBerthAssist()) && YesNoKey.isEngYes(rezervac.getBerthAssist())) {
			commentBuilder.append(Const.LINE_SEPARATOR)
				.append(marinaProxy.getTranslation("BERTH_ASSIST")).append(": ").append(marinaProxy.getTranslation("YES_AD"));
		}
		return commentBuilder.toString();	
	}
	
	/**
	 * Runs only when no berth was chosen. It records the found berth as the free berth and copies
	 * its data onto the reservation; when none is found the reservation is left unchanged.
	 */
	private void tryToAssignFirstAvailableFreeBerthIfNotYetAssigned(MarinaProxy marinaProxy, Rezervac rezervac) {
		if(Objects.isNull(rezervac.getIdPrivez())) {
			Nnprivez nnprivez = getFirstBerthFromAvailableBerths(marinaProxy, rezervac);
			if(Objects.nonNull(nnprivez)) {
				rezervac.setFreeBerthId(nnprivez.getIdPrivez());
				rezervacEJB.fillRezervacWithBerthData(rezervac, nnprivez);
			}
		}
	}		
	
	/**
	 * Searches free berths with the chosen category's lower bound as minimum length, then picks
	 * the shortest berth whose length lies within the category's inclusive range. For category
	 * 10–12 and berths 13, 11.5 and 10.5, 13 is out of range and 10.5 is picked. Returns null when
	 * the category is not found or no berth is free.
	 */
	private Nnprivez getFirstBerthFromAvailableBerths(MarinaProxy marinaProxy, Rezervac rezervac) {		
		MNnkateg category = utilsEJB.findEntity(MNnkateg.class, rezervac.getCategoryId());
		List<Nnprivez> availableBerths = getAvailableBerths(marinaProxy, rezervac, 
				Objects.nonNull(category) ? category.getRangeFrom() : null);
		if(Objects.nonNull(category) && Utils.isNotNullOrEmpty(availableBerths)) {
			Predicate<Nnprivez> lengthPredicate = n -> NumberUtils.isBetween(n.getDolzina(), category.getRangeFrom(), category.getRangeTo(), true, true);
			return availableBerths.stream().filter(lengthPredicate).sorted(Comparator.comparing(o -> o.getDolzina())).findFirst().orElse(null);
		}
		return null;
	}
	
	/**
	 * Returns null when the reservation points to no offer. The flush writes pending changes and
	 * the refresh reloads the offer, so its hash is read from the database state after the save.
	 */
	private String createGlobalPaymentLinkForReservation(MarinaProxy marinaProxy, Rezervac rezervac) {
		MDeNa offer = utilsEJB.findEntity(MDeNa.class, rezervac.getIdDn());
		if(Objects.isNull(offer)) {
			return null;
		}
		em.flush();
		em.refresh(offer);
		return paymentLinkEJB.createGlobalPaymentLinkFromActionAndHash(marinaProxy, 
				PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION.getAction(), PaymentLink.RequestType.WORK_ORDER.getCode(), offer.getIdHash());
	}
	
	
	/**
	 * Result of saveOnlineBooking: the saved reservation's id and a payment link that is null when
	 * no offer exists.
	 */
	public class OnlineBookingResponse {
		
		private Long reservationId;
		private String paymentLink;
		
		public OnlineBookingResponse(Long reservationId, String paymentLink) {
			this.reservationId = reservationId;
			this.paymentLink = paymentLink;
		}

		public Long getReservationId() {
			return reservationId;
		}

		public void setReservationId(Long reservationId) {
			this.reservationId = reservationId;
		}

		public String getPaymentLink() {
			return paymentLink;
		}

		public void setPaymentLink(String paymentLink) {
			this.paymentLink = paymentLink;
		}
	}
}
