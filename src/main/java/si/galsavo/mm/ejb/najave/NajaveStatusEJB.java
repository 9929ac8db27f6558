/*
 * Maintains the crane plan status code list (NnajaveStatus). A checked insert-or-update rejects a
 * blank description before anything is written. Inserts fill a missing active flag with the
 * English "yes" value. Filtered reads use one query builder and one parameter binder that must add
 * the same conditions. They select whole entities and page them in a single query.
 */
package si.galsavo.mm.ejb.najave;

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
import si.galsavo.mm.entities.NnajaveStatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class NajaveStatusEJB implements NajaveStatusEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertNnajaveStatus(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatus) {
		// Defaults are applied only on insert; updateNnajaveStatus stores the entity as given.
		setDefaultNnajaveStatusValues(marinaProxy, nnajaveStatus);
		utilsEJB.insertEntity(marinaProxy, nnajaveStatus);		
	}
	
	private void setDefaultNnajaveStatusValues(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatus) {
		if(StringUtils.isBlank(nnajaveStatus.getAkt())) {
			nnajaveStatus.setAkt(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateNnajaveStatus(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatus) {
		utilsEJB.updateEntity(marinaProxy, nnajaveStatus);
	}
	
	@Override
	public void checkAndInsertOrUpdateNnajaveStatus(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatus, boolean insert) throws CheckException {
		// Validation runs first, so a blank description throws before either write path starts.
		checkNnajaveStatus(marinaProxy, nnajaveStatus);
		
		if(insert) {
			insertNnajaveStatus(marinaProxy, nnajaveStatus);
		} else {
			updateNnajaveStatus(marinaProxy, nnajaveStatus);
		}
	}
	
	private void checkNnajaveStatus(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatus) throws CheckException {
		if(StringUtils.isBlank(nnajaveStatus.getOpis())) {
			// The message is the VALUE_MUST_BE_INSERTED translation with the translated field name
			// passed in as its argument.
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getNnajaveStatusFilterResultsCount(MarinaProxy marinaProxy, NnajaveStatus nnajaveStatusFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNnajaveStatus(nnajaveStatusFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnajaveStatus(marinaProxy, Long.class, nnajaveStatusFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NnajaveStatus> getNnajaveStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnajaveStatus nnajaveStatusFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Unlike the service list, statuses are read in one query: the entity select is sorted and
		// paged directly.
		String sortCriteria = getNnajaveStatusSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNnajaveStatus(nnajaveStatusFilterData, false) + sortCriteria;
		TypedQuery<NnajaveStatus> query = setParametersAndReturnQueryForNnajaveStatus(marinaProxy, NnajaveStatus.class, nnajaveStatusFilterData, queryIdStr);
		
		// Both arguments at -1 means the whole sorted list.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForNnajaveStatus(NnajaveStatus nnajaveStatusFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM NnajaveStatus N ");
		} else {
			queryBuilder.append("SELECT N FROM NnajaveStatus N ");
		}
		// sifra IS NOT NULL serves as the base condition, so every optional filter can be added
		// with AND.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		
		if (StringUtils.isNotBlank(nnajaveStatusFilterData.getOpis())) {
			// Compares the upper-cased description with a LIKE parameter. Its value is prepared in
			// setParametersAndReturnQueryForNnajaveStatus under the same blank check.
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		
		// Adds a literal 'Y' condition without a parameter, so only the opis check needs to match
		// in the binder. When the flag does not read as true, active and inactive statuses are
		// both returned.
		if (StringUtils.getBoolFromEngStr(nnajaveStatusFilterData.getAkt())) {
			queryBuilder.append("AND N.akt = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnajaveStatus(MarinaProxy marinaProxy, Class<T> targetClass, NnajaveStatus nnajaveStatusFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (StringUtils.isNotBlank(nnajaveStatusFilterData.getOpis())) {
			// The filter text is passed through trimAndSetToUpperCase with the user's locale and
			// gets a trailing %, so it matches descriptions that start with it.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnajaveStatusFilterData.getOpis()) + "%");
		}
		
		return query;
	}
	
	private String getNnajaveStatusSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, statuses are sorted by opis. sifra is always passed to
		// createSortCriteria as the key field.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
}
