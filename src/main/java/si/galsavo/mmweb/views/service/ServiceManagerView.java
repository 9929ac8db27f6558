/*
 * Contract for the service manager screen, extending the search view with everything its presenter
 * drives. This includes message and question dialogs, enable and visibility switches for each
 * toolbar button and tools menu option, and extra check box columns on the service and work-order
 * tables. It also covers opening the many sub-forms, such as service, payment, invoice, credit
 * note, import, owner, CRM and work order, each with the entity or data it should show. Two of
 * these open a sub-view and return its presenter to the caller.
 */
package si.galsavo.mmweb.views.service;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.ServiceImportData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.PrepaymentSelectionPresenter;

public interface ServiceManagerView extends ServiceSearchView {

	void initView();
	void closeView();
	void showNotification(String notification);
	void showInfo(String info);
	void showWarning(String warning);
	/**
	 * The question carries a senderId alongside its text.
	 */
	void showQuestion(String senderId, String question);
	void showError(String error);
	/**
	 * Returns the presenter of the sub-view it adds, so the caller can keep working with it.
	 */
	PrepaymentSelectionPresenter addPrepaymentSelectionView(ProxyData proxy, PaymentData paymentData);
	/**
	 * Adds a check box column under propertyId for the given services. The work-order variant does
	 * the same for work-order rows. The header caption setters address columns by the same
	 * property IDs.
	 */
	void addTableCheckBoxExtraColumn(String propertyId, List<VStoritve> services);
	void addWorkOrderTableCheckBoxExtraColumn(String propertyId, List<VMDeNa> workOrders);
	void setTableHeaderCaption(String propertyId, String caption);
	void setWorkOrderTableHeaderCaption(String propertyId, String caption);
	/**
	 * Enabled state is set here, separately from visibility below, so a button can be shown yet
	 * disabled.
	 */
	void setConfirmSelectionButtonEnabled(boolean enabled);
	void setInsertServiceButtonEnabled(boolean enabled);
	void setInsertServiceFromTemplateButtonEnabled(boolean enabled);
	void setEditServiceButtonEnabled(boolean enabled);
	void setShowOwnerOptionsButtonEnabled(boolean enabled);
	void setInvoiceServicesButtonEnabled(boolean enabled);
	void setRegisterServicesButtonEnabled(boolean enabled);
	void setTransferServicesButtonEnabled(boolean enabled);
	void setCreditNoteButtonEnabled(boolean enabled);
	void setCreateOfferButtonEnabled(boolean enabled);
	void setCreateWorkOrderButtonEnabled(boolean enabled);
	/**
	 * Switches individual tools-menu options on or off. countVisibleToolsMenuItems reports how
	 * many are currently visible.
	 */
	void setToolsOptionVisible(boolean visible);
	void setAdditionalChargeOptionVisible(boolean visible);
	void setCreditOptionVisible(boolean visible);
	void setReverseAllOptionVisible(boolean visible);
	int countVisibleToolsMenuItems();
	void setImportServicesUploadComponentVisible(boolean visible);
	/**
	 * Visibility counterparts of the enable setters above, one per toolbar button.
	 */
	void setConfirmSelectionButtonVisible(boolean visible);
	void setInsertServiceButtonVisible(boolean visible);
	void setInsertServiceFromTemplateButtonVisible(boolean visible);
	void setEditServiceButtonVisible(boolean visible);
	void setShowOwnerOptionsButtonVisible(boolean visible);
	void setInvoiceServiceButtonVisible(boolean visible);
	void setRegisterServiceButtonVisible(boolean visible);
	void setTransferServiceButtonVisible(boolean visible);
	void setCreditNoteButtonVisible(boolean visible);
	void setCreateOfferButtonVisible(boolean visible);
	void setCreateWorkOrderButtonVisible(boolean visible);
	void showContextClickOptionsView();
	void showUserShortcutFormView(UserShortcut userShortcut);
	void showServiceFormView(MStoritve mStoritve);
	/**
	 * invoiceServiceClass picks which invoice view to open. The returned presenter lets the caller
	 * follow up on that view.
	 */
	InvoiceServicePresenter showInvoiceServiceView(Class<?> invoiceServiceClass, PaymentData paymentData);
	void showServiceQuickOptionsView(VStoritve service, List<VStoritve> services);
	void showSimpleDateInsertView(String caption, String message, String buttonCaption, LocalDate date);
	void showServiceCreateFormView(MStoritve mStoritve, VServiceGroupTemplate template);
	void showPaymentFormView(PaymentData paymentData);
	void showVesselOwnerInfoView(Long vesselId);
	void showOwnerInfoView(Long ownerId);
	void showBatchPrintFormView(BatchPrint batchPrint);
	void showServiceAdditionalChargeFormView(VStoritve service);
	void showServiceCreditFormView(VStoritve service);
	void showServiceImportFormView(ServiceImportData serviceImportData);
	void showCreditNoteView(PaymentData paymentData);
	void showOwnerFileManagerView(VDatotekeKupcev ownerFile);
	void showOwnerCRMOptionsView(List<VKupci> owners);
	void showWorkOrderFormView(MDeNa workOrder);
	
}
