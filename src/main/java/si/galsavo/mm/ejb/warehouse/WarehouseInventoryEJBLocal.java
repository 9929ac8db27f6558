/*
 * Declares the local EJB business view for SInventura records and their SInvPromet entries. Both
 * record kinds have insert, update and a filter count with a matching paged list. SInventura adds
 * default-setting and two check methods that declare CheckException. finishInventory returns an
 * SDokument, linking this view to the warehouse document types.
 */
package si.galsavo.mm.ejb.warehouse;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SInvPromet;
import si.galsavo.mm.entities.SInventura;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WarehouseInventoryEJBLocal {

	void insertSInventura(MarinaProxy marinaProxy, SInventura sInventura);
	
	void setDefaultSInventuraValues(MarinaProxy marinaProxy, SInventura sInventura);
	
	void updateSInventura(MarinaProxy marinaProxy, SInventura sInventura);
	
	void checkAndInsertOrUpdateSInventura(MarinaProxy marinaProxy, SInventura sInventura) throws CheckException;
	
	/**
	 * A second check form beside checkAndInsertOrUpdateSInventura, also declaring CheckException,
	 * named for insert only.
	 */
	void checkAndInsertInventory(MarinaProxy marinaProxy, SInventura sInventura) throws CheckException;

	Long getSInventuraFilterResultsCount(MarinaProxy marinaProxy, VSInventura vSInventura);

	List<VSInventura> getSInventuraFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			VSInventura vSInventura, LinkedHashMap<String, Boolean> sortFields);
	
	void refreshInventoryStock(MarinaProxy marinaProxy, Long idInventura);
	
	SDokument finishInventory(MarinaProxy marinaProxy, Long idInventura);
	
	void insertSInvPromet(MarinaProxy marinaProxy, SInvPromet sInvPromet);
	
	void updateSInvPromet(MarinaProxy marinaProxy, SInvPromet sInvPromet);
	
	/**
	 * Updates from the VSInvPromet view object, with addToStock given by the caller.
	 */
	void updateSInvPrometFromViewPromet(MarinaProxy marinaProxy, VSInvPromet vSInvPromet, boolean addToStock);

	Long getSInvPrometFilterResultsCount(MarinaProxy marinaProxy, VSInvPromet vSInvPromet);

	List<VSInvPromet> getSInvPrometFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			VSInvPromet vSInvPromet, LinkedHashMap<String, Boolean> sortFields);
	
	/**
	 * Takes no MarinaProxy; returns a single LocalDate for the given id.
	 */
	LocalDate getLastStocktakeDateForArticle(Long idArtikel);
}
