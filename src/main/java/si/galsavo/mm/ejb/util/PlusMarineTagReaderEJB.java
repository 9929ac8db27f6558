/*
 * Keeps DeviceDataExchange rows that hold fob key data moving between a PlusMarine device and the
 * application, and turns an invoice's payable amount into credit to be written to the key. A key
 * reading is an IN row. sendInvoiceToFobKeyCredit finds the IN row seen within the last minute for
 * the invoice card's serial number, copies it into the OUT row for the same device id, adds the
 * invoice amount in hundredths, and flags it for writing. Separate methods mark a row sent,
 * confirmed, or reset its flags, each in its own new transaction. The invoice's send flag records
 * that the credit was delivered.
 */
package si.galsavo.mm.ejb.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.entities.DeviceDataExchange;
import si.galsavo.mm.entities.DeviceDataExchange.DirectionType;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.NcardReader.DeviceType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.enums.AttachmentSystemType;

@Stateless
@LocalBean
public class PlusMarineTagReaderEJB implements PlusMarineTagReaderEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	
	/**
	 * persist makes the new row managed, so setters called on it later in the same transaction
	 * reach the database on commit.
	 */
	public void insertDeviceDataExchange(DeviceDataExchange deviceDataExchange) {
		em.persist(deviceDataExchange);
	}
	
	/**
	 * merge copies the state onto the managed instance; the argument itself does not become
	 * managed.
	 */
	public void updateDeviceDataExchange(DeviceDataExchange deviceDataExchange) {
		em.merge(deviceDataExchange);
	}

	@Override
	public DeviceDataExchange getOrCreateDeviceDataExchange(DeviceType type, String deviceId, 
			DirectionType directionType) {
		// Looks up the one row for this device type code, device id and direction code; a null
		// result leads to a new row being created.
		DeviceDataExchange deviceDataExchange = QueryUtils.
				getSingleResultOrNull(em.createNamedQuery("DeviceDataExchange.getByTypeDirectionAndDeviceId", 
						DeviceDataExchange.class).setParameter("type", type.getCode())
										.setParameter("deviceid", deviceId)
										.setParameter("direction", directionType.getCode()));
		// A row is created only when none exists, so later calls for the same type, device and
		// direction reuse and overwrite that row.
		if(Objects.isNull(deviceDataExchange)) {
			deviceDataExchange = new DeviceDataExchange();
			deviceDataExchange.setDataType(type.getCode());
			deviceDataExchange.setDataDirection(directionType.getCode());
			deviceDataExchange.setDeviceId(deviceId);
			// The timestamp comes from the database clock through utilsEJB, not from the server
			// clock.
			deviceDataExchange.setDataTime(utilsEJB.getCurrentDBLocalDateTime());
			insertDeviceDataExchange(deviceDataExchange);
		}
		return deviceDataExchange;
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void sendDeviceDataExchangeInNewTransaction(Long id) {
		DeviceDataExchange dde = utilsEJB.findEntity(DeviceDataExchange.class, id);
		dde.setSent(YesNoKey.YES.engVal());
		// The flush writes the update inside this method, so a database error is raised here
		// rather than when the new transaction commits.
		em.merge(dde);
		em.flush();		
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void confirmDeviceDataExchangeInNewTransaction(Long id) {
		DeviceDataExchange dde = utilsEJB.findEntity(DeviceDataExchange.class, id);
		dde.setConfirmed(YesNoKey.YES.engVal());
		em.merge(dde);
		em.flush();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void completeDeviceDataExchangeInNewTransaction(Long id) {
		DeviceDataExchange dde = utilsEJB.findEntity(DeviceDataExchange.class, id);
		// Resetting write, sent and confirmed to NO returns the row to idle, so
		// sendInvoiceToFobKeyCredit can set it up again for the next invoice.
		dde.setWrite(YesNoKey.NO.engVal());
		dde.setSent(YesNoKey.NO.engVal());
		dde.setConfirmed(YesNoKey.NO.engVal());
		em.merge(dde);
		em.flush();
	}

	@Override
	public DeviceDataExchange getDeviceDataExchange(DeviceType type, String deviceId, DirectionType directionType) {
		return  QueryUtils.getSingleResultOrNull(em.createNamedQuery("DeviceDataExchange.getByTypeDirectionAndDeviceId", 
						DeviceDataExchange.class).setParameter("type", type.getCode())
										.setParameter("deviceid", deviceId)
										.setParameter("direction", directionType.getCode()));
	}
	
	@Override
	public DeviceDataExchange getDeviceDataExchangeForCurrentKey(DeviceType type, String deviceId, DirectionType directionType) {
		// The cutoff is one minute before the database's current time; the named query decides how
		// a row's time is compared to it.
		return  QueryUtils.getSingleResultOrNull(em.createNamedQuery("DeviceDataExchange.getByTypeDirectionAndDeviceIdAndTime", 
						DeviceDataExchange.class).setParameter("type", type.getCode())
										.setParameter("deviceid", deviceId)
										.setParameter("direction", directionType.getCode())
										.setParameter("time", utilsEJB.getCurrentDBLocalDateTime().minusMinutes(1L)));
	}

	@Override
	public DeviceDataExchange getCurrentFobKeyFromReader(DeviceType type, String serialNr) {
		// Only IN rows, meaning readings from the key, match here; the cutoff uses the server
		// clock from LocalDateTime.now(), unlike the database clock used by
		// getDeviceDataExchangeForCurrentKey.
		DeviceDataExchange deviceDataExchange = QueryUtils.getSingleResultOrNull(em.createNamedQuery("DeviceDataExchange.getByTypeDirectionAndSerialAndTime",
				DeviceDataExchange.class).setParameter("type", type.getCode())
						.setParameter("serialnr", serialNr).setParameter("direction", DirectionType.IN.getCode())
						.setParameter("time", LocalDateTime.now().minusMinutes(1L)));
		return deviceDataExchange;
	}

	@Override
	public DeviceDataExchange getCurrentFobKeyFromWriter(DeviceType type, String serialNr) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("DeviceDataExchange.getByTypeDirectionAndSerialAndTime",
				DeviceDataExchange.class).setParameter("type", type.getCode())
						.setParameter("serialnr", serialNr).setParameter("direction", DirectionType.OUT.getCode())
						.setParameter("time", LocalDateTime.now().minusMinutes(1L)));
	}

	@Override
	public Boolean isPlusMarineFobKeySystemAvailable() {
		// True only when the fob card reader setting is on and the configured attachment system
		// type is PlusMarine; either check failing gives false.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FOB_CARD_READER)) {
			if(AttachmentSystemType.fromCode(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.ATTACHMENT_SYSTEM, false)).isPlusMarine()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	@Asynchronous
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void tryToSendInvoiceToFobKeyCredit(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException {
		// The asynchronous method works on a new MarinaProxy built from the argument, or null.
		// Because the method is void and @Asynchronous, the caller does not wait and cannot
		// receive an InternalNRException thrown here.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		sendInvoiceToFobKeyCredit(marinaProxy, idSaldkont);
	} 
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void sendInvoiceToFobKeyCredit(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException {
		// A missing invoice or card ends quietly, while a card without a serial number or without
		// a reading from the last minute throws.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(saldkont)) {
			return;
		}
		Ncard ncard = utilsEJB.findEntity(Ncard.class, saldkont.getNcard());
		if(Objects.isNull(ncard)) {
			return;
		}
		if(Objects.isNull(ncard.getSerialnumber())) {
			throw new InternalNRException("Error: Fob key does not have a serial number!");
		}
		DeviceDataExchange deviceDataExchange = getCurrentFobKeyFromReader(DeviceType.PLUSMARINE, ncard.getSerialnumber());
		if(Objects.isNull(deviceDataExchange)) {
			throw new InternalNRException("Error: Fob key data not found! Check fob key reader.");
		}		
		// The OUT row is keyed by the device id of the reader row that saw this key.
		DeviceDataExchange writeData = getOrCreateDeviceDataExchange(
				DeviceType.PLUSMARINE, deviceDataExchange.getDeviceId(), DirectionType.OUT);
		
		// The written data starts as a copy of the latest reading, so fields the write does not
		// change keep the values the key held.
		writeData.setDeviceSerialNr(deviceDataExchange.getDeviceSerialNr());
		writeData.setCostElecticity(deviceDataExchange.getCostElecticity());
		writeData.setCostWater(deviceDataExchange.getCostWater());
		writeData.setDataTime(deviceDataExchange.getDataTime());
		writeData.setDateExpiry(deviceDataExchange.getDateExpiry());
		writeData.setDeviceCredit(deviceDataExchange.getDeviceCredit());
		writeData.setSocketAttached(deviceDataExchange.getSocketAttached());
		
		// The new credit is the key's credit plus the invoice amount in hundredths; a key holding
		// 1500 (15.00) and an invoice of 12.34 give 1500 + 1234 = 2734.
		writeData.setDeviceCredit(deviceDataExchange.getDeviceCredit() + getDeviceCreditFromSaldkont(saldkont));
		// write YES with sent NO marks the row as waiting to be sent; idSaldkont links it back to
		// the invoice.
		writeData.setWrite(YesNoKey.YES.engVal());
		writeData.setSent(YesNoKey.NO.engVal());
		writeData.setIdSaldkont(idSaldkont);
		em.merge(writeData);
	}
	
	// Device credit is kept in hundredths of the amount
	private Integer getDeviceCreditFromSaldkont(Saldkont saldkont) {
		BigDecimal hundred = NumberUtils.multiply(BigDecimal.TEN, BigDecimal.TEN);
		// Scaling then truncating toward zero: 12.345 gives 1234.5, then 1234; -1.239 gives -123.
		// intValueExact throws ArithmeticException when the result is outside the int range.
		BigDecimal credit = NumberUtils.
				multiply(saldkont.getZaPlacilo(), hundred)
				.setScale(0, RoundingMode.DOWN);
		return new Integer(credit.intValueExact());
	}
	
	@Override
	public BigDecimal getDeviceCreditFromInteger(Integer credit) {
		// Divides by ten twice, the reverse of the hundredths scaling, so a stored 2734 stands for
		// 27.34.
		return NumberUtils.
				divide(NumberUtils.divide(new BigDecimal(credit.longValue()), BigDecimal.TEN), BigDecimal.TEN);
	} 
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public boolean isInvoiceCreditToFobKeyConfirmed(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException {
		// A missing invoice, card id or card gives false, while a card without a serial number
		// throws.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(saldkont) || Objects.isNull(saldkont.getNcard())) {
			return false;
		}
		Ncard ncard = utilsEJB.findEntity(Ncard.class, saldkont.getNcard());
		if(Objects.isNull(ncard)) {
			return false;
		}
		if(Objects.isNull(ncard.getSerialnumber())) {
			throw new InternalNRException("Error: Fob key does not have a serial number!");
		}
		// A null send flag is read as empty, so only an explicit YES value counts as confirmed.
		return StringUtils.emptyIfNull(saldkont.getSend()).equals(YesNoKey.YES.engVal()) ? true : false;
	}
	
	@Override
	public void setInvoiceAsSentToFobKey(MarinaProxy marinaProxy, Long idSaldkont) throws InternalNRException {
		// Unlike the credit methods, a missing invoice or card id throws here; the card entity
		// itself is not looked up.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(saldkont)) {
			throw new InternalNRException("Internal error: invoice does not exists!");
		}
		if(Objects.isNull(saldkont.getNcard())) {
			throw new InternalNRException("Internal error: invoices Fob key not exists!");
		}
		saldkont.setSend(YesNoKey.YES.engVal());
		// The change is saved through saldkontEJB with the caller's proxy rather than merged
		// directly.
		saldkontEJB.updateSaldkont(marinaProxy, saldkont);
	}

}
