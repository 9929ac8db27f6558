/*
 * Drives a form that exports transaction data. On construction it reads the database date, loads
 * the batch for invoice batch exports, fills any missing dates and flags on the export entity, and
 * tells the view which fields to add. Event bus subscribers handle cancel, confirm and download
 * clicks. Confirm disables the confirm button and asks the transaction export service for an
 * export string. A non-blank string becomes a UTF-8 download, while a blank one, a CheckException
 * or an IrmException re-enables the button with a warning or error.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.TransactionExport;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonFileDownloadClickedEvent;

public class ExportTransactionFormPresenter extends BasePresenter{

	private ExportTransactionFormView view;
	private VTransactionExport transactionExport;
	private LocalDate currentDate;
	/**
	 * Set in addOrReplaceComponents, which initialize calls before reading this flag, so the
	 * default value is only applied once the field has been added.
	 */
	private boolean opositeTransactionFieldExists = false;
	private Batch batch;
	
	public ExportTransactionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ExportTransactionFormView view,VTransactionExport transactionExport) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.transactionExport = transactionExport;
		// Used only for the invoice month range in getDefaultDateFrom and getDefaultDateTo.
		currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		// Must be loaded before initialize, because getDefaultDate reads batch when choosing the
		// default date.
		batch = findBatch();
		initialize();
	}
	
	private Batch findBatch() {
		if(transactionExport.isInvoiceBatchExport()) {
			return getEjbProxy().getUtils().findEntity(Batch.class, transactionExport.getSaldkontIdBatch());
		}else {
			return null;
		}
	}

	/**
	 * Defaults are filled before view.init so the view is given the completed entity, and the
	 * opposite-transaction value is set only after addOrReplaceComponents has created its field.
	 */
	private void initialize() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(transactionExport, null);
		addOrReplaceComponents();
		setFieldsVisibility();
		if(opositeTransactionFieldExists){
			String opositeTransaction = YesNoKey.NO.engVal();
			// The sublease export subtype defaults the opposite-transactions field to yes; every
			// other subtype defaults it to no.
			if(TransactionExport.ExportSubtype.fromCode(transactionExport.getExportSubtype()).isSublease()) {
				opositeTransaction = YesNoKey.YES.engVal();
			}
			view.setGenerateOppositeTransactionsFieldValue(opositeTransaction);
		}
	}
	
	private String getViewCaption() {
		String viewCaption = getProxy().getTranslation("EXPORT_TRANSACTION_DATA");
		switch (transactionExport.getTransactionExportType()) {
		case INVOICES:
			viewCaption += " - " + getProxy().getTranslation("INVOICE_NP");
			break;
		case PAYMENTS:
			viewCaption += " - " + getProxy().getTranslation("PAYMENT_NP");
			break;
		default:
			break;
		}
		return viewCaption;
	}

	/**
	 * Fills only values that are still null, so values already on the entity are kept.
	 */
	private void setDefaultValues() {
		if(Objects.isNull(transactionExport.getDate())){
			transactionExport.setDate(getDefaultDate());
		}
		if(Objects.isNull(transactionExport.getDateFrom())){
			transactionExport.setDateFrom(getDefaultDateFrom());
		}
		if(Objects.isNull(transactionExport.getDateTo())){
			transactionExport.setDateTo(getDefaultDateTo());
		}
		// Mark-exported defaults to true only when the mark-exported option is enabled; otherwise
		// it stays null.
		if(Objects.isNull(transactionExport.getMarkExported()) 
				&& StringUtils.getBoolFromEngStr(transactionExport.getMarkExportedOption())){
			transactionExport.setMarkExported(true);
		}
		// The transaction date is only defaulted when opposite transactions can be generated,
		// matching the field added in addOrReplaceComponents.
		if(Objects.isNull(transactionExport.getTransactionDate()) 
				&& StringUtils.getBoolFromEngStr(transactionExport.getGenerateOppositeTransactions())){
			transactionExport.setTransactionDate(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
	}
	
	private LocalDate getDefaultDate() {
		// Payments take the database date as adjusted by DateUtils; invoice batch exports take the
		// batch date; anything else, or a batch that was not found, leaves the date null.
		if (transactionExport.getTransactionExportType().isPayments()) {
			return DateUtils.getCurrentDateOrFirstWorkingDayOnWeekend(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}else if (transactionExport.isInvoiceBatchExport() && batch != null) {
			return batch.getDatum();
		}
		return null;
	}
	
	private LocalDate getDefaultDateFrom() {
		// Invoices default to the first day of the current month, so for the 14th of a 30-day
		// month this gives the 1st.
		if (transactionExport.getTransactionExportType().isInvoices()) {
			return currentDate.withDayOfMonth(1);
		}
		return null;
	}
	
	private LocalDate getDefaultDateTo() {
		// lengthOfMonth picks the last day, so the 14th of a 30-day month gives the 30th, and
		// February in a leap year gives the 29th.
		if (transactionExport.getTransactionExportType().isInvoices()) {
			return currentDate.withDayOfMonth(currentDate.lengthOfMonth());
		}
		return null;
	}
	
	private void addOrReplaceComponents() {
		// Batch exports get their date from the batch, so none of the date fields are added for
		// them.
		if(!transactionExport.isInvoiceBatchExport()){
			if(transactionExport.isDateRequired()){
				view.addDateField();
			}
			if(transactionExport.isDateFromRequired()){
				view.addDateFromField();
			}
			if(transactionExport.isDateToRequired()){
				view.addDateToField();
			}
		}
		
		if(StringUtils.getBoolFromEngStr(transactionExport.getMarkExportedOption())){
			view.addMarkExportedField();
		}
		if(StringUtils.getBoolFromEngStr(transactionExport.getGenerateOppositeTransactions())){
			view.addGenerateOppositeTransactionsField();
			opositeTransactionFieldExists = true;
			view.addTransactionDateField();
		}
	}
	
	private void setFieldsVisibility(){
		// The download stays hidden until an export string has been produced.
		view.setDownloadExportFileButtonVisible(false);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		tryToExportTransactions();
	}
	
	/**
	 * Both failure paths re-enable confirm, because exportTransactions disables it before calling
	 * the service.
	 */
	private void tryToExportTransactions(){
		try {
			exportTransactions();
		} catch (CheckException e) {
			view.setConfirmButtonEnabled(true);
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.setConfirmButtonEnabled(true);
			view.showError(e.getMessage());
		}
	}

	private void exportTransactions() throws IrmException {
		// Re-enabled when the export file is downloaded, or when the export fails or yields no results.
		view.setConfirmButtonEnabled(false);
		String exportString = getEjbProxy().getTransactionExport().generateExportStringForTransactions(getMarinaProxy(), transactionExport);
		// A null or blank export string is treated as no results.
		if(StringUtils.isNotBlank(exportString)){
			doActionOnKnownExportString(exportString);
		}else{
			doActionOnUnknownExportString();
		}
	}
	
	private void doActionOnKnownExportString(String exportString) {
		String exportFileName = getEjbProxy().getTransactionExport().getExportFileNameWithExtensionFromTransactionExport(getMarinaProxy(), transactionExport);
		// The download receives the export string encoded as UTF-8 bytes under the file name the
		// service supplies.
		view.setExportFileDownloadResource(exportString.getBytes(StandardCharsets.UTF_8), exportFileName);
		view.setDownloadExportFileButtonVisible(true);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		try {
			// keep a timestamped copy of the export in the log directory
			FileUtils.writeStringToFile(exportString, exportFileName + "." + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")), Utils.getLogPath());
		} catch (Exception e) {
			// A failed copy is only printed; the download and the notification have already been
			// set up.
			e.printStackTrace();
		}
	}

	private void doActionOnUnknownExportString() {
		view.showWarning(getProxy().getTranslation("NO_RESULTS"));
		view.setDownloadExportFileButtonVisible(false);
		view.setConfirmButtonEnabled(true);
	}
	
	@Subscribe
	public void handleEvent(ButtonFileDownloadClickedEvent event) {
		Logger.log("download");
		// Lets the user run another export once the file has been downloaded.
		view.setConfirmButtonEnabled(true);
		// The same event is posted again on the global bus, so subscribers there can act on the
		// download.
		getGlobalEventBus().post(event);
	}

}
