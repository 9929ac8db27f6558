/*
 * Routes accounting records (invoices, payment lines, exchanges, vessel events) to whichever
 * external accounting system the settings name as the export customer, and reports the outcome.
 * Each public method reads the export type from settingsEJB.getExportCustomers(true) at call time,
 * maps it to ExportCustomerType, and then calls one or more of the injected sender beans. NAV and
 * SAP invoice sends are done by firing CDI events rather than by calling a sender directly. Failed
 * import links can raise at most one alarm each. The last two methods resolve the customer or
 * vessel behind an import link.
 */
package si.galsavo.mm.ejb.api.main;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.AlarmEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.saop.main.SaopDataSenderEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaExportEJBLocal;
import si.galsavo.mm.ejb.events.SapInvoiceSendEvent;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.nav.data.NavInvoiceEvent;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Dogodki;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.ImportLinks.LinkStatusType;
import si.galsavo.mm.entities.ImportLinks.LinkTableType;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nnalarmmodule;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A stateless session bean. Every field is a container-injected collaborator, so no call leaves
 * state on the instance for the next call.
 */
@Stateless
@LocalBean
public class ApiEJB implements ApiEJBLocal {
	
	/**
	 * Used only for the NAV invoice-line query in sendSaldkontToApi.
	 */
	@PersistenceContext
	private EntityManager em;
	@Resource
	private SessionContext context;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private KnjizbaExportEJBLocal knjizbaExportEJB;
	@EJB
	private AlarmEJBLocal alarmEJB;
	/**
	 * One sender bean per external system. Each switch below picks one of them from the configured
	 * ExportCustomerType.
	 */
	@EJB
	private NetsuteApiEJBLocal netsuiteEJB;
	@EJB
	private SaopDataSenderEJBLocal saopDataSenderEJB;
	@EJB
	private XeroApiEJBLocal xeroApiEJB;
	@EJB
	private D365ApiEJBLocal d365ApiEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private VascoApiEJBLocal vascoApiEJB;
	@EJB
	private MinmaxDataSenderEJBLocal minmaxDataSenderEJB;
	/**
	 * These events carry the NAV and SAP invoice sends. This class only fires them, and the
	 * observers do the actual sending.
	 */
	@Inject
	private Event<NavInvoiceEvent> invoiceInsertEvent;
	@Inject
	private Event<SapInvoiceSendEvent> invoiceSendToSapEvent;
	
