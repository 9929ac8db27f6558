/*
 * Builds and drives the window of one work order or offer as a passive view: the presenter calls
 * its setters, and its buttons post events. init must run before anything else. It binds the MDeNa
 * bean to a BeanFieldGroup and builds the FieldCreator over the data source map. initLayout then
 * creates the field grid, the cost labels, the empty service table area and every button, and
 * nearly all setters here dereference fields it sets. addButtons places the collected buttons
 * later, so the presenter can settle visibility first. The show* methods open other windows on the
 * same presenter bus, so their events come back to this window's presenter.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.DateUtils;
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
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AnnouncementEvents;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.MaintenanceEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.TakePhotoEvent;
import si.galsavo.mmweb.events.main.VesselEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.najave.CranePlanningPresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.mmweb.views.service.ServiceTableViewImpl;
import si.galsavo.mmweb.views.warehouse.IssueTrafficFormPresenter;
import si.galsavo.mmweb.views.warehouse.WarehouseVariousTrafficFormPresenter;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window of one work order or offer: the order's fields, the values and costs, the services of the
 * order and a row of buttons, each of which posts its event to the presenter. The presenter shows,
 * hides and enables the buttons and fields for the order's type and status.
 */
public class WorkOrderFormViewImpl extends BaseViewWindowImpl implements WorkOrderFormView {

	/**
	 * Property ids of the form in grid order: the fifteen ids fill the 5-column, 3-row grid of
	 * initLayout exactly, left to right and then top to bottom, so STATUS and PAYER end the first
	 * row and M_STORITVE_HIDE_CANCELLED takes the last cell.
	 */
	private static final String[] FORM_PROPERTY_IDS = { MDeNa.STEVILKA, MDeNa.DATUM_DN, MDeNa.TERMIN_DO, MDeNa.STATUS, MDeNa.PAYER,
			MDeNa.BOAT, MDeNa.PROFITNI_CENTER, MDeNa.DESCRIPTION, MDeNa.KOMENTAR, MDeNa.USER_REFERENCE, MDeNa.RECEIVED_BY,
			MDeNa.VREDNOST, MDeNa.VREDNOST_TUJA, MDeNa.OWNER_SIGNATURE_DATE, MDeNa.M_STORITVE_HIDE_CANCELLED };

	/**
	 * Bean binding of the edited MDeNa, created in init; every lookup of a field by property id
	 * goes through it.
	 */
	private BeanFieldGroup<MDeNa> workOrderForm;
	/**
	 * Builds the component of each property id from the form and the data source map that init
	 * receives.
	 */
	private FieldCreator<MDeNa> workOrderFieldCreator;
	private VerticalLayout formLayout;
	private VerticalLayout serviceTableLayout;
	private CssLayout buttonsLayout;
	private CommonButtonsLayout commonButtonsLayout;
	/**
	 * Buttons made by addButton, in creation order, which is also the order addButtons lays them
	 * out.
	 */
	private List<Button> buttons = new ArrayList<>();
	private ServiceTableViewImpl serviceTableViewImpl;
	/**
	 * Window returned by the last showOwnerSearchView, kept so closeOwnerSearchView can close it;
	 * null until that method is first called.
	 */
	private Window ownerSearchWindow;
	/**
	 * Cost, planned cost and profit labels under the grid; the presenter sends ready-made strings,
	 * and the profit label's colour is switched by the two colour methods.
	 */
	private Label stroskiLabel;
	private Label stroskiPlannedLabel;
	private Label profitLabel;
	private TableButton issuesButton;
	private TableButton workOrderFilesButton;
	private TableButton cranePlanButton;
	private TableButton reservationButton;
	private TableButton maintenancePlanButton;
	private TableButton signatureWorkOrderButton;
	private TableButton workOrderReportButton;
	private TableButton payerSearchButton;
	private TableButton boatSearchButton;
	private TableButton workOrderQuestionnaireButton;
	private TableButton workersButton;
	private TableButton createWorkOrderButton;
	private TableButton insertServiceButton;
	private TableButton insertMaterialButton;
	private TableButton transferOfferToOpenWorkOrderButton;
	private TableButton finishWorkOrderButton;
	private TableButton inProgressWorkOrderButton;
	private TableButton reopenWorkOrderButton;
	private TableButton registerWorkOrderButton;
	private TableButton invoiceWorkOrderButton;
	private TableButton advancePaymentButton;
	/**
	 * Set in initLayout to the very same object as signatureWorkOrderButton, so showing or hiding
	 * through either name affects that one button.
	 */
	private TableButton workOrderSignatureButton;
	private TableButton reverseWorkOrderButton;
	private TableButton draftWorkOrderButton;
	private TableButton draftReverseWorkOrderButton;
	private TableButton takeWorkOrderPhotoButton;
	private TableButton showWorkOrderPhotosButton;
	private TableButton showWorkOrderReportsButton;
	private TableButton confirmAndSignOfferButton;
	private TableButton refuseOfferButton;
	private TableButton uploadWorkOrderFileButton;

