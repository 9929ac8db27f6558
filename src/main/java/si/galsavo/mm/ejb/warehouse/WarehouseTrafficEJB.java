/*
 * Maintains two kinds of warehouse traffic lines: SPromet lines on warehouse documents and
 * SRdPromet lines on various documents, keeping stock and linked work orders in step with them.
 * For an SPromet line, the insert and update paths fill in defaults, recompute the rounded amount
 * and work out how far the quantity moved from the stored row. They then persist the line,
 * recalculate the document's work order, push the signed quantity change into warehouse stock and
 * mirror the line into work-order data. SRdPromet lines skip the stock and amount steps and only
 * trigger work-order recalculation. Filter screens use JPQL strings built on the fly, and each has
 * a separate parameter setter that must test exactly the same conditions as its string builder.
 * Template, copy and transfer helpers build new lines and send them through the same insert paths.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.util.ArrayList;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderDataEJBLocal;
import si.galsavo.mm.ejb.workorder.WorkOrderEJBLocal;
import si.galsavo.mm.entities.IssueDocTrafficTemplate;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SEnote;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.entities.VSRdPromet;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless local bean whose injected collaborators are container-managed. The quantity change
 * travels between steps on the SPromet instance itself, through quantityDifference, not in a bean
 * field.
 */
@Stateless
@LocalBean
public class WarehouseTrafficEJB implements WarehouseTrafficEJBLocal {

	/**
	 * Used for the named queries and for the JPQL strings that the filter methods build.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Every entity lookup, insert, update and delete in this bean goes through this helper,
	 * passing marinaProxy on writes.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private WorkOrderEJBLocal workOrderEJB;
	@EJB
	private WarehouseStockEJBLocal warehouseStockEJB;
	@EJB
	private WarehouseDocumentTrafficTemplateEJBLocal warehouseDocumentTrafficTemplateEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private WorkOrderDataEJBLocal workOrderDataEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	
	/**
	 * Each step depends on the one before it. Defaults first make price and quantity non-null for
	 * the amount calculation. The sequence number is taken from the document's current maximum.
	 * The quantity difference is set before the insert so the stock update after it uses the full
	 * quantity of the new line.
	 */
	@Override
	public Long insertSPromet(MarinaProxy marinaProxy, SPromet sPromet) {
		setDefaultSPrometValues(marinaProxy, sPromet);
		// Null when the line has no document; otherwise one more than the highest zapSt already on
		// that document.
		sPromet.setZapSt(getSequenceNumberByDocument(sPromet.getIdDokument()));
		sPromet.setZnesek(getZnesekForSPrometRounded(sPromet));
		calculateWarehouseDocumentTrafficQuantityDifference(sPromet);
		utilsEJB.insertEntity(marinaProxy, sPromet);
		updateDependentValuesFromWarehouseDocumentTraffic(marinaProxy, sPromet, true);
		// Lines whose cancel quantity is non-zero, such as those prepared by
		// setCalculatedValuesForDocumentDetailsForCancelation, get no work-order data row. A zero
		// or empty cancel quantity still gets one.
		if(NumberUtils.isEmptyOrZero(sPromet.getCancelQuantity())) {
			workOrderDataEJB.insertWorkOrderDocumentTrafficData(marinaProxy, sPromet);
		}
		return sPromet.getIdPromet();
	}
	
	/**
	 * Per-document sequence number. Example: lines numbered 1 to 4 give max 4, so the next is 5. A
	 * document with no lines makes the query return null, which zeroIfNull turns into 0, so the
	 * first line gets 1.
	 */
	private Long getSequenceNumberByDocument(Long idDokument) {
		if(idDokument == null) {
			return null;
		}
		TypedQuery<Long> query = em.createNamedQuery("SPromet.getMaxZapStByIdDokument", Long.class);
		query.setParameter("idDokument", idDokument);
		Long zapSt = QueryUtils.getSingleResultOrNull(query);
		return NumberUtils.zeroIfNull(zapSt) + 1L;
	}
	
	/**
	 * The amount is recomputed on every update. The quantity difference must be worked out before
	 * updateEntity, because it reads the stored quantity to compare against the new one.
	 */
	@Override
	public void updateSPromet(MarinaProxy marinaProxy, SPromet sPromet) {
		sPromet.setZnesek(getZnesekForSPrometRounded(sPromet));
		calculateWarehouseDocumentTrafficQuantityDifference(sPromet);
		utilsEJB.updateEntity(marinaProxy, sPromet);
		updateDependentValuesFromWarehouseDocumentTraffic(marinaProxy, sPromet, false);
		workOrderDataEJB.updateWorkOrderDocumentTrafficData(marinaProxy, sPromet);
	}
	
	/**
	 * Sets the stock delta for this save. A new line moves stock by its whole quantity. An
	 * existing line moves it by new minus stored; for example, stored 5 and now 8 gives +3, and
	 * now 2 gives -3. A null quantity on either side counts as 0.
	 */
	private void calculateWarehouseDocumentTrafficQuantityDifference(SPromet sPromet) {
		if(sPromet.isNewEntry()) {
			sPromet.setQuantityDifference(NumberUtils.zeroIfNull(sPromet.getKolicina()));
		} else {
			VSPromet originalTraffic = utilsEJB.findEntity(VSPromet.class, sPromet.getIdPromet());
			BigDecimal quantityDifference = NumberUtils.subtract(NumberUtils.zeroIfNull(sPromet.getKolicina()), NumberUtils.zeroIfNull(originalTraffic.getKolicina()));
			sPromet.setQuantityDifference(quantityDifference);
		}
	}
	
	/**
	 * Needs the line's document to exist, since its id is read to pick the warehouse. The work
	 * order is recalculated first; then stock for the chosen warehouse and article moves by the
	 * signed quantity difference.
	 */
	private void updateDependentValuesFromWarehouseDocumentTraffic(MarinaProxy marinaProxy, SPromet sPromet, boolean insertOperation) {
		SDokument sDokument = utilsEJB.findEntity(SDokument.class, sPromet.getIdDokument());
		updateWorkOrderDependentValuesFromWarehouseDocument(marinaProxy, sDokument);
		String warehouseId = warehouseEJB.getWarehouseIdFromArticleOrDocumentOrDefault(marinaProxy, sPromet.getIdArtikel(), sDokument.getIdDokument());
		// The warehouse comes from the article, else the document, else the default. The delta is
		// the quantityDifference set just before, with its sign set by the document type.
		warehouseStockEJB.updateStockForWarehouseArticle(marinaProxy, warehouseId, sPromet.getIdArtikel(), recalculateQuantityBasedOnDocument(sDokument, sPromet.getQuantityDifference()));
	}
	
