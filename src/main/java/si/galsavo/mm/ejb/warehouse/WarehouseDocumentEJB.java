/*
 * Keeps warehouse documents (SDokument, issues and receipts) and other documents (SRazniDok)
 * linked to work orders through filtered and paged listing, validation, counter-based numbering,
 * default filling and saving. Several flows link documents to each other. A cancellation document
 * points at its original, a receipt's traffic can move to a new work-order issue, and an issue can
 * be transferred into a closed receipt at another location. Template flows create documents
 * together with their traffic lines. Store (POS) sales are booked into one closed issue per
 * warehouse, date and issue type, with SObracun records tying each sale to its traffic lines;
 * cancelling a sale writes negated records and, for food and beverage articles, extra wastage
 * lines. Each query builder must stay in step with its parameter setter, because a parameter is
 * bound only when its condition was added to the query text.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SKljuciEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.fb.FbLocationEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.sifranti.WorkerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderDataEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliWarehouse;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.SObracunDetail;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless bean whose only fields are injected collaborators and constants, so calls share no
 * per-request state; all data travels through parameters and the persistence context.
 */
@Stateless
@LocalBean
public class WarehouseDocumentEJB implements WarehouseDocumentEJBLocal {

	@PersistenceContext
	private EntityManager em; 
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private WarehouseDocumentTemplateEJBLocal warehouseDocumentTemplateEJB;
	@EJB
	private WarehouseTrafficEJBLocal warehouseTrafficEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private WorkOrderDataEJBLocal workOrderDataEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private WorkerEJBLocal workerEJB;
	@EJB
	private FbLocationEJBLocal fbLocationEJB;
	
	/**
	 * Named-parameter and property keys shared by the query builders, the parameter setters and
	 * the sort-criteria helpers, so a key changed in one place stays matched in the others.
	 */
	private static final String KEY_ID_DOKUMENT = "idDokument";
	private static final String KEY_ID_LOKACIJA = "idLokacija";
	private static final String KEY_DEL_NALOG = "delNalog";
	private static final String KEY_DATUM = "datum";
	private static final String KEY_STEVILKA = "stevilka";
	private static final String KEY_STATUS = "status";
	private static final String KEY_TIP = "tip";

