/*
 * Local EJB contract for a card's camera users and camera links. It offers a filtered count and a
 * paged, sorted list of users, checked save and delete operations, and two ways to store a card's
 * camera selection.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.entities.NcardCamera;
import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface CardCameraUserEJBLocal {

	Long getCardCameraUserFilterResultsCount(MarinaProxy marinaProxy, NcardCameraUser filterData);

	List<NcardCameraUser> getCardCameraUserFilterResultList(MarinaProxy marinaProxy, NcardCameraUser filterData,
			LinkedHashMap<String, Boolean> propSortStates, int startIndex, int endIndex);

	void checkAndInsertOrUpdateCameraCardUser(MarinaProxy marinaProxy, NcardCameraUser cameraCardUser) throws IrmException;
	
	void deleteCameraCardUser(MarinaProxy marinaProxy, NcardCameraUser cameraCardUser);

	/**
	 * Takes camera entities and a card view, while checkAndInsertOrUpdateCardCamera takes a link
	 * object that carries the card number and the set of selected camera ids.
	 */
	void saveSelectedCardCameras(MarinaProxy marinaProxy, List<HikCamera> selectedCameras, VNcard card);

	List<HikCamera> getSelectedCardCameras(MarinaProxy marinaProxy, Long ncard);

	void checkAndInsertOrUpdateCardCamera(MarinaProxy marinaProxy, NcardCamera cardCamera) throws CheckException;
	
	void deleteCardCamera(MarinaProxy marinaProxy, NcardCamera cardCamera);
}
