/*
 * Drives one template form from insert to edit. The constructor fills defaults for a new template
 * and binds it to the view with the location, service group template and filter choices. It then
 * sets the buttons by whether the template has an id. Save, create and delete go to the template
 * service, and success events go to the global bus. The boats editor starts from the form's own
 * boat list if one was confirmed, otherwise from the stored rows, and its confirm event replaces
 * that list on the template.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplateBoat;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Inserts, edits or deletes one work order template through WorkOrderTemplateEJB. Name and start
 * date are required. A saved template can be given issue document templates, and its boat
 * conditions are saved with it.
 */
public class WorkOrderTemplateFormPresenter extends BasePresenter {

	private WorkOrderTemplateFormView view;
	private WorkOrderTemplate workOrderTemplate;

	public WorkOrderTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkOrderTemplateFormView view, WorkOrderTemplate workOrderTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null template starts a new one, which puts the form in insert mode.
		this.workOrderTemplate = Objects.isNull(workOrderTemplate) ? new WorkOrderTemplate() : workOrderTemplate;
		init();
	}

	private boolean isInsertOperation() {
		// No id means the template was never saved. This is read afresh at each call, so the mode
		// follows the current id.
		return Objects.isNull(workOrderTemplate.getId_2());
	}

	private void init() {
		if (isInsertOperation()) {
			// Defaults are applied only for new templates, and before view.init, so the form shows
			// them.
			getEjbProxy().getWorkOrderTemplate().setDefaultWorkOrderTemplateValues(getMarinaProxy(), workOrderTemplate);
		}
		view.setViewCaption(getProxy().getTranslation("TEMPLATE_NP") + " - " + getProxy().getTranslation("WORK_ORDER"));
		view.init(workOrderTemplate, getDataSourceMap());
		view.addButtons();
		view.setNameFieldInputRequired();
		view.setDateFromFieldInputRequired();
		// The location field is shown only when the settings report the marina locations module.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		setButtonsState();
	}

	private void setButtonsState() {
		// Issue document templates are filtered by the template id, so that button stays off until
		// the template has one. Create and delete swap visibility with the mode.
		view.setIssueDocumentTemplatesButtonEnabled(!isInsertOperation());
		view.setCreateWorkOrderTemplateButtonVisible(isInsertOperation());
		view.setDeleteWorkOrderTemplateButtonVisible(!isInsertOperation());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keys match property ids on the form; the locations are those active for the current
		// user.
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idServiceGroupTemplate", new ListDataSource<ServiceGroupTemplate>(
				getEjbProxy().getServiceTemplate().getAllActiveServiceGroupTemplates(getMarinaProxy()), ServiceGroupTemplate.class));
		// Each Filter constant becomes a pair of its name and code for the choice list.
		dataSourceMap.put("filter", new ListDataSource<>(Arrays.stream(WorkOrderTemplate.Filter.values())
				.map(filter -> new NameValueData<>(filter.name(), filter.getCode())).collect(Collectors.toList()), NameValueData.class));
		return dataSourceMap;
	}

	private boolean saveWorkOrderTemplate() {
		try {
			getEjbProxy().getWorkOrderTemplate().checkAndInsertOrUpdateWorkOrderTemplate(getMarinaProxy(), workOrderTemplate);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			getGlobalEventBus().post(new WorkOrderEvents.WorkOrderTemplateWriteToDBSuccessEvent().setEntity(workOrderTemplate));
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (saveWorkOrderTemplate()) {
			view.closeView();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	/**
	 * Create saves a new template and keeps the form open for its issue document templates.
	 */
	@Subscribe
	public void handleEvent(WorkOrderEvents.CreateWorkOrderTemplateEvent event) {
		// The buttons flip only if the save left an id on the template.
		if (saveWorkOrderTemplate()) {
			setButtonsState();
		}
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.DeleteWorkOrderTemplateEvent event) {
		// The delete button is visible only in edit mode, so from the form the id passed here is
		// set.
		getEjbProxy().getWorkOrderTemplate().markWorkOrderTemplateAsDeleted(getMarinaProxy(), workOrderTemplate.getId_2());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		// Posted after the window closes, carrying the template that was marked deleted.
		getGlobalEventBus().post(new WorkOrderEvents.WorkOrderTemplateDeleteFromDBSuccessEvent().setEntity(workOrderTemplate));
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.ShowWarehouseDocumentTemplateManagerViewEvent event) {
		VIssueDocumentTemplate warehouseDocumentTemplateFilterData = new VIssueDocumentTemplate();
		warehouseDocumentTemplateFilterData.setIdWorkOrderTemplate(workOrderTemplate.getId_2());
		view.showWarehouseDocumentTemplateManagerView(warehouseDocumentTemplateFilterData);
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderTemplateBoatsViewEvent event) {
		view.showWorkOrderTemplateBoatsView(workOrderTemplate, getBoatConditions());
	}

	/**
	 * The boats chosen in this form, or else those stored for the template.
	 */
	private List<Plovila> getBoatConditions() {
		List<WorkOrderTemplateBoat> templateBoats = workOrderTemplate.getWorkOrderTemplateBoats();
		// A null list means no boats were confirmed in this form. A new template has nothing
		// stored, so it starts empty without a query.
		if (Objects.isNull(templateBoats)) {
			templateBoats = isInsertOperation() ? new ArrayList<>()
					: getEjbProxy().getWorkOrderTemplate().getAllWorkOrderTemplateBoatsForTemplate(workOrderTemplate.getId_2());
		}
		// Boats that findEntity returns as null are dropped.
		return templateBoats.stream().map(tb -> getEjbProxy().getUtils().findEntity(Plovila.class, tb.getIdPlovila()))
				.filter(Objects::nonNull).collect(Collectors.toList());
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.WorkOrderTemplateBoatsConfirmEvent event) {
		List<WorkOrderTemplateBoat> templateBoats = new ArrayList<>();
		for (Plovila boat : event.getBoats()) {
			WorkOrderTemplateBoat templateBoat = new WorkOrderTemplateBoat();
			templateBoat.setIdPlovila(boat.getId());
			// For a template without an id, this sets a null template id on every row.
			templateBoat.setIdWorkOrderTemplate(workOrderTemplate.getId_2());
			templateBoats.add(templateBoat);
		}
		// Replaces any earlier list, so getBoatConditions then returns this choice.
		workOrderTemplate.setWorkOrderTemplateBoats(templateBoats);
	}
}
