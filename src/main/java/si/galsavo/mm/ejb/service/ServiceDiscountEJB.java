/*
 * Manages two sets of records: the discounts attached to a service (Nnpopust) and Nnamenpopust
 * entries. Writes go through a check-then-save method that validates the entity and then inserts
 * or updates it through utilsEJB. Filter screens call a count method and a list method that build
 * the same JPQL base string, so totals match the pages; parameters are bound only for the filters
 * that were appended. The pricing lookups read a service's discounts through named queries and
 * choose one, or a daily total, from the number of days between two dates.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnamenpopust;
import si.galsavo.mm.entities.Nnpopust;
import si.galsavo.mm.entities.Nnpopust.NnpopustType;
import si.galsavo.mm.entities.VNnpopust;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so instances keep no state per caller; they hold only the injected entity manager and
 * utilsEJB.
 */
@Stateless
@LocalBean
public class ServiceDiscountEJB implements ServiceDiscountEJBLocal {

	/**
	 * Used only for reading, through dynamic and named queries; inserts, updates and deletes go
	 * through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	

	/* NNPOPUST START */
	
	@Override
	public void insertNnpopust(MarinaProxy marinaProxy, Nnpopust nnpopust) {
		// Defaults are filled before the insert so a new discount is never saved with a blank type
		// or active flag.
		setDefaultNnpopustValues(marinaProxy, nnpopust);
		utilsEJB.insertEntity(marinaProxy, nnpopust);
	}

	@Override
	public void setDefaultNnpopustValues(MarinaProxy marinaProxy, Nnpopust nnpopust) {
		// Only blank values are replaced, so a type or flag the caller set is kept; the update
		// path never applies these defaults.
		if(StringUtils.isBlank(nnpopust.getTip())) {
			nnpopust.setTip(NnpopustType.FIXED.getCode());
		}
		if(StringUtils.isBlank(nnpopust.getActive())) {
			nnpopust.setActive(YesNoKey.YES.engVal());
		}		
	}

	@Override
	public void updateNnpopust(MarinaProxy marinaProxy, Nnpopust nnpopust) {
		utilsEJB.updateEntity(marinaProxy, nnpopust);		
	}

	@Override
	public void checkAndInsertOrUpdateNnpopust(MarinaProxy marinaProxy, Nnpopust nnpopust) throws CheckException {
		// Validation runs first, so invalid input throws CheckException with a translated message
		// and nothing is saved.
		checkNnpopust(marinaProxy, nnpopust);
		if(nnpopust.isNewEntry()) {
			insertNnpopust(marinaProxy, nnpopust);
		} else {
			updateNnpopust(marinaProxy, nnpopust);
		}
		
	}
	
