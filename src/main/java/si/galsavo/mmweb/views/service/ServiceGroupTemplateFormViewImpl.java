/*
 * Builds a window-based form for one ServiceGroupTemplate and forwards user actions as events on
 * the presenter event bus. init binds the bean to a BeanFieldGroup and lays its fields out in a
 * bordered grid. addServiceTemplateTable then inserts a template table right below that grid, and
 * addButtons appends the common button bar with extra create and delete buttons. Call order
 * matters, because the setters dereference fields that stay null until the matching builder has
 * run. init must come before the name and nnlocationId setters, addButtons before the button
 * setters, and addServiceTemplateTable before setInsertServiceTemplateButtonVisible.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ServiceGroupTemplateFormViewImpl extends BaseViewWindowImpl implements ServiceGroupTemplateFormView {

	/**
	 * Field group bound to the bean given to init; the name and nnlocationId setters look their
	 * fields up in it by property id.
	 */
	private BeanFieldGroup<ServiceGroupTemplate> serviceGroupTemplateForm;
	
	/**
	 * Creates components for the same bean and field group, using the map of combo box data
	 * sources passed to init.
	 */
	private FieldCreator<ServiceGroupTemplate> serviceGroupTemplateFieldCreator;
	
	private CommonButtonsLayout commonButtonsLayout;
	private InsertButton createServiceGroupTemplateButton;
	private DeleteButton deleteServiceGroupTemplateButton;
	private InsertButton insertServiceTemplateButton;
	
	/**
	 * Kept as a field so addServiceTemplateTable can find the grid's index in the layout and
	 * insert the table directly after it.
	 */
	private GridLayout mainContentGrid;
	
	/**
	 * Stays null until addServiceTemplateTable runs, which is why isServiceTemplateTableVisible
	 * checks it for null.
	 */
	private ServiceTemplateTableViewImpl serviceTemplateTableViewImpl;
	
	public ServiceGroupTemplateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(ServiceGroupTemplate serviceGroupTemplate, Map<String, ListDataSource<?>> dataSourcesForCB) {
		// The field creator must exist before initLayout, because getMainForm builds every
		// component through it.
		initFormsAndFieldCreators(serviceGroupTemplate, dataSourcesForCB);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(ServiceGroupTemplate serviceGroupTemplate, Map<String, ListDataSource<?>> dataSourcesForCB) {
		serviceGroupTemplateForm = getProxy().getWebUtilityManager().createFormForBean(ServiceGroupTemplate.class, serviceGroupTemplate);
		serviceGroupTemplateFieldCreator = new FieldCreator<ServiceGroupTemplate>(ServiceGroupTemplate.class, serviceGroupTemplateForm, dataSourcesForCB, getPresenterEventBus(),
				serviceGroupTemplate, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {	
		getLayout().addComponent(getMainForm());
	}
	
	private GridLayout getMainForm() {
		// The placements below use columns 0 to 3 and rows 0 to 2 of this grid.
		mainContentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 3, getProxy().getStyleGenerator());
		
		Component nameField = serviceGroupTemplateFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(260, Sizeable.Unit.POINTS);
		Component nnlocationIdField = serviceGroupTemplateFieldCreator.createComponentByPropertyID("nnlocationId");
		Component idTypeField = serviceGroupTemplateFieldCreator.createComponentByPropertyID("idType");
		Component internalDescriptionField = serviceGroupTemplateFieldCreator.createComponentByPropertyID("internalDescription");
		internalDescriptionField.setWidth(260, Sizeable.Unit.POINTS);
		Component commentField = serviceGroupTemplateFieldCreator.createComponentByPropertyID("comment");
		commentField.setWidth(265, Sizeable.Unit.POINTS);
		Component purposeOfUseField = serviceGroupTemplateFieldCreator.createComponentByPropertyID("purposeOfUse");
		Component templateSelectionField = serviceGroupTemplateFieldCreator.createComponentByPropertyID("templateSelection");
		Component quickServiceGroupField = serviceGroupTemplateFieldCreator.createComponentByPropertyID("quickServiceGroup");
		
		int row = 0;
		// The five-argument addComponent spans a cell range, so the name field covers columns 0
		// and 1 of row 0, while location and type take columns 2 and 3.
		mainContentGrid.addComponent(nameField, 0, row, 1, row);
		mainContentGrid.addComponent(nnlocationIdField, 2, row);
		mainContentGrid.addComponent(idTypeField, 3, row);
		row++;
		// In row 1 the internal description spans columns 0 to 1 and the comment spans columns 2
		// to 3.
		mainContentGrid.addComponent(internalDescriptionField, 0, row, 1, row);
		mainContentGrid.addComponent(commentField, 2, row, 3, row);
		row++;
		// Row 2 puts purpose of use in column 0 and the quick group flag in column 1, and template
		// selection spans columns 2 to 3.
		mainContentGrid.addComponent(purposeOfUseField, 0, row);
		mainContentGrid.addComponent(quickServiceGroupField, 1, row);
		mainContentGrid.addComponent(templateSelectionField, 2, row, 3, row);
		
		// Both last-row fields are pinned to the bottom-left corner of their cells instead of the
		// grid's default alignment.
		mainContentGrid.setComponentAlignment(quickServiceGroupField, Alignment.BOTTOM_LEFT);
		mainContentGrid.setComponentAlignment(templateSelectionField, Alignment.BOTTOM_LEFT);
				
		return mainContentGrid;
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}
	
	@Override
	public void showInfo(String message) {
		getProxy().getWindowManager().showInfo(getPresenterEventBus(), message);
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public ServiceTemplateTablePresenter addServiceTemplateTable(ProxyData proxyData, 
			VServiceTemplate serviceTemplateFilterData, int numberOfRows) {
		// A new EventBus carries the table's own events, separate from the presenter bus; the
		// table presenter is given both buses.
		EventBus localEventBus = new EventBus();
		serviceTemplateTableViewImpl = new ServiceTemplateTableViewImpl(localEventBus, getProxy());
		ServiceTemplateTablePresenter serviceTablePresenter =
				new ServiceTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxyData, serviceTemplateTableViewImpl, serviceTemplateFilterData, numberOfRows, null);
		
		HorizontalLayout tableFooterLayout = new HorizontalLayout();
		tableFooterLayout.setSpacing(true);

		insertServiceTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("ADD_SERVICE_TEMPLATE"),
				new ServiceEvents.InsertServiceTemplateEvent());
		tableFooterLayout.addComponents(insertServiceTemplateButton);
		
		// Places the insert button in the table's page navigation bar, ahead of the navigation
		// controls.
		serviceTemplateTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(tableFooterLayout);
		// Inserting at the grid's index plus one puts the table directly under the form grid; this
		// relies on mainContentGrid having been added to the layout by init.
		getLayout().addComponent(serviceTemplateTableViewImpl.getLazyCustomTable(), getLayout().getComponentIndex(mainContentGrid) + 1);
		return serviceTablePresenter;
	}
	
	@Override
	public void addButtons() {
		// The create and delete buttons post their events on the presenter bus, where the
		// presenter handles them.
		createServiceGroupTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_V"),
				new ServiceEvents.CreateServiceGroupTemplateEvent());
		deleteServiceGroupTemplateButton = new DeleteButton(getPresenterEventBus(), getProxy().getTranslation("DELETE_V"), new ServiceEvents.DeleteServiceGroupTemplateEvent());
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());

		// Both extra buttons are anchored after the CANCEL button of the common layout.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, createServiceGroupTemplateButton);
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, deleteServiceGroupTemplateButton);
		
		getLayout().addComponent(commonButtonsLayout);
	}

	@Override
	public void setNameFieldInputRequired() {
		// Marks the name field as required through the field creator rather than on the field
		// directly.
		serviceGroupTemplateFieldCreator.setInputRequiredForField(serviceGroupTemplateForm.getField("name"));
	}

	@Override
	public void setNnlocationIdFieldVisible(boolean isVisible) {
		serviceGroupTemplateForm.getField("nnlocationId").setVisible(isVisible);
	}

	@Override
	public void setNnlocationIdFieldEnabled(boolean isEnabled) {
		serviceGroupTemplateForm.getField("nnlocationId").setEnabled(isEnabled);
	}
	
	@Override
	public void setCancelButtonVisible(boolean isVisible) {
		// This method and the confirm variant below read buttons from commonButtonsLayout, which
		// exists only after addButtons.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CANCEL).setVisible(isVisible);
	}
	
	@Override
	public void setConfirmButtonVisible(boolean isVisible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM).setVisible(isVisible);
	}
	
	@Override
	public void setCreateServiceGroupTemplateButtonVisible(boolean isVisible) {
		createServiceGroupTemplateButton.setVisible(isVisible);
	}

	@Override
	public void setDeleteServiceGroupTemplateButtonVisible(boolean isVisible) {
		deleteServiceGroupTemplateButton.setVisible(isVisible);
	}
	
	@Override
	public void setInsertServiceTemplateButtonVisible(boolean isVisible) {
		insertServiceTemplateButton.setVisible(isVisible);
	}
	
	@Override
	public boolean isServiceTemplateTableVisible() {
		// Returns false both when the table was never added and when it was added but is hidden.
		if (serviceTemplateTableViewImpl != null && serviceTemplateTableViewImpl.getLazyCustomTable().isVisible()) {
			return true;
		}
		return false;
	}

	@Override
	public void showServiceTemplateFormView(ServiceTemplate serviceTemplateToEdit) {
		// Delegates to the view shower and passes along the presenter bus together with the
		// template to edit.
		getProxy().getViewShower().showServiceTemplateFormView(getPresenterEventBus(), serviceTemplateToEdit);
	}
}
