/*
 * Adds the manager's controls to the service search window and answers the presenter's calls.
 * initView builds the buttons, the tools menu and the upload component, and places them in one
 * horizontal row in front of the service table's page navigation; every button and menu item posts
 * its event on the presenter bus. The enable and visible setters each switch one control. The
 * column and header methods change the service or work order table of the parent class. Each
 * non-empty show... method opens another window through the view shower and passes it the same
 * presenter bus.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.MenuBar;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.common.enums.FileType;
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
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.saldkont.InvoiceServicePresenter;
import si.galsavo.mmweb.views.saldkont.PrepaymentSelectionPresenter;
import si.galsavo.mmweb.views.saldkont.PrepaymentSelectionViewImpl;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * Service search window with the manager's buttons in the service table's paging bar, a tools
 * menu for additional charge, credit and reversal, and an upload for the service import.
 */
public class ServiceManagerViewImpl extends ServiceSearchViewImpl implements ServiceManagerView {

	/**
	 * All controls are created in initView; every setter below dereferences them, so none may run
	 * before initView.
	 */
	private ConfirmButton confirmSelectionButton;
	private InsertButton insertServiceButton;
	private TableButton insertServiceFromTemplateButton;
	private EditButton editServiceButton;
	private TableButton showOwnerOptionsButton;
	private NormalButton invoiceServicesButton;
	private NormalButton registerServicesButton;
	private NormalButton transferServicesButton;
	private NormalButton creditNoteButton;
	private NormalButton createOfferButton;
	private NormalButton createWorkOrderButton;
	/**
	 * The bar and its items have separate visibility setters; hiding all three items still leaves
	 * the bar's top item shown unless setToolsOptionVisible(false) is also called.
	 */
	private MenuBar toolsMenuBar;
	/**
	 * Its command is null, so clicking it does nothing but open its submenu.
	 */
	private MenuBar.MenuItem toolsMenuItem;
	private MenuBar.MenuItem additionalChargeMenuItem;
	private MenuBar.MenuItem creditMenuItem;
	private MenuBar.MenuItem reverseAllMenuItem;
	private UploadComponent importServicesUploadComponent;

