/*
 * Local view of the video bean: saving, filtered counting and paged listing of video systems and
 * their camera mappings, and building a live-stream request for a berth. The count and list
 * methods take the same filter object, so a count matches the unpaged list for that filter. The
 * check-and-save methods validate first and throw CheckException before anything is written.
 */
package si.galsavo.mm.ejb.video;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.MobileRequestData;
import si.galsavo.mm.entities.NnvideoSystem;
import si.galsavo.mm.entities.VVideoSystemCamera;
import si.galsavo.mm.entities.VideoSystemCamera;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local 
public interface VideoEJBLocal {
	
	Long insertVideoSystem(MarinaProxy marinaProxy, NnvideoSystem videoSystem);
	
	void updateVideoSystem(MarinaProxy marinaProxy, NnvideoSystem videoSystem);
	
	Long getVideoSystemFilterResultsCount(MarinaProxy marinaProxy, NnvideoSystem videoSystemFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every match. The result is an empty list
	 * when nothing matches.
	 */
	List<NnvideoSystem> getVideoSystemFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnvideoSystem videoSystemFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateVideoSystem(MarinaProxy marinaProxy, NnvideoSystem videoSystem) throws CheckException;

	Long insertVideoSystemCamera(MarinaProxy marinaProxy, VideoSystemCamera videoSystemCamera);
	
	void updateVideoSystemCamera(MarinaProxy marinaProxy, VideoSystemCamera videoSystemCamera);
	
	void deleteVideoSystemCamera(MarinaProxy marinaProxy, Long id);
	
	Long getVideoSystemCameraFilterResultsCount(MarinaProxy marinaProxy, VVideoSystemCamera videoSystemCameraFilterData);

	List<VVideoSystemCamera> getVideoSystemCameraFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VVideoSystemCamera videoSystemCameraFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateVideoSystemCamera(MarinaProxy marinaProxy, VideoSystemCamera videoSystemCamera) throws CheckException;
	
	/**
	 * Returns null when no video system with outside access exists.
	 */
	NnvideoSystem getFirstVideoSystemWithOutsideAccess();
	
	List<NnvideoSystem> getAllVideoSystemsWithOutsideAccess();
	
	VideoSystemCamera getVideoSystemCameraByVideoSystemAndCamera(Long idVideoSystem, Long idCamera);

	/**
	 * Returns null when any lookup in the chain finds nothing; otherwise returns a
	 * SHOW_LIVE_STREAM request carrying the connection, channel and preset parameters.
	 */
	MobileRequestData getMobileRequestDataForLiveStreamOnBerth(Long idPrivez);
	
}
