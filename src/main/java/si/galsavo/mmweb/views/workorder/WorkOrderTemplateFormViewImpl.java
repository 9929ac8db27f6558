/*
 * Builds a window that edits one WorkOrderTemplate bean. init binds the bean to a BeanFieldGroup
 * and a FieldCreator, then adds a four-column main grid and, after it, a four-column filter grid.
 * Every field is made by the FieldCreator from a property ID, so the form and creator must exist
 * before any layout code or field setter runs. addButtons then appends a common button bar that
 * also holds create and delete buttons. The remaining methods are setters, or calls that forward
 * dialogs and child views to the proxy's window manager or view shower, passing the presenter
 * event bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Notification;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class WorkOrderTemplateFormViewImpl extends BaseViewWindowImpl implements WorkOrderTemplateFormView {

	/**
	 * Holds the bean given to init; the field setters look fields up here by property ID, so they
	 * work only after init and only for IDs that one of the two grids created.
	 */
	private BeanFieldGroup<WorkOrderTemplate> workOrderTemplateForm;
	/**
	 * Built on the same form and bean, and also given the data source map passed to init and the
	 * presenter event bus; every component in both grids comes from this creator.
	 */
	private FieldCreator<WorkOrderTemplate> workOrderTemplateFieldCreator;
	
	private CommonButtonsLayout commonButtonsLayout;
	/**
	 * Assigned only in addButtons, so setCreateWorkOrderTemplateButtonVisible and
	 * setDeleteWorkOrderTemplateButtonVisible must not run before it.
	 */
	private InsertButton createWorkOrderTemplateButton;
	private DeleteButton deleteWorkOrderTemplateButton;
	/**
	 * Assigned in getMainForm, so setIssueDocumentTemplatesButtonEnabled needs init to have run
	 * first.
	 */
	private TableButton issueDocumentTemplatesButton;
	private TableButton workOrderTemplateBoatsButton;
	
	private GridLayout mainContentGrid;
	
	public WorkOrderTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData viewData) {
		// The constructor builds no content; the presenter must call init before any field setter
		// and addButtons before any button setter.
		super(presenterEventBus, viewData, true, -1);
	}
	
	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}
	
	@Override
	public void init(WorkOrderTemplate workOrderTemplate, Map<String, ListDataSource<?>> dataSourceMap) {
		// Form and creator come first because initLayout asks the creator for every component.
		initFormsAndFieldCreators(workOrderTemplate, dataSourceMap);
		initLayout();		
	}
	
	private void initFormsAndFieldCreators(WorkOrderTemplate workOrderTemplate, Map<String, ListDataSource<?>> dataSourceMap) {
		workOrderTemplateForm = getProxy().getWebUtilityManager().createFormForBean(WorkOrderTemplate.class, workOrderTemplate);
		workOrderTemplateFieldCreator = new FieldCreator<>(WorkOrderTemplate.class, workOrderTemplateForm, dataSourceMap, 
				getPresenterEventBus(), workOrderTemplate, getProxy().getFieldCreatorProxyData());		
	}
	
	private void initLayout() {
		// The main grid is added first, ahead of the filter grid.
		getLayout().addComponent(getMainForm());
		getLayout().addComponent(getFiltersForm());
	}
	
	private GridLayout getMainForm() {
		// The grid is four columns by four rows, matching rows 0 to 3 filled below.
		mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 4, getProxy().getStyleGenerator());
		mainContentGrid.setCaption(getProxy().getTranslation("BASIC_A_1PM"));
		
		// Name and comment are stretched to full width because each spans several columns of the
		// grid.
		Component nameField = workOrderTemplateFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		Component attachmentRequiredField = workOrderTemplateFieldCreator.createComponentByPropertyID("attachmentRequired");
		Component typeField = workOrderTemplateFieldCreator.createComponentByPropertyID("type");
		Component idServiceGroupTemplateField = workOrderTemplateFieldCreator.createComponentByPropertyID("idServiceGroupTemplate");
		Component dateFromField = workOrderTemplateFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = workOrderTemplateFieldCreator.createComponentByPropertyID("dateTo");
		Component materialField = workOrderTemplateFieldCreator.createComponentByPropertyID("material");
		Component nnlocationIdField = workOrderTemplateFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idTimerDataField = workOrderTemplateFieldCreator.createComponentByPropertyID("idTimerData");
		Component commentField = workOrderTemplateFieldCreator.createComponentByPropertyID("comment");		
		commentField.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);				
		
		// Both table buttons get the presenter bus and a new event object, and a fixed width of
		// 130 points so they match in columns 2 and 3 of row 2.
		issueDocumentTemplatesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ISSUE_TEMPLATE_NP"),
				new WarehouseEvents.ShowWarehouseDocumentTemplateManagerViewEvent());
		issueDocumentTemplatesButton.setWidth(130.0f, Sizeable.Unit.POINTS);
		
		workOrderTemplateBoatsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("VESSEL_NP"),
				new WorkOrderEvents.ShowWorkOrderTemplateBoatsViewEvent());
		workOrderTemplateBoatsButton.setWidth(130.0f, Sizeable.Unit.POINTS);
		
		int row = 0;
		// Row 0: name spans columns 0 to 1 through the four-coordinate addComponent, then type in
		// column 2 and service group template in column 3.
		mainContentGrid.addComponent(nameField, 0, row, 1, row);
		mainContentGrid.addComponent(typeField, 2, row);
		mainContentGrid.addComponent(idServiceGroupTemplateField, 3, row);
		row++;		
		// Row 1 holds the date range, attachmentRequired and material, one per column.
		mainContentGrid.addComponent(dateFromField, 0, row);
		mainContentGrid.addComponent(dateToField, 1, row);
		mainContentGrid.addComponent(attachmentRequiredField, 2, row);
		mainContentGrid.addComponent(materialField, 3, row);
		row++;
		// Row 2 mixes two fields with the two table buttons.
		mainContentGrid.addComponent(nnlocationIdField, 0, row);
		mainContentGrid.addComponent(idTimerDataField, 1, row);
		mainContentGrid.addComponent(workOrderTemplateBoatsButton, 2, row);
		mainContentGrid.addComponent(issueDocumentTemplatesButton, 3, row);
		row++;
		// Row 3: comment spans all four columns, 0 to 3, which is why its width was set to 100
		// percent.
		mainContentGrid.addComponent(commentField, 0, row, 3, row);
		
		// These four cells are aligned bottom-left instead of using the grid's default cell
		// alignment.
		mainContentGrid.setComponentAlignment(materialField, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(attachmentRequiredField, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(issueDocumentTemplatesButton, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(workOrderTemplateBoatsButton, Alignment.BOTTOM_LEFT);
		
		return mainContentGrid;
	}
	
	private GridLayout getFiltersForm() {
		// Four columns by two rows fit exactly the eight filter fields below, four per row;
		// another field would need a larger grid.
		GridLayout filterGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 2, getProxy().getStyleGenerator());
		filterGrid.setCaption(getProxy().getTranslation("FILTER_NP"));
			
		Component filterField = workOrderTemplateFieldCreator.createComponentByPropertyID("filter");
		Component objectField = workOrderTemplateFieldCreator.createComponentByPropertyID("object");
		Component lengthFromField = workOrderTemplateFieldCreator.createComponentByPropertyID("lengthFrom");
		Component lengthToField = workOrderTemplateFieldCreator.createComponentByPropertyID("lengthTo");
		Component purposeOfUseField = workOrderTemplateFieldCreator.createComponentByPropertyID("purposeOfUse");
		Component reservationTypeField = workOrderTemplateFieldCreator.createComponentByPropertyID("reservationType");
		Component durationFromField = workOrderTemplateFieldCreator.createComponentByPropertyID("durationFrom");
		Component durationToField = workOrderTemplateFieldCreator.createComponentByPropertyID("durationTo");
	
		int row = 0;
		// The range pairs, length from/to and duration from/to, sit in adjacent columns 2 and 3 of
		// their row.
		filterGrid.addComponent(filterField, 0, row);
		filterGrid.addComponent(objectField, 1, row);
		filterGrid.addComponent(lengthFromField, 2, row);
		filterGrid.addComponent(lengthToField, 3, row);
		row++;
		filterGrid.addComponent(purposeOfUseField, 0, row);
		filterGrid.addComponent(reservationTypeField, 1, row);
		filterGrid.addComponent(durationFromField, 2, row);
		filterGrid.addComponent(durationToField, 3, row);
		
		return filterGrid;
	}

	@Override
	public void showWarning(String warningMessage) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warningMessage);
	}

	@Override
	public void showError(String errorMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMessage);
	}
	
	@Override
	public void showNotification(String notificationMessage) {
		// Unlike the other show methods this uses Vaadin's static Notification as a tray
		// notification instead of the window manager.
		Notification.show(notificationMessage, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showQuestion(String confirmEventIdentifier, String questionMessage) {
		// The identifier is passed through unchanged together with the presenter bus.
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), confirmEventIdentifier, questionMessage);
	}

	@Override
	public void showInfo(String infoMessage) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), infoMessage);
	}
	
	@Override
	public void closeView() {
		super.close();
	}
	
	@Override
	public void addButtons() {
		// The create and delete buttons receive the presenter bus and their WorkOrderEvents event,
		// as the table buttons do.
		createWorkOrderTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_V"), 
				new WorkOrderEvents.CreateWorkOrderTemplateEvent());

		deleteWorkOrderTemplateButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"), 
				new WorkOrderEvents.DeleteWorkOrderTemplateEvent());
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Both buttons are placed relative to the CANCEL button of the common bar.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, createWorkOrderTemplateButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, deleteWorkOrderTemplateButton);
		
		// The bar is added after the two grids only if addButtons runs after init.
		getLayout().addComponent(commonButtonsLayout);
	}
	
	@Override
	public void setNameFieldInputRequired() {
		// Looks the bound field up by property ID, so init must already have created the name
		// field.
		workOrderTemplateFieldCreator.setInputRequiredForField(workOrderTemplateForm.getField("name"));
	}
	
	@Override
	public void setDateFromFieldInputRequired() {
		workOrderTemplateFieldCreator.setInputRequiredForField(workOrderTemplateForm.getField("dateFrom"));		
	}
	
	@Override
	public void setIssueDocumentTemplatesButtonEnabled(boolean isEnabled) {
		issueDocumentTemplatesButton.setEnabled(isEnabled);		
	}	
	
	@Override
	public void setFieldVisibleById(String fieldId, boolean isVisible) {
		// fieldId must be a property ID that one of the grids created, otherwise the form holds no
		// such field.
		workOrderTemplateForm.getField(fieldId).setVisible(isVisible);
	}
	
	@Override
	public void setCancelButtonVisible(boolean isVisible) {
		// Relies on commonButtonsLayout, which exists only after addButtons.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CANCEL).setVisible(isVisible);
	}
	
	@Override
	public void setConfirmButtonVisible(boolean isVisible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(isVisible);
	}	

	@Override
	public void setCreateWorkOrderTemplateButtonVisible(boolean isVisible) {
		createWorkOrderTemplateButton.setVisible(isVisible);		
	}

	@Override
	public void setDeleteWorkOrderTemplateButtonVisible(boolean isVisible) {
		deleteWorkOrderTemplateButton.setVisible(isVisible);		
	}	
	
	@Override
	public void showWarehouseDocumentTemplateManagerView(VIssueDocumentTemplate warehouseDocumentTemplateFilterData) {
		// Forwards the filter data with the presenter bus to the view shower.
		getProxy().getViewShower().showWarehouseDocumentTemplateManagerView(getPresenterEventBus(), warehouseDocumentTemplateFilterData);
	}
	
	@Override
	public void showWorkOrderTemplateBoatsView(WorkOrderTemplate workOrderTemplate, List<Plovila> boatConditions) {
		getProxy().getViewShower().showWorkOrderTemplateBoatsView(getPresenterEventBus(), workOrderTemplate, boatConditions);		
	}

}
