/*
 * Manages reservation kind records: plain insert and update, a checked insert-or-update, and
 * filtered, sorted, paged listing. Listing builds one JPQL text with an optional description
 * filter, used either as a count or as a select of codes. Paging applies to the code query, and a
 * second query then loads the entities whose code is in that page, using the same sort. The
 * description parameter is bound only under the same non-blank test that added its clause, which
 * keeps the query text and its parameters in step.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.Collections;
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
import si.galsavo.mm.entities.NvrstaRezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RezervacKindEJB implements RezervacKindEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB; 
	
	@Override
	public void insertNvrstaRezervac(MarinaProxy marinaProxy, NvrstaRezervac ntipRezervac) {
		utilsEJB.insertEntity(marinaProxy, ntipRezervac);
	}
	
	@Override
	public void updateNvrstaRezervac(MarinaProxy marinaProxy, NvrstaRezervac nvrstaRezervac) {
		utilsEJB.updateEntity(marinaProxy, nvrstaRezervac);
	}
	
	@Override
	public Long getNvrstaRezervacFilterResultsCount(MarinaProxy marinaProxy, NvrstaRezervac nvrstaRezervacFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNvrstaRezervac(nvrstaRezervacFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNvrstaRezervac(marinaProxy, Long.class, nvrstaRezervacFilterData, queryStr);
		// Returns null when the count query yields no result.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<NvrstaRezervac> getNvrstaRezervacFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NvrstaRezervac nvrstaRezervacFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		// The sort clause is built once and appended to both queries. An IN lookup does not keep
		// the order of idList, so the entity query has to sort again.
		String sortCriteria = getNvrstaRezervacSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForNvrstaRezervac(nvrstaRezervacFilterData, false)).append(sortCriteria).toString(); 
		TypedQuery<String> queryId = setParametersAndReturnQueryForNvrstaRezervac(marinaProxy, String.class, nvrstaRezervacFilterData, queryIdStr);
		
		List<String> idList;
		// Both values set to -1 means no paging. Any other pair is passed to setFirstResult and
		// setMaxResults as given.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// An empty page returns early, so the IN query never runs with an empty list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(" SELECT N FROM NvrstaRezervac N WHERE N.code IN :idList ")
										.append(sortCriteria).toString();
		TypedQuery<NvrstaRezervac> queryObject = em.createQuery(queryObjectStr, NvrstaRezervac.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForNvrstaRezervac(NvrstaRezervac nvrstaRezervacFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N) FROM NvrstaRezervac N ");
		}else{
			queryBuilder.append("SELECT N.code FROM NvrstaRezervac N ");
		}
		// This condition is always true for stored codes. It gives the query a WHERE clause, so
		// every optional filter can start with AND.
		queryBuilder.append("WHERE N.code IS NOT NULL ");
		
		// This test must match the one in setParametersAndReturnQueryForNvrstaRezervac. Binding a
		// parameter the query text lacks, or leaving a named parameter unbound, makes JPA reject
		// the query.
		if (!StringUtils.isBlank(nvrstaRezervacFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(N.description) LIKE :description ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNvrstaRezervac(MarinaProxy marinaProxy, Class<T> targetClass, NvrstaRezervac nvrstaRezervacFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (!StringUtils.isBlank(nvrstaRezervacFilterData.getDescription())) {
			// This is a prefix match. The filter is trimmed, upper-cased with the user's locale
			// and suffixed with %, so " pier " becomes "PIER%", which is compared with
			// UPPER(N.description).
			query.setParameter("description", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nvrstaRezervacFilterData.getDescription()))).append("%").toString());
		}
		
		return query;
	}
	
	private String getNvrstaRezervacSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, a single description entry with the value true is used.
		// "code" is passed to createSortCriteria in both cases.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "code", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "code", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateNvrstaRezervac(MarinaProxy marinaProxy, NvrstaRezervac nvrstaRezervac, boolean insert) throws CheckException {
		// Validation runs first, so a CheckException leaves the record neither inserted nor
		// updated.
		checkNvrstaRezervac(marinaProxy, nvrstaRezervac, insert);
		if (insert) {
			insertNvrstaRezervac(marinaProxy, nvrstaRezervac);
		} else {
			updateNvrstaRezervac(marinaProxy, nvrstaRezervac);
		}
	}
	
	private void checkNvrstaRezervac(MarinaProxy marinaProxy, NvrstaRezervac nvrstaRezervac, boolean insert) throws CheckException {
		// The code is checked before the description, so only the first missing value is reported.
		if (StringUtils.isBlank(nvrstaRezervac.getCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}else if (StringUtils.isBlank(nvrstaRezervac.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
}