	/**
	 * Receipts add to stock and every other document type takes from it. A +3 difference on an
	 * issue document becomes -3. The quantity must be non-null; callers pass values already run
	 * through zeroIfNull.
	 */
	private BigDecimal recalculateQuantityBasedOnDocument(SDokument sDokument, BigDecimal quantity) {
		if(sDokument.isReceipt()) {
			return quantity;
		} else {
			return quantity.negate();
		}
	}
	
	/**
	 * The work order is the document's delNalog. Both recalculations run only when the document
	 * and that work order are found: totals first, then the material value.
	 */
	private void updateWorkOrderDependentValuesFromWarehouseDocument(MarinaProxy marinaProxy, SDokument sDokument) {
		MDeNa workOrder = Objects.nonNull(sDokument) ? utilsEJB.findEntity(MDeNa.class, sDokument.getDelNalog()) : null;
		if(Objects.nonNull(workOrder)) {
			workOrderEJB.recalculateWorkOrderValues(marinaProxy, workOrder);
			workOrderEJB.updateWorkOrderMaterialValue(marinaProxy, workOrder);
		}
	}
	
	/**
	 * A missing line is a silent no-op. Stock is reversed by posting the negated quantity as the
	 * difference. Deleting a receipt line of 5 takes 5 off stock; deleting an issue line of 5 puts
	 * 5 back. Work-order data goes before the entity does, and the work order is recalculated
	 * last, after the line is gone.
	 */
	@Override
	public void deleteSPromet(MarinaProxy marinaProxy, Long idPromet) {
		SPromet sPromet = utilsEJB.findEntity(SPromet.class, idPromet);
		if(Objects.isNull(sPromet)) {
			return;
		}
		SDokument sDokument = utilsEJB.findEntity(SDokument.class, sPromet.getIdDokument());
		String warehouseId = warehouseEJB.getWarehouseIdFromArticleOrDocumentOrDefault(marinaProxy, sPromet.getIdArtikel(), sDokument.getIdDokument());
		sPromet.setQuantityDifference(NumberUtils.zeroIfNull(sPromet.getKolicina()).negate());
		warehouseStockEJB.updateStockForWarehouseArticle(marinaProxy, warehouseId, sPromet.getIdArtikel(), recalculateQuantityBasedOnDocument(sDokument, sPromet.getQuantityDifference()));
		workOrderDataEJB.deleteWorkOrderDocumentTrafficData(marinaProxy, sPromet);
		utilsEJB.deleteEntity(marinaProxy, sPromet);
		updateWorkOrderDependentValuesFromWarehouseDocument(marinaProxy, sDokument);
	}
	
	/**
	 * Fills only fields that are null or blank, so values the caller or a template already set are
	 * kept. The document, its work order and the article are looked up once. If the article is not
	 * found, the name and unit stay null and the numbers fall back to zero.
	 */
	@Override
	public void setDefaultSPrometValues(MarinaProxy marinaProxy, SPromet sPromet) {
		SDokument document = utilsEJB.findEntity(SDokument.class, sPromet.getIdDokument());
		MDeNa workOrder = utilsEJB.findEntity(MDeNa.class, Objects.nonNull(document) ? document.getDelNalog() : null);
		VSArtikli article = utilsEJB.findEntity(VSArtikli.class, sPromet.getIdArtikel());
		if(Objects.isNull(sPromet.getKolicina())) {
			sPromet.setKolicina(BigDecimal.ZERO);
		}
		if(Objects.isNull(sPromet.getRabat())) {
			sPromet.setRabat(BigDecimal.ZERO);
		}
		if(Objects.isNull(sPromet.getMarza())) {
			sPromet.setMarza(BigDecimal.ZERO);
		}
		if(Objects.isNull(sPromet.getMarginPos())) {
			sPromet.setMarginPos(BigDecimal.ZERO);
		}
		if(StringUtils.isBlank(sPromet.getNaziv())) {
			sPromet.setNaziv(Objects.nonNull(article) ? article.getNaziv1() : null);
		}
		if(Objects.isNull(sPromet.getIdEnota())) {
			sPromet.setIdEnota(Objects.nonNull(article) ? article.getIdEnota() : null);
		}
		// Receipts default to the article's warehouse (purchase) price cenaSkl; every other
		// document type, including a missing document, uses the retail price cenaMp. A null
		// article price becomes 0.
		if(Objects.isNull(sPromet.getCena())) {
			if(Objects.nonNull(document) && document.isReceipt()) {
				sPromet.setCena(Objects.nonNull(article) ? NumberUtils.zeroIfNull(article.getCenaSkl()) : BigDecimal.ZERO);	
			}else {
				sPromet.setCena(Objects.nonNull(article) ? NumberUtils.zeroIfNull(article.getCenaMp()) : BigDecimal.ZERO);
			}
		}
		if(Objects.isNull(sPromet.getDavStopnja())) {
			sPromet.setDavStopnja(Objects.nonNull(article) ? article.getDavStopnja() : BigDecimal.ZERO);
		}
		// Runs after the tax rate default, so the tax id is looked up from the article's rate when
		// the caller gave neither.
		if(Objects.isNull(sPromet.getIdDavek())) {
			sPromet.setIdDavek(taxEJB.getTaxIdByStopnja(sPromet.getDavStopnja()));
		}
		if(Objects.isNull(sPromet.getZnesek())) {
			sPromet.setZnesek(BigDecimal.ZERO);
		}
		if(Objects.isNull(sPromet.getTecaj())) {
			sPromet.setTecaj(BigDecimal.ONE);
		}
		if(Objects.isNull(sPromet.getZaloga())) {
			sPromet.setZaloga(BigDecimal.ZERO);
		}
		if(Objects.isNull(sPromet.getNivelacija())) {
			sPromet.setNivelacija(BigDecimal.ZERO);
		}
		if(Objects.isNull(sPromet.getRefPromet())) {
			sPromet.setRefPromet(0L);
		}
		// Lines added to a work order that is already invoiced or reversed default to NO, so they
		// are not marked for invoicing. All other lines, including those with no work order,
		// default to YES.
		if(StringUtils.isBlank(sPromet.getInvoice())) {
			if(Objects.nonNull(workOrder) && (workOrder.isInvoicedWorkOrder() || workOrder.isReversedWorkOrder())) {
				sPromet.setInvoice(YesNoKey.NO.engVal());
			}else {
				sPromet.setInvoice(YesNoKey.YES.engVal());
			}
		}
		// Only receipts get a default purpose (STOCK); checkSPromet requires a purpose only on
		// receipts.
		if(Objects.nonNull(document) && document.isReceipt() && StringUtils.isBlank(sPromet.getNamen())) {
			sPromet.setNamen(SPromet.Namen.STOCK.getCode());
		}
	}
	
