/*
 * Validates and stores print module records and their report translation records, and answers
 * filtered, paged and sorted searches over the matching view entities. Each write first runs a
 * check method that throws a CheckException with a translated message for the first missing field,
 * then hands the entity to UtilsEJBLocal. Each search builds a JPQL string from the non-blank
 * filter fields, binds the same fields in a separate method, fetches one page of ids and then
 * loads the full view rows for those ids. Each query-string builder and its parameter binder must
 * stay in step: a condition added to one needs its parameter set in the other, or the query fails
 * when run.
 */
package si.galsavo.mm.ejb.report;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PrintModuleType;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean: callers must pass all context in the MarinaProxy argument, because nothing is
 * kept between calls.
 */
@Stateless
@LocalBean
public class PrintEJB implements PrintEJBLocal {

	/**
	 * Used directly only for reads; every insert, update and delete goes through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public void insertPrintModuli(MarinaProxy marinaProxy, PrintModuli printModuli) {
		utilsEJB.insertEntity(marinaProxy, printModuli);
	}

	@Override
	public void updatePrintModuli(MarinaProxy marinaProxy, PrintModuli printModuli) {
		utilsEJB.updateEntity(marinaProxy, printModuli);
	}

	/**
	 * The check runs before any write, so a CheckException leaves the database untouched; the
	 * caller's flag alone chooses insert or update.
	 */
	@Override
	public void checkAndInsertOrUpdatePrintModuli(MarinaProxy marinaProxy, PrintModuli printModuli, boolean insert) throws CheckException {
		checkPrintModuli(marinaProxy, printModuli, insert);
		if(insert) {
			insertPrintModuli(marinaProxy, printModuli);
		} else {
			updatePrintModuli(marinaProxy, printModuli);
		}
	}

	/**
	 * Fields are checked in the order id, description, report file, and only the first blank one
	 * is reported. The duplicate lookup by moduleId runs only when inserting, so an update never
	 * fails on its own existing key.
	 */
	public void checkPrintModuli(MarinaProxy marinaProxy, PrintModuli printModuli, boolean insert) throws CheckException {
		if(StringUtils.isBlank(printModuli.getModuleId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ID_NS")));
		}
		if(StringUtils.isBlank(printModuli.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(StringUtils.isBlank(printModuli.getCrFile())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REPORT_NS")));
		}
		if(insert) {
			if(Objects.nonNull(utilsEJB.findEntity(PrintModuli.class, printModuli.getModuleId()))) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("PRINT_MODULE")));
			}
		}
	}

