/*
 * Manages purchase orders and their detail lines, from creation and numbering through filtered
 * listing to warehouse receipts. Orders are inserted before their details, because each detail
 * needs the order id and takes a sequence number from a per-order named query. The order value is
 * the sum of the details' gross values. A receipt turns the selected details into one warehouse
 * document and its stock lines, then adds the received quantities back onto the details. The count
 * and list searches share one JPQL builder and one parameter binder, which must test the same
 * filter fields.
 */
package si.galsavo.mm.ejb.purchaseorder;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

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
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseArticleEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseTrafficEJBLocal;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.PurchaseStatus;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean, so it keeps no per-client state; all collaborators below are injected by the
 * container.
 */
@Stateless
@LocalBean
public class PurchaseOrderEJB implements PurchaseOrderEJBLocal {
	
	/**
	 * Used directly for named and dynamic queries, while inserts, updates, finds and deletes go
	 * through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SKljuciEJBLocal sKljuciEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@EJB
	private WarehouseTrafficEJBLocal warehouseTrafficEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	
	/**
	 * Defaults are applied first, and they may put a preview number on the order. That number is
	 * then replaced by one drawn with updateCounter true, so each insert reserves a counter value
	 * even if the caller supplied a number. The id returned is the one found on the entity after
	 * insertion.
	 */
	@Override
	public Long insertPurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) {
		setDefaultPurchaseOrderValues(marinaProxy, purchaseOrder);
		// The order date set by the defaults step decides which dated counter value is used, so
		// this line must come after setDefaultPurchaseOrderValues.
		purchaseOrder.setOrderNumber(getPurchaseOrderNumber(marinaProxy, purchaseOrder, false, true));
		purchaseOrder.setUserCreate(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		purchaseOrder.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, purchaseOrder);
		return purchaseOrder.getPurchaseOrderId();
	}
	
	@Override
	public void updatePurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) {
		purchaseOrder.setUserChange(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		purchaseOrder.setDateChange(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, purchaseOrder);
	}
	
	/**
	 * Validation runs before any defaults, so an order saved through here must already carry a
	 * supplier, a date and a number. A null id selects insert and any other id selects update.
	 */
	@Override
	public void checkAndInsertOrUpdatePurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) throws CheckException {
		checkPurchaseOrder(marinaProxy, purchaseOrder);
		if(Objects.isNull(purchaseOrder.getPurchaseOrderId())){
			insertPurchaseOrder(marinaProxy, purchaseOrder);
		}else{
			updatePurchaseOrder(marinaProxy, purchaseOrder);
		}
	}
	
	/**
	 * Checks run in the order supplier, date, number, and the first missing value throws a
	 * translated CheckException.
	 */
	public void checkPurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) throws CheckException {
		if(Objects.isNull(purchaseOrder.getSupplierId())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SUPPLIER_NS")));
		}
		if(Objects.isNull(purchaseOrder.getOrderDate())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(Objects.isNull(purchaseOrder.getOrderNumber())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NUMBER_NS")));
		}
	}
	
	/**
	 * Only null or blank fields are filled, so values the caller set are kept. The date default
	 * must run before the number default, because the number is derived from the order date.
	 */
	@Override
	public void setDefaultPurchaseOrderValues(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) {
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		if(Objects.isNull(purchaseOrder.getOrderDate())) {
			purchaseOrder.setOrderDate(currentDate);	
		}
		if(StringUtils.isBlank(purchaseOrder.getStatus())) {
			purchaseOrder.setStatus(PurchaseStatus.PurchaseStatusType.OPEN.getCode());
		}
		if(StringUtils.isBlank(purchaseOrder.getOrderNumber())) {
			// This number is read with updateCounter false.
			purchaseOrder.setOrderNumber(getPurchaseOrderNumber(marinaProxy, purchaseOrder, false, false));
		}
		if(Objects.isNull(purchaseOrder.getOrderValue())) {
			purchaseOrder.setOrderValue(BigDecimal.ZERO);	
		}
		if(Objects.isNull(purchaseOrder.getNnlocationId())) {
			purchaseOrder.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
	}
	
	/**
	 * Looks up the purchase-order counter for the order date, converted to java.util.Date, and
	 * returns its formatted value. The updateCounter flag is passed straight through to the
	 * counter bean.
	 */
	@Override
	public String getPurchaseOrderNumber(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder, boolean material, boolean updateCounter) {
		String counterId = SKljuciIdkljuc.PURCHASE_ORDER.getCode();
		return sKljuciEJB.getCounterOnDate(marinaProxy, counterId, DateUtils.convertLocalDateToDate(purchaseOrder.getOrderDate()), updateCounter, null).getCounterFormattedValue();
	}
	
	/**
	 * Loads the order by id and saves it through updatePurchaseOrder, so the change user and
	 * change time are stamped along with the new status code.
	 */
	@Override
	public void changePurchaseOrderStatus(MarinaProxy marinaProxy, Long purchaseOrderId, PurchaseStatus.PurchaseStatusType status) {
		PurchaseOrder purchaseOrder = utilsEJB.findEntity(PurchaseOrder.class, purchaseOrderId);
		purchaseOrder.setStatus(status.getCode());
		updatePurchaseOrder(marinaProxy, purchaseOrder);
	}
	
	/**
	 * Adds up brutoValue over all detail rows of the order, then stores the total and stamps the
	 * change. For example, details grossed at 12.20 and 24.40 give 36.60. With no details the
	 * value is zero.
	 */
	@Override
	public void updatePurchaseOrderValue(MarinaProxy marinaProxy, Long purchaseOrderId) {
		List<VPurchaseDetail> details = getPurchaseDetailListForPurchaseOrderId(marinaProxy, purchaseOrderId);
		BigDecimal value = BigDecimal.ZERO;
		for (VPurchaseDetail detail : details) {
			value = NumberUtils.sum(value, detail.getBrutoValue());
		}
		PurchaseOrder purchaseOrder = utilsEJB.findEntity(PurchaseOrder.class, purchaseOrderId);
		purchaseOrder.setOrderValue(value);
		updatePurchaseOrder(marinaProxy, purchaseOrder);
	}
	
	/**
	 * Returns null when the named query yields no row; insertPurchaseDetail stores the result as
	 * the line's sequence number.
	 */
	private Integer getNextSequenceNumberForPurchaseOrder(MarinaProxy marinaProxy, Long purchaseOrderId) {
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("PurchaseDetail.getNextSeqByOrderId", Integer.class)
				.setParameter("purchaseOrderId", purchaseOrderId));
	}
	
	/**
	 * The count flag makes the shared builder emit SELECT COUNT(M) over the same WHERE clause, and
	 * no sort is appended.
	 */
	@Override
	public Long getPurchaseOrderFilterResultsCount(MarinaProxy marinaProxy, VPurchaseOrder purchaseOrderFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPurchaseOrder(purchaseOrderFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPurchaseOrder(marinaProxy, Long.class, purchaseOrderFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPurchaseOrder> getPurchaseOrderFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPurchaseOrder purchaseOrderFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Sorting uses alias M, with purchaseOrderId passed as the fallback property.
		String sortCriteria = QueryUtils.createSortCriteria("M", "purchaseOrderId", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForPurchaseOrder(purchaseOrderFilterData, false) + sortCriteria;		
		
		TypedQuery<VPurchaseOrder> query = setParametersAndReturnQueryForPurchaseOrder(marinaProxy, VPurchaseOrder.class, purchaseOrderFilterData, queryStr);
		List<VPurchaseOrder> purchaseOrderList = null;		
		// Paging is skipped only when both arguments are -1. For example, startIndex 20 and count
		// 10 return rows 21 to 30 of the sorted result.
		if(startIndex==-1 && count==-1){				
			purchaseOrderList =  query.getResultList();
		}else{
			purchaseOrderList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		calculateFieldsForVPurchaseOrder(purchaseOrderList);
		return purchaseOrderList;
	}
	
	private void calculateFieldsForVPurchaseOrder(List<VPurchaseOrder> purchaseOrderList) {
	}

	/**
	 * The always-true purchaseOrderId IS NOT NULL condition lets every filter append its own "AND
	 * ..." without checking whether it is the first. Each condition added here needs a matching
	 * setParameter, guarded by the same test, in setParametersAndReturnQueryForPurchaseOrder;
	 * otherwise the query fails on an unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForPurchaseOrder(VPurchaseOrder purchaseOrderFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(M) FROM VPurchaseOrder M ");
		}else{
			queryBuilder.append("SELECT M FROM VPurchaseOrder M ");
		}
		queryBuilder.append("WHERE M.purchaseOrderId IS NOT NULL ");
		if(purchaseOrderFilterData.getSupplierId() != null) {
			queryBuilder.append("AND M.supplierId = :supplierId ");
		}
		if(purchaseOrderFilterData.getNnlocationId() != null) {
			queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
		}
		if(purchaseOrderFilterData.getProfitCenter() != null) {
			queryBuilder.append("AND M.profitCenter = :profitCenter ");
		}
		if(!StringUtils.isBlank(purchaseOrderFilterData.getStatus())) {
			// The stored status is upper-cased here and compared with the upper-cased, trimmed
			// filter value, so the match ignores case.
			queryBuilder.append("AND UPPER(M.status) = :status ");
		}
		if(purchaseOrderFilterData.getDateFrom() != null) {
			queryBuilder.append("AND M.orderDate >= :dateFrom ");
		}
		if(purchaseOrderFilterData.getDateTo() != null) {
			queryBuilder.append("AND M.orderDate <= :dateTo ");
		}
		if(StringUtils.isNotBlank(purchaseOrderFilterData.getOrderNumber())) {
			// Prefix match: the binder trims, upper-cases and appends "%", so a filter of " po-12
			// " becomes "PO-12%" and matches "PO-123".
			queryBuilder.append("AND UPPER(M.orderNumber) LIKE :orderNumber ");
		}
		if(!StringUtils.isBlank(purchaseOrderFilterData.getSupplier())) {
			queryBuilder.append("AND UPPER(M.supplier) LIKE :supplier ");
		}
		if(purchaseOrderFilterData.getItemId() != null) {
			// Keeps orders that have at least one detail line for the given item.
			queryBuilder.append("AND M.purchaseOrderId IN (SELECT D.purchaseOrderId FROM PurchaseDetail D WHERE D.itemId = :itemId) ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Generic so that the same binding serves both the Long count query and the VPurchaseOrder
	 * list query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPurchaseOrder(MarinaProxy marinaProxy, Class<T> targetClass, 
			VPurchaseOrder purchaseOrderFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(purchaseOrderFilterData.getSupplierId() != null){
			query.setParameter("supplierId", purchaseOrderFilterData.getSupplierId());
		}
		if(purchaseOrderFilterData.getNnlocationId() != null){
			query.setParameter("nnlocationId", purchaseOrderFilterData.getNnlocationId());
		}
		if(purchaseOrderFilterData.getProfitCenter() != null){
			query.setParameter("profitCenter", purchaseOrderFilterData.getProfitCenter());
		}
		if(!StringUtils.isBlank(purchaseOrderFilterData.getStatus())){
			query.setParameter("status", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), purchaseOrderFilterData.getStatus()));
		}
		if(purchaseOrderFilterData.getDateFrom() != null){
			query.setParameter("dateFrom", purchaseOrderFilterData.getDateFrom());
		}
		if(purchaseOrderFilterData.getDateTo() != null){
			query.setParameter("dateTo", purchaseOrderFilterData.getDateTo());
		}
		if(StringUtils.isNotBlank(purchaseOrderFilterData.getOrderNumber())){
			query.setParameter("orderNumber", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), purchaseOrderFilterData.getOrderNumber()) + "%");
		}
		if(!StringUtils.isBlank(purchaseOrderFilterData.getSupplier())){
			query.setParameter("supplier", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), purchaseOrderFilterData.getSupplier()) + "%");
		}
		if(purchaseOrderFilterData.getItemId() != null){
			query.setParameter("itemId", purchaseOrderFilterData.getItemId());
		}
		return query;
	}
	
	/**
	 * purchaseOrderId must already be set on the detail, because the sequence query is keyed by
	 * it. The order's total value is not recomputed here.
	 */
	@Override
	public Long insertPurchaseDetail(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail) {
		setDefaultPurchaseDetailValues(marinaProxy, purchaseDetail);
		purchaseDetail.setUserCreate(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		purchaseDetail.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
		// The sequence number is read before the insert, so the new line does not count itself.
		purchaseDetail.setOrderNr(getNextSequenceNumberForPurchaseOrder(marinaProxy, purchaseDetail.getPurchaseOrderId()));
		utilsEJB.insertEntity(marinaProxy, purchaseDetail);
		return purchaseDetail.getPurchaseDetailId();
	}
	
	@Override
	public void updatePurchaseDetail(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail) {
		purchaseDetail.setUserChange(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		purchaseDetail.setDateChange(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, purchaseDetail);
	}
	
	@Override
	public void checkAndInsertOrUpdatePurchaseDetail(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail) throws CheckException {
		checkPurchaseDetail(marinaProxy, purchaseDetail);
		// New versus existing is decided by the isNewEntry flag, not by a null id as it is for
		// orders.
		if(purchaseDetail.isNewEntry()){
			insertPurchaseDetail(marinaProxy, purchaseDetail);
		}else{
			updatePurchaseDetail(marinaProxy, purchaseDetail);
		}
	}
	
	/**
	 * Checks run in the order item, quantity, VAT id, VAT rate, net price, and the first missing
	 * value throws a translated CheckException.
	 */
	public void checkPurchaseDetail(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail) throws CheckException {
		if(Objects.isNull(purchaseDetail.getItemId())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATERIAL_NS")));
		}
		if(Objects.isNull(purchaseDetail.getQuantity())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUANTITY_NS")));
		}
		if(Objects.isNull(purchaseDetail.getVatId())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TAX_RATE")));
		}
		if(Objects.isNull(purchaseDetail.getVatRate())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("GST")));
		}
		if(Objects.isNull(purchaseDetail.getNetoPrice())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PURCHASE_PRICE_EXCL_GST")));
		}
	}
	
	@Override
	public void deletePurchaseDetail(MarinaProxy marinaProxy, Long purchaseDetailId) {
		// The order id is read from the loaded entity after the delete, so that entity must be
		// found; the total is then recomputed from the remaining rows.
		PurchaseDetail purchaseDetail = utilsEJB.findEntity(PurchaseDetail.class, purchaseDetailId);
		utilsEJB.deleteEntity(marinaProxy, purchaseDetail);
		updatePurchaseOrderValue(marinaProxy, purchaseDetail.getPurchaseOrderId());
	}
	
	/**
	 * Quantity itself is never defaulted. Because checkAndInsertOrUpdatePurchaseDetail validates
	 * before these defaults run, the net-price and VAT-rate zeros only take effect on direct
	 * insertPurchaseDetail calls.
	 */
	@Override
	public void setDefaultPurchaseDetailValues(MarinaProxy marinaProxy, PurchaseDetail purchaseDetail) {
		if(Objects.isNull(purchaseDetail.getQuantityOrdered())) {
			purchaseDetail.setQuantityOrdered(BigDecimal.ZERO);	
		}
		if(Objects.isNull(purchaseDetail.getQuantityReceived())) {
			purchaseDetail.setQuantityReceived(BigDecimal.ZERO);	
		}
		if(Objects.isNull(purchaseDetail.getNetoPrice())) {
			purchaseDetail.setNetoPrice(BigDecimal.ZERO);
		}
		if(Objects.isNull(purchaseDetail.getNetoValue())) {
			purchaseDetail.setNetoValue(BigDecimal.ZERO);
		}
		if(Objects.isNull(purchaseDetail.getBrutoValue())) {
			purchaseDetail.setBrutoValue(BigDecimal.ZERO);
		}
		if(Objects.isNull(purchaseDetail.getVatRate())) {
			purchaseDetail.setVatRate(BigDecimal.ZERO);
		}
	}
	
	/**
	 * Only purchaseOrderId from the filter is used. The count is the size of the full detail list,
	 * and an empty or null result gives 0.
	 */
	@Override
	public Long getPurchaseDetailFilterResultsCount(MarinaProxy marinaProxy, VPurchaseDetail purchaseDetailFilterData) {
		List<VPurchaseDetail> result = getPurchaseDetailsForPurchaseOrder(marinaProxy, purchaseDetailFilterData.getPurchaseOrderId());
		if(Utils.isNullOrEmpty(result)) {
			return Long.valueOf(0);
		}
		return Long.valueOf(result.size());
	}

	/**
	 * Returns every detail of the filter's order, in the named query's order.
	 */
	@Override
	public List<VPurchaseDetail> getPurchaseDetailFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPurchaseDetail purchaseDetailFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		return getPurchaseDetailsForPurchaseOrder(marinaProxy, purchaseDetailFilterData.getPurchaseOrderId());
	}
	
	private List<VPurchaseDetail> getPurchaseDetailsForPurchaseOrder(MarinaProxy marinaProxy, Long purchaseOrderId) {
		return em.createNamedQuery("VPurchaseDetail.getAllByOrderId", VPurchaseDetail.class)
				.setParameter("purchaseOrderId", purchaseOrderId)			
				.getResultList();
	}
	
	/**
	 * For each detail, one sum query over stock lines gives the quantity already receipted.
	 * quantityReceived on these view rows is then reused as the amount still open, and
	 * createSPrometFromPurchaseDetails reads it back.
	 */
	@Override
	public List<VPurchaseDetail> getPurchaseDetailListForPurchaseOrderId(MarinaProxy marinaProxy, Long purchaseOrderId) {
		List<VPurchaseDetail> details = em.createNamedQuery("VPurchaseDetail.getAllByOrderId", VPurchaseDetail.class)
				.setParameter("purchaseOrderId", purchaseOrderId)			
				.getResultList();
		for (VPurchaseDetail detail : details) {
			BigDecimal quantityReceipt = NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(em.createNamedQuery("SPromet.getQuantitySumByPurchaseDetailID", BigDecimal.class)
					.setParameter("purchaseDetailId", detail.getPurchaseDetailId())));
			detail.setQuantityReceipt(quantityReceipt);
			// quantity still to be received; details with something left are preselected
			BigDecimal quantityReceived = NumberUtils.subtract(detail.getQuantity(), quantityReceipt);
			// For example, quantity 10 with 4 receipted leaves 6, so the row is selected with 6.
			// With 10 or 12 receipted, the row is unselected with 0.
			if(NumberUtils.isBiggerThanZero(quantityReceived)) {
				detail.setSelected(true);
				detail.setQuantityReceived(quantityReceived);
			}else{
				detail.setSelected(false);
				detail.setQuantityReceived(BigDecimal.ZERO);
			}
		}
		return details;
	}
	
	/**
	 * Same receipt sum as above for a single detail, with null turned into zero.
	 */
	@Override
	public BigDecimal getPurchaseOrderDetailReceiptQuantity(Long purchaseDetailId) {
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(em.createNamedQuery("SPromet.getQuantitySumByPurchaseDetailID", BigDecimal.class)
				.setParameter("purchaseDetailId", purchaseDetailId)));
	}
	
	/**
	 * Builds one order for each distinct supplier, taken from getDobavitelj, in order of first
	 * appearance. Each order receives that supplier's materials.
	 */
	@Override
	public void createPurchaseOrdersFromMinStockMaterials(MarinaProxy marinaProxy, List<VSArtikli> materials) {
		List<Long> distinctSupplierIds = materials.stream().map(m -> m.getDobavitelj()).distinct().collect(Collectors.toList());
		for (Long supplierId : distinctSupplierIds) {
			List<VSArtikli> materialsForSupplier = materials.stream().filter(m -> NumberUtils.isEqualTo(m.getDobavitelj(), supplierId)).collect(Collectors.toList());
			createPurchaseOrderFromSupplierAndMaterials(marinaProxy, supplierId, materialsForSupplier);
		}
	}

	/**
	 * The order is inserted first so that its generated id can be set on each detail. The
	 * accumulated gross total is then set on the order object; no explicit update call follows.
	 */
	private void createPurchaseOrderFromSupplierAndMaterials(MarinaProxy marinaProxy, Long supplierId, List<VSArtikli> materials) {
		PurchaseOrder purchaseOrder = new PurchaseOrder();
		purchaseOrder.setSupplierId(supplierId);
		insertPurchaseOrder(marinaProxy, purchaseOrder);
		BigDecimal orderValue = BigDecimal.ZERO;
		for (VSArtikli material : materials) {
			PurchaseDetail purchaseDetail = getPurchaseDetailFromMaterial(material);
			purchaseDetail.setPurchaseOrderId(purchaseOrder.getPurchaseOrderId());
			insertPurchaseDetail(marinaProxy, purchaseDetail);
			orderValue = NumberUtils.sum(orderValue, purchaseDetail.getBrutoValue());
		}
		purchaseOrder.setOrderValue(orderValue);
	}
	
	/**
	 * Quantity is the article's reorder quantity when present, otherwise its min-stock difference.
	 * Net value is quantity times the warehouse price, for example 5 units at 2.00 give 10.00, and
	 * the gross value is derived from that net value and the article's tax rate.
	 */
	private PurchaseDetail getPurchaseDetailFromMaterial(VSArtikli material) {
		PurchaseDetail purchaseDetail = new PurchaseDetail();
		purchaseDetail.setItemId(material.getIdArtikel());
		purchaseDetail.setQuantity(Objects.nonNull(material.getReorderQuantity()) ? material.getReorderQuantity() : material.getMinStockDifference());
		purchaseDetail.setItemUnit(material.getIdEnota());
		purchaseDetail.setVatId(material.getIdDavek());
		purchaseDetail.setVatRate(material.getDavStopnja());
		purchaseDetail.setNetoPrice(material.getCenaSkl());
		purchaseDetail.setNetoValue(NumberUtils.multiply(purchaseDetail.getQuantity(), purchaseDetail.getNetoPrice()));
		purchaseDetail.setBrutoValue(CommonUtils.getGrossPriceFromNetPrice(purchaseDetail.getNetoValue(), purchaseDetail.getVatRate()));
		return purchaseDetail;
	}
	
	/**
	 * The document is built and validated before anything is saved, then inserted so that its id
	 * can be put on each stock line. After each line is saved, its quantity is added to the linked
	 * detail's quantityReceived. Article prices are updated only when the order's
	 * updateArticlePrices flag is set.
	 */
	@Override
	public SDokument createWarehouseReceiptFromPurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder, 
			List<VPurchaseDetail> purchaseDetails) throws CheckException {
		SDokument sDokument = createSDokumentFromPurchaseOrder(marinaProxy, purchaseOrder);
		List<SPromet> prometList = createSPrometFromPurchaseDetails(marinaProxy, purchaseDetails);
		warehouseDocumentEJB.checkAndInsertOrUpdateSDokument(marinaProxy, sDokument);
		for (SPromet sPromet : prometList) {
			sPromet.setIdDokument(sDokument.getIdDokument());
			warehouseTrafficEJB.checkAndInsertOrUpdateSPromet(marinaProxy, sPromet);
			// A detail id that finds no entity still gets its stock line saved; only the received
			// quantity update is skipped.
			PurchaseDetail purchaseDetail = utilsEJB.findEntity(PurchaseDetail.class, sPromet.getPurchaseDetailId());
			if(Objects.nonNull(purchaseDetail)) {
				purchaseDetail.setQuantityReceived(NumberUtils.sum(sPromet.getKolicina(), purchaseDetail.getQuantityReceived()));
				updatePurchaseDetail(marinaProxy, purchaseDetail);
			}
		}
		if(Utils.getPrimitiveFromBoolean(purchaseOrder.getUpdateArticlePrices())) {
			updateMaterialPricesFromPurchaseDetails(marinaProxy, purchaseDetails);
		}
		return sDokument;
	}
	
	/**
	 * The document's date, supplier, warehouse and note come from the order, its nnlocationId
	 * comes from the proxy rather than the order, and its type is receipt.
	 */
	private SDokument createSDokumentFromPurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) throws CheckException {
		checkPurchaseOrderDataForReceiptCreate(marinaProxy, purchaseOrder);
		SDokument sDokument = new SDokument();
		sDokument.setDatum(purchaseOrder.getOrderDate());
		sDokument.setDobavitelj(purchaseOrder.getSupplierId());
		sDokument.setIdLokacija(purchaseOrder.getIdLokacija());
		sDokument.setOpomba(purchaseOrder.getOrderComment());
		sDokument.setNnlocationId(marinaProxy.getLocationId());
		sDokument.setTip(SDokument.Tip.RECEIPT.getCode());
		return sDokument;
	}
	
	/**
	 * A receipt needs an order date and a warehouse (idLokacija); a missing one throws before
	 * anything is persisted.
	 */
	private void checkPurchaseOrderDataForReceiptCreate(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) throws CheckException {
		if(Objects.isNull(purchaseOrder.getOrderDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(Objects.isNull(purchaseOrder.getIdLokacija())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("WAREHOUSE_NS")));
		}
	}
	
	/**
	 * Keeps only details that are selected and have a positive open quantity. zapSt numbers the
	 * kept lines consecutively from 1, so if three details have the middle one unselected, the
	 * others get 1 and 2.
	 */
	private List<SPromet> createSPrometFromPurchaseDetails(MarinaProxy marinaProxy, List<VPurchaseDetail> purchaseDetails) {
		List<SPromet> prometList = new ArrayList<>();
		int zapSt = 1;
		for (VPurchaseDetail detail : purchaseDetails) {
			if(Objects.nonNull(detail.getSelected()) && detail.getSelected() && NumberUtils.isBiggerThanZero(detail.getQuantityReceived())) {
				SPromet sPromet = createSPrometFromPurchaseDetail(marinaProxy, detail, zapSt);
				prometList.add(sPromet);
				zapSt++;
			}
		}
		return prometList;
	}
	
	/**
	 * The line quantity is the open quantity computed earlier, the discount is zero and the
	 * purpose is stock. The amount is the gross value of net price times that quantity.
	 */
	private SPromet createSPrometFromPurchaseDetail(MarinaProxy marinaProxy, VPurchaseDetail detail, Integer zapSt) {
		SArtikli article = utilsEJB.findEntity(SArtikli.class, detail.getItemId());
		SPromet sPromet = new SPromet();
		sPromet.setZapSt(zapSt.longValue());
		sPromet.setIdArtikel(detail.getItemId());
		sPromet.setNaziv(detail.getItemName());
		sPromet.setPurchaseDetailId(detail.getPurchaseDetailId());
		sPromet.setKolicina(detail.getQuantityReceived());
		sPromet.setIdEnota(detail.getItemUnit());
		sPromet.setCena(detail.getNetoPrice());
		sPromet.setIdDavek(detail.getVatId());
		sPromet.setDavStopnja(detail.getVatRate());
		sPromet.setRabat(BigDecimal.ZERO);
		sPromet.setNamen(SPromet.Namen.STOCK.getCode());
		// With a fixed-margin article, both margins are computed from the article's current
		// prices; otherwise they are zero. A detail whose article is not found also gets zero
		// margins.
		if(Objects.nonNull(article) && StringUtils.getBoolFromEngStr(article.getFixedMargin())) {
			sPromet.setMarza(article.calculateMarginFromCenaSklAndCenaMp());
			sPromet.setMarginPos(article.calculateMarginPosFromCenaSklAndCenazddv());
		}else{
			sPromet.setMarza(BigDecimal.ZERO);
			sPromet.setMarginPos(BigDecimal.ZERO);
		}
		sPromet.setZnesek(CommonUtils.getGrossPriceFromNetPrice(NumberUtils.multiply(detail.getNetoPrice(), detail.getQuantityReceived()), detail.getVatRate()));
		return sPromet;
	}
	
	/**
	 * Loads all articles for the distinct item ids in one call, then matches each detail by id. An
	 * article is saved only when the detail's net price differs from its warehouse price beyond
	 * the precision check. Every detail passed in is considered, whether or not it was selected.
	 */
	private void updateMaterialPricesFromPurchaseDetails(MarinaProxy marinaProxy, List<VPurchaseDetail> purchaseDetails) {
		List<Long> idArtikelList = purchaseDetails.stream().map(p -> p.getItemId()).distinct().collect(Collectors.toList());
		List<SArtikli> materials = warehouseArticleEJB.getAllArticlesByIdArtikelList(idArtikelList);
		for (VPurchaseDetail purchaseDetail : purchaseDetails) {
			SArtikli material = materials.stream().filter(m -> NumberUtils.isEqualTo(m.getIdArtikel(), purchaseDetail.getItemId())).findFirst().orElse(null);
			if(Objects.nonNull(material) && !CommonUtils.isEqualToWithPrecision(purchaseDetail.getNetoPrice(), material.getCenaSkl())) {
				updateMaterialPriceFromPurchaseDetail(material, purchaseDetail);
				warehouseArticleEJB.updateSArtikli(marinaProxy, material);	
			}
		}
	}
	
	/**
	 * With a fixed margin, both margins are computed from the old prices before the warehouse
	 * price changes. The retail and tax-inclusive prices are then rebuilt from the new price, so
	 * the margin stays the same and selling prices follow cost. Setting the price first would
	 * compute the margins from the new cost. Without a fixed margin, only the warehouse price
	 * changes.
	 */
	private void updateMaterialPriceFromPurchaseDetail(SArtikli material, VPurchaseDetail purchaseDetail) {
		if(StringUtils.getBoolFromEngStr(material.getFixedMargin())) {
			material.setMargin(material.calculateMarginFromCenaSklAndCenaMp());
			material.setMarginPos(material.calculateMarginPosFromCenaSklAndCenazddv());
			material.setCenaSkl(purchaseDetail.getNetoPrice());
			material.setCenaMp(material.calculateCenaMpFromCenaSklAndMargin());
			material.setCenazddvExclGst(material.calculateCenazddvExclGstFromCenaSklAndMarginPos());
			material.setCenazddv(material.calculateCenazddvFromCenazddvExclGstAndTax());
		}else{
			material.setCenaSkl(purchaseDetail.getNetoPrice());
		}
	}
	
	/**
	 * The order is closed when every detail's quantityReceived is at least its ordered quantity.
	 * With no details, allReceived stays true and the order is closed. The order is reloaded by id
	 * so that the status is saved on the stored entity, not the caller's copy.
	 */
	@Override
	public void checkAllReceivedPurchaseOrder(MarinaProxy marinaProxy, PurchaseOrder purchaseOrder) {
		List<VPurchaseDetail> details = getPurchaseDetailsForPurchaseOrder(marinaProxy, purchaseOrder.getPurchaseOrderId());
		boolean allReceived = true;
		for (VPurchaseDetail detail : details) {
			// Reads quantityReceived as the named query returns it, not the open amount that
			// getPurchaseDetailListForPurchaseOrderId writes into that field.
			allReceived = allReceived && NumberUtils.isBiggerThanOrEqualTo(detail.getQuantityReceived(), detail.getQuantity());
		}
		if(allReceived) {
			PurchaseOrder order = utilsEJB.findEntity(PurchaseOrder.class, purchaseOrder.getPurchaseOrderId());
			if(Objects.nonNull(order)) {
				order.setStatus(PurchaseStatus.PurchaseStatusType.CLOSED.getCode());
				updatePurchaseOrder(marinaProxy, order);
			}
		}
	}
}
