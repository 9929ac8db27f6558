/*
 * Drives the editable inventory count screen on top of the search presenter. It loads the
 * inventory by the id in the filter bean. While that inventory is open it makes the table editable
 * and shows the scanner field and the refresh and finish buttons. Edits to a row's counted amount,
 * difference, completed flag or comment, and scanned barcodes, all end in
 * updateSInvPrometAndRefresh, which sets the difference, writes the row through the warehouse
 * inventory service and reruns the search. Refresh and finish first ask a yes/no question, and the
 * answer is matched by sender id. Field events are dropped until construction ends and while the
 * inherited searching flag is set.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SInventura;
import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedDelayedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class WarehouseInventoryTrafficManagerPresenter extends WarehouseInventoryTrafficSearchPresenter {

/**
 * Sender ids tag the two confirmation questions so that handleEvent(DialogButtonClickedEvent) can
 * tell their answers apart.
 */
private static final String REFRESH_INVENTORY_STOCK_SENDER_ID = "REFRESH_INVENTORY_STOCK_SENDER_ID";
private static final String FINISH_INVENTORY_SENDER_ID = "FINISH_INVENTORY_SENDER_ID";

private WarehouseInventoryTrafficManagerView view;
private SInventura sInventura;

/**
 * Stays false through the constructor, so both field handlers drop change events raised while the
 * view and table are being set up.
 */
private boolean viewInitialized = false;

public WarehouseInventoryTrafficManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
		WarehouseInventoryTrafficManagerView view, VSInvPromet invPrometFilterData) {
	// The super constructor already adds the table and runs the first search, before view and
	// sInventura are assigned here.
	super(globalEventBus, presenterEventBus, proxy, view, invPrometFilterData);
	this.view = view;
	// The inventory is loaded once and is not reloaded here. Its status decides in init and
	// setFieldsVisibility whether editing and the buttons are offered.
	sInventura = getEjbProxy().getUtils().findEntity(SInventura.class, invPrometFilterData.getIdInventura());
	init();
	viewInitialized = true;
}

private void init() {
	// initView creates the two buttons, so it must run before setFieldsVisibility sets their
	// visibility.
	view.initView();
	setFieldsVisibility();
	if(sInventura.getInventoryStatus().isOpen()) {
		// Only an open inventory gets an editable table and field predicates; otherwise the table
		// is left as the search view built it.
		getWarehouseInventoryTrafficTablePresenter().getView().makeTableEditable(null);
		view.setTableFieldPredicates(getFieldPredicatesMap());
	}
}

/**
 * Keys are table column ids. Each predicate holds for a row whose completed value does not read as
 * true, so the field factory can treat the amount and difference cells of completed rows
 * differently.
 */
private Map<Object, Predicate<VSInvPromet>> getFieldPredicatesMap() {
	Map<Object, Predicate<VSInvPromet>> fieldPredicatesMap = new HashMap<>();
	fieldPredicatesMap.put("inventoryAmount", t -> !StringUtils.getBoolFromEngStr(t.getCompleted()));
	fieldPredicatesMap.put("kolicina", t -> !StringUtils.getBoolFromEngStr(t.getCompleted()));
	return fieldPredicatesMap;
}

private void setFieldsVisibility() {
	// The scanner field needs both the online EAN scanner setting and an open inventory.
	view.setSArtikliBarKodaFieldVisible(isOnlineEanScanner() && sInventura.getInventoryStatus().isOpen());
	view.setRefreshInventoryStockButtonVisible(sInventura.getInventoryStatus().isOpen());
	view.setFinishInventoryButtonVisible(sInventura.getInventoryStatus().isOpen());
}

@Subscribe
public void handleEvent(FormFieldValueChangedDelayedEvent event) {
	// Changes to completed arrive here 200 ms after the direct change event, because
	// doActionOnCompletedFieldValueChange reposts them.
	if(!viewInitialized || isSearchingInProgress()) {
		return;
	}
	if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "completed")) {
		doActionOnCompletedFieldDelayedValueChange(event.getItemID());
	}
}

private void doActionOnCompletedFieldDelayedValueChange(Object itemId) {
	VSInvPromet invPromet = getWarehouseInventoryTrafficTablePresenter().getView().getBeanFromItemId(itemId);
	if(Objects.nonNull(invPromet)) {
		// Passes false, so completing a row does not mark it updated.
		updateSInvPrometAndRefresh(invPromet, false);
	}
}

