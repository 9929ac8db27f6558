/*
 * Local EJB view of the document counter service. Callers create key and year rows, read or
 * advance counters on a date, optionally per location and device, step a counter back, read a
 * plain running counter, and map a key to its per-location form.
 */
package si.galsavo.mm.ejb;

import java.util.Date;

import javax.ejb.Local;

import si.galsavo.mm.entities.SKljuci;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SKljuciCounter;

@Local
public interface SKljuciEJBLocal {
	
	SKljuci insertNewSkljuci(MarinaProxy marinaProxy, String idkljuc, String predpona, String pripona, boolean incrementCounter);
	
	void insertNewSKljuciLeto(MarinaProxy marinaProxy, String idkljuc, String leto, boolean incrementCounter);
	
	SKljuciCounter getAndIncrementLocationCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, String docElectronicDevice);
	
	SKljuciCounter getLocationCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, boolean incrementCounter, String docElectronicDevice);
	
	SKljuciCounter getCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, Boolean incrementCounter);
	
	SKljuciCounter getCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, Boolean incrementCounter, String docElectronicDevice);
	
	SKljuciCounter getCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, Boolean incrementCounter, String defaultPredpona, String defaultPripona, String docElectronicDevice);
	
	SKljuciCounter getDecrementCounterOnDate(MarinaProxy marinaProxy, String idkljuc, Date date, String docElectronicDevice);

	/**
	 * Returns only the number, with no prefix, suffix or date placeholders. A missing key is
	 * created first.
	 */
	Long getCounter(MarinaProxy marinaProxy, String idKljuc, int incrementBy, boolean incrementCounter);
	
	SKljuciCounter getSKljuciCounter(MarinaProxy marinaProxy, String idKljuc, int incrementBy, boolean incrementCounter);
	
	String getKeyIdForDocumentByLocation(MarinaProxy marinaProxy, String keyId);
	
	/**
	 * Lets callers map a key for a location without having a MarinaProxy.
	 */
	String getKeyIdForDocumentByLocation(Long nnLocationId, String keyId);
	
}
