/*
 * Declares the local EJB contract for exchanging data with Xero: a date-range send that can fail
 * with CheckException, online sends of records and customers, and pulling payments back in.
 * Incoming payments go through savePaymentTransaction, which returns a Long, and
 * genSaldkontFromPaymentTransaction, which builds a Saldkont from a XeroPayment and XeroContact.
 */
package si.galsavo.mm.ejb.api.main;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.xero.data.XeroContact;
import si.galsavo.mm.xero.data.XeroPayment;

@Local
public interface XeroApiEJBLocal {
		
	public void sendDataToXeroInPeriod(MarinaProxy marinaProxy, LocalDate fromLocalDate,
			LocalDate toLocalDate, boolean filterByGenerated, Saldkont record, boolean filterByKupec) throws CheckException;
	
	/**
	 * The caller must supply the authorization token; it is not fetched by this method.
	 */
	public void sendDataToXeroOnline(MarinaProxy marinaProxy, Long idUser, String authorizationToken);
	
	public void sendCustomerToXeroOnline(MarinaProxy marinaProxy, Long idUserSifra);
	
	public List<String> getExchangeRecordsList();
	
	public void getPaymentsFromXero(MarinaProxy marinaProxy);
	
	public Long savePaymentTransaction(MarinaProxy marinaProxy, XeroPayment xeroPayment);
	
	/**
	 * Gets a Saldkont as input and returns a Saldkont; callers should use the returned object, and
	 * must handle IrmException.
	 */
	public Saldkont genSaldkontFromPaymentTransaction(MarinaProxy marinaProxy, Saldkont saldkont, XeroPayment xeroPayment, XeroContact xeroContact)
			throws IrmException;
	
	public void updateSaldkontLocationId(MarinaProxy marinaProxy, Long idSaldkont, Long idUserTransaction) throws IrmException;

}
