/*
 * Local EJB interface for sending data to SAP over a date range and for listing SAP records.
 */
package si.galsavo.mm.ejb.api.sap;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SapDataSenderEJBLocal {

	/**
	 * The sendAll and filterByDateDop flags and the Saldkont are passed through to the
	 * implementation, which may throw InternalNRException.
	 */
	void sendDataToSapInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, boolean sendAll, Saldkont saldkont, boolean filterByDateDop) throws InternalNRException;
	
	List<String> getSapRecordsList();
	
}
