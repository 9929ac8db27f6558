/*
 * Vaadin window implementation of the form view. init builds a BeanFieldGroup bound to the entity
 * and a FieldCreator that makes each field from its property id and the presenter's data sources.
 * It then lays those fields out in a bordered two-column grid, with a common buttons layout below
 * that is given the presenter bus. The field-id methods look fields up in the bean field group, so
 * calling them before init fails on a null form.
 */
package si.galsavo.mmweb.views.formfield;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.form.FormCheckBox;

public class FormFieldPropertyFormViewImpl extends BaseViewWindowImpl implements FormFieldPropertyFormView {
	
	/**
	 * Null until init runs; created together with the field creator.
	 */
	private BeanFieldGroup<FormFieldProperty> formFieldPropertyForm;
	private FieldCreator<FormFieldProperty> formFieldPropertyFieldCreator;
	
	private CommonButtonsLayout commonButtonsLayout;

	public FormFieldPropertyFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(FormFieldProperty formFieldProperty, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(formFieldProperty, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(FormFieldProperty formFieldProperty, Map<String, ListDataSource<?>> dataSourceMap) {
		// Every field created below is bound through this group, so later lookups by property id
		// find the same instances.
		formFieldPropertyForm = getProxy().getWebUtilityManager().createFormForBean(FormFieldProperty.class, formFieldProperty);
		formFieldPropertyFieldCreator = new FieldCreator<>(FormFieldProperty.class, formFieldPropertyForm, dataSourceMap, getPresenterEventBus(), formFieldProperty,
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The grid is sized 2 by 11, matching the two columns and the eleven rows (0 to 10) filled
		// below.
		GridLayout basicDataGL = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 11, getProxy().getStyleGenerator());
		
		Component nnlocationIdField = formFieldPropertyFieldCreator.createComponentByPropertyID("nnlocationId");
		Component applicationIdField = formFieldPropertyFieldCreator.createComponentByPropertyID("applicationId");
		Component viewIdField = formFieldPropertyFieldCreator.createComponentByPropertyID("viewId");
		Component typeField = formFieldPropertyFieldCreator.createComponentByPropertyID("type");
		Component tableNameField = formFieldPropertyFieldCreator.createComponentByPropertyID("tableName");
		Component columnNameField = formFieldPropertyFieldCreator.createComponentByPropertyID("columnName");
		Component captionKeyField = formFieldPropertyFieldCreator.createComponentByPropertyID("captionKey");
		// Full width because this field spans both grid columns.
		captionKeyField.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		Component positionField = formFieldPropertyFieldCreator.createComponentByPropertyID("position");
		Component defaultValueField = formFieldPropertyFieldCreator.createComponentByPropertyID("defaultValue");
		Component column1Field = formFieldPropertyFieldCreator.createComponentByPropertyID("column1");
		// The " 1" and " 2" suffixes let the user tell the two column/row pairs apart.
		column1Field.setCaption(column1Field.getCaption()+" 1");
		Component row1Field = formFieldPropertyFieldCreator.createComponentByPropertyID("row1");
		row1Field.setCaption(row1Field.getCaption()+" 1");
		Component column2Field = formFieldPropertyFieldCreator.createComponentByPropertyID("column2");
		column2Field.setCaption(column2Field.getCaption()+" 2");
		Component row2Field = formFieldPropertyFieldCreator.createComponentByPropertyID("row2");
		row2Field.setCaption(row2Field.getCaption()+" 2");
		Component widthField = formFieldPropertyFieldCreator.createComponentByPropertyID("width");
		Component heightField = formFieldPropertyFieldCreator.createComponentByPropertyID("height");
		Component visibleField = formFieldPropertyFieldCreator.createComponentByPropertyID("visible");
		Component enabledField = formFieldPropertyFieldCreator.createComponentByPropertyID("enabled");
		Component requiredField = formFieldPropertyFieldCreator.createComponentByPropertyID("required");
		Component actField = formFieldPropertyFieldCreator.createComponentByPropertyID("act");
		
		// Each row++ starts a new grid row; column 0 is left and column 1 is right.
		int row = 0;
		basicDataGL.addComponent(nnlocationIdField, 0, row);
		
		row++;
		basicDataGL.addComponent(applicationIdField, 0, row);
		basicDataGL.addComponent(viewIdField, 1, row);
		
		row++;
		basicDataGL.addComponent(typeField, 0, row);
		
		row++;
		basicDataGL.addComponent(tableNameField, 0, row);
		basicDataGL.addComponent(columnNameField, 1, row);
		
		row++;
		// Spans columns 0 through 1 in a single row.
		basicDataGL.addComponent(captionKeyField, 0, row, 1, row);
		
		row++;
		basicDataGL.addComponent(positionField, 0, row);
		basicDataGL.addComponent(defaultValueField, 1, row);
		
		row++;
		basicDataGL.addComponent(column1Field, 0, row);
		basicDataGL.addComponent(row1Field, 1, row);
		
		row++;
		basicDataGL.addComponent(column2Field, 0, row);
		basicDataGL.addComponent(row2Field, 1, row);
		
		row++;
		basicDataGL.addComponent(widthField, 0, row);
		basicDataGL.addComponent(heightField, 1, row);
		
		row++;
		basicDataGL.addComponent(visibleField, 0, row);
		basicDataGL.addComponent(enabledField, 1, row);
		
		row++;
		basicDataGL.addComponent(requiredField, 0, row);
		basicDataGL.addComponent(actField, 1, row);
		// The act field is aligned to the bottom of its cell, next to required.
		basicDataGL.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);
		
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The grid comes first and the buttons follow underneath it.
		getLayout().addComponents(basicDataGL, commonButtonsLayout);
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
	public void setFieldInputRequiredById(String id) {
		// Uses the bound field instance, so the id must be a property that init created a field
		// for.
		formFieldPropertyFieldCreator.setInputRequiredForField(formFieldPropertyForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// getField returns the field bound in init; an unknown id gives no field to enable.
		formFieldPropertyForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		Field<?> field = formFieldPropertyForm.getField(id);
		// Check boxes are wrapped in a horizontal layout, so the wrapper is hidden instead
		if(field instanceof FormCheckBox && field.getParent() != null && field.getParent() instanceof HorizontalLayout) {
			((HorizontalLayout)field.getParent()).setVisible(visible);
		}else {
			field.setVisible(visible);
		}
	}
	
	/**
	 * The columnName field must be a BasicComboBox for this cast to work. Its items are replaced
	 * with the new column list.
	 */
	@Override
	public void updateColumnNamesData(List<ColumnData> columnDataList) {
		((BasicComboBox)formFieldPropertyForm.getField("columnName")).updateBeanContainer(columnDataList, ColumnData.class, String.class);
	}

}
