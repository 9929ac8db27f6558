/*
 * Stateless bean that writes Nnpattern entities and reads the VPattern view. Writes go through the
 * shared utilsEJB bean. List reads first select sorted, paged ids from VPattern and then load
 * those rows. A shared builder and parameter setter keep the count and id queries in step on the
 * type and akt filters. Whether a save inserts or updates depends on whether the entity already
 * has an id_2.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnpattern;
import si.galsavo.mm.entities.VPattern;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PatternEJB implements PatternEJBLocal {
	
    @PersistenceContext
    private EntityManager em;
    @EJB
    private UtilsEJBLocal utilsEJB;

    
    @Override
    public Long insertNnpattern(MarinaProxy marinaProxy, Nnpattern nnpattern) {
		utilsEJB.insertEntity(marinaProxy, nnpattern);
		// The returned value is whatever id_2 holds on the entity after insertEntity has run.
		return nnpattern.getId_2();
	}

	@Override
	public void updateNnpattern(MarinaProxy marinaProxy, Nnpattern nnpattern) {
		utilsEJB.updateEntity(marinaProxy, nnpattern);
	}

	@Override
	public Long getPatternFilterResultsCount(MarinaProxy marinaProxy, VPattern patternFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPattern(patternFilterData, true);
		// Unlike opis filters, type is bound as given and matched exactly, so no locale is needed.
		TypedQuery<Long> query = setParametersAndReturnQueryForPattern(Long.class, patternFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPattern> getPatternFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPattern patternFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getPatternSortCriteria(marinaProxy, "P", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForPattern(patternFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForPattern(Long.class, patternFilterData, queryIdStr);

		// -1 for both start index and count means no paging
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<VPattern> resultList = new ArrayList<>();
		if(!idList.isEmpty()){
			// The sort is applied again because the IN match does not keep the order of the id
			// page.
			String queryObjectStr = " SELECT P FROM VPattern P WHERE P.id IN :idList " + sortCriteria;
			TypedQuery<VPattern> queryObject = em.createQuery(queryObjectStr, VPattern.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}			
		return resultList;	
	}

	private String createQueryStringWithoutSortConditionForPattern(VPattern patternFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P) FROM VPattern P ");
		} else {
			queryBuilder.append("SELECT P.id FROM VPattern P ");
		}
		queryBuilder.append("WHERE P.id IS NOT NULL ");
		// This test must match the one in the parameter setter so that :type is bound exactly when
		// it appears.
		if(!StringUtils.isBlank(patternFilterData.getType())){
			queryBuilder.append("AND P.type = :type ");
		}
		// an unset active flag counts as inactive
		if(StringUtils.getBoolFromStr(patternFilterData.getAkt(), true)){
			queryBuilder.append("AND P.akt = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForPattern(Class<T> targetClass, VPattern patternFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(patternFilterData.getType())){
			query.setParameter("type", patternFilterData.getType());
		}
		return query;
	}

	private String getPatternSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			// With no sort states given, rows are ordered by the single entry type -> true.
			defaultPropSortStates.put("type", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);	
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateNnpattern(MarinaProxy marinaProxy, Nnpattern nnpattern) throws CheckException {
		checkNnpattern(marinaProxy, nnpattern);
		// A null id_2 marks a new row; unlike motor types, there is no duplicate check before the
		// insert.
		if(nnpattern.getId_2() == null) {
			insertNnpattern(marinaProxy, nnpattern);
		} else {
			updateNnpattern(marinaProxy, nnpattern);
		}
	}
	
	/**
	 * Checks type, then pattern, then opis, and throws on the first blank one, so the message
	 * names only that field.
	 */
	public void checkNnpattern(MarinaProxy marinaProxy, Nnpattern nnpattern) throws CheckException {
		if(StringUtils.isBlank(nnpattern.getType())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if(StringUtils.isBlank(nnpattern.getPattern())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PATTERN_NS")));
		}
		if(StringUtils.isBlank(nnpattern.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public List<Nnpattern> getAllValidPatternsByType(String type) {
		// Which rows count as valid is decided by the named query; the type argument is bound
		// unchanged.
		TypedQuery<Nnpattern> query = em.createNamedQuery("Nnpattern.getAllValidByType", Nnpattern.class);
		query.setParameter("type", type);
		return query.getResultList();
	}
}
