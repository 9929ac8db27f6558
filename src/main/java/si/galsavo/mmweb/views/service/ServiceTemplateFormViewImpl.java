/*
 * Shows a window form for editing one service template whose fields come from three beans: the
 * ServiceTemplate itself, an MNnstomar bean for the "filter" field, and an MStoritve bean for the
 * two final price fields. init must run first, because it builds a field group and FieldCreator
 * per bean and then places every field on a bordered grid. The remaining methods are called
 * afterwards to toggle fields, push values, refill combo-box options, rebind the template or open
 * other windows. Each of them looks a field up again by property id in the field group it was
 * built from.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.WorkerEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ServiceTemplateFormViewImpl extends BaseViewWindowImpl implements ServiceTemplateFormView {

	/**
	 * Field group for the edited template; most fields of the form and most later lookups by
	 * property id go through it.
	 */
	private BeanFieldGroup<ServiceTemplate> serviceTemplateForm;
	private FieldCreator<ServiceTemplate> serviceTemplateFieldCreator;
	
	/**
	 * Kept as its own group so the "filter" field binds to the MNnstomar bean passed to init, not
	 * to the template.
	 */
	private BeanFieldGroup<MNnstomar> serviceFilterForm;
	private FieldCreator<MNnstomar> serviceFilterFieldCreator;
	
	/**
	 * Holds the MStoritve bean behind the "netoCenaFinal" and "brutoCenaFinal" price fields.
	 */
	private BeanFieldGroup<MStoritve> serviceForm;
	private FieldCreator<MStoritve> serviceFieldCreator;
	
	/**
	 * Stored so setServiceWorkersButtonVisible can reach the button after the layout is built.
	 */
	private TableButton serviceWorkersButton;

	/**
	 * Stored so the delete button can be looked up by type after layout.
	 */
	private CommonButtonsLayout commonButtonsLayout;
	
	public ServiceTemplateFormViewImpl(EventBus presenterEventBus,
			ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(ServiceTemplate serviceTemplate, MNnstomar serviceFilter, MStoritve service, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters: initLayout reads the three field creators, so calling it before
		// initFormsAndFieldCreators would dereference null fields.
		initFormsAndFieldCreators(serviceTemplate, serviceFilter, service, dataSourceMap);
		initLayout();
	}

	/**
	 * All three creators share the same data-source map and presenter bus; only the bean and its
	 * field group differ between them.
	 */
	private void initFormsAndFieldCreators(ServiceTemplate serviceTemplate, MNnstomar serviceFilter, MStoritve service, Map<String, ListDataSource<?>> dataSourceMap) {
		serviceTemplateForm = getProxy().getWebUtilityManager().createFormForBean(ServiceTemplate.class, serviceTemplate);
		serviceTemplateFieldCreator = new FieldCreator<ServiceTemplate>(ServiceTemplate.class, serviceTemplateForm,
				dataSourceMap, getPresenterEventBus(), serviceTemplate, getProxy().getFieldCreatorProxyData());
		
		serviceFilterForm = getProxy().getWebUtilityManager().createFormForBean(MNnstomar.class, serviceFilter);
		serviceFilterFieldCreator = new FieldCreator<MNnstomar>(MNnstomar.class, serviceFilterForm,
				dataSourceMap, getPresenterEventBus(), serviceFilter, getProxy().getFieldCreatorProxyData());
		
		serviceForm = getProxy().getWebUtilityManager().createFormForBean(MStoritve.class, service);
		serviceFieldCreator = new FieldCreator<MStoritve>(MStoritve.class, serviceForm,
				dataSourceMap, getPresenterEventBus(), service, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Three columns by ten rows; the placement below uses rows 0 to 9, so adding a row means
		// raising this count as well.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 10, getProxy().getStyleGenerator());
		// The setter methods further down fetch these fields again with the same property ids, so
		// a renamed id has to change in both places.
		Component nameField = serviceTemplateFieldCreator.createComponentByPropertyID("name");
		nameField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// Comes from the MNnstomar creator, so its value lands in the filter bean, not in the
		// template.
		Component mNnstomarFilterField = serviceFilterFieldCreator.createComponentByPropertyID("filter");
		Component serviceField = serviceTemplateFieldCreator.createComponentByPropertyID("service");
		serviceField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component categoryField = serviceTemplateFieldCreator.createComponentByPropertyID("category");
		Component timeCategoryField = serviceTemplateFieldCreator.createComponentByPropertyID("timeCategory");
		Component sortField = serviceTemplateFieldCreator.createComponentByPropertyID("sort");
		Component dateFromField = serviceTemplateFieldCreator.createComponentByPropertyID("dateFrom");
		Component dateToField = serviceTemplateFieldCreator.createComponentByPropertyID("dateTo");
		Component quantityField = serviceTemplateFieldCreator.createComponentByPropertyID("quantity");
		// The price fields are built from the MStoritve creator, so their values are read from and
		// written to that bean.
		Component netoCenaFinalField = serviceFieldCreator.createComponentByPropertyID("netoCenaFinal");
		Component brutoCenaFinalField = serviceFieldCreator.createComponentByPropertyID("brutoCenaFinal");
		// The button is given the presenter bus and a ShowWorkerTaskTemplateManagerViewEvent, so
		// the presenter decides what happens when it is used.
		serviceWorkersButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("WORKER_NP"), new WorkerEvents.ShowWorkerTaskTemplateManagerViewEvent());
		Component isServicebuildField = serviceTemplateFieldCreator.createComponentByPropertyID("idServiceTemplateBuild");
		isServicebuildField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component userCommentField = serviceTemplateFieldCreator.createComponentByPropertyID("userComment");
		userCommentField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// Fixed height in points gives the comment field a taller box than the single-line fields
		// around it.
		userCommentField.setHeight(40f, Sizeable.Unit.POINTS);
		Component overwriteParamField = serviceTemplateFieldCreator.createComponentByPropertyID("overwriteParam");
		Component serviceFormField = serviceTemplateFieldCreator.createComponentByPropertyID("serviceForm");
		Component generateInstructionField = serviceTemplateFieldCreator.createComponentByPropertyID("generateInstruction");
		Component insertQuantityField = serviceTemplateFieldCreator.createComponentByPropertyID("insertQuantity");
		Component maxQuantityField = serviceTemplateFieldCreator.createComponentByPropertyID("maxQuantity");
		Component idServiceTemplateLinkField = serviceTemplateFieldCreator.createComponentByPropertyID("idServiceTemplateLink");
		
		// Rows are filled top to bottom; a four-argument addComponent spans columns 0 to 2 of the
		// current row, the three-argument form fills one cell.
		int row = 0;
		contentGrid.addComponent(nameField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(mNnstomarFilterField, 0, row);
		// The service combo spans columns 1 and 2, next to the filter field in column 0.
		contentGrid.addComponent(serviceField, 1, row, 2, row);
		row++;
		contentGrid.addComponent(categoryField, 0, row);
		contentGrid.addComponent(timeCategoryField, 1, row);
		contentGrid.addComponent(sortField, 2, row);
		row++;
		contentGrid.addComponent(dateFromField, 0, row);
		contentGrid.addComponent(dateToField, 1, row);
		row++;
		contentGrid.addComponent(quantityField, 0, row);
		contentGrid.addComponent(insertQuantityField, 1, row);
		contentGrid.addComponent(maxQuantityField, 2, row);
		row++;
		contentGrid.addComponent(generateInstructionField, 0, row);
		contentGrid.addComponent(idServiceTemplateLinkField, 1, row);
		row++;
		contentGrid.addComponent(netoCenaFinalField, 0, row);
		contentGrid.addComponent(brutoCenaFinalField, 1, row);
		contentGrid.addComponent(serviceWorkersButton, 2, row);
		row++;
		contentGrid.addComponent(isServicebuildField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(userCommentField, 0, row, 2, row);
		row++;
		contentGrid.addComponent(overwriteParamField, 0, row);
		contentGrid.addComponent(serviceFormField, 1, row);
		
		// Bottom-left alignment keeps the button and the insert quantity field on the lower edge
		// of their cells in rows 6 and 4.
		contentGrid.setComponentAlignment(serviceWorkersButton, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(insertQuantityField, Alignment.BOTTOM_LEFT);
		
		// The buttons are built with the presenter bus and locale, in the order cancel, delete,
		// confirm.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		// Delete is enabled here; setDeleteServiceTemplateButtonVisible later only controls
		// whether it is shown.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(true);
		
		// The grid is added before the button bar, so the buttons appear under the fields.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors are handed the presenter bus along with the text, while
		// showNotification passes only the text.
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String errorMessage) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), errorMessage);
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
	public void setServiceFieldInputRequired() {
		// Marks the service combo as required through the utility manager; it works only after
		// init has created the field.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(serviceTemplateForm.getField("service"));
	}
	
	@Override
	public void setServiceFilterFieldEnabled(boolean enable) {
		// BeanFieldGroup.getField returns null for an id not bound in that group, so this toggle
		// must query serviceFilterForm and the price toggles serviceForm.
		serviceFilterForm.getField("filter").setEnabled(enable);
	}

	@Override
	public void setServiceFieldEnabled(boolean enable) {
		serviceTemplateForm.getField("service").setEnabled(enable);
	}

	@Override
	public void setCategoryFieldEnabled(boolean enable) {
		serviceTemplateForm.getField("category").setEnabled(enable);
	}

	@Override
	public void setTimeCategoryFieldEnabled(boolean enable) {
		serviceTemplateForm.getField("timeCategory").setEnabled(enable);
	}

	@Override
	public void setDateFromFieldEnabled(boolean enable) {
		serviceTemplateForm.getField("dateFrom").setEnabled(enable);
	}

	@Override
	public void setDateToFieldEnabled(boolean enable) {
		serviceTemplateForm.getField("dateTo").setEnabled(enable);
	}

	@Override
	public void setQuantityFieldEnabled(boolean enable) {
		serviceTemplateForm.getField("quantity").setEnabled(enable);
	}

	@Override
	public void setNetoCenaFinalFieldEnabled(boolean enable) {
		// The price toggles go to serviceForm, where both price fields were created.
		serviceForm.getField("netoCenaFinal").setEnabled(enable);
	}

	@Override
	public void setBrutoCenaFinalFieldEnabled(boolean enable) {
		serviceForm.getField("brutoCenaFinal").setEnabled(enable);
	}

	@Override
	public void setUserCommentFieldEnabled(boolean enable) {
		serviceTemplateForm.getField("userComment").setEnabled(enable);
	}

	@Override
	public void setServiceFormFieldEnabled(boolean enable) {
		serviceTemplateForm.getField("serviceForm").setEnabled(enable);
	}

	@Override
	public void setServiceWorkersButtonVisible(boolean visible) {
		// Changes only visibility; the button keeps its event when hidden.
		serviceWorkersButton.setVisible(visible);
	}

	@Override
	public void setDeleteServiceTemplateButtonVisible(boolean visible) {
		// Looks the delete button up by type each time instead of keeping a reference to it.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
	}
	
	@Override
	public void setNetoCenaFinalFieldValue(BigDecimal netoCenaFinal) {
		((TextField) serviceForm.getField("netoCenaFinal")).setConvertedValue(netoCenaFinal);
	}

	@Override
	public void setBrutoCenaFinalFieldValue(BigDecimal brutoCenaFinal) {
		((TextField) serviceForm.getField("brutoCenaFinal")).setConvertedValue(brutoCenaFinal);
	}

	@Override
	public void setServiceFormFieldValue(boolean isServiceForm) {
		((CheckBox) serviceTemplateForm.getField("serviceForm")).setValue(isServiceForm);
	}

	@Override
	public void setServiceTemplateDataSource(ServiceTemplate serviceTemplate) {
		// Rebinds only the template group to the given bean; the filter and price fields keep
		// their own beans.
		serviceTemplateForm.setItemDataSource(serviceTemplate);
	}

	@Override
	public void updateServiceFieldData(List<MNnstomar> serviceList) {
		((BasicComboBox) serviceTemplateForm.getField("service")).updateBeanContainer(serviceList, MNnstomar.class, String.class);
	}

	@Override
	public void updateCategoryFieldData(List<MNnkateg> categoryList) {
		((BasicComboBox) serviceTemplateForm.getField("category")).updateBeanContainer(categoryList, MNnkateg.class, String.class);
	}

	@Override
	public void updateTimeCategoryFieldData(List<MNnkateg> workHourCategoryList) {
		((BasicComboBox) serviceTemplateForm.getField("timeCategory")).updateBeanContainer(workHourCategoryList, MNnkateg.class, String.class);
	}

	@Override
	public void showWorkerTaskTemplateManagerView(VNndelavcTemplate vNndelavcTemplate) {
		// Opens the worker task template manager for the given template, passing the presenter bus
		// so that window can post back to this presenter.
		getProxy().getViewShower().showWorkerTaskTemplateManagerView(getPresenterEventBus(), vNndelavcTemplate);
	}
}
