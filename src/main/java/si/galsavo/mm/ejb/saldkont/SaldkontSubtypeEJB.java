/*
 * Manages NsaldkontSubtype code-table entries. It validates them and inserts or updates them,
 * setting active to Yes when blank, and serves a filtered, sorted, paged list with a matching
 * count. The JPQL text and its parameters are built by two separate methods that test the same
 * filter fields with the same blank checks. A condition added to one must be mirrored in the
 * other, or the query has an unbound or unused parameter.
 */
package si.galsavo.mm.ejb.saldkont;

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
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.NsaldkontSubtype;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SaldkontSubtypeEJB implements SaldkontSubtypeEJBLocal{

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	public SaldkontSubtypeEJB() {}

	@Override
	public void insertNsaldkontSubtype(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype) {
		setDefaultNsaldkontSubtypeValues(marinaProxy, nsaldkontSubtype);
		utilsEJB.insertEntity(marinaProxy, nsaldkontSubtype);
	}
	
	@Override
	public void setDefaultNsaldkontSubtypeValues(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype) {
		if(StringUtils.isBlank(nsaldkontSubtype.getActive())) {
			nsaldkontSubtype.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateNsaldkontSubtype(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype) {
		utilsEJB.updateEntity(marinaProxy, nsaldkontSubtype);
	}

	@Override
	public Long getNsaldkontSubtypeFilterResultsCount(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNsaldkontSubtype(nsaldkontSubtypeFilterData, true);
		// The count uses the same WHERE clause as the list but has no ORDER BY.
		TypedQuery<Long> query = setParametersAndReturnQueryForNsaldkontSubtype(marinaProxy, Long.class, nsaldkontSubtypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NsaldkontSubtype> getNsaldkontSubtypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			NsaldkontSubtype nsaldkontSubtypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNsaldkontSubtypeSortCriteria(marinaProxy, "N", propSortStates);
		String queryStr = new StringBuilder(String.valueOf(createQueryStringWithoutSortConditionForNsaldkontSubtype(nsaldkontSubtypeFilterData, false))).append(sortCriteria).toString();
		TypedQuery<NsaldkontSubtype> query = setParametersAndReturnQueryForNsaldkontSubtype(marinaProxy, NsaldkontSubtype.class, nsaldkontSubtypeFilterData, queryStr);
		// Passing -1 for both arguments returns all rows. Otherwise the method pages: startIndex
		// 20 with count 10 gives rows 21 to 30.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	private String createQueryStringWithoutSortConditionForNsaldkontSubtype(NsaldkontSubtype nsaldkontSubtypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N) FROM NsaldkontSubtype N ");
		}else{
			queryBuilder.append("SELECT N FROM NsaldkontSubtype N ");
		}
		
		// This condition lets every later filter start with AND.
		queryBuilder.append("WHERE N.code IS NOT NULL ");
		
		if(StringUtils.isNotBlank(nsaldkontSubtypeFilterData.getSaldkont())) {
			// When saldkontCanBeEmpty is true, rows with no saldkont also match the given value.
			if(Utils.getPrimitiveFromBoolean(nsaldkontSubtypeFilterData.getSaldkontCanBeEmpty())) {
				queryBuilder.append("AND (N.saldkont IS NULL OR N.saldkont = :saldkont) ");
			}else {
				queryBuilder.append("AND N.saldkont = :saldkont ");
			}
		}
		if(StringUtils.isNotBlank(nsaldkontSubtypeFilterData.getDescription())) {
			// Case-insensitive prefix match: the parameter is upper-cased with the user's locale
			// and gets "%" appended, so "ab" becomes "AB%".
			queryBuilder.append("AND UPPER(N.description) LIKE :description ");	
		}
		// A blank value means no filter. A true value matches only 'Y'; any other value matches
		// null or 'N'.
		if(StringUtils.isNotBlank(nsaldkontSubtypeFilterData.getFoodAndBeverage())) {
			if(StringUtils.getBoolFromEngStr(nsaldkontSubtypeFilterData.getFoodAndBeverage())) {
				queryBuilder.append("AND N.foodAndBeverage = 'Y' ");
			}else {
				queryBuilder.append("AND (N.foodAndBeverage IS NULL OR N.foodAndBeverage = 'N') ");
			}
		}
		
		// A true active flag restricts to active rows. A false or blank flag does not restrict, so
		// inactive rows are never selected alone.
		if(StringUtils.getBoolFromEngStr(nsaldkontSubtypeFilterData.getActive())){
			queryBuilder.append("AND N.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNsaldkontSubtype(MarinaProxy marinaProxy, Class<T> targetClass, 
			NsaldkontSubtype nsaldkontSubtypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// Parameters are bound under exactly the same blank checks that added their placeholders.
		if(StringUtils.isNotBlank(nsaldkontSubtypeFilterData.getSaldkont())) {
			query.setParameter("saldkont", nsaldkontSubtypeFilterData.getSaldkont());
		}
		if(StringUtils.isNotBlank(nsaldkontSubtypeFilterData.getDescription())) {
			query.setParameter("description", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(
					marinaProxy.getLocale(), nsaldkontSubtypeFilterData.getDescription()))).append("%").toString());	
		}
		return query;
	}
	
	private String getNsaldkontSubtypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort state from the caller, sorting defaults to description. "code" is passed to
		// createSortCriteria in both cases.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "code", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "code", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateNsaldkontSubtype(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype, boolean insert) throws CheckException {
		// Validation runs first, so a CheckException prevents any write.
		checkNsaldkontSubtype(marinaProxy, nsaldkontSubtype, insert);
		if(insert) {
			insertNsaldkontSubtype(marinaProxy, nsaldkontSubtype);
		}else {
			updateNsaldkontSubtype(marinaProxy, nsaldkontSubtype);
		}
	}

	/**
	 * Code, description and internal description are checked in that order, and only the first
	 * missing one is reported. On insert, a row already stored under the same code is rejected.
	 */
	private void checkNsaldkontSubtype(MarinaProxy marinaProxy, NsaldkontSubtype nsaldkontSubtype, boolean insert) throws CheckException {
		if(StringUtils.isBlank(nsaldkontSubtype.getCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nsaldkontSubtype.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(StringUtils.isBlank(nsaldkontSubtype.getInternalDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INTERNAL_DESCRIPTION")));
		}
		if(insert && Objects.nonNull(utilsEJB.findEntity(NsaldkontSubtype.class, nsaldkontSubtype.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("SUBTYPE_NS")));
		}
	}
}
