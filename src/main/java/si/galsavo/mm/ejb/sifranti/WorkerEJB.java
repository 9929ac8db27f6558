/*
 * Manages worker records (Nndelavc), a worker view (VNndelavc), work types (Tipservis) and the
 * WorkerWorkType rows that link workers to work types. Each filtered lookup follows one pattern: a
 * builder appends one JPQL condition per filled field of a filter object, a matching binder
 * creates the query and sets the same named parameters under the same guards, and list calls
 * append an ORDER BY clause from QueryUtils while count calls do not. Save methods run a check
 * that throws CheckException before anything is written, then insert or update through
 * UtilsEJBLocal. Worker saves then align the link rows with the submitted work types.
 */
package si.galsavo.mm.ejb.sifranti;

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
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Tipservis;
import si.galsavo.mm.entities.VNndelavc;
import si.galsavo.mm.entities.WorkerWorkType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WorkerEJB implements WorkerEJBLocal {

	/**
	 * Container-injected persistence context that all JPQL and named queries here run against.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Performs the entity inserts, updates, deletes and primary-key lookups.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Read only to decide whether a new worker takes the caller's location by default.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public void insertNndelavc(MarinaProxy marinaProxy, Nndelavc worker) {
		// Defaults are applied before the insert so the stored row already carries the act flag
		// and, if applicable, the location.
		setDefaultNndelavcValues(marinaProxy, worker);
		utilsEJB.insertEntity(marinaProxy, worker);
	}
	
	@Override
	public void setDefaultNndelavcValues(MarinaProxy marinaProxy, Nndelavc worker) {
		// A location the caller already set is never overwritten. A null one is filled from the
		// proxy only when the locations-module setting returns true.
		if(Objects.isNull(worker.getNnlocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			worker.setNnlocationId(marinaProxy.getLocationId());
		}
		// Only a blank act is replaced, with the YES key's English value. A value such as "N"
		// passed in is kept.
		if(StringUtils.isBlank(worker.getAct())) {
			worker.setAct(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateNndelavc(MarinaProxy marinaProxy, Nndelavc worker) {
		// Updates write the entity as given, without applying the insert defaults.
		utilsEJB.updateEntity(marinaProxy, worker);
	}
	
	@Override
	public Long getNndelavcFilterResultsCount(MarinaProxy marinaProxy, Nndelavc nndelavcFilterData) {
		// Uses the same builder as the list query with count set to true. No sort clause is
		// appended, so the two queries differ only in their SELECT part.
		String queryStr = createQueryStringWithoutSortConditionForNndelavc(nndelavcFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNndelavc(marinaProxy, Long.class, nndelavcFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Nndelavc> getNndelavcFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nndelavc nndelavcFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		
		// The "N" prefix must match the alias in the query string, or the generated ORDER BY
		// refers to an unknown identifier.
		String sortCriteria = getNndelavcSortCriteria(marinaProxy, "N", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNndelavc(nndelavcFilterData, false) + sortCriteria;
		TypedQuery<Nndelavc> query = setParametersAndReturnQueryForNndelavc(marinaProxy, Nndelavc.class, nndelavcFilterData, queryStr);
		// Only the pair -1,-1 turns paging off. Otherwise both values go to JPA as given, so
		// startIndex 20 with count 10 returns the 21st to 30th rows. JPA rejects a single -1 as a
		// negative value.
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForNndelavc(Nndelavc nndelavcFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N) FROM Nndelavc N ");
		}else{
			queryBuilder.append("SELECT N FROM Nndelavc N ");
		}
		// This always-true base condition lets every optional filter below begin with AND,
		// whichever filters are set.
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		
		// When locationCanBeEmpty is true, rows with no location match too. For location 5 the
		// condition becomes "nnlocationId IS NULL OR nnlocationId = 5".
		if(Objects.nonNull(nndelavcFilterData.getNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(nndelavcFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND N.nnlocationId = :nnlocationId ");
			}
		}
		// Each condition here must have a twin in setParametersAndReturnQueryForNndelavc with the
		// identical guard. JPA fails both when a declared parameter is left unbound and when an
		// undeclared one is set.
		if(StringUtils.isNotBlank(nndelavcFilterData.getSifra())){
			queryBuilder.append("AND N.sifra = :sifra ");
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getOpis())){
			// Case-insensitive prefix match. The binder trims and uppercases the value and adds
			// "%", so " ab" becomes "AB%".
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getNuser())){
			queryBuilder.append("AND N.nuser = :nuser ");
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getManager())){
			queryBuilder.append("AND N.manager = :manager ");
		}
		if(Objects.nonNull(nndelavcFilterData.getType())){
			queryBuilder.append("AND N.type = :type ");
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getWorkType())){
			// A worker matches when any of its WorkerWorkType link rows carries the requested work
			// type code.
			queryBuilder.append("AND N.sifra IN (SELECT WT.workerCode FROM WorkerWorkType WT WHERE WT.workTypeCode = :workTypeCode) ");
		}
		// Written as a literal, so the binder has no counterpart for it. If act does not read as
		// true, active and inactive workers are both returned.
		if(StringUtils.getBoolFromEngStr(nndelavcFilterData.getAct())){
			queryBuilder.append("AND N.act = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Generic over the result type, so the Long count query and the entity list query share one
	 * set of parameter bindings.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNndelavc(MarinaProxy marinaProxy, Class<T> targetClass, Nndelavc nndelavcFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(nndelavcFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", nndelavcFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getSifra())){
			query.setParameter("sifra", nndelavcFilterData.getSifra());
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getOpis())){
			// Uppercasing uses the caller's locale, so the bound value is cased the same way as
			// the UPPER(N.opis) side of the comparison.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nndelavcFilterData.getOpis()) + "%");
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getNuser())){
			query.setParameter("nuser", nndelavcFilterData.getNuser());
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getManager())){
			query.setParameter("manager", nndelavcFilterData.getManager());
		}
		if(Objects.nonNull(nndelavcFilterData.getType())){
			query.setParameter("type", nndelavcFilterData.getType());
		}
		if(StringUtils.isNotBlank(nndelavcFilterData.getWorkType())){
			query.setParameter("workTypeCode", nndelavcFilterData.getWorkType());
		}
		
		return query;
	}

	/**
	 * With no sort states given, a one-entry map with opis set to TRUE is used instead. "sifra" is
	 * passed to createSortCriteria in both branches.
	 */
	private String getNndelavcSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates =  new LinkedHashMap<>();
			defaultPropSortStates.put("opis", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	@Override
	public Long getWorkerFilterResultsCount(MarinaProxy marinaProxy, VNndelavc workerFilterData) {
		// Same count pattern as for Nndelavc, but run against the VNndelavc view through its own
		// builder and binder.
		String queryStr = createQueryStringWithoutSortConditionForWorker(workerFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWorker(marinaProxy, Long.class, workerFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VNndelavc> getWorkerFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNndelavc workerFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		
		String sortCriteria = getWorkerSortCriteria(marinaProxy, "N", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForWorker(workerFilterData, false) + sortCriteria;
		TypedQuery<VNndelavc> query = setParametersAndReturnQueryForWorker(marinaProxy, VNndelavc.class, workerFilterData, queryStr);
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	/**
	 * Mirrors the Nndelavc builder over VNndelavc, without the manager and type filters. Only
	 * these conditions may be bound by setParametersAndReturnQueryForWorker.
	 */
	private String createQueryStringWithoutSortConditionForWorker(VNndelavc workerFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N) FROM VNndelavc N ");
		}else{
			queryBuilder.append("SELECT N FROM VNndelavc N ");
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		
		if(Objects.nonNull(workerFilterData.getNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(workerFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND N.nnlocationId = :nnlocationId ");
			}
		}
		if(StringUtils.isNotBlank(workerFilterData.getSifra())){
			queryBuilder.append("AND N.sifra = :sifra ");
		}
		if(StringUtils.isNotBlank(workerFilterData.getOpis())){
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}		
		if(StringUtils.isNotBlank(workerFilterData.getNuser())){
			queryBuilder.append("AND N.nuser = :nuser ");
		}
		if(StringUtils.isNotBlank(workerFilterData.getWorkType())){
			queryBuilder.append("AND N.sifra IN (SELECT WT.workerCode FROM WorkerWorkType WT WHERE WT.workTypeCode = :workTypeCode) ");
		}
		if(StringUtils.getBoolFromEngStr(workerFilterData.getAct())){
			queryBuilder.append("AND N.act = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters that createQueryStringWithoutSortConditionForWorker declares,
	 * under the same null and blank guards.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForWorker(MarinaProxy marinaProxy, Class<T> targetClass, VNndelavc workerFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(Objects.nonNull(workerFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", workerFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(workerFilterData.getSifra())){
			query.setParameter("sifra", workerFilterData.getSifra());
		}
		if(StringUtils.isNotBlank(workerFilterData.getOpis())){
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), workerFilterData.getOpis()) + "%");
		}
		if(StringUtils.isNotBlank(workerFilterData.getNuser())){
			query.setParameter("nuser", workerFilterData.getNuser());
		}	
		if(StringUtils.isNotBlank(workerFilterData.getWorkType())){
			query.setParameter("workTypeCode", workerFilterData.getWorkType());
		}
		
		return query;
	}

	/**
	 * Same default as the Nndelavc sort: opis with TRUE when the caller passes no states.
	 */
	private String getWorkerSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates =  new LinkedHashMap<>();
			defaultPropSortStates.put("opis", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateNndelavc(MarinaProxy marinaProxy, Nndelavc nndelavc, boolean insert) throws CheckException {
		
		// Validation runs first, so a CheckException leaves both the worker and its links
		// unwritten.
		checkNndelavc(marinaProxy, nndelavc, insert);
		
		if(insert){
			insertNndelavc(marinaProxy, nndelavc);
		}else{
			updateNndelavc(marinaProxy, nndelavc);
		}
		// A null list leaves existing links untouched. An empty list counts as "no work types", so
		// insertOrUpdateWorkerWorkTypes deletes every link the worker has.
		if (Objects.nonNull(nndelavc.getWorkTypes())) {
			insertOrUpdateWorkerWorkTypes(marinaProxy, nndelavc, nndelavc.getWorkTypes());			
		}
		 
	}
	
	private void checkNndelavc(MarinaProxy marinaProxy, Nndelavc nndelavc, boolean insert) throws CheckException {
		
		if(StringUtils.isBlank(nndelavc.getSifra())){
			// The message is built from a translated template with the translated field name
			// passed in.
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nndelavc.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// Only inserts check for an existing record, looked up by its sifra. Updates skip this
		// check.
		if(insert && Objects.nonNull(utilsEJB.findEntity(Nndelavc.class, nndelavc.getSifra()))){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("WORKER_NS")));
		}
		
	}

	/**
	 * Two-pass diff against the stored links. Existing links with no matching code in workTypes
	 * are deleted, then codes with no existing link are inserted. Codes are compared after
	 * trimming. For example, stored {A, B} with submitted {B, C} deletes A, keeps B and inserts C.
	 */
	private void insertOrUpdateWorkerWorkTypes(MarinaProxy marinaProxy, Nndelavc worker, List<Tipservis> workTypes) {
		List<WorkerWorkType> workerWorkTypes = getWorkerWorkTypesForWorker(worker.getSifra());
		
		for (WorkerWorkType workerWorkType : workerWorkTypes) {
			if (workTypes.stream().noneMatch(wt -> StringUtils.areTrimmedStrEql(wt.getSifra(), workerWorkType.getWorkTypeCode()))) {
				utilsEJB.deleteEntity(marinaProxy, workerWorkType);
			}
		}
		for (Tipservis workType : workTypes) {
			if (workerWorkTypes.stream().noneMatch(wwt -> StringUtils.areTrimmedStrEql(wwt.getWorkTypeCode(), workType.getSifra()))) {
				utilsEJB.insertEntity(marinaProxy, new WorkerWorkType(worker.getSifra(), workType.getSifra()));
			}
		}
		
	}
	
	/**
	 * Reads the current links through a named query, filtered by worker code.
	 */
	private List<WorkerWorkType> getWorkerWorkTypesForWorker(String workerCode) {
		TypedQuery<WorkerWorkType> query = em.createNamedQuery("WorkerWorkType.getAllByWorker", WorkerWorkType.class);
		query.setParameter("workerCode", workerCode);
		return query.getResultList();
	}

	@Override
	public Nndelavc getWorkerById(Long id) {
		// Looks the worker up by its id through a named query rather than by the sifra key used in
		// checkNndelavc.
		TypedQuery<Nndelavc> query = em.createNamedQuery("Nndelavc.getAllById", Nndelavc.class);
		query.setParameter("id", id);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Nndelavc getWorkerAssignedToUser(MarinaProxy marinaProxy) {
		// The filter means: active workers linked to the current user, either at the current
		// location or with no location at all.
		Nndelavc workerFilterData = new Nndelavc();
		workerFilterData.setNnlocationId(marinaProxy.getLocationId());
		workerFilterData.setLocationCanBeEmpty(true);
		workerFilterData.setNuser(marinaProxy.getUser());
		workerFilterData.setAct(YesNoKey.YES.engVal());
		// Asks for a page of at most two rows in the default opis order and returns the first one,
		// or null when nothing matches.
		List<Nndelavc> workers = getNndelavcFilterResultList(marinaProxy, 0, 2, workerFilterData, null);
		return Utils.isNotNullOrEmpty(workers) ? workers.get(0) : null;
	}

	@Override
	public VNndelavc getWorkerViewAssignedToUser(MarinaProxy marinaProxy) {
		VNndelavc workerFilterData = new VNndelavc();
		workerFilterData.setNnlocationId(marinaProxy.getLocationId());
		workerFilterData.setLocationCanBeEmpty(true);
		workerFilterData.setNuser(marinaProxy.getUser());
		workerFilterData.setAct(YesNoKey.YES.engVal());
		// The same lookup as getWorkerAssignedToUser, run against the VNndelavc view.
		List<VNndelavc> workers = getWorkerFilterResultList(marinaProxy, 0, 2, workerFilterData, null);
		return Utils.isNotNullOrEmpty(workers) ? workers.get(0) : null;
	}
	
	@Override
	public List<Tipservis> getWorkTypesForWorker(String workerCode) {
		
		// Work types linked to the given worker, through a named query.
		TypedQuery<Tipservis> query = em.createNamedQuery("Tipservis.getAllByWorker", Tipservis.class);
		query.setParameter("workerCode", workerCode);
		return query.getResultList();
		
	}

	@Override
	public void insertTipservis(MarinaProxy marinaProxy, Tipservis tipservis) {
		setDefaultTipservisValues(marinaProxy, tipservis);
		utilsEJB.insertEntity(marinaProxy, tipservis);
	}

	private void setDefaultTipservisValues(MarinaProxy marinaProxy, Tipservis tipservis) {
		// A blank active flag becomes the YES key's English value. Other values are kept.
		if(StringUtils.isBlank(tipservis.getActive())) {
			tipservis.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateTipservis(MarinaProxy marinaProxy, Tipservis tipservis) {
		utilsEJB.updateEntity(marinaProxy, tipservis);
	}
	
	@Override
	public void checkAndInsertOrUpdateTipservis(MarinaProxy marinaProxy, Tipservis tipservis, boolean insert) throws CheckException {
		// The same check-then-write order as for workers. Work types have no link rows to align
		// here.
		checkTipservis(marinaProxy, tipservis, insert);
		if(insert) {
			insertTipservis(marinaProxy, tipservis);
		} else {
			updateTipservis(marinaProxy, tipservis);
		}
	}
	
	private void checkTipservis(MarinaProxy marinaProxy, Tipservis tipservis, boolean insert) throws CheckException {
		if(StringUtils.isBlank(tipservis.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(tipservis.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// The duplicate check runs only on insert, looking the record up by its sifra.
		if(insert && Objects.nonNull(utilsEJB.findEntity(Tipservis.class, tipservis.getSifra()))){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("WORK_TYPE_NS")));
		}
	}
	
	@Override
	public Long getTipservisFilterResultsCount(MarinaProxy marinaProxy, Tipservis tipservisFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForTipservis(tipservisFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForTipservis(marinaProxy, Long.class, tipservisFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Tipservis> getTipservisFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Tipservis tipservisFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		
		// "T" must match the Tipservis alias used by the builder.
		String sortCriteria = getTipservisSortCriteria(marinaProxy, "T", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForTipservis(tipservisFilterData, false) + sortCriteria;
		TypedQuery<Tipservis> query = setParametersAndReturnQueryForTipservis(marinaProxy, Tipservis.class, tipservisFilterData, queryStr);
		if(startIndex == -1 && count == -1){
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForTipservis(Tipservis tipservisFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(T) FROM Tipservis T ");
		}else{
			queryBuilder.append("SELECT T FROM Tipservis T ");
		}
		queryBuilder.append("WHERE T.sifra IS NOT NULL ");
		if(StringUtils.isNotBlank(tipservisFilterData.getOpis())){
			queryBuilder.append("AND UPPER(T.opis) LIKE :opis ");
		}
		if(StringUtils.isNotBlank(tipservisFilterData.getInterniOpis())){
			queryBuilder.append("AND UPPER(T.interniOpis) LIKE :interniOpis ");
		}
		// Restricts the results to work types linked to the given worker through WorkerWorkType
		// rows.
		if (StringUtils.isNotBlank(tipservisFilterData.getWorkerCode())) {
			queryBuilder.append("AND T.sifra IN (SELECT WT.workTypeCode FROM WorkerWorkType WT WHERE WT.workerCode = :workerCode) ");
		}
		// Restricts the results to work types linked to the given service through ServiceWorkType
		// rows.
		if (StringUtils.isNotBlank(tipservisFilterData.getServiceCode())) {
			queryBuilder.append("AND T.sifra IN (SELECT ST.workTypeCode FROM ServiceWorkType ST WHERE ST.serviceCode = :serviceCode) ");
		}
		// This filter has three states. A blank value adds no condition. A true value keeps rows
		// marked 'Y'. Any other value keeps rows marked 'N' or with no value.
		if(StringUtils.isNotBlank(tipservisFilterData.getInternal())){
			if(StringUtils.getBoolFromEngStr(tipservisFilterData.getInternal())) {
				queryBuilder.append("AND T.internal = \'Y\' ");
			} else {
				queryBuilder.append("AND (T.internal IS NULL OR T.internal = \'N\') ");
			}
		}
		// Like internal, active is written as a literal and has no bound parameter.
		if(StringUtils.getBoolFromEngStr(tipservisFilterData.getActive())){
			queryBuilder.append("AND T.active = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds opis, interniOpis, workerCode and serviceCode, the only parameters the Tipservis
	 * builder declares. Both descriptions become uppercase prefixes ending in "%".
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForTipservis(MarinaProxy marinaProxy, Class<T> targetClass, 
			Tipservis tipservisFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(StringUtils.isNotBlank(tipservisFilterData.getOpis())){
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), tipservisFilterData.getOpis()) + "%");
		}
		if(StringUtils.isNotBlank(tipservisFilterData.getInterniOpis())){
			query.setParameter("interniOpis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), tipservisFilterData.getInterniOpis()) + "%");
		}
		if(StringUtils.isNotBlank(tipservisFilterData.getWorkerCode())) {
			query.setParameter("workerCode", tipservisFilterData.getWorkerCode());
		}
		if (StringUtils.isNotBlank(tipservisFilterData.getServiceCode())) {
			query.setParameter("serviceCode", tipservisFilterData.getServiceCode());
		}
		
		return query;
	}

	/**
	 * Same default as the other sort helpers: opis with TRUE when the caller gives no states.
	 */
	private String getTipservisSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates =  new LinkedHashMap<>();
			defaultPropSortStates.put("opis", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}
	
}
