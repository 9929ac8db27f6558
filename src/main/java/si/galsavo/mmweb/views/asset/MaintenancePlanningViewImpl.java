/*
 * Builds the maintenance planning window. init binds a form to the filter bean and lays out seven
 * filter fields above the search buttons. addMaintenancePlanningTable then appends the lazy table
 * and puts insert and edit buttons into its paging bar. The buttons post CodebookEvents insert and
 * edit events on the presenter bus, where MaintenancePlanningPresenter handles them.
 * clearAllFormFields resets the same seven fields that init created.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the filter row, the search buttons and the result table, in that order; the insert
 * and edit buttons sit in the table's paging bar.
 */
public class MaintenancePlanningViewImpl extends BaseViewWindowImpl implements MaintenancePlanningView {

	private BeanFieldGroup<VMaintenanceTask> filterForm;
	private LazyViewImpl<VMaintenanceTask> tableViewImpl;
	private EditButton editButton;

	public MaintenancePlanningViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VMaintenanceTask maintenanceTaskFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VMaintenanceTask.class, maintenanceTaskFilterData);
		FieldCreator<VMaintenanceTask> fieldCreator = new FieldCreator<>(VMaintenanceTask.class, filterForm, dataSourceMap, getPresenterEventBus(), maintenanceTaskFilterData,
				getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterRow = new HorizontalLayout();
		filterRow.setSpacing(true);
		filterRow.setDefaultComponentAlignment(Alignment.BOTTOM_LEFT);
		// The location, type and status fields take their choices from the data source map under
		// these same ids.
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("nnlocationId"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("idType"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("idStatus"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("assetName"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("checklistName"));
		// The two date limits are the filter fields that the planning presenter may preset from a
		// work order's task.
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("dateFromFilter"));
		filterRow.addComponent(fieldCreator.createComponentByPropertyID("dateToFilter"));
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(filterRow, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public MaintenancePlanningTablePresenter addMaintenancePlanningTable(ProxyData proxy, VMaintenanceTask maintenanceTaskFilterData) {
		// A fresh bus carries the table's own events; the presenter bus is passed as the table's
		// global bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		MaintenancePlanningTablePresenter tablePresenter = new MaintenancePlanningTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl, maintenanceTaskFilterData);
		// Appended after the filter row and search buttons, which is why init has to run first.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Given explicit CodebookEvents, which the planning presenter subscribes to; the edit
		// button is kept in a field for setEditButtonEnabled.
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.EditCodebookEvent());
		buttonsLayout.addComponents(new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new CodebookEvents.InsertCodebookEvent()), editButton);
		tableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		// Each id must match a field bound in init, or getField returns null here. Setting null
		// empties each filter, including both date limits.
		filterForm.getField("nnlocationId").setValue(null);
		filterForm.getField("idType").setValue(null);
		filterForm.getField("idStatus").setValue(null);
		filterForm.getField("assetName").setValue(null);
		filterForm.getField("checklistName").setValue(null);
		filterForm.getField("dateFromFilter").setValue(null);
		filterForm.getField("dateToFilter").setValue(null);
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		editButton.setEnabled(enabled);
	}

	@Override
	public void showMaintenanceTaskFormView(MaintenanceTask maintenanceTask) {
		// The task form opens with this view's presenter bus.
		getProxy().getViewShower().showMaintenanceTaskFormView(getPresenterEventBus(), maintenanceTask);
	}

	/**
	 * Null until addMaintenancePlanningTable has run.
	 */
	public LazyViewImpl<VMaintenanceTask> getTableView() {
		return tableViewImpl;
	}
}