	@Override
	public boolean isOnlineDataExchangeSetting() {
		// Uses the one-argument lookup, unlike the other reads of setting flags here, which pass
		// false as an explicit default.
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_DATA_EXCHANGE);
	}
	
	@Override
	public boolean isOnlineDataExchangeButtonVisible(){
		// The NAV setting wins. Otherwise, with online exchange, only Xero and D365 show the
		// button.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false)) {
			return true;
		}else if(importLinksEJB.isOnlineDataExchange()){
			// For example, with NAV off, online exchange on and an export type of SAOP, the
			// default case gives false.
			ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
			switch (exportCustomerType) {
			case XERO_API:
				return true;
			case D365_API:
				return true;
			default:
				return false;
			} 
		}
		return false;
	}
	
	@Override
	public boolean isTableNameSendable(String tableName){
		// Only these four link tables can be sent again; every other code, including unknown ones,
		// returns false.
		LinkTableType linkTable = LinkTableType.fromString(tableName);
		if(linkTable == LinkTableType.SALDKONT || linkTable == LinkTableType.SALDKONT_ZAP || linkTable == LinkTableType.EXCHANGE || linkTable == LinkTableType.DOGODKI){
			return true;
		}
		return false;
	}
	
	/**
	 * REQUIRES_NEW gives the alarm insert its own transaction, so it commits or rolls back apart
	 * from the caller's transaction. The whole body is skipped unless CREATE_API_ALARM is set.
	 */
	@Override	
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void createApiAlarm(MarinaProxy marinaProxy, ImportLinks importLinks, Long idImportLinks) {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CREATE_API_ALARM)) {
			try {
				// Either the entity or its id may be passed. If neither resolves to a row, the
				// method returns without an alarm.
				if(Objects.isNull(importLinks)) {
					importLinks = utilsEJB.findEntity(ImportLinks.class, idImportLinks);
				}
				if(Objects.isNull(importLinks)) {
					return;
				}
				
				// At most one alarm per import link. If an alarm for this IMPORT_LINKS id already
				// exists, nothing is inserted.
				if(!alarmEJB.checkIfAlarmExistsByTableAndId(marinaProxy, "IMPORT_LINKS", importLinks.getIdImportLinks())) {
					AlarmData alarmData = getAlarmDataForApi(marinaProxy, AlarmCheck.AlarmCheckType.API_ERROR, Nntopic.TopicType.API_ERROR, importLinks);
					alarmEJB.insertAlarmFromAlarmCheckReceive(marinaProxy, AlarmCheck.AlarmCheckType.API_ERROR, alarmData);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a priority-3 alarm for the MARINA_MASTER module, of type DATA_UPDATE with an
	 * IMMEDIATE trigger. The alarm points at the given import link row.
	 */
	private AlarmData getAlarmDataForApi(MarinaProxy marinaProxy, AlarmCheck.AlarmCheckType alarmType, Nntopic.TopicType topic, ImportLinks importLinks) {
		AlarmData alarmData = new AlarmData();
		alarmData.setSfmodule(Nnalarmmodule.AlarmModuleType.MARINA_MASTER.getCode());
		alarmData.setSfalarm(Nnalarm.AlarmType.DATA_UPDATE.getCode());
		alarmData.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		// This table name and id form the same key that createApiAlarm passes to
		// checkIfAlarmExistsByTableAndId, so the two must stay the same for the duplicate check to
		// work.
		alarmData.setAsociatedTable("IMPORT_LINKS");
		alarmData.setAsociatedId(importLinks.getIdImportLinks());
		// Holds the link id as text. For example, id 42 is stored as "42".
		alarmData.setAsociatedData(String.valueOf(importLinks.getIdImportLinks()));
		
		// A null document number gives the description alone; otherwise "number: description",
		// e.g. "R-15: Timeout".
		String message = Objects.isNull(importLinks.getDocumentNumber()) ? importLinks.getDescription() : new StringBuilder().append(StringUtils.emptyIfNull(importLinks.getDocumentNumber())).append(": ").append(importLinks.getDescription()).toString();
		alarmData.setUserMessage(message);
		alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarmData.setTopicType(topic);
		return alarmData;
	}
	
	/**
	 * The export type is re-read from settings on each call. Nothing is cached on the bean.
	 */
	private ExportCustomerType getExportType() {
		return ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
	}
	
	/**
	 * Relies on the enum's own isDataExchange flag to decide which export types count as online.
	 */
	private boolean isOnlineExchangeExportType() {
		return getExportType().isDataExchange();
	}
	
	@Override
	public boolean getSaldkontSendToApiVisible(VSaldkont vsaldkont){
		// SAP and NAV never show the per-document send. Otherwise only record types in the current
		// export type's list do.
		if(isOnlineExchangeExportType() || isOnlineDataExchangeSetting()) {
			if(getExportType() == ExportCustomerType.SAP) {
				return false;
			}
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false)) {
				return false;
			}
			// The list comes from getExportRecordsList. An export type without a list there gets
			// an empty list, so the result is false.
			if(getExportRecordsList().contains(vsaldkont.getSaldkontVrstaRacuna())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends every record of a date range through the sender for the configured type. D365 takes no
	 * markExported flag. NETSUITE and any other type not listed fall to the default and do
	 * nothing.
	 */
	@Override
	public void sendDataToApiInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, boolean markExported, Saldkont saldkont, boolean timer) throws InternalNRException {
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		switch (exportCustomerType) {
		case XERO_API:
			try {
				xeroApiEJB.sendDataToXeroInPeriod(marinaProxy, dateFrom, dateTo, markExported, saldkont, timer);
			} catch (CheckException e) {
				e.printStackTrace();
			}
			break;
		case SAP:
			sapDataSenderEJB.sendDataToSapInPeriod(marinaProxy, dateFrom, dateTo, markExported, saldkont, timer);
			break;
		case SAOP:
			saopDataSenderEJB.sendDataToSaopInPeriod(marinaProxy, dateFrom, dateTo, markExported, saldkont, timer);
			break;
		case D365_API:
			d365ApiEJB.sendDataToApiInPeriod(marinaProxy, dateFrom, dateTo, saldkont, timer);
			break;
		case VASCO_API:
			vascoApiEJB.sendDataToVascoInPeriod(marinaProxy, dateFrom, dateTo, markExported, saldkont, timer);
			break;
		case MINMAX_API:
			minmaxDataSenderEJB.sendDataInPeriod(marinaProxy, dateFrom, dateTo, markExported, saldkont, timer);
			break;
		default:
			break;
		}	
	}
	
	@Override
	public void sendSaldkontToApi(MarinaProxy marinaProxy, Long idSaldkont, Saldkont saldkont) throws InternalNRException {
		// When saldkont is null it is loaded by idSaldkont. Each branch below dereferences it.
		ExportCustomerType exportType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		if(Objects.isNull(saldkont)){
			saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		}
		//NAV
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false)) {
			List<RacunData> lines = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
			.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
			// The NAV event fires only for post/register invoices and credit notes; the lines are
			// queried even when it does not fire.
			if(saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
				invoiceInsertEvent.fire(new NavInvoiceEvent(saldkont, lines));
			}
		}
		//SAP
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_SAP_DATA_EXCHANGE, false) && sapDataSenderEJB.getSapRecordsList().contains(saldkont.getVrstaRacuna())){			
			invoiceSendToSapEvent.fire(new SapInvoiceSendEvent(marinaProxy, saldkont));
		}
		// Each of the following branches tests its own export-type flag together with the
		// ONLINE_DATA_EXCHANGE setting.
		if(exportType.isNestuite() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_DATA_EXCHANGE, false)){
			netsuiteEJB.sendDataToNetsuite(marinaProxy, saldkont.getIdSaldkont());
		}
		if(exportType.isXeroApi() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_DATA_EXCHANGE, false)){
			xeroApiEJB.sendDataToXeroOnline(marinaProxy, saldkont.getIdSaldkont(), saldkont.getVrstaRacuna());
		}
		if(exportType.isD365Api() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_DATA_EXCHANGE, false)){
			d365ApiEJB.sendDataToD365Online(marinaProxy, saldkont.getIdSaldkont(), saldkont.getVrstaRacuna());
		}
		if(exportType.isVascoApi() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_DATA_EXCHANGE, false)) {
			vascoApiEJB.sendSaldkont(marinaProxy, saldkont.getIdSaldkont());
		}
		if(exportType.isMinmaxApi() && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_DATA_EXCHANGE, false)) {
			try {
				minmaxDataSenderEJB.sendSaldkont(marinaProxy, saldkont.getIdSaldkont());
			} catch (IrmException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void performChecksBeforeSaldkontCancellation(MarinaProxy marinaProxy, Long idSaldkont, Date date, String vrstaRacuna, boolean dobropis) throws CheckException{
		// The check applies only when the export type is SAP and the cancellation is not a credit
		// note (dobropis false). Every other case returns without a check.
		if(ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true)) == ExportCustomerType.SAP && !dobropis) {
			List<String> recordTypes = sapDataSenderEJB.getSapRecordsList();
			for(String recordType : recordTypes) {
				// For example, if the document's type is in SAP's record list and its SALDKONT
				// link has status OK, the reversal is refused. A missing link or any other status
				// lets it pass.
				if(vrstaRacuna.equals(recordType)) {
					ImportLinks importLinks = importLinksEJB.getByTableNameAndId(LinkTableType.SALDKONT.getCode(), idSaldkont);
					if(Objects.nonNull(importLinks) && LinkStatusType.fromString(importLinks.getStatus()) == LinkStatusType.OK) {
						// The message is the translated REVERSAL_IS_NOT_ALLOWED text followed by a
						// fixed English note.
						throw new CheckException(new StringBuilder(String.valueOf(marinaProxy.getTranslation("REVERSAL_IS_NOT_ALLOWED"))).append(" (Record is sent to SAP.)").toString());
					}
				}
			}
		}
	}
	
	@Override
	public List<String> getExportRecordsList(){
		// Returns the record-type codes handled by the sender for the current type. NETSUITE and
		// any type not listed get a fresh empty list.
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		switch (exportCustomerType) {
		case XERO_API:
			return xeroApiEJB.getExchangeRecordsList();
		case SAP:
			return sapDataSenderEJB.getSapRecordsList();
		case SAOP:
			return saopDataSenderEJB.getExportRecordTypesList();
		case D365_API:
			return d365ApiEJB.getExchangeRecordsList();
		case VASCO_API:
			return vascoApiEJB.getExportRecordTypesList();
		case MINMAX_API:
			return minmaxDataSenderEJB.getExportRecordTypesList();
		default:
			return new ArrayList<>();
		}
	}
	
	@Override
	@Asynchronous
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void sendDataToExternalSystem(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkontZap, Long idExchange) {
		// The asynchronous work gets its own MarinaProxy built from the caller's, so it does not
		// share the caller's instance after the caller returns. A null proxy stays null.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// saldkont is dereferenced here, before any branch, so every export type needs a non-null
		// saldkont. The date is used only by the SAP branch.
		LocalDate date = DateUtils.convertDateToLocalDate(saldkont.getDatum());
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		try {
			switch (exportCustomerType) {
			case XERO_API:
				xeroApiEJB.sendDataToXeroOnline(marinaProxy, saldkont.getIdSaldkont(), saldkont.getVrstaRacuna());
				break;
			case SAP:
				// SAP is sent as a one-day period on the invoice date, without marking records as
				// exported.
				sapDataSenderEJB.sendDataToSapInPeriod(marinaProxy, date, date, false, saldkont, false);
				break;
			case SAOP:
				// A payment line id routes to the payment-line send; without it the whole document
				// is sent.
				if(Objects.nonNull(idSaldkontZap)) {
					saopDataSenderEJB.sendSaldkont(marinaProxy, saldkont, idSaldkontZap);					
				}else {
					saopDataSenderEJB.sendSaldkont(marinaProxy, saldkont.getIdSaldkont());
				}
				break;
			// NetSuite always receives the whole document. The payment-line and exchange ids are
			// not passed to it.
			case NETSUITE:
				netsuiteEJB.sendDataToNetsuite(marinaProxy, saldkont.getIdSaldkont());
				break;
			case D365_API:
				// An exchange id means a payment, so D365 gets the payment call instead of the
				// document.
				if(Objects.nonNull(idExchange)) {
					// The payment call receives the document id and invoice type, not idExchange
					// itself.
					d365ApiEJB.sendPaymentToD365Online(marinaProxy, saldkont.getIdSaldkont(), saldkont.getVrstaRacuna());	
				}else {
					d365ApiEJB.sendDataToD365Online(marinaProxy, saldkont.getIdSaldkont(), saldkont.getVrstaRacuna());
				}
				break;
			case VASCO_API:
				if(Objects.nonNull(idSaldkontZap)) {
					vascoApiEJB.sendSaldkont(marinaProxy, saldkont, idSaldkontZap);					
				}else {
					vascoApiEJB.sendSaldkont(marinaProxy, saldkont.getIdSaldkont());
				}
				break;
			case MINMAX_API:
				if(Objects.nonNull(idSaldkontZap)) {
					minmaxDataSenderEJB.sendSaldkont(marinaProxy, saldkont, idSaldkontZap);					
				}else {
					minmaxDataSenderEJB.sendSaldkont(marinaProxy, saldkont.getIdSaldkont());
				}
				break;
			default:
				break;
			}
		} catch (InternalNRException e) {
			e.printStackTrace();
		} catch (IrmException e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public String exchangeDataWithExternalSystem(MarinaProxy marinaProxy) {
		try {
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false)){
				// Returns the count of NAV records processed; a null count would throw and be
				// reported as an error string.
				Long zapisov = importLinksEJB.getNavReceipt();
				// For example, 7 records give "NAV outbox processed succesfully, 7 transfered."
				return new StringBuilder("NAV outbox processed succesfully, ")
						.append(zapisov.toString())
						.append(" transfered.").toString();
			}else if(importLinksEJB.isOnlineDataExchange()){
				ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
				try {
					// Only Xero and D365 pull payments. Other online types do nothing here and
					// still return the success text.
					switch (exportCustomerType) {
					case XERO_API:
						xeroApiEJB.getPaymentsFromXero(marinaProxy);
						break;
					case D365_API:
						d365ApiEJB.getPaymentsFromD365(marinaProxy);
						break;
					default:
						break;
					} 
				} catch (Exception e) {
					e.printStackTrace();
					return new StringBuilder("Error: ").append(e.getMessage()).toString();
				}
				return "Payments processed succesfully.";
			}else{
				return null;
			}
		} catch(Exception e){
			Logger.log(e);
			// Prefers the wrapped cause's message over the outer one. For example, an exception
			// wrapping "Timeout" yields "Error: Timeout".
			return e.getCause() != null ? new StringBuilder("Error: ").append(e.getCause().getMessage()).toString() : new StringBuilder("Error: ").append(e.getMessage()).toString();
		}
	}

	/**
	 * The D365 location check still runs, but the result is overridden below, so this returns
	 * false for every export type.
	 */
	public boolean isMovementApiEnabled(MarinaProxy marinaProxy){
		// Starts at false. An exception from the D365 check is printed in the catch below, and the
		// method then returns false.
		boolean enabled = false;
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		try {
			switch (exportCustomerType) {
			case XERO_API:
				break;
			case SAP:
				break;
			case SAOP:
				break;
			case NETSUITE:
				break;
			case D365_API:
				enabled = d365ApiEJB.checkLocationMovementApiEnabled(marinaProxy.getLocationId());
				break;
			case VASCO_API:
				break;
			case MINMAX_API:
				break;
			default:
				break;
			}
			// movement sending stays disabled regardless of the location setting
			enabled = false;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return enabled;
	}

	@Override
	@Asynchronous
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void sendDogodkiToExternalSystem(MarinaProxy marinaProxy, Long idDogodka, Long idPlovila) {
		// Returns before any lookup whenever isMovementApiEnabled gives false.
		if(!isMovementApiEnabled(marinaProxy)) {
			return;
		}
		VDogodki dogodki = utilsEJB.findEntity(VDogodki.class, idDogodka);
		// Polls for the event up to 10 more times, 1 second apart, so this waits about 10 seconds
		// before giving up. It never throws; a missing record is only logged.
		int i = 0;
		while(Objects.isNull(dogodki) && i < 10) {
			try {
				// An InterruptedException is ignored and the loop goes on, so an interrupt does
				// not shorten the wait.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			dogodki = utilsEJB.findEntity(VDogodki.class, idDogodka);
			i++;
		}
		if(Objects.isNull(dogodki)) {
			Logger.error("ApiEJB.sendDogodkiToExternalSystem", new StringBuilder("Record not found (").append(idDogodka).append(")!").toString());
			return;
		}
		
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		try {
			switch (exportCustomerType) {
			case XERO_API:
				break;
			case SAP:
				break;
			case SAOP:
				break;
			case NETSUITE:
				break;
			case D365_API:
				if(Objects.nonNull(idDogodka)) {
					// D365 is the only type that sends movements. Every other case is a no-op.
					d365ApiEJB.sendMovementOnline(marinaProxy, idDogodka, idPlovila);	
				}
				break;
			case VASCO_API:
				break;
			case MINMAX_API:
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	@Asynchronous
	public void sendImportLinksToExternalSystem(MarinaProxy marinaProxy, Long idImportLinks){
		VImportLinks importLinksSelected = utilsEJB.findEntity(VImportLinks.class, idImportLinks);
		LinkTableType linkTable = LinkTableType.fromString(importLinksSelected.getTableName());
		try {
			LocalDate date = null;
			Saldkont saldkont = null;
			SaldkontZap saldkontZap = null;
			VDogodki dogodki = null;
			Long idSaldkontZap = null;
			Long idExchange = null;
			// Each case fills in what the routing below needs. SALDKONT_ZAP sets idSaldkontZap and
			// loads the parent through getIdPlSaldkont. EXCHANGE sets idExchange and its document.
			// DOGODKI sets dogodki. KUPCI and S_DOKUMENT leave saldkont null.
			switch (linkTable) {
			case SALDKONT:
			case E_INVOICE:
				saldkont = utilsEJB.findEntity(Saldkont.class, importLinksSelected.getIntId());
				if(Objects.nonNull(saldkont)) {
					date = DateUtils.convertDateToLocalDate(saldkont.getDatum());
				}
				break;
			case SALDKONT_ZAP:
				saldkontZap = utilsEJB.findEntity(SaldkontZap.class, importLinksSelected.getIntId());
				idSaldkontZap = saldkontZap.getIdSaldkontZap();
				saldkont = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
				if(Objects.nonNull(saldkont)){
					date = DateUtils.convertDateToLocalDate(saldkont.getDatum());
				}
				break;
			case S_DOKUMENT:
				SDokument dokument = utilsEJB.findEntity(SDokument.class, importLinksSelected.getIntId());
				if(Objects.nonNull(dokument)){
					// The SDokument date is used as it is, with no conversion.
					date = dokument.getDatum();
				}
				break;		
			case KUPCI:
				break;
			case EXCHANGE:
				Exchange exchange = utilsEJB.findEntity(Exchange.class, importLinksSelected.getIntId());
				if(Objects.nonNull(exchange)) {
					idExchange = exchange.getId();
					saldkont = utilsEJB.findEntity(Saldkont.class, exchange.getIdSaldkont());
					if(Objects.nonNull(saldkont)){
						date = DateUtils.convertDateToLocalDate(saldkont.getDatum());
					}
				}
				break;
			case DOGODKI:
				dogodki = utilsEJB.findEntity(VDogodki.class, importLinksSelected.getIntId());
				if(Objects.nonNull(dogodki)){
					date = dogodki.getDatumZacetka().toLocalDate();
				}
				break;
			case UNKNOWN:
			default:
				date = null;
				break;
			}
			
			// With SAP every link is sent through the period sender, even when the date and
			// saldkont are null, e.g. for KUPCI.
			if(ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true)) == ExportCustomerType.SAP) {
				sapDataSenderEJB.sendDataToSapInPeriod(marinaProxy, date, date, false, saldkont, false);
			}else if (Objects.nonNull(saldkont)) {
				if (Objects.nonNull(saldkont) && linkTable != LinkTableType.E_INVOICE) {
					importLinksEJB.sendInvoice(marinaProxy, saldkont.getIdSaldkont(), idSaldkontZap, idExchange);
				}
				if (Objects.nonNull(saldkont) && linkTable == LinkTableType.E_INVOICE) {
					importLinksEJB.sendEInvoice(marinaProxy, saldkont.getIdSaldkont());
				}	
			}else if(Objects.nonNull(dogodki) && linkTable == LinkTableType.DOGODKI) {
				// This is a call on the same instance, not through the container, so its
				// @Asynchronous and REQUIRES_NEW do not apply; it runs synchronously on this
				// thread and in this transaction.
				sendDogodkiToExternalSystem(marinaProxy, dogodki.getId(), dogodki.getIdPlovila());
			}else{
				// Reached only when saldkont is null. Examples are S_DOKUMENT, KUPCI, or a link
				// whose source record was not found.
				knjizbaExportEJB.sendDataToExternalSystem(marinaProxy, saldkont, idSaldkontZap, idExchange);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public Long getIdKupcaFromImportLinks(MarinaProxy marinaProxy, Long idImportLinks) throws IrmException {
		VImportLinks importLinksSelected = utilsEJB.findEntity(VImportLinks.class, idImportLinks);
		LinkTableType linkTable = LinkTableType.fromString(importLinksSelected.getTableName());
		Long idKupca = null;
		
		switch (linkTable) {
		case UNKNOWN:
			throw new IrmException(new StringBuilder("Internal error: link table not found ").append(importLinksSelected.getTableDescription()).append("!").toString());
		case KUPCI:
			// For customer links the internal id is the customer id itself.
			idKupca = importLinksSelected.getIntId();
			break;
		case SALDKONT:
		case E_INVOICE:
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, importLinksSelected.getIntId());
			if(Objects.nonNull(saldkont)) {
				idKupca = saldkont.getIdKupca();
			}
			break;
		case SALDKONT_ZAP:
			SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, importLinksSelected.getIntId());
			if(Objects.nonNull(saldkontZap)) {
				// Goes to the parent document through the payment line's getIdSaldkont.
				Saldkont saldkontAko = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
				if(Objects.nonNull(saldkontAko)) {
					idKupca = saldkontAko.getIdKupca();
				}
			}
			break;
		case S_DOKUMENT:
			SDokument dokument = utilsEJB.findEntity(SDokument.class, importLinksSelected.getIntId());
			if(Objects.nonNull(dokument)){
				// Documents and events both take the owner id from getIdLastnika.
				idKupca = dokument.getIdLastnika();
			}
			break;		
		case EXCHANGE:			
			Exchange exchange = utilsEJB.findEntity(Exchange.class, importLinksSelected.getIntId());
			if(Objects.nonNull(exchange)) {
				Saldkont esaldkont = utilsEJB.findEntity(Saldkont.class, exchange.getIdSaldkont());
				if(Objects.nonNull(esaldkont)) {
					idKupca = esaldkont.getIdKupca();
				}
			}
			break;		
		case DOGODKI:			
			// Loads the Dogodki entity here, where other methods use the VDogodki view.
			Dogodki dogodek = utilsEJB.findEntity(Dogodki.class, importLinksSelected.getIntId());
			if(Objects.nonNull(dogodek)) {
				idKupca = dogodek.getIdLastnika();
			}
			break;
		default:
			break;
		}
		
		return idKupca;
	}
	
	@Override
	public Long getIdPlovilaFromImportLinks(MarinaProxy marinaProxy, Long idImportLinks) throws IrmException {
		VImportLinks importLinksSelected = utilsEJB.findEntity(VImportLinks.class, idImportLinks);
		LinkTableType linkTable = LinkTableType.fromString(importLinksSelected.getTableName());
		Long idPlovila = null;
		
		switch (linkTable) {
		case UNKNOWN:
			throw new IrmException(new StringBuilder("Internal error: link table not found ").append(importLinksSelected.getTableDescription()).append("!").toString());
		case SALDKONT:
		case E_INVOICE:
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, importLinksSelected.getIntId());
			if(Objects.nonNull(saldkont)) {
				idPlovila = saldkont.getIdPlovila();
			}
			break;
		case SALDKONT_ZAP:
			SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, importLinksSelected.getIntId());
			if(Objects.nonNull(saldkontZap)) {
				Saldkont saldkontAko = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
				if(Objects.nonNull(saldkontAko)) {
					idPlovila = saldkontAko.getIdPlovila();
				}
			}
			break;
		case EXCHANGE:			
			Exchange exchange = utilsEJB.findEntity(Exchange.class, importLinksSelected.getIntId());
			if(Objects.nonNull(exchange)) {
				Saldkont esaldkont = utilsEJB.findEntity(Saldkont.class, exchange.getIdSaldkont());
				if(Objects.nonNull(esaldkont)) {
					idPlovila = esaldkont.getIdPlovila();
				}
			}
			break;		
		case DOGODKI:			
			Dogodki dogodek = utilsEJB.findEntity(Dogodki.class, importLinksSelected.getIntId());
			if(Objects.nonNull(dogodek)) {
				// The vessel id comes straight from the event.
				idPlovila = dogodek.getIdPlovila();
			}
			break;
		default:
			break;
		}
		
		return idPlovila;
	}
}