	/**
	 * All lines of one warehouse document, in whatever order the named query defines.
	 */
	@Override
	public List<SPromet> getAllWarehouseDocumentTrafficForDocument(Long idDokument) {
		TypedQuery<SPromet> query = em.createNamedQuery("SPromet.getAllByIdDokument", SPromet.class);
		query.setParameter("idDokument", idDokument);
		return query.getResultList();
	}
	
	@Override
	public List<SPromet> getAllWarehouseDocumentTrafficForWorkOrder(Long idDn) {
		TypedQuery<SPromet> query = em.createNamedQuery("SPromet.getAllByDelNalog", SPromet.class);
		query.setParameter("delNalog", idDn);
		return query.getResultList();
	}
	
	/**
	 * Uninvoiced lines on a work order's documents of one type; type must be non-null because its
	 * code is read.
	 */
	@Override
	public List<SPromet> getUninvoicedWarehouseDocumentTrafficForWorkOrderByType(Long idDn, SDokument.Tip type) {
		TypedQuery<SPromet> query = em.createNamedQuery("SPromet.getAllUninvoicedByDelNalogAndType", SPromet.class);
		query.setParameter("delNalog", idDn);
		query.setParameter("tip", type.getCode());
		return query.getResultList();
	}
	
	@Override
	public List<SPromet> getAllWarehouseTrafficForFbOrderDetail(Long idFbOrderDetail) {
		TypedQuery<SPromet> query = em.createNamedQuery("SPromet.getAllByIdFbOrderDetail", SPromet.class);
		query.setParameter("idFbOrderDetail", idFbOrderDetail);
		return query.getResultList();
	}
	
	/**
	 * Returns the raw query result, which can be null if the query yields none. The untyped
	 * variant below maps that case to 0.
	 */
	@Override
	public Long countWarehouseDocumentTrafficMarkedForInvoiceForWorkOrderAndType(Long idDn, SDokument.Tip type) {
		TypedQuery<Long> query = em.createNamedQuery("SPromet.countAllMarkedAsInvoicedByDelNalogAndType", Long.class);
		query.setParameter("delNalog", idDn);
		query.setParameter("tip", type.getCode());
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Long countUninvoicedWarehouseDocumentTrafficForWorkOrderByType(Long idDn, SDokument.Tip type) {
		TypedQuery<Long> query = em.createNamedQuery("SPromet.countAllUninvoicedByDelNalogAndType", Long.class);
		query.setParameter("delNalog", idDn);
		query.setParameter("tip", type.getCode());
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Unlike the two typed counts above, a missing result comes back as 0, not null.
	 */
	@Override
	public Long countWarehouseDocumentTrafficMarkedForInvoiceForWorkOrder(Long idDn) {
		TypedQuery<Long> query = em.createNamedQuery("SPromet.countAllMarkedAsInvoicedByDelNalog", Long.class);
		query.setParameter("delNalog", idDn);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Built by the same string builder as the list query, with count set, so the count and the
	 * page use the same filters.
	 */
	@Override
	public Long getSPrometFilterResultsCount(MarinaProxy marinaProxy, VSPromet prometFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForSPromet(prometFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSPromet(Long.class, prometFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Pass -1 for both startIndex and count to get every row. Any other pair goes straight to
	 * setFirstResult and setMaxResults, so both must then be non-negative. The sort clause is
	 * appended after the filter clauses.
	 */
	@Override
	public List<VSPromet> getSPrometFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSPromet prometFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSPrometSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForSPromet(prometFilterData, false)).append(sortCriteria).toString();
		TypedQuery<VSPromet> query = setParametersAndReturnQueryForSPromet(VSPromet.class, prometFilterData, queryStr);
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * The always-true idPromet IS NOT NULL gives a WHERE clause that each optional filter can
	 * extend with AND. Document and article ids filter when non-null, location and type when not
	 * blank. The same tests must appear in setParametersAndReturnQueryForSPromet, or JPA rejects
	 * the query over a missing or unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForSPromet(VSPromet prometFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSPromet V ");
		} else {
			queryBuilder.append("SELECT V FROM VSPromet V ");
		}
		
		queryBuilder.append("WHERE V.idPromet IS NOT NULL ");
		
		if(Objects.nonNull(prometFilterData.getIdDokument())) {
			queryBuilder.append("AND V.idDokument = :idDokument ");
		}
		if(Objects.nonNull(prometFilterData.getIdArtikel())) {
			queryBuilder.append("AND V.idArtikel = :idArtikel ");
		}
		if(StringUtils.isNotBlank(prometFilterData.getsDokumentIdLokacija())) {
			queryBuilder.append("AND V.sDokumentIdLokacija = :sDokumentIdLokacija ");
		}
		if(StringUtils.isNotBlank(prometFilterData.getsDokumentTip())) {
			queryBuilder.append("AND V.sDokumentTip = :sDokumentTip ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters whose clauses createQueryStringWithoutSortConditionForSPromet
	 * appended, using identical null and blank checks.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForSPromet(Class<T> targetClass, VSPromet prometFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(prometFilterData.getIdDokument())) {
			query.setParameter("idDokument", prometFilterData.getIdDokument());
		}
		if(Objects.nonNull(prometFilterData.getIdArtikel())) {
			query.setParameter("idArtikel", prometFilterData.getIdArtikel());
		}
		if(StringUtils.isNotBlank(prometFilterData.getsDokumentIdLokacija())) {
			query.setParameter("sDokumentIdLokacija", prometFilterData.getsDokumentIdLokacija());
		}
		if(StringUtils.isNotBlank(prometFilterData.getsDokumentTip())) {
			query.setParameter("sDokumentTip", prometFilterData.getsDokumentTip());
		}
		return query;
	}
	
	/**
	 * With no sort states given, it falls back to zapSt with the flag true; idPromet is passed to
	 * the helper alongside the sort map in both cases.
	 */
	private String getSPrometSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("zapSt", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPromet", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idPromet", propertiesSortStates);
	}
	
	/**
	 * Validation, including the stock check, runs before any write, so a CheckException leaves
	 * nothing written by this call. Article supplier and price updates happen only after the line
	 * is saved.
	 */
	@Override
	public void checkAndInsertOrUpdateSPromet(MarinaProxy marinaProxy, SPromet sPromet) throws CheckException {
		checkSPromet(marinaProxy, sPromet);
		
		if(sPromet.isNewEntry()) {
			insertSPromet(marinaProxy, sPromet);
		} else {
			updateSPromet(marinaProxy, sPromet);
		}
		updateArticleDataFromTrafficData(marinaProxy, sPromet);
	}
	
	/**
	 * Fields are checked in a fixed order and the first missing one is reported. The document must
	 * exist, since its id is read for the warehouse lookup at the end. The last step checks that
	 * stock can take the signed quantity difference that the save would post.
	 */
	public void checkSPromet(MarinaProxy marinaProxy, SPromet sPromet) throws CheckException {
		SDokument sDokument = utilsEJB.findEntity(SDokument.class, sPromet.getIdDokument());
		if(Objects.isNull(sPromet.getIdArtikel())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATERIAL_NS")));
		}
		if(StringUtils.isBlank(sPromet.getNaziv())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TITLE_NS")));
		}
		if(Objects.isNull(sPromet.getKolicina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUANTITY_NS")));
		}
		if(Objects.isNull(sPromet.getMarza())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MARGIN_NS")));
		}
		if(Objects.isNull(sPromet.getIdDavek())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TAX_RATE")));
		}
		if(Objects.isNull(sPromet.getDavStopnja())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("GST")));
		}
		if(Objects.isNull(sPromet.getRabat())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DISCOUNT_NS")));
		}
		// Price and amount messages name purchase values on receipts and sale values otherwise,
		// matching which price setDefaultSPrometValues fills in.
		if(Objects.isNull(sPromet.getCena())) {
			if(Objects.nonNull(sDokument) && sDokument.isReceipt()) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PURCHASE_PRICE_EXCL_GST")));
			}else {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PRICE_EXCL_GST")));
			}
		}
		if(Objects.isNull(sPromet.getZnesek())) {
			if(Objects.nonNull(sDokument) && sDokument.isReceipt()) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TOTAL_PURCHASE_PRICE_EXCL_GST")));
			}else {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TOTAL_PRICE_INCL_GST")));
			}
		}
		if(Objects.nonNull(sDokument) && sDokument.isReceipt()) {
			if(StringUtils.isBlank(sPromet.getNamen())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PURPOSE_NS")));
			}
			// On a receipt whose purpose is a work order, the line must name that work order.
			if(sPromet.getPurpose().isWorkOrder() && Objects.isNull(sPromet.getDelNalog())){
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("WORK_ORDER")));
			}
		}
		// Computes the difference here only for the stock check; insertSPromet and updateSPromet
		// compute it again.
		calculateWarehouseDocumentTrafficQuantityDifference(sPromet);
		String warehouseId = warehouseEJB.getWarehouseIdFromArticleOrDocumentOrDefault(marinaProxy, sPromet.getIdArtikel(), sDokument.getIdDokument());
		warehouseStockEJB.checkStockForWarehouseArticle(marinaProxy, warehouseId, sPromet.getIdArtikel(), recalculateQuantityBasedOnDocument(sDokument, sPromet.getQuantityDifference()));
	}
	
