/*
 * Stateless service that validates, saves and queries owner credit limits and their types, and
 * checks a proposed amount against an owner's active limit. Writes go through the injected utility
 * bean. Filtered list and count queries are built as JPQL strings, and their parameters are bound
 * afterwards; both steps test the same filter fields, so the clauses and the bindings must stay in
 * step. Owner-type hooks either create a limit from the type's configured default or deactivate
 * active limits of that type's limit kind. The amount check takes the first active limit for a
 * type, owner and date and throws CheckException with a translated message when used plus new
 * amount exceeds it.
 */
package si.galsavo.mm.ejb.sifranti;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.CreditLimit;
import si.galsavo.mm.entities.CreditLimitType;
import si.galsavo.mm.entities.CreditLimitType.Type;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.VCreditLimit;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class CreditLimitEJB implements CreditLimitEJBLocal {
	
	/**
	 * Container-injected; used for the dynamic JPQL filter queries and the named active-limit
	 * query.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Handles find, insert and update of entities and supplies the current database date.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertCreditLimit(MarinaProxy marinaProxy, CreditLimit creditLimit) {
		// The default is applied only here, so a new limit with a blank active flag is stored as
		// active; updates skip it.
		setDefaultCreditLimitValues(marinaProxy, creditLimit);
		utilsEJB.insertEntity(marinaProxy, creditLimit);
	}

	@Override
	public void updateCreditLimit(MarinaProxy marinaProxy, CreditLimit creditLimit) {
		utilsEJB.updateEntity(marinaProxy, creditLimit);
	}
	
	@Override
	public void setDefaultCreditLimitValues(MarinaProxy marinaProxy, CreditLimit creditLimit) {
		if (StringUtils.isBlank(creditLimit.getActive())) {
			creditLimit.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateCreditLimit(MarinaProxy marinaProxy, CreditLimit creditLimit) throws CheckException {
		// Validation runs first so an invalid limit is never saved; isNewEntry picks insert or
		// update.
		checkCreditLimit(marinaProxy, creditLimit);
		if (creditLimit.isNewEntry()) {
			insertCreditLimit(marinaProxy, creditLimit);
		} else {
			updateCreditLimit(marinaProxy, creditLimit);
		}
	}
	
	/**
	 * Rules are tested in order (type, amount, date range) and only the first failing one is
	 * reported. The range is checked only when both dates are set: equal dates pass, while a
	 * dateTo one day before dateFrom throws.
	 */
	private void checkCreditLimit(MarinaProxy marinaProxy, CreditLimit creditLimit) throws CheckException {
		if (Objects.isNull(creditLimit.getIdType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("TYPE_NS")));
		} else if (Objects.isNull(creditLimit.getAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("AMOUNT_NP")));
		} else if (Objects.nonNull(creditLimit.getDateFrom()) && Objects.nonNull(creditLimit.getDateTo())
				&& !DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(creditLimit.getDateTo(), creditLimit.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_TO"), marinaProxy.getTranslation("DATE_FROM")));
		}
	}
	
	@Override
	public Long getCreditLimitFilterResultsCount(MarinaProxy marinaProxy, VCreditLimit creditLimitFilterData) {	
		// The count variant shares the list query's WHERE clause, so the count matches the rows
		// that paging walks through.
		String queryStr = createQueryStringWithoutSortConditionForCreditLimit(creditLimitFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForCreditLimit(marinaProxy, Long.class, creditLimitFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);	
	}
	
	@Override
	public List<VCreditLimit> getCreditLimitFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VCreditLimit creditLimitFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "C" must match the alias used in the query string built below.
		String sortCriteria = getCreditLimitSortCriteria(marinaProxy, "C", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForCreditLimit(creditLimitFilterData, false) + sortCriteria; 
		TypedQuery<VCreditLimit> query = setParametersAndReturnQueryForCreditLimit(marinaProxy, VCreditLimit.class, creditLimitFilterData, queryIdStr);
		// The pair -1/-1 returns every row; any other pair pages, e.g. start 20 and count 10
		// returns rows 21 to 30.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();		
		}
	}
	
	/**
	 * The always-true IS NOT NULL condition lets each optional filter be appended with AND. Each
	 * named placeholder added here must be bound under the same condition in
	 * setParametersAndReturnQueryForCreditLimit, or JPA rejects the query for an unbound or
	 * unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForCreditLimit(VCreditLimit creditLimitFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(C) FROM VCreditLimit C ");
		} else {
			queryBuilder.append("SELECT C FROM VCreditLimit C ");
		}
		queryBuilder.append("WHERE C.idCreditLimit IS NOT NULL ");
		if (Objects.nonNull(creditLimitFilterData.getIdLastnika())) {
			queryBuilder.append("AND C.idLastnika = :idLastnika ");
		}
		if (Objects.nonNull(creditLimitFilterData.getIdType())) {
			queryBuilder.append("AND C.idType = :idType ");
		}
		// The active filter only narrows when the flag reads as yes; otherwise active and inactive
		// limits are both returned. The literal needs no binding.
		if (StringUtils.getBoolFromEngStr(creditLimitFilterData.getActive())) {
			queryBuilder.append("AND C.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds only the parameters whose clauses the builder appended, using the same null tests.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForCreditLimit(MarinaProxy marinaProxy, Class<T> targetClass, 
			VCreditLimit creditLimitFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(creditLimitFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", creditLimitFilterData.getIdLastnika());
		}
		if (Objects.nonNull(creditLimitFilterData.getIdType())) {
			query.setParameter("idType", creditLimitFilterData.getIdType());
		}
		return query;
	}
	
	private String getCreditLimitSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to typeDescription with the flag true; idCreditLimit
		// is passed to createSortCriteria along with the map.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("typeDescription", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idCreditLimit", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idCreditLimit", propertiesSortStates);
	}
	
	@Override
	public boolean doesOwnerHaveAnyCreditLimit(Type type, Long idLastnika, LocalDate date) {
		VCreditLimit creditLimit = getFirstCreditLimitForOwnerByTypeAndDate(type, idLastnika, date);
		return Objects.nonNull(creditLimit);
	}
	
	private VCreditLimit getFirstCreditLimitForOwnerByTypeAndDate(Type type, Long idLastnika, LocalDate date) {
		List<VCreditLimit> creditLimits = getAllActiveCreditLimitsForOwnerByTypeAndDate(type, idLastnika, date);
		// A null or empty list gives null, which callers treat as having no limit.
		return Utils.isNotNullOrEmpty(creditLimits) ? creditLimits.get(0) : null;
	}
	
	@Override
	public List<VCreditLimit> getAllActiveCreditLimitsForOwnerByTypeAndDate(Type type, Long idLastnika, LocalDate date) {
		// The type enum is passed to the query by its code.
		TypedQuery<VCreditLimit> query = em.createNamedQuery("VCreditLimit.getAllActiveByIdTypeAndIdLastnikaAndDate", VCreditLimit.class);
		query.setParameter("idType", type.getCode());
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("date", date);
		return query.getResultList();
	}

	@Override
	public void insertOwnerCreditLimitFromOwnerType(MarinaProxy marinaProxy, Long idLastnika, String typeCode, boolean newOwner) {
		Nnvrskup ownerType = utilsEJB.findEntity(Nnvrskup.class, typeCode);
		if (Objects.isNull(ownerType) || !ownerType.isCreditLimitDataPresent()) {
			return;
		}
		if (shouldCreditLimitBeInsertedForOwnerType(idLastnika, ownerType, newOwner)) {
			// Built from the owner type's configured limit type and amount; insertCreditLimit then
			// fills the active flag.
			CreditLimit creditLimit = new CreditLimit(idLastnika, ownerType.getCreditLimitIdType(), ownerType.getCreditLimitAmount());
			insertCreditLimit(marinaProxy, creditLimit);
		}
	}
	
	/**
	 * For an existing owner, a limit is inserted only when the stored owner's type differs from
	 * the new type code (trimmed compare) and no active limit of that kind exists at the current
	 * database date. For example, an owner stored as type A being saved as B, with no active limit
	 * of B's kind, gives true. An owner that is not found, or whose type is unchanged, gives
	 * false, so re-saving the same type adds no duplicate.
	 */
	private boolean shouldCreditLimitBeInsertedForOwnerType(Long idLastnika, Nnvrskup ownerType, boolean newOwner) {
		if (newOwner) {
			return true;
		}
		Kupci originalOwner = utilsEJB.findEntity(Kupci.class, idLastnika);
		if (Objects.nonNull(originalOwner) && !StringUtils.areTrimmedStrEql(originalOwner.getVrsta(), ownerType.getSifra())) {
			VCreditLimit activeCreditLimit = getFirstCreditLimitForOwnerByTypeAndDate(Type.fromCode(ownerType.getCreditLimitIdType()), 
					idLastnika, utilsEJB.getCurrentDBLocalDate());
			return Objects.isNull(activeCreditLimit);
		} else {
			return false;
		}
	}
	
	@Override
	public void deactivateActiveCreditLimitsForOwnerTypeAndDate(MarinaProxy marinaProxy, String ownerTypeStr, Long idLastnika, LocalDate date) {
		Nnvrskup ownerType = utilsEJB.findEntity(Nnvrskup.class, ownerTypeStr);
		if (Objects.isNull(ownerType) || !ownerType.isCreditLimitDataPresent()) {
			return;
		}
		deactivateActiveCreditLimitsForOwnerAndTypeAndDate(marinaProxy, Type.fromCode(ownerType.getCreditLimitIdType()), idLastnika, date);
	}
	
	private void deactivateActiveCreditLimitsForOwnerAndTypeAndDate(MarinaProxy marinaProxy, Type type, Long idLastnika, LocalDate date) {
		List<VCreditLimit> creditLimits = getAllActiveCreditLimitsForOwnerByTypeAndDate(type, idLastnika, date);
		// Every active limit of the type on the date is deactivated one by one.
		for (VCreditLimit creditLimit : creditLimits) {
			deactivateCreditLimit(marinaProxy, creditLimit.getIdCreditLimit());
		}
	}
	
	/**
	 * Loads the CreditLimit entity by the view row's id, because the update works on that entity.
	 * Only a still-active limit is flipped to no and saved.
	 */
	private void deactivateCreditLimit(MarinaProxy marinaProxy, Long idCreditLimit) {
		CreditLimit creditLimit = utilsEJB.findEntity(CreditLimit.class, idCreditLimit);
		if (Objects.nonNull(creditLimit) && StringUtils.getBoolFromEngStr(creditLimit.getActive())) {
			creditLimit.setActive(YesNoKey.NO.engVal());
			updateCreditLimit(marinaProxy, creditLimit);
		}
	}
	
	@Override
	public void checkCreditLimitsForOwnerByAmount(MarinaProxy marinaProxy, Type type, Long idLastnika, LocalDate date, BigDecimal amount) throws CheckException {
		VCreditLimit creditLimit = getFirstCreditLimitForOwnerByTypeAndDate(type, idLastnika, date);
		if (Objects.nonNull(creditLimit)) {
			checkCreditLimit(marinaProxy, creditLimit, amount);
		}
	}
	
	/**
	 * A null used amount counts as zero, and a total equal to the limit is allowed. For example,
	 * limit 1000, used 800 and amount 300 give a total of 1100, exceeded by 100, and credit left
	 * 200 is appended.
	 */
	private void checkCreditLimit(MarinaProxy marinaProxy, VCreditLimit creditLimit, BigDecimal amount) throws CheckException {
		BigDecimal usedAmount = NumberUtils.zeroIfNull(creditLimit.getUsedAmount());
		BigDecimal totalSum = NumberUtils.sum(usedAmount, amount);
		if (NumberUtils.isBiggerThan(totalSum, creditLimit.getAmount())) {
			BigDecimal exceededAmount = NumberUtils.subtract(totalSum, creditLimit.getAmount());
			String message = marinaProxy.getTranslation("CREDIT_LIMIT_IS_EXCEEDED_BY", 
					FormatUtils.formatNumberByLocale(creditLimit.getAmount(), marinaProxy.getLocale()),
					FormatUtils.formatNumberByLocale(exceededAmount, marinaProxy.getLocale()));
			// The credit-left line is added only when some credit remains; if used already reaches
			// the limit, only the exceeded message is shown.
			if (NumberUtils.isSmallerThan(usedAmount, creditLimit.getAmount())) {
				BigDecimal creditLeft = NumberUtils.subtract(creditLimit.getAmount(), usedAmount);
				message += "<br />" + marinaProxy.getTranslation("CUSTOMER_HAS_ONLY_CREDIT_LEFT",
						FormatUtils.formatNumberByLocale(creditLeft, marinaProxy.getLocale()));
			}
			throw new CheckException(message);
		}
	}
	
	@Override
	public void insertCreditLimitType(MarinaProxy marinaProxy, CreditLimitType creditLimitType) {
		utilsEJB.insertEntity(marinaProxy, creditLimitType);
	}

	@Override
	public void updateCreditLimitType(MarinaProxy marinaProxy, CreditLimitType creditLimitType) {
		utilsEJB.updateEntity(marinaProxy, creditLimitType);
	}
	
	@Override
	public void checkAndInsertOrUpdateCreditLimitType(MarinaProxy marinaProxy, CreditLimitType creditLimitType) throws CheckException {
		// Validation runs before the insert or update decision, so an invalid type is never saved.
		checkCreditLimitType(marinaProxy, creditLimitType);
		if (creditLimitType.isNewEntry()) {
			insertCreditLimitType(marinaProxy, creditLimitType);
		} else {
			updateCreditLimitType(marinaProxy, creditLimitType);
		}
	}
	
	/**
	 * A non-blank description is the only required field.
	 */
	private void checkCreditLimitType(MarinaProxy marinaProxy, CreditLimitType creditLimitType) throws CheckException {
		if (StringUtils.isBlank(creditLimitType.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getCreditLimitTypeFilterResultsCount(MarinaProxy marinaProxy, CreditLimitType creditLimitTypeFilterData) {	
		String queryStr = createQueryStringWithoutSortConditionForCreditLimitType(creditLimitTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForCreditLimitType(marinaProxy, Long.class, creditLimitTypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);	
	}
	
	@Override
	public List<CreditLimitType> getCreditLimitTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			CreditLimitType creditLimitTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "CT" must match the alias in the query string.
		String sortCriteria = getCreditLimitTypeSortCriteria(marinaProxy, "CT", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForCreditLimitType(creditLimitTypeFilterData, false) + sortCriteria; 
		TypedQuery<CreditLimitType> query = setParametersAndReturnQueryForCreditLimitType(marinaProxy, CreditLimitType.class, creditLimitTypeFilterData, queryStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();		
		}
	}
	
	private String createQueryStringWithoutSortConditionForCreditLimitType(CreditLimitType creditLimitTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(CT) FROM CreditLimitType CT ");
		} else {
			queryBuilder.append("SELECT CT FROM CreditLimitType CT ");
		}
		queryBuilder.append("WHERE CT.idCreditLimitType IS NOT NULL ");
		// Prefix match, case-insensitive, because both the column and the bound value are
		// uppercased.
		if (StringUtils.isNotBlank(creditLimitTypeFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(CT.description) LIKE :description ");
		}
		if (StringUtils.getBoolFromEngStr(creditLimitTypeFilterData.getActive())) {
			queryBuilder.append("AND CT.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForCreditLimitType(MarinaProxy marinaProxy, Class<T> targetClass, 
			CreditLimitType creditLimitTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(creditLimitTypeFilterData.getDescription())) {
			// The value is trimmed and uppercased with the caller's locale, then "%" is appended;
			// e.g. " fuel" becomes "FUEL%".
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), 
					creditLimitTypeFilterData.getDescription()) + "%");
		}
		return query;
	}
	
	private String getCreditLimitTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to description with the flag true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idCreditLimitType", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idCreditLimitType", propertiesSortStates);
	}
}
