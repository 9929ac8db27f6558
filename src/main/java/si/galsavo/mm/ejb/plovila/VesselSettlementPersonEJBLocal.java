/*
 * Local business view of the settlement-person bean: two lookups by vessel id, and an insert and
 * delete pair keyed by id plus owner id.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Kupci;

@Local
public interface VesselSettlementPersonEJBLocal {

	List<NameValueData> getSettlementPersonsForVessel(Long idPlovila);
	List<Kupci> getKupciSettlementPersonsById(Long id);
	void insertPlovilaObracunByIdAndIdLastnika(Long id, Long idLastnika);
	void deletePlovilaObracunByIdPAndIdLastnika(Long id, Long idLastnika);
}
