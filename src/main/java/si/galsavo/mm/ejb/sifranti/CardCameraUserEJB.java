/*
 * Stateless bean that manages a card's camera users and the links between a card and its cameras.
 * It uses JPA queries directly and hands saves and deletes to utilsEJB. A camera user is
 * validated, given defaults, inserted or updated, and its resized photo may then be written back
 * to the linked customer file through ownerFileEJB. Filtered lists and counts share one JPQL
 * builder and one parameter binder, so the WHERE clause and its bound parameters stay in step.
 * Card cameras are saved either by replacing every link or by comparing stored links with the
 * selected camera ids.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.kupci.OwnerFileEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.entities.NcardCamera;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class CardCameraUserEJB implements CardCameraUserEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private OwnerFileEJBLocal ownerFileEJB;

	/**
	 * Validation runs before any write, so a null user, a blank name or a missing photo id stops
	 * with a CheckException and nothing is stored. The image step runs only after the user row has
	 * been inserted or updated.
	 */
	@Override
	public void checkAndInsertOrUpdateCameraCardUser(MarinaProxy marinaProxy, NcardCameraUser cameraCardUser) throws IrmException {
		validateCameraCardUser(marinaProxy, cameraCardUser);
		
		// A missing act value defaults to the English value of the YES key, so this path never
		// saves the user with act unset.
		if(cameraCardUser.getAct() == null) {
			cameraCardUser.setAct(YesNoKey.YES.engVal());
		}
		
		// A null id means a new row to insert; otherwise the existing row is updated.
		if(cameraCardUser.getIdNcardCameraUser() == null) {
			utilsEJB.insertEntity(marinaProxy, cameraCardUser);
		} else {
			utilsEJB.updateEntity(marinaProxy, cameraCardUser);
		}
		
		checkAndSaveResizedImage(marinaProxy, cameraCardUser);
	}
	
	private void checkAndSaveResizedImage(MarinaProxy marinaProxy, NcardCameraUser cameraCardUser) throws IrmException {
		// The resized bytes are written only when they are non-empty and the user's file id equals
		// the resized image id, so resized data made for another photo is not saved over this one.
		// If the file row is not found, nothing is written.
		if(cameraCardUser.getResizedImageData() != null && cameraCardUser.getResizedImageData().length > 0 &&
				cameraCardUser.getIdDatotekeKupcev() != null && cameraCardUser.getIdDatotekeKupcev().compareTo(cameraCardUser.getResizedImageId()) == 0) {
			DatotekeKupcev userImage = utilsEJB.findEntity(DatotekeKupcev.class, cameraCardUser.getIdDatotekeKupcev());
			if(userImage != null) {
				userImage.setDatoteka(cameraCardUser.getResizedImageData());
				ownerFileEJB.checkAndInsertOrUpdateDatotekeKupcev(marinaProxy, userImage);
			}
		}
	}

	/**
	 * The checks run in order and stop at the first failure, each with a translated "value must be
	 * inserted" message that names the missing field.
	 */
	private void validateCameraCardUser(MarinaProxy marinaProxy, NcardCameraUser cameraCardUser) throws CheckException {
		if(cameraCardUser == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("CAMERA_USER")));
		}
		if(StringUtils.isBlank(cameraCardUser.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("NAME_NS")));
		}
		// An id of 0 is rejected the same way as null.
		if(cameraCardUser.getIdDatotekeKupcev() == null || cameraCardUser.getIdDatotekeKupcev().compareTo(0L) == 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("PHOTO_NS")));
		}
	}
	
	@Override
	public Long getCardCameraUserFilterResultsCount(MarinaProxy marinaProxy, NcardCameraUser filterData) {
		// The count uses the same filter as the list but has no ORDER BY, so the total matches the
		// rows the list pages through.
		String queryStr = createQueryStringWithoutSortCondition(filterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, filterData,  queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NcardCameraUser> getCardCameraUserFilterResultList(MarinaProxy marinaProxy, NcardCameraUser filterData,
			LinkedHashMap<String, Boolean> propSortStates, int startIndex, int endIndex) {
		String sortCriteria = getSortCriteria(marinaProxy, "C", propSortStates);
		String queryStr = createQueryStringWithoutSortCondition(filterData, false) + sortCriteria;
		TypedQuery<NcardCameraUser> query = setParametersAndReturnQuery(marinaProxy, NcardCameraUser.class, filterData, queryStr);
		// Only -1 for both indexes returns every matching row. Otherwise startIndex is the row
		// offset and endIndex is passed as the maximum number of rows.
		if(startIndex == -1 && endIndex == -1){
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(endIndex).getResultList();
		}
	}

	/**
	 * The count flag changes only the SELECT clause; the FROM and WHERE parts are the same for
	 * both queries.
	 */
	private String createQueryStringWithoutSortCondition(NcardCameraUser filterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(C) "); 	
		} else{
			queryBuilder.append("SELECT C "); 	
		}
		
		queryBuilder.append("FROM NcardCameraUser C ");
		// Every query is limited to one card, so filterData must carry its card number. The name
		// condition is added only when the name is not blank.
		queryBuilder.append("WHERE C.ncard = :ncard ");
		if(!StringUtils.isBlank(filterData.getName())) {
			queryBuilder.append("AND UPPER(C.name) LIKE :name ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Parameters are bound under the same condition that added them to the string. Binding a
	 * parameter the query lacks, or leaving one unbound, makes the JPA query fail.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, NcardCameraUser filterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		query.setParameter("ncard", filterData.getNcard());
		if(!StringUtils.isBlank(filterData.getName())){
			// The bound value gets a trailing %, so LIKE matches names that start with it. It is
			// compared against UPPER(C.name), so it must be upper case to match.
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), filterData.getName()) + "%");
		}
		
		return query;
	}
	
	/**
	 * If no sort states are given, a one-entry map of name to TRUE is used. In both cases
	 * idNcardCameraUser and the C prefix are passed to QueryUtils.
	 */
	private String getSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", Boolean.TRUE);
			return QueryUtils.createSortCriteria(entityPrefix, "idNcardCameraUser", defaultPropSortStates);
		}else{
			return QueryUtils.createSortCriteria(entityPrefix, "idNcardCameraUser", propertiesSortStates);
		}
	}

	@Override
	public void deleteCameraCardUser(MarinaProxy marinaProxy, NcardCameraUser cameraCardUser) {
		utilsEJB.deleteEntityById(marinaProxy, NcardCameraUser.class, cameraCardUser.getIdNcardCameraUser());
	}

	/**
	 * Replaces the card's links outright: every stored link is removed first, then one link is
	 * persisted for each selected camera. An empty list leaves the card with no links.
	 */
	@Override
	public void saveSelectedCardCameras(MarinaProxy marinaProxy, List<HikCamera> selectedCameras, VNcard card) {
		removeExistingCameras(card);
		addSelectedCameras(selectedCameras, card);
	}

	@Override
	public List<HikCamera> getSelectedCardCameras(MarinaProxy marinaProxy, Long ncard) {
		// The subquery collects the camera ids linked to the card, and the outer query returns the
		// matching HikCamera entities.
		String sql = "SELECT H FROM HikCamera H WHERE H.id IN (SELECT C.hikCameraId FROM NcardCamera C"
				+ " WHERE C.ncard = :ncard)";
		
		return em.createQuery(sql, HikCamera.class)
				 .setParameter("ncard", ncard)
				 .getResultList();
	}

	private void addSelectedCameras(List<HikCamera> selectedCameras, VNcard card) {
		for(HikCamera camera : selectedCameras) {
			NcardCamera newCamera = new NcardCamera();
			newCamera.setHikCameraId(camera.getId_2());
			newCamera.setNcard(card.getNcard());
			em.persist(newCamera);
		}
	}

	private void removeExistingCameras(VNcard card) {
		List<NcardCamera> existingCameras = getExistingCardCameras(card.getNcard());
		for(NcardCamera camera : existingCameras) {
			em.remove(camera);
		}
	}
	
	private List<NcardCamera> getExistingCardCameras(Long ncard) {
		return em.createNamedQuery("NcardCamera.getByNcard", NcardCamera.class)
	    		 .setParameter("ncard", ncard)
	    		 .getResultList();
	}

	/**
	 * Updates the stored links to match the selected id set and leaves unchanged links alone. For
	 * stored ids {1, 2} and selected {2, 3}, link 1 is deleted, link 3 is inserted and link 2 is
	 * kept. The stored id list is taken before any delete, which is harmless because a deleted id
	 * is never in the selection.
	 */
	@Override
	public void checkAndInsertOrUpdateCardCamera(MarinaProxy marinaProxy, NcardCamera cardCamera) throws CheckException {
		validateCardCamera(marinaProxy, cardCamera);

		List<NcardCamera> existing = getExistingCardCameras(cardCamera.getNcard());
		List<Long> existingIdList = existing.stream().map(camera -> camera.getHikCameraId()).collect(Collectors.toList());

		removeRedundantCameras(marinaProxy, existing, cardCamera.getHikCameras());
		addMissingCameras(marinaProxy, existingIdList, cardCamera.getHikCameras(), cardCamera.getNcard());
	}

	private void addMissingCameras(MarinaProxy marinaProxy, List<Long> existingIdList, LinkedHashSet<Long> selectedCameras, Long ncard) {
		for(Long id : selectedCameras) {
			if(!existingIdList.contains(id)) {
				NcardCamera cardCamera = new NcardCamera();
				cardCamera.setNcard(ncard);
				cardCamera.setHikCameraId(id);
				
				utilsEJB.insertEntity(marinaProxy, cardCamera);
			}
		}
	}

	private void removeRedundantCameras(MarinaProxy marinaProxy, List<NcardCamera> existing, LinkedHashSet<Long> selectedCameras) {
		for(NcardCamera camera : existing) {
			if(!selectedCameras.contains(camera.getHikCameraId())) {
				utilsEJB.deleteEntity(marinaProxy, camera);
			}
		}
	}

	/**
	 * A null camera set fails validation, but an empty set passes, and the update then deletes
	 * every link on the card.
	 */
	private void validateCardCamera(MarinaProxy marinaProxy, NcardCamera cardCamera) throws CheckException {
		if(cardCamera == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("CAMERA_NS")));
		}
		if(cardCamera.getHikCameras() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("CAMERA_NAME")));
		}
	}
	
	@Override
	public void deleteCardCamera(MarinaProxy marinaProxy, NcardCamera cardCamera) {
		utilsEJB.deleteEntityById(marinaProxy, NcardCamera.class, cardCamera.getIdNcardCamera());
	}

}
