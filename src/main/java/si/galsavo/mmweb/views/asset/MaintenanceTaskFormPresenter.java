/*
 * Drives the maintenance plan form. The constructor decides once whether this is an insert, fills
 * EJB defaults for a new plan, builds the form with its choice lists, marks required fields and
 * shows the recurrence fields only on insert. Confirm saves through the maintenance EJB. On
 * success it notifies, closes the window and posts CodebookWriteToDBSuccessEvent with the plan on
 * the global bus; a CheckException only shows its message.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MaintenanceStatus;
import si.galsavo.mm.entities.MaintenanceTask;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.MaintenanceType;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VAsset;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Makes or changes one maintenance plan through MaintenanceEJB. A new plan marked recurring is
 * made once for each period up to its period end; recurrence is only offered on insert, since the
 * EJB has no update path for it.
 */
public class MaintenanceTaskFormPresenter extends BasePresenter {

	private MaintenanceTaskFormView view;
	private MaintenanceTask maintenanceTask;
	private boolean insertOperation;

	public MaintenanceTaskFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MaintenanceTaskFormView view,
			MaintenanceTask maintenanceTask) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.maintenanceTask = maintenanceTask;
		// Fixed at construction from the entity as it arrives; later confirms use this flag, not
		// the entity's current state.
		this.insertOperation = maintenanceTask.isNewEntry();
		view.setViewCaption(getProxy().getTranslation("MAINTENANCE_PLANNING") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		if (insertOperation) {
			// Defaults go in before init so the bound fields show them.
			getEjbProxy().getMaintenance().setDefaultMaintenanceTaskValues(getMarinaProxy(), maintenanceTask);
		}
		view.init(maintenanceTask, getDataSourceMap());
		for (String id : new String[] {"idType", "idStatus", "dateFrom", "dateTo"}) {
			// Runs after init, since marking looks the fields up in the bound form.
			view.setFieldInputRequiredById(id);
		}
		view.setPeriodicFieldsVisible(insertOperation);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idType", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MaintenanceType.class), MaintenanceType.class));
		dataSourceMap.put("idStatus", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(MaintenanceStatus.class), MaintenanceStatus.class));
		VAsset assetFilterData = new VAsset();
		assetFilterData.setActive(YesNoKey.YES.engVal());
		// Only active assets are offered, as name and id pairs for the idAsset field.
		dataSourceMap.put("idAsset", new ListDataSource<>(getEjbProxy().getAsset().getAssetFilterResultList(getMarinaProxy(), -1, -1, assetFilterData, null)
				.stream().map(asset -> new NameValueData(asset.getName(), asset.getIdAsset())).collect(Collectors.toList()), NameValueData.class));
		VChecklist checklistFilterData = new VChecklist();
		checklistFilterData.setActive(YesNoKey.YES.engVal());
		// Checklists are offered the same way: active ones only, as name and id pairs.
		dataSourceMap.put("idChecklist", new ListDataSource<>(getEjbProxy().getChecklist().getChecklistFilterResultList(getMarinaProxy(), -1, -1,
				checklistFilterData, null).stream().map(checklist -> new NameValueData(checklist.getName(), checklist.getIdChecklist()))
				.collect(Collectors.toList()), NameValueData.class));
		dataSourceMap.put("manager", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt",
				YesNoKey.YES.engVal(), "user", true), Nuser.class));
		// Choices for the recurrence frequency, one of the fields shown only on insert.
		dataSourceMap.put("frequency", new ListDataSource<>(MaintenanceTaskPeriod.FrequencyType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The periodic path is taken only for a new plan with periodic set; an edit always
			// saves a single task.
			if (insertOperation && Utils.getPrimitiveFromBoolean(maintenanceTask.getPeriodic())) {
				getEjbProxy().getMaintenance().checkAndInsertPeriodicMaintenanceTasks(getMarinaProxy(), maintenanceTask);
			} else {
				getEjbProxy().getMaintenance().checkAndInsertOrUpdateMaintenanceTask(getMarinaProxy(), maintenanceTask);
			}
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted after closing; MaintenancePlanningPresenter reloads its table from the first
			// page on this event.
			getGlobalEventBus().post(new CodebookEvents.CodebookWriteToDBSuccessEvent().setEntity(maintenanceTask));
		} catch (CheckException e) {
			// The window stays open with the entered values, so the plan can be corrected and
			// confirmed again.
			view.showWarning(e.getMessage());
		}
	}
}
