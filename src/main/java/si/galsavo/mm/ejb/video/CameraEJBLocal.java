/*
 * Local EJB view of camera and camera-coverage operations: insert, update, checked
 * insert-or-update, paged filtered search with counts, deleting a coverage, and berth lookups.
 * Validation failures come back as CheckException.
 */
package si.galsavo.mm.ejb.video;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.CameraCoverage;
import si.galsavo.mm.entities.Nncamera;
import si.galsavo.mm.entities.VCameraCoverage;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CameraEJBLocal {

	Long insertCamera(MarinaProxy marinaProxy, Nncamera camera);

	void updateCamera(MarinaProxy marinaProxy, Nncamera camera);

	Long getCameraFilterResultsCount(MarinaProxy marinaProxy, Nncamera cameraFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every match; sort states may be null or
	 * empty to use the default order.
	 */
	List<Nncamera> getCameraFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nncamera cameraFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Validates first; a null id inserts, otherwise it updates.
	 */
	void checkAndInsertOrUpdateCamera(MarinaProxy marinaProxy, Nncamera camera) throws CheckException;

	Long insertCameraCoverage(MarinaProxy marinaProxy, CameraCoverage cameraCoverage);

	void updateCameraCoverage(MarinaProxy marinaProxy, CameraCoverage cameraCoverage);

	void deleteCameraCoverage(MarinaProxy marinaProxy, Long id);

	Long getCameraCoverageFilterResultsCount(MarinaProxy marinaProxy, VCameraCoverage cameraCoverageFilterData);

	List<VCameraCoverage> getCameraCoverageFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VCameraCoverage cameraCoverageFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateCameraCoverage(MarinaProxy marinaProxy, CameraCoverage cameraCoverage) throws CheckException;

	/**
	 * Returns null when the berth has no usable coverage.
	 */
	CameraCoverage getFirstCameraCoverageForBerth(Long idPrivez);
	
	List<CameraCoverage> getAllCameraCoveragesForBerth(Long idPrivez);

}
