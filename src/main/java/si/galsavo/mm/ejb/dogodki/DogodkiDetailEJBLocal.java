/*
 * Local business interface for DogodkiDetail rows, implemented by DogodkiDetailEJB. Callers insert
 * one row or one row per berth, delete rows singly or by event id, and fetch a boat's latest rows
 * for an event type. They can then turn those rows into berth ids.
 */
package si.galsavo.mm.ejb.dogodki;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.DogodkiDetail;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Local
public interface DogodkiDetailEJBLocal {

	Long insertDogodkiDetail(MarinaProxy marinaProxy, DogodkiDetail dogodkiDetail);
	
	void insertDogodkiDetailsFromBerths(MarinaProxy marinaProxy, Long idDogodka, List<NnprivezPlovilaMovementData> berths);

	void deleteAllDogodkiDetailByIdDogodka(MarinaProxy marinaProxy, Long idDogodka);
	
	void deleteDogodkiDetail(MarinaProxy marinaProxy, DogodkiDetail dogodkiDetail);
	
	List<DogodkiDetail> getLastDogodkiDetailForBoatByEventType(Long idPlovila, NdogodekType eventType);
	
	/**
	 * Pure conversion of rows already in memory, with no database access.
	 */
	List<Long> getIdPrivezListFromDogodkiDetailList(List<DogodkiDetail> dogodkiDetailList);
}
