/*
 * Declares the local EJB business view for SLokacije and SZakljucek records, plus stock and
 * closure calculations. Warehouse ids travel as String and material ids as Long throughout. The
 * closure-check methods return void and declare CheckException, so their outcome reaches the
 * caller only through that exception. Calculation methods return void as well, so their results
 * are seen only through later reads.
 */
package si.galsavo.mm.ejb.warehouse;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.STransakcije;
import si.galsavo.mm.entities.SZakljucek;
import si.galsavo.mm.entities.VSLokacije;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WarehouseEJBLocal {
 
	void insertSLokacije(MarinaProxy marinaProxy, SLokacije sLokacije);
	
	void updateSLokacije(MarinaProxy marinaProxy, SLokacije sLokacije);
	
	/**
	 * The newWarehouse flag is supplied by the caller rather than derived from the SLokacije.
	 */
	void checkAndInsertOrUpdateSLokacije(MarinaProxy marinaProxy, SLokacije sLokacije, boolean newWarehouse) throws CheckException;
	//SLokacije
	
	void insertSZakljucek(MarinaProxy marinaProxy, SZakljucek sZakljucek);
	
	void updateSZakljucek(MarinaProxy marinaProxy, SZakljucek sZakljucek);
	
	void checkAndInsertOrUpdateSZakljucek(MarinaProxy marinaProxy, SZakljucek sZakljucek, boolean newWarehouseClosure) throws CheckException;
	
	/**
	 * Unlike checkAndInsertOrUpdateSZakljucek, this declares no CheckException.
	 */
	void checkAndCreateSZakljucek(MarinaProxy marinaProxy, String idWarehouse, LocalDate date);
	//SZakljucek	

	Long getSLokacijeFilterResultsCount(MarinaProxy marinaProxy, VSLokacije vSLokacije);

	List<VSLokacije> getSLokacijeFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, VSLokacije vSLokacije, LinkedHashMap<String, Boolean> sortFields);

	/**
	 * Takes no arguments, not even a MarinaProxy.
	 */
	String getDefaultWarehouseId();
	
	LocalDate getWarehouseStartDate(MarinaProxy marinaProxy, String idLokacije);
	
	SLokacije getFirstWarehouseByLocation(Long idLocation);
	
	/**
	 * The boolean chooses whether ignored locations are included in the result.
	 */
	List<SLokacije> getWarehousesByProxyFilter(MarinaProxy marinaProxy, boolean getIgnoredLocations);
	
	List<SLokacije> getWarehousesByFilterData(MarinaProxy marinaProxy, VSLokacije vSLokacije);
	
	/**
	 * Takes both an article id and a document id in one call and returns a single warehouse id
	 * string.
	 */
	String getWarehouseIdFromArticleOrDocumentOrDefault(MarinaProxy marinaProxy, Long idArtikel, Long idDokument);
	
	/**
	 * Takes a list of material ids instead of the single warehouse id used by the next method.
	 */
	void checkWarehouseClosureOnDateForIssuesAndReceiptsByMaterialList(MarinaProxy marinaProxy, LocalDate date, 
			List<Long> idArtikelList) throws CheckException;
	
	void checkWarehouseClosureOnDateForIssuesAndReceipts(MarinaProxy marinaProxy, String idLokacije, LocalDate date) 
			throws CheckException;
	
	/**
	 * startYear is a boxed Integer, so callers can pass null.
	 */
	LocalDate getMinDateFromWarehouseClosure(MarinaProxy marinaProxy, String idWarehouse, Integer startYear);
	
	String getLocationForClosure(String idWarehouse);
	
	void calculateWarehouseAutoClosure(MarinaProxy marinaProxy);
	
	void calculateWarehouseManualClosure(MarinaProxy marinaProxy, LocalDate warehouseClosureDate);
	
	/**
	 * The material range is given by two Long ids, together with one warehouse id and a date.
	 */
	void calculateWarehouseClosureInPeriod(MarinaProxy marinaProxy, LocalDate warehouseClosureDate, 
			String warehouseId, Long idMaterialFrom, Long idMaterialTo);
	
	STransakcije getLastTransaction(MarinaProxy marinaProxy, LocalDate date, String warehouseId, Long materialId);
	
	void calculateWarehouseStock(MarinaProxy marinaProxy, String warehouseId, Long materialId);
}
