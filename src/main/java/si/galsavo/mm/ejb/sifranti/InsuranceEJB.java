/*
 * Stores and queries insurance records and insurance types through container-injected services.
 * Saves go through a check method that throws CheckException with a translated message before
 * anything is written, then insert or update according to the entity's new-entry flag; insurance
 * saves may then trigger an access-date recalculation for the owner. Filter screens use paired
 * count and list methods that build the same JPQL WHERE clause from a filter object and then bind
 * parameters under identical conditions, so the query text and the bound names match. A named
 * query supplies an owner's insurances relevant to access control after a given date.
 */
package si.galsavo.mm.ejb.sifranti;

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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Insurance;
import si.galsavo.mm.entities.InsuranceType;
import si.galsavo.mm.entities.VInsurance;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class InsuranceEJB implements InsuranceEJBLocal {

	/**
	 * Container-managed persistence context used to build the dynamic filter queries and the named
	 * query.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Used only to recalculate access dates after an insurance of an access-controlled type is
	 * saved.
	 */
	@EJB
	private AccessDataEJBLocal accessDataEJB;

	@Override
	public void insertInsurance(MarinaProxy marinaProxy, Insurance insurance) {
		// Defaults are filled before insert only; updateInsurance writes the entity as given.
		setDefaultInsuranceValues(marinaProxy, insurance);
		utilsEJB.insertEntity(marinaProxy, insurance);
	}
	
	@Override
	public void updateInsurance(MarinaProxy marinaProxy, Insurance insurance) {
		utilsEJB.updateEntity(marinaProxy, insurance);
	}
	
	@Override
	public void setDefaultInsuranceValues(MarinaProxy marinaProxy, Insurance insurance) {
		// A null or blank active flag becomes the English yes value, so new records are active
		// unless the caller set the flag.
		if (StringUtils.isBlank(insurance.getActive())) {
			insurance.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void checkAndInsertOrUpdateInsurance(MarinaProxy marinaProxy, Insurance insurance) throws CheckException {
		// Validation runs first, so an insurance without a type is never written and the type
		// lookup after saving has an id to use.
		checkInsurance(marinaProxy, insurance);
		if(insurance.isNewEntry()){
			insertInsurance(marinaProxy, insurance);
		}else{
			updateInsurance(marinaProxy, insurance);
		}
		// Runs after both insert and update, so editing an existing insurance also refreshes the
		// owner's access dates.
		doActionsAfterInsertOrUpdateInsurance(marinaProxy, insurance);
	}

	private void checkInsurance(MarinaProxy marinaProxy, Insurance insurance) throws CheckException {
		if (Objects.isNull(insurance.getIdType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
	}

	private void doActionsAfterInsertOrUpdateInsurance(MarinaProxy marinaProxy, Insurance insurance) {
		InsuranceType insuranceType = utilsEJB.findEntity(InsuranceType.class, insurance.getIdType());
		// A type that cannot be found, or whose access control flag is not a true English value,
		// leaves access data untouched.
		if (Objects.nonNull(insuranceType) && StringUtils.getBoolFromEngStr(insuranceType.getAccessControl())) {
			accessDataEJB.recalculateDatesForAllOwnerAndContactPersonsAccesses(marinaProxy, insurance.getIdLastnika());
		}
	}

	@Override
	public Long getInsuranceFilterResultsCount(MarinaProxy marinaProxy, VInsurance insuranceFilterData) {
		// The count query shares the WHERE clause and parameter binding of the list query, so the
		// total matches the rows the list returns for the same filter.
		String queryStr = createQueryStringWithoutSortConditionForInsurance(insuranceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForInsurance(marinaProxy, Long.class, insuranceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VInsurance> getInsuranceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VInsurance insuranceFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getInsuranceSortCriteria(marinaProxy, "I", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForInsurance(insuranceFilterData, false) + sortCriteria;
		TypedQuery<VInsurance> query = setParametersAndReturnQueryForInsurance(marinaProxy, VInsurance.class, insuranceFilterData, queryIdStr);
		// Paging is skipped only when both values are -1; any other pair goes straight to
		// setFirstResult and setMaxResults, e.g. 20 and 10 returns rows 21 to 30.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}else{
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForInsurance(VInsurance insuranceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			// Only the SELECT part differs between the count and list queries; the filter clauses
			// that follow are shared.
			queryBuilder.append("SELECT COUNT(I) FROM VInsurance I ");
		}else{
			queryBuilder.append("SELECT I FROM VInsurance I ");
		}
		// Always-true base condition, so every optional filter can start with AND.
		queryBuilder.append("WHERE I.idInsurance IS NOT NULL ");
		if(Objects.nonNull(insuranceFilterData.getIdLastnika())){
			queryBuilder.append("AND I.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(insuranceFilterData.getIdType())){
			queryBuilder.append("AND I.idType = :idType ");
		}
		// Each named parameter added here must be bound in setParametersAndReturnQueryForInsurance
		// under the same condition, or JPA rejects the query for an unbound or unknown parameter.
		if(StringUtils.isNotBlank(insuranceFilterData.getPolicyNumber())){
			queryBuilder.append("AND UPPER(I.policyNumber) LIKE :policyNumber ");
		}
		if(StringUtils.isNotBlank(insuranceFilterData.getCompany())){
			queryBuilder.append("AND UPPER(I.company) LIKE :company ");
		}
		// The active filter is a literal with no parameter and only narrows the result; a false or
		// empty flag returns active and inactive rows alike.
		if(StringUtils.getBoolFromEngStr(insuranceFilterData.getActive())){
			queryBuilder.append("AND I.active = 'Y' ");
		}		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForInsurance(MarinaProxy marinaProxy, Class<T> targetClass, 
			VInsurance insuranceFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(insuranceFilterData.getIdLastnika())){
			query.setParameter("idLastnika", insuranceFilterData.getIdLastnika());
		}
		if(Objects.nonNull(insuranceFilterData.getIdType())){
			query.setParameter("idType", insuranceFilterData.getIdType());
		}
		if(StringUtils.isNotBlank(insuranceFilterData.getPolicyNumber())){
			// Filter text is trimmed and upper-cased with the user's locale and given a trailing
			// wildcard, making a case-insensitive prefix match: " ab12 " becomes AB12% and matches
			// AB123.
			query.setParameter("policyNumber", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), insuranceFilterData.getPolicyNumber()) + "%");
		}
		if(StringUtils.isNotBlank(insuranceFilterData.getCompany())){
			query.setParameter("company", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), insuranceFilterData.getCompany()) + "%");
		}
		return query;
	}

	private String getInsuranceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states supplied, the list falls back to sorting on typeDescription with
		// flag true.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("typeDescription", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idInsurance", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idInsurance", propertiesSortStates);
	}

	@Override
	public Insurance getFirstOwnerInsuranceToBeExpiredAfterDateForAccessControl(Long idLastnika, LocalDate expiryDateFrom) {
		List<Insurance> insurances = getAllOwnerInsurancesToBeExpiredAfterDateForAccessControl(idLastnika, expiryDateFrom);
		// getResultList gives a list, possibly empty; the first element is taken in the order the
		// named query returns, and null means no matching insurance.
		return Utils.isNotNullOrEmpty(insurances) ? insurances.get(0) : null;
	}
	
	private List<Insurance> getAllOwnerInsurancesToBeExpiredAfterDateForAccessControl(Long idLastnika, LocalDate expiryDateFrom) {
		// The owner id and the lower expiry date bound are passed unchanged to the named query.
		TypedQuery<Insurance> query = em.createNamedQuery("Insurance.getAllForOwnerAndAccessControlAfterExpiryDate", Insurance.class);
		query.setParameter("idLastnika", idLastnika);
		query.setParameter("expiryDateFrom", expiryDateFrom);
		return query.getResultList();
	}

	@Override
	public void insertInsuranceType(MarinaProxy marinaProxy, InsuranceType insuranceType) {
		utilsEJB.insertEntity(marinaProxy, insuranceType);
	}

	@Override
	public void updateInsuranceType(MarinaProxy marinaProxy, InsuranceType insuranceType) {
		utilsEJB.updateEntity(marinaProxy, insuranceType);
	}
	
	@Override
	public void checkAndInsertOrUpdateInsuranceType(MarinaProxy marinaProxy, InsuranceType insuranceType) throws CheckException {
		// Insurance type saves have no follow-up actions, unlike insurance saves.
		checkInsuranceType(marinaProxy, insuranceType);
		if(insuranceType.isNewEntry()){
			insertInsuranceType(marinaProxy, insuranceType);
		}else{
			updateInsuranceType(marinaProxy, insuranceType);
		}
	}

	private void checkInsuranceType(MarinaProxy marinaProxy, InsuranceType insuranceType) throws CheckException {
		// A blank description stops the save with a translated must-be-inserted message naming the
		// description field.
		if (StringUtils.isBlank(insuranceType.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getInsuranceTypeFilterResultsCount(MarinaProxy marinaProxy, InsuranceType insuranceTypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForInsuranceType(insuranceTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForInsuranceType(marinaProxy, Long.class, insuranceTypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<InsuranceType> getInsuranceTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, InsuranceType insuranceTypeFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// IT is the alias used in the InsuranceType query string, so the sort clause and the query
		// must keep the same alias.
		String sortCriteria = getInsuranceTypeSortCriteria(marinaProxy, "IT", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForInsuranceType(insuranceTypeFilterData, false) + sortCriteria;
		TypedQuery<InsuranceType> query = setParametersAndReturnQueryForInsuranceType(marinaProxy, InsuranceType.class, insuranceTypeFilterData, queryStr);
		// Both -1 means the full unpaged list; otherwise the pair is applied as offset and page
		// size.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}else{
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForInsuranceType(InsuranceType insuranceTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(IT) FROM InsuranceType IT ");
		}else{
			queryBuilder.append("SELECT IT FROM InsuranceType IT ");
		}
		queryBuilder.append("WHERE IT.idInsuranceType IS NOT NULL ");
		// Description is the only bound parameter for types, so this clause must stay paired with
		// the binding in setParametersAndReturnQueryForInsuranceType.
		if(StringUtils.isNotBlank(insuranceTypeFilterData.getDescription())){
			queryBuilder.append("AND UPPER(IT.description) LIKE :description ");
		}
		if(StringUtils.getBoolFromEngStr(insuranceTypeFilterData.getActive())){
			queryBuilder.append("AND IT.active = 'Y' ");
		}		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForInsuranceType(MarinaProxy marinaProxy, Class<T> targetClass, InsuranceType insuranceTypeFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(insuranceTypeFilterData.getDescription())){
			// Same prefix matching as for insurances: trimmed, upper-cased with the locale, with %
			// appended.
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), insuranceTypeFilterData.getDescription()) + "%");
		}	
		return query;
	}

	private String getInsuranceTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// Default ordering is by description with flag true when the caller supplies no sort
			// states.
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idInsuranceType", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idInsuranceType", propertiesSortStates);
	}
	
}
