/*
 * Maintains two code-list entities, Nnstatdn and Nnstatpon, with one parallel set of methods for
 * each. A save first validates that the code and description are non-blank, then inserts or
 * updates through UtilsEJBLocal; only the insert path fills a blank active flag with the YES
 * value. Searches build JPQL text from the filter object and bind the optional description
 * parameter under the same condition. A count variant and a sorted, optionally paged list variant
 * share that text. The injected EntityManager is used only to create these queries.
 */
package si.galsavo.mm.ejb.workorder;

import java.util.LinkedHashMap;
import java.util.List;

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
import si.galsavo.mm.entities.Nnstatdn;
import si.galsavo.mm.entities.Nnstatpon;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WorkOrderStatusEJB implements WorkOrderStatusEJBLocal {
		
	@PersistenceContext
    private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertNnstatdn(MarinaProxy marinaProxy, Nnstatdn nnstatdnData) {
		// Defaults are applied only on insert; updateNnstatdn passes the entity through unchanged.
		setDefaultNnstatdnValues(nnstatdnData);
		utilsEJB.insertEntity(marinaProxy, nnstatdnData);	
	}
	
	@Override
	public void updateNnstatdn(MarinaProxy marinaProxy, Nnstatdn nnstatdnData) {
		utilsEJB.updateEntity(marinaProxy, nnstatdnData);	
	}
	
	@Override
	public void setDefaultNnstatdnValues(Nnstatdn nnstatdnData) {
		// Only a blank value is replaced; any non-blank active value is kept as given.
		if(StringUtils.isBlank(nnstatdnData.getActive())) {
			nnstatdnData.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void checkAndInsertOrUpdateNnstatdn(MarinaProxy marinaProxy, Nnstatdn nnstatdnData) throws CheckException {
		// Validation runs before either write, so a CheckException leaves the entity unsaved.
		// isNewEntry then picks insert or update.
		checkNnstatdn(marinaProxy, nnstatdnData);
		if(nnstatdnData.isNewEntry()) {
			insertNnstatdn(marinaProxy, nnstatdnData);
		} else {
			updateNnstatdn(marinaProxy, nnstatdnData);
		}
	}
	
	public void checkNnstatdn(MarinaProxy marinaProxy, Nnstatdn nnstatdnData) throws CheckException {
		// The code is checked before the description, so when both are missing only the code
		// message is raised. Each message translates VALUE_MUST_BE_INSERTED with the translated
		// field label as its argument.
		if(StringUtils.isBlank(nnstatdnData.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nnstatdnData.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getNnstatdnFilterResultsCount(MarinaProxy marinaProxy, Nnstatdn nnstatdnFilterData) {
		// The count reuses the list's WHERE text and parameter binding, so it counts the same rows
		// a list call would return before paging.
		String queryStr = createQueryStringWithoutSortConditionForNnstatdn(nnstatdnFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnstatdn(marinaProxy, Long.class, nnstatdnFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Nnstatdn> getNnstatdnFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nnstatdn nnstatdnFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is appended after the WHERE text. The prefix "N" must match the alias
		// used in the query builder.
		String sortCriteria = getNnstatdnSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForNnstatdn(nnstatdnFilterData, false))
				.append(sortCriteria)
				.toString();
		TypedQuery<Nnstatdn> query = setParametersAndReturnQueryForNnstatdn(marinaProxy, Nnstatdn.class, nnstatdnFilterData, queryIdStr);
		// Only the pair -1, -1 skips paging. Otherwise both values go to setFirstResult and
		// setMaxResults, so 20 and 10 return the 21st to 30th sorted row.
		if(startIndex==-1 && count==-1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForNnstatdn(Nnstatdn nnstatdnFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nnstatdn N ");
		} else {
			queryBuilder.append("SELECT N FROM Nnstatdn N ");
		}
		// This base condition excludes rows without a code and lets each optional filter below
		// start with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		// This check must stay identical to the one that binds :opis. If they differ, the query
		// ends up with an unbound parameter or a value for a parameter the text lacks.
		if(StringUtils.isNotBlank(nnstatdnFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		// When the filter's active value is not read as true, no active condition is added and
		// inactive rows are listed too.
		if(StringUtils.getBoolFromEngStr(nnstatdnFilterData.getActive())) {
			queryBuilder.append("AND N.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnstatdn(MarinaProxy marinaProxy, Class<T> entityClass, 
			Nnstatdn nnstatdnFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, entityClass);
		if(StringUtils.isNotBlank(nnstatdnFilterData.getOpis())) {
			// The filter text, processed by trimAndSetToUpperCase for the caller's locale and
			// given a trailing %, is matched against UPPER(N.opis). This makes it a prefix match
			// on the description.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnstatdnFilterData.getOpis()) + "%");
		}
		return query;
	}
	
	private String getNnstatdnSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states supplied, a one-entry map {sort=true} is used in their place.
		// "sifra" is passed to createSortCriteria in both branches.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates); 
	}

	/**
	 * The Nnstatpon methods repeat the Nnstatdn flow, using the fields code and description in
	 * place of sifra and opis.
	 */
	@Override
	public void insertNnstatpon(MarinaProxy marinaProxy, Nnstatpon nnstatponData) {
		setDefaultNnstatponValues(nnstatponData);
		utilsEJB.insertEntity(marinaProxy, nnstatponData);	
	}
	
	@Override
	public void updateNnstatpon(MarinaProxy marinaProxy, Nnstatpon nnstatponData) {
		utilsEJB.updateEntity(marinaProxy, nnstatponData);	
	}
	
	@Override
	public void setDefaultNnstatponValues(Nnstatpon nnstatponData) {
		if(StringUtils.isBlank(nnstatponData.getActive())) {
			nnstatponData.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void checkAndInsertOrUpdateNnstatpon(MarinaProxy marinaProxy, Nnstatpon nnstatponData) throws CheckException {
		// The validation-then-write order is the same as for Nnstatdn: a failed check stops before
		// insert or update.
		checkNnstatpon(marinaProxy, nnstatponData);
		if(nnstatponData.isNewEntry()) {
			insertNnstatpon(marinaProxy, nnstatponData);
		} else {
			updateNnstatpon(marinaProxy, nnstatponData);
		}
	}
	
	public void checkNnstatpon(MarinaProxy marinaProxy, Nnstatpon nnstatponData) throws CheckException {
		if(StringUtils.isBlank(nnstatponData.getCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nnstatponData.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getNnstatponFilterResultsCount(MarinaProxy marinaProxy, Nnstatpon nnstatponFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNnstatpon(nnstatponFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnstatpon(marinaProxy, Long.class, nnstatponFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Nnstatpon> getNnstatponFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			Nnstatpon nnstatponFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNnstatponSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForNnstatpon(nnstatponFilterData, false))
				.append(sortCriteria)
				.toString();
		TypedQuery<Nnstatpon> query = setParametersAndReturnQueryForNnstatpon(marinaProxy, Nnstatpon.class, nnstatponFilterData, queryIdStr);
		if(startIndex==-1 && count==-1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForNnstatpon(Nnstatpon nnstatponFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM Nnstatpon N ");
		} else {
			queryBuilder.append("SELECT N FROM Nnstatpon N ");
		}
		// The base condition drops rows with a null code, and the optional filters follow with
		// AND.
		queryBuilder.append("WHERE N.code IS NOT NULL ");
		if(StringUtils.isNotBlank(nnstatponFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(N.description) LIKE :description ");
		}
		if(StringUtils.getBoolFromEngStr(nnstatponFilterData.getActive())) {
			queryBuilder.append("AND N.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnstatpon(MarinaProxy marinaProxy, Class<T> entityClass, 
			Nnstatpon nnstatponFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, entityClass);
		// This condition must match the one that appends the :description clause. A filter value X
		// becomes the pattern X% after trimming and upper-casing.
		if(StringUtils.isNotBlank(nnstatponFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnstatponFilterData.getDescription()) + "%");
		}
		return query;
	}
	
	private String getNnstatponSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The default map {sort=true} is used when no sort states are given, with "code" passed to
		// createSortCriteria.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "code", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "code", propertiesSortStates); 
	}
}
