package si.galsavo.mmweb.views.main;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Mape;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.SchedulerLog;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDatotekePrivezov;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VPaymentLink;
import si.galsavo.mm.entities.VPaymentResponse;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.entities.VTransactionExport;
import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.mmweb.views.codelist.CodeListPresenter;
import si.galsavo.mmweb.views.fb.FbTouchOrderManagerPresenter;
import si.galsavo.mmweb.views.folder.FolderManagerPresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.user.UserPasswordChangeFormPresenter;

/**
 * Implements MainView by forwarding every request to the view shower from getProxy(), always
 * handing it this view's getPresenterEventBus(). No method here builds a component itself, so a
 * new entry point needs only the matching shower call with the same bus.
 */
public class MainViewImpl extends BaseViewVerticalLayoutImpl implements MainView {

    @Override
    public void showContractManagerView(VPogodbe pogodbeFilterData) {
        getProxy().getViewShower().showContractManagerView(getPresenterEventBus(), pogodbeFilterData);
    }

    @Override
    public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerPresenterClass, PaymentData paymentData) {
        // Returns the shower's presenter so the caller can keep a handle on the open invoice view.
        // callerPresenterClass is forwarded so the shown view knows which presenter opened it.
        return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), callerPresenterClass, paymentData);
    }

    @Override
    public void showWarehouseDocumentManagerView(VSDokument dokumentFilterData) {
        getProxy().getViewShower().showWarehouseDocumentManagerView(getPresenterEventBus(), dokumentFilterData);
    }

    @Override
    public void showPreliminaryReceptionManagerView(VPrespr presprFilterData) {
        getProxy().getViewShower().showPreliminaryReceptionManagerView(getPresenterEventBus(), presprFilterData);
    }

    @Override
    public void showOwnerInfoView(Long idOwner) {
        // The owner id is forwarded as is, and a null id is not rejected here.
        getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idOwner);
    }

    @Override
    public CodeListPresenter showCodeListView() {
        // Returns the code list presenter created by the shower, for callers that need to act on
        // the open view.
        return getProxy().getViewShower().showCodeListView(getPresenterEventBus());
    }

    @Override
    public FolderManagerPresenter showFolderManagerView(VMape mapeFilterData) {
        // Returns the folder manager presenter so the caller can keep working with the view it
        // just opened.
        return getProxy().getViewShower().showFolderManagerView(getPresenterEventBus(), mapeFilterData);
    }

    @Override
    public void showFolderInsertFormView(Mape mapaData) {
        getProxy().getViewShower().showFolderInsertFormView(getPresenterEventBus(), mapaData);
    }

    @Override
    public void showFolderRemoveFormView(Mape mapaData) {
        getProxy().getViewShower().showFolderRemoveFormView(getPresenterEventBus(), mapaData);
    }

    @Override
    public UserPasswordChangeFormPresenter showUserPasswordChangeFormView() {
        // Returns the password change presenter from the shower, which lets the caller keep a
        // reference to the form.
        return getProxy().getViewShower().showUserPasswordChangeFormView(getPresenterEventBus());
    }

    @Override
    public void showUserManualManagerView(UserManual userManualFilterData) {
        getProxy().getViewShower().showUserManualManagerView(getPresenterEventBus(), userManualFilterData);
    }

    @Override
    public void showAlarmCheckManagerView(AlarmCheck alarmCheckFilterData) {
        getProxy().getViewShower().showAlarmCheckManagerView(getPresenterEventBus(), alarmCheckFilterData);
    }

    @Override
    public void showQuickSearchManagerView(Nniskanje quickFilterData) {
        getProxy().getViewShower().showQuickSearchManagerView(getPresenterEventBus(), quickFilterData);
    }

    @Override
    public void showPrintModuleManagerView(VPrintModuli printModuliFilterData) {
        getProxy().getViewShower().showPrintModuleManagerView(getPresenterEventBus(), printModuliFilterData);
    }

    @Override
    public void showEmailTemplateManagerView(VEmailTemplate emailTemplateFilterData) {
        getProxy().getViewShower().showEmailTemplateManagerView(getPresenterEventBus(), emailTemplateFilterData);
    }

    @Override
    public void showSmsTemplateManagerView(VSmsTemplate smsTemplateFilterData) {
        getProxy().getViewShower().showSmsTemplateManagerView(getPresenterEventBus(), smsTemplateFilterData);
    }

    @Override
    public void showNotificationTemplateManagerView(VNotificationTemplate notificationTemplateFilterData) {
        getProxy().getViewShower().showNotificationTemplateManagerView(getPresenterEventBus(), notificationTemplateFilterData);
    }

    @Override
    public void showQuestionnaireManagerView(Questionnaire questionnaireFilterData) {
        getProxy().getViewShower().showQuestionnaireManagerView(getPresenterEventBus(), questionnaireFilterData);
    }

    @Override
    public void showWebPageTemplateManagerView(VWebPageTemplate webPageTemplateFilterData) {
        getProxy().getViewShower().showWebPageTemplateManagerView(getPresenterEventBus(), webPageTemplateFilterData);
    }

    @Override
    public void showInvoiceScriptManagerView(VRacunSkripte racunSkripteFilterData) {
        getProxy().getViewShower().showInvoiceScriptManagerView(getPresenterEventBus(), racunSkripteFilterData);
    }

    @Override
    public void showWorkOrderTemplateManagerView(VWorkOrderTemplate workOrderTemplateFilterData) {
        getProxy().getViewShower().showWorkOrderTemplateManagerView(getPresenterEventBus(), workOrderTemplateFilterData);
    }

    @Override
    public void showServiceGroupTemplateManagerView(VServiceGroupTemplate serviceGroupTemplateFilterData) {
        getProxy().getViewShower().showServiceGroupTemplateManagerView(getPresenterEventBus(), serviceGroupTemplateFilterData);
    }

    @Override
    public void showExportTransactionFormView(VTransactionExport transactionExportData) {
        getProxy().getViewShower().showExportTransactionFormView(getPresenterEventBus(), transactionExportData);
    }

    @Override
    public void showAttachmentStatesView(Long nnlocationId) {
        // The location id is forwarded unchanged, with no lookup or null check in this class.
        getProxy().getViewShower().showAttachmentStatesView(getPresenterEventBus(), nnlocationId);
    }

    @Override
    public void showCurrencyListManagerView(Teclist currencyFilterData) {
        getProxy().getViewShower().showCurrencyListManagerView(getPresenterEventBus(), currencyFilterData);
    }

    @Override
    public void showServiceManagerView(VStoritve storitveFilterData) {
        // The shower takes a third argument that this entry point never supplies. It is always
        // null here, so any caller needing that value must call the shower directly.
        getProxy().getViewShower().showServiceManagerView(getPresenterEventBus(), storitveFilterData, null);
    }

    @Override
    public void showSaldkontManagerView(VSaldkont saldkontFilterData) {
        getProxy().getViewShower().showSaldkontManagerView(getPresenterEventBus(), saldkontFilterData);
    }

    @Override
    public void showInvoiceGeneratorView(VSaldkont saldkontFilterData) {
        // Takes the same filter type as the saldkont manager but opens the invoice generator
        // instead.
        getProxy().getViewShower().showInvoiceGeneratorView(getPresenterEventBus(), saldkontFilterData);
    }

    @Override
    public void showLongOperationManagerView(VLongOperation longOperationFilterData) {
        getProxy().getViewShower().showLongOperationManagerView(getPresenterEventBus(), longOperationFilterData);
    }

    @Override
    public void showUserShortcutProxyView(Class<?> callingPresenterClass, UserShortcut userShortcutData) {
        // The calling presenter class is forwarded with the shortcut data, so the proxy view knows
        // who asked.
        getProxy().getViewShower().showUserShortcutProxyView(getPresenterEventBus(), callingPresenterClass, userShortcutData);
    }

    @Override
    public void showUserShortcutManagerView(UserShortcut userShortcutFilterData) {
        getProxy().getViewShower().showUserShortcutManagerView(getPresenterEventBus(), userShortcutFilterData);
    }

    @Override
    public void showRegisterTransactionManagerView(VMoney moneyFilterData) {
        getProxy().getViewShower().showRegisterTransactionManagerView(getPresenterEventBus(), moneyFilterData);
    }

    @Override
    public void showRegisterClosureFormView(Exchange exchangeData) {
        // Opens the closure form for the given exchange data. The list of past closures is the
        // separate manager view below.
        getProxy().getViewShower().showRegisterClosureFormView(getPresenterEventBus(), exchangeData);
    }

    @Override
    public void showRegisterClosureManagerView(VZakljucekBlagajne closureParamData) {
        getProxy().getViewShower().showRegisterClosureManagerView(getPresenterEventBus(), closureParamData);
    }

    @Override
    public void showStoreProxyView(Class<?> callingPresenterClass, Nknjizba.NknjizbaType knjizbaType) {
        // The calling presenter class and the posting type are forwarded unchanged. This method
        // does no check on knjizbaType.
        getProxy().getViewShower().showStoreProxyView(getPresenterEventBus(), callingPresenterClass, knjizbaType);
    }

    @Override
    public void showWarehouseInventoryManagerView(VSInventura inventuraFilterData) {
        getProxy().getViewShower().showWarehouseInventoryManagerView(getPresenterEventBus(), inventuraFilterData);
    }

    @Override
    public void showAssetManagerView(VAsset assetFilterData) {
        getProxy().getViewShower().showAssetManagerView(getPresenterEventBus(), assetFilterData);
    }

    @Override
    public void showAssetRentalManagerView(VAssetRental assetRentalFilterData) {
        getProxy().getViewShower().showAssetRentalManagerView(getPresenterEventBus(), assetRentalFilterData);
    }

    @Override
    public void showChecklistManagerView(VChecklist checklistFilterData) {
        getProxy().getViewShower().showChecklistManagerView(getPresenterEventBus(), checklistFilterData);
    }

    @Override
    public void showMaintenancePlanningView() {
        // Both extra arguments are always null, so planning opens with no preset context from this
        // path.
        getProxy().getViewShower().showMaintenancePlanningView(getPresenterEventBus(), null, null);
    }

    @Override
    public void showDataExportFormView(NndataExport dataExportData) {
        getProxy().getViewShower().showDataExportFormView(getPresenterEventBus(), dataExportData);
    }

    @Override
    public void showImportLinksManagerView(VImportLinks importLinksFilterData) {
        getProxy().getViewShower().showImportLinksManagerView(getPresenterEventBus(), importLinksFilterData);
    }

    @Override
    public void showQualtricsManagerView(VSurveyEvents filterData) {
        getProxy().getViewShower().showQualtricsManagerView(getPresenterEventBus(), filterData);
    }

    @Override
    public void showGetServerLogView(FileByteData fileByteData) {
        // The server log has no dedicated screen. The bytes given are shown through the generic
        // file download view, so whatever the caller puts in fileByteData is what the user
        // receives.
        getProxy().getViewShower().showFileDownloadView(getPresenterEventBus(), fileByteData);
    }

    @Override
    public void showWorkerManagerView(Nndelavc workerFilterData) {
        getProxy().getViewShower().showWorkerManagerView(getPresenterEventBus(), workerFilterData);
    }

    /**
     * Takes VDelavci, unlike showWorkerManagerView, which filters on Nndelavc.
     */
    @Override
    public void showWorkerTaskTimelineView(VDelavci workerFilterData) {
        getProxy().getViewShower().showWorkerTaskTimelineView(getPresenterEventBus(), workerFilterData);
    }

    @Override
    public void showFbReservationTimelineView(VFbReservation fbReservationFilterData) {
        getProxy().getViewShower().showFbReservationTimelineView(getPresenterEventBus(), fbReservationFilterData);
    }

    @Override
    public void showFbPriceListManagerView(VFbPriceList fbPriceListFilterData) {
        getProxy().getViewShower().showFbPriceListManagerView(getPresenterEventBus(), fbPriceListFilterData);
    }

    @Override
    public void showFbOrderManagerView(VFbOrder fbOrderFilterData) {
        getProxy().getViewShower().showFbOrderManagerView(getPresenterEventBus(), fbOrderFilterData);
    }

    @Override
    public FbTouchOrderManagerPresenter showFbTouchOrderManagerView(VFbOrder fbOrderFilterData) {
        // Unlike showFbOrderManagerView, which opens from the same filter type, this variant
        // returns the touch presenter to the caller.
        return getProxy().getViewShower().showFbTouchOrderManagerView(getPresenterEventBus(), fbOrderFilterData);
    }

    @Override
    public void showLocationSelectionFormView(List<Nnlocation> orderedLocationsList, Long nnlocationId) {
        // The list is passed on as given. This method neither sorts nor copies it, so the caller's
        // order is the order the shower receives.
        getProxy().getViewShower().showLocationSelectionFormView(getPresenterEventBus(), orderedLocationsList, nnlocationId);
    }

    @Override
    public void showPaymentTransactionManagerView(VPaymentTransaction paymentTransactionFilterData) {
        getProxy().getViewShower().showPaymentTransactionManagerView(getPresenterEventBus(), paymentTransactionFilterData);
    }

    @Override
    public void showAccessDataManagerView(VAccessData accessDataFilterData) {
        getProxy().getViewShower().showAccessDataManagerView(getPresenterEventBus(), accessDataFilterData);
    }

    @Override
    public void showOwnerLoyaltyManagerView(VKupci kupciFilterData) {
        getProxy().getViewShower().showOwnerLoyaltyManagerView(getPresenterEventBus(), kupciFilterData);
    }

    @Override
    public void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster quesAnsMasterFilterData) {
        getProxy().getViewShower().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), quesAnsMasterFilterData);
    }

    @Override
    public void showVoucherManagerView(VVoucher voucherFilterData) {
        getProxy().getViewShower().showVoucherManagerView(getPresenterEventBus(), voucherFilterData);
    }

    @Override
    public void showActManagerView(VAct actFilterData) {
        getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
    }

    @Override
    public void showWaitlistManagerView(VWaitlist waitlistFilterData) {
        getProxy().getViewShower().showWaitlistManagerView(getPresenterEventBus(), waitlistFilterData);
    }

    @Override
    public void showVesselFileManagerView(VDatotekePlovil datotekePlovilFilterData) {
        // The shower method is the plural showVesselFilesManagerView, while this method name is
        // singular. A search by one name will miss the other.
        getProxy().getViewShower().showVesselFilesManagerView(getPresenterEventBus(), datotekePlovilFilterData);
    }

    @Override
    public void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcevFilterData) {
        getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcevFilterData);
    }

    @Override
    public void showWarehouseArticleManagerView(VSArtikli sartikliFilterData) {
        getProxy().getViewShower().showWarehouseArticleManagerView(getPresenterEventBus(), sartikliFilterData);
    }

    @Override
    public void showFileSystemDataTransferFormView() {
        // Takes no argument, so the transfer form starts with nothing preset from here.
        getProxy().getViewShower().showFileSystemDataTransferFormView(getPresenterEventBus());
    }

    @Override
    public void showPersonView(VOsebe personFilterData) {
        // The shower method is the person manager. The false flag is fixed for this entry point,
        // and the filter is passed through unchanged, null included.
        getProxy().getViewShower().showPersonManagerView(getPresenterEventBus(), false, personFilterData);
    }

    @Override
    public void showExportToAjpesFormView() {
        // The shower method is spelled showExportToAjpesFormFiew. A search for the "View" spelling
        // will not find it, and a rename on either side must keep this call in step.
        getProxy().getViewShower().showExportToAjpesFormFiew(getPresenterEventBus());
    }

    @Override
    public void showUserQueryManagerView(SqlScripts sqlScriptsFilterData) {
        getProxy().getViewShower().showUserQueryManagerView(getPresenterEventBus(), sqlScriptsFilterData);
    }

    @Override
    public void showUserQueryReportFormView(SqlScripts sqlScriptsData) {
    	// The report caption is read from sqlScriptsData.getNaziv(), so a null argument throws
    	// NullPointerException here, before the shower is reached. Callers must pass a loaded
    	// SqlScripts rather than a bare filter. The trailing true is fixed for every call from
    	// this entry point.
    	getProxy().getViewShower().showUserQueryReportFormView(getPresenterEventBus(), sqlScriptsData, sqlScriptsData.getNaziv(), true);
    }

    @Override
    public void showPurchaseOrderManagerView(VPurchaseOrder purchaseOrderFilterData) {
        getProxy().getViewShower().showPurchaseOrderManagerView(getPresenterEventBus(), purchaseOrderFilterData);
    }

    @Override
    public void showPulsMainView() {
        // A new empty PlsMeter is built on every call. No filter state carries over from an
        // earlier opening, and callers cannot preset one through this method.
        getProxy().getViewShower().showPulsView(getPresenterEventBus(), new PlsMeter());
    }

    @Override
    public void showPulsReadingsView() {
        // A fresh empty VPlsReading is passed each time, for the same reason as the meter view
        // above.
        getProxy().getViewShower().showPulsReadingsView(getPresenterEventBus(), new VPlsReading());
    }

    @Override
    public void showPulsExportReadingsView() {
        // A fresh empty VPlsReadingExp is passed each time, so the export view always starts from
        // an empty filter.
        getProxy().getViewShower().showPulsExportReadingsView(getPresenterEventBus(), new VPlsReadingExp());
    }

    @Override
    public void showServiceIncomeManagerView(VStoritveIncome serviceIncomeFilterData) {
        getProxy().getViewShower().showServiceIncomeManagerView(getPresenterEventBus(), serviceIncomeFilterData);
    }

    @Override
    public void showPaymentLinkManagerView(VPaymentLink paymentLinkFilterData) {
        getProxy().getViewShower().showPaymentLinkManagerView(getPresenterEventBus(), paymentLinkFilterData);
    }

    @Override
    public void showPaymentResponseManagerView(VPaymentResponse paymentResponseFilterData) {
        getProxy().getViewShower().showPaymentResponseManagerView(getPresenterEventBus(), paymentResponseFilterData);
    }

    @Override
    public void showViewLogManagerView(ViewLog viewLogFilterData) {
        getProxy().getViewShower().showViewLogManagerView(getPresenterEventBus(), viewLogFilterData);
    }

    @Override
    public void showRecordsLogManagerFormView(VKnjizbeLog knjizbeLogFilterData) {
        // This method says "FormView", but it opens showRecordsLogManagerView. Only the interface
        // name differs.
        getProxy().getViewShower().showRecordsLogManagerView(getPresenterEventBus(), knjizbeLogFilterData);
    }

    @Override
    public void showDateSelectView(String id, String caption, String dateLabel, LocalDate date) {
        // Maps to the simple date insert form. id, caption, label and date are passed unchanged,
        // so the caller's id is what the form carries back with it.
        getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), id, caption, dateLabel, date);
    }

	@Override
	public void showMinimumStockMaterialView() {
		// Takes no argument, so the shower is called with the bus alone and nothing is preset from
		// here.
		getProxy().getViewShower().showMinimumStockMaterialView(getPresenterEventBus());
	}

    @Override
    public void showSchedulerLogManagerView(SchedulerLog schedulerLogFilterData) {
        getProxy().getViewShower().showSchedulerLogManagerView(getPresenterEventBus(), schedulerLogFilterData);
    }

    @Override
    public void showRentalPoolManagerView(VRentalPoolCalc rentalPoolFilterData) {
        getProxy().getViewShower().showRentalPoolManagerView(getPresenterEventBus(), rentalPoolFilterData);
    }

    @Override
    public void showBerthFileManagerView(VDatotekePrivezov datotekePrivezovFilterData) {
        getProxy().getViewShower().showBerthFileManagerView(getPresenterEventBus(), datotekePrivezovFilterData);
    }
}
