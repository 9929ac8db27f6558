/*
 * Manages video systems and their camera mappings through persistence calls, and builds the
 * live-stream request for a berth. Inserts and updates go through utilsEJB, and the check-and-save
 * methods validate the entity before writing. Each filtered listing builds a JPQL string, then
 * binds parameters under the same filter conditions, so the builder and its parameter setter must
 * stay in step. Listing works in two steps: it first fetches one page of ids, then loads the
 * entities for those ids. The live-stream method chains an outside-access video system, a berth's
 * camera coverage from cameraEJB, and the camera mapping that joins them.
 */
package si.galsavo.mm.ejb.video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.MobileParamData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.common.enums.MobileRequest;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.CameraCoverage;
import si.galsavo.mm.entities.NnvideoSystem;
import si.galsavo.mm.entities.VVideoSystemCamera;
import si.galsavo.mm.entities.VideoSystemCamera;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VideoEJB implements VideoEJBLocal {

	/**
	 * Runs every dynamic and named query in this bean.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Performs the insert, update, find and delete calls, and receives the marinaProxy wherever it
	 * is given one.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Used only to find the camera coverage for a berth when the live-stream request is built.
	 */
	@EJB
	private CameraEJBLocal cameraEJB;
	
	@Override
	public Long insertVideoSystem(MarinaProxy marinaProxy, NnvideoSystem videoSystem) {
		// The id returned is read from the entity after insertEntity, so it is whatever that call
		// left on the object.
		utilsEJB.insertEntity(marinaProxy, videoSystem);
		return videoSystem.getId();
	}
	
	@Override
	public void updateVideoSystem(MarinaProxy marinaProxy, NnvideoSystem videoSystem) {
		utilsEJB.updateEntity(marinaProxy, videoSystem);
	}

	@Override
	public Long getVideoSystemFilterResultsCount(MarinaProxy marinaProxy, NnvideoSystem videoSystemFilterData) {
		// Uses the same builder as the list method with count set to true, so the count covers
		// exactly the rows the unpaged list would return, with no ORDER BY.
		String queryStr = createQueryStringWithoutSortConditionForVideoSystem(videoSystemFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVideoSystem(marinaProxy, Long.class, videoSystemFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NnvideoSystem> getVideoSystemFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnvideoSystem videoSystemFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort string is built once and appended to both the id query and the entity query, so
		// both see the same order.
		String sortCriteria = getVideoSystemSortCriteria(marinaProxy, "V", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortConditionForVideoSystem(videoSystemFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForVideoSystem(marinaProxy, Long.class, videoSystemFilterData, queryIdStr);
		List<Long> idList;
		// Paging is skipped only when both values are -1. For example, startIndex 20 and count 10
		// return the 21st to 30th ids in sort order.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returning early means the entity query never runs with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
			
		// The IN clause does not keep the order of idList, so the sort criteria are applied again
		// here.
		String queryObjectStr = "SELECT V FROM NnvideoSystem V WHERE V.id IN :idList " + sortCriteria;
		TypedQuery<NnvideoSystem> queryObject = em.createQuery(queryObjectStr, NnvideoSystem.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}
	
	/**
	 * Builds the query without ORDER BY. The count flag chooses between COUNT(V) and V.id. The
	 * always-true "V.id IS NOT NULL" clause lets each optional filter start with AND.
	 */
	private String createQueryStringWithoutSortConditionForVideoSystem(NnvideoSystem videoSystemFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM NnvideoSystem V ");
		} else {
			queryBuilder.append("SELECT V.id FROM NnvideoSystem V ");
		}
		
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if(!StringUtils.isBlank(videoSystemFilterData.getName())) {
			queryBuilder.append("AND UPPER(V.name) LIKE :name ");
		}
		// Adds the act = 'Y' filter when StringUtils.getBoolFromStr returns true for the filter's
		// act value, with true passed as its second argument.
		if(StringUtils.getBoolFromStr(videoSystemFilterData.getAct(), true)) {
			queryBuilder.append("AND V.act = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds parameters only for the conditions the builder added; the name check here must match
	 * the one in the builder, or the query fails on a missing or unknown parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForVideoSystem(
			MarinaProxy marinaProxy, Class<T> targetClass, NnvideoSystem videoSystemFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(!StringUtils.isBlank(videoSystemFilterData.getName())) {
			// The name is trimmed, upper-cased in the caller's locale and given a trailing % for a
			// prefix match. For example, " boat " becomes "BOAT%", which matches any name whose
			// upper-case form starts with BOAT.
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), videoSystemFilterData.getName()) + "%");
		}
		
		return query;
	}
	
	private String getVideoSystemSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When the map is null or empty, sorting falls back to "name" with the value true. In both
		// branches the prefix and "id" are passed to QueryUtils.createSortCriteria.
		if (Utils.isNullOrEmpty(propertiesSortStates)) { //sort by default sort constants
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateVideoSystem(MarinaProxy marinaProxy, NnvideoSystem videoSystem) throws CheckException {
		// A CheckException from validation stops the method before any write. A null id means a
		// new entity is inserted; any other id updates the existing one.
		checkVideoSystem(marinaProxy, videoSystem);
		if(videoSystem.getId() == null) {
			insertVideoSystem(marinaProxy, videoSystem);
		}else {
			updateVideoSystem(marinaProxy, videoSystem);
		}
	}
	
	private void checkVideoSystem(MarinaProxy marinaProxy, NnvideoSystem videoSystem) throws CheckException {
		if (StringUtils.isBlank(videoSystem.getName())) {
			// A blank name is the only rule, and the message is built from translated keys.
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}
	
	@Override
	public Long insertVideoSystemCamera(MarinaProxy marinaProxy, VideoSystemCamera videoSystemCamera) {
		utilsEJB.insertEntity(marinaProxy, videoSystemCamera);
		return videoSystemCamera.getId();
	}
	
	@Override
	public void updateVideoSystemCamera(MarinaProxy marinaProxy, VideoSystemCamera videoSystemCamera) {
		utilsEJB.updateEntity(marinaProxy, videoSystemCamera);
	}
	
	@Override
	public void deleteVideoSystemCamera(MarinaProxy marinaProxy, Long id) {
		// Loads the entity by id before deleting it. What happens for an unknown id depends on
		// utilsEJB.
		VideoSystemCamera videoSystemCamera = utilsEJB.findEntity(VideoSystemCamera.class, id);
		utilsEJB.deleteEntity(marinaProxy, videoSystemCamera);
	}

	@Override
	public Long getVideoSystemCameraFilterResultsCount(MarinaProxy marinaProxy, VVideoSystemCamera videoSystemCameraFilterData) {
		// Counts the same rows the camera list returns, filtered only by video system.
		String queryStr = createQueryStringWithoutSortConditionForVideoSystemCamera(videoSystemCameraFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVideoSystemCamera(marinaProxy, Long.class, videoSystemCameraFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VVideoSystemCamera> getVideoSystemCameraFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VVideoSystemCamera videoSystemCameraFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Follows the same two-step id-then-entity pattern as the video system list, using the
		// alias VS.
		String sortCriteria = getVideoSystemCameraSortCriteria(marinaProxy, "VS", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortConditionForVideoSystemCamera(videoSystemCameraFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForVideoSystemCamera(marinaProxy, Long.class, videoSystemCameraFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
			
		String queryObjectStr = "SELECT VS FROM VVideoSystemCamera VS WHERE VS.id IN :idList " + sortCriteria;
		TypedQuery<VVideoSystemCamera> queryObject = em.createQuery(queryObjectStr, VVideoSystemCamera.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}
	
	/**
	 * The only optional filter is idVideoSystem. When it is null, every row in VVideoSystemCamera
	 * matches.
	 */
	private String createQueryStringWithoutSortConditionForVideoSystemCamera(VVideoSystemCamera videoSystemCameraFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(VS) FROM VVideoSystemCamera VS ");
		} else {
			queryBuilder.append("SELECT VS.id FROM VVideoSystemCamera VS ");
		}
		
		queryBuilder.append("WHERE VS.id IS NOT NULL ");
		if(videoSystemCameraFilterData.getIdVideoSystem() != null) {
			queryBuilder.append("AND VS.idVideoSystem = :idVideoSystem ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForVideoSystemCamera(
			MarinaProxy marinaProxy, Class<T> targetClass, VVideoSystemCamera videoSystemCameraFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// Uses the same null check as the builder, so :idVideoSystem is bound only when it appears
		// in the query.
		if(videoSystemCameraFilterData.getIdVideoSystem() != null) {
			query.setParameter("idVideoSystem", videoSystemCameraFilterData.getIdVideoSystem());
		}
		
		return query;
	}
	
	private String getVideoSystemCameraSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When no sort states are given, sorting falls back to "cameraName" with the value true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) { //sort by default sort constants
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("cameraName", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateVideoSystemCamera(MarinaProxy marinaProxy, VideoSystemCamera videoSystemCamera) throws CheckException {
		// Validates first, then inserts when the id is null and updates otherwise.
		checkVideoSystemCamera(marinaProxy, videoSystemCamera);
		if(videoSystemCamera.getId() == null) {
			insertVideoSystemCamera(marinaProxy, videoSystemCamera);
		}else {
			updateVideoSystemCamera(marinaProxy, videoSystemCamera);
		}
	}
	
	private void checkVideoSystemCamera(MarinaProxy marinaProxy, VideoSystemCamera videoSystemCamera) throws CheckException {
		// The video system is checked before the camera, so when both are missing only the video
		// system message is reported.
		if (videoSystemCamera.getIdVideoSystem() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VIDEO_SYSTEM")));
		}
		if (videoSystemCamera.getIdCamera() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CAMERA_NS")));
		}
	}

	@Override
	public NnvideoSystem getFirstVideoSystemWithOutsideAccess() {
		List<NnvideoSystem> videoSystems = getAllVideoSystemsWithOutsideAccess();
		// Returns null when the list is null, empty or contains only nulls; otherwise returns its
		// first element in the order the named query gives.
		return Utils.isNullOrEmptyOrFullOfNulls(videoSystems) ? null : videoSystems.get(0);
	}

	@Override
	public List<NnvideoSystem> getAllVideoSystemsWithOutsideAccess() {
		TypedQuery<NnvideoSystem> query = em.createNamedQuery("NnvideoSystem.getAllActiveByOutsideAccess", NnvideoSystem.class);
		return query.getResultList();
	}

	@Override
	public VideoSystemCamera getVideoSystemCameraByVideoSystemAndCamera(Long idVideoSystem, Long idCamera) {
		TypedQuery<VideoSystemCamera> query = em.createNamedQuery("VideoSystemCamera.getAllByIdVideoSystemAndIdCamera", VideoSystemCamera.class);
		query.setParameter("idVideoSystem", idVideoSystem);
		query.setParameter("idCamera", idCamera);
		// Returns null when no mapping matches; when several match, it returns the first one.
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public MobileRequestData getMobileRequestDataForLiveStreamOnBerth(Long idPrivez) {
		// Each lookup returns null on a miss, so the result is null unless there is an
		// outside-access system, a coverage for the berth, and a mapping between that system and
		// the coverage's camera.
		NnvideoSystem videoSystem = getFirstVideoSystemWithOutsideAccess();
		if (videoSystem == null){
			return null;
		}
		
		CameraCoverage cameraCoverage = cameraEJB.getFirstCameraCoverageForBerth(idPrivez);
		if (cameraCoverage == null) {
			return null;
		}
		
		VideoSystemCamera videoSystemCamera = getVideoSystemCameraByVideoSystemAndCamera(videoSystem.getId(), cameraCoverage.getIdCamera());
		if (videoSystemCamera == null) {
			return null;
		}
		
		// The six parameters use fixed keys and carry the system's host, port, username and
		// password, then the mapping's channel and the coverage's preset.
		List<MobileParamData> mobileParamList = new ArrayList<>();
		mobileParamList.add(new MobileParamData("videoSystemHost", videoSystem.getHost()));
		mobileParamList.add(new MobileParamData("videoSystemPort", videoSystem.getPort()));
		mobileParamList.add(new MobileParamData("videoSystemUsername", videoSystem.getUsername()));
		mobileParamList.add(new MobileParamData("videoSystemPassword", videoSystem.getPassword()));
		mobileParamList.add(new MobileParamData("cameraChannel", videoSystemCamera.getChannel()));
		mobileParamList.add(new MobileParamData("cameraPreset", cameraCoverage.getCameraPreset()));
		return new MobileRequestData(MobileRequest.SHOW_LIVE_STREAM, mobileParamList);
	}
	
}
