/*
 * Declares the local business interface for camera-based access control: capabilities and device
 * info read from settings data, paged filter queries for VNcardCamera rows, cameras and events,
 * user and card synchronisation, photo checks and resizing, access-log refresh and weekly
 * schedules. Each paged query comes as a count method plus a list method that take the same
 * filter, and the list method also takes a LinkedHashMap of sort fields and start and end indices.
 * Most operations take a MarinaProxy, and failures surface as IrmException, CheckException or, for
 * the card sync methods, plain Exception.
 */
package si.galsavo.mm.ejb.hikvision;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mm.entities.HikUser;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.NcardCamera;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.VHikEvent;
import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.hikvision.AccessControlCapabilities;
import si.galsavo.mm.util.hikvision.CameraSchedule;
import si.galsavo.mm.util.hikvision.DeviceInfo;
import si.galsavo.mm.util.hikvision.WeekPlanData;
import si.galsavo.mm.utils.data.HikvisionAccessControlSettingsData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Local view only, so callers in the same application get the bean through the container and pass
 * arguments by reference rather than as serialised copies.
 */
@Local
public interface HikvisionAccessControlEJBLocal {

	public boolean hasHikvisionAccessControl();

	public AccessControlCapabilities getAccessControlCapabilities(HikvisionAccessControlSettingsData settingsData) throws IrmException;

	public void testAccessControlSettings(HikvisionAccessControlSettingsData settingsData, MarinaProxy marinaProxy) throws IrmException;

	public Long getNcardCamerasFilterResultsCount(MarinaProxy marinaProxy, VNcardCamera filterVNcardCamera);

	/**
	 * The LinkedHashMap keeps sort fields in insertion order, each with a Boolean flag; unlike
	 * KupciEJBLocal, the page is bounded by start and end indices rather than a maximum result
	 * count.
	 */
	public List<VNcardCamera> getNcardCamerasFilterResults(MarinaProxy marinaProxy, VNcardCamera filterVNcardCamera, LinkedHashMap<String, Boolean> sortFields,
			int startIndex, int endIndex);

	public Long getCamerasFilterResultsCount(MarinaProxy marinaProxy, HikCamera filterCamera);

	public List<HikCamera> getCamerasFilterResults(MarinaProxy marinaProxy, HikCamera filterCamera, LinkedHashMap<String, Boolean> sortFields, int startIndex,
			int endIndex);

	public List<HikCamera> getAllActiveCameras(MarinaProxy marinaProxy);

	public void checkAndInsertOrUpdateCamera(MarinaProxy marinaProxy, HikCamera camera) throws CheckException;

	public void sync(Kupci owner, MarinaProxy marinaProxy) throws IrmException;

	public String getHikEmployeeNoForOwner(Kupci owner);

	public HikUser getOrCreateHikUser(Kupci kupci, MarinaProxy marinaProxy);

	public void syncUser(HikUser hikUser, MarinaProxy marinaProxy) throws IrmException;

	public List<NameValueData> getSyncCameraList(MarinaProxy marinaProxy);

	public HikUser loadUserInfoFromCamera(HikUser user, MarinaProxy marinaProxy) throws IrmException;

	public List<NameValueData> getUserTypes(MarinaProxy marinaProxy);

	List<NameValueData> getOwnerPhotoList(MarinaProxy marinaProxy, Long ownerId);

	boolean hasCardChildData(Long cardId);

	public void syncAllCardData(MarinaProxy marinaProxy) throws Exception;

	public void syncCardData(MarinaProxy marinaProxy, Long cardId) throws Exception;

	public void syncCardDataForUser(MarinaProxy marinaProxy, Long cardId, Long userId) throws Exception;

	public void initSelectedCameras(MarinaProxy marinaProxy, NcardCamera selectedNcardCamera);

	/**
	 * Returns a type nested in the implementing bean class, so this interface depends on that
	 * class at compile time.
	 */
	public HikvisionAccessControlEJB.PhotoValidator validatePhoto(Long userId);

	public byte[] tryToResizePhotoToMaxSize(MarinaProxy marinaProxy, NcardCameraUser selectedViewUser) throws IrmException;

	public List<String> refreshCameraAccessLog(MarinaProxy marinaProxy, Long cameraId, boolean downloadFromCameras) throws IrmException;

	/**
	 * Returns nothing, unlike refreshCameraAccessLog above; isCameraAccessLogRefreshRunning is the
	 * only method here that reports refresh state.
	 */
	public void refreshCameraAccessLogAsync(MarinaProxy marinaProxy, Long cameraId, boolean downloadFromCameras) throws IrmException;

	public boolean isCameraAccessLogRefreshRunning(MarinaProxy marinaProxy);

	public Long getEventFilterResultsCount(MarinaProxy marinaProxy, HikEvent filterHikEvent);

	public List<VHikEvent> getEventFilterResults(MarinaProxy marinaProxy, HikEvent filterHikEvent, LinkedHashMap<String, Boolean> sortFields, int startIndex,
			int endIndex);

	public DeviceInfo getCameraDeviceInfo(HikvisionAccessControlSettingsData settingsData, MarinaProxy marinaProxy) throws IrmException;

	public CameraSchedule getCameraSchedule(MarinaProxy marinaProxy, Long cameraId) throws IrmException;

	/**
	 * Each string key maps to its own list of WeekPlanData for the given camera.
	 */
	public void saveScheduleForCamera(MarinaProxy marinaProxy, HikCamera camera, Map<String, List<WeekPlanData>> weekPlanNoAndWeekPlanDataListMap)
			throws IrmException;
	
}
