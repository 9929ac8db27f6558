/*
 * Local business view of the Nnproizvajalec service. It offers validated or direct insert and
 * update, delete by sifra, and a filtered count plus a paged, sorted list. The count and list take
 * the same filter object, so a caller can show a total beside one page.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnproizvajalec;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ManufacturerEJBLocal {

	void insertNnproizvajalec(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalec);

	void updateNnproizvajalec(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalec);

	void deleteNnproizvajalec(MarinaProxy marinaProxy, String sifra);

	Long getNnproizvajalecFilterResultsCount(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalecFilterData);

	List<Nnproizvajalec> getNnproizvajalecFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nnproizvajalec nnproizvajalecFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateNnproizvajalec(MarinaProxy marinaProxy, Nnproizvajalec nnproizvajalec, boolean insert) throws CheckException;

}
