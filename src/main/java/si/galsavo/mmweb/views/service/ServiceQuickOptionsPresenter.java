/*
 * Runs a quick-options popup for one service row. The constructor uses the work order it is given,
 * or loads it by the service's work-order id. It then sets the popup caption and each button's
 * caption and visibility from settings, user rights and the service's state. Each @Subscribe
 * handler reacts to one event type. Most handlers close the popup, then open a follow-on view or
 * call a backend service, and results go to the global bus. A refund is a two-step exchange
 * through a tagged date dialog. A deposit runs from a payment form to a print job and a success
 * event.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.BatchPrint.BatchPrintPriority;
import si.galsavo.mm.entities.BatchPrint.BatchPrintType;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta.NndatotekeKupcevVrstaType;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintModuli.PrintModuleId;
import si.galsavo.mm.entities.PrintPrevod.FilterType;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DateInsertedEvent;

public class ServiceQuickOptionsPresenter extends BasePresenter {
	
	/**
	 * Tags the refund date dialog, so the DateInsertedEvent handler can tell this dialog's answer
	 * from answers of other date dialogs.
	 */
	private static final String SERVICE_REFUND_DATE_ID = "serviceRefundDateId";
	
	private ServiceQuickOptionsView view;
	private VStoritve service;
	private MDeNa workOrder;
	private List<VStoritve> servicesList;
	
	public ServiceQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceQuickOptionsView view, VStoritve service, MDeNa workorder, List<VStoritve> servicesList) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.service = service;
		// The service must be non-null here because it is read even when a work order is passed.
		// The lookup may still give null, so later code checks workOrder before using it.
		this.workOrder = Objects.nonNull(workorder) ? workorder : getEjbProxy().getUtils().findEntity(MDeNa.class, service.getIdDn());
		this.servicesList = servicesList;
		// init runs last because it reads service and workOrder, so both must be set first; the
		// popup is set up before any event arrives.
		init();
	}
	
	private void init() {
		view.setViewCaption(new StringBuilder(getProxy().getTranslation("OPTION_NP"))
				.append(" - ").append(getProxy().getTranslation("SERVICE_NS")).toString());
		setFieldCaptions();
		setFieldsVisibility();
	}
	
	private void setFieldCaptions() {
		// When saving to owner files is on, the button makes a stored document (see
		// getBatchPrintForService), and the caption says so.
		view.setCreateServiceReportButtonCaption(
				getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_SERVICE_DOCUMENT_TO_OWNER_FILES, false) 
					? getProxy().getTranslation("CREATE_DOCUMENT") : getProxy().getTranslation("REPORT_NS"));
		if (Objects.nonNull(workOrder)) {
			view.setShowWorkOrderButtonCaption(workOrder.getWorkOrderType().isOffer() 
					? getProxy().getTranslation("SHOW_OFFER") : getProxy().getTranslation("SHOW_WORK_ORDER"));
		}
	}
	
	private void setFieldsVisibility() {
		// Report buttons stay hidden for an open offer. Listing reports also needs the owner-files
		// setting, because reports are only stored there when it is on.
		view.setCreateServiceReportButtonVisible(getProxy().isMarinaMaster() && (Objects.isNull(workOrder) || !workOrder.isOpenOffer()));
		view.setShowServiceReportsButtonVisible(getProxy().isMarinaMaster() && (Objects.isNull(workOrder) || !workOrder.isOpenOffer()) &&
				getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_SERVICE_DOCUMENT_TO_OWNER_FILES, false));
		view.setShowVesselInformationButtonVisible(service.isVesselKnown());
		view.setShowWorkOrderButtonVisible(Objects.nonNull(workOrder));
		// Refund and divide exclude each other: refund shows only for a closed service and divide
		// only for an open one.
		view.setRefundServiceButtonVisible(!service.isOpen());
		view.setDivideServiceByAmountButtonVisible(service.isOpen());
		// The && chain runs left to right, so the backend survey lookup runs only for a marina
		// master with the survey setting on.
		view.setSendQualtricsSurveyButtonVisible(getProxy().isMarinaMaster() 
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.QUALTRICS_SURVEY_MANAGEMENT, false)
				&& getEjbProxy().getSurvey().isServicePartOfSurveys(service.getStoritev()));
		view.setShowServiceLogButtonVisible(getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.USERLOG));
		view.setCreateDepositButtonVisible(getEjbProxy().getServices().isDepositService(service.getIdStoritve())
				&& getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_DEPOSIT_INVOICE, false));
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.CreateServiceReportEvent event) {
		view.closeView();
		view.showBatchPrintFormView(getBatchPrintForService());
	}
	
	/**
	 * Builds an urgent print job for this service. The filter is the SERVICE module's filter
	 * prefix followed by the id; for id 42 that is the prefix with "42" after it. A null start
	 * date throws here, from toString.
	 */
	private BatchPrint getBatchPrintForService() {
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPriority(BatchPrintPriority.URGENT.getPriority());
		batchPrint.setPrintModuleId(PrintModuleId.SERVICE.getCode());
		batchPrint.setReportFilter(new StringBuilder(PrintModuleId.SERVICE.getFilter()).append(service.getIdStoritve()).toString());
		batchPrint.setId(service.getIdStoritve());
		batchPrint.setIdKupca(service.getIdLastnika());
		batchPrint.setDocumentNumber(service.getDatumOd().toString());
		
		// With the setting on, the printed report is saved to the DATOTEKE_KUPCEV table after a
		// prompt. ShowServiceReportsEvent later lists those saved files by service id and document
		// kind.
		if (getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.SAVE_SERVICE_DOCUMENT_TO_OWNER_FILES, false)) {
			batchPrint.setReportSaveTableId("DATOTEKE_KUPCEV");
			batchPrint.setPromptBeforeReportSave(true);
		}
		
		return batchPrint;
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceReportsEvent event) {
		view.closeView();
		view.showOwnerFileManagerView(getServiceReportsFilterData());
	}
	
	private VDatotekeKupcev getServiceReportsFilterData() {
		VDatotekeKupcev filterData = new VDatotekeKupcev();
		filterData.setIdStoritve(service.getIdStoritve());
		filterData.setVrsta(NndatotekeKupcevVrstaType.SERVICE_DOCUMENT.getCode());
		return filterData;
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		view.closeView();
		showVesselOwnerOrOwnerInfoViewFromSelectedService();
	}
	
	private void showVesselOwnerOrOwnerInfoViewFromSelectedService() {
		// The vessel takes precedence over the owner. zeroIfNull treats null ids as 0, so when
		// neither id is positive nothing opens, although the popup is already closed.
		if (NumberUtils.zeroIfNull(service.getIdPlovila()) > 0) {
			view.showVesselOwnerInfoView(service.getIdPlovila());
		} else if (NumberUtils.zeroIfNull(service.getIdLastnika()) > 0) {
			view.showOwnerInfoView(service.getIdLastnika());
		}
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderFormViewEvent event) {
		view.closeView();
		// The popup closes even without a work order; the button that raises this event is only
		// visible when one exists.
		if (Objects.nonNull(workOrder)) {
			view.showWorkOrderFormView(workOrder);
		}
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.VesselOwnerInfoViewCloseEvent event) {
		// Re-posts the close event on the global bus so listeners outside this presenter hear it.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.RefundServiceEvent event) {
		view.closeView();
		// The dialog suggests the current database date as the refund date.
		view.showSimpleDateInsertView(SERVICE_REFUND_DATE_ID, 
				getProxy().getTranslation("REFUND_NS"), getProxy().getTranslation("DATE_NS"), getEjbProxy().getUtils().getCurrentDBLocalDate());
	}
	
	@Subscribe
	public void handleEvent(DateInsertedEvent event) {
		// The ids are compared after trimming; any other date dialog's event is ignored.
		if (StringUtils.areTrimmedStrEql(event.getId(), SERVICE_REFUND_DATE_ID)) {
			refundService(event.getDate());
		}
	}
	
	private void refundService(LocalDate refundDate) {
		// The date is converted to a legacy Date for the backend. A null result ends the flow with
		// no notification and no success event.
		MStoritve mStoritve = getEjbProxy().getServices().refundService(getMarinaProxy(), service.getIdStoritve(), DateUtils.convertLocalDateToDate(refundDate));
		if (Objects.nonNull(mStoritve)) {
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new ServiceEvents.ServiceWriteToDBSuccessEvent().setEntity(mStoritve));
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.DivideServiceByAmountEvent event) {
		view.closeView();
		// The popup holds a VStoritve view row, but the divide form needs an MStoritve, so the
		// entity is loaded by the same id. If none is found, nothing opens.
		MStoritve mStoritve = getEjbProxy().getUtils().findEntity(MStoritve.class, service.getIdStoritve());
		if (Objects.nonNull(mStoritve)) {
			view.showServiceDivideFormView(mStoritve);
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.SendSurveyEvent event) {
		view.closeView();
		MStoritve mStoritve = getEjbProxy().getUtils().findEntity(MStoritve.class, service.getIdStoritve()); // reload the entity
		if (Objects.nonNull(mStoritve)) {
			getEjbProxy().getSurvey().manualSendServiceToQualtricsSurvey(getMarinaProxy(), mStoritve);
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		// Success events reaching this presenter are re-posted globally so other views can
		// refresh.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The act manager is keyed by the event's table name and the service id as text.
		view.showActManagerView(new VAct(event.getTableName(), service.getIdStoritve().toString()));
	}
	
	/*
	 * CREATE DEPOSITS
	 * 
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.CreateServiceDepositEvent event) {
		view.closeView();
		// An IrmException from the backend becomes an error message; the popup is already closed
		// by then.
		try {
			PaymentData paymentData = getEjbProxy().getServices().getDepositPaymentDataFromService(getMarinaProxy(), service.getIdStoritve());
			view.showPaymentFormView(paymentData);
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentSuccessEvent event) {
		// The order matters: the record id and type are settled first because the print job reads
		// them, then the user is notified and InvoiceServicesSuccessEvent is posted.
		PaymentData paymentData = event.getPaymentData();
		setValuesOnPaymentSuccess(paymentData);
		doActionOnPaymentSuccess(paymentData);
		doActionOnOperationSuccess(paymentData);
	}
	
	private void setValuesOnPaymentSuccess(PaymentData paymentData) {
		// If a register invoice or income transfer was switched to another record, the record to
		// close is printed as a deposit invoice; otherwise the original record type is restored.
		if (paymentData.wasRegisterInvoiceOrIncomeTransferButChangedToAnotherRecord()) {
			paymentData.setIdSaldkont(paymentData.getIdSaldkontToClose());
			paymentData.setRecordType(NknjizbaType.DEPOSIT_INVOICE.getCode());
		} else {
			paymentData.setIdSaldkont(paymentData.getIdSaldkont());
			paymentData.setRecordType(paymentData.getRecordTypeOrg());
		}
	}
	
	private void doActionOnPaymentSuccess(PaymentData paymentData) {
		showBatchPrintFormView(paymentData);
	}
	
	private void showBatchPrintFormView(PaymentData paymentData) {
		view.showBatchPrintFormView(getBatchPrintForInvoice(paymentData));
	}
	
	private void doActionOnOperationSuccess(PaymentData paymentData) {
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new InvoiceEvents.InvoiceServicesSuccessEvent(paymentData.getIdSaldkont()));
	}
	
	private BatchPrint getBatchPrintForInvoice(PaymentData paymentData) {
		// The record type code is the key for looking up a print module. If no module is found,
		// the module id comes from the NknjizbaType mapping.
		PrintModuli printModuleByRecordType = getEjbProxy().getUtils().findEntity(PrintModuli.class, paymentData.getRecordType());
		// The card is found through the first payment detail; with no detail a null id is passed
		// to the lookup.
		Nncard payment = getEjbProxy().getUtils().findEntity(Nncard.class, Objects.nonNull(paymentData.getFirstPaymentDataDetail()) ? paymentData.getFirstPaymentDataDetail().getIdCards() : null);
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(Objects.nonNull(printModuleByRecordType) ? printModuleByRecordType.getModuleId() : PrintModuleId.fromRecordType(paymentData.getNknjizbaType()).getCode());
		// For saldkont id 1001 the filter becomes "{SALDKONT.ID_SALDKONT}=1001".
		batchPrint.setReportFilter(new StringBuilder("{SALDKONT.ID_SALDKONT}=").append(paymentData.getIdSaldkont()).toString());
		batchPrint.setVrsta(BatchPrintType.fromRecordType(paymentData.getNknjizbaType()).getCode());
		batchPrint.setPriority(BatchPrintPriority.URGENT.getPriority());
		batchPrint.setId(paymentData.getIdSaldkont());
		batchPrint.setIdKupca(paymentData.getIdLastnika());
		batchPrint.setReportDate(DateUtils.convertDateToLocalDate(paymentData.getDate()));
		// Transaction status shows only for a found credit card that uses the payment system.
		batchPrint.setShowTransactionStatus(Objects.nonNull(payment) && payment.isCreditCard() && payment.shouldUsePaymentSystem());
		batchPrint.setPrintOnPrintDevice(true);
		batchPrint.setPrintFilter(FilterType.INVOICE.getCode());
		batchPrint.setShowBlankPrintFilter(true);
		
		// Copy counts: by-post, credit-card and Fb invoices use RACUN_KOPIJ, register invoices use
		// RACUN_B_KOPIJ, and other types keep the print job's default.
		NknjizbaType type = NknjizbaType.fromCode(paymentData.getRecordType());
		if (type.isInvoiceByPost() || type.isInvoiceCreditCards() || type.isInvoiceFb()) {
			batchPrint.setPrintCopies(getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.RACUN_KOPIJ));
		}
		if (type.isRegisterInvoice()) {
			batchPrint.setPrintCopies(getEjbProxy().getSettings().getMarinaMarinaIntegerSetting(SNastavitveNaziv.RACUN_B_KOPIJ));
			if (Objects.nonNull(printModuleByRecordType)) {
				batchPrint.setSecondCopyReport(printModuleByRecordType.getCrFile());
			}
		}
		// The module's report becomes the second copy report only for register invoices, when a
		// module was found.
		if (type.isRegisterInvoice() && Objects.nonNull(printModuleByRecordType)) {
			batchPrint.setSecondCopyReport(printModuleByRecordType.getCrFile());
		}
		
		return batchPrint;
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.EditServiceGroupEvent event) {
		// The new, empty MStoritve is the blank entity the group form edits.
		MStoritve mstoritve = new MStoritve();
		List<VStoritve> services = new ArrayList<>();
		// Each listed service is reloaded by id so the group form gets current rows; servicesList
		// must be non-null here.
		for (VStoritve storitev : servicesList) {
			VStoritve storitev1 = getEjbProxy().getUtils().findEntity(VStoritve.class, storitev.getIdStoritve());
			services.add(storitev1);
		}
		view.showServiceGroupFormView(mstoritve, services);
		// Unlike the other handlers, the popup closes only after the next view has been opened.
		view.closeView();
	}
}
