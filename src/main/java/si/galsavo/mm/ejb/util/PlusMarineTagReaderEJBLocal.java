/*
 * Local contract of the fob key bean: finding or creating DeviceDataExchange rows by type, device
 * id or key serial number and direction, marking rows sent, confirmed or reset in new
 * transactions, checking whether the PlusMarine key system is configured, queuing invoice credit
 * for writing, converting stored hundredths to an amount, and reading or setting an invoice's send
 * flag.
 */
package si.galsavo.mm.ejb.util;

import java.math.BigDecimal;

import javax.ejb.Local;

import si.galsavo.mm.entities.DeviceDataExchange;
import si.galsavo.mm.entities.DeviceDataExchange.DirectionType;
import si.galsavo.mm.entities.NcardReader.DeviceType;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PlusMarineTagReaderEJBLocal {

	DeviceDataExchange getOrCreateDeviceDataExchange(DeviceType type, String deviceId, DirectionType directionType);

	void sendDeviceDataExchangeInNewTransaction(Long id);

	void confirmDeviceDataExchangeInNewTransaction(Long id);
	
	void completeDeviceDataExchangeInNewTransaction(Long id);

	DeviceDataExchange getDeviceDataExchange(DeviceType type, String deviceId, DirectionType directionType);
	
	/**
	 * Only rows within the last minute by the database clock are returned.
	 */
	public DeviceDataExchange getDeviceDataExchangeForCurrentKey(DeviceType type, String deviceId, 
			DirectionType directionType);

	DeviceDataExchange getCurrentFobKeyFromReader(DeviceType type, String serialNr);

	DeviceDataExchange getCurrentFobKeyFromWriter(DeviceType type, String serialNr);

	Boolean isPlusMarineFobKeySystemAvailable();

	/**
	 * Runs asynchronously, so the caller does not wait for the credit to be queued.
	 */
	void tryToSendInvoiceToFobKeyCredit(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException;

	void sendInvoiceToFobKeyCredit(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException;
	
	BigDecimal getDeviceCreditFromInteger(Integer credit);

	boolean isInvoiceCreditToFobKeyConfirmed(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException;

	void setInvoiceAsSentToFobKey(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException;

}
