/*
 * Stores, filters, pages and lists Kategorije records, and links them to departments through
 * NdepartmentKategorija rows. A filtered listing runs two queries: a JPQL string built at run time
 * selects ids (or a count) with an optional id condition and an optional upper-case prefix
 * condition, and a second query loads the entities for those ids in the same sort order. The query
 * text and the parameter binding are built by separate helpers that test the same filter fields,
 * so the two must stay in step. Users that UsersEJBLocal reports as power users see every category
 * or program, and other users go through named queries keyed by their user string.
 */
package si.galsavo.mm.ejb.report;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.NdepartmentKategorija;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ReportCategoryEJB implements ReportCategoryEJBLocal {

	/**
	 * Used for the ad hoc queries and the named queries; inserts, updates and deletes are passed
	 * to utilsEJB instead.
	 */
	@PersistenceContext private EntityManager em;
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private UsersEJBLocal usersEJB;
	
	@Override
	public Long insertKategorije(MarinaProxy marinaProxy, Kategorije insertData) {
		utilsEJB.insertEntity(marinaProxy, insertData);
		// The id is read back from the same instance after insertEntity, so it is only set if that
		// call fills in the key on the object it was given.
		return insertData.getIdKategorija();
	}
	
	@Override
	public void updateKategorije(MarinaProxy marinaProxy, Kategorije updateData) {
		utilsEJB.updateEntity(marinaProxy, updateData);
	}

	@Override
	public Long getKategorijeFilterResultsCount(MarinaProxy marinaProxy, Kategorije kategorijeFilterData) {
		// With count set to true the helper emits SELECT COUNT(K), and no sort criteria are
		// appended because order does not change a count.
		String queryStr = createQueryStringWithoutSortConditionForKategorije(kategorijeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForKategorije(marinaProxy, Long.class, kategorijeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Kategorije> getKategorijeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Kategorije kategorijeFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// Must match the alias "K" hard-coded in both query strings, because the sort criteria are
		// built with this prefix.
		String entityAlias = "K";
		String sortCriteria = getKategorijeSortCriteria(marinaProxy, entityAlias, propSortStates);
		// The sort criteria go on the id query so that page boundaries follow the requested order.
		String queryIdStr = createQueryStringWithoutSortConditionForKategorije(kategorijeFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForKategorije(marinaProxy, Long.class, kategorijeFilterData, queryIdStr);
		
		List<Long> idList;
		// Only -1 for both values turns paging off. Any other pair goes to setFirstResult and
		// setMaxResults unchanged, so startIndex -1 with count 20 is still paged.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex)
					.setMaxResults(count)
					.getResultList();
		}
		
		// Returning early means the IN query is never built over an empty id list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The page's entities are reloaded by id, and the same sort criteria are applied again
		// because an IN condition does not keep the order of idList.
		String queryObjectStr =
				" SELECT K FROM Kategorije K WHERE K.idKategorija IN :idList " + sortCriteria;
		TypedQuery<Kategorije> queryObject = em.createQuery(queryObjectStr, Kategorije.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();	
	}

	/**
	 * The constant IS NOT NULL condition lets every optional filter start with AND. Each condition
	 * added here needs a matching setParameter, guarded by the same null or blank test, in
	 * setParametersAndReturnQueryForKategorije.
	 */
	private String createQueryStringWithoutSortConditionForKategorije(Kategorije kategorijeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(K) FROM Kategorije K ");
		} else {
			queryBuilder.append("SELECT K.idKategorija FROM Kategorije K ");
		}
		queryBuilder.append("WHERE K.idKategorija IS NOT NULL ");
		
    	if (kategorijeFilterData.getIdKategorija() != null) {
			queryBuilder.append("AND K.idKategorija = :idKategorija ");
		}
    	// A null or blank description adds no condition, so it does not filter.
    	if (!StringUtils.isBlank(kategorijeFilterData.getOpisKategorije())) {
			queryBuilder.append("AND UPPER(K.opisKategorije) LIKE :opisKategorije ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Binds a value for exactly the conditions that the string builder added, using the same tests
	 * on the same filter fields.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForKategorije(MarinaProxy marinaProxy, 
			Class<T> targetClass, Kategorije kategorijeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (kategorijeFilterData.getIdKategorija() != null) {
			query.setParameter("idKategorija", kategorijeFilterData.getIdKategorija());
		}
    	if (!StringUtils.isBlank(kategorijeFilterData.getOpisKategorije())) {
    		// StringUtils.trimAndSetToUpperCase with the proxy's locale prepares the description,
    		// and a trailing % is added. LIKE against UPPER(K.opisKategorije) then matches
    		// descriptions that begin with the entered text.
    		query.setParameter("opisKategorije", StringUtils.trimAndSetToUpperCase(
    				marinaProxy.getLocale(), kategorijeFilterData.getOpisKategorije()) + "%");
		}
		return query;
	}

	/**
	 * With null or empty sort states, a single default entry of opisKategorije set to true is
	 * used. idKategorija is passed to createSortCriteria in both branches.
	 */
	private String getKategorijeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opisKategorije", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idKategorija", defaultPropSortStates); 
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idKategorija", propertiesSortStates);
		}
	}

	@Override
	public List<Kategorije> getAllCategoriesByProgram(String program) {
		TypedQuery<Kategorije> query;

		// A blank program selects the unfiltered named query, so no program parameter is bound.
		if (StringUtils.isBlank(program)) {
			query = em.createNamedQuery("Kategorije.getAllOrdered", Kategorije.class);
		} else {
			query = em.createNamedQuery("Kategorije.getAllByProgramOrdered", Kategorije.class);
			query.setParameter("program", program);
		}
		return query.getResultList();
	}

	@Override
	public List<Kategorije> getAllCategoriesForUser(Nuser nuser) {
		// Power users skip the per-user query and take the null-program path, which returns all
		// categories.
		if (usersEJB.isPowerUser(nuser)) {
			return getAllCategoriesByProgram(null);
		}
		
		TypedQuery<Kategorije> query = em.createNamedQuery("Kategorije.getAllForUser", Kategorije.class);
		// The named query is bound to the user's string from getNuser(), not to the entity.
		query.setParameter("nuser", nuser.getNuser());
		return query.getResultList();
	}

	@Override
	public List<String> getAllCategoryProgramsForUserSortedByTranslation(MarinaProxy marinaProxy, Nuser nuser) {
		// Each program code is mapped to its ProgramType and its translated label, sorted by
		// label, and returned as codes. Because the map is keyed by ProgramType, each type appears
		// at most once in the result.
		List<String> reportCategoryPrograms = getAllCategoryProgramsForUser(nuser);
		Map<Kategorije.ProgramType, String> programTranslationMap = new HashMap<>();

		for (String reportCategoryProgram : reportCategoryPrograms) {
			Kategorije.ProgramType programType = Kategorije.ProgramType.fromCode(reportCategoryProgram);
			programTranslationMap.put(programType, marinaProxy.getTranslation(programType.getTransKey()));
		}

		// For example, codes whose labels translate to "Zeta" and "Alfa" come back in the order
		// Alfa, Zeta.
		Stream<Map.Entry<Kategorije.ProgramType, String>> programsSortedByTranslation = programTranslationMap.entrySet().stream()
				.sorted(Map.Entry.comparingByValue());
		return programsSortedByTranslation
				.map(e -> e.getKey().getCode())
				.collect(Collectors.toList());
	}

	@Override
	public List<String> getAllCategoryProgramsForUser(Nuser nuser) {
		// Power users get the result of Kategorije.getAllPrograms, and other users get the
		// programs from the query bound to their user string.
		if (usersEJB.isPowerUser(nuser)) {
			return em.createNamedQuery("Kategorije.getAllPrograms", String.class).getResultList();
		}
		
		return em.createNamedQuery("Kategorije.getAllProgramsForUser", String.class).
        		setParameter("nuser", nuser.getNuser()).getResultList();
	}

	@Override
	public List<Kategorije> getAllCategoriesForUserAndProgram(Nuser nuser, String program) {
		// For power users a blank program returns every category. For other users the program is
		// bound as given, even when it is blank.
		if (usersEJB.isPowerUser(nuser)) {
			return getAllCategoriesByProgram(program);
		}
		
		TypedQuery<Kategorije> query = em.createNamedQuery("Kategorije.getAllForUserAndProgram", Kategorije.class);
		query.setParameter("nuser", nuser.getNuser());
		query.setParameter("program", program);
		return query.getResultList();
	}

	@Override
	public List<Kategorije> getCategoriesForDepartment(String ndepartment) {
		TypedQuery<Kategorije> query = em.createNamedQuery("Kategorije.getAllForDepartment", Kategorije.class);
		query.setParameter("ndepartment", ndepartment);
		return query.getResultList();
	}

	@Override
	public boolean canUserViewAnyReportForProgram(Nuser nuser, Kategorije.ProgramType programType) {
		// True when at least one category is found for the user and the program's code, so power
		// users follow the same rule as in getAllCategoriesForUserAndProgram.
		return Utils.isNotNullOrEmpty(getAllCategoriesForUserAndProgram(nuser, programType.getCode()));
	}

	@Override
	public NdepartmentKategorija getNdepartmentKategorijaByNdepartmentAndIdKategorija(String ndepartment, Long idKategorija) {
		TypedQuery<NdepartmentKategorija> query = em.createNamedQuery("NdepartmentKategorija.getAllByNdepartmentAndIdKategorija", NdepartmentKategorija.class);
		query.setParameter("ndepartment", ndepartment);
		query.setParameter("idKategorija", idKategorija);
		// Returns null when the department and category are not linked.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void addCategoryToDepartment(MarinaProxy marinaProxy, String ndepartment, Long idKategorija) {
		// No lookup for an existing link is done before the insert.
		NdepartmentKategorija ndepartmentKategorija = new NdepartmentKategorija();
		ndepartmentKategorija.setNdepartment(ndepartment);
		ndepartmentKategorija.setIdKategorija(idKategorija);
		utilsEJB.insertEntity(marinaProxy, ndepartmentKategorija);
	}

	@Override
	public void removeCategoryFromDepartment(MarinaProxy marinaProxy, String ndepartment, Long idKategorija) {
		NdepartmentKategorija objToRemove = getNdepartmentKategorijaByNdepartmentAndIdKategorija(ndepartment, idKategorija);
		// A missing link makes the removal a silent no-op.
		if (objToRemove != null) {
			utilsEJB.deleteEntity(marinaProxy, objToRemove);
		}
	}
}
