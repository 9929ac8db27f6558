package si.galsavo.mmweb.views.main;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AssetRentalStatus;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.KnjizbeLog;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VNndelavc;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mmweb.events.main.AccessDataEvents;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.AttachmentEvents;
import si.galsavo.mmweb.events.main.ChecklistEvents;
import si.galsavo.mmweb.events.main.CurrencyEvents;
import si.galsavo.mmweb.events.main.DataExportEvents;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.events.main.GuestBookEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.LongOperationEvents;
import si.galsavo.mmweb.events.main.MainMenuEvents;
import si.galsavo.mmweb.events.main.MaintenanceEvents;
import si.galsavo.mmweb.events.main.MembershipEvents;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.events.main.PulsEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.RegisterEvents;
import si.galsavo.mmweb.events.main.RentalPoolEvents;
import si.galsavo.mmweb.events.main.SchedulerEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.SurveyDaysEvents;
import si.galsavo.mmweb.events.main.TransactionExportEvents;
import si.galsavo.mmweb.events.main.UserQueryEvents;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.mmweb.events.main.ViewLogEvents;
import si.galsavo.mmweb.events.main.VoucherEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.views.attachment.AttachmentStatesPresenter;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerManagerPresenter;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.DateInsertedEvent;

public class MainPresenter extends BasePresenter implements MainPresenterIntf {
	
	private MainView view;
	
