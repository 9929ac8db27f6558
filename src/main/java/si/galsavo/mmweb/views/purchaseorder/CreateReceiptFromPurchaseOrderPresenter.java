/*
 * Drives a dialog that turns a purchase order into a warehouse receipt. On construction it loads
 * the order's detail lines, stamps the order with the current database date and the user's
 * warehouse, and marks every line selected. It then builds the form and the table. Guava
 * @Subscribe handlers react to view events. Confirming runs a chain of checks: at least one line
 * must be selected, material prices may prompt an update question, and then a confirmation
 * question is shown whose wording depends on whether any line would be over-received. Dialog
 * answers are matched by sender id and lead to creating the receipt, checking the order, closing
 * the view and posting a success event on the global bus.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableColumnDeselectAllEvent;
import si.galsavo.webcommon.events.base.TableColumnSelectAllEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;

public class CreateReceiptFromPurchaseOrderPresenter extends BasePresenter {
	
	/**
	 * Sender ids tag each question dialog so that DialogButtonClickedEvent can tell which question
	 * the user answered.
	 */
	private static final String CREATE_RECEIPT_CONFIRMATION_SENDER_ID = "CREATE_RECEIPT_CONFIRMATION_SENDER_ID";
	private static final String UPDATE_MATERIAL_PRICES_SENDER_ID = "UPDATE_MATERIAL_PRICES_SENDER_ID";
	private static final String CREATE_RECEIPT_AFTER_FULL_RECEIPT_CONFIRMATION_SENDER_ID = "CREATE_RECEIPT_AFTER_FULL_RECEIPT_CONFIRMATION_SENDER_ID";

	private CreateReceiptFromPurchaseOrderView view;
	/**
	 * Set only after init() finishes, so that field-change events fired while the view is being
	 * built are ignored.
	 */
	private boolean viewInitialized;
	private PurchaseOrder purchaseOrder;
	/**
	 * Loaded once in setDefaultValues. The same list is shown in the table, checked on confirm and
	 * passed to the receipt service, so selection changes made in the table are visible here.
	 */
	private List<VPurchaseDetail> purchaseDetails;
	/**
	 * Holds the document returned by the service so the success event can carry it.
	 */
	private SDokument receiptDocument;
	
	public CreateReceiptFromPurchaseOrderPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CreateReceiptFromPurchaseOrderView view, PurchaseOrder purchaseOrder) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.purchaseOrder = purchaseOrder;
		init();
		viewInitialized = true;
	}

	/**
	 * Order matters: setDefaultValues loads purchaseDetails, which setCalculatedValues iterates,
	 * so swapping them would hit a null list.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		setCalculatedValues();
		view.init(purchaseOrder, getDataSourceMap());
		addOrRemoveComponents();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		updateToBeReceivedPurchaseDetailsTableAndRefreshTotalPrice();
	}
	
	private String getViewCaption() {
		return new StringBuilder(String.valueOf(getProxy().getTranslation("CREATE_V"))).append(" - ")
				.append(getProxy().getTranslation("RECEIPT_NS")).toString();
	}
	
	private void setDefaultValues() {
		purchaseDetails = getEjbProxy().getPurchaseOrder().getPurchaseDetailListForPurchaseOrderId(getMarinaProxy(), purchaseOrder.getPurchaseOrderId());
		// Overwrites the order date with the current database date each time the dialog opens.
		purchaseOrder.setOrderDate(getEjbProxy().getUtils().getCurrentDBLocalDate());
		purchaseOrder.setIdLokacija(getMarinaProxy().getWarehouseId());
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keyed by the property name idLokacija, offering the warehouses returned for the user's
		// proxy filter.
		dataSourceMap.put("idLokacija", new ListDataSource<>(getEjbProxy().getWarehouse()
				.getWarehousesByProxyFilter(getMarinaProxy(), false), SLokacije.class));
		return dataSourceMap;
	}
	
	private void setCalculatedValues() {
		selectOrDeselectToBeCanceledDataDetails(true);
	}
	
	private void selectOrDeselectToBeCanceledDataDetails(boolean select) {
		for (VPurchaseDetail detail : purchaseDetails) {
			detail.setSelected(select);
		}
	}
	
	private void addOrRemoveComponents() {
		addFormFields();
		view.addToBeReceivedPurchaseDetailsTable(Config.DEFAULT_NUM_OF_TABLE_ROWS);
		view.addNavigationButtons();
	}
	
	private void addFormFields() {
		view.addIdLokacijaField();
		view.addDateField();
		view.addCommentField();
	}
	
	private void setRequiredFields() {
		view.setDateFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setDateFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SPRDATRAC));
	}
	
	/**
	 * Only hands the current list to the view; no total is computed in this presenter.
	 */
	private void updateToBeReceivedPurchaseDetailsTableAndRefreshTotalPrice() {
		view.updateToBeReceivedPurchaseDetailsTable(purchaseDetails);
	}
	
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		// Ignores header clicks from tables whose rows are not purchase details.
		if (event.getTargetClass().isAssignableFrom(VPurchaseDetail.class)) {
			view.showTableColumnOptionsView((String) event.getPropertyId());
		}
	}
	
	@Subscribe
	public void handleEvent(TableColumnSelectAllEvent event) {
		selectOrDeselectToBeCanceledDataDetails(true);
		updateToBeReceivedPurchaseDetailsTableAndRefreshTotalPrice();
	}
	
	@Subscribe
	public void handleEvent(TableColumnDeselectAllEvent event) {
		selectOrDeselectToBeCanceledDataDetails(false);
		updateToBeReceivedPurchaseDetailsTableAndRefreshTotalPrice();
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Only a change to the selected column refreshes the table; other field changes do nothing
		// here.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "selected")) {
			doActionOnSelectedFieldValueChange();
		}
	}
	
	private void doActionOnSelectedFieldValueChange() {
		updateToBeReceivedPurchaseDetailsTableAndRefreshTotalPrice();
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		if (!checkInput()) {
			return;
		}
		// A line is over-received when receipt plus already received exceeds ordered. For example,
		// with 10 ordered, 6 received and 5 in this receipt, 11 > 10 triggers the stronger
		// question.
		if (checkIfReceiptQuantityIsHigherThanPurchaseQuantity()) {
			view.showQuestion(CREATE_RECEIPT_AFTER_FULL_RECEIPT_CONFIRMATION_SENDER_ID,
					getMarinaProxy().getTranslation("HIGHER_RECEIPT_THAN_PURCHASE_CONFIRMATION", new String[]{getReceiptQuantityIsHigherThanPurchaseQuantityItemsList()}));
		} else {
			view.showQuestion(CREATE_RECEIPT_CONFIRMATION_SENDER_ID,
				getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
		}
	}
	
	private boolean checkIfReceiptQuantityIsHigherThanPurchaseQuantity() {
		for (VPurchaseDetail detail : purchaseDetails) {
			if (NumberUtils.isBiggerThan(NumberUtils.sum(detail.getQuantityReceipt(), detail.getQuantityReceived()), detail.getQuantity())) {
				return true;
			}
		}
		return false;
	}
	
	private String getReceiptQuantityIsHigherThanPurchaseQuantityItemsList() {
		// Builds a comma-separated list of item names, such as "Rope, Cleat", using the same
		// over-receipt test as the check above.
		String items = "";
		for (VPurchaseDetail detail : purchaseDetails) {
			if (NumberUtils.isBiggerThan(NumberUtils.sum(detail.getQuantityReceipt(), detail.getQuantityReceived()), detail.getQuantity())) {
				items = StringUtils.isBlank(items) ? detail.getItemName() : new StringBuilder(items).append(", ").append(detail.getItemName()).toString();
			}
		}
		return items;
	}
	
	private boolean checkInput() {
		boolean checkOk = checkSelectedDetails();
		if (checkOk) {
			checkOk = checkMaterialPriceUpdate();
		}
		return checkOk;
	}
	
	private boolean checkSelectedDetails() {
		// Fails when there are no lines or every line is unselected.
		if (Utils.isNullOrEmpty(purchaseDetails) || purchaseDetails.stream().allMatch(p -> !Utils.getPrimitiveFromBoolean(p.getSelected()))) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return false;
		}
		return true;
	}
	
	private boolean checkMaterialPriceUpdate() {
		// A non-null flag means the user already answered the price question, so it is not asked
		// again.
		if (Objects.nonNull(purchaseOrder.getUpdateArticlePrices())) {
			return true;
		}
		// Collects distinct article ids so that all materials are fetched in one call.
		List<Long> idArtikelList = purchaseDetails.stream().map(p -> p.getItemId()).distinct().collect(Collectors.toList());
		List<SArtikli> materials = getEjbProxy().getWarehouseArticle().getAllArticlesByIdArtikelList(idArtikelList);
		for (VPurchaseDetail purchaseDetail : purchaseDetails) {
			// Lines whose article is not found are skipped rather than treated as a mismatch.
			SArtikli material = materials.stream().filter(m -> NumberUtils.isEqualTo(m.getIdArtikel(), purchaseDetail.getItemId())).findFirst().orElse(null);
			if (Objects.nonNull(material)) {
				// The first price difference stops the check and asks the question. Returning
				// false halts confirmation until the dialog answer arrives.
				if (!CommonUtils.isEqualToWithPrecision(purchaseDetail.getNetoPrice(), material.getCenaSkl())) {
					view.showQuestion(UPDATE_MATERIAL_PRICES_SENDER_ID,
							getProxy().getTranslation("DO_YOU_ALSO_WANT_TO_UPDATE_MATERIAL_PRICES"));
					return false;
				}
			}
		}
		return true;
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), UPDATE_MATERIAL_PRICES_SENDER_ID)) {
			// Either yes or no stores the choice and goes straight to creating the receipt. Any
			// other button leaves the flag null, so the question comes up again on the next
			// confirm.
			if (event.getDialogButtonType().isYesOrNo()) {
				purchaseOrder.setUpdateArticlePrices(event.getDialogButtonType().isYes());
				doActionOnConfirm();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), CREATE_RECEIPT_CONFIRMATION_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				doActionOnConfirm();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), CREATE_RECEIPT_AFTER_FULL_RECEIPT_CONFIRMATION_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				doActionOnConfirm();
			}
		}
	}
	
	private void doActionOnConfirm() {
		tryToCreateReceiptDocument();
	}
	
	private void tryToCreateReceiptDocument() {
		try {
			createReceiptDocument();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * Any exception from the two service calls is printed and shown as an error inside this
	 * method, and the view stays open.
	 */
	private void createReceiptDocument() throws IrmException {
		try {
			receiptDocument = getEjbProxy().getPurchaseOrder().createWarehouseReceiptFromPurchaseOrder(getMarinaProxy(), purchaseOrder, purchaseDetails);
			// Runs only after the receipt has been created, so it sees the newly received
			// quantities.
			getEjbProxy().getPurchaseOrder().checkAllReceivedPurchaseOrder(getMarinaProxy(), purchaseOrder);
			doActionOnOperationSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			view.showError(e.getMessage());
		}
	}
	
	private void doActionOnOperationSuccess() {
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		// Posted after the view closes, so other parts of the app can react to the new warehouse
		// document.
		getGlobalEventBus().post(new WarehouseEvents.WarehouseDocumentWriteToDBSuccessEvent().setEntity(receiptDocument));
	}

}
