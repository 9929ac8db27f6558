/*
 * Declares what a work order or offer form must offer its presenter. init gives the form its
 * entity and the data sources its fields are filled from. The rest falls into a few groups:
 * message dialogs, caption and style changes, enabling and showing buttons or fields, writing
 * computed values into fields and labels, and opening related views. Most methods return nothing,
 * so the presenter drives the form and the form never reports state back except through
 * isServiceTableVisible and the presenters some show methods return. A view that implements this
 * interface has to support every button and field named here.
 */
package si.galsavo.mmweb.views.workorder;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.najave.CranePlanningPresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.mmweb.views.warehouse.IssueTrafficFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseVariousTrafficFormPresenter;
import si.galsavo.webcommon.enums.CommonStyleType;

public interface WorkOrderFormView extends BaseView {

	/**
	 * Takes the entity being edited and a map of data sources keyed by name, the same shape
	 * WorkOrderCreateFormPresenter builds. It is expected before the setters below, which act on
	 * fields that init supplies with data.
	 */
	void init(MDeNa editEntity, Map<String, ListDataSource<?>> dsMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String information);

	void showQuestion(String senderId, String question);
	
	void showInfo(String information);

	void closeView();
	
	void setWorkOrderTitle(String caption);

	void setFormBackgroundColor(CommonStyleType styleType);

	/**
	 * Returns the presenter of the added service table so the caller can drive that table through
	 * it.
	 */
	ServiceTablePresenter addServiceTable(ProxyData proxy, VStoritve vstoritve);
	
	void addButtons();
	
	void setVrednostTujaFieldCaption(String caption);
	
	void setIssuesButtonCaption(String caption);

	void setWorkOrderFilesCaption(String caption);

	void setCranePlanButtonCaption(String caption);

	void setReservationButtonCaption(String caption);

	void setMaintenancePlanButtonCaption(String caption);

	void setSignatureWorkOrderButtonCaption(String caption);

	void setWorkOrderReportButtonCaption(String caption);
	
	/**
	 * Both required-input setters take no argument, so this interface can only turn the
	 * requirement on and never off.
	 */
	void setDatumDnFieldInputRequired();
	void setProfitniCenterInputRequired();
	
	/**
	 * Enables a field chosen by its string id, so the id must match a field the implementation
	 * knows; the dedicated button setters below do the same for specific buttons.
	 */
	void setFieldEnabledById(String id, boolean enabled);
	
	void setIssuesButtonEnabled(boolean enabled);
	
	void setWorkOrderFilesButtonEnabled(boolean enabled);

	void setCranePlanButtonEnabled(boolean enabled);

	void setReservationButtonEnabled(boolean enabled);

	void setMaintenancePlanButtonEnabled(boolean enabled);

	void setPayerSearchButtonEnabled(boolean enabled);

	void setBoatSearchButtonEnabled(boolean enabled);

	/**
	 * Visibility setters take the target state as a boolean, so one call both shows and hides; the
	 * caller works out the state, for example from the work order's status.
	 */
	void setIssuesButtonVisible(boolean visible);
	
	void setWorkOrderFilesButtonVisible(boolean visible);

	void setCranePlanButtonVisible(boolean visible);

	void setReservationButtonVisible(boolean visible);

	void setMaintenancePlanButtonVisible(boolean visible);

	void setWorkOrderQuestionnaireButtonVisible(boolean visible);

	void setWorkersButtonVisible(boolean visible);
	
	void setCancelButtonVisible(boolean visible);
	
	void setConfirmButtonVisible(boolean visible);
	
	void setCreateWorkOrderButtonVisible(boolean visible);

	void setInsertServiceButtonVisible(boolean visible);
	
	void setInsertMaterialButtonVisible(boolean visible);

	void setTransferOfferToOpenWorkOrderButtonVisible(boolean visible);
	
	void setFinishWorkOrderButtonVisible(boolean visible);
	
	void setInProgressWorkOrderButtonVisible(boolean visible);
	
	void setReopenWorkOrderButtonVisible(boolean visible);

	void setRegisterWorkOrderButtonVisible(boolean visible);
	
	void setInvoiceWorkOrderButtonVisible(boolean visible);
	
	void setAdvancePaymentButtonVisible(boolean visible);
	
	void setWorkOrderSignatureButtonVisible(boolean visible);

	void setReverseWorkOrderButtonVisible(boolean visible);

	void setDraftWorkOrderButtonVisible(boolean visible);

	void setDraftReverseWorkOrderButtonVisible(boolean visible);

	void setTakeWorkOrderPhotoButtonVisible(boolean visible);

	void setUploadWorkOrderFileButtonVisible(boolean visible);

	void setShowWorkOrderPhotosButtonVisible(boolean visible);

	void setShowWorkOrderReportsButtonVisible(boolean visible);

