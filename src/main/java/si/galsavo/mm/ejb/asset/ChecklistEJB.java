/*
 * Manages checklists and checklist types. The save methods check one required text field, fill in
 * defaults where needed, and then use isNewEntry to choose between insert and update through the
 * injected utility bean. The filter methods build a JPQL string with optional AND clauses for each
 * non-empty field of a filter object. They bind the matching named parameters on a query from the
 * entity manager, and then either count the rows or return a sorted list that can be paged. The
 * string builder and the parameter binder for each entity must stay in step.
 */
package si.galsavo.mm.ejb.asset;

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
import si.galsavo.mm.entities.Checklist;
import si.galsavo.mm.entities.ChecklistType;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ChecklistEJB implements ChecklistEJBLocal {

	/**
	 * Injected by the container. Here it is only used to create the filter and count queries;
	 * every write goes through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	
	// Checklist
	@Override
	public void insertChecklist(MarinaProxy marinaProxy, Checklist checklist) {
		// Defaults are applied only on this insert path. updateChecklist saves the entity as it is
		// given.
		setDefaultChecklistValues(marinaProxy, checklist);
		utilsEJB.insertEntity(marinaProxy, checklist);
	}
	
	@Override
	public void updateChecklist(MarinaProxy marinaProxy, Checklist checklist) {
		utilsEJB.updateEntity(marinaProxy, checklist);
	}

	@Override
	public void setDefaultChecklistValues(MarinaProxy marinaProxy, Checklist checklist) {
		// A location that is already set is kept; only a null one is taken from the caller's
		// proxy.
		if(Objects.isNull(checklist.getNnlocationId())) {
			checklist.setNnlocationId(marinaProxy.getLocationId());
		}
		// A null or blank active flag becomes the English yes value, so a new checklist is saved
		// as active.
		if(StringUtils.isBlank(checklist.getActive())) {
			checklist.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void checkAndInsertOrUpdateChecklist(MarinaProxy marinaProxy, Checklist checklist) throws CheckException {
		// Validation runs before the branch, so a blank name throws CheckException for both new
		// and existing entries and nothing is written.
		checkChecklist(marinaProxy, checklist);
		if(checklist.isNewEntry()){
			insertChecklist(marinaProxy, checklist);
		}else{
			updateChecklist(marinaProxy, checklist);
		}
	}

	private void checkChecklist(MarinaProxy marinaProxy, Checklist checklist) throws CheckException {
		if(StringUtils.isBlank(checklist.getName())) {
			// The message puts the translated field label inside the translated required-value
			// text.
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}

	@Override
	public Long getChecklistFilterResultsCount(MarinaProxy marinaProxy, VChecklist checklistFilterData) {
		// No sort criteria are appended to the count variant, because ordering does not change a
		// count.
		String queryStr = createQueryStringWithoutSortConditionForChecklist(checklistFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForChecklist(marinaProxy, Long.class, checklistFilterData, queryStr);

		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VChecklist> getChecklistFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VChecklist checklistFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Must match the alias C used in the query string, because the sort criteria are built
		// against this prefix.
		final String entityPrefix = "C";
		String sortCriteria = getChecklistSortCriteria(marinaProxy, entityPrefix, propSortStates);

		final String queryTmpStr = createQueryStringWithoutSortConditionForChecklist(checklistFilterData, false);
		// The sort criteria follow the last WHERE clause; idChecklist is passed along with the
		// caller's sort states.
		String queryIdStr = queryTmpStr + sortCriteria;
		
		TypedQuery<VChecklist> query = setParametersAndReturnQueryForChecklist(marinaProxy, VChecklist.class, checklistFilterData, queryIdStr);					
						
		// Passing -1 for both arguments turns paging off and returns every match. Any other pair
		// is used as offset and page size: startIndex 20 with count 10 returns the 21st to 30th
		// rows.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForChecklist(VChecklist checklistFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();

		if(count){
			queryBuilder.append("SELECT COUNT(C) FROM VChecklist C ");
		}else{
			queryBuilder.append("SELECT C FROM VChecklist C ");
		}
		
		// A fixed first condition lets each optional filter below begin with AND, whichever of
		// them apply.
		queryBuilder.append("WHERE C.idChecklist IS NOT NULL ");
		
		// Each clause here that has a named parameter has a twin in
		// setParametersAndReturnQueryForChecklist. If a clause is added without its twin, the
		// parameter is left unbound. If a binding is added without its clause, setParameter throws
		// IllegalArgumentException for a name the query does not have.
		if(Objects.nonNull(checklistFilterData.getNnlocationId())) {
			queryBuilder.append("AND C.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(checklistFilterData.getIdType())) {
			queryBuilder.append("AND C.idType = :idType ");
		}
		// This is a case-insensitive contains match. The column is uppercased here, and the bound
		// value is trimmed, uppercased with the proxy's locale and wrapped in % on both sides, so
		// "  deck " becomes "%DECK%".
		if(StringUtils.isNotBlank(checklistFilterData.getName())){
			queryBuilder.append("AND UPPER(C.name) LIKE :name ");
		}				
		// Only a value that reads as true restricts the results to active rows. Otherwise no
		// active clause is added, and both active and inactive checklists match.
		if(StringUtils.getBoolFromEngStr(checklistFilterData.getActive())){
			// This literal needs no bound parameter, which is why the binder has no active branch.
			queryBuilder.append("AND C.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForChecklist(MarinaProxy marinaProxy, Class<T> targetClass,
			VChecklist checklistFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(checklistFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", checklistFilterData.getNnlocationId());
		}
		if(Objects.nonNull(checklistFilterData.getIdType())) {
			query.setParameter("idType", checklistFilterData.getIdType());
		}
		if(StringUtils.isNotBlank(checklistFilterData.getName())){
			query.setParameter("name", new StringBuilder("%")
					.append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), checklistFilterData.getName()))
					.append("%").toString());
		}

		return query;
	}

	private String getChecklistSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to a single entry, name mapped to true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idChecklist", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idChecklist", propertiesSortStates);
	}

	// ChecklistType
	@Override
	public void insertChecklistType(MarinaProxy marinaProxy, ChecklistType checklistType) {
		// Unlike checklists, types get no default values before insert.
		utilsEJB.insertEntity(marinaProxy, checklistType);
	}
	
	@Override
	public void updateChecklistType(MarinaProxy marinaProxy, ChecklistType checklistType) {
		utilsEJB.updateEntity(marinaProxy, checklistType);
	}

	@Override
	public void checkAndInsertOrUpdateChecklistType(MarinaProxy marinaProxy, ChecklistType checklistType) throws CheckException {
		// A blank description throws CheckException before either write path runs.
		checkChecklistType(marinaProxy, checklistType);
		if(checklistType.isNewEntry()){
			insertChecklistType(marinaProxy, checklistType);
		}else{
			updateChecklistType(marinaProxy, checklistType);
		}
	}

	private void checkChecklistType(MarinaProxy marinaProxy, ChecklistType checklistType) throws CheckException {
		if(StringUtils.isBlank(checklistType.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getChecklistTypeFilterResultsCount(MarinaProxy marinaProxy, ChecklistType checklistTypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForChecklistType(checklistTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForChecklistType(marinaProxy, Long.class, checklistTypeFilterData, queryStr);

		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<ChecklistType> getChecklistTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			ChecklistType checklistTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Must match the CT alias of the ChecklistType query string.
		final String entityPrefix = "CT";
		String sortCriteria = getChecklistTypeSortCriteria(marinaProxy, entityPrefix, propSortStates);

		final String queryTmpStr = createQueryStringWithoutSortConditionForChecklistType(checklistTypeFilterData, false);
		String queryIdStr = queryTmpStr + sortCriteria;
		
		TypedQuery<ChecklistType> query = setParametersAndReturnQueryForChecklistType(marinaProxy, ChecklistType.class, checklistTypeFilterData, queryIdStr);					
						
		// Same paging rule as for checklists: -1 and -1 return all rows, and any other pair is
		// used as offset and limit.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForChecklistType(ChecklistType checklistTypeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();

		if(count){
			// This queries the ChecklistType entity directly, and only description and active can
			// narrow it; there are no location or type filters.
			queryBuilder.append("SELECT COUNT(CT) FROM ChecklistType CT ");
		}else{
			queryBuilder.append("SELECT CT FROM ChecklistType CT ");
		}
		
		queryBuilder.append("WHERE CT.idChecklistType IS NOT NULL ");
		
		if(StringUtils.isNotBlank(checklistTypeFilterData.getDescription())){
			queryBuilder.append("AND UPPER(CT.description) LIKE :description ");
		}				
		// Any value not read as true adds no active restriction, so inactive types are listed too.
		if(StringUtils.getBoolFromEngStr(checklistTypeFilterData.getActive())){
			queryBuilder.append("AND CT.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForChecklistType(MarinaProxy marinaProxy, Class<T> targetClass,
			ChecklistType checklistTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(StringUtils.isNotBlank(checklistTypeFilterData.getDescription())){
			// This is a prefix match only, unlike the checklist name filter. The value is trimmed,
			// uppercased and given a trailing %, so " eng" is bound as "ENG%" and matches
			// descriptions that start with it.
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), checklistTypeFilterData.getDescription()) + "%");
		}

		return query;
	}

	private String getChecklistTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Without sort states, results are ordered by a single entry, description mapped to true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idChecklistType", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idChecklistType", propertiesSortStates);
	}

}
