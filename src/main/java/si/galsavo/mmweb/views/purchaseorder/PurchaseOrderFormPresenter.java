/*
 * Drives a purchase order form: the constructor loads the supplier, decides from a null order id
 * whether this is an insert, fills the view and sets required fields, enabled fields, captions and
 * visibility from user rights and order status. Handlers subscribed to the presenter's event bus
 * then react to barcode entry, supplier search, detail table clicks, detail writes and the finish,
 * reverse, reopen, print, save and confirm actions. The one purchaseOrder object is handed to
 * view.init and read back by the handlers, so field values reach the server through it. The
 * insertOperation flag switches the form from insert to edit mode after the first successful save,
 * and successful writes are reposted on the global bus for other listeners.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.PurchaseStatus;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class PurchaseOrderFormPresenter extends BasePresenter {

	/**
	 * An owner selection is treated as a payer choice only when the owner search was opened with
	 * this id, which is stored in currentOwnerSearchId.
	 */
	public static final String PAYER_SEARCH_ID = "PAYER_SEARCH_ID";
	/**
	 * Sender ids route each DialogButtonClickedEvent answer back to the question that was asked,
	 * so a yes to one question can never trigger the other action.
	 */
	private static final String FINISH_PURCHASE_ORDER_SENDER_ID = "FINISH_PURCHASE_ORDER_SENDER_ID";
	private static final String REVERSE_PURCHASE_ORDER_SENDER_ID = "REVERSE_PURCHASE_ORDER_SENDER_ID";
	
	private PurchaseOrderFormView view;
	private PurchaseDetailTablePresenter purchaseDetailTablePresenter;
	
	/**
	 * Set by initOwner and replaced by a new empty Kupci when the lookup returns null, so it is
	 * not null once the constructor has run.
	 */
	private Kupci kupci;
	/**
	 * True when the order had no id at construction; SavePurchaseOrderEvent clears it after the
	 * first successful save so the form continues in edit mode.
	 */
	private boolean insertOperation;	
	/**
	 * Set only at the end of the constructor, so field change events raised while init is still
	 * filling the view are ignored.
	 */
	private boolean viewInitialized;
	private PurchaseOrder purchaseOrder;
	
	/**
	 * Id of the owner search that is open, taken from ShowOwnerSearchViewEvent and compared when
	 * an owner is later selected.
	 */
	private String currentOwnerSearchId;
	
	/**
	 * Filter for the detail table; it is restricted to this order's id, so it is built only once
	 * the order has an id.
	 */
	private VPurchaseDetail purchaseDetailFilterData;
	/**
	 * Detail row from the last table selection; it is cleared on every selection change so
	 * EditPurchaseDetailEvent never opens a stale row.
	 */
	private VPurchaseDetail purchaseDetailSelected;
	
	
	/**
	 * Order matters: insertOperation must be set before init(), because defaults, the detail
	 * table, enabled states and button visibility all branch on it, and viewInitialized is set
	 * last to gate field change events.
	 */
	public PurchaseOrderFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PurchaseOrderFormView view, PurchaseOrder purchaseOrder) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.purchaseOrder = purchaseOrder;
		initBoatAndOwner();
		insertOperation = purchaseOrder.getPurchaseOrderId() == null;
		init();
		viewInitialized = true;
	}

	private void initBoatAndOwner() {
		initOwner();
	}
	
	private void initOwner() {
		kupci = getEjbProxy().getUtils().findEntity(Kupci.class, purchaseOrder.getSupplierId());
		if(Objects.isNull(kupci)) {
			kupci = new Kupci();
		}
	}
	
	/**
	 * Defaults and the supplier name are written into the order before view.init so the view shows
	 * them; the detail table and the order amount are loaded only for a saved order, since both
	 * need its id.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		setCalculatedValues();
		view.init(purchaseOrder, getDataSourceMap());
		setCalculatedValuesAfterViewShow();
		setRequiredFields();
		setFieldsEnabledOrDisabled();		
		if(!insertOperation) {
			addPurchaseDetailTable();			
		}
		view.addButtons();
		setFieldCaptions();
		setFieldsVisibility();
		if(!insertOperation) {
			refreshPurchaseOrderAmounts();
		}
	}
	
	private String getViewCaption() {
		return getProxy().getTranslation("PURCHASE_ORDER_NS");
	}
	
	/**
	 * Defaults are applied on the server only for a new order, so reopening a saved order never
	 * overwrites its stored values.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		getEjbProxy().getPurchaseOrder().setDefaultPurchaseOrderValues(getMarinaProxy(), purchaseOrder);
	}
	
	private void setCalculatedValues() {
		setPayer();
	}
	
	/**
	 * Turns the supplier id into the display name shown in the supplier field; with no supplier id
	 * the name is cleared. The lookup result is used without a null check, so a supplier id must
	 * point to an existing Kupci.
	 */
	private void setPayer() {
		if(Objects.nonNull(purchaseOrder.getSupplierId())) {
			Kupci payer = getEjbProxy().getUtils().findEntity(Kupci.class, purchaseOrder.getSupplierId());
			purchaseOrder.setSupplier(CommonUtils.getOwnerFromNameAndSurname(payer.getIme(), payer.getPriimek()));
		}else {
			purchaseOrder.setSupplier(null);
		}
	}
	
	private void setCalculatedValuesAfterViewShow() {
	}
	
	/**
	 * The map keys match the field ids of the two combo boxes; each list is loaded through
	 * getAllEntries with the named property of its entity.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<String, ListDataSource<?>>();
		
		dataSourceMap.put("status", new ListDataSource<PurchaseStatus>(
				getEjbProxy().getSifranti().getAllEntries(PurchaseStatus.class, "description"), PurchaseStatus.class));
		dataSourceMap.put("profitCenter", new ListDataSource<Nnpc>(
				getEjbProxy().getSifranti().getAllEntries(Nnpc.class, "opis"), Nnpc.class));
		
		return dataSourceMap;
	}
	
	/**
	 * The table presenter returned by the view is kept so that later refreshes can search from the
	 * first page; this is also called after the first save, once the order has an id.
	 */
	private void addPurchaseDetailTable() {
		purchaseDetailFilterData = new VPurchaseDetail();		
		purchaseDetailFilterData.setPurchaseOrderId(purchaseOrder.getPurchaseOrderId());
		initPurchaseDetailFilter();
		purchaseDetailTablePresenter = view.addDetailTable(getProxy(), purchaseDetailFilterData);
		refreshPurchaseDetailTable();
	}
	
	private void initPurchaseDetailFilter() {
		
	}
	
	private void setRequiredFields() {
		view.setFieldInputRequiredById("orderDate");
		view.setFieldInputRequiredById("supplier");
	}
	
	/**
	 * The supplier text field is never typed into; it changes only through the search button,
	 * which is enabled for a new order or for a saved order that is still open. The order date can
	 * be edited only while inserting.
	 */
	private void setFieldsEnabledOrDisabled() {
		boolean editPossible = isEditPossible();
		
		view.setFieldEnabledById("orderDate", editPossible && insertOperation);
		view.setFieldEnabledById("orderNumber", false);
		view.setFieldEnabledById("supplier", false);
		view.setPayerSearchButtonEnabled(editPossible && (insertOperation || isPurchaseOrderUpdateable()));
		view.setFieldEnabledById("status", false); //is set from actions
		view.setFieldEnabledById("profitCenter", editPossible);
		view.setFieldEnabledById("orderComment", editPossible);
		view.setFieldEnabledById("orderValue", false);
		view.setFieldEnabledById("userCreate", false);
		view.setFieldEnabledById("dateSent", editPossible);
	}

	/**
	 * Both conditions are required: a user who is not marina master gets a read-only form whatever
	 * rights they hold.
	 */
	private boolean isEditPossible() {
		if(getProxy().isMarinaMaster()) {
			return getProxy().doesUserHaveRight(RightsPravica.PURCHASE_ORDERS);
		}else {
			return false;
		}
	}
	
	/**
	 * Checking the id first means getStatusType is not called for a new order; for example, a
	 * saved order with open status gives true, and an unsaved order gives false.
	 */
	private boolean isPurchaseOrderUpdateable() {
		if(Objects.nonNull(purchaseOrder.getPurchaseOrderId()) && purchaseOrder.getStatusType().isOpen()) {
			return true;
		}else {
			return false;
		}
	}
	
	private void setFieldCaptions() {
		setWorkOrderReportButtonCaption();
	}
	
	private void setWorkOrderReportButtonCaption() {
		view.setPurchaseOrderReportButtonCaption(getProxy().getTranslation("CREATE_DOCUMENT"));
	}
	
	/**
	 * Rerun after a supplier change, after detail writes and deletes, and after the first save,
	 * since the insert button, the barcode field and the buttons depend on insert mode and status.
	 */
	private void setFieldsVisibility() {
		view.setFieldVisibleById("status", true);
		view.setFieldVisibleById("supplier", true);
		view.setPayerSearchButtonVisible(true);
		view.setFieldVisibleById("profitCenter", true);
		view.setFieldVisibleById("orderComment", true);
		view.setFieldVisibleById("userCreate", true);
		
		if(view.isDetailsTableVisible()) {
			boolean editPossible = isEditPossible();
			// The insert material button is set only when the details table is visible, which is
			// only after the table has been added for a saved order.
			view.setInsertMaterialButtonVisible(editPossible && isPurchaseOrderUpdateable());
		}
		
		if(getProxy().isMarinaMaster()) {
			boolean isRightFinanceView = getProxy().doesUserHaveRight(RightsPravica.FINANCE_VIEW);
			view.setFieldVisibleById("orderValue", isRightFinanceView);
		}else {
			view.setFieldVisibleById("orderValue", false);			
		}
		
		// The barcode field needs edit rights, a saved open order and the marina setting; because
		// of short-circuiting, a new order never reaches getStatusType.
		view.setFieldVisibleById("barcode", isEditPossible() && !insertOperation 
				&& purchaseOrder.getStatusType().isOpen()
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(
						SNastavitveNaziv.ENABLE_BARCODE_SCAN_FOR_ISSUES_AND_RECEIPTS));
		
		setButtonsVisibility();
	}

	/**
	 * Cancel is always shown; the create button only while inserting; reverse only for an open,
	 * saved order whose sent date is still empty.
	 */
	private void setButtonsVisibility() {
		boolean editPossible = isEditPossible();
		view.setCancelButtonVisible(true);
		view.setConfirmButtonVisible(editPossible && isPurchaseOrderUpdateable());
		view.setCreatePurchaseOrderButtonVisible(insertOperation);
		view.setFinishPurchaseOrderButtonVisible(editPossible && isFinishPossible());
		view.setReopenPurchaseOrderButtonVisible(editPossible && isReopenPossible());
		view.setReversePurchaseOrderButtonVisible(editPossible && isPurchaseOrderUpdateable() && Objects.isNull(purchaseOrder.getDateSent()));
		view.setPurchaseOrderReportButtonVisible(editPossible && !insertOperation);
	}
	
	/**
	 * True only for a marina master and a saved order whose status is open.
	 */
	private boolean isFinishPossible() {
		if(getProxy().isMarinaMaster() && !Objects.isNull(purchaseOrder.getPurchaseOrderId())) {
			if(purchaseOrder.getStatusType().isOpen()) {
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	/**
	 * True only for a marina master and a saved order whose status is closed, the state the finish
	 * action sets.
	 */
	private boolean isReopenPossible() {
		if(getProxy().isMarinaMaster() && !insertOperation && purchaseOrder.getStatusType().isClosed()) {
			return true;
		}else {
			return false;
		}
	}
	
	private void refreshPurchaseOrderAmounts() {
		view.setVrednostFieldValue(purchaseOrder.getOrderValue());
	}
	
	/**
	 * Assumes addPurchaseDetailTable has already run; before that the table presenter is null.
	 */
	private void refreshPurchaseDetailTable() {
		purchaseDetailTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		// The barcode field is the only field change that triggers an action here.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "barcode")) {
			doActionOnBarcodeFieldValueChange();
		}
	}
	
	/**
	 * Zero matches do nothing; one match opens a new detail for that article; two results mean
	 * more than one match, so the article manager is opened with the same filter and the user
	 * chooses the article.
	 */
	private void doActionOnBarcodeFieldValueChange() {
		VSArtikli articleFilterData = getArticleFilterDataByBarcode(purchaseOrder.getBarcode());
		// at most two results are needed to tell a unique match from several
		List<VSArtikli> articlesByBarcode = getEjbProxy().getWarehouseArticle().getSArtikliFilterResultList(getMarinaProxy(), 0, 2, articleFilterData, null);
		if(articlesByBarcode.size() > 1) {
			view.showWarehouseArticleManagerView(articleFilterData);
		}else if(articlesByBarcode.size() == 1) {
			view.showPurchaseDetailFormView(
					createNewPurchaseDetail(articlesByBarcode.get(0).getIdArtikel()));
		}
	}
	
	/**
	 * Matches the scanned barcode against the supplier's articles in use, with the stock filter
	 * taken from the marina setting.
	 */
	private VSArtikli getArticleFilterDataByBarcode(String barcode) {
		VSArtikli articleFilterData = new VSArtikli();
		articleFilterData.setBarKoda(barcode);
		articleFilterData.setDobavitelj(purchaseOrder.getSupplierId());
		articleFilterData.setStocks(StringUtils.getStringFromBoolean(
											getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFAULT_MANAGE_STOCKS_FILTER)));
		articleFilterData.setVUporabi(YesNoKey.YES.engVal());		
		articleFilterData.setReturnSelection(true);
		return articleFilterData;
	}
	
	/**
	 * An article chosen in the article manager opens a new detail line for it on this order.
	 */
	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseArticleSelectionSuccessEvent event) {
		view.showPurchaseDetailFormView(createNewPurchaseDetail(event.getEntity().getIdArtikel()));
	}
	
	/**
	 * Remember which search asked, so that the later selection is routed correctly in
	 * doActionOnOwnerSelect.
	 */
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerSearchViewEvent event) {
		currentOwnerSearchId = event.getId();
		view.showOwnerSearchView(new Kupci());
	}
	
	/**
	 * Without a supplier there is no owner to filter vessels by, so a warning is shown instead.
	 */
	@Subscribe
	public void handleEvent(VesselEvents.ShowVesselOverviewViewEvent event) {
		if(Objects.isNull(purchaseOrder.getSupplierId())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("SUPPLIER_NS")));
			return;
		}
		view.showVesselOverviewView(getPlovilaFilterDataForOwner());
	}
	
	private VPlovila getPlovilaFilterDataForOwner() {
		VPlovila plovilaFilterData = new VPlovila();
		plovilaFilterData.setIdLastnika(purchaseOrder.getSupplierId());
		plovilaFilterData.setAct(YesNoKey.YES.engVal());
		return plovilaFilterData;
	}
	
	/**
	 * The detail branch tests the event's target class, while the owner branch tests the runtime
	 * class of the selected bean.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		purchaseDetailSelected = null;
		if(event.getSelectedBean() != null) {
			if(event.getTargetClass().isAssignableFrom(VPurchaseDetail.class)) {
				purchaseDetailSelected = (VPurchaseDetail)event.getSelectedBean();
				doActionOnRecordSelect((VPurchaseDetail)event.getSelectedBean());
			}else if(event.getSelectedBean().getClass().isAssignableFrom(Kupci.class)) {
				doActionOnOwnerSelect((Kupci) event.getSelectedBean());
			}			
		}
	}
	
	/**
	 * The table row is a VPurchaseDetail, so the full PurchaseDetail is reloaded by id before the
	 * form is opened; nothing happens for an unsaved order.
	 */
	private void doActionOnRecordSelect(VPurchaseDetail detail) {
		if(getProxy().isMarinaMaster() && Objects.nonNull(purchaseOrder.getPurchaseOrderId())) {
			view.showPurchaseDetailFormView(getEjbProxy().getUtils().findEntity(PurchaseDetail.class, detail.getPurchaseDetailId()));
		}
	}
	
	private void doActionOnOwnerSelect(Kupci owner) {
		if(StringUtils.areTrimmedStrEql(currentOwnerSearchId, PAYER_SEARCH_ID)) {
			doActionOnPayerSelect(owner);
		}
	}
	
	/**
	 * The search is closed first; then the new supplier id is written, its display name is
	 * recomputed through setCalculatedValues and pushed into the field, and the visibility and
	 * captions are refreshed.
	 */
	private void doActionOnPayerSelect(Kupci payer) {
		view.closeOwnerSearchView();
		purchaseOrder.setSupplierId(payer.getId());
		setCalculatedValues();
		view.setPayerFieldValue(purchaseOrder.getSupplier());
		setFieldsVisibility();
		setFieldCaptions();
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() == null) {
			return;
		}
		if(event.getTargetClass().isAssignableFrom(VPurchaseDetail.class)) {
			view.showPurchaseDetailQuickOptionsView((VPurchaseDetail) event.getSelectedBean());
		}
	}
	
	/**
	 * The detail starts with the order's current item id; when that is null the detail form opens
	 * and the article manager is opened on it, so an article can be chosen.
	 */
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.InsertPurchaseDetailEvent event) {
		PurchaseDetail purchaseDetail = createNewPurchaseDetail(purchaseOrder.getItemId());
		if(Objects.isNull(purchaseDetail.getItemId())) {
			view.showPurchaseDetailFormView(purchaseDetail).showWarehouseArticleManagerView();
		}else {
			view.showPurchaseDetailFormView(purchaseDetail);
		}
	}
	
	/**
	 * The new detail carries this order's id, which is still null for an unsaved order.
	 */
	private PurchaseDetail createNewPurchaseDetail(Long itemId) {
		PurchaseDetail purchaseDetail = new PurchaseDetail();
		purchaseDetail.setPurchaseOrderId(purchaseOrder.getPurchaseOrderId());
		purchaseDetail.setItemId(itemId);
		return purchaseDetail;
	}
	
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.EditPurchaseDetailEvent event) {
		// Ignored when no detail row is selected, for example after a selection in another table.
		if(Objects.isNull(purchaseDetailSelected)) {
			return;
		}
		PurchaseDetail purchaseDetail = getEjbProxy().getUtils().findEntity(
				PurchaseDetail.class, purchaseDetailSelected.getPurchaseDetailId());
		view.showPurchaseDetailFormView(purchaseDetail);
	}
	
	/**
	 * The item id and barcode are cleared so the next scan starts empty; the table and total are
	 * refreshed, and the event is reposted on the global bus.
	 */
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.PurchaseDetailWriteToDBSuccessEvent event) {
		purchaseOrder.setItemId(null);
		view.setTextFieldValueById("barcode", null);
		refreshPurchaseDetailTableAndOrderAmount();
		setFieldsVisibility();
		getGlobalEventBus().post(event);
	}

	/**
	 * Only orderValue is copied from the reloaded order, so other unsaved edits in the form
	 * remain.
	 */
	private void refreshPurchaseDetailTableAndOrderAmount() {
		refreshPurchaseDetailTable();
		if(!insertOperation) {
			PurchaseOrder order = getEjbProxy().getUtils().findEntity(PurchaseOrder.class, purchaseOrder.getPurchaseOrderId());
			purchaseOrder.setOrderValue(order.getOrderValue());
		}
		refreshPurchaseOrderAmounts();
	}
	
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.PurchaseDetailDeleteFromDBSuccessEvent event) {
		refreshPurchaseDetailTableAndOrderAmount();
		setFieldsVisibility();
	}
	
	/**
	 * Only asks for confirmation; the status change happens in the DialogButtonClickedEvent
	 * handler after a yes.
	 */
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.FinishPurchaseOrderEvent event) {
		view.showQuestion(FINISH_PURCHASE_ORDER_SENDER_ID, 
				getProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_PERFORM_THIS_OPERATION"));
	}
	
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.ReversePurchaseOrderEvent event) {
		if(isPurchaseOrderReadyForReversal()) {			
			view.showQuestion(REVERSE_PURCHASE_ORDER_SENDER_ID, 
					getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
		}
	}
	
	/**
	 * A reversal needs a comment, so a blank comment shows a warning and stops before the
	 * question.
	 */
	private boolean isPurchaseOrderReadyForReversal() {
		if(StringUtils.isBlank(purchaseOrder.getOrderComment())) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("COMMENT_NS")));
			return false;
		}
		return true; 
	}
	
	/**
	 * Answers from other senders, including questions raised by UserInputRequiredException, and
	 * any answer other than yes are ignored here.
	 */
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), FINISH_PURCHASE_ORDER_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnFinishPurchaseOrderConfirmation();
			}
		}else if(StringUtils.areTrimmedStrEql(event.getSenderID(), REVERSE_PURCHASE_ORDER_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnReversePurchaseOrderConfirmation();
			}
		}
	}
	
	/**
	 * Other listeners are notified before the form closes.
	 */
	private void sendWriteSuccessEventAndCloseView() {
		getGlobalEventBus().post(new PurchaseOrderEvents.PurchaseOrderWriteToDBSuccessEvent().setEntity(purchaseOrder));
		view.closeView();
	}
	
	/**
	 * The status is checked again so that only an open order is closed.
	 */
	private void doActionOnFinishPurchaseOrderConfirmation() {
		if(purchaseOrder.getStatusType().isOpen()) {
			getEjbProxy().getPurchaseOrder().changePurchaseOrderStatus(
					getMarinaProxy(), purchaseOrder.getPurchaseOrderId(), PurchaseStatus.PurchaseStatusType.CLOSED);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			sendWriteSuccessEventAndCloseView();
		}
	}
	
	private void doActionOnReversePurchaseOrderConfirmation() {
		getEjbProxy().getPurchaseOrder().changePurchaseOrderStatus(
				getMarinaProxy(), purchaseOrder.getPurchaseOrderId(), PurchaseStatus.PurchaseStatusType.REVERSED);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		sendWriteSuccessEventAndCloseView();
	}
	
	/**
	 * Reopening runs without a confirmation; the form closes, and a new form opens on the order as
	 * reloaded after the status change.
	 */
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.ReopenPurchaseOrderEvent event) {
		getEjbProxy().getPurchaseOrder().changePurchaseOrderStatus(
				getMarinaProxy(), purchaseOrder.getPurchaseOrderId(), PurchaseStatus.PurchaseStatusType.OPEN);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		sendWriteSuccessEventAndCloseView();
		view.showPurchaseOrderFormView(
				getEjbProxy().getUtils().findEntity(PurchaseOrder.class, purchaseOrder.getPurchaseOrderId()));
	}
	
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.PrintPurchaseOrderEvent event) {
		view.showBatchPrintFormView(getBatchPrintForPurchaseOrder());
	}
	
	/**
	 * The report filter is the module filter text with the order id appended: a filter P and id 42
	 * give "P42".
	 */
	private BatchPrint getBatchPrintForPurchaseOrder() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPriority(BatchPrint.BatchPrintPriority.URGENT.getPriority());
		PrintModuli.PrintModuleId printModuleId = getPrintModuleIdForPurchaseOrder();
		batchPrint.setPrintModuleId(printModuleId.getCode());		
		batchPrint.setReportFilter(new StringBuilder(String.valueOf(printModuleId.getFilter())).append(purchaseOrder.getPurchaseOrderId()).toString());
		batchPrint.setId(purchaseOrder.getPurchaseOrderId());
		batchPrint.setIdKupca(purchaseOrder.getSupplierId());
		batchPrint.setDocumentNumber(purchaseOrder.getOrderNumber());
		return batchPrint;
	}
	
	private PrintModuli.PrintModuleId getPrintModuleIdForPurchaseOrder() {
		return PrintModuli.PrintModuleId.PURCHASE_ORDER;
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	/**
	 * Saves but keeps the form open; after the first successful insert the detail table is added
	 * and the captions and visibility are refreshed for edit mode.
	 */
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.SavePurchaseOrderEvent event) {
		if(insertOrUpdatePurchaseOrder(false)) {
			if(insertOperation) {
				insertOperation = false;
				addPurchaseDetailTable();
				setFieldCaptions();
				setFieldsVisibility();
			}
		}
	}
	
	/**
	 * Saves and closes the form; when the save fails the form stays open.
	 */
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		insertOrUpdatePurchaseOrder(true);
	}
	
	/**
	 * Returns true only when the save succeeded; a check failure shows a warning, an input request
	 * shows a question keyed by the exception key, and any other IrmException shows an error.
	 */
	private boolean insertOrUpdatePurchaseOrder(boolean closeView) {
		try {
			resetIdIfNeeded();
			tryToCheckAndInsertOrUpdatePurchaseOrder();
			if(closeView) {
				view.closeView();
			}
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (UserInputRequiredException e) {
			view.showQuestion(e.getKey(), e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
		return false;
	}
	
	/**
	 * While still inserting, the order is sent without an id, so the server takes the insert path.
	 */
	private void resetIdIfNeeded() {
		if(insertOperation) {
			purchaseOrder.setPurchaseOrderId(null);
		}
	}
	
	/**
	 * The server validates and stores the order; the notification and the global event follow only
	 * when that call returns without an exception.
	 */
	private void tryToCheckAndInsertOrUpdatePurchaseOrder() throws IrmException {
		getEjbProxy().getPurchaseOrder().checkAndInsertOrUpdatePurchaseOrder(getProxy().getMarinaProxy(), purchaseOrder);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		getGlobalEventBus().post(new PurchaseOrderEvents.PurchaseOrderWriteToDBSuccessEvent().setEntity(purchaseOrder));
	}
	
	public PurchaseOrderFormView getView() {
		return view;
	}

}