	public ServiceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// Captions come from translation keys, except for the insert and edit buttons, which take
		// the locale instead.
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_SELECTION"),
				new ServiceEvents.ConfirmServiceSelectionEvent());
		insertServiceButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new ServiceEvents.InsertServiceEvent());
		insertServiceFromTemplateButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("TEMPLATE_NP"),
				new ServiceEvents.InsertServiceFromTemplateEvent());
		editServiceButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new ServiceEvents.EditServiceEvent());
		showOwnerOptionsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("OWNER_NS"),
				new OwnerEvents.ShowOwnerCRMOptionsViewEvent());
		invoiceServicesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("INVOICE_NS"), new ServiceEvents.InvoiceServicesEvent());
		registerServicesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("REGISTER_RECEIPT"), new ServiceEvents.RegisterServicesEvent());
		transferServicesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("TRANSFER_NS"), new ServiceEvents.TransferServicesEvent());
		creditNoteButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("CREDIT_NOTE"), new InvoiceEvents.CreditNoteEvent());
		// The offer and work order buttons post the same event class; only the work order type
		// passed to it tells them apart.
		createOfferButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("OFFER_NS"),
				new WorkOrderEvents.CreateWorkOrderFromOpenServicesEvent(MDeNa.WorkOrderType.OFFER));
		createWorkOrderButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("WORK_ORDER"),
				new WorkOrderEvents.CreateWorkOrderFromOpenServicesEvent(MDeNa.WorkOrderType.WORK_ORDER));

		toolsMenuBar = new MenuBar();
		toolsMenuItem = toolsMenuBar.addItem(getProxy().getTranslation("TOOLS_NP"), null);
		// Each click creates a new event object inside the lambda, while each button gets one
		// event object when it is constructed.
		additionalChargeMenuItem = toolsMenuItem.addItem(getProxy().getTranslation("ADDITIONAL_CHARGE"),
				item -> getPresenterEventBus().post(new ServiceEvents.AdditionalChargeEvent()));
		creditMenuItem = toolsMenuItem.addItem(getProxy().getTranslation("CREDIT_NS"),
				item -> getPresenterEventBus().post(new ServiceEvents.CreditEvent()));
		reverseAllMenuItem = toolsMenuItem.addItem(getProxy().getTranslation("REVERSE_ALL"),
				item -> getPresenterEventBus().post(new ServiceEvents.ReverseAllServicesEvent()));

		// The upload component gets an IndependentWindowManager that wraps the proxy's window
		// manager, not the manager itself.
		importServicesUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.ALL,
				new IndependentWindowManager(getProxy().getWindowManager()));

		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The order of the arguments is the left-to-right order on screen, with the tools menu and
		// upload last.
		buttonsLayout.addComponents(confirmSelectionButton, insertServiceButton, insertServiceFromTemplateButton, editServiceButton,
				showOwnerOptionsButton, invoiceServicesButton, registerServicesButton, transferServicesButton, creditNoteButton,
				createOfferButton, createWorkOrderButton, toolsMenuBar, importServicesUploadComponent);
		// The row goes into the service table's paging bar ahead of the navigation, so the parent
		// class must already have built the service table when initView runs.
		getServiceTableViewImpl().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		// Unlike the info, warning, question and error messages below, a notification is shown
		// without the presenter bus.
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public PrepaymentSelectionPresenter addPrepaymentSelectionView(ProxyData proxyData, PaymentData paymentData) {
		// The prepayment view and its presenter share a new bus of their own, and the presenter
		// also gets this window's bus.
		EventBus localEventBus = new EventBus();
		PrepaymentSelectionViewImpl prepaymentSelectionViewImpl = new PrepaymentSelectionViewImpl(localEventBus, getProxy());
		PrepaymentSelectionPresenter presenter = new PrepaymentSelectionPresenter(getPresenterEventBus(), localEventBus, proxyData,
				prepaymentSelectionViewImpl, paymentData);
		// The view is appended to the end of the window layout; the presenter is returned for the
		// caller to keep.
		getLayout().addComponent(prepaymentSelectionViewImpl);
		return presenter;
	}

	@Override
	public void addTableCheckBoxExtraColumn(String propertyId, List<VStoritve> selectedServicesList) {
		// The generator gets the caller's list itself and the presenter bus; nothing here copies
		// the list.
		getServiceTableViewImpl().getLazyCustomTable().getCustomTable().addExtraColumns(
				new TableExtraColumn(propertyId, new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedServicesList)));
	}

	@Override
	public void addWorkOrderTableCheckBoxExtraColumn(String propertyId, List<VMDeNa> selectedWorkOrdersList) {
		// Same as the service table column above, but on the parent's work order table and with
		// the selected work order list.
		getWorkOrderTableViewImpl().getLazyCustomTable().getCustomTable().addExtraColumns(
				new TableExtraColumn(propertyId, new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedWorkOrdersList)));
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		// Sets the header of any service table column by property id, including an extra column
		// added above.
		getServiceTableViewImpl().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	@Override
	public void setWorkOrderTableHeaderCaption(String propertyId, String caption) {
		getWorkOrderTableViewImpl().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	/**
	 * Enabled and visible are separate states; setVisible does not change whether a button is
	 * enabled.
	 */
	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		confirmSelectionButton.setEnabled(enabled);
	}

	@Override
	public void setInsertServiceButtonEnabled(boolean enabled) {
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
		showOwnerOptionsButton.setEnabled(enabled);
	}

	@Override
	public void setInvoiceServicesButtonEnabled(boolean enabled) {
		invoiceServicesButton.setEnabled(enabled);
	}

	@Override
	public void setRegisterServicesButtonEnabled(boolean enabled) {
		registerServicesButton.setEnabled(enabled);
	}

	@Override
	public void setTransferServicesButtonEnabled(boolean enabled) {
		transferServicesButton.setEnabled(enabled);
	}

	@Override
	public void setCreditNoteButtonEnabled(boolean enabled) {
		creditNoteButton.setEnabled(enabled);
	}

	@Override
	public void setCreateOfferButtonEnabled(boolean enabled) {
		createOfferButton.setEnabled(enabled);
	}

	@Override
	public void setCreateWorkOrderButtonEnabled(boolean enabled) {
		createWorkOrderButton.setEnabled(enabled);
	}

	@Override
	public void setToolsOptionVisible(boolean visible) {
		toolsMenuBar.setVisible(visible);
	}

	@Override
	public void setAdditionalChargeOptionVisible(boolean visible) {
		additionalChargeMenuItem.setVisible(visible);
	}

	@Override
	public void setCreditOptionVisible(boolean visible) {
		creditMenuItem.setVisible(visible);
	}

	@Override
	public void setReverseAllOptionVisible(boolean visible) {
		reverseAllMenuItem.setVisible(visible);
	}

	@Override
	public int countVisibleToolsMenuItems() {
		// Counts only the tools item's children whose isVisible is true: with the credit item
		// hidden and the other two shown it returns 2. The bar's own visibility plays no part.
		return (int) toolsMenuItem.getChildren().stream().filter(MenuBar.MenuItem::isVisible).count();
	}

	@Override
	public void setImportServicesUploadComponentVisible(boolean visible) {
		importServicesUploadComponent.setVisible(visible);
	}

	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		confirmSelectionButton.setVisible(visible);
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
		showOwnerOptionsButton.setVisible(visible);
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
		transferServicesButton.setVisible(visible);
	}

	@Override
	public void setCreditNoteButtonVisible(boolean visible) {
		creditNoteButton.setVisible(visible);
	}

	@Override
	public void setCreateOfferButtonVisible(boolean visible) {
		createOfferButton.setVisible(visible);
	}

	@Override
	public void setCreateWorkOrderButtonVisible(boolean visible) {
		createWorkOrderButton.setVisible(visible);
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showServiceFormView(MStoritve service) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), service);
	}

	@Override
	public InvoiceServicePresenter showInvoiceServiceView(Class<?> callerClass, PaymentData paymentData) {
		// Returns the presenter that the view shower hands back for the opened invoice window.
		return getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), callerClass, paymentData);
	}

	@Override
	public void showServiceQuickOptionsView(VStoritve service, List<VStoritve> services) {
		getProxy().getViewShower().showServiceQuickOptionsView(getPresenterEventBus(), service, services);
	}

	@Override
	public void showSimpleDateInsertView(String id, String viewCaption, String dateCaption, LocalDate date) {
		// Passes id, both captions and the date to the view shower's showSimpleDateInsertFormView
		// in the same order.
		getProxy().getViewShower().showSimpleDateInsertFormView(getPresenterEventBus(), id, viewCaption, dateCaption, date);
	}

	@Override
	public void showServiceCreateFormView(MStoritve mStoritve, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		getProxy().getViewShower().showServiceCreateFormView(getPresenterEventBus(), mStoritve, serviceGroupTemplateFilterData);
	}

	@Override
	public void showPaymentFormView(PaymentData paymentData) {
		getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}

	/**
	 * No additional charge form exists in the program; the window opens nothing, as on mobile.
	 */
	@Override
	public void showServiceAdditionalChargeFormView(VStoritve service) {}

	/**
	 * No credit form exists in the program; the window opens nothing, as on mobile.
	 */
	@Override
	public void showServiceCreditFormView(VStoritve service) {}

	/**
	 * No import form exists in the program; the window opens nothing, as on mobile.
	 */
	@Override
	public void showServiceImportFormView(ServiceImportData serviceImportData) {}

	@Override
	public void showCreditNoteView(PaymentData paymentData) {
		getProxy().getViewShower().showCreditNoteView(getPresenterEventBus(), paymentData);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcevFilterData) {
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcevFilterData);
	}

	@Override
	public void showOwnerCRMOptionsView(List<VKupci> owners) {
		getProxy().getViewShower().showOwnerCRMOptionsView(getPresenterEventBus(), owners);
	}

	@Override
	public void showWorkOrderFormView(MDeNa mDeNa) {
		getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), mDeNa);
	}
}
