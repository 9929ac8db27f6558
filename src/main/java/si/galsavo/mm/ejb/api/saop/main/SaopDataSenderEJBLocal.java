/*
 * Local EJB view that sends customer and Saldkont data, either for a date period or one record at
 * a time by ID.
 */
package si.galsavo.mm.ejb.api.saop.main;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SaopDataSenderEJBLocal {

	/**
	 * Only this period-wide operation reports failure through InternalNRException; the
	 * single-record methods use IrmException.
	 */
	void sendDataToSaopInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, boolean sendCustomers, Saldkont saldkont, boolean sendAccounting) throws InternalNRException;
	
	Kupci addCustomer(MarinaProxy marinaProxy, Long customerId) throws IrmException;

	void sendSaldkont(MarinaProxy marinaProxy, Long saldkontId) throws IrmException;

	/**
	 * Overload that takes a Saldkont object together with a customer ID instead of a Saldkont ID.
	 */
	void sendSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, Long customerId) throws IrmException;
	
	List<String> getExportRecordTypesList();
}
