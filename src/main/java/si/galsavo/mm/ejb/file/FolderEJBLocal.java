/*
 * Local view of the folder bean, used by callers in the same application. It covers saving and
 * deleting folder definitions and filtered, paged, sorted lists of folder views and folder log
 * views. It also offers hand-out, move and return actions, each of which updates the folder and
 * appends a log row.
 */
package si.galsavo.mm.ejb.file;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface FolderEJBLocal {

	void insertNmape(MarinaProxy marinaProxy, Nmape nmape);

	void updateNmape(MarinaProxy marinaProxy, Nmape nmape);

	void deleteNmape(MarinaProxy marinaProxy, Long idNmape);

	void checkAndInsertOrUpdateNmape(MarinaProxy marinaProxy, Nmape nmape) throws CheckException;

	Long getNmapeFilterResultsCount(MarinaProxy marinaProxy, VNmape nmapeFilterData);
	/**
	 * Returns every matching row, unpaged, in the default order.
	 */
	List<VNmape> getNmapeResultList(MarinaProxy marinaProxy, VNmape nmapeFilterData);
	List<VNmape> getNmapeResultList(MarinaProxy marinaProxy, int startIndex, int count, VNmape nmapeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	List<Nmape> getAllFoldersUnassignedToVessels();

	/**
	 * These actions throw CheckException when the folder id is null; the move also requires a
	 * location code.
	 */
	void insertNewFolder(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long idNmape, String maplok) throws CheckException;
	void moveCurrentFolder(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long idNmape, String nmaplok, String maplok) throws CheckException;
	void removeCurrentFolder(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long idNmape, String maplok) throws CheckException;

	Long getMapeFilterResultsCount(MarinaProxy marinaProxy, VMape mapeFilterData);
	List<VMape> getMapeResultList(MarinaProxy marinaProxy, int startIndex, int count, VMape mapeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	boolean doesAnyFolderExistForVesselAndOwner(Long idLastnika, Long idPlovila);

}
