package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.liveaboard.LiveaboardEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderDataEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnstomar.ServiceCommentKeyword;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless service that fills placeholder keywords in service comments, marks services as
 * invoiced or reversed, and moves service dates when a vessel or reservation changes.
 */
@Stateless
@LocalBean
public class ServicesEJB implements ServicesEJBLocal {
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private WorkOrderDataEJBLocal workOrderDataEJB;
	@EJB
	private LiveaboardEJBLocal liveaboardEJB;

	/**
	 * Replaces the boat placeholders in the comment with the vessel's name, length, width and
	 * tonnages. A null vessel leaves the comment unchanged. A null name or measure becomes an
	 * empty string, so no raw keyword stays in the text.
	 */
	private String createCommentFromBoat(MarinaProxy marinaProxy, String comment, Plovila plovilo) {
		if(Objects.isNull(plovilo)) {
			return comment;
		}
		if(Objects.nonNull(plovilo)) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.BOAT_NAME.getCode(), StringUtils.emptyIfNull(plovilo.getIme()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.LENGTH.getCode(), plovilo.getDolzina() == null ? "" : formatNumberForServiceComment(marinaProxy, plovilo.getDolzina()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.WIDTH.getCode(), plovilo.getSirina() == null ? "" : formatNumberForServiceComment(marinaProxy, plovilo.getSirina()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.NET_TONNAGE.getCode(), plovilo.getTeza() == null ? "" : formatNumberForServiceComment(marinaProxy, plovilo.getTeza()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.GROSS_TONNAGE.getCode(), plovilo.getBrutoTeza() == null ? "" : formatNumberForServiceComment(marinaProxy, plovilo.getBrutoTeza()));
		}
		return comment;
	}
	
	/**
	 * Fills the three discount slots (no suffix, 1 and 2) from the service. A slot with a null or
	 * zero discount has all its placeholders replaced with empty strings. A null service returns
	 * the comment unchanged.
	 */
	private String createCommentFromService(MarinaProxy marinaProxy, String comment, MStoritve mStoritve) {
		if(Objects.isNull(mStoritve)) {
			return comment;
		}
		// The sign is a literal "%" and is only written when the discount is non-zero, so a
		// template like DISCOUNT DISCOUNT_SIGN reads "10 %" or disappears entirely.
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getPopust())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT.getCode(), FormatUtils.formatNumberByLocale(mStoritve.getPopust(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT.getCode(), FormatUtils.formatNumberByLocale(mStoritve.calculateDiscountByUnit(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getPopust1())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT1.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT1.getCode(), FormatUtils.formatNumberByLocale(mStoritve.getPopust1(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT1.getCode(), FormatUtils.formatNumberByLocale(mStoritve.calculateDiscountByUnit1(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN1.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN1.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getPopust2())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT2.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT2.getCode(), FormatUtils.formatNumberByLocale(mStoritve.getPopust2(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT2.getCode(), FormatUtils.formatNumberByLocale(mStoritve.calculateDiscountByUnit2(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN2.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN2.getCode(), "");
		}
		// Discount purpose ids are looked up only when non-zero. Each lookup is a separate entity
		// read, up to three per comment.
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getNamenp())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mStoritve.getNamenp());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getNamenp1())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mStoritve.getNamenp1());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP1.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP1.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mStoritve.getNamenp2())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mStoritve.getNamenp2());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP2.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP2.getCode(), "");
		}
		return comment;
	}
	
	/**
	 * Same placeholder rules as createCommentFromService, applied to a sample instead of a
	 * service.
	 */
	private String createCommentFromSample(MarinaProxy marinaProxy, String comment, MVzorciPs mVzorciPs) {
		if(Objects.isNull(mVzorciPs)) {
			return comment;
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getPopust())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.getPopust(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.calculateDiscountByUnit(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getPopust1())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT1.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT1.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.getPopust1(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT1.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.calculateDiscountByUnit1(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN1.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT1.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN1.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getPopust2())) {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT2.getCode(), marinaProxy.getTranslation("DISCOUNT_NS"));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT2.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.getPopust2(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT2.getCode(), FormatUtils.formatNumberByLocale(mVzorciPs.calculateDiscountByUnit2(), marinaProxy.getLocale()));
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN2.getCode(), "%");
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_TEXT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_UNIT2.getCode(), "");
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_SIGN2.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getNamenp())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mVzorciPs.getNamenp());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getNamenp1())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mVzorciPs.getNamenp1());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP1.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP1.getCode(), "");
		}
		if(NumberUtils.isNotEmptyOrZero(mVzorciPs.getNamenp2())) {
			Nnamenpopust nnamenpopust = utilsEJB.findEntity(Nnamenpopust.class, mVzorciPs.getNamenp2());
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP2.getCode(), nnamenpopust.getOpis());
		} else {
			comment = StringUtils.replaceString(comment, ServiceCommentKeyword.DISCOUNT_PURP2.getCode(), "");
		}
		return comment;
	}
	
	/**
	 * Formats with at most three decimals and drops trailing zeros. For example, 12.500 gives
	 * "12.5" and 10 gives "10", using the locale's decimal separator. Null is formatted as "0",
	 * although the boat callers already turn null into "".
	 */
	private String formatNumberForServiceComment(MarinaProxy marinaProxy, BigDecimal number) {
		return FormatUtils.formatNumberByPatternAndLocale(NumberUtils.zeroIfNull(number), "0.###", marinaProxy.getLocale());
	}

	/**
	 * Returns "," only when the string has non-whitespace content, so separators are added only
	 * between filled parts.
	 */
	private String getCommaOnNonNullString(String str) {
		if(!StringUtils.isBlank(str)) {
			return ",";
		}
		return "";
	}
	
	/**
	 * Invoices the service and then the service it was generated from. mStoritve must not be null
	 * here, since getIdStoritveGen is read after the first call.
	 */
	@Override
	public void markServiceChainAsInvoiced(MarinaProxy marinaProxy, MStoritve mStoritve, Long idSaldkont, String nRacuna, Date datumRacuna) {
		markServiceAsInvoiced(marinaProxy, mStoritve, idSaldkont, nRacuna, datumRacuna);
		if(Objects.nonNull(mStoritve.getIdStoritveGen())) {
			MStoritve originalService = utilsEJB.findEntity(MStoritve.class, mStoritve.getIdStoritveGen());
			// The originating service is only touched while still open, so an already closed one
			// keeps its own invoice data.
			if(Objects.nonNull(originalService) && originalService.isOpen()) {
				markServiceAsInvoiced(marinaProxy, originalService, idSaldkont, nRacuna, datumRacuna);
			}
		}
	}
	
	/**
	 * Closing means setting the closed flag to 1 and completion to 100, then saving. A null
	 * service is ignored.
	 */
	@Override
	public void markServiceAsInvoiced(MarinaProxy marinaProxy, MStoritve mStoritve, Long idSaldkont, String nRacuna, Date datumRacuna) {
		if (Objects.isNull(mStoritve)) {
			return;
		}
		mStoritve.setIdSaldkont(idSaldkont);
		mStoritve.setNRacuna(nRacuna);
		mStoritve.setDatumRacuna(datumRacuna);
		mStoritve.setZakljucen(BigDecimal.ONE);
		mStoritve.setComplete(Const.ONE_HUNDRED);
		updateMStoritve(marinaProxy, mStoritve);
	}
	
	/**
	 * Reverses only an open service. A closed or missing one is left alone.
	 */
	@Override
	public void doReversalOnServiceIfStillOpen(MarinaProxy marinaProxy, Long idStoritve) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, idStoritve);
		if(Objects.nonNull(service) && service.isOpen()) {
			doReversalOnService(marinaProxy, service);
		}
	}
	
	@Override
	public void doReversalOnService(MarinaProxy marinaProxy, Long idStoritve) {
		MStoritve mStoritve = utilsEJB.findEntity(MStoritve.class, idStoritve);
		doReversalOnService(marinaProxy, mStoritve);
	}
	
	/**
	 * Null or already reversed services return early, which makes repeated reversal a no-op.
	 */
	@Override
	public void doReversalOnService(MarinaProxy marinaProxy, MStoritve mStoritve) {
		if(Objects.isNull(mStoritve) || mStoritve.isReversed()) {
			return;
		}
		// The invoice number is set to "STORNO" and the service is closed and saved before its
		// work order data and liveaboards are cleaned up.
		mStoritve.setNRacuna("STORNO");
		mStoritve.setZakljucen(BigDecimal.ONE);
		updateMStoritve(marinaProxy, mStoritve);
		if(mStoritve.isWorkOrderKnown()) {
			workOrderDataEJB.deleteWorkOrderServiceData(marinaProxy, mStoritve);
		}
		liveaboardEJB.markLiveaboardsAsDeletedForService(marinaProxy, mStoritve.getIdStoritve());
	}
	
	/**
	 * A null or empty list does nothing. Each service goes through the single-service reversal, so
	 * already reversed ones are skipped.
	 */
	private void doReversalOnServices(MarinaProxy marinaProxy, List<MStoritve> services) {
		if(Utils.isNullOrEmpty(services)) {
			return;
		}
		for(MStoritve service : services) {
			doReversalOnService(marinaProxy, service);
		}	
	}
	
	@Override
	public void doReversalOnServicesForReservation(MarinaProxy marinaProxy, Long idRezervac) {
		List<MStoritve> services = getAllServicesForReservation(idRezervac);
		doReversalOnServices(marinaProxy, services);
	}
	
	/**
	 * Open auto-priced services of the vessel's owner that end on previousDate get their end moved
	 * to currentDate. Vessels without an owner are skipped.
	 */
	@Override
	public void updateServicesOnVesselTemporaryDateToChange(MarinaProxy marinaProxy, Long idPlovila, LocalDate previousDate, LocalDate currentDate) {
		Plovila plovila = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(Objects.isNull(plovila) || Objects.isNull(plovila.getIdLastnika())) {
			return;
		}
		List<MStoritve> openServicesToUpdate = getAllOpenServiceWithAutoPriceForBoatAndOwnerByDateTo(marinaProxy, plovila.getId_2(), plovila.getIdLastnika(), previousDate);
		for(MStoritve service : openServicesToUpdate) {
			// A service that starts after the new end date is skipped, so no service ends before
			// it starts. For example, with previousDate on the 10th and currentDate on the 5th, a
			// service starting on the 7th keeps its old end.
			if(Objects.nonNull(service.getDatumOd()) && DateUtils.convertDateToLocalDate(service.getDatumOd()).isAfter(currentDate)) {
				continue;
			}
			service.setDatumDo(DateUtils.convertLocalDateToDate(currentDate));
			setServiceValuesAfterDateChange(marinaProxy, service);
			updateMStoritve(marinaProxy, service);
		}
	}
	
	/**
	 * Compares the reservation as read by id with the passed instance. Date shifts are only
	 * non-zero when the stored values still hold the previous dates.
	 */
	@Override
	public void updateServicesOnReservationUpdate(MarinaProxy marinaProxy, Rezervac rezervac) {
		List<MStoritve> services = getAllServicesForReservation(rezervac.getId());
		if(Utils.isNullOrEmpty(services)) {
			return;
		}
		Rezervac oldRezervac = utilsEJB.findEntity(Rezervac.class, rezervac.getId());
		// The whole-day difference of each reservation boundary is applied to every service. For
		// example, a start moved from the 1st to the 3rd shifts each service start by 2 days and
		// leaves its end alone.
		int numDaysInStartDateShift = Utils.getNumOfDaysBetweenDates(oldRezervac.getDatumRezervacije(), rezervac.getDatumRezervacije());
		int numDaysInEndDateShift = Utils.getNumOfDaysBetweenDates(oldRezervac.getDatumDo(), rezervac.getDatumDo());
		boolean anyDateShiftMade = numDaysInStartDateShift != 0 || numDaysInEndDateShift != 0;
		for(MStoritve service : services) {
			if(numDaysInStartDateShift != 0) {
				service.setDatumOd(Utils.addDaysToCurrentDateAndReturnNewDate(service.getDatumOd(), numDaysInStartDateShift));
			}
			if(numDaysInEndDateShift != 0) {
				service.setDatumDo(Utils.addDaysToCurrentDateAndReturnNewDate(service.getDatumDo(), numDaysInEndDateShift));
			}
			// Services are recalculated and saved only when a boundary actually moved.
			if(anyDateShiftMade) {
				setServiceValuesAfterDateChange(marinaProxy, service);
				updateMStoritve(marinaProxy, service);
			}
		}
	}
	
	/**
	 * Date-change update without forcing price recalculation. Only auto-priced services get a new
	 * amount.
	 */
	private void setServiceValuesAfterDateChange(MarinaProxy marinaProxy, MStoritve service) {
		setServiceValuesAfterDateChange(marinaProxy, service, false);
	}
	
	private void setServiceValuesAfterDateChange(MarinaProxy marinaProxy, MStoritve service, boolean forcePriceRecalculation) {
		// The service time takes its date from the start date and keeps its own time of day.
		Date serviceTime = Utils.setYearMonthAndDayValuesFromDateButRetainTime(service.getDatumOd(), service.getServiceTime());
		service.setServiceTime(serviceTime);
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		service.setKolicinaInstr(getQuantityForServiceByInstruction(service, serviceCode));
		// The price is recalculated when forced or when the auto flag is set. A forced
		// recalculation also turns the auto flag on.
		if(forcePriceRecalculation || StringUtils.getBoolFromSloStr(service.getAuto())) {
			calculateZnesekForService(marinaProxy, service, serviceCode);
			service.setAuto(YesNoKey.YES.sloVal());
		}
		// Both comments are rebuilt last, after quantity and amount have been set.
		service.setKomentar(createServiceComment(marinaProxy, service));
		service.setServiceComment(createServiceCommentForFieldServiceComment(marinaProxy, service));
	}
	
}
