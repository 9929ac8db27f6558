/*
 * Declares the local EJB contract for exchanging data with D365: per-location switches, a
 * date-range resend, online sends of single records, and pulling payments back in. Incoming
 * payments go through savePaymentTransaction, which returns a Long, and
 * genSaldkontFromPaymentTransaction, which builds a Saldkont from a D365Payment and D365Contact.
 * Most online senders return void, so callers cannot see from the return value whether a send
 * succeeded. Only the range send and the Saldkont steps declare checked exceptions,
 * InternalNRException or IrmException.
 */
package si.galsavo.mm.ejb.api.main;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.d365.data.D365Contact;
import si.galsavo.mm.d365.data.D365Payment;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface D365ApiEJBLocal {
		
	public boolean checkLocationMovementApiEnabled(Long idLokacija);
	
	public boolean checkLocationRecordsApiEnabled(Long idLokacija);
	
	public List<String> getExchangeRecordsList();
	
	public void sendDataToApiInPeriod(MarinaProxy marinaProxy, LocalDate fromLocalDate,
			LocalDate toLocalDate, Saldkont record, boolean filterByCalcDate) throws InternalNRException;
	
	public void sendDataToD365Online(MarinaProxy marinaProxy, Long idUser, String endpoint);
	
	public void sendPaymentToD365Online(MarinaProxy marinaProxy, Long idSaldkont, String endpoint);
	
	public void sendCustomerOnline(MarinaProxy marinaProxy, Long idUserSifra);
	
	public void sendVesselOnline(MarinaProxy marinaProxy, Long idUserSifra);
	
	public void getPaymentsFromD365(MarinaProxy marinaProxy);
	
	/**
	 * Takes the access token as an argument, so the caller must already hold a valid token before
	 * saving payments.
	 */
	public Long savePaymentTransaction(MarinaProxy marinaProxy, D365Payment d365Payment, String accessToken);
	
	/**
	 * Gets a Saldkont as input and returns a Saldkont; callers should use the returned object, and
	 * must handle IrmException.
	 */
	public Saldkont genSaldkontFromPaymentTransaction(MarinaProxy marinaProxy, Saldkont saldkont, D365Payment d365Payment, D365Contact d365Contact)
			throws IrmException;
	
	public void updateSaldkontLocationId(MarinaProxy marinaProxy, Long idSaldkont, Long idUserTransaction) throws IrmException;
	
	public void sendMeterReadingOnline(MarinaProxy marinaProxy, Long idUserSifra);
	
	public void sendMovementOnline(MarinaProxy marinaProxy, Long idUser, Long idUserSifra);
	
	public void sendMovementManually(MarinaProxy marinaProxy, Long idUser, Long idUserSifra);
	
	public void cancelMovement(MarinaProxy marinaProxy, Long idUser, Long idUserSifra);
	
	public void sendServiceOnline(MarinaProxy marinaProxy, Long idStoritve);
}
