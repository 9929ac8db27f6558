/*
 * Builds the codebook form window from three parts: a Vaadin BeanFieldGroup bound to one record, a
 * two-column grid with one row per CodebookField, and Cancel, Delete and Confirm buttons that post
 * their clicks on the presenter event bus. The presenter calls init first, and every by-id method
 * afterwards looks up fields in the bound form. Warnings, errors and notifications go through the
 * window manager.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class CodebookFormViewImpl<T> extends BaseViewWindowImpl implements CodebookFormView<T> {

	private Class<T> targetClass;
	private List<CodebookField> codebookFields;
	private BeanFieldGroup<T> codebookForm;
	private FieldCreator<T> codebookFieldCreator;
	private CommonButtonsLayout commonButtonsLayout;

	public CodebookFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Class<T> targetClass, T codebookRecord, Map<String, ListDataSource<?>> dataSourceMap, List<CodebookField> codebookFields) {
		this.targetClass = targetClass;
		this.codebookFields = codebookFields;
		// The form and field creator must exist before initLayout, since the grid asks the creator
		// for each component.
		initFormsAndFieldCreators(codebookRecord, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(T codebookRecord, Map<String, ListDataSource<?>> dataSourceMap) {
		codebookForm = getProxy().getWebUtilityManager().createFormForBean(targetClass, codebookRecord);
		codebookFieldCreator = new FieldCreator<>(targetClass, codebookForm, dataSourceMap, getPresenterEventBus(), codebookRecord, 
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(),
				CommonButtonType.CANCEL, CommonButtonType.DELETE, CommonButtonType.CONFIRM);
		// Delete is enabled here; whether it is shown is decided later through
		// setDeleteButtonVisible.
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setEnabled(true);
		
		getLayout().addComponents(createLayoutFromCodebookFields(), commonButtonsLayout);
	}

	private GridLayout createLayoutFromCodebookFields() {
		// Two columns and as many rows as there are fields, so each field gets its own row, from
		// row 0 upward in list order.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, codebookFields.size(), getProxy().getStyleGenerator());

		int row = 0;

		for (CodebookField codebookField : codebookFields) {
			Component field = codebookFieldCreator.createComponentByPropertyID(codebookField.getFieldId(), codebookField.isEnabled());
			// A given point width wins; otherwise the field fills its cell at 100 percent.
			if (Objects.nonNull(codebookField.getWidthPoints())) {
				field.setWidth(codebookField.getWidthPoints(), Sizeable.Unit.POINTS);
			} else {
				field.setWidth(100, Sizeable.Unit.PERCENTAGE);
			}
			// An id field stays in column 0 only, while other fields span columns 0 to 1 of their
			// row.
			if (codebookField.isIdField()) {
				contentGrid.addComponent(field, 0, row);
			} else {
				contentGrid.addComponent(field, 0, row, 1, row);
			}
			if (codebookField.isAlignField()) {
				contentGrid.setComponentAlignment(field, Alignment.BOTTOM_LEFT);
			}
			row++;
		}
		return contentGrid;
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
	public void setFieldInputRequiredById(String fieldId) {
		// Works only after init, since codebookForm is created there; the same holds for the other
		// by-id methods.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(codebookForm.getField(fieldId));
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		codebookForm.getField(id).setVisible(visible);
	}

	@Override
	public boolean isFieldValidById(String fieldId) {
		// A check box always holds yes or no, though a required one counts as empty when not ticked.
		Field<?> field = codebookForm.getField(fieldId);
		return field instanceof CheckBox || field.isValid();
	}

	@Override
	public void setDeleteButtonVisible(boolean visible) {
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.DELETE).setVisible(visible);
		
	}
}
