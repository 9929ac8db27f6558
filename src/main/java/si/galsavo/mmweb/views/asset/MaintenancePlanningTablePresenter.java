/*
 * Supplies counts and pages of maintenance tasks to the lazy table by querying the maintenance EJB
 * with the filter bean that the filter row edits.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMaintenanceTask;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazily paged table of the maintenance tasks, filtered by the bean shared with the filter row.
 */
public class MaintenancePlanningTablePresenter extends LazyPresenter<VMaintenanceTask> {

	private VMaintenanceTask maintenanceTaskFilterData;

	/**
	 * Takes a plain LazyView, because MaintenancePlanningViewImpl builds a LazyViewImpl directly,
	 * with no view type of its own.
	 */
	public MaintenancePlanningTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<VMaintenanceTask> view, VMaintenanceTask maintenanceTaskFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VMaintenanceTask.class);
		this.maintenanceTaskFilterData = maintenanceTaskFilterData;
		// Rows are keyed by idMaintenanceTask; unlike the checklist table, no cell style generator
		// is added.
		view.initView(VMaintenanceTask.class, "idMaintenanceTask", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// The bean is read on each call, including any date limits the planning presenter set.
		return getEjbProxy().getMaintenance().getMaintenanceTaskFilterResultsCount(getMarinaProxy(), maintenanceTaskFilterData);
	}

	@Override
	public List<VMaintenanceTask> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getMaintenance().getMaintenanceTaskFilterResultList(getMarinaProxy(), startIndex, count, maintenanceTaskFilterData, userPropSortStates);
	}
}