@Subscribe
public void handleEvent(FormFieldValueChangedEvent event) {
	if(!viewInitialized || isSearchingInProgress()) {
		return;
	}
	if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "inventoryAmount")) {
		doActionOnInventoryAmountFieldValueChange(event.getItemID());
	} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "kolicina")) {
		doActionOnInventoryDifferenceFieldValueChange(event.getItemID());
	} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "completed")) {
		doActionOnCompletedFieldValueChange(event.getItemID());
	} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "userComment")) {
		doActionOnUserCommentFieldValueChange(event.getItemID());
	} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "sArtikliBarKoda")) {
		// The scanned code is read from the filter bean bound to the field. The field is then
		// cleared so the next scan starts empty.
		String barkoda = getInvPrometFilterData().getsArtikliBarKoda();
		doActionOnEanScannerFieldValueChange(barkoda);
		view.setSArtikliBarKodaFieldValue(null);
	}
}

private void doActionOnInventoryAmountFieldValueChange(Object itemId) {
	VSInvPromet invPromet = getWarehouseInventoryTrafficTablePresenter().getView().getBeanFromItemId(itemId);
	if(Objects.nonNull(invPromet)) {
		updateSInvPrometAndRefresh(invPromet, true);
	}
}

private void doActionOnInventoryDifferenceFieldValueChange(Object itemId) {
	VSInvPromet invPromet = getWarehouseInventoryTrafficTablePresenter().getView().getBeanFromItemId(itemId);
	if(Objects.nonNull(invPromet)) {
		// The row's kolicina is passed as an explicit difference, so it is stored as entered
		// instead of being recomputed from stock and counted amount.
		updateSInvPrometAndRefresh(invPromet, invPromet.getKolicina(), true);
	}
}

private void doActionOnCompletedFieldValueChange(Object itemId) {
	view.blurTableField(itemId, "inventoryAmount");
	view.blurTableField(itemId, "userComment");
	// The completed change is handled in two steps: it is reposted as a delayed event after 200
	// ms, and that event again passes the viewInitialized and searching checks before the row is
	// written.
	view.sendEventWithDelay(new FormFieldValueChangedDelayedEvent("completed", itemId), 200);
}

private void doActionOnUserCommentFieldValueChange(Object itemId) {
	VSInvPromet invPromet = getWarehouseInventoryTrafficTablePresenter().getView().getBeanFromItemId(itemId);
	if(Objects.nonNull(invPromet)) {
		updateSInvPrometAndRefresh(invPromet, false);
	}
}

private void doActionOnEanScannerFieldValueChange(String barKoda) {
	if(StringUtils.isBlank(barKoda)) {
		return;
	}
	// On mobile, the search reruns from the first page with the searching flag set, before the
	// last result list is read.
	if(getProxy().isMobileVersion()) {
		setSearchingInProgress();
		getWarehouseInventoryTrafficTablePresenter().goToFirstPageAndSearch();
	}
	List<VSInvPromet> prometList = getWarehouseInventoryTrafficTablePresenter().getLastResultList();
	List<Long> barcodeMaterialIdList = getEjbProxy().getWarehouseArticle().getMaterialIdListForBarcode(getMarinaProxy(), barKoda);
	VSInvPromet invPromet = null;
	// The first matching row wins. A row matches when its barcode (null read as empty) equals the
	// scanned text, or when its article id is among the material ids found for that barcode.
	for(VSInvPromet promet : prometList) {
		if(StringUtils.emptyIfNull(promet.getsArtikliBarKoda()).equals(barKoda) || barcodeMaterialIdList.contains(promet.getIdArtikel())) {
			invPromet = promet;
			break;
		}
	}
	if(Objects.nonNull(invPromet)) {
		// If the row is already marked updated, each scan adds one: 4 becomes 5, and null counts
		// as 0 so it becomes 1; the row is written without setUpdated. Otherwise the first scan
		// replaces any amount with 1 and marks the row updated.
		if(StringUtils.emptyIfNull(invPromet.getUpdated()).equals(YesNoKey.YES.engVal())) {
			invPromet.setInventoryAmount(NumberUtils.sum(NumberUtils.zeroIfNull(invPromet.getInventoryAmount()),
					BigDecimal.ONE));
			updateSInvPrometAndRefresh(invPromet, false);
		} else {
			invPromet.setInventoryAmount(BigDecimal.ONE);
			updateSInvPrometAndRefresh(invPromet, true);
		}
	}
}

