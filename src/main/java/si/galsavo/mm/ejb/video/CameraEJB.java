/*
 * Stateless EJB that saves, validates and searches cameras (Nncamera) and camera coverages,
 * reading coverages through the VCameraCoverage view entity. Each search runs as a pair of JPQL
 * strings, one for the count and one for the list, built by one shared builder so both use the
 * same WHERE clause. A matching binder sets only the parameters that the builder put into the
 * string. List searches first page over ids and then load whole entities for those ids with the
 * same ORDER BY. Writes and deletes go through UtilsEJBLocal.
 */
package si.galsavo.mm.ejb.video;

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
import si.galsavo.mm.entities.CameraCoverage;
import si.galsavo.mm.entities.Nncamera;
import si.galsavo.mm.entities.VCameraCoverage;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class CameraEJB implements CameraEJBLocal {
	
	/**
	 * Container-injected persistence context used for every JPQL query in this bean.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Performs all entity inserts, updates, finds and deletes; this bean only builds queries and
	 * chooses between insert and update.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Returns getId_2 read from the entity after the insert call, so the caller gets whatever id
	 * the insert left on it.
	 */
	@Override
	public Long insertCamera(MarinaProxy marinaProxy, Nncamera camera) {
		utilsEJB.insertEntity(marinaProxy, camera);
		return camera.getId_2();
	}
	
	@Override
	public void updateCamera(MarinaProxy marinaProxy, Nncamera camera) {
		utilsEJB.updateEntity(marinaProxy, camera);
	}
	
	/**
	 * Same filter as the list search but with COUNT and no ORDER BY, so the total fits the paged
	 * list.
	 */
	@Override
	public Long getCameraFilterResultsCount(MarinaProxy marinaProxy, Nncamera cameraFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForCamera(cameraFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForCamera(marinaProxy, Long.class, cameraFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * startIndex and count both -1 return every match; any other pair pages the id query. Paging
	 * the ids first and then loading entities by id keeps the page bounds on plain id rows.
	 */
	@Override
	public List<Nncamera> getCameraFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nncamera cameraFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		
		// Computed once and added to both queries, because IN :idList alone gives no order and the
		// loaded entities must keep the id page's order.
		String sortCriteria = getCameraSortCriteria(marinaProxy, "C", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForCamera(cameraFilterData, false)
				+ sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForCamera(marinaProxy, Long.class, cameraFilterData, queryIdStr);
		
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
				
		// No ids means no second query, so an empty IN list is never sent.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		} else {
			String queryObjectStr = "SELECT C FROM Nncamera C WHERE C.id IN :idList "
					+ sortCriteria;
			
			TypedQuery<Nncamera> queryObject = em.createQuery(queryObjectStr, Nncamera.class);
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();
		}
	}
	
	/**
	 * With count true it selects COUNT(C), otherwise C.id. The always-true "C.id IS NOT NULL" lets
	 * each optional filter start with AND.
	 */
	private String createQueryStringWithoutSortConditionForCamera(Nncamera cameraFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(");
			queryBuilder.append("C");
			queryBuilder.append(") ");
		} else {
			queryBuilder.append("SELECT ");
			queryBuilder.append("C.id");
			queryBuilder.append(" ");
		}
				
		queryBuilder.append("FROM Nncamera ");
		queryBuilder.append("C");
		queryBuilder.append(" ");
		
		queryBuilder.append("WHERE ");
		queryBuilder.append("C.id");
		queryBuilder.append(" IS NOT NULL ");
		
		// Must use the same blank test as the binder: a :name in the string with no value bound,
		// or a value bound with no :name, makes the query fail.
		if(!StringUtils.isBlank(cameraFilterData.getName())) {
			queryBuilder.append("AND UPPER(");
			queryBuilder.append("C");
			queryBuilder.append(".name) LIKE :name ");
		}
		// getBoolFromStr is given true as its second argument; when it yields true, only rows with
		// act = 'Y' match, otherwise there is no act condition.
		if(StringUtils.getBoolFromStr(cameraFilterData.getAct(), true)) {
			queryBuilder.append("AND ");
			queryBuilder.append("C");
			queryBuilder.append(".act = 'Y' ");
		}
		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForCamera(MarinaProxy marinaProxy,
			Class<T> targetClass, Nncamera cameraFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(cameraFilterData.getName())) {
			// The trimmed, upper-cased text gets a trailing '%' and is compared against
			// UPPER(C.name), so it is a starts-with match, e.g. " cam" gives "CAM%", which matches
			// "CAMERA 1".
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), cameraFilterData.getName()) + "%");
		}
		return query;
	}
	
	/**
	 * When no sort map is given, a map with "name" set to true is used in its place; "id" is
	 * passed to createSortCriteria every time.
	 */
	private String getCameraSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
		
	/**
	 * Validation runs before the write, so an invalid camera is never stored; a null getId_2
	 * selects insert, any other value selects update.
	 */
	@Override
	public void checkAndInsertOrUpdateCamera(MarinaProxy marinaProxy, Nncamera camera) throws CheckException{
		checkCamera(marinaProxy, camera);
		if(camera.getId_2() == null){
			insertCamera(marinaProxy, camera);
		}else{
			updateCamera(marinaProxy, camera);
		}	
	}

	/**
	 * A blank name throws a CheckException whose message is the translated VALUE_MUST_BE_INSERTED
	 * text with the translated NAME_NS label.
	 */
	private void checkCamera(MarinaProxy marinaProxy, Nncamera camera) throws CheckException {
		if(StringUtils.isBlank(camera.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}
	
	@Override
	public Long insertCameraCoverage(MarinaProxy marinaProxy, CameraCoverage cameraCoverage) {
		utilsEJB.insertEntity(marinaProxy, cameraCoverage);
		return cameraCoverage.getId();
	}

	@Override
	public void updateCameraCoverage(MarinaProxy marinaProxy, CameraCoverage cameraCoverage) {
		utilsEJB.updateEntity(marinaProxy, cameraCoverage);
	}

	/**
	 * Loads the coverage by id and hands the loaded instance to deleteEntity.
	 */
	@Override
	public void deleteCameraCoverage(MarinaProxy marinaProxy, Long id) {
		CameraCoverage cameraCoverage = utilsEJB.findEntity(CameraCoverage.class, id);
		utilsEJB.deleteEntity(marinaProxy, cameraCoverage);
	}
	
	@Override
	public Long getCameraCoverageFilterResultsCount(MarinaProxy marinaProxy, VCameraCoverage cameraCoverageFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForCameraCoverage(cameraCoverageFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForCameraCoverage(marinaProxy, Long.class, cameraCoverageFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
		
	/**
	 * Same two-step paging as the camera list, but over the VCameraCoverage view; -1/-1 returns
	 * all matches.
	 */
	@Override
	public List<VCameraCoverage> getCameraCoverageFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VCameraCoverage cameraCoverageFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		
		String sortCriteria = getCameraCoverageSortCriteria(marinaProxy, "C", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForCameraCoverage(cameraCoverageFilterData, false)
				+ sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForCameraCoverage(marinaProxy, Long.class, cameraCoverageFilterData, queryIdStr);
		
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
				
		if(idList.isEmpty()) {
			return Collections.emptyList();
		} else {
			String queryObjectStr = "SELECT C FROM VCameraCoverage C WHERE C.id IN :idList "
					+ sortCriteria;
			
			TypedQuery<VCameraCoverage> queryObject = em.createQuery(queryObjectStr, VCameraCoverage.class);
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();
		}
	}
	
	/**
	 * Each non-null filter field adds one equality condition; the binder below must check the same
	 * fields.
	 */
	private String createQueryStringWithoutSortConditionForCameraCoverage(VCameraCoverage cameraCoverageFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(");
			queryBuilder.append("C");
			queryBuilder.append(") ");
		} else {
			queryBuilder.append("SELECT ");
			queryBuilder.append("C.id");
			queryBuilder.append(" ");
		}
				
		queryBuilder.append("FROM VCameraCoverage ");
		queryBuilder.append("C");
		queryBuilder.append(" ");
		
		queryBuilder.append("WHERE ");
		queryBuilder.append("C.id");
		queryBuilder.append(" IS NOT NULL ");
		
		if(cameraCoverageFilterData.getIdCamera() != null) {
			queryBuilder.append("AND C.idCamera = :idCamera ");
		}
		if(cameraCoverageFilterData.getIdPrivez() != null) {
			queryBuilder.append("AND C.idPrivez = :idPrivez ");
		}
		if(cameraCoverageFilterData.getCameraPreset() != null) {
			queryBuilder.append("AND C.cameraPreset = :cameraPreset ");
		}
		
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForCameraCoverage(MarinaProxy marinaProxy,
			Class<T> targetClass, VCameraCoverage cameraCoverageFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(cameraCoverageFilterData.getIdCamera() != null) {
			query.setParameter("idCamera", cameraCoverageFilterData.getIdCamera());
		}
		if(cameraCoverageFilterData.getIdPrivez() != null) {
			query.setParameter("idPrivez", cameraCoverageFilterData.getIdPrivez());
		}
		if(cameraCoverageFilterData.getCameraPreset() != null) {
			query.setParameter("cameraPreset", cameraCoverageFilterData.getCameraPreset());
		}
		return query;
	}
	
	/**
	 * The default order is cameraName and then NPriveza, both true, put in that insertion order.
	 */
	private String getCameraCoverageSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("cameraName", true);
			defaultPropSortStates.put("NPriveza", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
		
	/**
	 * A null id selects insert, otherwise update, and only after checkCameraCoverage passes.
	 */
	@Override
	public void checkAndInsertOrUpdateCameraCoverage(MarinaProxy marinaProxy, CameraCoverage cameraCoverage) throws CheckException{
		checkCameraCoverage(marinaProxy, cameraCoverage);
		if(cameraCoverage.getId() == null){
			insertCameraCoverage(marinaProxy, cameraCoverage);
		}else{
			updateCameraCoverage(marinaProxy, cameraCoverage);
		}	
	}

	/**
	 * The camera id is checked before the berth id, so when both are missing only the camera error
	 * is reported.
	 */
	private void checkCameraCoverage(MarinaProxy marinaProxy, CameraCoverage cameraCoverage) throws CheckException {
		if(cameraCoverage.getIdCamera() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if(cameraCoverage.getIdPrivez() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BERTH_NS")));
		}
	}

	@Override
	public CameraCoverage getFirstCameraCoverageForBerth(Long idPrivez) {
		List<CameraCoverage> cameraCoverages = getAllCameraCoveragesForBerth(idPrivez);
		return Utils.isNullOrEmptyOrFullOfNulls(cameraCoverages) ? null : cameraCoverages.get(0);
	}

	@Override
	public List<CameraCoverage> getAllCameraCoveragesForBerth(Long idPrivez) {		
		// Relies on the named query CameraCoverage.getAllByIdPrivez, which takes one idPrivez
		// parameter.
		TypedQuery<CameraCoverage> query = em.createNamedQuery("CameraCoverage.getAllByIdPrivez", CameraCoverage.class);
		query.setParameter("idPrivez", idPrivez);
		return query.getResultList();
	}

}
