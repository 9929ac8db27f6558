/*
 * Runs a tabbed invoice generator screen. It has up to three selection tabs (samples, work-order
 * services, regular services), each added only when its boolean setting is on, plus a preview tab
 * and a results tab that are always added. Each selection event turns the chosen rows into
 * PaymentData details and stores them in the list for that source. The three lists are then
 * joined, renumbered and grouped into the preview. Confirming creation builds an
 * InvoiceGeneratorData snapshot, optionally asks for a batch print setup, starts a batch and shows
 * a notification. Closing that notification, or opening the screen with a batch id in the filter,
 * clears the stored selections and then shows the batch results or closes the view.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.InvoiceGeneratorData;
import si.galsavo.mm.utils.data.InvoiceGeneratorResultData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.ReportEvents;
import si.galsavo.mmweb.events.main.SelectedTabEvent;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class InvoiceGeneratorMainPresenter extends BasePresenter {

	/**
	 * Tab ids. They are compared with SelectedTabEvent ids and with the source of date-filter
	 * events, and passed to the view to show, hide or select tabs.
	 */
	public static final String INVOICE_GENERATOR_SAMPLE_SELECTION_VIEW_ID = "invoiceGeneratorSampleSelectionViewId";
	public static final String INVOICE_GENERATOR_WORK_ORDER_SERVICE_SELECTION_VIEW_ID = "invoiceGeneratorWorkOrderServiceSelectionViewId";
	public static final String INVOICE_GENERATOR_SERVICE_SELECTION_VIEW_ID = "invoiceGeneratorServiceSelectionViewId";
	public static final String INVOICE_GENERATOR_PREVIEW_VIEW_ID = "invoiceGeneratorPreviewViewId";
	public static final String INVOICE_GENERATOR_RESULTS_VIEW_ID = "invoiceGeneratorResultsViewId";
	/**
	 * Dialog id used for the creation notification; the DialogButtonClickedEvent handler continues
	 * the flow only for a sender with this id.
	 */
	public static final String INVOICE_GENERATOR_CREATE_NOTIFICATION_ID = "invoiceGeneratorCreateNotificationId";
	
	/**
	 * The three selection presenters stay null when their setting is off. The tab handler and
	 * getInvoiceGeneratorData check for null. The create methods use them without a check, so they
	 * require the matching tab to exist.
	 */
	private InvoiceGeneratorSampleSelectionPresenter invoiceGeneratorSampleSelectionPresenter;
	private InvoiceGeneratorWorkOrderServiceSelectionPresenter invoiceGeneratorWorkOrderServiceSelectionPresenter;
	private InvoiceGeneratorServiceSelectionPresenter invoiceGeneratorServiceSelectionPresenter;
	private InvoiceGeneratorPreviewPresenter invoiceGeneratorPreviewPresenter;
	private InvoiceGeneratorResultsPresenter invoiceGeneratorResultsPresenter;
	private InvoiceGeneratorMainView view;
	/**
	 * Never null after construction. A non-null batch id in it makes init go straight to
	 * post-creation handling for that batch.
	 */
	private VSaldkont invoiceResultsFilterData;
	
	/**
	 * Ids of the last selection per source. Each selection event replaces its list rather than
	 * appending, and the lists are copied into InvoiceGeneratorData when invoices are created.
	 */
	private List<Long> idVpsList;
	private List<Long> idStoritveWorkOrderList;
	private List<Long> idStoritveList;
	
	/**
	 * Invoice details per source, each replaced by its own selection event. They are always joined
	 * in the order samples, work orders, regular services before grouping.
	 */
	private List<PaymentData> invoiceDataDetailsForSampleServices;
	private List<PaymentData> invoiceDataDetailsForWorkOrderServices;
	private List<PaymentData> invoiceDataDetailsForRegularServices;
	/**
	 * Kept between createInvoices and the batch print selection event, which adds the chosen
	 * BatchPrint before starting the batch.
	 */
	private InvoiceGeneratorData invoiceGeneratorData;
	
	/**
	 * Batch id from the last startInvoices call, read when the creation notification dialog is
	 * closed.
	 */
	private Long invoicesIdBatch;

	public InvoiceGeneratorMainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			InvoiceGeneratorMainView view, VSaldkont invoiceResultsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// An empty VSaldkont replaces null so that init and the results presenter can read it
		// safely.
		this.invoiceResultsFilterData = Objects.nonNull(invoiceResultsFilterData) ? invoiceResultsFilterData : new VSaldkont();
		idVpsList = new LinkedList<>();
		idStoritveWorkOrderList = new LinkedList<>();
		idStoritveList = new LinkedList<>();
		
		invoiceDataDetailsForSampleServices = new LinkedList<>();
		invoiceDataDetailsForWorkOrderServices = new LinkedList<>();
		invoiceDataDetailsForRegularServices = new LinkedList<>();
		// Runs after every list is created, because init may call
		// doActionAfterInvoiceCreationStart, which reassigns them.
		init();
	}	

	private void init() {
		view.setViewCaption(getViewCaption());
		view.init();
		// Components must exist before setFieldsVisibility hides the preview tab and before the
		// results presenter is used below.
		addOrReplaceComponents();
		setFieldsVisibility();
		
		// Opening the screen with a batch id treats that batch as already started, so it shows its
		// results or closes the view.
		if(Objects.nonNull(invoiceResultsFilterData.getIdBatchSelect())) {
			doActionAfterInvoiceCreationStart(invoiceResultsFilterData.getIdBatchSelect());
		}
	}
	
	private String getViewCaption() {
		return getProxy().getTranslation("INVOICE_GENERATOR");
	}

	/**
	 * Selection tabs are added only when their setting is true, with false as the default; preview
	 * and results are always added. Calling this again reassigns the presenter fields to whatever
	 * the view returns.
	 */
	public void addOrReplaceComponents() {
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_ENABLE_SAMPLES_SELECTION, false)) {
			invoiceGeneratorSampleSelectionPresenter = view.addInvoiceGeneratorSampleSelectionView(getProxy(), new VMVzorciPs());
		}
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_ENABLE_WORK_ORDERS_SELECTION, false)) {
			invoiceGeneratorWorkOrderServiceSelectionPresenter = view.addInvoiceGeneratorWorkOrderServiceSelectionView(getProxy(), new VStoritve());
		}
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_ENABLE_SERVICES_SELECTION, false)) {
			invoiceGeneratorServiceSelectionPresenter = view.addInvoiceGeneratorServiceSelectionView(getProxy(), new VStoritve());
		}
		
		invoiceGeneratorPreviewPresenter = view.addInvoiceGeneratorPreviewView(getProxy());
		invoiceGeneratorResultsPresenter = view.addInvoiceGeneratorResultsView(getProxy(), invoiceResultsFilterData);
	}

	/**
	 * The preview stays hidden until a selection succeeds.
	 */
	private void setFieldsVisibility() {
		view.setTabVisibleById(INVOICE_GENERATOR_PREVIEW_VIEW_ID, false);
	}

	public InvoiceGeneratorMainView getView() {
		return view;
	}

	@Subscribe
	public void handleEvent(final ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(final ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(), MarinaViewType.INVOICE_GENERATOR_VIEW, getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}
	
	/**
	 * First removes the Enter shortcut from every existing tab's search button, then re-adds it
	 * only on the tab whose id matches (trimmed compare), so at most one search button reacts to
	 * Enter. Selecting the results tab also refreshes its batch filter choices.
	 */
	@Subscribe
	public void handleEvent(final SelectedTabEvent event) {
		if(Objects.nonNull(invoiceGeneratorSampleSelectionPresenter)) {
			invoiceGeneratorSampleSelectionPresenter.getView().removeSearchButtonClickShortcut();
			if(StringUtils.areTrimmedStrEql(event.getId(), INVOICE_GENERATOR_SAMPLE_SELECTION_VIEW_ID)) {
				invoiceGeneratorSampleSelectionPresenter.getView().setSearchButtonEnterKeyClickShortcut();
			}
		}
		if(Objects.nonNull(invoiceGeneratorWorkOrderServiceSelectionPresenter)) {
			invoiceGeneratorWorkOrderServiceSelectionPresenter.getView().removeSearchButtonClickShortcut();
			if(StringUtils.areTrimmedStrEql(event.getId(), INVOICE_GENERATOR_WORK_ORDER_SERVICE_SELECTION_VIEW_ID)) {
				invoiceGeneratorWorkOrderServiceSelectionPresenter.getView().setSearchButtonEnterKeyClickShortcut();
			}
		}
		if(Objects.nonNull(invoiceGeneratorServiceSelectionPresenter)) {
			invoiceGeneratorServiceSelectionPresenter.getView().removeSearchButtonClickShortcut();
			if(StringUtils.areTrimmedStrEql(event.getId(), INVOICE_GENERATOR_SERVICE_SELECTION_VIEW_ID)) {
				invoiceGeneratorServiceSelectionPresenter.getView().setSearchButtonEnterKeyClickShortcut();
			}
		}
		if(Objects.nonNull(invoiceGeneratorResultsPresenter)) {
			invoiceGeneratorResultsPresenter.getView().removeSearchButtonClickShortcut();
			if(StringUtils.areTrimmedStrEql(event.getId(), INVOICE_GENERATOR_RESULTS_VIEW_ID)) {
				invoiceGeneratorResultsPresenter.updateBatchFilterSelections();
				invoiceGeneratorResultsPresenter.getView().setSearchButtonEnterKeyClickShortcut();
			}
		}
	}
	
	@Subscribe
	public void handleEvent(final InvoiceEvents.InvoiceGeneratorSampleSelectionEvent event) {
		try {
			List<String> selectedServiceCodes = event.getSelectedSamples().stream().map(VMVzorciPs::getStoritev).collect(Collectors.toList());
			// The check runs before idVpsList is replaced, so a failed check leaves the previous
			// ids and preview untouched.
			getEjbProxy().getServices().depositAndRegularServicesOnInvoiceCheck(getMarinaProxy(), selectedServiceCodes);
			
			idVpsList = event.getSelectedSamples().stream().map(s -> s.getIdVps()).collect(Collectors.toList());
			createServicesFromSelectedSamplesAndGroupInvoiceDataDetails(idVpsList);
			doActionAfterSamplesSelectionSuccess();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * Generates services from the selected samples over the date range of the sample tab's filter.
	 * The preview is regrouped before any error message from the result is shown, so the warning
	 * appears alongside the updated preview.
	 */
	private void createServicesFromSelectedSamplesAndGroupInvoiceDataDetails(List<Long> idVpsList) throws IrmException {
		InvoiceGeneratorResultData data = getEjbProxy().getInvoiceGenerator().generateServicesFromSamplesInPeriod(getMarinaProxy(), idVpsList,
				invoiceGeneratorSampleSelectionPresenter.getSampleFilterData().getDateFromFilter(),
				invoiceGeneratorSampleSelectionPresenter.getSampleFilterData().getDateToFilter(), false, false, null);
		List<MStoritve> sampleServices = data.getServices();
		invoiceDataDetailsForSampleServices = getEjbProxy().getInvoiceData().
				getInvoiceDataDetailsFromServiceList(new PaymentData(), sampleServices);
		groupAllInvoiceDataDetailsAndUpdateView();
		
		if(Objects.nonNull(data.getErrorMessage())) {
			view.showWarning(data.getErrorMessage());
		}
	}

	/**
	 * Moves to the next visible step: the work-order tab if visible, otherwise the service tab,
	 * otherwise the preview.
	 */
	private void doActionAfterSamplesSelectionSuccess() {
		view.setTabVisibleById(INVOICE_GENERATOR_PREVIEW_VIEW_ID, true);
		if(view.isTabVisibleById(INVOICE_GENERATOR_WORK_ORDER_SERVICE_SELECTION_VIEW_ID)) {
			view.selectTabById(INVOICE_GENERATOR_WORK_ORDER_SERVICE_SELECTION_VIEW_ID);
		} else if(view.isTabVisibleById(INVOICE_GENERATOR_SERVICE_SELECTION_VIEW_ID)) {
			view.selectTabById(INVOICE_GENERATOR_SERVICE_SELECTION_VIEW_ID);
		} else {
			view.selectTabById(INVOICE_GENERATOR_PREVIEW_VIEW_ID);
		}		
	}

	/**
	 * Rebuilds the whole preview from all three sources on every selection, so a later selection
	 * in one tab keeps the details from the others. The numbering below runs before grouping, so
	 * ids are unique across sources.
	 */
	private void groupAllInvoiceDataDetailsAndUpdateView() {
		Stream<PaymentData> sampleAndWoInvoiceDataDetailsStream = Stream.concat(invoiceDataDetailsForSampleServices.stream(), invoiceDataDetailsForWorkOrderServices.stream());
		List<PaymentData> invoiceDataDetails = Stream.concat(sampleAndWoInvoiceDataDetailsStream, invoiceDataDetailsForRegularServices.stream()).collect(Collectors.toList());
		assignNewManualIdsToInvoiceDataDetails(invoiceDataDetails);
		List<PaymentData> invoiceDataGroups = getEjbProxy().getSaldkont().getInvoiceDataGroupsFromInvoiceDataDetailsForInvoiceGenerator(getMarinaProxy(), invoiceDataDetails);
		invoiceGeneratorPreviewPresenter.setInvoiceDataGroupsAndUpdateTables(invoiceDataGroups);
	}
	
	/**
	 * Mutates the given objects and restarts at 1 on each call. For example, 2 sample details and
	 * 3 regular details get ids 1,2 and 3,4,5; after a new sample selection of 1 detail the
	 * regular ones become 2,3,4.
	 */
	private void assignNewManualIdsToInvoiceDataDetails(List<PaymentData> invoiceDataDetails) {
		long counter = 1;
		for(PaymentData invoiceDataDetail : invoiceDataDetails) {
			invoiceDataDetail.setId(counter++);
		}
	}
	
	/**
	 * Unlike the sample and regular-service handlers, this one runs no deposit check before
	 * generation.
	 */
	@Subscribe
	public void handleEvent(final InvoiceEvents.InvoiceGeneratorWorkOrderServiceSelectionEvent event) {
		try {
			// The ids are stored before generation. If generation throws, idStoritveWorkOrderList
			// already holds the new selection while the preview keeps the previous details.
			idStoritveWorkOrderList = event.getSelectedServices().stream().map(s -> s.getIdStoritve()).collect(Collectors.toList());
			createServicesFromSelectedWorkOrderServicesAndGroupInvoiceDataDetails(event.getSelectedServices());
			doActionAfterWorkOrderServicesSelectionSuccess();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private void createServicesFromSelectedWorkOrderServicesAndGroupInvoiceDataDetails(List<VStoritve> selectedServices) throws IrmException {
		List<MStoritve> services = getEjbProxy().getServices().getMStoritveListFromMStoritveViewDataList(getMarinaProxy(), selectedServices);
		// Selected services are split on whether calculating is blank. Blank ones are used as they
		// are. Non-blank ones are passed to generation over the work-order tab's date range, and
		// only the services it returns are invoiced, not the selected originals.
		List<MStoritve> nonRecurringWorkOrderServices = services.stream().filter(s -> StringUtils.isBlank(s.getCalculating())).collect(Collectors.toList());
		List<MStoritve> recurringWorkOrderServices = services.stream().filter(s -> StringUtils.isNotBlank(s.getCalculating())).collect(Collectors.toList());
		List<MStoritve> newWorkOrderServices = getEjbProxy().getInvoiceGenerator().generateServicesFromWorkOrderRecurringServicesInPeriod(getMarinaProxy(), 
				recurringWorkOrderServices, invoiceGeneratorWorkOrderServiceSelectionPresenter.getStoritveFilterData().getDateFromFilter(),
				invoiceGeneratorWorkOrderServiceSelectionPresenter.getStoritveFilterData().getDateToFilter(), false);
		List<MStoritve> allServices = new LinkedList<>();
		allServices.addAll(nonRecurringWorkOrderServices);
		allServices.addAll(newWorkOrderServices);
		invoiceDataDetailsForWorkOrderServices = getEjbProxy().getInvoiceData().
				getInvoiceDataDetailsFromServiceList(new PaymentData(), allServices);
		groupAllInvoiceDataDetailsAndUpdateView();
	}
	
	private void doActionAfterWorkOrderServicesSelectionSuccess() {
		view.setTabVisibleById(INVOICE_GENERATOR_PREVIEW_VIEW_ID, true);
		if(view.isTabVisibleById(INVOICE_GENERATOR_SERVICE_SELECTION_VIEW_ID)) {
			view.selectTabById(INVOICE_GENERATOR_SERVICE_SELECTION_VIEW_ID);
		} else {
			view.selectTabById(INVOICE_GENERATOR_PREVIEW_VIEW_ID);
		}		
	}

	/**
	 * A failed check shows a warning and returns before any state changes. IrmException is not
	 * caught here.
	 */
	@Subscribe
	public void handleEvent(final InvoiceEvents.InvoiceGeneratorServiceSelectionEvent event) {
		List<String> selectedServiceCodes = event.getSelectedServices().stream().map(VStoritve::getStoritev).collect(Collectors.toList());
		try {
			getEjbProxy().getServices().depositAndRegularServicesOnInvoiceCheck(getMarinaProxy(), selectedServiceCodes);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
						
		idStoritveList = event.getSelectedServices().stream().map(s -> s.getIdStoritve()).collect(Collectors.toList());
		List<MStoritve> services = getEjbProxy().getServices().getMStoritveListFromMStoritveViewDataList(getMarinaProxy(), event.getSelectedServices());
		invoiceDataDetailsForRegularServices = getEjbProxy().getInvoiceData().
				getInvoiceDataDetailsFromServiceList(new PaymentData(), services);
		groupAllInvoiceDataDetailsAndUpdateView();
		doActionAfterServicesSelectionSuccess();
	}
	
	/**
	 * Regular services are the last selection step, so this always goes to the preview.
	 */
	private void doActionAfterServicesSelectionSuccess() {
		view.setTabVisibleById(INVOICE_GENERATOR_PREVIEW_VIEW_ID, true);
		view.selectTabById(INVOICE_GENERATOR_PREVIEW_VIEW_ID);
	}
	
	@Subscribe
	public void handleEvent(final InvoiceEvents.InvoiceGeneratorCreateInvoicesConfirmationEvent event) {
		tryToCreateInvoices();
	}
	
	private void tryToCreateInvoices() {
		try {
			createInvoices();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * Snapshots the current preview and selections first. When the report selection setting is on,
	 * creation waits for a BatchPrintSelectionSuccessEvent; otherwise it starts at once.
	 */
	private void createInvoices() throws IrmException {
		invoiceGeneratorData = getInvoiceGeneratorData();
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.INVOICE_GENERATOR_REPORT_SELECTION, false)) {
			view.showBatchPrintFormView(getBatchPrintForInvoices());
		} else {
			invoicesIdBatch = startInvoices();
			view.showWarning(getMarinaProxy().getTranslation("INV_GENERATOR_NOTTIFICATION_MESSAGE"), INVOICE_GENERATOR_CREATE_NOTIFICATION_ID);
		}
	}

	/**
	 * Creates a batch record, loads it as an entity and hands it with the snapshot to the invoice
	 * generator caller. Only the id is kept, for the notification step.
	 */
	private Long startInvoices() {
		Long idBatch = getEjbProxy().getInvoiceGenerator().createInvoicesBatch(getMarinaProxy());
		Batch batch = getEjbProxy().getUtils().findEntity(Batch.class, idBatch);
		getEjbProxy().getInvoiceGeneratorCaller().createServicesAndInvoices(getMarinaProxy(), invoiceGeneratorData, batch);
		return idBatch;
	}
	
	/**
	 * Preset for an urgent invoice print. It is not saved to the database, has a blank filter
	 * shown and returnSelection set to true. No batch id is set, which matters for the selection
	 * handler.
	 */
	private BatchPrint getBatchPrintForInvoices() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.RACUNPOPOSTI.getCode());
		batchPrint.setVrsta(BatchPrint.BatchPrintType.INVOICE.getCode());
		batchPrint.setPriority(BatchPrint.BatchPrintPriority.URGENT.getPriority());
		batchPrint.setSaveReportToDatabase(false);
		batchPrint.setReturnSelection(true);
		batchPrint.setPrintFilter(PrintPrevod.FilterType.INVOICE_GENERATOR.getCode());
		batchPrint.setShowBlankPrintFilter(true);
		return batchPrint;
	}
	
	@Subscribe
	public void handleEvent(ReportEvents.BatchPrintSelectionSuccessEvent event) {
		BatchPrint batchPrint = event.getBatchPrint();
		// Proceeds only for a print with a null or zero batch id. For example, idBatch 0 or null
		// continues, while 42 returns. invoiceGeneratorData must already have been set by
		// createInvoices.
		if(Objects.isNull(batchPrint) || (Objects.nonNull(batchPrint.getIdBatch()) && batchPrint.getIdBatch() != 0L)) {
			return;
		}
		invoiceGeneratorData.setBatchPrint(batchPrint);
		invoicesIdBatch = startInvoices();
		view.showWarning(getMarinaProxy().getTranslation("INV_GENERATOR_NOTTIFICATION_MESSAGE"), INVOICE_GENERATOR_CREATE_NOTIFICATION_ID);
	}
	
	/**
	 * Main data always comes from the preview. Ids and date ranges for a source are added only
	 * when that source's tab exists, so a disabled source contributes nothing even if its list
	 * holds ids.
	 */
	private InvoiceGeneratorData getInvoiceGeneratorData() {
		InvoiceGeneratorData invoiceGeneratorData = new InvoiceGeneratorData();
		
		invoiceGeneratorData.setInvoiceMainData(invoiceGeneratorPreviewPresenter.getInvoiceMainData());
		if(Objects.nonNull(invoiceGeneratorSampleSelectionPresenter)) {
			invoiceGeneratorData.setIdVpsList(idVpsList);
			invoiceGeneratorData.setSampleServicesDateFrom(invoiceGeneratorSampleSelectionPresenter.getSampleFilterData().getDateFromFilter());
			invoiceGeneratorData.setSampleServicesDateTo(invoiceGeneratorSampleSelectionPresenter.getSampleFilterData().getDateToFilter());
		}
		
		if(Objects.nonNull(invoiceGeneratorWorkOrderServiceSelectionPresenter)) {
			invoiceGeneratorData.setIdStoritveWorkOrderList(idStoritveWorkOrderList);
			invoiceGeneratorData.setWorkOrderServicesDateFrom(invoiceGeneratorWorkOrderServiceSelectionPresenter.getStoritveFilterData().getDateFromFilter());
			invoiceGeneratorData.setWorkOrderServicesDateTo(invoiceGeneratorWorkOrderServiceSelectionPresenter.getStoritveFilterData().getDateToFilter());
		}
		
		if(Objects.nonNull(invoiceGeneratorServiceSelectionPresenter)) {			
			invoiceGeneratorData.setIdStoritveList(idStoritveList);
		}

		return invoiceGeneratorData;
	}
	
	/**
	 * Clears all stored selections and details first, so the next run starts empty whichever
	 * branch follows.
	 */
	private void doActionAfterInvoiceCreationStart(Long idBatch) {
		refreshSelectionViews();
		idVpsList = new LinkedList<>();
		idStoritveWorkOrderList = new LinkedList<>();
		idStoritveList = new LinkedList<>();
		
		invoiceDataDetailsForSampleServices = new LinkedList<>();
		invoiceDataDetailsForWorkOrderServices = new LinkedList<>();
		invoiceDataDetailsForRegularServices = new LinkedList<>();

		Batch batch = getEjbProxy().getUtils().findEntity(Batch.class, idBatch);
		// A batch whose complete flag equals the English YES value shows the results tab filtered
		// to this batch and hides the preview. Otherwise the view is closed and the batch is
		// updated to create an alarm in a new transaction.
		if (batch.getComplete().equals(YesNoKey.YES.engVal())) {
			if (Objects.nonNull(idBatch)) {
				invoiceGeneratorResultsPresenter.updateBatchFilterSelections();
				invoiceGeneratorResultsPresenter.getView().setIdBatchFilterFieldValue(idBatch);
				invoiceGeneratorResultsPresenter.updateInvoiceAndInvoiceDataTable();
			}
			view.selectTabById(INVOICE_GENERATOR_RESULTS_VIEW_ID);
			view.setTabVisibleById(INVOICE_GENERATOR_PREVIEW_VIEW_ID, false);
		} else {
			view.closeView();
			getEjbProxy().getBatch().updateBatchToCreateAlarmInNewTransaction(idBatch);
		}
	}

	private void refreshSelectionViews() {}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Any dialog closing with the creation notification id continues with the batch stored by
		// the last startInvoices call.
		if(event.getSenderID().equals(INVOICE_GENERATOR_CREATE_NOTIFICATION_ID)) {
			doActionAfterInvoiceCreationStart(invoicesIdBatch);
		}
	}

	
	@Subscribe
	public void handleEvent(InvoiceEvents.GenerateConditionalServicesEvent event) {
		// Writes into idStoritveList, the same list the regular-service selection uses, so a later
		// invoice creation sends these ids.
		idStoritveList = event.getSelectedServices().stream().map(s -> s.getIdStoritve()).collect(Collectors.toList());
		List<MStoritve> services = getEjbProxy().getServices().getMStoritveListFromMStoritveViewDataList(getMarinaProxy(), event.getSelectedServices());
		doGenerateConditionalServices(services, event.getIdServiceCond(), event.getServiceDateFrom(), event.getServiceDateTo());
	}
	
	/**
	 * Any exception, not only IrmException, is caught and its message shown as an error. Success
	 * shows a fixed "Finished" notification.
	 */
	private void doGenerateConditionalServices(List<MStoritve> services, Long idServiceCond, LocalDate serviceDateFrom, LocalDate serviceDateTo) {
		try {
			getEjbProxy().getServiceCond().generateConditionalServices(getMarinaProxy(), services, idServiceCond, serviceDateFrom, serviceDateTo);
			view.showNotification("Finished");
		} catch (Exception e) {
			view.showError(e.getMessage());
		}
	}
	
	/**
	 * Dispatches on the event source to the matching view sync method. Sources that match no tab
	 * id are ignored.
	 */
	@Subscribe
	public void handleEvent(InvoiceEvents.InvoiceGeneratorDateFilterChangedEvent event) {
		if(INVOICE_GENERATOR_SAMPLE_SELECTION_VIEW_ID.equals(event.getSrc())) {
			view.syncDatesToSamplesSelection();
		} else if(INVOICE_GENERATOR_WORK_ORDER_SERVICE_SELECTION_VIEW_ID.equals(event.getSrc())) {
			view.syncDatesToWorkOrderServicesSelection();
		} else if(INVOICE_GENERATOR_SERVICE_SELECTION_VIEW_ID.equals(event.getSrc())) {
			view.syncDatesToServiceSelection();
		}
	}

}
