/*
 * Local EJB contract for berth file data: a filtered count and a paged, sorted list of
 * VDatotekePrivezov rows, plus write and delete operations on DatotekePrivezov entities, each
 * given a MarinaProxy except the defaulting and transfer methods.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.DatotekePrivezov;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface BerthFileEJBLocal {

	Long getDatotekePrivezovFilterResultsCount(MarinaProxy marinaProxy, VDatotekePrivezov datotekePrivezovFilterData);

	/**
	 * Takes the same filter object as the count method; the LinkedHashMap keeps its sort entries
	 * in insertion order.
	 */
	List<VDatotekePrivezov> getDatotekePrivezovFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VDatotekePrivezov datotekePrivezovFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void insertDatotekePrivezov(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezov);

	void updateDatotekePrivezov(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezov);

	void setDefaultDatotekePrivezovValues(DatotekePrivezov datotekePrivezov);

	/**
	 * Only this method and insertBerthFile declare the checked IrmException, so callers must
	 * handle it.
	 */
	void checkAndInsertOrUpdateDatotekePrivezov(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezov)
			throws IrmException;

	void insertBerthFile(MarinaProxy marinaProxy, DatotekePrivezov datotekePrivezov)
			throws IrmException;

	void markBerthFileAsDeleted(MarinaProxy marinaProxy, Long idDatotekePrivezov);

	void markBerthFilesAsDeleted(MarinaProxy marinaProxy, List<Long> idDatotekePrivezovList);

	void transferAllBerthFilesFromDatabaseToFileSystem();

}
