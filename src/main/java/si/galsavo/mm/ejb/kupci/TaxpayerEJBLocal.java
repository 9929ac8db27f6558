/*
 * Local EJB contract for taxpayer records: inserting (returning the new id), updating, marking as
 * deleted, and a checked insert-or-update that can fail with CheckException. It also offers filter
 * counts and paged, sortable filter lists over VTaxpayer rows, lookups of active Nntaxpayer
 * entries, and per-owner taxpayer queries by type or by date.
 */
package si.galsavo.mm.ejb.kupci;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nntaxpayer;
import si.galsavo.mm.entities.Taxpayer;
import si.galsavo.mm.entities.VTaxpayer;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TaxpayerEJBLocal {

	Long insertTaxpayer(MarinaProxy marinaProxy, Taxpayer taxpayer);

	void updateTaxpayer(MarinaProxy marinaProxy, Taxpayer taxpayer);

	void markTaxpayerAsDeleted(MarinaProxy marinaProxy, Long idTaxpayer);

	Long getTaxpayerFilterResultsCount(MarinaProxy marinaProxy, VTaxpayer taxpayerFilterData);

	List<VTaxpayer> getTaxpayerFilterResultList(MarinaProxy marinaProxy, int startIndex, int endIndex,
			VTaxpayer taxpayerFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);

	void checkAndInsertOrUpdateTaxpayer(MarinaProxy marinaProxy, Taxpayer taxpayer) throws CheckException;

	List<Nntaxpayer> getAllActiveNntaxpayer();

	List<Nntaxpayer> getAllActiveNntaxpayerWithoutNoValue();

	Taxpayer getFirstValidTaxpayerEntryForOwnerByType(Long idLastnik, Nntaxpayer.Type type);

	boolean isOwnerTaxpayerOnDate(Long idLastnik, LocalDate date);
}