	/**
	 * Does nothing unless the line asks for a price or supplier update, or when the article cannot
	 * be found. The supplier is replaced only when the line carries one. Every change is saved
	 * through updateSArtikli in a single call.
	 */
	private void updateArticleDataFromTrafficData(MarinaProxy marinaProxy, SPromet traffic) {
		if(!Utils.getPrimitiveFromBoolean(traffic.getUpdateArticlePrices())
				&& !Utils.getPrimitiveFromBoolean(traffic.getUpdateArticleSupplier())) {
			return;
		}
		SArtikli article = utilsEJB.findEntity(SArtikli.class, traffic.getIdArtikel());
		if(Objects.isNull(article)) {
			return;
		}
		if(Utils.getPrimitiveFromBoolean(traffic.getUpdateArticleSupplier())
				&& Objects.nonNull(traffic.getIdSupplier())) {
			article.setDobavitelj(traffic.getIdSupplier());
		}
		if(Utils.getPrimitiveFromBoolean(traffic.getUpdateArticlePrices())) {
			updateArticlePricesFromTrafficPrices(marinaProxy, article, traffic);
		}
		warehouseArticleEJB.updateSArtikli(marinaProxy, article);
	}
	
	/**
	 * Copies three prices onto the article: the line's price becomes the warehouse price, the
	 * work-order sale price excluding GST becomes cenaMp, and the POS price including GST becomes
	 * cenazddv. Recipes using the article are repriced only when the article is not itself a
	 * recipe.
	 */
	private void updateArticlePricesFromTrafficPrices(MarinaProxy marinaProxy, SArtikli article, SPromet traffic) {
		article.setCenaSkl(traffic.getCena());
		article.setCenaMp(traffic.getSalePriceWorkOrderExclGst());
		article.setCenazddv(traffic.getSalePricePosInclGst());
		if(!StringUtils.getBoolFromEngStr(article.getRecipe())) {
			warehouseArticleEJB.updatePricesOnAllRecipesForArticleDetail(marinaProxy, article.getIdArtikel());
		}
	}
	
	/**
	 * Builds a line from store payment data and inserts it without checkSPromet. The whole amount
	 * copied from the payment is replaced in insertSPromet by the recomputed, rounded amount.
	 */
	@Override
	public SPromet createAndInsertSPrometFromStoreInvoiceDetail(MarinaProxy marinaProxy, PaymentData paymentData) {
		SPromet promet = createSPrometFromStorePaymentData(paymentData);
		insertSPromet(marinaProxy, promet);
		return promet;
	}
	