	/**
	 * Builds the same WHERE clause as the list query, but with a COUNT projection and no ORDER BY.
	 */
	@Override
	public Long getPrintModuliFilterResultsCount(MarinaProxy marinaProxy, VPrintModuli printModuliFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPrintModuli(printModuliFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPrintModuli(marinaProxy, Long.class, printModuliFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Works in two steps. Paging is applied to the id-only query, and then the full rows are
	 * loaded for those ids. Both queries append the same sortCriteria, so the second query returns
	 * the page in the same order. Paging is skipped only when startIndex and count are both -1;
	 * for example, startIndex 20 with count 10 returns the 21st to 30th ids.
	 */
	@Override
	public List<VPrintModuli> getPrintModuliFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPrintModuli printModuliFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String alias = "P";
		String sortCriteria = getPrintModuliSortCriteria(marinaProxy, alias, propSortStates);
		
		//query s samo ID-ji
		String queryIdStr = createQueryStringWithoutSortConditionForPrintModuli(printModuliFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForPrintModuli(marinaProxy, String.class, printModuliFilterData, queryIdStr);				
		List<String> idList;
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early keeps the second query from running with an empty IN list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}		
		
		//query s celotnimi objekti
		String queryObjectStr = " SELECT P FROM VPrintModuli P WHERE P.moduleId IN :idList " + sortCriteria;
		TypedQuery<VPrintModuli> queryObject = em.createQuery(queryObjectStr, VPrintModuli.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The base condition moduleId IS NOT NULL lets every filter start with AND. For example,
	 * moduleType and opis set gives "... WHERE P.moduleId IS NOT NULL AND P.moduleType =
	 * :moduleType AND UPPER(P.opis) LIKE :opis".
	 */
	private String createQueryStringWithoutSortConditionForPrintModuli(VPrintModuli printModuliFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P.moduleId) FROM VPrintModuli P ");
		} else {
			queryBuilder.append("SELECT P.moduleId FROM VPrintModuli P ");
		}
		queryBuilder.append("WHERE P.moduleId IS NOT NULL ");
		
		if(StringUtils.isNotBlank(printModuliFilterData.getModuleId())) {
			queryBuilder.append("AND P.moduleId = :moduleId ");
		}
		if(StringUtils.isNotBlank(printModuliFilterData.getModuleType())) {
			queryBuilder.append("AND P.moduleType = :moduleType ");
		}
		if(StringUtils.isNotBlank(printModuliFilterData.getModuleIdFilter())) {
			queryBuilder.append("AND UPPER(P.moduleId) LIKE :moduleIdFilter ");
		}
		if(StringUtils.isNotBlank(printModuliFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(P.opis) LIKE :opis ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * moduleId and moduleType are bound unchanged for exact matches. moduleIdFilter and opis are
	 * passed through trimAndSetToUpperCase with the proxy locale and get a trailing %, so they
	 * match upper-cased values that start with the typed text.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPrintModuli(MarinaProxy marinaProxy, Class<T> targetClass, VPrintModuli printModuliFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(printModuliFilterData.getModuleId())) {
			query.setParameter("moduleId", printModuliFilterData.getModuleId());
		}
		if(StringUtils.isNotBlank(printModuliFilterData.getModuleType())) {
			query.setParameter("moduleType", printModuliFilterData.getModuleType());
		}
		if(StringUtils.isNotBlank(printModuliFilterData.getModuleIdFilter())) {
			query.setParameter("moduleIdFilter", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), printModuliFilterData.getModuleIdFilter())
					+ "%");
		}
		if(StringUtils.isNotBlank(printModuliFilterData.getOpis())) {
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), printModuliFilterData.getOpis()) + "%");
		}
		return query;
	}
	
	/**
	 * A null or empty map falls back to a single opis entry set to true. The moduleId property is
	 * passed to createSortCriteria in both branches.
	 */
	private String getPrintModuliSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "moduleId", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "moduleId", propertiesSortStates);
		}		
	}

	@Override
	public List<PrintModuli> getPrintModulesByNonEmptyType(){
		TypedQuery<PrintModuli> query = em.createNamedQuery("PrintModuli.getAllByNonEmptyModuleType", PrintModuli.class);
		return query.getResultList();
	}

	/**
	 * The enum's code, not the enum itself, is bound to the moduleType parameter of the named
	 * query.
	 */
	@Override
	public List<PrintModuli> getPrintModulesByType(PrintModuleType.Type type){
		TypedQuery<PrintModuli> query = em.createNamedQuery("PrintModuli.getAllByModuletype", PrintModuli.class);
		query.setParameter("moduleType", type.getCode());
		return query.getResultList();
	}
	
	/**
	 * Looks for rows of the given module at the proxy's location, also allowing rows with no
	 * location, whose filters contain the filter type code. It asks for at most two rows in the
	 * default jezik order and returns the crFile of the first one, or null if none match.
	 */
	@Override
	public String getDefaultReportFileNameByModuleIdAndFilterType(MarinaProxy marinaProxy,
			PrintModuli.PrintModuleId moduleId, PrintPrevod.FilterType filterType) {
		VPrintPrevod printPrevodFilterData = new VPrintPrevod();
		printPrevodFilterData.setModuleId(moduleId.getCode());
		printPrevodFilterData.setNnlocationId(marinaProxy.getLocationId());
		printPrevodFilterData.setLocationCanBeEmpty(true);
		printPrevodFilterData.setFilters(filterType.getCode());
		List<VPrintPrevod> reportTranslations = getPrintPrevodFilterResultList(marinaProxy, 0, 2, printPrevodFilterData, null);
		return Utils.isNotNullOrEmpty(reportTranslations) ? reportTranslations.get(0).getCrFile() : null;
	}

	@Override
	public void insertPrintPrevod(MarinaProxy marinaProxy, PrintPrevod printPrevod) {
		utilsEJB.insertEntity(marinaProxy, printPrevod);
	}

	@Override
	public void updatePrintPrevod(MarinaProxy marinaProxy, PrintPrevod printPrevod) {
		utilsEJB.updateEntity(marinaProxy, printPrevod);
	}

	/**
	 * The entity is looked up by id first so that deleteEntity receives an entity instance instead
	 * of a key.
	 */
	@Override
	public void deletePrintPrevod(MarinaProxy marinaProxy, Long idPrintprevod) {
		utilsEJB.deleteEntity(marinaProxy, utilsEJB.findEntity(PrintPrevod.class, idPrintprevod));
	}

	/**
	 * Unlike the module variant, insert or update is chosen by the entity's isNewEntry flag, and
	 * no duplicate check is made.
	 */
	@Override
	public void checkAndInsertOrUpdatePrintPrevod(MarinaProxy marinaProxy, PrintPrevod printPrevod) throws CheckException {
		checkPrintPrevod(marinaProxy, printPrevod);
		if(printPrevod.isNewEntry()) {
			insertPrintPrevod(marinaProxy, printPrevod);
		} else {
			updatePrintPrevod(marinaProxy, printPrevod);
		}
	}

	/**
	 * Checks module id, language and report file in that order, and throws for the first blank
	 * one.
	 */
	public void checkPrintPrevod(MarinaProxy marinaProxy, PrintPrevod printPrevod) throws CheckException {
		if(StringUtils.isBlank(printPrevod.getModuleId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ID_NS")));
		}
		if(StringUtils.isBlank(printPrevod.getJezik())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LANGUAGE_NS")));
		}
		if(StringUtils.isBlank(printPrevod.getCrFile())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REPORT_NS")));
		}
	}

	/**
	 * Binds both the module id and the proxy's current location.
	 */
	@Override
	public List<PrintPrevod> getAllReportTranslationsByModuleId(MarinaProxy marinaProxy, String moduleId){
		TypedQuery<PrintPrevod> query = em.createNamedQuery("PrintPrevod.getAllActiveByModuleId", PrintPrevod.class);	
		query.setParameter("moduleId", moduleId);
		query.setParameter("nnlocationId", marinaProxy.getLocationId());
		return query.getResultList();
	}

	@Override
	public Long getPrintPrevodFilterResultsCount(MarinaProxy marinaProxy, VPrintPrevod printPrevodFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPrintPrevod(printPrevodFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPrintPrevod(marinaProxy, Long.class, printPrevodFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * The -1, -1 pair disables paging, and the null sort map gives the default jezik order.
	 */
	@Override
	public List<VPrintPrevod> getAllPrintPrevodFilterResultList(MarinaProxy marinaProxy, VPrintPrevod printPrevodFilterData) {
		return getPrintPrevodFilterResultList(marinaProxy, -1, -1, printPrevodFilterData, null);
	}

	/**
	 * Uses the same two-step id-then-rows scheme as the module search, but with Long idPrintprevod
	 * keys.
	 */
	@Override
	public List<VPrintPrevod> getPrintPrevodFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPrintPrevod printPrevodFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String alias = "P";
		String sortCriteria = getPrintPrevodSortCriteria(marinaProxy, alias, propSortStates);
		
		//query s samo ID-ji
		String queryIdStr = createQueryStringWithoutSortConditionForPrintPrevod(printPrevodFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForPrintPrevod(marinaProxy, Long.class, printPrevodFilterData, queryIdStr);				
		List<Long> idList;
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if(idList.isEmpty()){
			return Collections.emptyList();
		}		
		
		//query s celotnimi objekti
		String queryObjectStr = " SELECT P FROM VPrintPrevod P WHERE P.idPrintprevod IN :idList " + sortCriteria;
		TypedQuery<VPrintPrevod> queryObject = em.createQuery(queryObjectStr, VPrintPrevod.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The location filter can also admit rows with no location, and the language filter always
	 * admits rows with no language code.
	 */
	private String createQueryStringWithoutSortConditionForPrintPrevod(VPrintPrevod printPrevodFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(P.idPrintprevod) FROM VPrintPrevod P ");
		} else {
			queryBuilder.append("SELECT P.idPrintprevod FROM VPrintPrevod P ");
		}
		queryBuilder.append("WHERE P.idPrintprevod IS NOT NULL ");
		
		if(Objects.nonNull(printPrevodFilterData.getNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(printPrevodFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (P.nnlocationId IS NULL OR P.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND P.nnlocationId = :nnlocationId ");
			}
		}
		if(StringUtils.isNotBlank(printPrevodFilterData.getKodaJezika())) {
			queryBuilder.append("AND (P.kodaJezika IS NULL OR P.kodaJezika = :kodaJezika) ");
		}
		if(StringUtils.isNotBlank(printPrevodFilterData.getModuleId())) {
			queryBuilder.append("AND P.moduleId = :moduleId ");
		}
		if(StringUtils.isNotBlank(printPrevodFilterData.getActive())) {
			queryBuilder.append("AND P.active = :active ");
		}
		if(StringUtils.isNotBlank(printPrevodFilterData.getFilters())) {
			// The nonNull test guards the unboxing of the Boolean getter; a null value is treated
			// as false.
			if(Objects.nonNull(printPrevodFilterData.getShowAlsoBlankFilter()) && printPrevodFilterData.getShowAlsoBlankFilter()) {
				queryBuilder.append("AND ( P.filters IS NULL OR UPPER(P.filters) LIKE :filters) ");				
			} else {
				queryBuilder.append("AND UPPER(P.filters) LIKE :filters ");
			}
		}
		// Compares against the literal 'Y' and needs no parameter, so the binder has no matching
		// branch.
		if(StringUtils.getBoolFromEngStr(printPrevodFilterData.getMobileApp())) {
			queryBuilder.append("AND (P.mobileApp IS NULL OR P.mobileApp = 'Y') ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * filters gets % on both sides, so it matches anywhere in the column, unlike the prefix
	 * matching used for modules.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPrintPrevod(MarinaProxy marinaProxy, Class<T> targetClass, VPrintPrevod printPrevodFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(printPrevodFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", printPrevodFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(printPrevodFilterData.getKodaJezika())) {
			query.setParameter("kodaJezika", printPrevodFilterData.getKodaJezika());
		}
		if(StringUtils.isNotBlank(printPrevodFilterData.getModuleId())) {
			query.setParameter("moduleId", printPrevodFilterData.getModuleId());
		}
		if(StringUtils.isNotBlank(printPrevodFilterData.getActive())) {
			query.setParameter("active", printPrevodFilterData.getActive());
		}
		if(StringUtils.isNotBlank(printPrevodFilterData.getFilters())) {
			query.setParameter("filters", "%" + 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), printPrevodFilterData.getFilters()) + "%");
		}
		return query;
	}
	
	/**
	 * A null or empty map falls back to a single jezik entry set to true, with idPrintprevod as
	 * the key property.
	 */
	private String getPrintPrevodSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("jezik", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPrintprevod", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idPrintprevod", propertiesSortStates);
		}
	}
	
}
