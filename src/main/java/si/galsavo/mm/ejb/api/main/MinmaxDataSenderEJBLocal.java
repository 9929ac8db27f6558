/*
 * Declares the local EJB contract for sending data through the Minmax sender: a date-range send
 * with generated and kupec filters, a single customer send, and sending one Saldkont. Only the
 * range send and the Saldkont sends declare checked exceptions.
 */
package si.galsavo.mm.ejb.api.main;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface MinmaxDataSenderEJBLocal {
		
	public List<String> getExchangeRecordsList();
	
	public void sendDataInPeriod(MarinaProxy marinaProxy, LocalDate fromLocalDate, LocalDate toLocalDate, boolean filterByGenerated, Saldkont saldkont, boolean filterByKupec)
			throws InternalNRException;
	
	public void sendCustomerOnline(MarinaProxy marinaProxy, Long idUser);
	
	public void sendSaldkont(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException;
	
	/**
	 * Overload that takes the Saldkont object as well as its id, for callers that already hold the
	 * entity.
	 */
	public void sendSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkont) throws IrmException;
	
	public List<String> getExportRecordTypesList();
}