	private SPromet createSPrometFromStorePaymentData(PaymentData paymentData) {
		SPromet promet = new SPromet();
		promet.setIdDokument(paymentData.getIdDokument());
		promet.setIdArtikel(paymentData.getIdArtikel());
		promet.setIdEnota(paymentData.getIdEnota());
		promet.setNaziv(paymentData.getDescription());
		promet.setKolicina(paymentData.getQuantity());
		promet.setIdDavek(paymentData.getIdDavek());
		promet.setDavStopnja(paymentData.getTaxRate());
		promet.setCena(paymentData.getUnitNetAmount());
		promet.setZnesek(paymentData.getWholeAmount());
		promet.setKomentar(paymentData.getComment());
		return promet;
	}
	
	/**
	 * Returns an unsaved copy with quantity and amounts negated; the caller decides whether to
	 * persist it.
	 */
	@Override
	public SPromet createSPrometWithNegativeAmountsFromExistingSPromet(SPromet sPromet) {
		SPromet newPromet = new SPromet(sPromet);
		newPromet.negateQuantityAndAmounts();
		return newPromet;
	}
	
	/**
	 * Copies every line of the source document onto the target document and runs each copy through
	 * defaults and the full check-and-save path. A CheckException stops the loop at the failing
	 * line. The source lines are left in place.
	 */
	@Override
	public void transferTrafficFromOneDocumentToAnother(MarinaProxy marinaProxy, Long idDokumentFrom, Long idDokumentTo) throws CheckException {
		List<SPromet> trafficFromList = getAllWarehouseDocumentTrafficForDocument(idDokumentFrom);
		for(SPromet trafficFrom : trafficFromList) {
			SPromet trafficTo = new SPromet(trafficFrom);
			trafficTo.setIdDokument(idDokumentTo);
			setDefaultSPrometValues(marinaProxy, trafficTo);
			checkAndInsertOrUpdateSPromet(marinaProxy, trafficTo);
		}
	}
	
	/**
	 * Two roundings apply: first to the home currency inside getZnesekForSPromet, then the
	 * article's own rounding on the result.
	 */
	@Override
	public BigDecimal getZnesekForSPrometRounded(SPromet sPromet) {
		return warehouseArticleEJB.roundAmountForArticle(sPromet.getIdArtikel(), getZnesekForSPromet(sPromet));
	}
	
	/**
	 * On receipts the amount is price times quantity. On other documents
	 * CommonUtils.calculateFinalPrice also applies discount, margin and tax. When price and
	 * quantity are both negative, the positive product is forced negative. Example: price -2 and
	 * quantity -3 give 6 on a receipt, which becomes -6.
	 */
	private BigDecimal getZnesekForSPromet(SPromet sPromet) {
		SDokument sDokument = utilsEJB.findEntity(SDokument.class, sPromet.getIdDokument());
		BigDecimal znesek = null;
		if(Objects.nonNull(sDokument) && sDokument.isReceipt()) {
			znesek = NumberUtils.multiply(sPromet.getCena(), sPromet.getKolicina());
		} else {
			znesek = CommonUtils.calculateFinalPrice(sPromet.getCena(), NumberUtils.zeroIfNull(sPromet.getKolicina()), sPromet.getRabat(), sPromet.getMarza(), sPromet.getTaxRate(), sPromet.getTaxAmount());
		}
		boolean negativePriceAndQuantity = NumberUtils.isNegative(sPromet.getCena()) && NumberUtils.isNegative(sPromet.getKolicina());  
		BigDecimal finalZnesek = negativePriceAndQuantity ? NumberUtils.negateIfPositive(znesek) : znesek;
		return currencyEJB.roundAmountForHomeCurrency(finalZnesek);
	}
	
