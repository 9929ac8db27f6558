/*
 * Vaadin window for a conditional service entry. init binds the entity to a BeanFieldGroup and
 * builds each field through a FieldCreator fed with the presenter's selection lists. It lays the
 * fields out in a grid, above a table of the entity's service codes, a picker for adding one, and
 * the common buttons. The field creator, the table, the delete column and the buttons all get the
 * presenter event bus, which carries user actions to the form presenter. The remaining methods
 * forward presenter calls to the window manager, the bound form or the table.
 */
package si.galsavo.mmweb.views.service.cond;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.DeleteButtonColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class ServiceCondFormViewImpl extends BaseViewWindowImpl implements ServiceCondFormView {

	/**
	 * Created in init; setFieldInputRequired looks fields up in it, so those calls need init to
	 * run first.
	 */
	private BeanFieldGroup<ServiceCond> serviceCondForm;
	private FieldCreator<ServiceCond> serviceCondFieldCreator;

	/**
	 * Built in getServiceCodesLayout during init, so updateDetailTable has no table to update
	 * before then.
	 */
	private CustomTable<MNnstomar> tableServiceCondDetails;

	public ServiceCondFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(ServiceCond serviceCond, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(serviceCond, dataSourceMap);

		initLayout();
	}

	/**
	 * The field creator gets the same form and entity, so each component it makes is bound to a
	 * property of this ServiceCond. The dataSourceMap supplies the items for its selection fields
	 * by property ID.
	 */
	private void initFormsAndFieldCreators(ServiceCond serviceCond, Map<String, ListDataSource<?>> dataSourceMap) {
		serviceCondForm = getProxy().getWebUtilityManager().createFormForBean(ServiceCond.class, serviceCond);
		serviceCondFieldCreator = new FieldCreator<>(ServiceCond.class, serviceCondForm, dataSourceMap, getPresenterEventBus(), serviceCond, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		VerticalLayout mainContent = new VerticalLayout();
		mainContent.setSpacing(true);

		// The code below fills rows 0 to 5 and uses only columns 0 and 1.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 6, getProxy().getStyleGenerator());

		Component descriptionField = serviceCondFieldCreator.createComponentByPropertyID("description");
		descriptionField.setWidth(260, Sizeable.Unit.POINTS);
		Component internalDescriptionField = serviceCondFieldCreator.createComponentByPropertyID("internalDescription");
		internalDescriptionField.setWidth(260, Sizeable.Unit.POINTS);
		Component serviceField = serviceCondFieldCreator.createComponentByPropertyID("serviceCode");
		serviceField.setWidth(260, Sizeable.Unit.POINTS);
		Component limitValueField = serviceCondFieldCreator.createComponentByPropertyID("limitValue");
		Component limitValueTypeField = serviceCondFieldCreator.createComponentByPropertyID("limitValueType");
		Component groupTypeField = serviceCondFieldCreator.createComponentByPropertyID("groupType");
		Component operationTypeField = serviceCondFieldCreator.createComponentByPropertyID("operationType");
		Component negateServiceValueField = serviceCondFieldCreator.createComponentByPropertyID("negateServiceValue");
		Component checkExistingServicesField = serviceCondFieldCreator.createComponentByPropertyID("checkExistingServices");

		// The first three rows span both columns through addComponent(component, column1, row1,
		// column2, row2). The last three rows hold two fields each, one per column.
		int row = 0;
		contentGrid.addComponent(descriptionField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(internalDescriptionField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(serviceField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(limitValueField, 0, row);
		contentGrid.addComponent(limitValueTypeField, 1, row);
		row++;
		contentGrid.addComponent(groupTypeField, 0, row);
		contentGrid.addComponent(operationTypeField, 1, row);
		row++;
		contentGrid.addComponent(negateServiceValueField, 0, row);
		contentGrid.addComponent(checkExistingServicesField, 1, row);
		
		mainContent.addComponents(contentGrid, getServiceCodesLayout());
		
		getLayout().addComponents(mainContent, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	/**
	 * The picker below the table is the serviceCodeDetail field, whose value changes the presenter
	 * turns into new table rows.
	 */
	private VerticalLayout getServiceCodesLayout() {
		tableServiceCondDetails = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), MNnstomar.class,
				"sifra", "serviceCodeQuickSelectionTablePropertyId");
		tableServiceCondDetails.setCaption(getProxy().getTranslation("SERVICE_NP"));
		tableServiceCondDetails.setWidth(100, Sizeable.Unit.PERCENTAGE);
		tableServiceCondDetails.setHeight(100, Sizeable.Unit.POINTS);
		// The delete column gets the presenter bus, where the form presenter handles
		// ColumnDeleteButtonClickedEvent.
		TableExtraColumn deleteExtraColumn = new TableExtraColumn("", new DeleteButtonColumnGenerator(getPresenterEventBus(), getProxy().getLocale(), null, true));
		tableServiceCondDetails.addExtraColumns(deleteExtraColumn);
		
		Label addServiceLabelLabel = new Label(getProxy().getTranslation("ADD_SERVICE"));
		Component serviceCodeField = serviceCondFieldCreator.createComponentByPropertyID("serviceCodeDetail");
		// The label beside the picker carries its text, so the field's own caption is removed.
		serviceCodeField.setCaption(null);

		HorizontalLayout serviceCodesSelectionLayout = new HorizontalLayout();
		serviceCodesSelectionLayout.setSpacing(true);
		serviceCodesSelectionLayout.addComponents(addServiceLabelLabel, serviceCodeField);
		
		VerticalLayout mainLayout = new VerticalLayout();		
		mainLayout.addComponents(tableServiceCondDetails, serviceCodesSelectionLayout);
		mainLayout.setSpacing(true);
		return mainLayout;
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setDescriptionFieldInputRequired() {
		// Same effect as setFieldInputRequired("description").
		getProxy().getWebUtilityManager().markInputRequiredForComponent(serviceCondForm.getField("description"));
	}

	@Override
	public void setFieldInputRequired(String propertyId) {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(serviceCondForm.getField(propertyId));
	}

	@Override
	public void updateDetailTable(List<MNnstomar> detailList) {
		// Replaces the table contents with the given list. The presenter passes the entity's own
		// list after each add or remove.
		tableServiceCondDetails.getTcHelper().updateData(detailList);	
	}
}
