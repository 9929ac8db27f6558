/*
 * Runs the maintenance planning window. The constructor prepares the filter bean, builds the
 * filter row and the table over it, disables edit and runs the first search. Selecting a
 * VMaintenanceTask row enables edit. Insert opens a form on a new MaintenanceTask, and edit loads
 * the selected task as an entity. After a successful write the table searches again from the first
 * page.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MaintenanceStatus;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.MaintenanceType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The maintenance tasks of the assets in a period, with their checklists, status and completion;
 * plans are made and changed in their form.
 */
public class MaintenancePlanningPresenter extends BasePresenter {

	private MaintenancePlanningView view;
	private VMaintenanceTask maintenanceTaskFilterData;
	private MaintenancePlanningTablePresenter maintenancePlanningTablePresenter;
	private VMaintenanceTask selected;

	/**
	 * Without a filter the tasks of all assets are listed. A given task (one of a work order)
	 * limits the period to the days of that task.
	 */
	public MaintenancePlanningPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MaintenancePlanningView view,
			VMaintenanceTask maintenanceTaskFilterData, VMaintenanceTask maintenanceTaskData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A non-null filter is used as given and is changed by the date limits below, so the
		// caller's bean carries them too.
		this.maintenanceTaskFilterData = Objects.isNull(maintenanceTaskFilterData) ? new VMaintenanceTask() : maintenanceTaskFilterData;
		// A task without a start date leaves the filter's date limits as they were.
		if (Objects.nonNull(maintenanceTaskData) && Objects.nonNull(maintenanceTaskData.getDateFrom())) {
			// Both limits are cut to whole days. A task from 14:30 on one day to 09:00 two days
			// later gives a filter from midnight of the first day to midnight after the last day,
			// so the whole last day is included. Without an end date the upper limit is null.
			this.maintenanceTaskFilterData.setDateFromFilter(maintenanceTaskData.getDateFrom().toLocalDate().atStartOfDay());
			this.maintenanceTaskFilterData.setDateToFilter(Objects.nonNull(maintenanceTaskData.getDateTo())
					? maintenanceTaskData.getDateTo().toLocalDate().plusDays(1).atStartOfDay() : null);
		}
		view.setViewCaption(getProxy().getTranslation("MAINTENANCE_PLANNING"));
		view.init(this.maintenanceTaskFilterData, getDataSourceMap());
		maintenancePlanningTablePresenter = view.addMaintenancePlanningTable(getProxy(), this.maintenanceTaskFilterData);
		// Nothing is selected yet, so edit starts disabled; this needs the button that
		// addMaintenancePlanningTable creates.
		view.setEditButtonEnabled(false);
		maintenancePlanningTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys are the property ids of the filter fields they fill; locations are only the active
		// ones of the current user.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idType", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MaintenanceType.class), MaintenanceType.class));
		dataSourceMap.put("idStatus", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MaintenanceStatus.class), MaintenanceStatus.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		maintenancePlanningTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Cleared first so that an empty selection, or a row of another class, disables edit.
		selected = null;
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(VMaintenanceTask.class)) {
			selected = (VMaintenanceTask) event.getSelectedBean();
		}
		view.setEditButtonEnabled(Objects.nonNull(selected));
	}

	@Subscribe
	public void handleEvent(CodebookEvents.InsertCodebookEvent event) {
		// A plan made from a work order's planning belongs to that order.
		MaintenanceTask maintenanceTask = new MaintenanceTask();
		maintenanceTask.setIdDn(maintenanceTaskFilterData.getIdDn());
		view.showMaintenanceTaskFormView(maintenanceTask);
	}

	@Subscribe
	public void handleEvent(CodebookEvents.EditCodebookEvent event) {
		if (Objects.nonNull(selected)) {
			// Rows are VMaintenanceTask beans, so the editable MaintenanceTask entity is looked up
			// by the row's id.
			view.showMaintenanceTaskFormView(getEjbProxy().getUtils().findEntity(MaintenanceTask.class, selected.getIdMaintenanceTask()));
		}
	}

	@Subscribe
	public void handleEvent(CodebookEvents.CodebookWriteToDBSuccessEvent event) {
		// MaintenanceTaskFormPresenter posts this after a save; going back to page one shows the
		// changed rows from the start.
		maintenancePlanningTablePresenter.goToFirstPageAndSearch();
	}

	public MaintenancePlanningTablePresenter getMaintenancePlanningTablePresenter() {
		return maintenancePlanningTablePresenter;
	}
}
