package si.galsavo.mm.ejb.ceniki;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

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
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CenmarKategData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PriceData;
import si.galsavo.mm.utils.data.PriceSelectData;

/**
 * Stateless calculation of the four price amounts for the price types I, N, AB, C and D.
 */
@Stateless
@LocalBean
public class CenikEJB implements CenikEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	private PriceData getPriceForTypeI(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		CenmarKategData cenmarKategData = getCenmarKategDataForTypeI(marinaProxy, priceSelectData);
		if(cenmarKategData == null) {
			throw new IrmException(getErrorMessageForNonExistingPrice(marinaProxy, "I", priceSelectData));
		}
		BigDecimal numOfDaysBetweenSpecifiedDates = new BigDecimal(getNumberOfDaysBetweenDates(
				DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd()),
				DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo()), true, true));
		Date dateNow = utilsEJB.getCurrentDBDate();
		// Category bounds are resolved with the current database date as reference, not the
		// application server clock.
		Date kategDateFrom = DateParseUtils.parseDate(dateNow, cenmarKategData.getDatumOd());
		Date kategDateTo = DateParseUtils.parseDate(dateNow, cenmarKategData.getDatumDo());		
		BigDecimal numOfDaysBetweenKategDates = new BigDecimal(getNumberOfDaysBetweenDates(
				kategDateFrom, kategDateTo, true, true));
		
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		// Prorates the category price by the share of its span that the request covers. A price of
		// 700 over a 7-day category span with 3 requested days gives 700 * 3 / 7 = 300. A missing
		// amount counts as zero.
		priceData.setBrutoDomaca(
				CommonUtils.divide(
						NumberUtils.zeroIfNull(cenmarKategData.getBrutoDomacaValuta()).multiply(numOfDaysBetweenSpecifiedDates), 
						numOfDaysBetweenKategDates));
		priceData.setNetoDomaca(
				CommonUtils.divide(
						NumberUtils.zeroIfNull(cenmarKategData.getNetoDomacaValuta()).multiply(numOfDaysBetweenSpecifiedDates), 
						numOfDaysBetweenKategDates));
		priceData.setBrutoTuja(
				CommonUtils.divide(
						NumberUtils.zeroIfNull(cenmarKategData.getBrutoTujaValuta()).multiply(numOfDaysBetweenSpecifiedDates), 
						numOfDaysBetweenKategDates));
		priceData.setNetoTuja(
				CommonUtils.divide(
						NumberUtils.zeroIfNull(cenmarKategData.getNetoTujaValuta()).multiply(numOfDaysBetweenSpecifiedDates), 
						numOfDaysBetweenKategDates));
		return priceData;
	}
	
	private CenmarKategData getCenmarKategDataForTypeI(MarinaProxy marinaProxy, PriceSelectData priceSelectData) {
		boolean locationsModule = settingsEJB.isMarinaLocationsModule(false);
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.CenmarKategData(C.netoDomacaValuta, C.netoTujaValuta, ");
		queryBuilder.append("C.brutoDomacaValuta, C.brutoTujaValuta, K.datumOd, K.datumDo, K.trajanje, K.opis, 0L) ");
		queryBuilder.append("FROM MNncenmar C, MNnkateg K ");
		queryBuilder.append("WHERE C.timekat = K.id.sifra ");
		queryBuilder.append("AND C.storitev = :storitev ");
		queryBuilder.append("AND K.id.sifraSklopa = :sifraSklopa ");
		queryBuilder.append("AND C.timekat = :timekat ");
		// Rows without a location apply to every location. The parameter is bound below only when
		// this clause was added, since JPA rejects setting a parameter the query does not contain.
		if(locationsModule) {
			queryBuilder.append("AND (C.nnlocationId IS NULL OR C.nnlocationId = :nnlocationId) ");
		}		
		// A blank kat matches only prices that have no kat, never all kats.
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			queryBuilder.append("AND C.kat = :kat ");
		} else {
			queryBuilder.append("AND C.kat IS NULL ");
		}
		TypedQuery<CenmarKategData> query = em.createQuery(queryBuilder.toString(), CenmarKategData.class);
		query.setParameter("storitev", priceSelectData.getStoritev());
		query.setParameter("sifraSklopa", priceSelectData.getSklopTimekat());
		query.setParameter("timekat", priceSelectData.getTimekat());
		if(locationsModule) {
			query.setParameter("nnlocationId", CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			query.setParameter("kat", priceSelectData.getKat());
		}
		// Returns null when no price matches, and the caller turns that into an IrmException.
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	/**
	 * Builds the not-found text from translated labels plus each non-blank selection field. The
	 * category argument is the price type label passed by the caller ("I", "AB", "CD").
	 */
	private String getErrorMessageForNonExistingPrice(MarinaProxy marinaProxy, String category, PriceSelectData priceSelectData) {
		StringBuilder errorMessageBuilder = new StringBuilder();
		errorMessageBuilder.append(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "INTERNAL_ERROR_HAS_OCCURED")).append(" ");
		errorMessageBuilder.append(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "PRICE_NOT_FOUND")).append(" ");
		errorMessageBuilder.append("(");
		if(!StringUtils.isBlank(category)) {
			errorMessageBuilder.append(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "CATEGORY_NS"));
			errorMessageBuilder.append(": ").append(category).append(", ");
		}
		if(!StringUtils.isBlank(priceSelectData.getStoritev())) {
			errorMessageBuilder.append(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "SERVICE_NS"));
			errorMessageBuilder.append(": ").append(priceSelectData.getStoritev()).append(", ");
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			errorMessageBuilder.append("Kat: ").append(priceSelectData.getKat()).append(", ");
		}
		if(!StringUtils.isBlank(priceSelectData.getTimekat())) {
			errorMessageBuilder.append("Timekat: ").append(priceSelectData.getTimekat());
		}
		errorMessageBuilder.append(")");
		return errorMessageBuilder.toString();
	}
	
	private PriceData getPriceForTypeN(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		MNncenmar mnncenmar = getMNncenmar(marinaProxy, priceSelectData);
		// The per-day price is multiplied by the requested days, without the proration used for
		// type I.
		BigDecimal numOfDaysBetweenSpecifiedDates = new BigDecimal(getNumberOfDaysBetweenDates(priceSelectData, false, true));
		
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		priceData.setBrutoDomaca(
				NumberUtils.multiply(mnncenmar.getBrutoDomacaValuta(), numOfDaysBetweenSpecifiedDates));
		priceData.setNetoDomaca(
				NumberUtils.multiply(mnncenmar.getNetoDomacaValuta(), numOfDaysBetweenSpecifiedDates));
		priceData.setBrutoTuja(
				NumberUtils.multiply(mnncenmar.getBrutoTujaValuta(), numOfDaysBetweenSpecifiedDates));
		priceData.setNetoTuja(
				NumberUtils.multiply(mnncenmar.getNetoTujaValuta(), numOfDaysBetweenSpecifiedDates));
		return priceData;
	}

	/**
	 * Fails with an IrmException when no category matches. Otherwise it sums whole blocks of each
	 * category duration.
	 */
	private PriceData getPriceForTypeAB(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		List<CenmarKategData> cenmarKategDataList = getCenmarKategDataForTypeAB(marinaProxy, priceSelectData);
		if(Utils.isNullOrEmpty(cenmarKategDataList)) {
			throw new IrmException(getErrorMessageForNonExistingPrice(marinaProxy, "AB", priceSelectData));
		}
		int numOfDaysBetweenSpecifiedDates = getNumberOfDaysBetweenDates(priceSelectData, false, true);
		
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		int n = numOfDaysBetweenSpecifiedDates;
		int i = 0;
		for (CenmarKategData cenmarKategData : cenmarKategDataList) {
			// Checked before the division below, so a missing or zero duration becomes an
			// IrmException rather than an ArithmeticException.
			if(NumberUtils.isEmptyOrZero(cenmarKategData.getTrajanje())) {
				throw new IrmException("Internal error occured. Missing duration for A or B category type.");
			}
			// Greedy split that relies on the list being sorted by duration, longest first. Each
			// category takes as many whole blocks as fit in the days still unpriced. For 10 days
			// with durations 7 and 1, the 7-day price is added once, then the 1-day price three
			// times.
			i = n /	cenmarKategData.getTrajanje().intValue();				
			if(i != 0) {
				BigDecimal bdi = new BigDecimal(i);
				priceData.setBrutoDomaca(
						NumberUtils.zeroIfNull(priceData.getBrutoDomaca())
						.add(NumberUtils.multiply(cenmarKategData.getBrutoDomacaValuta(), bdi)));
				priceData.setNetoDomaca(
						NumberUtils.zeroIfNull(priceData.getNetoDomaca())
						.add(NumberUtils.multiply(cenmarKategData.getNetoDomacaValuta(), bdi)));
				priceData.setBrutoTuja(
						NumberUtils.zeroIfNull(priceData.getBrutoTuja())
						.add(NumberUtils.multiply(cenmarKategData.getBrutoTujaValuta(), bdi)));
				priceData.setNetoTuja(
						NumberUtils.zeroIfNull(priceData.getNetoTuja())
						.add(NumberUtils.multiply(cenmarKategData.getNetoTujaValuta(), bdi)));
			}
			// Days left over that are shorter than every duration are never charged.
			n = n - i * cenmarKategData.getTrajanje().intValue();
		}
		return priceData;
	}
	
	private List<CenmarKategData> getCenmarKategDataForTypeAB(MarinaProxy marinaProxy, PriceSelectData priceSelectData) {
		boolean locationsModule = settingsEJB.isMarinaLocationsModule(false);
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.CenmarKategData(C.netoDomacaValuta, C.netoTujaValuta, ");
		queryBuilder.append("C.brutoDomacaValuta, C.brutoTujaValuta, K.datumOd, K.datumDo, K.trajanje, K.opis, I.i) ");
		queryBuilder.append("FROM MNncenmar C, MNnkateg K, Nnintervali I ");
		// The price's timekat is trimmed before the join, and the requested timekat is matched
		// against the interval id, not against a code.
		queryBuilder.append("WHERE I.sifra = TRIM(C.timekat) ");
		queryBuilder.append("AND I.sifra = K.id.sifra ");
		queryBuilder.append("AND C.storitev = :storitev ");
		queryBuilder.append("AND I.id = :id ");
		queryBuilder.append("AND K.id.sifraSklopa = :sifraSklopa ");
		if(locationsModule) {
			queryBuilder.append("AND (C.nnlocationId IS NULL OR C.nnlocationId = :nnlocationId) ");
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			queryBuilder.append("AND C.kat = :kat ");
		} else {
			queryBuilder.append("AND C.kat IS NULL ");
		}
		// The greedy loop in getPriceForTypeAB depends on this descending order. Without it,
		// shorter blocks would use up the days first.
		queryBuilder.append("ORDER BY K.trajanje DESC ");
		TypedQuery<CenmarKategData> query = em.createQuery(queryBuilder.toString(), CenmarKategData.class);
		query.setParameter("storitev", priceSelectData.getStoritev());
		query.setParameter("id", priceSelectData.getTimekat());
		query.setParameter("sifraSklopa", priceSelectData.getSklopTimekat());
		if(locationsModule) {
			query.setParameter("nnlocationId", CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if(!StringUtils.isBlank(priceSelectData.getKat())) {
			query.setParameter("kat", priceSelectData.getKat());
		}
		return query.getResultList();
	}
	
	/**
	 * Fails with an IrmException when no category matches. Otherwise it sums the price of each
	 * category's overlap with the request.
	 */
	private PriceData getPriceForTypeCD(MarinaProxy marinaProxy, PriceSelectData priceSelectData) throws IrmException {
		List<CenmarKategData> cenmarKategDataList = getCenmarKategDataForTypeCD(marinaProxy, priceSelectData);
		if(Utils.isNullOrEmpty(cenmarKategDataList)) {
			throw new IrmException(getErrorMessageForNonExistingPrice(marinaProxy, "CD", priceSelectData));
		}
		Date dateNow = utilsEJB.getCurrentDBDate();
		
		PriceData priceData = new PriceData();
		priceData.setVrsta(priceSelectData.getVrsta());
		int numOfDaysInWeekCharter = settingsEJB.getNumOfDaysInWeekCharter(true);
		Date priceSelectDataDatumOd = DateUtils.convertLocalDateToDate(priceSelectData.getDatumOd());
		Date priceSelectDataDatumDo = DateUtils.convertLocalDateToDate(priceSelectData.getDatumDo());
		
		Date tempDateTo = null;
		// Each category that overlaps the request prices only its overlapping part.
		for (CenmarKategData cenmarKategData : cenmarKategDataList) {
			Date kategDateFrom = DateParseUtils.parseDate(dateNow, cenmarKategData.getDatumOd());
			Date kategDateTo = DateParseUtils.parseDate(dateNow, cenmarKategData.getDatumDo());
			if(Utils.doDateIntervalsOverlap(priceSelectDataDatumOd, priceSelectDataDatumDo, kategDateFrom, kategDateTo)) {
				// Clamp to the overlap of the request and the category span: the later start and
				// the earlier end.
				Date overlapIntervalDateFrom = Utils.isAfterWithoutTimeInstance(priceSelectDataDatumOd, kategDateFrom) ? priceSelectDataDatumOd : kategDateFrom;
				Date overlapIntervalDateTo = Utils.isBeforeWithoutTimeInstance(priceSelectDataDatumDo, kategDateTo) ? priceSelectDataDatumDo : kategDateTo;										
				// Skip intervals that end on or before the end of an interval already priced
				if(tempDateTo == null || 
						!Utils.isBeforeOrEqualWithoutTimeInstance(overlapIntervalDateTo, tempDateTo)) {
					// Vrsta D is priced per day. Any other vrsta uses the weekly rule of type C.
					if(StringUtils.areTrimmedUpperStrEql(priceSelectData.getVrsta(), "D")) {
						addPriceForIntervalForTypeD(overlapIntervalDateFrom, overlapIntervalDateTo, priceData, cenmarKategData);
					} else {
						addPriceForIntervalForTypeC(overlapIntervalDateFrom, overlapIntervalDateTo, priceData, cenmarKategData, numOfDaysInWeekCharter);
					}			
					// Kept as a copy, holding only the end of the most recently priced overlap.
					// The skip check therefore depends on the order in which the categories
					// arrive.
					tempDateTo = new Date(overlapIntervalDateTo.getTime());
				}
			}			      		
		}
		return priceData;
	}
	
	private void addPriceForIntervalForTypeD(Date dateFrom, Date dateTo, PriceData priceData, CenmarKategData cenmarKategData) {
		// Applies the daily price to every day of the overlap interval and adds it to the running
		// totals.
		BigDecimal numOfDaysBetweenDates = new BigDecimal(Utils.getNumOfDaysBetweenDates(dateFrom, dateTo));			
		priceData.setBrutoDomaca(NumberUtils.zeroIfNull(priceData.getBrutoDomaca())
				.add(NumberUtils.multiply(numOfDaysBetweenDates, cenmarKategData.getBrutoDomacaValuta())));
		priceData.setNetoDomaca(NumberUtils.zeroIfNull(priceData.getNetoDomaca())
				.add(NumberUtils.multiply(numOfDaysBetweenDates, cenmarKategData.getNetoDomacaValuta())));
		priceData.setBrutoTuja(NumberUtils.zeroIfNull(priceData.getBrutoTuja())
				.add(NumberUtils.multiply(numOfDaysBetweenDates, cenmarKategData.getBrutoTujaValuta())));
		priceData.setNetoTuja(NumberUtils.zeroIfNull(priceData.getNetoTuja())
				.add(NumberUtils.multiply(numOfDaysBetweenDates, cenmarKategData.getNetoTujaValuta())));
	}
	
	private void addPriceForIntervalForTypeC(Date dateFrom, Date dateTo, PriceData priceData, 
			CenmarKategData cenmarKategData, int numOfDaysInWeekCharter) {
		int numOfDaysBetweenDates = Utils.getNumOfDaysBetweenDates(dateFrom, dateTo);
		int numOfWeeksBetweenDates = Utils.getNumOfWeeksBetweenDates(dateFrom, dateTo);
		// These are the days not covered by whole weeks. Below they are charged in charter weeks
		// using integer division, so a remainder shorter than a charter week adds nothing. With 17
		// days and 2 whole weeks, 3 days remain: a 3-day charter week adds one more week price, a
		// 5-day one adds none.
		int numOfDaysLeft = numOfDaysBetweenDates - 7*numOfWeeksBetweenDates;
		BigDecimal numOfWeeksBetweenDatesBD = new BigDecimal(numOfWeeksBetweenDates);
		priceData.setBrutoDomaca(NumberUtils.zeroIfNull(priceData.getBrutoDomaca())
				.add(NumberUtils.multiply(numOfWeeksBetweenDatesBD, cenmarKategData.getBrutoDomacaValuta())));
		priceData.setNetoDomaca(NumberUtils.zeroIfNull(priceData.getNetoDomaca())
				.add(NumberUtils.multiply(numOfWeeksBetweenDatesBD, cenmarKategData.getNetoDomacaValuta())));
		priceData.setBrutoTuja(NumberUtils.zeroIfNull(priceData.getBrutoTuja())
				.add(NumberUtils.multiply(numOfWeeksBetweenDatesBD, cenmarKategData.getBrutoTujaValuta())));
		priceData.setNetoTuja(NumberUtils.zeroIfNull(priceData.getNetoTuja())
				.add(NumberUtils.multiply(numOfWeeksBetweenDatesBD, cenmarKategData.getNetoTujaValuta())));
		if(numOfDaysLeft > 0) {
			BigDecimal charterWeeksBD = new BigDecimal(numOfDaysLeft/numOfDaysInWeekCharter);
			// No null guard is needed here, because the whole-week step above already left every
			// amount non-null.
			priceData.setBrutoDomaca(priceData.getBrutoDomaca()
					.add(NumberUtils.multiply(charterWeeksBD, cenmarKategData.getBrutoDomacaValuta())));
			priceData.setNetoDomaca(priceData.getNetoDomaca()
					.add(NumberUtils.multiply(charterWeeksBD, cenmarKategData.getNetoDomacaValuta())));
			priceData.setBrutoTuja(priceData.getBrutoTuja()
					.add(NumberUtils.multiply(charterWeeksBD, cenmarKategData.getBrutoTujaValuta())));
			priceData.setNetoTuja(priceData.getNetoTuja()
					.add(NumberUtils.multiply(charterWeeksBD, cenmarKategData.getNetoTujaValuta())));
		}
	}
	
}
