/*
 * Runs a form that either exports transaction data to a file or generates bookkeeping records,
 * with one Knjizbe object holding the parameters. The constructor fills defaults into that object,
 * passes it and the list data sources to the view, then sets required, enabled and visible fields
 * according to the export customer type. Handlers subscribed on the event bus respond to field
 * changes, cancel, confirm, file downloads, closing and per-record bookkeeping. A successful
 * export shows a download button and disables confirm until a field changes or the main file is
 * downloaded.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NnlocationGroup;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonFileDownloadClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class TransactionRecordExportFormPresenter extends BasePresenter{

	/**
	 * Compared with the id of a ButtonFileDownloadClickedEvent to tell the main export download
	 * apart from the secondary clients download.
	 */
	public static final String DOWNLOAD_TRANSACTION_RECORD_EXPORT_ID = "DOWNLOAD_TRANSACTION_RECORD_EXPORT_ID";
	public static final String DOWNLOAD_TRANSACTION_RECORD_EXPORT_SECONDARY_ID = "DOWNLOAD_TRANSACTION_RECORD_EXPORT_SECONDARY_ID";
	
	private TransactionRecordExportFormView view;
	
	/**
	 * Export parameters: the presenter writes defaults into this object and reads the chosen
	 * values back when confirm is clicked.
	 */
	private Knjizbe knjizbe;
	/**
	 * Set as a side effect of getDataSourceMap and read later by setFieldsVisibility, so it is
	 * null until the data sources are built.
	 */
	private List<NnlocationGroup> locationGroupList;
	
	public TransactionRecordExportFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			TransactionRecordExportFormView view, Knjizbe knjizbe) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.knjizbe = knjizbe;
		init();
	}

	private void init() {
		// The caption depends on the export mode: invoice export first, then a bookkeeping
		// customer type, otherwise the generic export title.
		if(knjizbe.getExportInvoices()){
			view.setViewCaption(getProxy().getTranslation("EXPORT_TRANSACTION_DATA") + ": " + getProxy().getTranslation("INVOICE_NP"));
		}else if(Objects.nonNull(knjizbe.getExportCustomerTypeCode()) && knjizbe.getExportCustomerType().isBookkeeping()){
			view.setViewCaption(getProxy().getTranslation("BOOKKEEPING_PERIOD"));
		}else{
			view.setViewCaption(getProxy().getTranslation("EXPORT_TRANSACTION_DATA"));
		}
		
		// Order matters: defaults go in before the view is initialised, and getDataSourceMap must
		// run before setFieldsVisibility, which reads locationGroupList.
		setDefaultValues();
		view.init(knjizbe, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void setDefaultValues() {
		// The database date, not the JVM clock, is the base for every default date below.
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		// The customer type code must be set first, because every later branch calls
		// getExportCustomerType.
		if(StringUtils.isBlank(knjizbe.getExportCustomerTypeCode())){
			knjizbe.setExportCustomerTypeCode(getEjbProxy().getSettings().getExportCustomers(true));
		}
		// A default location is chosen only when none is set, the locations module is on and the
		// type is not Greentree.
		if(Objects.isNull(knjizbe.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)
				&& !knjizbe.getExportCustomerType().isGreentree()){
			knjizbe.setNnlocationId(getProxy().getLocationId());
		}
		if(Objects.isNull(knjizbe.getExportDateFrom())){
			if(knjizbe.getExportCustomerType().isGreentree()){
				// Greentree covers the whole previous calendar month; any day in March, for
				// example, gives a range from the first to the last day of February.
				LocalDate firstDayOfPrevMonth = currentDate.minusMonths(1).withDayOfMonth(1);
				knjizbe.setExportDateFrom(DateUtils.convertLocalDateToDate(firstDayOfPrevMonth));
			}else if(knjizbe.getExportCustomerType().isMyobGlGst() || knjizbe.getExportCustomerType().isXeroGst() || knjizbe.getExportCustomerType().isXero()){
				// MYOB GL GST, Xero GST and Xero start the day after the bookkeeping conclusion
				// date; without a conclusion date, null is passed to the conversion.
				LocalDate dateFrom = getEjbProxy().getKnjizba().getBookeepingConclusionDate();
				if(Objects.nonNull(dateFrom)){
					dateFrom = dateFrom.plusDays(1);
				}
				knjizbe.setExportDateFrom(DateUtils.convertLocalDateToDate(dateFrom));
			}
		}
		// Default end dates: Greentree takes the last day of the previous month, MYOB GL GST takes
		// yesterday and Xero GST takes today; plain Xero gets no default end date.
		if(Objects.isNull(knjizbe.getExportDateTo())){
			if(knjizbe.getExportCustomerType().isGreentree()){
				LocalDate prevMonth = currentDate.minusMonths(1);
				LocalDate lastDayOfPrevMonth = prevMonth.withDayOfMonth(prevMonth.lengthOfMonth());
				knjizbe.setExportDateTo(DateUtils.convertLocalDateToDate(lastDayOfPrevMonth));
			}else if(knjizbe.getExportCustomerType().isMyobGlGst()){
				knjizbe.setExportDateTo(DateUtils.convertLocalDateToDate(currentDate.minusDays(1)));
			}else if(knjizbe.getExportCustomerType().isXeroGst()){
				knjizbe.setExportDateTo(DateUtils.convertLocalDateToDate(currentDate));
			}
		}
		// Filled from the setting only when the user has made no choice and the type is GL journal
		// or MYOB GL.
		if(Objects.isNull(knjizbe.getDeferralsOnly()) && knjizbe.getExportCustomerType().isGlJournalOrMyobGl()){
			knjizbe.setDeferralsOnly(getEjbProxy().getSettings().isGlExportDeferralsOnly(true));
		}
		// Xero GST always includes deferrals, replacing whatever value the object held.
		if(knjizbe.getExportCustomerType().isXeroGst()){
			knjizbe.setIncludeDeferrals(true);
		}
		if(knjizbe.getExportCustomerType().isMarkExported() && getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_MARK_EXPORTED)){
			knjizbe.setMarkExported(true);
		}
	}

	/**
	 * Builds the three list sources for the view, keyed by the field name each one fills; calling
	 * it also replaces locationGroupList.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Without the locations module the location list is empty.
		List<Nnlocation> locationList = getEjbProxy().getSettings().isMarinaLocationsModule(false) ? 
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()) : Collections.emptyList();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(locationList, Nnlocation.class));
		
		// Only groups whose active column equals the YES value are loaded, sorted by description.
		locationGroupList = getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NnlocationGroup.class, "active", YesNoKey.YES.engVal(), "description", true);
		dataSourceMap.put("idLocationGroup", new ListDataSource<>(locationGroupList, NnlocationGroup.class));
		
		dataSourceMap.put("bookkeepingType", 
				new ListDataSource<>(Knjizbe.BookkeepingRecordType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setExportDateFromFieldInputRequired();
		view.setExportDateToFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The location field can be edited only by users who have the SWITCH_LOCATION right.
		boolean hasRightSwitchLocation = getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION);
		view.setNnlocationIdFieldEnabled(hasRightSwitchLocation);
	}	
	
	private void setFieldsVisibility() {
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// The location group field appears only for Greentree and only when at least one active
		// group exists.
		view.setIdLocationGroupFieldVisible(knjizbe.getExportCustomerType().isGreentree() && !Utils.isNullOrEmpty(locationGroupList));
		
		view.setMarkExportedFieldVisible(knjizbe.getExportCustomerType().isMarkExported());
		// For these three types the setting overrides the visibility set just above; when the
		// field is hidden, markExported is forced to true, so the user cannot turn it off.
		if(knjizbe.getExportCustomerType().isMyobGlGst() || knjizbe.getExportCustomerType().isXeroGst() || knjizbe.getExportCustomerType().isXero()){
			boolean isMarkExportedVisible = getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SHOW_MARK_EXPORTED);
			view.setMarkExportedFieldVisible(isMarkExportedVisible);
			if(!isMarkExportedVisible){
				knjizbe.setMarkExported(true);
			}
		}
		view.setDeferralsOnlyFieldVisible(knjizbe.getExportCustomerType().isDeferralsOnly());
		view.setIncludeDeferralsFieldVisible(knjizbe.getExportCustomerType().isIncludeDeferrals());
		view.setExportGarantiesFieldVisible(knjizbe.getExportCustomerType().isExportGaranties());
		view.setExportPaymentsFieldVisible(knjizbe.getExportCustomerType().isExportPayments());
		view.setExportSubleaseFieldVisible(knjizbe.getExportCustomerType().isExportSublease());
		// Both download buttons stay hidden until an export succeeds.
		view.setDownloadExportFileButtonVisible(false);
		view.setDownloadSecondExportFileButtonVisible(false);
		
		view.setBookkeepingOfRecordButtonVisible(knjizbe.getExportCustomerType().isBookkeeping());
		view.setBookkeepingTypeFieldVisible(knjizbe.getExportCustomerType().isBookkeeping());
		view.setBookkeepingIdFieldVisible(knjizbe.getExportCustomerType().isBookkeeping());
	}
	
	/**
	 * Any field edit makes an earlier export file stale, so the download buttons are hidden and
	 * confirm is enabled again to force a new export.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		view.setDownloadExportFileButtonVisible(false);
		view.setDownloadSecondExportFileButtonVisible(false);
		view.setConfirmButtonEnabled(true);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}

	/**
	 * Only CheckException from the export path reaches this catch and is shown as a warning; the
	 * bookkeeping path catches its own exceptions and shows them as errors.
	 */
	private void doActionOnButtonConfirmClick() {
		try{
			if(knjizbe.getExportCustomerType().isBookkeeping()){
				doActionOnBookkeepingConfirm();
			}else{
				tryToExportData();
			}
		}catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void doActionOnBookkeepingConfirm() {
		try{
			// With both a record type and an id, records are generated for that one record;
			// otherwise both period dates are required and records are generated for the period
			// and location. The view closes only when generation succeeds.
			if(Objects.nonNull(knjizbe.getBookkeepingType()) && Objects.nonNull(knjizbe.getBookkeepingId())){
				getEjbProxy().getBookkeepingCaller().
					generateRecordsByType(getMarinaProxy(), knjizbe.getBookkeepingType(), knjizbe.getBookkeepingId());
			}else{
				if(Objects.isNull(knjizbe.getExportDateFrom())){
					throw new CheckException(getMarinaProxy().getTranslation("INVALID_VALUE") + " " + getMarinaProxy().getTranslation("DATE_FROM"));
				}else if(Objects.isNull(knjizbe.getExportDateTo())){
					throw new CheckException(getMarinaProxy().getTranslation("INVALID_VALUE") + " " + getMarinaProxy().getTranslation("DATE_TO"));
				}
				getEjbProxy().getBookkeepingCaller().generateRecordsInPeriod(getMarinaProxy(), knjizbe.getExportDateFrom(), knjizbe.getExportDateTo(), knjizbe.getNnlocationId());
			}
			view.closeView();
		}catch (CheckException e) {
			view.showError(e.getMessage());
		}catch (IrmException e) {
			view.showError(e.getMessage());
		}
		
	}

	/**
	 * The check message is cleared so that text from an earlier run is not shown after this one.
	 */
	private void tryToExportData() throws CheckException{
		knjizbe.setExportCheckMessage(null);
		FileByteData fileData = getEjbProxy().getKnjizbaExport().generateBookkeepingExportStringAndGenerateFileData(getMarinaProxy(), knjizbe);
		// For the data exchange type a null result means there is no file to offer, so the form
		// simply closes; for other types a null result fails inside the try below and is shown as
		// an error.
		if(Objects.isNull(fileData) && knjizbe.getExportCustomerType().isDataExchange()){
			view.closeView();
			return;
		}
		try {
			view.setExportFileDownloadResource(fileData.getFileData(), fileData.getFilename());
			view.setDownloadExportFileButtonVisible(true);
			view.setDownloadExportFileButtonEnabled(true);
			// Confirm stays disabled until the main file is downloaded or a field changes.
			view.setConfirmButtonEnabled(false);
			if(Objects.nonNull(knjizbe.getExportCheckMessage())){
				view.setExportCheckMessageFieldVisible(true);
				view.setExportCheckMessageFieldValue(knjizbe.getExportCheckMessage());
			}else{
				view.setExportCheckMessageFieldVisible(false);
			}
			// Customer types with a clients export also get a second file with its own download
			// button and caption.
			if (knjizbe.getExportCustomerType().isClientsExport()) {
				FileByteData clientsFileData = getEjbProxy().getKnjizbaExport().generateClientsExportStringAndGenerateFileData(getMarinaProxy(), knjizbe);
				view.setSecondExportFileDownloadResource(clientsFileData.getFileData(), clientsFileData.getFilename());
				view.setDownloadSecondExportFileButtonCaption(getProxy().getTranslation("DOWNLOAD_V") + " - " + 
						getProxy().getTranslation("CLIENT_NP"));
				view.setDownloadSecondExportFileButtonVisible(true);
				view.setDownloadSecondExportFileButtonEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			view.showError(Objects.toString(e.getMessage(), e.toString()));
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		if(Objects.nonNull(knjizbe.getUserMessage())){
			view.showWarning(knjizbe.getUserMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.TransactionRecordExportFormViewCloseEvent event) {
		// When the form was opened for a web call, closing it marks that web call as complete.
		if(Objects.nonNull(knjizbe.getIdWebCall())){
			getEjbProxy().getWebcall().completeWebcall(knjizbe.getIdWebCall());
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonFileDownloadClickedEvent event) {
		// Downloading the main file re-enables confirm; downloading the secondary file only
		// disables its own button.
		if(event.getId().equals(DOWNLOAD_TRANSACTION_RECORD_EXPORT_ID)){
			view.setDownloadExportFileButtonEnabled(false);
			view.setConfirmButtonEnabled(true);
		}
		if(event.getId().equals(DOWNLOAD_TRANSACTION_RECORD_EXPORT_SECONDARY_ID)){
			view.setDownloadSecondExportFileButtonEnabled(false);
		}
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfRecordEvent event) {
		// Does nothing unless both a record type and an id are set; unlike the confirm path, the
		// view stays open afterwards.
		if(Objects.nonNull(knjizbe.getBookkeepingType()) && Objects.nonNull(knjizbe.getBookkeepingId())){
			try{
				// A saldkont record is loaded and checked before generation; an exception from the
				// check stops generation and is shown as an error.
				if(Knjizbe.BookkeepingRecordType.fromCode(knjizbe.getBookkeepingType()) == Knjizbe.BookkeepingRecordType.SALDKONT){
					Saldkont saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, knjizbe.getBookkeepingId());
					getEjbProxy().getBookkeeping().checkSaldkontCanBeRecorded(getMarinaProxy(), saldkont);
				}
				getEjbProxy().getBookkeepingCaller().
					generateRecordsByType(getMarinaProxy(), knjizbe.getBookkeepingType(), knjizbe.getBookkeepingId());
			} catch (Exception e) {
				view.showError(e.getMessage());
			}
		}
	}
}