	private VesselOwnerManagerPresenter vesselOwnerManagerPresenter;
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderTemplateManagerViewEvent event) {
		view.showWorkOrderTemplateManagerView(new VWorkOrderTemplate());
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceGroupTemplateManagerViewEvent event) {
		view.showServiceGroupTemplateManagerView(new VServiceGroupTemplate());
	}
	
	@Subscribe
	public void handleEvent(TransactionExportEvents.ShowExportTransactionFormViewEvent event) {
		// The record is reloaded by id, so the form shows the stored state rather than the copy
		// carried by the event.
		VTransactionExport transactionExport = getEjbProxy().getUtils().findEntity(VTransactionExport.class, event.getTransactionExport().getIdTransactionExport());
		view.showExportTransactionFormView(transactionExport);
	}
	
	@Subscribe
	public void handleEvent(DataExportEvents.ShowDataExportFormViewEvent event) {
		// Reloaded by id for the same reason as the transaction export form.
		NndataExport dataExport = getEjbProxy().getUtils().findEntity(NndataExport.class, event.getDataExport().getIdNndataExport());
		view.showDataExportFormView(dataExport);
	}
	
	@Subscribe
	public void handleEvent(AttachmentEvents.ShowAttachmentStatesViewEvent event) {
		// With the marina locations module on, the user's known location is used directly. Without
		// the module, the view is opened with a null location.
		if (getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			showAttachmentStatesView(true);
		} else {
			view.showAttachmentStatesView(null);
		}
	}
	
	private void showAttachmentStatesView(boolean useDefaultLocation) {
		// If no location is known, a location selector is shown first and opens the states view
		// afterwards.
		if (useDefaultLocation && getProxy().isLocationKnown()) {
			view.showAttachmentStatesView(getProxy().getLocationId());
		} else {
			view.showLocationStateProxyView(AttachmentStatesPresenter.class);
		}
	}
	
	
	@Subscribe
	public void handleEvent(CurrencyEvents.ShowTeclistManagerViewEvent event) {
		Teclist recordFilterData = new Teclist();
		view.showCurrencyListManagerView(recordFilterData);
	}
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowUserQueryManagerViewEvent event) {
		SqlScripts recordFilterData = new SqlScripts();
		// Only active user queries are listed initially.
		recordFilterData.setActive(YesNoKey.YES.engVal());
		view.showUserQueryManagerView(recordFilterData);
	}
	
	@Subscribe
	public void handleEvent(UserQueryEvents.ShowUserQueryReportFormViewEvent event) {
		SqlScripts recordFilterData = new SqlScripts();
		recordFilterData.setNaziv(getMarinaProxy().getTranslation("SQL"));
		view.showUserQueryReportFormView(recordFilterData);
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceManagerViewEvent event) {
		VStoritve storitveFilterData = new VStoritve();
		// An "open" request lists services that are not yet invoiced. Otherwise it lists invoiced
		// ones.
		storitveFilterData.setmStoritveInvoiced(!event.isOpen());
		view.showServiceManagerView(storitveFilterData);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowSaldkontManagerViewEvent event) {
		view.showSaldkontManagerView(getSaldkontFilterData());
	}
	
	private VSaldkont getSaldkontFilterData() {
		// The start date comes from the database, so it does not depend on the application
		// server's clock.
		LocalDate currentDate = getEjbProxy().getUtils().getCurrentDBLocalDate();
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setSaldkontDatumOd(currentDate);
		saldkontFilterData.setShowDefaultDatumDo(true);
		saldkontFilterData.setTablePropertySetId("PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER");
		return saldkontFilterData;
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowInvoiceGeneratorViewEvent event) {
		view.showInvoiceGeneratorView(new VSaldkont());
	}
	
	@Subscribe
	public void handleEvent(LongOperationEvents.ShowLongOperationManagerViewEvent event) {
		showLongOperationManagerView();
	}
	
	private void showLongOperationManagerView() {
		view.showLongOperationManagerView(new VLongOperation());
	}
	
	@Subscribe
	public void handleEvent(UserShortcutEvents.ShowUserShortcutManagerViewEvent event) {
		view.showUserShortcutManagerView(new UserShortcut());
	}
	
	@Subscribe
	public void handleEvent(RegisterEvents.ShowRegisterTransactionManagerViewEvent event) {
		view.showRegisterTransactionManagerView(new VMoney());
	}
	
	@Subscribe
	public void handleEvent(RegisterEvents.RegisterClosureEvent event) {
		Exchange registerParamData = new Exchange();
		// Register closure and credit card closure share one form, and the closure type decides
		// which one it performs.
		registerParamData.setClosureType(Exchange.ClosureType.CASH_REGISTER_CLOSURE);
		view.showRegisterClosureFormView(registerParamData);
	}
	
	@Subscribe
	public void handleEvent(RegisterEvents.OpenRegisterClosuresEvent event) {
		VZakljucekBlagajne closureParamData = new VZakljucekBlagajne();
		// Kredit kartica 0 lists cash register closures. The credit card closures handler below
		// uses 1.
		closureParamData.setKreditKartica(0L);
		view.showRegisterClosureManagerView(closureParamData);
	}
	
	@Subscribe
	public void handleEvent(RegisterEvents.OpenCreditCardsClosuresEvent event) {
		VZakljucekBlagajne closureParamData = new VZakljucekBlagajne();
		closureParamData.setKreditKartica(1L);
		view.showRegisterClosureManagerView(closureParamData);
	}
	
	@Subscribe
	public void handleEvent(RegisterEvents.CreditCardsClosureEvent event) {
		Exchange registerParamData = new Exchange();
		registerParamData.setClosureType(Exchange.ClosureType.CARDS_CLOSURE);
		view.showRegisterClosureFormView(registerParamData);
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseInventoryManagerViewEvent event) {
		view.showWarehouseInventoryManagerView(new VSInventura());
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseArticleManagerViewEvent event) {
		view.showWarehouseArticleManagerView(new VSArtikli());
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.ShowMinimumStockMaterialViewEvent event) {
		view.showMinimumStockMaterialView();
	}
	
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetManagerViewEvent event) {
		view.showAssetManagerView(new VAsset());
	}
	
	@Subscribe
	public void handleEvent(AssetEvents.ShowAssetRentalManagerViewEvent event) {
		VAssetRental filterData = new VAssetRental();
		// The rental list opens on currently rented assets only.
		filterData.setStatus(AssetRentalStatus.Status.RENTED.getCode());
		view.showAssetRentalManagerView(filterData);
	}
	
	@Subscribe
	public void handleEvent(ChecklistEvents.ShowChecklistManagerViewEvent event) {
		view.showChecklistManagerView(new VChecklist());
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowAssetWorkOrderManagerViewEvent event) {
		VMDeNa mDeNaFilterData = new VMDeNa();
		// Limits the shared work order manager to asset work orders.
		mDeNaFilterData.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		mDeNaFilterData.setWorkOrderMode(MDeNa.WorkOrderModeType.ASSET);
		view.showWorkOrderManagerView(mDeNaFilterData);
	}
	
	@Subscribe
	public void handleEvent(MaintenanceEvents.ShowMaintenancePlanningViewEvent event) {
		view.showMaintenancePlanningView();
	}
	
	@Subscribe
	public void handleEvent(DataImportEvents.ShowImportLinksManagerFormViewEvent event) {
		VImportLinks importLinksFilterData = new VImportLinks();
		view.showImportLinksManagerView(importLinksFilterData);
	}
	
	@Subscribe
	public void handleEvent(SurveyDaysEvents.ShowSurveyEventsManagerViewEvent event) {
		VSurveyEvents surveyEventsFilterData = new VSurveyEvents();
		view.showQualtricsManagerView(surveyEventsFilterData);
	}
	
	@Subscribe
	public void handleEvent(MainMenuEvents.GetServerLogEvent event) {
		File file = ConfigUtils.getServerLog();
		try {
			byte[] fileByte = FileUtils.convertFileToByteArray(file);
			FileByteData fileByteData = new FileByteData();
			fileByteData.setFileData(fileByte);
			fileByteData.setFilename("server.log");
			
			view.showGetServerLogView(fileByteData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Subscribe
	public void handleEvent(WorkerEvents.ShowWorkerManagerViewEvent event) {
		view.showWorkerManagerView(new Nndelavc());
	}
	
	@Subscribe
	public void handleEvent(WorkerEvents.ShowWorkerTaskTimelineViewEvent event) {
		VDelavci workerTaskFilterData = new VDelavci();
		workerTaskFilterData.setTimelineType(event.getTimelineType());
		// For a personal timesheet, the timeline is narrowed to the worker assigned to the current
		// user. If no worker is assigned, the timeline stays unfiltered.
		if(event.isUserTimesheet()) {
			VNndelavc worker = getEjbProxy().getWorker().getWorkerViewAssignedToUser(getMarinaProxy()); 
			if(Objects.nonNull(worker)) {
				workerTaskFilterData.setNndelavcManager(worker.getManager());
				workerTaskFilterData.setSifra(worker.getSifra());
				workerTaskFilterData.setNndelavcType(worker.getType());
			}
		}
		view.showWorkerTaskTimelineView(workerTaskFilterData);
	}
	
	@Subscribe
	public void handleEvent(FbEvents.ShowFbReservationTimelineViewEvent event) {
		view.showFbReservationTimelineView(new VFbReservation());
	}
	
	@Subscribe
	public void handleEvent(FbEvents.ShowFbPriceListManagerViewEvent event) {
		view.showFbPriceListManagerView(new VFbPriceList());
	}
	
	@Subscribe
	public void handleEvent(FbEvents.ShowFbOrderManagerViewEvent event) {
		VFbOrder orderFilterData = new VFbOrder();
		// The order manager opens without a preselected F&B location.
		orderFilterData.setAssignDefaultFbLocation(false);
		view.showFbOrderManagerView(orderFilterData);
	}
	
	@Subscribe
	public void handleEvent(FbEvents.ShowFbTouchOrderManagerViewEvent event) {
		// The touch order manager immediately opens its quick order form.
		view.showFbTouchOrderManagerView(new VFbOrder()).showFbTouchOrderFormForQuickOrders();
	}
	
	@Subscribe
	public void handleEvent(AccessDataEvents.ShowAccessDataManagerViewEvent event) {
		view.showAccessDataManagerView(new VAccessData());
	}
	
	@Subscribe
	public void handleEvent(MembershipEvents.ShowOwnerLoyaltyManagerViewEvent event) {
		view.showOwnerLoyaltyManagerView(new VKupci());
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ShowQuestionnaireAnswerMasterManagerView event) {
		VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData = new VQuestionnaireAnswerMaster();
		// A missing questionnaire type leaves the type filter empty, so answers of all types are
		// listed.
		questionnaireAnswerMasterFilterData.setQuestionnaireType(Objects.nonNull(event.getQuestionnaireType())
				? event.getQuestionnaireType().getCode() : null);
		view.showQuestionnaireAnswerMasterManagerView(questionnaireAnswerMasterFilterData);
	}
	
	@Subscribe
	public void handleEvent(VoucherEvents.ShowVoucherManagerViewEvent event) {
		VVoucher voucherFilterData = new VVoucher();
		voucherFilterData.setTypeType(event.getMainType().getCode());
		view.showVoucherManagerView(voucherFilterData);
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.showActManagerView(new VAct());
	}
	
	@Subscribe
	public void handleEvent(ViewLogEvents.ShowViewLogManagerViewEvent event) {
		view.showViewLogManagerView(new ViewLog());
	}
	
	@Subscribe
	public void handleEvent(WaitlistEvents.ShowWaitlistManagerViewEvent event) {
		view.showWaitlistManagerView(new VWaitlist());
	}
	
	@Subscribe
	public void handleEvent(GuestBookEvents.ShowPersonViewEvent event) {
		view.showPersonView(new VOsebe());
	}
	
	@Subscribe
	public void handleEvent(GuestBookEvents.ShowExportToAjpesEvent event) {
		view.showExportToAjpesFormView();
	}
	
	@Subscribe
	public void handleEvent(PurchaseOrderEvents.ShowPurchaseOrderManagerViewEvent event) {
		VPurchaseOrder recordFilterData = new VPurchaseOrder();
		view.showPurchaseOrderManagerView(recordFilterData);
	}
	
	@Subscribe
	public void handleEvent(PulsEvents.ShowPulsMainViewEvent event) {
		view.showPulsMainView();
	}
	
	@Subscribe
	public void handleEvent(PulsEvents.ShowPulsReadingsViewEvent event) {
		view.showPulsReadingsView();
	}
	
	@Subscribe
	public void handleEvent(PulsEvents.ShowPulsExportReadingsViewEvent event) {
		view.showPulsExportReadingsView();
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowBookkeepingEvent event) {
		Knjizbe knjizbe = new Knjizbe();
		// The same export form is used for several customer types. Here it is fixed to
		// bookkeeping.
		knjizbe.setExportCustomerTypeCode(ExportCustomerType.BOOKKEEPING.getCode());
		view.showTransactionRecordExportFormView(knjizbe);
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.ShowRecordsLogEvent event) {
		VKnjizbeLog knjizbe = new VKnjizbeLog();
		knjizbe.setStatus(KnjizbeLog.KnjizbeLogStatusType.ERROR.getCode());
		// Opens error log entries from the last 12 months. This uses the application server's
		// clock, not the database date used for the saldkont filter.
		knjizbe.setRecordDate(LocalDate.now().minusMonths(12));
		view.showRecordsLogManagerFormView(knjizbe);
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.CloseWarehouseEvent event) {
		// The closure date proposed to the user comes from existing warehouse closures. When none
		// exists, it defaults to yesterday.
		LocalDate startDate = getEjbProxy().getWarehouse().getMinDateFromWarehouseClosure(getMarinaProxy(), getMarinaProxy().getWarehouseId(), 0);
		if (Objects.isNull(startDate)) {
			startDate = LocalDate.now().minusDays(1);
		}
		// The id string must stay identical to the one checked in the DateInsertedEvent handler,
		// or the selected date is never applied.
		view.showDateSelectView("WAREHOUSE_CLOSE_WAREHOUSE_ID", getProxy().getTranslation("CLOSE_V") + " " 
				+ getProxy().getTranslation("WAREHOUSE_NS"), getProxy().getTranslation("DATE_TO"), startDate);
	}
	
	/**
	 * Date dialogs share this event, so it is filtered by id. Only the id passed to
	 * showDateSelectView by the warehouse close handler triggers the closure. Any other id is
	 * ignored here.
	 */
	@Subscribe
	public void handleEvent(DateInsertedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), "WAREHOUSE_CLOSE_WAREHOUSE_ID")) {
			getEjbProxy().getWarehouse().calculateWarehouseManualClosure(getMarinaProxy(), event.getDate());
		}
	}
	
	@Subscribe
	public void handleEvent(PaymentSystemEvents.ShowPaymentLinkManagerViewEvent event) {
		view.showPaymentLinkManagerView(new VPaymentLink());
	}
	
	@Subscribe
	public void handleEvent(PaymentSystemEvents.ShowPaymentResponseManagerViewEvent event) {
		view.showPaymentResponseManagerView(new VPaymentResponse());
	}
	
	@Subscribe
	public void handleEvent(SchedulerEvents.ShowSchedulerLogManagerViewEvent event) {
		view.showSchedulerLogManagerView(new SchedulerLog());
	}
	
	@Subscribe
	public void handleEvent(RentalPoolEvents.ShowRentalPoolManagerViewEvent event) {
		view.showRentalPoolManagerView(new VRentalPoolCalc());
	}
	
	/**
	 * Opens an owner directly from a zoom callback when the search identifies exactly one owner.
	 * Nothing happens unless the vessel owner manager presenter is set and there is either search
	 * text or a non-zero client id.
	 */
	public void handleZoomCallback(String searchString, String clientId) {
		// A client id of 0 counts as "no id given", and the search text is used instead.
		long idKupca = NumberUtils.getLongFromStringOrZero(clientId);
		if(vesselOwnerManagerPresenter != null && 
				(StringUtils.isNotBlank(searchString) || idKupca != 0L)) {
			// A client id takes precedence over the search text, both on the manager's own filter
			// and on the lookup filter below.
			if(idKupca != 0L) {
				vesselOwnerManagerPresenter.getKupciPlovilaFilterData().setIdLastnika(0L);
			} else {
				vesselOwnerManagerPresenter.getKupciPlovilaFilterData().setGeneralSearch(searchString);
			}
			
			Kupci filter = new Kupci();
			if(idKupca != 0L) {
				filter.setId(idKupca);
			} else {
				filter.setGeneralSearch(searchString);
			}
			
			// The sort map is passed empty, so no explicit ordering is requested.
			LinkedHashMap<String, Boolean> sort = new LinkedHashMap<>();
			// At most two rows are fetched. That is enough to tell one match from several without
			// loading the full result.
			List<Kupci> list = getEjbProxy().getKupci().getKupciFilterResultList(getMarinaProxy(), 0, 2, filter, sort);
			// With exactly one owner, the manager search runs first and then that owner's info
			// view opens. The vessel id is left null, so only the owner is opened. With zero or
			// several matches, the search button is simulated so the user picks from the list.
			if(list.size() == 1) {
				vesselOwnerManagerPresenter.doSearch();
				Long vesselId = null;
				vesselOwnerManagerPresenter.openOwnerOrVesselInfoViewBasedOnIds(list.get(0).getId(), vesselId);
			} else {
				vesselOwnerManagerPresenter.handleEvent(new ButtonSearchClickedEvent(null));
			}
		}
	}
}