	void setWorkOrderReportButtonVisible(boolean visible);

	void setConfirmAndSignOfferButtonVisible(boolean visible);

	void setRefuseOfferButtonVisible(boolean visible);

	void setStroskiLabelVisible(boolean visible);

	void setStroskiPlannedLabelVisible(boolean visible);

	void setProfitLabelVisible(boolean visible);

	void setServiceHideStornoVisible(boolean visible);

	/**
	 * The only query about the form's own state; everything else here pushes state into the view.
	 */
	boolean isServiceTableVisible();
	
	/**
	 * Hides or shows any field by id, the counterpart of setFieldEnabledById.
	 */
	void setFieldVisibleById(String id, boolean visible);
	
	void setPayerSearchButtonVisible(boolean visible);
	
	void setBoatSearchButtonVisible(boolean visible);
	
	/**
	 * Label values come in as ready-made strings, so number formatting happens on the caller's
	 * side; amount fields below take BigDecimal instead.
	 */
	void setStroskiLabelValue(String value);

	void setStroskiPlannedLabelValue(String value);


	void setProfitLabelValue(String value);
	
	void setOwnerSignatureDateFieldValue(LocalDateTime date);

	void setVrednostFieldValue(BigDecimal vrednost);
	
	void setVrednostTujaFieldValue(BigDecimal value);
	
	void setStatusFieldValue(String status);
	
	void setPayerFieldValue(String kupec);

	void setBoatFieldValue(String boat);

	void setServiceHideStornoFieldValue(boolean check);

	void setStevilkaFieldValue(String stevilka);
	
	/**
	 * Colour is set by two separate methods rather than a flag, so the caller decides between
	 * green and red, for example from the sign of the profit.
	 */
	void colorProfitLabelWithGreenColor();
	
	void colorProfitLabelWithRedColor();

	/**
	 * Shows a check form for a list of MStoritve service entities; WorkOrderCreateFormPresenter
	 * calls a method of this name after creating a work order, passing the new work order's
	 * services.
	 */
	void showServiceCheckForm(List<MStoritve> serviceList);

	void showServiceQuickOptionsView(VStoritve storitev, MDeNa mDeNa);

	void showServiceFormView(MStoritve storitev);

	void showWarehouseDocumentManagerView(VSDokument dokumentFilterData);

	void showWarehouseVariousDocumentManagerView(VSRazniDok dokumentFilterData);

	/**
	 * Takes the document class as a Class object, so one method covers each kind of invoice
	 * document the payment data may produce.
	 */
	void showInvoiceServiceView(Class<?> documentClass, PaymentData paymentData);

	void showSignatureFormView(CommonParam commonParam);

	void showFileShowView(FileByteData fileByteData);

	void showDocumentFileSimpleFormProxyView(DocumentFile documentFile, FileSourceType fileSourceType);

	void showImagePreviewView(List<DocumentFile> documentDataList);
	
	void showDocumentFileManagerView(DocumentFile documentFileFilterData);

	void showBatchPrintFormView(BatchPrint batchPrint);
	
	void showOwnerSearchView(Kupci owner);

	void closeOwnerSearchView();

	void showPaymentFormView(PaymentData paymentData);
	
	void showVesselReceiveView(Date dateFrom, Date dateTo, Long BoatId, Long ownerId);

	/**
	 * The show methods that return a presenter let the caller keep controlling the opened view,
	 * for example to react to what the user picks there.
	 */
	CranePlanningPresenter showCranePlanningView(VNajave najavaFilterData, VNajave najavaData);

	/**
	 * Takes a filter, a berth filter and the data for a new reservation, so the timeline can open
	 * already narrowed down and ready to book.
	 */
	void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData,
			Rezervac rezervacNewReservationData);

	void showMaintenancePlanningView(VMaintenanceTask maintenanceTaskFilterData, VMaintenanceTask maintenanceTaskData);

	void showWorkOrderFormView(MDeNa offer);

	void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData);

	void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster questionnaireFilterData);

	void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcev);

	VesselOverviewPresenter showVesselOverviewView(VPlovila boatFilterData);

	IssueTrafficFormPresenter showIssueTrafficFormView(SPromet sPromet);

	WarehouseVariousTrafficFormPresenter showWarehouseVariousTrafficFormView(SRdPromet sRdPromet);

	void showWorkerTaskSimpleManagerView(VDelavci delavciFilterData);

	WorkOrderSearchWithoutTabsPresenter showWorkOrderSearchWithoutTabsView(VMDeNa vMDeNa);

	/**
	 * Identifies the request by senderId, as showQuestion does, and pre-fills the field with
	 * fieldValue under fieldCaption; multiSelect is passed on to the insert view.
	 */
	void showTextInsertView(String senderId, String viewCaption, boolean multiSelect, String fieldValue, String fieldCaption);

}