	/**
	 * Stops at the first missing value, in this order: service, type, discount, then the interval
	 * bounds for day discounts only.
	 */
	private void checkNnpopust(MarinaProxy marinaProxy, Nnpopust nnpopust) throws CheckException {
		if(StringUtils.isBlank(nnpopust.getStoritev())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("SERVICE_NS")));
		}
		if(StringUtils.isBlank(nnpopust.getTip())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("TYPE_NS")));
		}
		if(Objects.isNull(nnpopust.getPopust())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DISCOUNT_NS")));
		}
		// Reached only after the type check above has passed, so getDiscountType is always given a
		// non-blank type.
		if(nnpopust.getDiscountType().isDay()) {
			if(Objects.isNull(nnpopust.getOdVred())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
						marinaProxy.getTranslation("INTERVAL_FROM")));
			}
			if(Objects.isNull(nnpopust.getDoVred())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
						marinaProxy.getTranslation("INTERVAL_TO")));
			}
		}
	}

	@Override
	public Long getNnpopustFilterResultsCount(MarinaProxy marinaProxy, VNnpopust nnpopustFilterData) {
		// With count true the same filter is wrapped in COUNT, so the total agrees with the rows
		// the list method pages through.
		String queryStr = createQueryStringWithoutSortConditionForNnpopust(nnpopustFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnpopust(marinaProxy, Long.class, nnpopustFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<VNnpopust> getNnpopustFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VNnpopust nnpopustFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is appended after the filters and uses the same alias "N" as the base
		// query.
		String sortCriteria = getNnpopustSortCriteria(marinaProxy, "N", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNnpopust(nnpopustFilterData, false) + sortCriteria;
		TypedQuery<VNnpopust> query = setParametersAndReturnQueryForNnpopust(marinaProxy, VNnpopust.class, nnpopustFilterData, queryStr);
		// Both arguments set to -1 return every row; any other pair is applied as an offset and a
		// page size.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForNnpopust(VNnpopust nnpopustFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(); 
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM VNnpopust N ");
		} else {
			queryBuilder.append("SELECT N FROM VNnpopust N ");
		}
		// Gives the query a WHERE clause up front, so every optional filter below can start with
		// AND.
		queryBuilder.append("WHERE N.idPopust IS NOT NULL ");
		if(StringUtils.isNotBlank(nnpopustFilterData.getStoritev())) {
			queryBuilder.append("AND N.storitev = :storitev ");
		}
		// The filter narrows only when its flag reads true; a false or blank flag returns active
		// and inactive rows alike.
		if(StringUtils.getBoolFromEngStr(nnpopustFilterData.getActive())) {
			queryBuilder.append("AND N.active = 'Y' ");
		}		
		return queryBuilder.toString();
	}
	
	/**
	 * The isNotBlank test here must match the one that added ":storitev" to the query string; if
	 * only one of them changes, JPA fails on a missing or unknown parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnpopust(MarinaProxy marinaProxy, Class<T> targetClass, 
			VNnpopust nnpopustFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(nnpopustFilterData.getStoritev())) {
			query.setParameter("storitev", nnpopustFilterData.getStoritev());
		}
		return query;
	}
	
	/**
	 * An empty or null map falls back to sorting by nnstomarOpis; idPopust is passed to
	 * createSortCriteria in both cases.
	 */
	private String getNnpopustSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("nnstomarOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPopust", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idPopust", propertiesSortStates);
	}

	@Override
	public List<Nnpopust> getAllDiscountsForService(String storitev) {
		TypedQuery<Nnpopust> query = em.createNamedQuery("Nnpopust.getAllByStoritev", Nnpopust.class);
		query.setParameter("storitev", storitev);
		return query.getResultList();
	}

	@Override
	public List<Nnpopust> getAllDiscountsForServiceByType(String storitev, NnpopustType discountType) {
		TypedQuery<Nnpopust> query = em.createNamedQuery("Nnpopust.getAllByStoritevAndTip", Nnpopust.class);
		query.setParameter("storitev", storitev);
		query.setParameter("tip", discountType.getCode());
		return query.getResultList();
	}
	
	private List<Nnpopust> getAllDiscountsForServiceByTypeAndNamenpopust(String storitev, NnpopustType discountType, Long namenpopust) {
		TypedQuery<Nnpopust> query = em.createNamedQuery("Nnpopust.getAllByStoritevAndTipAndNamenpopust", Nnpopust.class);
		query.setParameter("storitev", storitev);
		query.setParameter("tip", discountType.getCode());
		query.setParameter("namenpopust", namenpopust);
		return query.getResultList();
	}

	@Override
	public Nnpopust getFirstDiscountForService(String storitev) {
		// A blank service returns null without running the query.
		if (StringUtils.isBlank(storitev)) {
			return null;
		}
		List<Nnpopust> discountList = getAllDiscountsForService(storitev);
		// "First" is whatever the named query returns first, with no type filter, so any kind of
		// discount can be chosen.
		return Utils.isNullOrEmpty(discountList) ? null : discountList.get(0);
	}

	@Override
	public Nnpopust getFirstFixedDiscountForServiceByPurpose(String storitev, Long namenpopust) {
		List<Nnpopust> discounts = getAllDiscountsForServiceByTypeAndNamenpopust(storitev, NnpopustType.FIXED, namenpopust);
		return Utils.isNotNullOrEmpty(discounts) ? discounts.get(0) : null;
	}

	@Override
	public Nnpopust getFixedDiscountFromServiceDiscountTable(String service, Date dateFrom, Date dateTo) {		
		List<Nnpopust> discounts = getAllDiscountsForServiceByType(service, NnpopustType.FIXED);
		if(Utils.isNullOrEmpty(discounts)) {
			return null;
		}
		// If no discount has an interval, the first one is returned whatever the dates are.
		// Otherwise a null bound counts as 0, and since the day count is at least 1, an entry with
		// a null upper bound never matches. Example: 5 days with intervals 1..3 and 4..10 returns
		// the second.
		if(discounts.stream().allMatch(d -> d.isEmptyInterval())) {
			return discounts.get(0);
		} else {
			//if interval, find first discount in interval
			int numberOfDays = getNumberOfDaysBetweenDates(dateFrom, dateTo);	
			for(Nnpopust discount : discounts) {
				Integer fromValue = NumberUtils.zeroIfNull(discount.getOdVred());
				Integer toValue = NumberUtils.zeroIfNull(discount.getDoVred());
				if(numberOfDays >= fromValue && numberOfDays <= toValue) {
					return discount;
				}
			}
		}
		return null;
	}
	
	/**
	 * Both dates are truncated, so the time of day is ignored. A count of zero or less, for the
	 * same day or for dateTo before dateFrom, is raised to 1.
	 */
	private int getNumberOfDaysBetweenDates(Date dateFrom, Date dateTo) {
		int numberOfDays = Utils.getNumOfDaysBetweenDates(Utils.truncDate(dateFrom), Utils.truncDate(dateTo));
		if(numberOfDays <= 0) {
			numberOfDays = 1;
		}
		return numberOfDays;
	}

	@Override
	public BigDecimal getDailyDiscountedPriceFromServiceDiscountTable(String service, Date dateFrom, Date dateTo, BigDecimal pricePerDay) {
		Nnpopust discount = getFirstDiscountForService(service);
		if(discount == null) {
			return null;
		}
		int numberOfDays = getNumberOfDaysBetweenDates(dateFrom, dateTo);
		Integer fromValue = NumberUtils.zeroIfNull(discount.getOdVred());
		Integer toValue = NumberUtils.zeroIfNull(discount.getDoVred());
		BigDecimal discountedPrice = BigDecimal.ZERO;
		// Prices each day from 1 to numberOfDays separately; a bound of 0 leaves that end open.
		// Example: from 3, to 0, discount 10, 4 days at 100 gives 100 + 100 + 90 + 90 = 380. With
		// both bounds 0, every day is discounted.
		for(int i=1; i<=numberOfDays; i++) {
			BigDecimal discountVal = BigDecimal.ZERO;
			if((fromValue == 0 && i <= toValue) ||
			  	(toValue == 0 && i >= fromValue) || 
			  	(i <= toValue && i >= fromValue)) {
				discountVal = NumberUtils.zeroIfNull(discount.getPopust());
			}
			 // The discount is read as a percentage, so 10 becomes a factor of 0.9 on that day's
			 // price.
			 BigDecimal oneMinusDiscount = NumberUtils.subtract(BigDecimal.ONE, CommonUtils.divide(discountVal, Const.ONE_HUNDRED));
			 discountedPrice = discountedPrice.add(NumberUtils.multiply(pricePerDay, oneMinusDiscount));
		}
		return discountedPrice;
	}
	
	/* NNPOPUST END */
	
	
	/* NNAMEN_POPUST START */

	@Override
	public void insertNamenPopust(MarinaProxy marinaProxy, Nnamenpopust namenPopust) {
		// Unlike insertNnpopust, no defaults are applied here.
		utilsEJB.insertEntity(marinaProxy, namenPopust);
	}

	@Override
	public void updateNnamenPopust(MarinaProxy marinaProxy, Nnamenpopust namenPopust) {
		utilsEJB.updateEntity(marinaProxy, namenPopust);		
	}

	@Override
	public void deleteNnamenPopust(MarinaProxy marinaProxy, Long sifra) {
		Nnamenpopust namenPopust = utilsEJB.findEntity(Nnamenpopust.class, sifra);
		utilsEJB.deleteEntity(marinaProxy, namenPopust);
	}

	@Override
	public void checkAndInsertOrUpdateNnamenPopust(MarinaProxy marinaProxy, Nnamenpopust namenPopust) throws CheckException {
		checkNnamenPopust(marinaProxy, namenPopust);
		// A null sifra marks a new record; any other value is treated as an update.
		if(Objects.isNull(namenPopust.getSifra())) {
			insertNamenPopust(marinaProxy, namenPopust);
		} else {
			updateNnamenPopust(marinaProxy, namenPopust);
		}
		
	}
	
	private void checkNnamenPopust(MarinaProxy marinaProxy, Nnamenpopust namenPopust) throws CheckException {
		if(StringUtils.isBlank(namenPopust.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getNnamenPopustFilterResultsCount(MarinaProxy marinaProxy, Nnamenpopust namenPopustFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNnamenPopust(namenPopustFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnamenPopust(marinaProxy, Long.class, namenPopustFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Nnamenpopust> getNnamenPopustFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			Nnamenpopust namenPopustFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNnamenPopustSortCriteria(marinaProxy, "N", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNnamenPopust(namenPopustFilterData, false) + sortCriteria;
		TypedQuery<Nnamenpopust> query = setParametersAndReturnQueryForNnamenPopust(marinaProxy, Nnamenpopust.class, namenPopustFilterData, queryStr);
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForNnamenPopust(Nnamenpopust namenPopustFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(); 
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nnamenpopust N ");
		} else {
			queryBuilder.append("SELECT N FROM Nnamenpopust N ");
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		if(StringUtils.isNotBlank(namenPopustFilterData.getOpis())) {
			// A prefix match that ignores case: the bound value is uppercased and ends in "%", so
			// "ab" matches "ABC…".
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if(StringUtils.isNotBlank(namenPopustFilterData.getInterniOpis())) {
			queryBuilder.append("AND UPPER(N.interniOpis) LIKE :interniOpis ");
		}
		if(Objects.nonNull(namenPopustFilterData.getNnlocationId())) {
			// Rows with no location are kept next to those for the requested location.
			queryBuilder.append("AND (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnamenPopust(MarinaProxy marinaProxy, Class<T> targetClass, 
			Nnamenpopust namenPopustFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(namenPopustFilterData.getOpis())) {
			// Trimming and uppercasing use the caller's locale, to line up with UPPER applied to
			// the column in the query.
			query.setParameter("opis", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), namenPopustFilterData.getOpis()) + "%");
		}
		if(StringUtils.isNotBlank(namenPopustFilterData.getInterniOpis())) {
			query.setParameter("interniOpis", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), namenPopustFilterData.getInterniOpis()) + "%");
		}
		if(Objects.nonNull(namenPopustFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", namenPopustFilterData.getNnlocationId());
		}
		return query;
	}
	
	private String getNnamenPopustSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// An empty or null map sorts by opis; sifra is passed to createSortCriteria in both
			// cases.
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	/* NNAMEN_POPUST END */

}