	/**
	 * Summed warehouse prices of a work order's document lines, with 0 when the query yields none.
	 */
	@Override
	public BigDecimal getWarehouseDocumentTrafficWarehousePricesSumForWorkOrder(Long idDn) {
		TypedQuery<BigDecimal> query = em.createNamedQuery("SPromet.getWarehousePricesSumByDelNalog", BigDecimal.class);
		query.setParameter("delNalog", idDn);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Same as the overload below with insert set to true, so each generated line is persisted.
	 */
	@Override
	public List<SPromet> createWarehouseDocumentTrafficFromWarehouseDocumentTemplate(MarinaProxy marinaProxy,
			SPromet warehouseDocumentTrafficParam, Long idIssueDocumentTemplate) throws IrmException {
		return createWarehouseDocumentTrafficFromWarehouseDocumentTemplate(marinaProxy, warehouseDocumentTrafficParam, idIssueDocumentTemplate, true); 
	}
	
	/**
	 * One line per active template of the issue document template, in the order the templates come
	 * back. With insert false the lines are only built and returned unsaved.
	 */
	@Override
	public List<SPromet> createWarehouseDocumentTrafficFromWarehouseDocumentTemplate(MarinaProxy marinaProxy,
			SPromet warehouseDocumentTrafficParam, Long idIssueDocumentTemplate, boolean insert) throws IrmException {
		List<IssueDocTrafficTemplate> warehouseDocumentTrafficTemplates = warehouseDocumentTrafficTemplateEJB.getAllActiveWarehouseDocumentTrafficTemplatesByIdIssueDocumentTemplate(idIssueDocumentTemplate);
		List<SPromet> sPrometList = new ArrayList<>(warehouseDocumentTrafficTemplates.size());
		for(IssueDocTrafficTemplate warehouseDocumentTrafficTemplate : warehouseDocumentTrafficTemplates) {
			SPromet sPromet = createWarehouseDocumentTrafficFromTemplate(marinaProxy, warehouseDocumentTrafficParam, warehouseDocumentTrafficTemplate, insert);
			sPrometList.add(sPromet);
		}
		return sPrometList;
	}
	
	/**
	 * The template values go on before the defaults, and defaults only fill empty fields, so
	 * template values take precedence over article-based defaults. Inserting does not run
	 * checkSPromet.
	 */
	private SPromet createWarehouseDocumentTrafficFromTemplate(MarinaProxy marinaProxy, SPromet warehouseDocumentTrafficParam,
			IssueDocTrafficTemplate warehouseDocumentTrafficTemplate, boolean insert) throws IrmException {
		SPromet warehouseDocumentTraffic = new SPromet(warehouseDocumentTrafficParam);
		warehouseDocumentTrafficTemplateEJB.fillWarehouseDocumentTrafficValuesFromTemplate(warehouseDocumentTraffic, warehouseDocumentTrafficTemplate);
		setDefaultSPrometValues(marinaProxy, warehouseDocumentTraffic);
		if(insert) {
			insertSPromet(marinaProxy, warehouseDocumentTraffic);
		}
		return warehouseDocumentTraffic;
	}
	
	/**
	 * No amount recalculation and no stock movement on this path. After the defaults and a
	 * per-document sequence number, the line is persisted, its work order is recalculated and
	 * work-order data is added.
	 */
	@Override
	public Long insertSRdPromet(MarinaProxy marinaProxy, SRdPromet sRdPromet) {
		setDefaultSRdPrometValues(marinaProxy, sRdPromet);
		sRdPromet.setZapSt(getWarehouseOtherDocumentSequenceNumberByDocument(sRdPromet.getIdRazniDok()));
		utilsEJB.insertEntity(marinaProxy, sRdPromet);
		updateDependentValuesFromWarehouseVariousDocumentTraffic(marinaProxy, sRdPromet);
		workOrderDataEJB.insertWorkOrderVariousDocumentTrafficData(marinaProxy, sRdPromet);
		return sRdPromet.getIdRdPromet();
	}
	
	/**
	 * Same max-plus-one scheme as the SPromet sequence, scoped to the various document: no lines
	 * give 1, and a null document gives null.
	 */
	private Long getWarehouseOtherDocumentSequenceNumberByDocument(Long idRazniDok) {
		if(idRazniDok == null) {
			return null;
		}
		TypedQuery<Long> query = em.createNamedQuery("SRdPromet.getMaxZapStByIdRazniDok", Long.class);
		query.setParameter("idRazniDok", idRazniDok);
		Long zapSt = QueryUtils.getSingleResultOrNull(query);
		return NumberUtils.zeroIfNull(zapSt) + 1L;
	}
	
	/**
	 * Persists the line as given, with no defaults and no amount recomputation, then refreshes the
	 * work order and work-order data.
	 */
	@Override
	public void updateSRdPromet(MarinaProxy marinaProxy, SRdPromet sRdPromet) {
		utilsEJB.updateEntity(marinaProxy, sRdPromet);
		updateDependentValuesFromWarehouseVariousDocumentTraffic(marinaProxy, sRdPromet);
		workOrderDataEJB.updateWorkOrderVariousDocumentTrafficData(marinaProxy, sRdPromet);
	}
	
	private void updateDependentValuesFromWarehouseVariousDocumentTraffic(MarinaProxy marinaProxy, SRdPromet sRdPromet) {
		updateWorkOrderFinalAmountForWarehouseVariousDocument(marinaProxy, sRdPromet.getIdRazniDok());
	}
	
	/**
	 * Recalculates only when the various document exists and is tied to a work order. The id-based
	 * recalculation is used here, not the entity-based one.
	 */
	private void updateWorkOrderFinalAmountForWarehouseVariousDocument(MarinaProxy marinaProxy, Long idRazniDok) {
		SRazniDok sRazniDok = utilsEJB.findEntity(SRazniDok.class, idRazniDok);
		if(Objects.nonNull(sRazniDok) && Objects.nonNull(sRazniDok.getIdDn())) {
			workOrderEJB.recalculateWorkOrderValues(marinaProxy, sRazniDok.getIdDn());
		}
	}
	
	/**
	 * A missing line is a no-op. The work order is recalculated last using idRazniDok from the
	 * in-memory copy, which is still readable after the entity is deleted.
	 */
	@Override
	public void deleteSRdPromet(MarinaProxy marinaProxy, Long idRdPromet) {
		SRdPromet sRdPromet = utilsEJB.findEntity(SRdPromet.class, idRdPromet);
		if(Objects.isNull(sRdPromet)) {
			return;
		}
		workOrderDataEJB.deleteWorkOrderVariousDocumentTrafficData(marinaProxy, sRdPromet);
		utilsEJB.deleteEntity(marinaProxy, sRdPromet);
		updateWorkOrderFinalAmountForWarehouseVariousDocument(marinaProxy, sRdPromet.getIdRazniDok());
	}
	
	/**
	 * Fills only null or blank fields from the article. Price and amount both default to the
	 * article's cenaMp, and the tax id comes straight from the article, not from a tax-rate
	 * lookup.
	 */
	@Override
	public void setDefaultSRdPrometValues(MarinaProxy marinaProxy, SRdPromet sRdPromet) {
		VSArtikli article = utilsEJB.findEntity(VSArtikli.class, sRdPromet.getIdArtikel());
		if(Objects.isNull(sRdPromet.getKolicina())) {
			sRdPromet.setKolicina(BigDecimal.ZERO);
		}
		if(Objects.isNull(sRdPromet.getRabat())) {
			sRdPromet.setRabat(BigDecimal.ZERO);
		}
		if(StringUtils.isBlank(sRdPromet.getNaziv())) {
			sRdPromet.setNaziv(Objects.nonNull(article) ? article.getNaziv1() : null);
		}
		if(Objects.isNull(sRdPromet.getEnota())) {
			sRdPromet.setEnota(Objects.nonNull(article) ? article.getIdEnota() : null);
		}
		// Unlike the SPromet defaults, a found article's null cenaMp is not turned into 0. The
		// price can stay null, and checkSRdPromet then rejects the line.
		if(Objects.isNull(sRdPromet.getCena())) {
			sRdPromet.setCena(Objects.nonNull(article) ? article.getCenaMp() : BigDecimal.ZERO);
		}
		if(Objects.isNull(sRdPromet.getDavStopnja())) {
			sRdPromet.setDavStopnja(Objects.nonNull(article) ? article.getDavStopnja() : BigDecimal.ZERO);
		}
		if(Objects.isNull(sRdPromet.getIdDavek())) {
			sRdPromet.setIdDavek(Objects.nonNull(article) ? article.getIdDavek() : null);
		}
		if(Objects.isNull(sRdPromet.getZnesek())) {
			sRdPromet.setZnesek(Objects.nonNull(article) ? article.getCenaMp() : BigDecimal.ZERO);
		}
		if(Objects.isNull(sRdPromet.getTecaj())) {
			sRdPromet.setTecaj(BigDecimal.ONE);
		}
	}
	
	@Override
	public List<SRdPromet> getAllWarehouseVariousDocumentTrafficForWorkOrder(Long idDn) {
		TypedQuery<SRdPromet> query = em.createNamedQuery("SRdPromet.getAllByIdDn", SRdPromet.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}
	
	@Override
	public List<SRdPromet> getAllWarehouseVariousDocumentTrafficForWarehouseVariousDocument(Long idRazniDok) {
		TypedQuery<SRdPromet> query = em.createNamedQuery("SRdPromet.getAllByIdRazniDok", SRdPromet.class);
		query.setParameter("idRazniDok", idRazniDok);
		return query.getResultList();
	}
	
	@Override
	public Long getSRdPrometFilterResultsCount(MarinaProxy marinaProxy, VSRdPromet prometFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForSRdPromet(prometFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSRdPromet(Long.class, prometFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Works in two steps. The first query, filtered, sorted and optionally paged, returns only
	 * ids; the second loads those rows with the same sort clause, so the page keeps its order. An
	 * empty id list returns at once and the IN query is never built. As with SPromet, pass -1 for
	 * both arguments to get every row.
	 */
	@Override
	public List<VSRdPromet> getSRdPrometFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSRdPromet prometFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSRdPrometSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForSRdPromet(prometFilterData, false)).append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQueryForSRdPromet(Long.class, prometFilterData, queryIdStr);
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(" SELECT V FROM VSRdPromet V WHERE V.idRdPromet IN :idList ").append(sortCriteria).toString();
		TypedQuery<VSRdPromet> queryObject = em.createQuery(queryObjectStr, VSRdPromet.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The count form counts rows; the list form selects only ids for the two-step load in
	 * getSRdPrometFilterResultList. The always-true first condition lets the optional document
	 * filter start with AND.
	 */
	private String createQueryStringWithoutSortConditionForSRdPromet(VSRdPromet prometFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSRdPromet V ");
		} else {
			queryBuilder.append("SELECT V.idRdPromet FROM VSRdPromet V ");
		}
		
		queryBuilder.append("WHERE V.idRdPromet IS NOT NULL ");
		
		if(prometFilterData.getIdRazniDok() != null) {
			queryBuilder.append("AND V.idRazniDok = :idRazniDok ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Must bind idRazniDok under the same null test that added its clause to the query string.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForSRdPromet(Class<T> targetClass, VSRdPromet prometFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(prometFilterData.getIdRazniDok() != null) {
			query.setParameter("idRazniDok", prometFilterData.getIdRazniDok());
		}
		return query;
	}
	
	/**
	 * Same fallback as the SPromet sort: zapSt with the flag true when no sort states are given,
	 * with idRdPromet passed to the helper alongside the sort map.
	 */
	private String getSRdPrometSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("zapSt", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idRdPromet", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idRdPromet", propertiesSortStates);
	}
	
	/**
	 * Validates first, so a CheckException stops the call before anything is written. There is no
	 * article update step here.
	 */
	@Override
	public void checkAndInsertOrUpdateSRdPromet(MarinaProxy marinaProxy, SRdPromet sRdPromet) throws CheckException {
		checkSRdPromet(marinaProxy, sRdPromet);
		
		if(sRdPromet.isNewEntry()) {
			insertSRdPromet(marinaProxy, sRdPromet);
		} else {
			updateSRdPromet(marinaProxy, sRdPromet);
		}
	}
	
	/**
	 * Checks only that required fields are present; unlike checkSPromet, it does no document
	 * lookup and no stock check.
	 */
	public void checkSRdPromet(MarinaProxy marinaProxy, SRdPromet sRdPromet) throws CheckException {
		if(Objects.isNull(sRdPromet.getIdArtikel())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATERIAL_NS")));
		}
		if(StringUtils.isBlank(sRdPromet.getNaziv())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TITLE_NS")));
		}
		if(Objects.isNull(sRdPromet.getKolicina())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUANTITY_NS")));
		}
		if(Objects.isNull(sRdPromet.getCena())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PRICE_EXCL_GST")));
		}
		if(Objects.isNull(sRdPromet.getRabat())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DISCOUNT_NS")));
		}
		if(Objects.isNull(sRdPromet.getDavStopnja())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("GST")));
		}
		if(Objects.isNull(sRdPromet.getZnesek())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_INCL_GST")));
		}
	}
	
	/**
	 * Gross amount from the line's own price, quantity, discount and tax rate, rounded to the home
	 * currency.
	 */
	@Override
	public BigDecimal getBrutoAmountForSRdPrometRounded(SRdPromet sRdPromet) {
		return currencyEJB.roundAmountForHomeCurrency(getBrutoAmountForSRdPromet(sRdPromet));
	}
	
	@Override
	public BigDecimal getWarehouseVariousDocumentTrafficWarehousePricesSumForWorkOrder(Long idDn) {
		TypedQuery<BigDecimal> query = em.createNamedQuery("SRdPromet.getWarehousePricesSumByIdDn", BigDecimal.class);
		query.setParameter("idDn", idDn);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Margin is fixed at zero, and only the tax rate is passed, without a separate tax amount.
	 */
	private BigDecimal getBrutoAmountForSRdPromet(SRdPromet sRdPromet) {
		BigDecimal bruto = getBrutoAmountForSRdPromet(sRdPromet.getCena(), sRdPromet.getKolicina(),
				sRdPromet.getRabat(), BigDecimal.ZERO, sRdPromet.getDavStopnja());
		return bruto;
	}
	
	private BigDecimal getBrutoAmountForSRdPromet(BigDecimal price, BigDecimal quantity, BigDecimal discount,
			BigDecimal margin, BigDecimal taxRate) {
		return CommonUtils.calculateFinalPrice(price, NumberUtils.zeroIfNull(quantity), discount, margin, taxRate);
	}
	
	/**
	 * Same as the overload below with insert set to true.
	 */
	@Override
	public List<SRdPromet> createWarehouseVariousDocumentTrafficFromWarehouseDocumentTemplate(MarinaProxy marinaProxy,
			SRdPromet warehouseVariousDocumentTrafficParam, Long idIssueDocumentTemplate) throws IrmException {
		return createWarehouseVariousDocumentTrafficFromWarehouseDocumentTemplate(marinaProxy, warehouseVariousDocumentTrafficParam, idIssueDocumentTemplate, true); 
	}
	
	/**
	 * One various-document line per active template, in template order; with insert false they are
	 * returned unsaved.
	 */
	@Override
	public List<SRdPromet> createWarehouseVariousDocumentTrafficFromWarehouseDocumentTemplate(MarinaProxy marinaProxy,
			SRdPromet warehouseVariousDocumentTrafficParam, Long idIssueDocumentTemplate, boolean insert) throws IrmException {
		List<IssueDocTrafficTemplate> warehouseDocumentTrafficTemplates = warehouseDocumentTrafficTemplateEJB.getAllActiveWarehouseDocumentTrafficTemplatesByIdIssueDocumentTemplate(idIssueDocumentTemplate);
		List<SRdPromet> sRdPrometList = new ArrayList<>(warehouseDocumentTrafficTemplates.size());
		for(IssueDocTrafficTemplate warehouseDocumentTrafficTemplate : warehouseDocumentTrafficTemplates) {
			SRdPromet sRdPromet = createWarehouseVariousDocumentTrafficFromTemplate(marinaProxy, warehouseVariousDocumentTrafficParam, warehouseDocumentTrafficTemplate, insert);
			sRdPrometList.add(sRdPromet);
		}
		return sRdPrometList;
	}
	
	/**
	 * As for SPromet: template values first, then defaults for whatever is still empty. Inserting
	 * does not run checkSRdPromet.
	 */
	private SRdPromet createWarehouseVariousDocumentTrafficFromTemplate(MarinaProxy marinaProxy, SRdPromet warehouseVariousDocumentTrafficParam,
			IssueDocTrafficTemplate warehouseDocumentTrafficTemplate, boolean insert) throws IrmException {
		SRdPromet warehouseVariousDocumentTraffic = new SRdPromet(warehouseVariousDocumentTrafficParam);
		warehouseDocumentTrafficTemplateEJB.fillWarehouseVariousDocumentTrafficValuesFromTemplate(warehouseVariousDocumentTraffic, warehouseDocumentTrafficTemplate);
		setDefaultSRdPrometValues(marinaProxy, warehouseVariousDocumentTraffic);
		if(insert) {
			insertSRdPromet(marinaProxy, warehouseVariousDocumentTraffic);
		}
		return warehouseVariousDocumentTraffic;
	}
	
	/**
	 * Creates one warehouse document line on idDokument for each line of the various document. An
	 * insufficient-stock CheckException stops the loop, and lines created before it remain.
	 */
	@Override
	public void createWarehouseDocumentTrafficFromWarehouseVariousDocumentTrafficForNewDocument(MarinaProxy marinaProxy, Long idRazniDok, Long idDokument) throws CheckException {
		List<SRdPromet> warehouseVariousDocumentTrafficList = getAllWarehouseVariousDocumentTrafficForWarehouseVariousDocument(idRazniDok);
		for(SRdPromet warehouseVariousDocumentTraffic : warehouseVariousDocumentTrafficList) {
			createAndInsertWarehouseDocumentTrafficFromWarehouseVariousDocumentTrafficForNewDocument(marinaProxy, idDokument, warehouseVariousDocumentTraffic);
		}
	}
	
	/**
	 * Stock is checked with the negated quantity, treating the line as an outgoing movement
	 * whatever the document's type; a quantity of 4 is checked as -4. The line then goes through
	 * insertSPromet, which posts its own stock change.
	 */
	private void createAndInsertWarehouseDocumentTrafficFromWarehouseVariousDocumentTrafficForNewDocument(MarinaProxy marinaProxy, Long idDokument, 
			SRdPromet sRdPromet) throws CheckException {
		SPromet sPromet = createWarehouseDocumentTrafficFromWarehouseVariousDocumentTraffic(sRdPromet);
		sPromet.setIdDokument(idDokument);
		String warehouseId = warehouseEJB.getWarehouseIdFromArticleOrDocumentOrDefault(marinaProxy, sPromet.getIdArtikel(), idDokument);
		warehouseStockEJB.checkStockForWarehouseArticle(marinaProxy, warehouseId, sPromet.getIdArtikel(), NumberUtils.zeroIfNull(sPromet.getKolicina()).negate());
		insertSPromet(marinaProxy, sPromet);
	}
	
	/**
	 * Copies the shared fields, with the note (opomba) becoming the comment. Amount, margin and
	 * purpose stay unset, so insertSPromet's defaults and amount recalculation supply them.
	 */
	private SPromet createWarehouseDocumentTrafficFromWarehouseVariousDocumentTraffic(SRdPromet sRdPromet) {
		SPromet sPromet = new SPromet();
		sPromet.setIdArtikel(sRdPromet.getIdArtikel());
		sPromet.setNaziv(sRdPromet.getNaziv());
		sPromet.setIdEnota(sRdPromet.getEnota());
		sPromet.setKolicina(sRdPromet.getKolicina());
		sPromet.setIdDavek(sRdPromet.getIdDavek());
		sPromet.setDavStopnja(sRdPromet.getDavStopnja());
		sPromet.setCena(sRdPromet.getCena());
		sPromet.setRabat(sRdPromet.getRabat());
		sPromet.setTecaj(sRdPromet.getTecaj());
		sPromet.setKomentar(sRdPromet.getOpomba());
		return sPromet;
	}
	
	/**
	 * Prepares lines for cancellation in memory only. The cancel quantity is set to the full
	 * quantity, and article and unit names are added for display. A missing article or unit leaves
	 * those names unset.
	 */
	@Override
	public void setCalculatedValuesForDocumentDetailsForCancelation(List<SPromet> detailsList) {
		for(SPromet promet : detailsList){
			promet.setCancelQuantity(promet.getKolicina());
			SArtikli artikel = utilsEJB.findEntity(SArtikli.class, promet.getIdArtikel());			
			if (Objects.nonNull(artikel)) {			
				promet.setArtikelNaziv(artikel.getNaziv());
				promet.setArtikelNaziv1(artikel.getNaziv1());
				if (Objects.nonNull(artikel.getIdEnota())) {
					SEnote enota = utilsEJB.findEntity(SEnote.class, artikel.getIdEnota());
					if (Objects.nonNull(enota)) {
						promet.setEnotaNaziv(enota.getNaziv());
					}
				}
			}
		}
	}
}
