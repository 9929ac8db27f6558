/*
 * Provides the mobile service-manager screen on top of the service search view it extends; the
 * presenter drives it only through the ServiceManagerView interface. initView puts the insert,
 * from-template and edit buttons in the navigation bar's right slot, and addMainButtons puts the
 * invoice and register buttons under the search results. The enable and visibility setters act on
 * those button fields, so initView must run before any of them, or they throw
 * NullPointerException. Dialogs, notifications and sub-forms go to the proxy's mobile window
 * manager and view shower, and most calls pass along the presenter event bus, so the opened view
 * reaches the same presenter.
 */
package si.galsavo.mmwebmobile.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.HorizontalLayout;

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
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.PrepaymentSelectionPresenter;
import si.galsavo.mmweb.views.service.ServiceManagerView;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class ServiceManagerViewImplMobile extends ServiceSearchViewImplMobile implements ServiceManagerView {
	
	/**
	 * These button fields stay null until initView and addMainButtons assign them, and every
	 * setter below dereferences them without a check.
	 */
	private InsertButton insertServiceButton;
	private TableButton insertServiceFromTemplateButton;
	private EditButton editServiceButton;
	private NormalButton invoiceServicesButton;
	private NormalButton registerServicesButton;

	/**
	 * The constructor builds no widgets; the layout exists only after initView is called.
	 */
	public ServiceManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void initView() {		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// Each button gets the presenter bus and a fresh ServiceEvents instance for its action.
		// The caption is an empty string, so these buttons show no text.
		insertServiceButton = new InsertButton(getPresenterEventBus(), "", new ServiceEvents.InsertServiceEvent());
		insertServiceFromTemplateButton = new TableButton(getPresenterEventBus(), "", new ServiceEvents.InsertServiceFromTemplateEvent());
		editServiceButton = new EditButton(getPresenterEventBus(), "", new ServiceEvents.EditServiceEvent());
		
		buttonsLayout.addComponents(insertServiceButton, insertServiceFromTemplateButton, editServiceButton);
		
		// The three edit buttons go into the navigation bar's right-hand slot rather than into the
		// page content.
		setRightComponent(buttonsLayout);
		
		// The main buttons are added to the superclass's search result content, so that container
		// must already exist when initView runs.
		addMainButtons();
	}

	private void addMainButtons() {
		// A full-width group, with each button also set to 100 percent width, makes the two
		// actions span the screen as stacked rows.
		VerticalComponentGroup mainButtonsLayout = new VerticalComponentGroup();
		mainButtonsLayout.setWidth(100, Unit.PERCENTAGE);
		getSearchResultTableContent().addComponent(mainButtonsLayout);

		// Unlike the top buttons, these two carry visible captions, looked up through the proxy's
		// translation keys.
		invoiceServicesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("INVOICE_NS"), new ServiceEvents.InvoiceServicesEvent());
		invoiceServicesButton.setWidth(100, Unit.PERCENTAGE);
		mainButtonsLayout.addComponent(invoiceServicesButton);
		
		registerServicesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("REGISTER_RECEIPT"), new ServiceEvents.RegisterServicesEvent());
		registerServicesButton.setWidth(100, Unit.PERCENTAGE);
		mainButtonsLayout.addComponent(registerServicesButton);
	}
	
	@Override
	public void closeView() {
		// Closing means popping back to the previous view in the navigation stack.
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showNotification(String message) {
		// This is the only message method that doesn't pass the presenter bus to the window
		// manager. Info, warning, question and error all pass the bus along.
		getProxy().getWindowManagerMobile().showNotification(message);
	}
	
	@Override
	public void showInfo(String info) {
		getProxy().getWindowManagerMobile().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// senderId is forwarded unchanged with the question, together with the presenter bus.
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}

	@Override
	public PrepaymentSelectionPresenter addPrepaymentSelectionView(ProxyData proxyData, PaymentData paymentData) {
		return null;
	}

	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VStoritve> selectedServicesList) {
		// The generator receives the caller's list of selected services along with the presenter
		// bus.
		CheckBoxColumnGenerator<VStoritve> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedServicesList);
		// The column is attached to the inner custom table under propertyId. setTableHeaderCaption
		// must use the same id to label it.
		TableExtraColumn selectedExtraColumn = new TableExtraColumn(propertyId, checkBoxColumnGenerator);
		getServiceTableViewImpl().getLazyCustomTable().getCustomTable().addExtraColumns(selectedExtraColumn);
	}

	@Override
	public void addWorkOrderTableCheckBoxExtraColumn(String propertyId, List<VMDeNa> selectedWorkOrdersList) {
		
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		// propertyId must match a column of the inner custom table, for example one added by
		// addTableCheckBoxExtraColumn.
		getServiceTableViewImpl().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	@Override
	public void setWorkOrderTableHeaderCaption(String propertyId, String caption) {
		
	}
	
	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setInsertServiceButtonEnabled(boolean enabled) {
		// The service button setters all require initView to have run, because the buttons are
		// created there.
		insertServiceButton.setEnabled(enabled);
	}

	@Override
	public void setInsertServiceFromTemplateButtonEnabled(boolean enabled) {
		insertServiceFromTemplateButton.setEnabled(enabled);
	}

	@Override
	public void setEditServiceButtonEnabled(boolean enabled) {
		editServiceButton.setEnabled(enabled);
	}

	@Override
	public void setShowOwnerOptionsButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setInvoiceServicesButtonEnabled(boolean enabled) {
		// invoiceServicesButton and registerServicesButton are created in addMainButtons, which
		// initView calls.
		invoiceServicesButton.setEnabled(enabled);
	}

	@Override
	public void setRegisterServicesButtonEnabled(boolean enabled) {
		registerServicesButton.setEnabled(enabled);
	}

	@Override
	public void setTransferServicesButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setCreditNoteButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setCreateOfferButtonEnabled(boolean enabled) {
		
	}
	
	@Override
	public void setCreateWorkOrderButtonEnabled(boolean enabled) {
		
	}

	@Override
	public void setToolsOptionVisible(boolean visible) {
		
	}

	@Override
	public void setAdditionalChargeOptionVisible(boolean visible) {
		
	}

	@Override
	public void setCreditOptionVisible(boolean visible) {
		
	}

	@Override
	public void setReverseAllOptionVisible(boolean visible) {
		
	}
	
	@Override
	public int countVisibleToolsMenuItems() {
		return 0;
	}

	@Override
	public void setImportServicesUploadComponentVisible(boolean visible) {
		
	}

	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		
	}

	@Override
	public void setInsertServiceButtonVisible(boolean visible) {
		insertServiceButton.setVisible(visible);
	}

	@Override
	public void setInsertServiceFromTemplateButtonVisible(boolean visible) {
		insertServiceFromTemplateButton.setVisible(visible);
	}

	@Override
	public void setEditServiceButtonVisible(boolean visible) {
		editServiceButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerOptionsButtonVisible(boolean visible) {
		
	}

	@Override
	public void setInvoiceServiceButtonVisible(boolean visible) {
		invoiceServicesButton.setVisible(visible);
	}

	@Override
	public void setRegisterServiceButtonVisible(boolean visible) {
		registerServicesButton.setVisible(visible);
	}

	@Override
	public void setTransferServiceButtonVisible(boolean visible) {
		
	}

	@Override
	public void setCreditNoteButtonVisible(boolean visible) {
		
	}

	@Override
	public void setCreateOfferButtonVisible(boolean visible) {
		
	}
	
	@Override
	public void setCreateWorkOrderButtonVisible(boolean visible) {
		
	}

	@Override
	public void showContextClickOptionsView() {
		
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		
	}

	@Override
	public void showServiceFormView(MStoritve service) {
		// The service entity and the presenter bus are handed to the mobile view shower, which
		// opens the form.
		getProxy().getViewShowerMobile().showServiceFormView(getPresenterEventBus(), service);
	}

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData) {
		// Returns the presenter that the view shower creates for the invoice view, so the caller
		// can keep working with that view. callerClass and paymentData pass through unchanged.
		return getProxy().getViewShowerMobile().showInvoiceServiceView(getPresenterEventBus(), callerClass, paymentData);
	}
	
	@Override
	public void showServiceQuickOptionsView(VStoritve service, List<VStoritve> selectedServices) {

	}

	@Override
	public void showSimpleDateInsertView(String id, String viewCaption, String dateCaption, LocalDate date) {
		
	}

	@Override
	public void showServiceCreateFormView(MStoritve mStoritve, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		// The template filter data goes along with the new service entity, so the create form can
		// use it.
		getProxy().getViewShowerMobile().showServiceCreateFormView(getPresenterEventBus(), mStoritve, serviceGroupTemplateFilterData);
	}
	
	@Override
	public void showPaymentFormView(PaymentData paymentData) {
		
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		// The vessel id is passed through without any check here.
		getProxy().getViewShowerMobile().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShowerMobile().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShowerMobile().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}

	@Override
	public void showServiceAdditionalChargeFormView(VStoritve service) {
		
	}

	@Override
	public void showServiceCreditFormView(VStoritve service) {
		
	}
	
	@Override
	public void showServiceImportFormView(ServiceImportData serviceImportData) {
		
	}

	@Override
	public void showCreditNoteView(PaymentData paymentData) {
		
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcevFilterData) {
		getProxy().getViewShowerMobile().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcevFilterData);
	}

	@Override
	public void showOwnerCRMOptionsView(List<VKupci> owners) {
		
	}

	@Override
	public void showWorkOrderFormView(MDeNa mDeNa) {
		getProxy().getViewShowerMobile().showWorkOrderFormView(getPresenterEventBus(), mDeNa);
	}
	
}