	/**
	 * Builds no components itself; they all come from init, which the presenter must call before
	 * any other method here.
	 */
	public WorkOrderFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 1000);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Runs only from init, after workOrderForm and workOrderFieldCreator exist, since every field
	 * component comes from the creator.
	 */
	private void initLayout() {
		formLayout = new VerticalLayout();
		formLayout.setSpacing(true);
		GridLayout fieldsGrid = new GridLayout(5, 3);
		fieldsGrid.setSpacing(true);
		for (String propertyId : FORM_PROPERTY_IDS) {
			Component component = workOrderFieldCreator.createComponentByPropertyID(propertyId);
			// Payer and boat get a search button to the right of the field, wrapped together in
			// one HorizontalLayout that takes the field's cell, so the grid still gets exactly one
			// component per id.
			if (MDeNa.PAYER.equals(propertyId)) {
				// The search buttons are made directly rather than through addButton, so they stay
				// out of buttons and sit in the grid instead of the button row.
				payerSearchButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("PAYER_NS"), new OwnerEvents.ShowOwnerSearchViewEvent());
				component = new HorizontalLayout(component, payerSearchButton);
			} else if (MDeNa.BOAT.equals(propertyId)) {
				boatSearchButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("VESSEL_NS"), new VesselEvents.ShowVesselSearchViewEvent());
				component = new HorizontalLayout(component, boatSearchButton);
			}
			// addComponent without coordinates fills the next free cell, so the cell order follows
			// FORM_PROPERTY_IDS.
			fieldsGrid.addComponent(component);
		}
		stroskiLabel = new Label();
		stroskiPlannedLabel = new Label();
		profitLabel = new Label();
		// The labels start empty; the presenter fills them through the set*LabelValue methods.
		HorizontalLayout valuesLayout = new HorizontalLayout(stroskiLabel, stroskiPlannedLabel, profitLabel);
		valuesLayout.setSpacing(true);
		formLayout.addComponents(fieldsGrid, valuesLayout);
		// Left empty here; addServiceTable puts the table in it later.
		serviceTableLayout = new VerticalLayout();
		// Buttons are created below but are placed in this layout only by addButtons.
		buttonsLayout = new CssLayout();
		// Each addButton call both creates a button and appends it to buttons, so the order of
		// these lines is the order the buttons appear in.
		issuesButton = addButton("ISSUE_NS", new WarehouseEvents.ShowWarehouseDocumentManagerViewEvent());
		workOrderFilesButton = addButton("FILES_NP", new DocumentFileEvents.ShowDocumentFileManagerViewEvent());
		cranePlanButton = addButton("CRANE_PLANNING", new AnnouncementEvents.ShowCranePlanningViewEvent());
		reservationButton = addButton("RESERVATION_NS", new ReservationEvents.ShowReservationTimelineViewEvent());
		maintenancePlanButton = addButton("MAINTENANCE_PLANNING", new MaintenanceEvents.ShowMaintenancePlanningViewEvent());
		signatureWorkOrderButton = addButton("SIGNATURE_NS", new WorkOrderEvents.AddWorkOrderSignatureEvent());
		workOrderReportButton = addButton("REPORT_NS", new WorkOrderEvents.CreateReportEvent());
		workOrderQuestionnaireButton = addButton("QUESTIONNAIRE_NS", new QuestionnaireEvents.ShowQuestionnaireManagerViewEvent());
		workersButton = addButton("WORKERS_NP", new WorkerEvents.ShowWorkerManagerViewEvent());
		createWorkOrderButton = addButton("SAVE_V", new WorkOrderEvents.CreateWorkOrderEvent());
		insertServiceButton = addButton("ADD_SERVICE", new ServiceEvents.AddNewServiceEvent());
		insertMaterialButton = addButton("ADD_MATERIAL", new WarehouseEvents.InsertWarehouseVariousTrafficEvent());
		transferOfferToOpenWorkOrderButton = addButton("TRANSFER_TO_WORK_ORDER", new WorkOrderEvents.TransferOfferToWorkOrderEvent());
		finishWorkOrderButton = addButton("FINISH_V", new WorkOrderEvents.FinishWorkOrderEvent());
		inProgressWorkOrderButton = addButton("IN_PROGRESS", new WorkOrderEvents.InProgressWorkOrderEvent());
		reopenWorkOrderButton = addButton("REOPEN_V", new WorkOrderEvents.ReopenWorkOrderEvent());
		registerWorkOrderButton = addButton("REGISTER_V", new WorkOrderEvents.RegisterWorkOrderEvent());
		invoiceWorkOrderButton = addButton("INVOICE_V", new WorkOrderEvents.InvoiceWorkOrderEvent());
		advancePaymentButton = addButton("ADVANCE_PAYMENT", new WorkOrderEvents.AdvancePaymentEvent());
		// The signature button is one: its caption and its visibility are set apart.
		workOrderSignatureButton = signatureWorkOrderButton;
		reverseWorkOrderButton = addButton("REVERSE_V", new WorkOrderEvents.ReverseWorkOrderEvent());
		draftWorkOrderButton = addButton("DRAFT_NS", new WorkOrderEvents.DraftWorkOrderEvent());
		draftReverseWorkOrderButton = addButton("REVERSE_DRAFT", new WorkOrderEvents.ReverseDraftWorkOrderEvent());
		// The photo event carries the simple class name of MDeNa as its argument.
		takeWorkOrderPhotoButton = addButton("TAKE_PHOTO", new TakePhotoEvent(MDeNa.class.getSimpleName()));
		showWorkOrderPhotosButton = addButton("PHOTOS_NP", new WorkOrderEvents.ShowWorkOrderPhotosEvent());
		showWorkOrderReportsButton = addButton("REPORTS_NP", new WorkOrderEvents.ShowWorkOrderReportsEvent());
		confirmAndSignOfferButton = addButton("CONFIRM_AND_SIGN", new WorkOrderEvents.ConfirmAndSignOfferEvent());
		refuseOfferButton = addButton("REFUSE_V", new WorkOrderEvents.RefuseOfferEvent());
		// Posts the same event type as the files button, so the presenter receives a
		// ShowDocumentFileManagerViewEvent from either button.
		uploadWorkOrderFileButton = addButton("UPLOAD_V", new DocumentFileEvents.ShowDocumentFileManagerViewEvent());
		// Created here but added to buttonsLayout by addButtons, after all the other buttons;
		// setCancelButtonVisible and setConfirmButtonVisible reach into it, so they also need init
		// to have run first.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Form, service table area and buttons stack in this order in the window's layout.
		getLayout().addComponents(formLayout, serviceTableLayout, buttonsLayout);
	}

	/**
	 * Creates a button that posts the given event to the presenter bus under the translated
	 * caption, and records it in buttons for addButtons.
	 */
	private TableButton addButton(String captionKey, Object eventToFire) {
		TableButton button = new TableButton(getPresenterEventBus(), getProxy().getTranslation(captionKey), eventToFire);
		buttons.add(button);
		return button;
	}

	/**
	 * Does nothing when the form has no field for the id.
	 */
	private void setFieldCaption(String propertyId, String caption) {
		Field<?> field = workOrderForm.getField(propertyId);
		if (Objects.nonNull(field)) {
			field.setCaption(caption);
		}
	}

	/**
	 * Writes a value even into a read-only field: Vaadin's setValue throws on a read-only field,
	 * so the flag is cleared, the value set and the old flag put back. A missing field is skipped.
	 * The value must already be of the field's own type, unlike in setConvertedFieldValue.
	 */
	@SuppressWarnings("unchecked")
	private void setFieldValue(String propertyId, Object value) {
		Field<Object> field = (Field<Object>) workOrderForm.getField(propertyId);
		if (Objects.nonNull(field)) {
			boolean readOnly = field.isReadOnly();
			field.setReadOnly(false);
			field.setValue(value);
			field.setReadOnly(readOnly);
		}
	}

	/**
	 * Sets a model value such as a BigDecimal through the field's converter with
	 * setConvertedValue, so the field gets its presentation form of the value; fields that are not
	 * AbstractField, and missing ones, are skipped.
	 */
	private void setConvertedFieldValue(String propertyId, Object value) {
		Field<?> field = workOrderForm.getField(propertyId);
		if (field instanceof AbstractField) {
			((AbstractField<?>) field).setConvertedValue(value);
		}
	}

	@Override
	public void init(MDeNa editEntity, Map<String, ListDataSource<?>> dsMap) {
		// The form is bound to editEntity itself, and the field creator gets the same form, the
		// data source map and the presenter bus before initLayout asks it for components.
		workOrderForm = getProxy().getWebUtilityManager().createFormForBean(MDeNa.class, editEntity);
		workOrderFieldCreator = new FieldCreator<>(MDeNa.class, workOrderForm, dsMap, getPresenterEventBus(), editEntity,
				getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	/**
	 * Messages go through the proxy's window manager with the presenter bus, except
	 * showNotification, which takes no bus.
	 */
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String information) {
		getProxy().getWindowManager().showNotification(information);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void showInfo(String information) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), information);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setWorkOrderTitle(String caption) {
		// Same effect as setViewCaption: both set the window caption.
		setCaption(caption);
	}

	@Override
	public void setFormBackgroundColor(CommonStyleType styleType) {
		// Styles only the field area, not the service table or the buttons.
		getProxy().getStyleGenerator().addStyle(formLayout, styleType);
	}

	@Override
	public ServiceTablePresenter addServiceTable(ProxyData proxy, VStoritve vstoritve) {
		// The table gets its own EventBus: the table view is built on it and its
		// ServiceTablePresenter receives it, together with the window's presenter bus. Events
		// posted on the local bus therefore stay with the table and do not reach this window's
		// presenter directly.
		EventBus localEventBus = new EventBus();
		serviceTableViewImpl = new ServiceTableViewImpl(localEventBus, getProxy());
		ServiceTablePresenter serviceTablePresenter = new ServiceTablePresenter(getPresenterEventBus(), localEventBus, proxy, serviceTableViewImpl,
				vstoritve);
		// Only the view's table component is placed. From here on isServiceTableVisible follows
		// the visibility of this area.
		serviceTableLayout.addComponent(serviceTableViewImpl.getLazyCustomTable());
		return serviceTablePresenter;
	}

	@Override
	public void addButtons() {
		for (Button button : buttons) {
			buttonsLayout.addComponent(button);
		}
		buttonsLayout.addComponent(commonButtonsLayout);
	}

	@Override
	public void setVrednostTujaFieldCaption(String caption) {
		setFieldCaption(MDeNa.VREDNOST_TUJA, caption);
	}

	@Override
	public void setIssuesButtonCaption(String caption) {
		issuesButton.setCaption(caption);
	}

	@Override
	public void setWorkOrderFilesCaption(String caption) {
		workOrderFilesButton.setCaption(caption);
	}

	@Override
	public void setCranePlanButtonCaption(String caption) {
		cranePlanButton.setCaption(caption);
	}

	@Override
	public void setReservationButtonCaption(String caption) {
		reservationButton.setCaption(caption);
	}

	@Override
	public void setMaintenancePlanButtonCaption(String caption) {
		maintenancePlanButton.setCaption(caption);
	}

	@Override
	public void setSignatureWorkOrderButtonCaption(String caption) {
		signatureWorkOrderButton.setCaption(caption);
	}

	@Override
	public void setWorkOrderReportButtonCaption(String caption) {
		workOrderReportButton.setCaption(caption);
	}

	@Override
	public void setDatumDnFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(workOrderForm.getField(MDeNa.DATUM_DN));
	}

	@Override
	public void setProfitniCenterInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(workOrderForm.getField(MDeNa.PROFITNI_CENTER));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		Field<?> field = workOrderForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setIssuesButtonEnabled(boolean enabled) {
		issuesButton.setEnabled(enabled);
	}

	@Override
	public void setWorkOrderFilesButtonEnabled(boolean enabled) {
		workOrderFilesButton.setEnabled(enabled);
	}

	@Override
	public void setCranePlanButtonEnabled(boolean enabled) {
		cranePlanButton.setEnabled(enabled);
	}

	@Override
	public void setReservationButtonEnabled(boolean enabled) {
		reservationButton.setEnabled(enabled);
	}

	@Override
	public void setMaintenancePlanButtonEnabled(boolean enabled) {
		maintenancePlanButton.setEnabled(enabled);
	}

	@Override
	public void setPayerSearchButtonEnabled(boolean enabled) {
		payerSearchButton.setEnabled(enabled);
	}

	@Override
	public void setBoatSearchButtonEnabled(boolean enabled) {
		boatSearchButton.setEnabled(enabled);
	}

	@Override
	public void setIssuesButtonVisible(boolean visible) {
		issuesButton.setVisible(visible);
	}

	@Override
	public void setWorkOrderFilesButtonVisible(boolean visible) {
		workOrderFilesButton.setVisible(visible);
	}

	@Override
	public void setCranePlanButtonVisible(boolean visible) {
		cranePlanButton.setVisible(visible);
	}

	@Override
	public void setReservationButtonVisible(boolean visible) {
		reservationButton.setVisible(visible);
	}

	@Override
	public void setMaintenancePlanButtonVisible(boolean visible) {
		maintenancePlanButton.setVisible(visible);
	}

	@Override
	public void setWorkOrderQuestionnaireButtonVisible(boolean visible) {
		workOrderQuestionnaireButton.setVisible(visible);
	}

	@Override
	public void setWorkersButtonVisible(boolean visible) {
		workersButton.setVisible(visible);
	}

	/**
	 * The cancel and confirm buttons belong to commonButtonsLayout and are looked up by their
	 * type; they are not kept as fields here.
	 */
	@Override
	public void setCancelButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CANCEL).setVisible(visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(visible);
	}

	@Override
	public void setCreateWorkOrderButtonVisible(boolean visible) {
		createWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setInsertServiceButtonVisible(boolean visible) {
		insertServiceButton.setVisible(visible);
	}

	@Override
	public void setInsertMaterialButtonVisible(boolean visible) {
		insertMaterialButton.setVisible(visible);
	}

	@Override
	public void setTransferOfferToOpenWorkOrderButtonVisible(boolean visible) {
		transferOfferToOpenWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setFinishWorkOrderButtonVisible(boolean visible) {
		finishWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setInProgressWorkOrderButtonVisible(boolean visible) {
		inProgressWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setReopenWorkOrderButtonVisible(boolean visible) {
		reopenWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setRegisterWorkOrderButtonVisible(boolean visible) {
		registerWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setInvoiceWorkOrderButtonVisible(boolean visible) {
		invoiceWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setAdvancePaymentButtonVisible(boolean visible) {
		advancePaymentButton.setVisible(visible);
	}

	/**
	 * Same object as signatureWorkOrderButton, so this also shows or hides the button whose
	 * caption setSignatureWorkOrderButtonCaption sets.
	 */
	@Override
	public void setWorkOrderSignatureButtonVisible(boolean visible) {
		workOrderSignatureButton.setVisible(visible);
	}

	@Override
	public void setReverseWorkOrderButtonVisible(boolean visible) {
		reverseWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setDraftWorkOrderButtonVisible(boolean visible) {
		draftWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setDraftReverseWorkOrderButtonVisible(boolean visible) {
		draftReverseWorkOrderButton.setVisible(visible);
	}

	@Override
	public void setTakeWorkOrderPhotoButtonVisible(boolean visible) {
		takeWorkOrderPhotoButton.setVisible(visible);
	}

	@Override
	public void setUploadWorkOrderFileButtonVisible(boolean visible) {
		uploadWorkOrderFileButton.setVisible(visible);
	}

	@Override
	public void setShowWorkOrderPhotosButtonVisible(boolean visible) {
		showWorkOrderPhotosButton.setVisible(visible);
	}

	@Override
	public void setShowWorkOrderReportsButtonVisible(boolean visible) {
		showWorkOrderReportsButton.setVisible(visible);
	}

	@Override
	public void setWorkOrderReportButtonVisible(boolean visible) {
		workOrderReportButton.setVisible(visible);
	}

	@Override
	public void setConfirmAndSignOfferButtonVisible(boolean visible) {
		confirmAndSignOfferButton.setVisible(visible);
	}

	@Override
	public void setRefuseOfferButtonVisible(boolean visible) {
		refuseOfferButton.setVisible(visible);
	}

	@Override
	public void setStroskiLabelVisible(boolean visible) {
		stroskiLabel.setVisible(visible);
	}

	@Override
	public void setStroskiPlannedLabelVisible(boolean visible) {
		stroskiPlannedLabel.setVisible(visible);
	}

	@Override
	public void setProfitLabelVisible(boolean visible) {
		profitLabel.setVisible(visible);
	}

	/**
	 * The hide-cancelled setting is a form field, so it is shown or hidden by property id like the
	 * other fields.
	 */
	@Override
	public void setServiceHideStornoVisible(boolean visible) {
		setFieldVisibleById(MDeNa.M_STORITVE_HIDE_CANCELLED, visible);
	}

	@Override
	public boolean isServiceTableVisible() {
		// False before addServiceTable has run, because serviceTableViewImpl is still null,
		// whatever the visibility of the area.
		return Objects.nonNull(serviceTableViewImpl) && serviceTableLayout.isVisible();
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Field<?> field = workOrderForm.getField(id);
		if (Objects.nonNull(field)) {
			field.setVisible(visible);
		}
	}

	@Override
	public void setPayerSearchButtonVisible(boolean visible) {
		payerSearchButton.setVisible(visible);
	}

	@Override
	public void setBoatSearchButtonVisible(boolean visible) {
		boatSearchButton.setVisible(visible);
	}

	@Override
	public void setStroskiLabelValue(String value) {
		stroskiLabel.setValue(value);
	}

	@Override
	public void setStroskiPlannedLabelValue(String value) {
		stroskiPlannedLabel.setValue(value);
	}

	@Override
	public void setProfitLabelValue(String value) {
		profitLabel.setValue(value);
	}

	@Override
	public void setOwnerSignatureDateFieldValue(LocalDateTime date) {
		// The LocalDateTime is turned into a java.util.Date through DateUtils before the
		// read-only-proof write.
		setFieldValue(MDeNa.OWNER_SIGNATURE_DATE, DateUtils.convertLocalDateTimeToDate(date));
	}

	@Override
	public void setVrednostFieldValue(BigDecimal vrednost) {
		// Goes through the field's converter, so the BigDecimal becomes the field's presentation
		// value instead of being set raw.
		setConvertedFieldValue(MDeNa.VREDNOST, vrednost);
	}

	@Override
	public void setVrednostTujaFieldValue(BigDecimal value) {
		setConvertedFieldValue(MDeNa.VREDNOST_TUJA, value);
	}

	@Override
	public void setStatusFieldValue(String status) {
		setFieldValue(MDeNa.STATUS, status);
	}

	@Override
	public void setPayerFieldValue(String kupec) {
		setFieldValue(MDeNa.PAYER, kupec);
	}

	@Override
	public void setBoatFieldValue(String boat) {
		setFieldValue(MDeNa.BOAT, boat);
	}

	@Override
	public void setServiceHideStornoFieldValue(boolean check) {
		setFieldValue(MDeNa.M_STORITVE_HIDE_CANCELLED, check);
	}

	@Override
	public void setStevilkaFieldValue(String stevilka) {
		setFieldValue(MDeNa.STEVILKA, stevilka);
	}

	@Override
	public void colorProfitLabelWithGreenColor() {
		// The other colour style is removed first, so the label carries at most one of the two
		// colour styles however often the presenter switches between them.
		profitLabel.removeStyleName("font-color-red");
		profitLabel.addStyleName("font-color-green");
	}

	@Override
	public void colorProfitLabelWithRedColor() {
		profitLabel.removeStyleName("font-color-green");
		profitLabel.addStyleName("font-color-red");
	}

	@Override
	public void showServiceCheckForm(List<MStoritve> serviceList) {
		getProxy().getViewShower().showServiceCheckFormView(getPresenterEventBus(), serviceList);
	}

	@Override
	public void showServiceQuickOptionsView(VStoritve storitev, MDeNa mDeNa) {
		getProxy().getViewShower().showServiceQuickOptionsView(getPresenterEventBus(), storitev, mDeNa);
	}

	@Override
	public void showServiceFormView(MStoritve storitev) {
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), storitev);
	}

	@Override
	public void showWarehouseDocumentManagerView(VSDokument dokumentFilterData) {
		getProxy().getViewShower().showWarehouseDocumentManagerView(getPresenterEventBus(), dokumentFilterData);
	}

	@Override
	public void showWarehouseVariousDocumentManagerView(VSRazniDok dokumentFilterData) {
		getProxy().getViewShower().showWarehouseVariousDocumentManagerView(getPresenterEventBus(), dokumentFilterData);
	}

	@Override
	public void showInvoiceServiceView(Class<?> documentClass, PaymentData paymentData) {
		getProxy().getViewShower().showInvoiceServiceView(getPresenterEventBus(), documentClass, paymentData);
	}

	@Override
	public void showSignatureFormView(CommonParam commonParam) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), commonParam);
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	/**
	 * A window with an upload button, for images when the source is the camera; the uploaded file
	 * reaches the presenter as a FileUploadedEvent, and the window closes.
	 */
	@Override
	public void showDocumentFileSimpleFormProxyView(DocumentFile documentFile, FileSourceType fileSourceType) {
		// The caption is the photo translation whatever the source type is.
		Window uploadWindow = new Window(getProxy().getTranslation("TAKE_PHOTO"));
		uploadWindow.setModal(true);
		// Only images are accepted when the source is the camera; any other source allows every
		// file type.
		UploadComponent uploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(),
				fileSourceType == FileSourceType.CAMERA ? FileType.IMAGE : FileType.ALL, new IndependentWindowManager(getProxy().getWindowManager()), null);
		// Only a successful upload closes the window here.
		uploadComponent.getUpload().addSucceededListener(event -> uploadWindow.close());
		VerticalLayout layout = new VerticalLayout(uploadComponent);
		layout.setMargin(true);
		uploadWindow.setContent(layout);
		// Modal, so the form behind it is blocked until this window closes.
		getUI().addWindow(uploadWindow);
	}

	@Override
	public void showImagePreviewView(List<DocumentFile> documentDataList) {
		// Opens one preview window per file; an empty list opens none.
		for (DocumentFile documentFile : documentDataList) {
			getProxy().getViewShower().showImagePreviewView(getPresenterEventBus(), documentFile.getFiledata(), documentFile.getFilename());
		}
	}

	@Override
	public void showDocumentFileManagerView(DocumentFile documentFileFilterData) {
		getProxy().getViewShower().showDocumentFileManagerView(getPresenterEventBus(), documentFileFilterData);
	}

	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShower().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}

	@Override
	public void showOwnerSearchView(Kupci owner) {
		// Keeps the returned window for closeOwnerSearchView; a later call replaces the reference
		// with the newer window.
		ownerSearchWindow = getProxy().getViewShower().showOwnerSearchView(getPresenterEventBus(), owner);
	}

	@Override
	public void closeOwnerSearchView() {
		// Does nothing if the search window was never opened.
		if (Objects.nonNull(ownerSearchWindow)) {
			ownerSearchWindow.close();
		}
	}

	@Override
	public void showPaymentFormView(PaymentData paymentData) {
		getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}

	@Override
	public void showVesselReceiveView(Date dateFrom, Date dateTo, Long BoatId, Long ownerId) {
		// The view shower takes null, then the owner id, then the boat id after the dates, so the
		// two ids go in the reverse of this method's parameter order.
		getProxy().getViewShower().showVesselReceiveView(getPresenterEventBus(), dateFrom, dateTo, null, ownerId, BoatId);
	}

	@Override
	public CranePlanningPresenter showCranePlanningView(VNajave najavaFilterData, VNajave najavaData) {
		// Returns the presenter of the opened window, so the caller can keep working with it.
		return getProxy().getViewShower().showCranePlanningView(getPresenterEventBus(), najavaFilterData, najavaData);
	}

	@Override
	public void showReservationTimelineView(VRezervac rezervacFilterData, Nnprivez nnprivezFilterData,
			Rezervac rezervacNewReservationData) {
		getProxy().getViewShower().showReservationTimelineView(getPresenterEventBus(), rezervacFilterData, nnprivezFilterData, rezervacNewReservationData);
	}

	@Override
	public void showMaintenancePlanningView(VMaintenanceTask maintenanceTaskFilterData, VMaintenanceTask maintenanceTaskData) {
		getProxy().getViewShower().showMaintenancePlanningView(getPresenterEventBus(), maintenanceTaskFilterData, maintenanceTaskData);
	}

	@Override
	public void showWorkOrderFormView(MDeNa offer) {
		getProxy().getViewShower().showWorkOrderFormView(getPresenterEventBus(), offer);
	}

	@Override
	public void showEmailTemplateTesterProxyView(EmailTemplateData emailTemplateData) {
		getProxy().getViewShower().showEmailTemplateTesterProxyView(getPresenterEventBus(), emailTemplateData);
	}

	@Override
	public void showQuestionnaireAnswerMasterManagerView(VQuestionnaireAnswerMaster questionnaireFilterData) {
		getProxy().getViewShower().showQuestionnaireAnswerMasterManagerView(getPresenterEventBus(), questionnaireFilterData);
	}

	@Override
	public void showOwnerFileManagerView(VDatotekeKupcev datotekeKupcev) {
		getProxy().getViewShower().showOwnerFileManagerView(getPresenterEventBus(), datotekeKupcev);
	}

	@Override
	public VesselOverviewPresenter showVesselOverviewView(VPlovila boatFilterData) {
		return getProxy().getViewShower().showVesselOverviewView(getPresenterEventBus(), boatFilterData);
	}

	@Override
	public IssueTrafficFormPresenter showIssueTrafficFormView(SPromet sPromet) {
		return getProxy().getViewShower().showIssueTrafficFormView(getPresenterEventBus(), sPromet);
	}

	@Override
	public WarehouseVariousTrafficFormPresenter showWarehouseVariousTrafficFormView(SRdPromet sRdPromet) {
		return getProxy().getViewShower().showWarehouseVariousTrafficFormView(getPresenterEventBus(), sRdPromet);
	}

	@Override
	public void showWorkerTaskSimpleManagerView(VDelavci delavciFilterData) {
		getProxy().getViewShower().showWorkerTaskSimpleManagerView(getPresenterEventBus(), delavciFilterData);
	}

	@Override
	public WorkOrderSearchWithoutTabsPresenter showWorkOrderSearchWithoutTabsView(VMDeNa vMDeNa) {
		return getProxy().getViewShower().showWorkOrderSearchWithoutTabsView(getPresenterEventBus(), vMDeNa);
	}

	@Override
	public void showTextInsertView(String senderId, String viewCaption, boolean multiSelect, String fieldValue, String fieldCaption) {
		// The nulls are cast to Integer so that the overload with Integer parameters is chosen; in
		// this call the field caption comes before the field value.
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), senderId, viewCaption, fieldCaption, fieldValue, (Integer) null, (Integer) null, true, false);
	}
}
