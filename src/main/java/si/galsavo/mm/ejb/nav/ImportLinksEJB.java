/*
 * Keeps ImportLinks rows that tie an internal record (a table name plus a string key or numeric
 * id) to an external key or GUID, and tracks each link's status, description, payload and how many
 * times it was requested. The lookups run named queries. The get-or-insert and single-field update
 * methods each run in a new transaction, so their writes commit apart from the caller's. The
 * filtered listing pages over the VImportLinks view in two queries: sorted ids first, then full
 * rows with a display description filled in. Outbound work (NAV receipt read, invoice send,
 * confirmation) goes to CDI event observers or other beans, chosen by settings, and their failures
 * are rethrown as IrmException. Marking a link as an error also clears export numbers on the
 * linked saldkont record.
 */
package si.galsavo.mm.ejb.nav;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaExportEJBLocal;
import si.galsavo.mm.ejb.nav.data.NavInvoiceEvent;
import si.galsavo.mm.ejb.nav.data.NavOutboxEvent;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.saldkont.invoice.CroatiaEInvoiceSenderEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ImportLinksEJB implements ImportLinksEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private KnjizbaExportEJBLocal knjizbaExportEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private CroatiaEInvoiceSenderEJBLocal croatiaEInvoiceSenderEJB;

	/**
	 * CDI fire() runs the registered observers synchronously. getNavReceipt relies on this: it
	 * reads the record count the observers left on the event object after the call returns.
	 */
	@Inject
	private Event<NavOutboxEvent> readPurchaseReceiptEvent;
	@Inject
	private Event<NavInvoiceEvent> sendInvoiceEvent;
	@Inject
	private Event<VImportLinks> confirmImportLinksEvent;

	/**
	 * Both timestamps are set to the same moment before persist. Callers keep setting fields on
	 * the returned instance, and those values are saved because the entity stays managed in the
	 * current transaction. The constructor takes extKey before recordGuid, unlike this method's
	 * parameter order.
	 */
	private ImportLinks insertImportLinksRecord(String tableName, String tableId, Long id, String extKey, String recordGuid, String description) {
		ImportLinks iLinks = new ImportLinks(tableName, tableId, extKey, recordGuid, id, description);
		iLinks.setDateCreate(LocalDateTime.now());
		iLinks.setDateChange(LocalDateTime.now());
		em.persist(iLinks);
		return iLinks;
	}

	@Override
	public ImportLinks getByTableNameAndId(String tableName, String tableId) {
		// Returns the helper's result unchanged; the callers in this class treat null as "no link
		// for this key".
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("ImportLinks.GetByTableAndIntKey", ImportLinks.class)
				.setParameter("tableName", tableName)
				.setParameter("intKey", tableId));
	}

	@Override
	public ImportLinks getByTableNameAndId(String tableName, Long id) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("ImportLinks.GetByTableAndIntId", ImportLinks.class)
				.setParameter("tableName", tableName)
				.setParameter("intId", id));
	}

	@Override
	public ImportLinks getByTableNameAndExtId(String tableName, String extId) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("ImportLinks.GetByTableAndExtKey", ImportLinks.class)
				.setParameter("tableName", tableName)
				.setParameter("extKey", extId));
	}

	@Override
	public ImportLinks getByRecordGuid(String recordGuid) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("ImportLinks.GetByExtGuidLink", ImportLinks.class)
				.setParameter("extGuidLink", recordGuid));
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public ImportLinks getOrInsertImportLinksRecord(String tableName, String tableId, Long id, String recordGuid, String direction, String documentNumber) throws IrmException {
		// Same as the full overload with a null status, so a newly inserted link gets no status.
		return getOrInsertImportLinksRecord(tableName, tableId, id, recordGuid, direction, null, documentNumber);
	}

	/**
	 * The numeric id wins over the string key when both are given; with neither, it throws before
	 * touching the database. A new link gets ext key "0", no description and count 1. Direction
	 * and status are written only on insert. An existing link keeps its old direction and status,
	 * gets the new document number and has its count raised (4 becomes 5, and null counts as 0, so
	 * it becomes 1). REQUIRES_NEW makes the row commit even if the caller later rolls back.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public ImportLinks getOrInsertImportLinksRecord(String tableName, String tableId, Long id, String recordGuid,
			String direction, String status, String documentNumber) throws IrmException {
		ImportLinks iLinks = null;
		if(Objects.nonNull(id)) {
			iLinks = getByTableNameAndId(tableName, id);
		} else if(Objects.nonNull(tableId)){
			iLinks = getByTableNameAndId(tableName, tableId);
		}else {
			throw new IrmException("Internal error: IMPORT_LINKS.INT_KEY is missing!");
		}
		if(Objects.isNull(iLinks)) {
			iLinks = insertImportLinksRecord(tableName, tableId, id, "0", recordGuid, null);
			iLinks.setDirection(direction);
			iLinks.setStatus(status);
			iLinks.setDocumentNumber(documentNumber);
			iLinks.setCount(1L);
			em.persist(iLinks);
		} else {
			iLinks.setDocumentNumber(documentNumber);
			iLinks.setCount(Objects.isNull(iLinks.getCount()) ? 1L : iLinks.getCount() + 1L);
			em.merge(iLinks);
		}
		return iLinks;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public ImportLinks getOrInsertImportLinksRecordByExtKey(String tableName, String extKey, String recordGuid, String url, String direction) throws IrmException {
		ImportLinks iLinks = null;
		if(Objects.nonNull(extKey)) {
			iLinks = getByTableNameAndExtId(tableName, extKey);
		} else {
			throw new IrmException("Internal error: IMPORT_LINKS.EXT_KEY is missing!");
		}
		if(Objects.isNull(iLinks)) {
			iLinks = insertImportLinksRecord(tableName, "0", null, extKey, recordGuid, null);
			iLinks.setDirection(direction);
			iLinks.setRecordUrl(url);
			iLinks.setCount(1L);
			em.persist(iLinks);
		} else {
			iLinks.setCount(Objects.isNull(iLinks.getCount()) ? 1L : iLinks.getCount() + 1L);
			em.merge(iLinks);
		}
		return iLinks;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateImportLinksDescription(Long idImportLinks, String status, String description, String data) {
		ImportLinks links = utilsEJB.findEntity(ImportLinks.class, idImportLinks);
		if (Objects.nonNull(links)) {
			if (Objects.nonNull(description)) {
				links.setDescription(description.substring(0, Math.min(description.length(), 250)));
			}
			links.setStatus(status);
			links.setDateChange(LocalDateTime.now());
			if(Objects.nonNull(data)) {
				links.setData(data);
			}
			em.merge(links);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateImportLinksData(Long idImportLinks, String data) {
		ImportLinks links = utilsEJB.findEntity(ImportLinks.class, idImportLinks);
		if (Objects.nonNull(links)) {
			links.setData(data);
			em.merge(links);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateImportLinksIntKey(Long idImportLinks, String intKey, Long intId, String status, String description) {
		ImportLinks links = utilsEJB.findEntity(ImportLinks.class, idImportLinks);
		if (Objects.nonNull(links)) {
			links.setIntKey(intKey);
			links.setIntId(intId);
			if (Objects.nonNull(status)) {
				links.setStatus(status);
			}
			if (Objects.nonNull(description)) {
				links.setDescription(description.substring(0, Math.min(description.length(), 250)));
			}
			links.setDateChange(LocalDateTime.now());
			em.merge(links);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateImportLinksExtKey(Long idImportLinks, String extKey, String status, String description) {
		ImportLinks links = utilsEJB.findEntity(ImportLinks.class, idImportLinks);
		if (Objects.nonNull(links)) {
			links.setExtKey(extKey);
			if (Objects.nonNull(status)) {
				links.setStatus(status);
			}
			if (Objects.nonNull(description)) {
				links.setDescription(description.substring(0, Math.min(description.length(), 250)));
			}
			links.setDateChange(LocalDateTime.now());
			em.merge(links);
		}
	}

	/**
	 * As updateImportLinksExtKey, and the link counts as created now.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void updateImportLinksExtKeyAndCreateDate(Long idImportLinks, String extKey, String status, String description) {
		// A missing row is skipped here, and the call below then finds nothing either.
		ImportLinks links = utilsEJB.findEntity(ImportLinks.class, idImportLinks);
		if (Objects.nonNull(links)) {
			links.setDateCreate(LocalDateTime.now());
			em.merge(links);
		}
		// This is a plain local call, not a call through the container, so the callee's
		// REQUIRES_NEW is not applied. It runs in this method's transaction and updates the same
		// managed entity.
		updateImportLinksExtKey(idImportLinks, extKey, status, description);
	}

	@Override
	public boolean isOnlineDataExchange() {
		return settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_DATA_EXCHANGE, false);
	}

	@Override
	public void deleteImportLinks(MarinaProxy marinaProxy, ImportLinks importLinks) throws IrmException {
		ImportLinks links = Objects.isNull(importLinks) ? null : utilsEJB.findEntity(ImportLinks.class, importLinks.getIdImportLinks());
		if (Objects.nonNull(links)) {
			utilsEJB.deleteEntity(marinaProxy, links);
		}
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void resetImportLinksCount(Long idImportLinks) {
		ImportLinks links = utilsEJB.findEntity(ImportLinks.class, idImportLinks);
		if (Objects.nonNull(links)) {
			links.setCount(0L);
			em.merge(links);
		}
	}

	@Override
	public Long getImportLinksFilterResultsCount(MarinaProxy marinaProxy, VImportLinks importFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(importFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, importFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VImportLinks> getImportLinksFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VImportLinks importFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getImportSortCriteria(marinaProxy, "Z", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortCondition(importFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, importFilterData, queryIdStr);

		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}

		// The sort is repeated because an IN list does not keep the order of the ids; without it,
		// rows would come back in arbitrary order within the page.
		String queryObjectStr = new StringBuilder(" SELECT Z FROM VImportLinks Z WHERE Z.idImportLinks IN :idList ")
				.append(sortCriteria).toString();
		TypedQuery<VImportLinks> queryObject = em.createQuery(queryObjectStr, VImportLinks.class);
		queryObject.setParameter("idList", idList);
		List<VImportLinks> importResultList = queryObject.getResultList();
		setCalculatedFieldsForImport(marinaProxy, importResultList);
		return importResultList;
	}

	/**
	 * Every row starts with its table name as the description. Rows for S_DOKUMENT get "Receipt".
	 * SALDKONT rows with an int id take getSlo from the Nknjizba looked up by the saldkont's
	 * vrstaRacuna; those without one get "Payment". There is one entity lookup per SALDKONT row,
	 * and a null table name throws here.
	 */
	private void setCalculatedFieldsForImport(MarinaProxy marinaProxy, List<VImportLinks> importList) {
		for(VImportLinks record:importList) {
			record.setTableDescription(record.getTableName());
			if(record.getTableName().equals(ImportLinks.LinkTableType.SALDKONT.getCode())) {
				if(Objects.nonNull(record.getIntId())) {
					Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, record.getIntId());
					if(Objects.nonNull(saldkont)) {
						Nknjizba vrstaRacuna = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
						if(Objects.nonNull(vrstaRacuna)) {
							record.setTableDescription(vrstaRacuna.getSlo());
						}
					}
				} else {
					record.setTableDescription("Payment");
				}
			} else if(record.getTableName().equals(ImportLinks.LinkTableType.S_DOKUMENT.getCode())) {
				record.setTableDescription("Receipt");
			}
		}
	}

	/**
	 * The constant true condition lets every optional filter start with AND. Each clause is added
	 * under the same null or blank test that setParametersAndReturnQuery uses to bind it, so the
	 * two methods must change together, or a parameter will be missing or unused. TRUNC compares
	 * whole days, so dateTo includes the entire last day.
	 */
	private String createQueryStringWithoutSortCondition(VImportLinks importFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(Z) FROM VImportLinks Z ");
		} else {
			queryBuilder.append("SELECT Z.idImportLinks FROM VImportLinks Z ");
		}
		queryBuilder.append("WHERE Z.idImportLinks IS NOT NULL ");
		if (importFilterData.getDateFrom() != null) {
			queryBuilder.append("AND TRUNC(Z.dateCreate) >= :dateFrom ");
		}
		if (importFilterData.getDateTo() != null) {
			queryBuilder.append("AND TRUNC(Z.dateCreate) <= :dateTo ");
		}
		if (importFilterData.getStatus() != null) {
			queryBuilder.append("AND Z.status = :status ");
		}
		if (importFilterData.getDirection() != null) {
			queryBuilder.append("AND Z.direction = :direction ");
		}
		if (importFilterData.getTableName() != null) {
			queryBuilder.append("AND Z.tableName = :tableName ");
		}
		if (importFilterData.getIntId() != null) {
			queryBuilder.append("AND Z.intId = :intId ");
		}
		if (importFilterData.getExtKey() != null) {
			queryBuilder.append("AND Z.extKey = :extKey ");
		}
		if (importFilterData.getDocumentNumber() != null) {
			queryBuilder.append("AND Z.documentNumber = :documentNumber ");
		}
		if (!StringUtils.isBlank(importFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(Z.description) LIKE :description ");
		}
		return queryBuilder.toString();
	}

	/**
	 * LocalDate filters become midnight LocalDateTime values to match the truncated dateCreate.
	 * The description filter is a case-insensitive prefix: " abc" is trimmed, upper-cased with the
	 * caller's locale and gets a "%", becoming "ABC%", which matches upper-cased descriptions that
	 * start with ABC.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VImportLinks importFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (importFilterData.getDateFrom() != null) {
			query.setParameter("dateFrom", importFilterData.getDateFrom().atStartOfDay());
		}
		if (importFilterData.getDateTo() != null) {
			query.setParameter("dateTo", importFilterData.getDateTo().atStartOfDay());
		}
		if (importFilterData.getStatus() != null) {
			query.setParameter("status", importFilterData.getStatus());
		}
		if (importFilterData.getDirection() != null) {
			query.setParameter("direction", importFilterData.getDirection());
		}
		if (importFilterData.getTableName() != null) {
			query.setParameter("tableName", importFilterData.getTableName());
		}
		if (importFilterData.getIntId() != null) {
			query.setParameter("intId", importFilterData.getIntId());
		}
		if (importFilterData.getExtKey() != null) {
			query.setParameter("extKey", importFilterData.getExtKey());
		}
		if (importFilterData.getDocumentNumber() != null) {
			query.setParameter("documentNumber", importFilterData.getDocumentNumber());
		}
		if (!StringUtils.isBlank(importFilterData.getDescription())) {
			query.setParameter("description", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), importFilterData.getDescription())))
					.append("%").toString());
		}
		return query;
	}

	/**
	 * With no sort state given, a one-entry map sorting dateChange with the flag false is used
	 * instead. Either way the helper also gets the entity prefix and idImportLinks.
	 */
	private String getImportSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("dateChange", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idImportLinks", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idImportLinks", propertiesSortStates);
	}

	@Override
	public Long getNavReceipt() throws IrmException {
		NavOutboxEvent event = new NavOutboxEvent();
		try {
			Logger.log("readPurchaseReceiptEvent");
			readPurchaseReceiptEvent.fire(event);
		} catch (Exception e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
		return event.getNumberOfRecords();
	}

	@Override
	public void sendInvoice(MarinaProxy marinaProxy, Long idSaldkont, Long idSaldkontZap, Long idExchange) throws IrmException {
		try {
			Logger.log("sendInvoice");
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE)) {
				if(Objects.nonNull(idSaldkont)) {
					List<RacunData> lines = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
							.setParameter("idSaldkont", idSaldkont)
							.getResultList();
					sendInvoiceEvent.fire(new NavInvoiceEvent(utilsEJB.findEntity(Saldkont.class, idSaldkont), lines));
				}
			} else {
				knjizbaExportEJB.sendDataToExternalSystem(marinaProxy, utilsEJB.findEntity(Saldkont.class, idSaldkont), idSaldkontZap, idExchange);
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
			throw new IrmException(e.getMessage());
		}
	}

	@Override
	public void sendEInvoice(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		try {
			Logger.log("sendEInvoice");
			if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CROATIA_E_INVOICES)) {
				croatiaEInvoiceSenderEJB.sendCroatianEInvoice(marinaProxy, idSaldkont);
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
			throw new IrmException(e.getMessage());
		}
	}

	@Override
	public void confirmImportLinks(VImportLinks importLinks) throws IrmException {
		try {
			Logger.log("confirmImportLinks");
			if(Objects.nonNull(importLinks)) {
				confirmImportLinksEvent.fire(importLinks);
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
			throw new IrmException(e.getMessage());
		}
	}

	@Override
	public void createFirstLevelTimerForNavImport() {
		TimerData timerData = timerDataEJB.insertFirstLevelTimerDataForNavDataExchange();
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}

	@Override
	public void updateImportLinksToOk(VImportLinks vImportLinks) throws IrmException {
		ImportLinks importLinks = utilsEJB.findEntity(ImportLinks.class, vImportLinks.getIdImportLinks());
		if(Objects.isNull(importLinks)) {
			throw new IrmException("Internal error: record not found!");
		}
		importLinks.setStatus(ImportLinks.LinkStatusType.OK.getCode());
		em.merge(importLinks);
	}

	@Override
	public void updateImportLinksToError(MarinaProxy marinaProxy, VImportLinks vImportLinks) throws IrmException {
		ImportLinks importLinks = utilsEJB.findEntity(ImportLinks.class, vImportLinks.getIdImportLinks());
		if(Objects.isNull(importLinks)) {
			throw new IrmException("Internal error: record not found!");
		}
		importLinks.setStatus(ImportLinks.LinkStatusType.ERROR.getCode());
		em.merge(importLinks);
		switch (ImportLinks.LinkTableType.fromString(importLinks.getTableName())) {
		case SALDKONT:
			saldkontEJB.emptySaldkontExportNr(marinaProxy, importLinks.getIntId());
			break;
		case SALDKONT_ZAP:
			SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, importLinks.getIntId());
			if(Objects.nonNull(saldkontZap)) {
				saldkontEJB.emptySaldkontZapExportNr(marinaProxy, importLinks.getIntId());
			}
			break;
		case EXCHANGE:
			Exchange exchange = utilsEJB.findEntity(Exchange.class, importLinks.getIntId());
			if(Objects.nonNull(exchange) && Objects.nonNull(exchange.getIdSaldkont())) {
				saldkontEJB.emptySaldkontExportNr(marinaProxy, exchange.getIdSaldkont());
			}
			break;
		default:
			return;
		}
	}

}
