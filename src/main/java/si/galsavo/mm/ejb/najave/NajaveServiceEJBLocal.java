/*
 * Declares the local EJB contract for services attached to crane plans. It covers writes, a
 * filtered count with a matching paged list, bulk insert of selected service codes, creating and
 * reversing a plan's open services, and counting and listing its service codes.
 */
package si.galsavo.mm.ejb.najave;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NajaveService;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface NajaveServiceEJBLocal {
	
	void insertNajaveService(MarinaProxy marinaProxy, NajaveService najaveService);

	void updateNajaveService(MarinaProxy marinaProxy, NajaveService najaveService);

	Long getNajaveServiceFilterResultsCount(MarinaProxy marinaProxy, VNajaveService najaveServiceFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row.
	 */
	List<VNajaveService> getNajaveServiceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNajaveService najaveServiceFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void insertServicesForNajave(MarinaProxy marinaProxy, Long idNajave, List<MNnstomar> services);

	List<MStoritve> createOpenServicesForNajave(MarinaProxy marinaProxy, Najave najave);
	
	void reverseOpenServicesForNajave(MarinaProxy marinaProxy, Najave najave);

	Long countNajaveServicesByIdNajave(Long idNajave);

	/**
	 * The services selected on a crane plan, as their service code entries.
	 */
	List<MNnstomar> getAllServiceCodesByIdNajave(Long idNajave);
}
