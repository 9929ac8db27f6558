/*
 * Declares the local EJB contract for sending data to Vasco: a date-range send with generated and
 * kupec filters, Saldkont sends by id, an online send to a given endpoint, and a customer send.
 * The range and Saldkont sends declare InternalNRException, so callers must handle it.
 */
package si.galsavo.mm.ejb.api.main;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VascoApiEJBLocal {
	
	public void sendDataToVascoInPeriod(MarinaProxy marinaProxy, LocalDate fromLocalDate,
			LocalDate toLocalDate, boolean filterByGenerated, Saldkont record, boolean filterByKupec) throws InternalNRException;
	
	public void sendSaldkont(MarinaProxy marinaProxy, Long idUser) throws InternalNRException;
	
	/**
	 * Overload that also takes the Saldkont object, for callers that already hold the entity.
	 */
	public void sendSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, Long idUser) throws InternalNRException;
	
	public void sendDataToVascoOnline(MarinaProxy marinaProxy, Long idUser, String endpoint);
	
	public void sendCustomerOnline(MarinaProxy marinaProxy, Long idUserSifra);
	
	public List<String> getExportRecordTypesList();
}