/**
 * A null difference makes the other overload derive it from stock and counted amount.
 */
private void updateSInvPrometAndRefresh(VSInvPromet invViewPromet, boolean setUpdated) {
	updateSInvPrometAndRefresh(invViewPromet, null, setUpdated);
}

private void updateSInvPrometAndRefresh(VSInvPromet invViewPromet, BigDecimal inventoryDifference,
		boolean setUpdated) {
	if(Objects.nonNull(inventoryDifference)) {
		invViewPromet.setInventoryDifference(inventoryDifference);
	} else {
		// The derived difference is NumberUtils.subtract(zaloga, inventoryAmount); for example,
		// stock 10 and counted 7 give 3.
		invViewPromet.setInventoryDifference(NumberUtils.subtract(invViewPromet.getZaloga(), invViewPromet.getInventoryAmount()));
	}
	// setUpdated goes to the service with the view row. The search then reruns so the table shows
	// the stored values.
	getEjbProxy().getWarehouseInventory().updateSInvPrometFromViewPromet(getMarinaProxy(), invViewPromet, setUpdated);
	setSearchingInProgressAndSearch();
}

/**
 * The flag is set before the search, so on mobile any field events raised while the table reloads
 * are skipped.
 */
private void setSearchingInProgressAndSearch() {
	setSearchingInProgress();
	getWarehouseInventoryTrafficTablePresenter().search();
}

@Subscribe
public void handleEvent(WarehouseEvents.RefreshInventoryStockEvent event) {
	// Only asks the question; the refresh itself runs after a yes answer.
	view.showQuestion(REFRESH_INVENTORY_STOCK_SENDER_ID, getProxy().getTranslation("WOULD_YOU_REALLY_LIKE_TO_PERFORM_THIS_OPERATION"));
}

@Subscribe
public void handleEvent(WarehouseEvents.FinishInventoryEvent event) {
	view.showQuestion(FINISH_INVENTORY_SENDER_ID, getProxy().getTranslation("DO_YOU_REALLY_WANT_TO_FINISH_INVENTORY"));
}

@Subscribe
public void handleEvent(DialogButtonClickedEvent event) {
	// Answers with any other sender id, and any answer other than yes, do nothing.
	if(StringUtils.areTrimmedStrEql(event.getSenderID(), REFRESH_INVENTORY_STOCK_SENDER_ID)) {
		if(event.getDialogButtonType().isYes()) {
			doActionOnRefreshInventoryStockConfirmation();
		}
	} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), FINISH_INVENTORY_SENDER_ID)) {
		if(event.getDialogButtonType().isYes()) {
			doActionOnFinishInventoryConfirmation();
		}
	}
}

private void doActionOnRefreshInventoryStockConfirmation() {
	getEjbProxy().getWarehouseInventory().refreshInventoryStock(getMarinaProxy(), sInventura.getIdInventura());
	view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	setSearchingInProgressAndSearch();
}

private void doActionOnFinishInventoryConfirmation() {
	// finishInventory returns the issuing document; a null result leads to the info message below.
	SDokument inventoryIssue = getEjbProxy().getWarehouseInventory().finishInventory(getMarinaProxy(), sInventura.getIdInventura());
	view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	// The order is: close the view, post the global success event with insert false for this
	// existing inventory, open the batch print form, and show the info last.
	view.closeView();
	getGlobalEventBus().post(new WarehouseEvents.WarehouseInventoryWriteToDBSuccessEvent().setEntity(sInventura).setInsert(false));
	showBatchPrintFormViewForInventory();
	if(Objects.isNull(inventoryIssue)) {
		view.showInfo(getProxy().getTranslation("ISSUING_DOCUMENT_WAS_NOT_CREATED_BECAUSE_THERE_WAS_NO_INVENTORY_DISCREPANCY"));
	}
}

private void showBatchPrintFormViewForInventory() {
	view.showBatchPrintFormView(getBatchPrintForInventory());
}

private BatchPrint getBatchPrintForInventory() {
	BatchPrint batchPrint = new BatchPrint();
	batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.INVENTURA.getCode());
	// The report filter is the INVENTURA filter prefix followed by the inventory id, for example
	// the prefix plus 42; the batch id is the same inventory id.
	batchPrint.setReportFilter(PrintModuli.PrintModuleId.INVENTURA.getFilter() + sInventura.getIdInventura());
	batchPrint.setId(sInventura.getIdInventura());
	return batchPrint;
}

}
