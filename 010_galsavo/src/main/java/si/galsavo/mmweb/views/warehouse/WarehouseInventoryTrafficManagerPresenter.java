/*
 * Drives the editable stock-count screen for one inventory. The parent constructor builds the
 * result table and runs the first search, and only then does this class load the inventory by the
 * filter's inventory ID and make the table editable if it is open. Each edit of a row's counted
 * amount, difference or comment, and each barcode scan, is sent to the warehouse-inventory service
 * and followed by a new table search. Finishing takes two events: a finish event opens a yes/no
 * question tagged with a sender ID, and a yes answer carrying that ID closes the inventory,
 * announces it globally and opens a batch print form.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class WarehouseInventoryTrafficManagerPresenter extends WarehouseInventoryTrafficSearchPresenter {
	
	/**
	 * Tags the finish question so the dialog handler can tell its answer apart from other dialog
	 * button events on the same bus.
	 */
	private static final String FINISH_INVENTORY_SENDER_ID = "FINISH_INVENTORY_SENDER_ID";
	
	/**
	 * Same object as the parent's view, kept here with the narrower manager type for the extra
	 * view methods.
	 */
	private WarehouseInventoryTrafficManagerView view;
	
	/**
	 * Loaded once in the constructor. Its status sets editability and field visibility only at
	 * construction, and it is the entity posted when the inventory is finished.
	 */
	private SInventura sInventura;

	public WarehouseInventoryTrafficManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseInventoryTrafficManagerView view, VSInvPromet invPrometFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, invPrometFilterData);
		this.view = view;
		// init() reads this entity's status directly, so the filter's inventory ID must find an
		// existing inventory.
		this.sInventura = getEjbProxy().getUtils().findEntity(SInventura.class, invPrometFilterData.getIdInventura());
		// Runs after super() has returned, so the table presenter created by the parent already
		// exists.
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsVisibility();
		// Editing is enabled only for an open inventory; a closed one stays read-only.
		if(sInventura.getInventoryStatus().isOpen()) {
			getWarehouseInventoryTrafficTablePresenter().getView().makeTableEditable(null);
		}
	}
	
	private void setFieldsVisibility() {
		view.setFinishInventoryButtonVisible(sInventura.getInventoryStatus().isOpen());
		// The barcode field appears only when the online EAN scanner setting is on and the
		// inventory is open.
		view.setSArtikliBarKodaFieldVisible(isOnlineEanScanner() && sInventura.getInventoryStatus().isOpen());
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Property IDs are compared after trimming, and each branch handles one editable column or
		// the barcode field.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "inventoryAmount")) {
			doActionOnInventoryAmountFieldValueChange(event.getItemID());
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "kolicina")) {
			doActionOnInventoryDifferenceFieldValueChange(event.getItemID());
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "userComment")) {
			doActionOnUserCommentFieldValueChange(event.getItemID());
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "sArtikliBarKoda")) {
			// The scanned code is read from the filter bean, and the field is cleared after
			// processing so the next scan starts from an empty field.
			String barkoda = getInvPrometFilterData().getsArtikliBarKoda();
			doActionOnEanScannerFieldValueChange(barkoda);
			view.setSArtikliBarKodaFieldValue(null);
		}
	}
	
	private void doActionOnInventoryAmountFieldValueChange(Object itemId) {
		VSInvPromet invPromet = getWarehouseInventoryTrafficTablePresenter().getView().getBeanFromItemId(itemId);
		if(Objects.nonNull(invPromet)) {
			// The difference is stock minus counted amount; for example, stock 10 and count 7 give
			// 3.
			BigDecimal inventoryDifference = NumberUtils.subtract(invPromet.getZaloga(), invPromet.getInventoryAmount());
			updateInventoryDifferenceAndRefresh(invPromet.getIdInvPromet(), inventoryDifference, true);
		}
	}
	
	private void doActionOnInventoryDifferenceFieldValueChange(Object itemId) {
		VSInvPromet invPromet = getWarehouseInventoryTrafficTablePresenter().getView().getBeanFromItemId(itemId);
		if(Objects.nonNull(invPromet)) {
			// Here the user typed the difference directly, so it is stored as given.
			updateInventoryDifferenceAndRefresh(invPromet.getIdInvPromet(), invPromet.getKolicina(), true);
		}
	}
	
	private void doActionOnUserCommentFieldValueChange(Object itemId) {
		VSInvPromet invPromet = getWarehouseInventoryTrafficTablePresenter().getView().getBeanFromItemId(itemId);
		if(Objects.nonNull(invPromet)) {
			updateUserCommentAndRefresh(invPromet.getIdInvPromet(), invPromet.getUserComment());
		}
	}
	
	private void doActionOnEanScannerFieldValueChange(String barKoda) {
		// A blank or null code is ignored.
		if(StringUtils.isBlank(barKoda)) {
			return;
		}
		// Only rows in the table's last result list are checked, and the first exact, untrimmed
		// barcode match is used. An unknown code does nothing.
		List<VSInvPromet> prometList = getWarehouseInventoryTrafficTablePresenter().getLastResultList();
		VSInvPromet invPromet = null;
		for(VSInvPromet promet : prometList) {
			if(StringUtils.emptyIfNull(promet.getsArtikliBarKoda()).equals(barKoda)) {
				invPromet = promet;
				break;
			}
		}
		if(Objects.nonNull(invPromet)) {
			// A row already marked updated gets one more unit counted: stock 10 with count 3
			// becomes count 4 and difference 6, and the updated flag is passed as false. A row not
			// yet updated starts at count 1, giving difference 9, and is flagged as updated.
			if(StringUtils.emptyIfNull(invPromet.getUpdated()).equals(YesNoKey.YES.engVal())) {
				invPromet.setInventoryAmount(NumberUtils.sum(NumberUtils.zeroIfNull(invPromet.getInventoryAmount()), BigDecimal.ONE));
				BigDecimal inventoryDifference = NumberUtils.subtract(invPromet.getZaloga(), invPromet.getInventoryAmount());
				updateInventoryDifferenceAndRefresh(invPromet.getIdInvPromet(), inventoryDifference, false);
			} else {
				invPromet.setInventoryAmount(BigDecimal.ONE);
				BigDecimal inventoryDifference = NumberUtils.subtract(invPromet.getZaloga(), invPromet.getInventoryAmount());
				updateInventoryDifferenceAndRefresh(invPromet.getIdInvPromet(), inventoryDifference, true);
			}
		}
	}
	
	private void updateInventoryDifferenceAndRefresh(Long idInvPromet, BigDecimal inventoryDifference, boolean setUpdated) {
		// Only the difference and the updated flag go to the service, not the count set on the
		// bean; search() then reloads the rows.
		getEjbProxy().getWarehouseInventory().updateSInvPrometInventoryDifference(getMarinaProxy(), idInvPromet, inventoryDifference, setUpdated);
		getWarehouseInventoryTrafficTablePresenter().search();
	}
	
	private void updateUserCommentAndRefresh(Long idInvPromet, String userComment) {
		getEjbProxy().getWarehouseInventory().updateSInvPrometUserComment(getMarinaProxy(), idInvPromet, userComment);
		getWarehouseInventoryTrafficTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.FinishInventoryEvent event) {
		// This only asks the user; nothing changes until the answer arrives as a dialog button
		// event.
		view.showQuestion(FINISH_INVENTORY_SENDER_ID, getProxy().getTranslation("DO_YOU_REALLY_WANT_TO_FINISH_INVENTORY"));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// The event needs both this sender ID and a yes button; other answers and other dialogs
		// are ignored.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), FINISH_INVENTORY_SENDER_ID) && event.getDialogButtonType().isYes()) {
			doActionOnFinishInventoryConfirmation();
		}
	}

	private void doActionOnFinishInventoryConfirmation() {
		// A null result means no issuing document was created, and the info message below reports
		// that case.
		SDokument inventoryIssue = getEjbProxy().getWarehouseInventory().finishInventory(getMarinaProxy(), sInventura.getIdInventura());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		// setInsert(false) marks the posted inventory as an update. The entity is the one loaded
		// at construction and is not reloaded after finishing.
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
		// The filter is the module's filter prefix with the inventory ID appended; for example, ID
		// 42 gives that prefix followed by 42.
		batchPrint.setReportFilter(new StringBuilder().append(PrintModuli.PrintModuleId.INVENTURA.getFilter()).append(sInventura.getIdInventura()).toString());
		batchPrint.setId(sInventura.getIdInventura());
		return batchPrint;
	}
	
}