	/**
	 * Takes a number with updateCounter true, so the counter advances for every insert and any
	 * number already on the document is replaced. Because stevilka is then non-blank, the
	 * numbering branch in setDefaultWarehouseDocumentValues does not run from here. The returned
	 * id is read from the entity after insertEntity.
	 */
	@Override
	public Long insertSDokument(MarinaProxy marinaProxy, SDokument sDokument) {
		sDokument.setStevilka(getWarehouseDocumentNumber(marinaProxy, sDokument, true));
		sDokument.setUporabnik(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		sDokument.setDtVpisa(utilsEJB.getCurrentDBLocalDateTime());
		setDefaultWarehouseDocumentValues(marinaProxy, sDokument);
		utilsEJB.insertEntity(marinaProxy, sDokument);
		return sDokument.getIdDokument();
	}

	@Override
	public void updateSDokument(MarinaProxy marinaProxy, SDokument sDokument) {
		// Only the modifying user and time are stamped; the creating user and dtVpisa set on
		// insert stay as they were.
		sDokument.setUporSprem(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		sDokument.setDtSpremembe(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, sDokument);
	}

	@Override
	public Long getSDokumentFilterResultsCount(MarinaProxy marinaProxy, VSDokument dokumentFilterData) {
		// Uses the same WHERE clause as the list query so the total count matches the rows paged
		// through by getSDokumentFilterResultList.
		String queryStr = createQueryStringWithoutSortConditionForSDokument(dokumentFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSDokument(marinaProxy, Long.class, dokumentFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VSDokument> getSDokumentFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSDokument dokumentFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort suffix is appended after the filter text, so the builder's output must end with
		// a space, which every appended fragment does.
		String sortCriteria = getSDokumentSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSDokument(dokumentFilterData, false) + sortCriteria;
		TypedQuery<VSDokument> query = setParametersAndReturnQueryForSDokument(marinaProxy, VSDokument.class, dokumentFilterData, queryIdStr);
		
		List<VSDokument> resultList;
		// The pair -1 and -1 means no paging and returns every matching row; any other pair is
		// used as the first row and page size.
		if (startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Status descriptions are computed after loading, only for the rows returned, because they
		// come from translations and not from the query.
		setCalculatedValuesToSDokumentResultList(marinaProxy, resultList);
		return resultList;
	}
	
	private void setCalculatedValuesToSDokumentResultList(MarinaProxy marinaProxy, List<VSDokument> resultList) {
		for (VSDokument dokument : resultList) {
			setStatusDescriptionForSDokument(marinaProxy, dokument);
		}
	}
	
	private void setStatusDescriptionForSDokument(MarinaProxy marinaProxy, VSDokument dokument) {
		// Maps the stored status code to its enum; a blank translation key leaves the description
		// null instead of translating an empty key.
		String statusTransKey = SDokument.Status.fromCode(dokument.getStatus()).getTransKey();
		dokument.setStatusDescription(StringUtils.isBlank(statusTransKey) ? null : marinaProxy.getTranslation(statusTransKey));
	}

	/**
	 * Builds JPQL text for either a COUNT or a row select over VSDokument, adding one AND
	 * condition for each filter field that is set; blank strings and null values add nothing.
	 */
	private String createQueryStringWithoutSortConditionForSDokument(VSDokument dokumentFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSDokument V ");
		} else {
			queryBuilder.append("SELECT V FROM VSDokument V ");
		}
		// An always-true base condition lets every optional filter below start with AND, whatever
		// combination is set.
		queryBuilder.append("WHERE V.idDokument IS NOT NULL ");

		if (StringUtils.isNotBlank(dokumentFilterData.getIdLokacija())) {
			queryBuilder.append("AND V.idLokacija = :idLokacija ");
		}
		if (Objects.nonNull(dokumentFilterData.getDelNalog())) {
			queryBuilder.append("AND V.delNalog = :delNalog ");
		}
		if (Objects.nonNull(dokumentFilterData.getDateFrom())) {
			queryBuilder.append("AND V.datum >= :dateFrom ");
		}
		if (Objects.nonNull(dokumentFilterData.getDateTo())) {
			queryBuilder.append("AND V.datum <= :dateTo ");
		}
		if (StringUtils.isNotBlank(dokumentFilterData.getStevilka())) {
			// Prefix match on the upper-cased number; the setter trims and upper-cases the input
			// and appends "%", so " ab1 " becomes "AB1%".
			queryBuilder.append("AND UPPER(V.stevilka) LIKE :stevilka ");
		}
		if (StringUtils.isNotBlank(dokumentFilterData.getTip())) {
			queryBuilder.append("AND UPPER(V.tip) = :tip ");
		}
		if (StringUtils.isNotBlank(dokumentFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		// Tri-state filter: null adds no condition, true needs prenos = 1, false accepts null or
		// 0. Receipts made by createReceiptForTransfer have prenos 1, so they match true.
		if (Objects.nonNull(dokumentFilterData.getTransfer())) {
			if (dokumentFilterData.getTransfer()) {
				queryBuilder.append("AND V.prenos = 1 ");
			} else {
				queryBuilder.append("AND (V.prenos IS NULL OR V.prenos = 0) ");
			}
		}
		// Tri-state reversal filter written as literals, so no parameter is bound. True needs a
		// non-zero refDok, which covers originals marked -1 by createCancelWarehouseDocument and
		// cancellation documents that point at an original. False needs null or 0, as set on
		// closed POS and wastage issues.
		if (Objects.nonNull(dokumentFilterData.getFilterReversed())) {
			if (dokumentFilterData.getFilterReversed()) {
				queryBuilder.append("AND V.refDok <> 0 ");
			} else {
				queryBuilder.append("AND (V.refDok IS NULL OR V.refDok = 0) ");
			}
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Each binding repeats the exact condition used by the builder; JPA rejects a parameter name
	 * that is missing from the query, so the two methods must change together.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForSDokument(MarinaProxy marinaProxy, Class<T> targetClass, VSDokument dokumentFilterData, String queryStr) {
			TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (StringUtils.isNotBlank(dokumentFilterData.getIdLokacija())) {
			query.setParameter(KEY_ID_LOKACIJA, dokumentFilterData.getIdLokacija());
		}
		if (Objects.nonNull(dokumentFilterData.getDelNalog())) {
			query.setParameter(KEY_DEL_NALOG, dokumentFilterData.getDelNalog());
		}
		if (Objects.nonNull(dokumentFilterData.getDateFrom())) {
			query.setParameter("dateFrom", dokumentFilterData.getDateFrom());
		}
		if (Objects.nonNull(dokumentFilterData.getDateTo())) {
			query.setParameter("dateTo", dokumentFilterData.getDateTo());
		}
		if (StringUtils.isNotBlank(dokumentFilterData.getStevilka())) {
			// Locale-aware trimming and upper-casing matches the UPPER(V.stevilka) in the query;
			// the trailing "%" makes it a prefix search.
			query.setParameter(KEY_STEVILKA, StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), dokumentFilterData.getStevilka()) + "%");
		}
		if (StringUtils.isNotBlank(dokumentFilterData.getTip())) {
			query.setParameter(KEY_TIP, StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), dokumentFilterData.getTip()));
		}
		if (StringUtils.isNotBlank(dokumentFilterData.getStatus())) {
			query.setParameter(KEY_STATUS, dokumentFilterData.getStatus());
		}
		
		return query;
	}
	
	/**
	 * With no sort states a single entry datum = false is used; KEY_ID_DOKUMENT is passed to
	 * QueryUtils.createSortCriteria together with the states in both cases.
	 */
	private String getSDokumentSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put(KEY_DATUM, false);
			return QueryUtils.createSortCriteria(entityPrefix, KEY_ID_DOKUMENT, defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, KEY_ID_DOKUMENT, propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateSDokument(MarinaProxy marinaProxy, SDokument sDokument) throws CheckException {
		// Validation runs before any write, so a CheckException leaves the database unchanged by
		// this call.
		checkSDokument(marinaProxy, sDokument);

		if (sDokument.isNewEntry()) {
			insertSDokument(marinaProxy, sDokument);
		} else {
			// On update, a requested status change (updateStatus) overrides the stored status code
			// before saving; a null updateStatus keeps the current one.
			if (Objects.nonNull(sDokument.getUpdateStatus())) {
				sDokument.setStatus(sDokument.getUpdateStatus().getCode());
			}
			updateSDokument(marinaProxy, sDokument);
		}
		// Runs after both insert and update: an issue marked as a transfer with a target location
		// gets a closed receipt at that location, and the issue itself is closed by
		// transferIssueToReceipt.
		if (sDokument.isIssue() && sDokument.isTransfer() && StringUtils.isNotBlank(sDokument.getIdLokacijaTo())) {
			transferIssueToReceipt(marinaProxy, sDokument.getIdDokument(), sDokument.getIdLokacijaTo());
		}
	}
	
	@Override
	public void createCancelWarehouseDocument(MarinaProxy marinaProxy, SDokument dokument, List<SPromet> lines) throws CheckException {
		// The cancellation document is inserted first so its id exists before the lines are moved
		// onto it.
		Long idDokument = insertSDokument(marinaProxy, dokument);
	
		Long idDn = null;
		// The original is found through the cancellation document's refDok. When the original is
		// an issue, its work order id is kept so the work order's traffic data can be rebuilt. The
		// original's refDok is set to -1 to mark it as cancelled.
		SDokument orgDocument = utilsEJB.findEntity(SDokument.class, dokument.getRefDok());
		if(Objects.nonNull(orgDocument)) {
			if (orgDocument.getType().isIssue()) {
				idDn = orgDocument.getDelNalog();
			}
			orgDocument.setRefDok(-1L);
			updateSDokument(marinaProxy, orgDocument);
		}
		
		for (SPromet promet : lines) {
			// Work order data for the line is deleted while the line still carries its original
			// id, before that id is cleared below.
			if (Objects.nonNull(idDn)) {
				workOrderDataEJB.deleteWorkOrderDocumentTrafficData(marinaProxy, promet);
			}
			// the cancel line references the original line before it gets a new id
			promet.setRefPromet(promet.getIdPromet());
			// With the id cleared and the document switched, the line is handed to
			// checkAndInsertOrUpdateSPromet as a line of the cancellation document.
			promet.setIdPromet(null);
			promet.setIdDokument(idDokument);
			warehouseTrafficEJB.checkAndInsertOrUpdateSPromet(marinaProxy, promet);
		}

		// Order numbers are renumbered once for the whole work order, after all lines have been
		// processed.
		if (Objects.nonNull(idDn)) {
			workOrderDataEJB.updateOrderNrForDocumentTrafficData(marinaProxy, idDn);
		}
	}
	
	/**
	 * A closed document can be reopened by a user with the right, while its date is not in a
	 * closed warehouse period.
	 */
	@Override
	public boolean isWarehouseDocumentReopenPossible(MarinaProxy marinaProxy, SDokument sDokument) {
		if (Objects.isNull(sDokument) || sDokument.isOpen() || !marinaProxy.doesUserHaveRight(RightsPravica.REOPEN_WAREHOUSE_DOCUMENT)) {
			return false;
		}
		// The closure check signals a closed period by throwing CheckException; that exception
		// becomes a false result here instead of propagating.
		try {
			warehouseEJB.checkWarehouseClosureOnDateForIssuesAndReceipts(marinaProxy, sDokument.getIdLokacija(), sDokument.getDatum());
		} catch (CheckException e) {
			return false;
		}
		return true;
	}

	@Override
	public void reopenWarehouseDocument(MarinaProxy marinaProxy, Long idDokument) {
		SDokument document = utilsEJB.findEntity(SDokument.class, idDokument);
		if (Objects.nonNull(document)) {
			document.setStatus(SDokument.Status.OPEN.getCode());
			updateSDokument(marinaProxy, document);
		}
	}

	/**
	 * Checks run in a fixed order and the first failure is thrown: date, then recipient (only for
	 * issues when the setting requires it), then dobavitelj, whose message says customer for
	 * issues and supplier otherwise. The closure check for the document's location and date runs
	 * only when all earlier checks pass.
	 */
	public void checkSDokument(MarinaProxy marinaProxy, SDokument sDokument) throws CheckException {
		if (Objects.isNull(sDokument.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		} else if (sDokument.isIssue() && settingsEJB.isMandatoryRecipientForIssue(false) && StringUtils.isBlank(sDokument.getPrejemnik())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RECIPIENT_NS")));
		} else if (Objects.isNull(sDokument.getDobavitelj())) {
			if (sDokument.isIssue()) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CUSTOMER_NS")));
			} else {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SUPPLIER_NS")));
			}
		}
		warehouseEJB.checkWarehouseClosureOnDateForIssuesAndReceipts(marinaProxy, sDokument.getIdLokacija(), sDokument.getDatum());
	}

	@Override
	public void setDefaultWarehouseDocumentValues(MarinaProxy marinaProxy, SDokument sDokument) {
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		if (Objects.isNull(sDokument.getDatum())) {
			sDokument.setDatum(currentDate);
		}
		if (StringUtils.isBlank(sDokument.getIdLokacija())) {
			sDokument.setIdLokacija(marinaProxy.getWarehouseId());
		}
		// The location id is filled only when the warehouse-by-locations setting is on; otherwise
		// nnlocationId may stay null.
		if (Objects.isNull(sDokument.getNnlocationId()) && settingsEJB.isWarehouseByLocations(false)) {
			sDokument.setNnlocationId(marinaProxy.getLocationId());
		}
		if (StringUtils.isBlank(sDokument.getStatus())) {
			sDokument.setStatus(SDokument.Status.OPEN.getCode());
		}
		if (StringUtils.isBlank(sDokument.getTip())) {
			sDokument.setTip(SDokument.Tip.ISSUE.getCode());
		}
		if (StringUtils.isBlank(sDokument.getStevilka())) {
			sDokument.setStevilka(getWarehouseDocumentNumber(marinaProxy, sDokument, false));
		}
		if(Objects.isNull(sDokument.getDobavitelj())) {
			sDokument.setDobavitelj(getSupplierIdForWarehouseDocument(marinaProxy, sDokument));
		}
		// Only receipts get a default recipient: the description of the worker assigned to the
		// current user, or null when no worker is assigned.
		if(StringUtils.isBlank(sDokument.getPrejemnik()) && sDokument.getType().isReceipt()) {
			Nndelavc worker = workerEJB.getWorkerAssignedToUser(marinaProxy);
			sDokument.setPrejemnik(Objects.nonNull(worker) ? worker.getOpis() : null);
		}
	}

	/**
	 * Resolution order: the owner of the MDeNa found by delNalog, then a warehouse setting chosen
	 * by type, then null. For example, an issue with no work order, or with an ownerless one, gets
	 * DEFAULT_ISSUE_CUSTOMER.
	 */
	private Long getSupplierIdForWarehouseDocument(MarinaProxy marinaProxy, SDokument sDokument) {
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, sDokument.getDelNalog());
		if (Objects.nonNull(mDeNa) && Objects.nonNull(mDeNa.getIdLastnika())) {
			return mDeNa.getIdLastnika();
		}
		if (sDokument.isIssue()) {
			return settingsEJB.getMarinaLongSetting(marinaProxy, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.DEFAULT_ISSUE_CUSTOMER, false);
		}
		if (sDokument.isReceipt()) {
			return settingsEJB.getMarinaLongSetting(marinaProxy, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.DEFAULT_SUPPLIER, false);
		}
		return null;
	}

	@Override
	public Long countWarehouseDocumentsForWorkOrder(Long idDn) {
		TypedQuery<Long> query = em.createNamedQuery("SDokument.countAllByDelNalog", Long.class);
		query.setParameter(KEY_DEL_NALOG, idDn);

		// A missing count becomes 0, so callers can compare the result without a null check.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public String getWarehouseDocumentNumber(MarinaProxy marinaProxy, SDokument sDokument, boolean updateCounter) {
		// RECEIPT uses the receipt counter; every other code, including one fromCode cannot match,
		// falls to the issue counter. The counter is read for the document's date, and
		// updateCounter decides whether it advances.
		SDokument.Tip documentType = SDokument.Tip.fromCode(sDokument.getTip());
		
		if (documentType == SDokument.Tip.RECEIPT) {
			return sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.PREJEMNI_DOKUMENT.getCode(), DateUtils.convertLocalDateToDate(sDokument.getDatum()), updateCounter, null).getCounterFormattedValue();
		} else { //use ISSUE
			return sKljuciEJB.getCounterOnDate(marinaProxy, SKljuciIdkljuc.IZDAJNI_DOKUMENT.getCode(), DateUtils.convertLocalDateToDate(sDokument.getDatum()), updateCounter, null).getCounterFormattedValue();
		}
	}

	@Override
	public List<SDokument> getOpenIssueDocumentsForWorkOrder(Long idDn) {
		return getWarehouseDocumentsForWorkOrderByTypeAndStatus(idDn, SDokument.Tip.ISSUE, SDokument.Status.OPEN);
	}
	
	/**
	 * Filters by work order, type code and status code through a named query; an empty list means
	 * no such document.
	 */
	private List<SDokument> getWarehouseDocumentsForWorkOrderByTypeAndStatus(Long idDn, SDokument.Tip tip, SDokument.Status status) {
		TypedQuery<SDokument> query = em.createNamedQuery("SDokument.getAllByDelNalogAndTipAndStatus", SDokument.class);
		query.setParameter(KEY_DEL_NALOG, idDn);
		query.setParameter(KEY_TIP, tip.getCode());
		query.setParameter(KEY_STATUS, status.getCode());
		
		return query.getResultList();
	}
	
	@Override
	public void closeOpenIssueDocumentsForWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		List<SDokument> openIssueDocuments = getOpenIssueDocumentsForWorkOrder(idDn);
		// Each document is closed and saved on its own, so every closed issue gets its own
		// modifying user and time.
		for (SDokument openIssueDocument : openIssueDocuments) {
			closeIssueDocument(marinaProxy, openIssueDocument);
		}
	}
	
	private void closeIssueDocument(MarinaProxy marinaProxy, SDokument sDokument) {
		sDokument.setStatus(SDokument.Status.CLOSED.getCode());
		updateSDokument(marinaProxy, sDokument);
	}
	
	@Override
	public SDokument moveReceiptToWorkOrderIssue(MarinaProxy marinaProxy, Long idReceipt, Long idDn, LocalDate date) throws CheckException {
		SDokument receipt = utilsEJB.findEntity(SDokument.class, idReceipt);
		performChecksBeforeMovingReceiptToWorkOrderIssue(marinaProxy, receipt, idDn, date);
		SDokument issue = createIssueForWorkOrder(marinaProxy, idDn, date);
		issue.setIdPrejemnice(receipt.getIdDokument());
		insertSDokument(marinaProxy, issue);
		warehouseTrafficEJB.transferTrafficFromOneDocumentToAnother(marinaProxy, receipt.getIdDokument(), issue.getIdDokument());
		receipt.setIdIzdajnice(issue.getIdDokument());
		updateSDokument(marinaProxy, receipt);
		
		return issue;
	}

	/**
	 * Date and work order are required. The issue date may equal the receipt date but not precede
	 * it: a receipt on one day and an issue the day before is rejected.
	 */
	private void performChecksBeforeMovingReceiptToWorkOrderIssue(MarinaProxy marinaProxy, SDokument receipt, Long idDn, LocalDate date) throws CheckException {
		if (Objects.isNull(date)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ISSUE_DATE")));
		}
		if (Objects.isNull(idDn)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("WORK_ORDER")));
		}
		
		if (date.isBefore(receipt.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("ISSUE_DATE"), marinaProxy.getTranslation("RECEIPT_DATE")));
		}
	}

	/**
	 * The issue takes the work order's id and owner as delNalog and dobavitelj. Status, number and
	 * location are left blank so insertSDokument fills them through the defaults.
	 */
	private SDokument createIssueForWorkOrder(MarinaProxy marinaProxy, Long idDn, LocalDate date) {
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, idDn);
		SDokument issue = new SDokument();
		issue.setTip(SDokument.Tip.ISSUE.getCode());
		issue.setDatum(date);
		issue.setDelNalog(workOrder.getIdDn());
		issue.setDobavitelj(workOrder.getIdLastnika());

		return issue;
	}
	
	@Override
	public SDokument transferIssueToReceipt(MarinaProxy marinaProxy, Long idIssue, String idLokacijaTo) throws CheckException {
		SDokument issue = utilsEJB.findEntity(SDokument.class, idIssue);
		SDokument receipt = createReceiptForTransfer(marinaProxy, idLokacijaTo);
		receipt.setIdIzdajnice(issue.getIdDokument());
		receipt.setDobavitelj(issue.getDobavitelj());
		insertSDokument(marinaProxy, receipt);
		
		warehouseTrafficEJB.transferTrafficFromOneDocumentToAnother(marinaProxy, issue.getIdDokument(), receipt.getIdDokument());
		issue.setIdPrejemnice(receipt.getIdDokument());
		issue.setStatus(SDokument.Status.CLOSED.getCode());
		updateSDokument(marinaProxy, issue);
		
		return receipt;
	}

	/**
	 * A transfer receipt is created already closed, dated with the current database date and
	 * marked prenos 1, which the transfer filter in the listing query matches.
	 */
	private SDokument createReceiptForTransfer(MarinaProxy marinaProxy, String idLokacija) {
		SDokument receipt = new SDokument();
		receipt.setTip(SDokument.Tip.RECEIPT.getCode());
		receipt.setStatus(SDokument.Status.CLOSED.getCode());
		receipt.setDatum(utilsEJB.getCurrentDBLocalDate());
		receipt.setPrenos(1);
		receipt.setIdLokacija(idLokacija);
		
		return receipt;
	}

	@Override
	public List<SDokument> createWarehouseDocumentsWithMaterialsFromWorkOrderTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate, SDokument warehouseDocumentParam) throws IrmException {
		// Same as the four-argument overload with insert true, so documents and lines are saved.
		return createWarehouseDocumentsWithMaterialsFromWorkOrderTemplate(marinaProxy, idWorkOrderTemplate, warehouseDocumentParam, true);
	}

	@Override
	public List<SDokument> createWarehouseDocumentsWithMaterialsFromWorkOrderTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate, SDokument warehouseDocumentParam, boolean insert) throws IrmException {
		// Produces one document for each active template of the work-order template, in the order
		// returned; no templates give an empty list.
		List<IssueDocumentTemplate> warehouseDocumentTemplates = warehouseDocumentTemplateEJB.getAllActiveWarehouseDocumentTemplatesByIdWorkOrderTemplate(idWorkOrderTemplate);
		
		List<SDokument> sDokumentList = new ArrayList<>(warehouseDocumentTemplates.size());
		for (IssueDocumentTemplate warehouseDocumentTemplate : warehouseDocumentTemplates) {
			SDokument sDokument = createWarehouseDocumentWithMaterialsFromTemplate(marinaProxy, warehouseDocumentTemplate, warehouseDocumentParam, insert);
			sDokumentList.add(sDokument);
		}
		
		return sDokumentList;
	}

	private SDokument createWarehouseDocumentWithMaterialsFromTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate, SDokument warehouseDocumentParam, boolean insert) throws IrmException {
		// The document is built (and saved when insert is true) before its lines, so the traffic
		// parameter can carry its id. Without insert that id is null.
		SDokument warehouseDocument = createWarehouseDocumentFromTemplate(marinaProxy, warehouseDocumentTemplate, warehouseDocumentParam, insert);
		
		List<SPromet> sPrometList = warehouseTrafficEJB.createWarehouseDocumentTrafficFromWarehouseDocumentTemplate(marinaProxy, 
				getWarehouseDocumentTrafficParamFromWarehouseDocument(warehouseDocument), warehouseDocumentTemplate.getId(), insert);
		warehouseDocument.setsPrometList(sPrometList);
		
		return warehouseDocument;
	}

	private SDokument createWarehouseDocumentFromTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate, SDokument warehouseDocumentParam, boolean insert) throws IrmException {
		// Starts from a copy made by the SDokument constructor, then applies template values, then
		// defaults. Because the defaults fill only blanks, values from the parameter and the
		// template are kept.
		SDokument warehouseDocument = new SDokument(warehouseDocumentParam);
		warehouseDocumentTemplateEJB.fillWarehouseDocumentValuesFromTemplate(warehouseDocument, warehouseDocumentTemplate);
		setDefaultWarehouseDocumentValues(marinaProxy, warehouseDocument);
		
		// With insert false the document is returned unsaved and unvalidated, without a number
		// taken from the counter.
		if (insert) {
			checkAndInsertOrUpdateSDokument(marinaProxy, warehouseDocument);
		}
		
		return warehouseDocument;
	}

	/**
	 * The traffic template parameter carries only the owning document's id.
	 */
	private SPromet getWarehouseDocumentTrafficParamFromWarehouseDocument(SDokument warehouseDocument) {
		SPromet warehouseDocumentTrafficParam = new SPromet();
		warehouseDocumentTrafficParam.setIdDokument(warehouseDocument.getIdDokument());
		
		return warehouseDocumentTrafficParam;
	}
	
	@Override
	public Long insertSRazniDok(MarinaProxy marinaProxy, SRazniDok sRazniDok) {
		// Numbering comes from the work order's number; the document gets a null number when it
		// has no work order id. Unlike insertSDokument, no user or time fields are stamped.
		sRazniDok.setStevilka(getWarehouseOtherDocumentNumber(marinaProxy, sRazniDok, true));
		setDefaultWarehouseVariousDocumentValues(marinaProxy, sRazniDok);
		utilsEJB.insertEntity(marinaProxy, sRazniDok);
		return sRazniDok.getIdRazniDok();
	}

	@Override
	public void updateSRazniDok(MarinaProxy marinaProxy, SRazniDok sRazniDok) {
		utilsEJB.updateEntity(marinaProxy, sRazniDok);
	}
	
	private String getWarehouseOtherDocumentNumber(MarinaProxy marinaProxy, SRazniDok sRazniDok, boolean updateCounter) {
		// Returns null for a null document or a missing work order id; otherwise the number comes
		// from the MDeNa found by idDn.
		if(sRazniDok == null || sRazniDok.getIdDn() == null) {
			return null;
		} else {
			MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, sRazniDok.getIdDn());
			return workOrderEJB.getWorkOrderNumber(marinaProxy, mDeNa, true, updateCounter);
		}
	}
		
	@Override
	public Long getSRazniDokFilterResultsCount(MarinaProxy marinaProxy, VSRazniDok dokFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForSRazniDok(dokFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSRazniDok(Long.class, dokFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VSRazniDok> getSRazniDokFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSRazniDok dokFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Paging runs in two steps: a paged query selects only ids, then the full rows for those
		// ids are loaded.
		String sortCriteria = getSRazniDokSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSRazniDok(dokFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForSRazniDok(Long.class, dokFilterData, queryIdStr);
		
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early on an empty page, so the second query never runs with an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The same sort suffix is applied again because IN does not keep the order of idList;
		// without it the page rows could come back in a different order.
		String queryObjectStr = " SELECT V FROM VSRazniDok V WHERE V.idRazniDok IN :idList " + sortCriteria;
		TypedQuery<VSRazniDok> queryObject = em.createQuery(queryObjectStr, VSRazniDok.class);
		queryObject.setParameter("idList", idList);
		
		return queryObject.getResultList();
	}
	
	/**
	 * Selects COUNT for totals or only the idRazniDok column for the first step of paged listing,
	 * with optional idDn and ngrupa filters.
	 */
	private String createQueryStringWithoutSortConditionForSRazniDok(VSRazniDok dokFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSRazniDok V ");
		} else {
			queryBuilder.append("SELECT V.idRazniDok FROM VSRazniDok V ");
		}
		queryBuilder.append("WHERE V.idRazniDok IS NOT NULL ");
		if(dokFilterData.getIdDn() != null) {
			queryBuilder.append("AND V.idDn = :idDn ");
		}
		if (!StringUtils.isBlank(dokFilterData.getNgrupa())) {
			queryBuilder.append("AND V.ngrupa = :ngrupa ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Binds idDn and ngrupa under the same conditions as the builder, so the names always match
	 * the query text.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForSRazniDok(Class<T> targetClass, VSRazniDok dokFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(dokFilterData.getIdDn() != null) {
			query.setParameter("idDn", dokFilterData.getIdDn());
		}
		if (!StringUtils.isBlank(dokFilterData.getNgrupa())) {
			query.setParameter("ngrupa", dokFilterData.getNgrupa());
		}
		
		return query;
	}
	
	private String getSRazniDokSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states a single entry datum = false is used, with idRazniDok passed to
		// QueryUtils.createSortCriteria.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put(KEY_DATUM, false);
			return QueryUtils.createSortCriteria(entityPrefix, "idRazniDok", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idRazniDok", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateSRazniDok(MarinaProxy marinaProxy, SRazniDok sRazniDok) throws CheckException {
		checkSRazniDok(marinaProxy, sRazniDok);

		// A null id means a new document; any existing id is updated as it stands.
		if (sRazniDok.getIdRazniDok() == null) {
			insertSRazniDok(marinaProxy, sRazniDok);
		} else {
			updateSRazniDok(marinaProxy, sRazniDok);
		}
	}
	
	/**
	 * Requires a date and a partner, in that order. The closure check uses the session's warehouse
	 * id because SRazniDok carries no location here.
	 */
	public void checkSRazniDok(MarinaProxy marinaProxy, SRazniDok sRazniDok) throws CheckException {
		if(Objects.isNull(sRazniDok.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}else if(Objects.isNull(sRazniDok.getPartner())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CUSTOMER_NS")));
		}
		warehouseEJB.checkWarehouseClosureOnDateForIssuesAndReceipts(marinaProxy, marinaProxy.getWarehouseId(), sRazniDok.getDatum());
	}

	@Override
	public void setDefaultWarehouseVariousDocumentValues(MarinaProxy marinaProxy, SRazniDok sRazniDok) {
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		MDeNa mDeNa = utilsEJB.findEntity(MDeNa.class, sRazniDok.getIdDn());
		
		if (Objects.isNull(sRazniDok.getDatum())) {
			sRazniDok.setDatum(currentDate);
		}
		if (StringUtils.isBlank(sRazniDok.getStevilka())) {
			sRazniDok.setStevilka(getWarehouseOtherDocumentNumber(marinaProxy, sRazniDok, false));
		}
		if (StringUtils.isBlank(sRazniDok.getTip())) {
			SRazniDok.DocumentType documentType = getWarehouseOtherDocumentTypeFromWorkOrder(mDeNa);
			sRazniDok.setTip(Objects.isNull(documentType) ? null : documentType.getCode());
		}
		if (StringUtils.isBlank(sRazniDok.getStatus())) {
			sRazniDok.setStatus(SRazniDok.Status.OPEN.getCode());
		}
		if (Objects.isNull(sRazniDok.getPartner())) {
			sRazniDok.setPartner(mDeNa == null ? null : mDeNa.getIdLastnika());
		}
	}
	
	/**
	 * An order maps to ORDER, an offer or closed offer maps to OFFER, and any other work order
	 * maps to INQUIRY; a missing work order gives null.
	 */
	private SRazniDok.DocumentType getWarehouseOtherDocumentTypeFromWorkOrder(MDeNa mDeNa) {
		if (Objects.isNull(mDeNa)) {
			return null;
		}
		if (mDeNa.isOrder()) {
			return SRazniDok.DocumentType.ORDER;
		}
		if (mDeNa.isOfferOrClosedOffer()) {
			return SRazniDok.DocumentType.OFFER;
		}
		
		return SRazniDok.DocumentType.INQUIRY;
	}

	@Override
	public Long countWarehouseVariousDocumentsForWorkOrder(Long idDn) {
		TypedQuery<Long> query = em.createNamedQuery("SRazniDok.countAllByIdDn", Long.class);
		query.setParameter("idDn", idDn);

		// A missing count becomes 0.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<SRazniDok> getAllWarehouseVariousDocumentsForWorkOrder(Long idDn) {
		TypedQuery<SRazniDok> query = em.createNamedQuery("SRazniDok.getAllByIdDn", SRazniDok.class);
		query.setParameter("idDn", idDn);

		return query.getResultList();
	}

	@Override
	public List<SRazniDok> createWarehouseVariousDocumentsWithMaterialsFromWorkOrderTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate, SRazniDok warehouseVariousDocumentParam) throws IrmException {
		// Same as the four-argument overload with insert true.
		return createWarehouseVariousDocumentsWithMaterialsFromWorkOrderTemplate(marinaProxy, idWorkOrderTemplate, warehouseVariousDocumentParam, true);
	}

	@Override
	public List<SRazniDok> createWarehouseVariousDocumentsWithMaterialsFromWorkOrderTemplate(MarinaProxy marinaProxy, Long idWorkOrderTemplate, SRazniDok warehouseVariousDocumentParam, boolean insert) throws IrmException {
		// Builds one other document per active template, using the same templates as the SDokument
		// flow.
		List<IssueDocumentTemplate> warehouseDocumentTemplates = warehouseDocumentTemplateEJB.getAllActiveWarehouseDocumentTemplatesByIdWorkOrderTemplate(idWorkOrderTemplate);
		
		List<SRazniDok> sRazniDokList = new ArrayList<>(warehouseDocumentTemplates.size());
		for (IssueDocumentTemplate warehouseDocumentTemplate : warehouseDocumentTemplates) {
			SRazniDok sRazniDok = createWarehouseVariousDocumentWithMaterialsFromTemplate(marinaProxy, warehouseDocumentTemplate, warehouseVariousDocumentParam, insert);
			sRazniDokList.add(sRazniDok);
		}
		
		return sRazniDokList;
	}

	private SRazniDok createWarehouseVariousDocumentWithMaterialsFromTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate, SRazniDok warehouseVariousDocumentParam, boolean insert) throws IrmException {
		// The document is built (and saved when insert is true) before its lines, so the line
		// parameter can carry its id.
		SRazniDok warehouseVariousDocument = createWarehouseVariousDocumentFromTemplate(marinaProxy, warehouseDocumentTemplate, warehouseVariousDocumentParam, insert);
		
		List<SRdPromet> sRdPrometList = warehouseTrafficEJB.createWarehouseVariousDocumentTrafficFromWarehouseDocumentTemplate(marinaProxy, 
				getWarehouseVariousDocumentTrafficParamFromWarehouseVariousDocument(warehouseVariousDocument), warehouseDocumentTemplate.getId(), insert);
		warehouseVariousDocument.setsRdPrometList(sRdPrometList);
		
		return warehouseVariousDocument;
	}

	private SRazniDok createWarehouseVariousDocumentFromTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate, SRazniDok warehouseVariousDocumentParam, boolean insert) throws IrmException {
		// Starts from a copy of the parameter, then applies template values, then defaults, which
		// fill only blanks.
		SRazniDok warehouseVariousDocument = new SRazniDok(warehouseVariousDocumentParam);
		warehouseDocumentTemplateEJB.fillWarehouseVariousDocumentValuesFromTemplate(warehouseVariousDocument, warehouseDocumentTemplate);
		setDefaultWarehouseVariousDocumentValues(marinaProxy, warehouseVariousDocument);
		
		if (insert) {
			checkAndInsertOrUpdateSRazniDok(marinaProxy, warehouseVariousDocument);
		}
		
		return warehouseVariousDocument;
	}

	/**
	 * The line template parameter carries only the owning document's id.
	 */
	private SRdPromet getWarehouseVariousDocumentTrafficParamFromWarehouseVariousDocument(SRazniDok warehouseVariousDocument) {
		SRdPromet warehouseVariousDocumentTrafficParam = new SRdPromet();
		warehouseVariousDocumentTrafficParam.setIdRazniDok(warehouseVariousDocument.getIdRazniDok());
		
		return warehouseVariousDocumentTrafficParam;
	}

	@Override
	public Long countActiveWarehouseDocumentsForWorkOrder(MDeNa mDeNa) {
		// Offers, closed offers and orders keep their documents as SRazniDok, so those are
		// counted; every other work order counts SDokument rows.
		if (mDeNa.isOfferOrClosedOffer() || mDeNa.isOrder()) {
			return countWarehouseVariousDocumentsForWorkOrder(mDeNa.getIdDn());
		} else {
			return countWarehouseDocumentsForWorkOrder(mDeNa.getIdDn());
		}
	}

	@Override
	public void createWarehouseDocumentsWithTrafficFromWarehouseVariousDocumentsForNewWorkOrder(MarinaProxy marinaProxy, Long idDnFrom, Long idDnTo) throws CheckException {
		// For each other document of the source work order, a warehouse document is inserted for
		// the target work order, and then the other document's lines are copied onto it.
		List<SRazniDok> warehouseVariousDocuments = getAllWarehouseVariousDocumentsForWorkOrder(idDnFrom);
		for (SRazniDok warehouseVariousDocument : warehouseVariousDocuments) {
			SDokument warehouseDocument = createAndInsertWarehouseDocumentFromWarehouseVariousDocumentForNewWorkOrder(marinaProxy, idDnTo, warehouseVariousDocument);
			warehouseTrafficEJB.createWarehouseDocumentTrafficFromWarehouseVariousDocumentTrafficForNewDocument(marinaProxy, warehouseVariousDocument.getIdRazniDok(), warehouseDocument.getIdDokument());
		}
	}

	private SDokument createAndInsertWarehouseDocumentFromWarehouseVariousDocumentForNewWorkOrder(MarinaProxy marinaProxy, Long idDn, SRazniDok sRazniDok) {
		SDokument sDokument = createWarehouseDocumentFromWarehouseVariousDocument(sRazniDok);
		sDokument.setDelNalog(idDn);
		// Only the work order and the copied fields are set; insertSDokument then fills the rest,
		// so a blank tip becomes an ISSUE and the type, location and status come from the
		// defaults.
		insertSDokument(marinaProxy, sDokument);
		
		return sDokument;
	}
	
	/**
	 * Copies date, partner (as dobavitelj), ngrupa and opomba; every other field is left to the
	 * defaults.
	 */
	private SDokument createWarehouseDocumentFromWarehouseVariousDocument(SRazniDok sRazniDok) {
		SDokument sDokument = new SDokument();
		
		sDokument.setDatum(sRazniDok.getDatum());
		sDokument.setDobavitelj(sRazniDok.getPartner());
		sDokument.setNgrupa(sRazniDok.getNgrupa());
		sDokument.setOpomba(sRazniDok.getOpomba());
		
		return sDokument;
	}
	
	@Override
	public void closeWarehouseVariousDocumentsForWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		List<SRazniDok> warehouseVariousDocuments = getAllWarehouseVariousDocumentsForWorkOrder(idDn);
		// Closes all other documents of the work order regardless of their current status, saving
		// each separately.
		for (SRazniDok warehouseVariousDocument : warehouseVariousDocuments) {
			warehouseVariousDocument.setStatus(SRazniDok.Status.CLOSED.getCode());
			updateSRazniDok(marinaProxy, warehouseVariousDocument);
		}
	}
	
	@Override
	public void insertWarehouseDocumentsAndTrafficForStoreArticles(MarinaProxy marinaProxy, PaymentData storeData) throws IrmException {
		for (PaymentData invoiceDataDetail : storeData.getInvoiceDataDetails()) {
			// Handles only details that contain a store article, and skips partial credit notes
			// unless they are material returns.
			if (invoiceDataDetail.doesContainStoreArticle() && (!storeData.isPartialCreditNote() || storeData.isMaterialReturn())) {
				List<SPromet> trafficList = createAndInsertPosWarehouseDocumentWithTrafficForStoreInvoiceDataDetail(marinaProxy, storeData, invoiceDataDetail);
				
				SObracun obracun = utilsEJB.findEntity(SObracun.class, invoiceDataDetail.getIdObracun());
				// An existing SObracun is updated only when it belongs to a work order (non-zero
				// delNalog); a missing or work-order-free one causes a new SObracun to be created
				// from the detail.
				if (Objects.isNull(obracun) || NumberUtils.isEmptyOrZero(obracun.getDelNalog())) {
					obracun = warehouseInvoiceEJB.createAndInsertSObracunFromStoreInvoiceDetail(marinaProxy, invoiceDataDetail);					
				} else {
					warehouseInvoiceEJB.updateSObracunFromStoreInvoiceDetail(marinaProxy, invoiceDataDetail, obracun);
				}
				// The SObracun id is written back to the detail so later steps and callers see the
				// record in use.
				invoiceDataDetail.setIdObracun(obracun.getIdObracun());
				
				// Each traffic line is linked to the SObracun and gets its own SObracunDetail row.
				for (SPromet traffic : trafficList) {
					traffic.setIdObracun(obracun.getIdObracun());
					warehouseInvoiceEJB.createAndInsertSObracunDetailFromWarehouseTraffic(marinaProxy, traffic);
				}
			}
		}
	}

	private List<SPromet> createAndInsertPosWarehouseDocumentWithTrafficForStoreInvoiceDataDetail(MarinaProxy marinaProxy, PaymentData storeData, PaymentData invoiceDataDetail) throws IrmException {
		// When an existing sale is being edited and its SObracun belongs to a work order, no new
		// POS traffic is made and an empty list is returned; the caller then takes the update
		// path.
		if (Objects.nonNull(storeData.getIdSaldkontEdit()) && Objects.nonNull(invoiceDataDetail.getIdObracun())) {
			SObracun obracun = utilsEJB.findEntity(SObracun.class, invoiceDataDetail.getIdObracun());
			if (Objects.nonNull(obracun) && !NumberUtils.isEmptyOrZero(obracun.getDelNalog())) {
				return new ArrayList<>();
			}
		}
		
		// An unknown article yields an empty list, and the caller still creates or updates the
		// SObracun.
		SArtikli article = utilsEJB.findEntity(SArtikli.class, invoiceDataDetail.getIdArtikel());
		if (Objects.isNull(article)) {
			return Collections.emptyList();
		}
		
		// Food and beverage articles take the warehouse of the current FB location; others use the
		// article's own location.
		String warehouseId = article.isFoodAndBeverage() ? fbLocationEJB.getWarehouseIdFromCurrentFbLocation(marinaProxy) : article.getIdLokacija();
		if (StringUtils.getBoolFromEngStr(article.getRecipe())) {
			return createAndInsertPosWarehouseDocumentWithTrafficForRecipeArticleDataDetail(marinaProxy, storeData, invoiceDataDetail, warehouseId);
		} else {
			SPromet traffic = createAndInsertPosWarehouseDocumentWithTrafficForRegularArticleDataDetail(marinaProxy, storeData, invoiceDataDetail, warehouseId);
			return Objects.nonNull(traffic) ? Arrays.asList(traffic) : Collections.emptyList();
		}
	}

	/**
	 * A recipe article is booked as its components: each component quantity is the sold quantity
	 * times the component quantity, for example 3 sold times 0.2 gives 0.6. Components that
	 * produce no traffic line are left out.
	 */
	private List<SPromet> createAndInsertPosWarehouseDocumentWithTrafficForRecipeArticleDataDetail(MarinaProxy marinaProxy, PaymentData storeData, PaymentData recipeArticleData, String idLokacija) throws IrmException {
		List<SArtikliWarehouse> articleWarehouses = warehouseArticleEJB.getWarehouseArticlesByIdArtikel(recipeArticleData.getIdArtikel());
		
		List<SPromet> trafficList = new ArrayList<>(articleWarehouses.size());
		for (SArtikliWarehouse articleWarehouse : articleWarehouses) {
			BigDecimal quantity = NumberUtils.multiply(recipeArticleData.getQuantity(), articleWarehouse.getQuantity());
			// A component row without a detail article id stops the whole booking with an
			// IrmException naming the recipe article.
			if (Objects.isNull(articleWarehouse.getIdArtikelDetail())) {
				SArtikli artikel = utilsEJB.findEntity(SArtikli.class, recipeArticleData.getIdArtikel());
				throw new IrmException("Internal error: recipie item ID is empty (" + artikel.getNaziv1() + ")");
			}
			PaymentData articleData = invoiceDataEJB.getInvoiceDataDetailForStoreArticle(marinaProxy, storeData, articleWarehouse.getIdArtikelDetail(), quantity);
			SPromet traffic = createAndInsertPosWarehouseDocumentWithTrafficForRegularArticleDataDetail(marinaProxy, storeData, articleData, idLokacija);
			if (Objects.nonNull(traffic)) {
				trafficList.add(traffic);
			}
		}
		
		return trafficList;
	}

	private SPromet createAndInsertPosWarehouseDocumentWithTrafficForRegularArticleDataDetail(MarinaProxy marinaProxy, PaymentData storeData, PaymentData articleData, String idLokacija) {
		// On the edit path the existing traffic line is updated first; its ids are then
		// overwritten below by the POS document and, for stocked articles, by a new line.
		updateWarehouseTrafficFromStoreAndArticleDataIfNeeded(marinaProxy, storeData, articleData);
		
		SArtikli article = utilsEJB.findEntity(SArtikli.class, articleData.getIdArtikel());
		// An explicit warehouse id wins; otherwise the article's own location is used.
		String warehouseId = StringUtils.isNotBlank(idLokacija) ? idLokacija : article.getIdLokacija();
		// All POS lines for one warehouse and store date go onto a single closed POS issue,
		// created on first use.
		SDokument document = addOrReturnClosedIssue(marinaProxy, warehouseId, DateUtils.convertDateToLocalDate(storeData.getDate()), SDokument.IssueType.POS);
		articleData.setIdDokument(document.getIdDokument());
		
		SPromet traffic = null;
		// Only articles with the stocks flag get a traffic line; for others null is returned and
		// the caller skips them.
		if (StringUtils.getBoolFromEngStr(article.getStocks())) {
			traffic = warehouseTrafficEJB.createAndInsertSPrometFromStoreInvoiceDetail(marinaProxy, articleData);
			articleData.setIdPromet(traffic.getIdPromet());
		}
		
		return traffic;
	}

	private void updateWarehouseTrafficFromStoreAndArticleDataIfNeeded(MarinaProxy marinaProxy, PaymentData storeData, PaymentData articleData) {
		// Applies only when editing a sale whose detail has an SObracun and a non-zero work order
		// id; the SObracun's traffic line is then updated in place.
		if (Objects.nonNull(storeData.getIdSaldkontEdit()) && Objects.nonNull(articleData.getIdObracun()) && !NumberUtils.isEmptyOrZero(articleData.getIdDn())) {
			SObracun obracun = utilsEJB.findEntity(SObracun.class, articleData.getIdObracun());
			if (Objects.nonNull(obracun) && Objects.nonNull(obracun.getIdPromet())) {
				SPromet trafficEdit = utilsEJB.findEntity(SPromet.class, obracun.getIdPromet());
				if (Objects.nonNull(trafficEdit)) {
					articleData.setIdDokument(trafficEdit.getIdDokument());
					articleData.setIdPromet(trafficEdit.getIdPromet());
					updateWarehouseTrafficFromArticleData(marinaProxy, trafficEdit, articleData);
				}
			}
		}
	}
	
	/**
	 * Overwrites quantity, tax id, tax rate, unit net price and total amount from the payment
	 * data, then saves through the traffic bean.
	 */
	private void updateWarehouseTrafficFromArticleData(MarinaProxy marinaProxy, SPromet traffic, PaymentData articleData) {
		traffic.setKolicina(articleData.getQuantity());
		traffic.setIdDavek(articleData.getIdDavek());
		traffic.setDavStopnja(articleData.getTaxRate());
		traffic.setCena(articleData.getUnitNetAmount());
		traffic.setZnesek(articleData.getWholeAmount());
		
		warehouseTrafficEJB.updateSPromet(marinaProxy, traffic);
	}

	@Override
	public SDokument addOrReturnClosedIssue(MarinaProxy marinaProxy, String idLokacija, LocalDate date, SDokument.IssueType issueType) {
		// A blank location falls back to the session's warehouse. The first closed issue for that
		// location, date and issue type is reused; one is created only when none exists.
		String warehouseId = StringUtils.isNotBlank(idLokacija) ? idLokacija : marinaProxy.getWarehouseId();
		SDokument issue = getClosedIssueOnDate(warehouseId, date, issueType);
		if (Objects.isNull(issue)) {
			issue = createAndInsertClosedIssue(marinaProxy, warehouseId, date, issueType);
		}
		return issue;
	}
 
	private SDokument getClosedIssueOnDate(String idLokacija, LocalDate date, SDokument.IssueType issueType) {
		TypedQuery<SDokument> query = em.createNamedQuery("SDokument.getClosedIssueByStDokumenta", SDokument.class);
		query.setParameter("date", date);
		query.setParameter(KEY_ID_LOKACIJA, idLokacija);
		query.setParameter("stDokumenta", issueType.getCode());
		
		// Returns the first match or null; with more than one match, which one comes first depends
		// on the named query.
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	private SDokument createAndInsertClosedIssue(MarinaProxy marinaProxy, String idLokacija, LocalDate date, SDokument.IssueType issueType) {
		SDokument posDocument = createClosedIssue(idLokacija, date, issueType);
		insertSDokument(marinaProxy, posDocument);
		
		return posDocument;
	}
	
	/**
	 * Closed issues store the issue type code in opomba, stDokumenta and prejemnik. delNalog,
	 * prRacun and refDok are 0, so these documents match the not-reversed listing filter. The
	 * number is assigned later by insertSDokument.
	 */
	private SDokument createClosedIssue(String idLokacija, LocalDate date, SDokument.IssueType issueType) {
		SDokument dokument = new SDokument();
		dokument.setIdLokacija(idLokacija);
		dokument.setDatum(date);
		dokument.setOpomba(issueType.getCode());
		dokument.setStDokumenta(issueType.getCode());
		dokument.setDobavitelj(getCustomerForClosedIssue(issueType));
		dokument.setPrejemnik(issueType.getCode());
		dokument.setDelNalog(0L);
		dokument.setPrRacun(0L);
		dokument.setTip(SDokument.Tip.ISSUE.getCode());
		dokument.setStatus(SDokument.Status.CLOSED.getCode());
		dokument.setRefDok(0L);

		return dokument;
	}

	/**
	 * POS issues use customer 0, wastage issues use the WASTAGE_CUSTOMER setting, and any other
	 * issue type gets null.
	 */
	private Long getCustomerForClosedIssue(SDokument.IssueType issueType) {
		if (issueType.isPos()) {
			return 0L;
		} else if (issueType.isWastage()) {
			return settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.WASTAGE_CUSTOMER);
		}
		return null;
	}

	@Override
	public SDokument addOrReturnWorkOrderWarehouseDocument(MarinaProxy marinaProxy, Long idDn, SDokument.Tip documentType) {
		List<SDokument> warehouseDocuments = getWarehouseDocumentsForWorkOrderByTypeAndStatus(idDn, documentType, SDokument.Status.OPEN);
		// Returns the first open document of the requested type for the work order; otherwise a
		// new open one, dated with the current database date, is inserted.
		if(Utils.isNotNullOrEmpty(warehouseDocuments)) {
			return warehouseDocuments.get(0);
		}
		
		return createAndInsertWorkOrderWarehouseDocument(marinaProxy, idDn, documentType);
	}

	/**
	 * The work order's first open other document of the type, else a new one.
	 */
	@Override
	public SRazniDok addOrReturnWorkOrderWarehouseVariousDocument(MarinaProxy marinaProxy, Long idWorkOrder, SRazniDok.DocumentType documentType) {
		List<SRazniDok> documents = em.createNamedQuery(SRazniDok.QUERY_NAME_GET_ALL_BY_ID_DN, SRazniDok.class)
				.setParameter("idDn", idWorkOrder).getResultList();
		// Type codes and the CLOSED code are compared after trimming; any status other than CLOSED
		// counts as usable.
		for (SRazniDok document : documents) {
			if (StringUtils.areTrimmedStrEql(document.getTip(), documentType.getCode())
					&& !StringUtils.areTrimmedStrEql(document.getStatus(), SRazniDok.Status.CLOSED.getCode())) {
				return document;
			}
		}
		// insertSRazniDok numbers the new document from its work order and fills the partner from
		// the work order's owner.
		SRazniDok document = new SRazniDok();
		document.setIdDn(idWorkOrder);
		document.setTip(documentType.getCode());
		document.setDatum(utilsEJB.getCurrentDBLocalDate());
		document.setStatus(SRazniDok.Status.OPEN.getCode());
		insertSRazniDok(marinaProxy, document);
		return document;
	}

	/**
	 * Closes the warehouse's year on the date: its stock is recalculated from its start date, the
	 * date is closed for issues and receipts, and the warehouse starts again the day after.
	 */
	@Override
	public void createWarehouseYearlyClosure(MarinaProxy marinaProxy, String idLokacije, LocalDate yearlyClosureDate) throws IrmException {
		// A blank id skips the lookup; both blank and unknown ids report the warehouse as missing.
		SLokacije warehouse = StringUtils.isBlank(idLokacije) ? null : utilsEJB.findEntity(SLokacije.class, idLokacije);
		if (Objects.isNull(warehouse)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("WAREHOUSE_NS")));
		}
		if (Objects.isNull(yearlyClosureDate)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		LocalDate startDate = warehouseEJB.getWarehouseStartDate(marinaProxy, idLokacije);
		// A closure date before the warehouse start date is rejected; with no start date any
		// closure date passes.
		if (Objects.nonNull(startDate) && yearlyClosureDate.isBefore(startDate)) {
			throw new CheckException(marinaProxy.getTranslation("DATE_NS") + " < " + startDate);
		}
		// Stock is recalculated from the start date before the closure record is written, so the
		// closure reflects the current traffic.
		warehouseEJB.calculateWarehouseClosureInPeriod(marinaProxy, startDate, idLokacije, null, null);
		warehouseEJB.checkAndCreateSZakljucek(marinaProxy, idLokacije, yearlyClosureDate);
		// The next period starts the day after the closure date, so it begins right after the
		// closed year.
		warehouse.setStartDate(yearlyClosureDate.plusDays(1));
		warehouseEJB.updateSLokacije(marinaProxy, warehouse);
	}

	private SDokument createAndInsertWorkOrderWarehouseDocument(MarinaProxy marinaProxy, Long idDn, SDokument.Tip documentType) {
		SDokument document = createWorkOrderWarehouseDocument(idDn, documentType);
		insertSDokument(marinaProxy, document);
		
		return document;
	}

	/**
	 * New work-order documents are open and dated with the current database date; number, location
	 * and parties come from the insert defaults.
	 */
	private SDokument createWorkOrderWarehouseDocument(Long idDn, SDokument.Tip documentType) {
		SDokument dokument = new SDokument();
		dokument.setDelNalog(idDn);
		dokument.setDatum(utilsEJB.getCurrentDBLocalDate());
		dokument.setTip(documentType.getCode());
		dokument.setStatus(SDokument.Status.OPEN.getCode());

		return dokument;
	}
	
	@Override
	public SObracun cancelPosSale(MarinaProxy marinaProxy, Long idObracun, LocalDate date) {
		SObracun sale = utilsEJB.findEntity(SObracun.class, idObracun);
		if (Objects.isNull(sale) || Objects.isNull(sale.getIdArtikel())) {
			return null;
		}
		
		SArtikli mainArticle = utilsEJB.findEntity(SArtikli.class, sale.getIdArtikel());
		String recipeWarehouseId = null;
		// For a recipe article with a location, all cancellation and wastage lines go to that
		// warehouse; otherwise each line uses its own article's location.
		if (StringUtils.getBoolFromEngStr(mainArticle.getRecipe()) && Objects.nonNull(mainArticle.getIdLokacija())) {
			recipeWarehouseId = mainArticle.getIdLokacija();
		}
		SObracun cancelledSale = warehouseInvoiceEJB.createSObracunWithNegativeAmountsFromExistingSObracun(sale);
		// The complex taxes of the original sale are attached before the insert so the negated
		// record carries them.
		cancelledSale.setComplexTaxes(warehouseInvoiceEJB.getSObracunComplexTaxList(sale.getIdObracun()));
		warehouseInvoiceEJB.insertSObracun(marinaProxy, cancelledSale);
		
		List<SObracunDetail> saleDetails = warehouseInvoiceEJB.getObracunDetailsByIdObracun(idObracun);
		SPromet cancelledTraffic = null;
		for (SObracunDetail saleDetail : saleDetails) {
			cancelledTraffic = cancelTraffic(marinaProxy, saleDetail.getIdPromet(), cancelledSale.getIdObracun(), recipeWarehouseId, date);
			// Each new detail points at the new negated traffic line and stores the negated
			// quantity, for example 2 becomes -2.
			SObracunDetail newSaleDetail = new SObracunDetail(cancelledSale.getIdObracun(), 
					saleDetail.getIdArtikel(), cancelledTraffic.getIdPromet(), NumberUtils.negate(saleDetail.getQuantity()));
			warehouseInvoiceEJB.insertSObracunDetail(marinaProxy, newSaleDetail);
		}

		// The traffic id is set on the cancelled sale only when the sale had exactly one detail,
		// so the id refers to a single line.
		if (saleDetails.size() == 1 && Objects.nonNull(cancelledTraffic)) {
			cancelledSale.setIdPromet(cancelledTraffic.getIdPromet());
		}
		return cancelledSale;
	}

	/**
	 * Each cancelled line is booked on the POS issue for the date; food and beverage articles also
	 * get a wastage line on the wastage issue.
	 */
	private SPromet cancelTraffic(MarinaProxy marinaProxy, Long idPromet, Long idObracun, String idLokacija, LocalDate date) {
		SPromet traffic = utilsEJB.findEntity(SPromet.class, idPromet);
		SArtikli article = utilsEJB.findEntity(SArtikli.class, traffic.getIdArtikel());

		SPromet cancelledTraffic = insertCancelledTrafficFromExistingTraffic(marinaProxy, traffic, article, idObracun, idLokacija, date);
		
		if (article.isFoodAndBeverage()) {
			insertWastageTrafficFromExistingTraffic(marinaProxy, traffic, article, idLokacija, date);
		}
		
		return cancelledTraffic;
	}

	/**
	 * The negated line is built by the traffic bean, moved to the POS issue, tied to the
	 * cancelling SObracun and linked through refPromet to the line it reverses.
	 */
	private SPromet insertCancelledTrafficFromExistingTraffic(MarinaProxy marinaProxy, SPromet traffic, SArtikli article, Long idObracun, String idLokacija, LocalDate date) {
		String warehouseId = StringUtils.isNotBlank(idLokacija) ? idLokacija : article.getIdLokacija();
		SDokument posDocument = addOrReturnClosedIssue(marinaProxy, warehouseId, date, SDokument.IssueType.POS);
		SPromet cancelledTraffic = warehouseTrafficEJB.createSPrometWithNegativeAmountsFromExistingSPromet(traffic);
		cancelledTraffic.setIdDokument(posDocument.getIdDokument());
		cancelledTraffic.setIdObracun(idObracun);
		cancelledTraffic.setRefPromet(traffic.getIdPromet());
		warehouseTrafficEJB.insertSPromet(marinaProxy, cancelledTraffic);

		return cancelledTraffic;
	}
	
	/**
	 * The wastage line is built with the SPromet copy constructor rather than the negating helper.
	 * It is placed on the wastage issue, has no SObracun and points back to the original line
	 * through refPromet.
	 */
	private void insertWastageTrafficFromExistingTraffic(MarinaProxy marinaProxy, SPromet traffic, SArtikli article, String idLokacija, LocalDate date) {
		String warehouseId = StringUtils.isNotBlank(idLokacija) ? idLokacija : article.getIdLokacija();
		SDokument wastageDocument = addOrReturnClosedIssue(marinaProxy, warehouseId, date, SDokument.IssueType.WASTAGE);
		SPromet wastageTraffic = new SPromet(traffic);
		wastageTraffic.setIdDokument(wastageDocument.getIdDokument());
		wastageTraffic.setIdObracun(null);
		wastageTraffic.setRefPromet(traffic.getIdPromet());
		warehouseTrafficEJB.insertSPromet(marinaProxy, wastageTraffic);
	}
}
