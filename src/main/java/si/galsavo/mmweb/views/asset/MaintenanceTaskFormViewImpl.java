/*
 * Builds the maintenance plan window. init binds a form to the MaintenanceTask and places its
 * fields in a two-column grid above the common buttons. The three recurrence fields are kept so
 * the presenter can show or hide them. Required marks look fields up in the same form, so both
 * setters need init to have run.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form: the fields in two columns and the confirm buttons below them.
 */
public class MaintenanceTaskFormViewImpl extends BaseViewWindowImpl implements MaintenanceTaskFormView {

	private BeanFieldGroup<MaintenanceTask> form;
	private Component[] periodicFields;

	public MaintenanceTaskFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MaintenanceTask maintenanceTask, Map<String, ListDataSource<?>> dataSourceMap) {
		form = getProxy().getWebUtilityManager().createFormForBean(MaintenanceTask.class, maintenanceTask);
		FieldCreator<MaintenanceTask> fieldCreator = new FieldCreator<>(MaintenanceTask.class, form, dataSourceMap, getPresenterEventBus(),
				maintenanceTask, getProxy().getFieldCreatorProxyData());
		// Two columns by six rows: rows 0 to 3 hold the plan's own fields, row 4 the periodic
		// field, and row 5 frequency and periodDateTo; cell 1,4 stays empty.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 6, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idType"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idStatus"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idAsset"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("idChecklist"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateFrom"), 0, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("dateTo"), 1, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("manager"), 0, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("comment"), 1, 3);
		// Kept in one array so setPeriodicFieldsVisible can hide all three together on edit.
		periodicFields = new Component[] {fieldCreator.createComponentByPropertyID("periodic"),
				fieldCreator.createComponentByPropertyID("frequency"), fieldCreator.createComponentByPropertyID("periodDateTo")};
		contentGrid.addComponent(periodicFields[0], 0, 4);
		contentGrid.addComponent(periodicFields[1], 0, 5);
		contentGrid.addComponent(periodicFields[2], 1, 5);
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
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
		// The id must be one bound in init; the required mark goes on the field the form holds for
		// it.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(form.getField(id));
	}

	@Override
	public void setPeriodicFieldsVisible(boolean visible) {
		// The presenter calls this once after init with its insert flag, so the recurrence fields
		// show only for a new plan.
		for (Component field : periodicFields) {
			field.setVisible(visible);
		}
	}
}
