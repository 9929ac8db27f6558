/*
 * Drives the form for one service group template. It fills the view from the entity, saves or
 * soft-deletes it through the service template bean and, once the group has an id, embeds a table
 * of that group's service templates. The entity held in the field is handed to view.init, and that
 * same object is the one saved. Button clicks arrive as Guava event-bus events, and success is
 * posted on the global bus. Whether the group is saved is read from its id, which decides the
 * buttons shown and whether the template table exists.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Edits one ServiceGroupTemplate through ServiceTemplateEJB. A saved group shows the table of its
 * service templates, where templates are added and edited.
 */
public class ServiceGroupTemplateFormPresenter extends BasePresenter {

	private ServiceGroupTemplateFormView view;
	private ServiceGroupTemplate serviceGroupTemplate;
	/**
	 * Stays null until the group has an id; addServiceTemplateTableIfSaved sets it at most once,
	 * and the template success handlers refresh it.
	 */
	private ServiceTemplateTablePresenter serviceTemplateTablePresenter;

	public ServiceGroupTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ServiceGroupTemplateFormView view, ServiceGroupTemplate serviceGroupTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument gives a fresh entity with no id, so the form opens in insert mode.
		this.serviceGroupTemplate = Objects.isNull(serviceGroupTemplate) ? new ServiceGroupTemplate() : serviceGroupTemplate;
		init();
	}

	private void init() {
		// Defaulted before view.init so a new group's status shows ACTIVE; an existing status is
		// kept.
		if (Objects.isNull(serviceGroupTemplate.getStatus())) {
			serviceGroupTemplate.setStatus(ServiceGroupTemplate.Status.ACTIVE.getCode());
		}
		view.setViewCaption(getProxy().getTranslation("SERVICE_GROUP_TEMPLATES"));
		view.init(serviceGroupTemplate, getDataSourceMap());
		// Runs before setFieldsVisibility, which shows the insert-template button only when this
		// call has created the table presenter.
		addServiceTemplateTableIfSaved();
		view.addButtons();
		view.setNameFieldInputRequired();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private boolean isInsertOperation() {
		return Objects.isNull(serviceGroupTemplate.getId());
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key matches the entity's location property, and the choices are only the locations
		// active for the current user.
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	private void addServiceTemplateTableIfSaved() {
		// The null check keeps a second Create from adding a second table. Rows are filtered by
		// this group's id, ten per page.
		if (!isInsertOperation() && Objects.isNull(serviceTemplateTablePresenter)) {
			VServiceTemplate serviceTemplateFilterData = new VServiceTemplate();
			serviceTemplateFilterData.setIdServiceGroupTemplate(serviceGroupTemplate.getId());
			serviceTemplateTablePresenter = view.addServiceTemplateTable(getProxy(), serviceTemplateFilterData, 10);
			serviceTemplateTablePresenter.goToFirstPageAndSearch();
		}
	}

	private void setFieldsEnabledOrDisabled() {
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}

	private void setFieldsVisibility() {
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// Create and delete exclude each other: a new group can only be created, and a saved one
		// only deleted.
		view.setCreateServiceGroupTemplateButtonVisible(isInsertOperation());
		view.setDeleteServiceGroupTemplateButtonVisible(!isInsertOperation());
		// The button comes with the table of a saved group.
		if (Objects.nonNull(serviceTemplateTablePresenter)) {
			view.setInsertServiceTemplateButtonVisible(true);
		}
	}

	private boolean saveServiceGroupTemplate() {
		try {
			// The bean call both validates and stores. A CheckException leaves the form open with
			// the warning and returns false; other exceptions propagate.
			getEjbProxy().getServiceTemplate().checkAndInsertOrUpdateServiceGroupTemplate(getMarinaProxy(), serviceGroupTemplate);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			getGlobalEventBus().post(new ServiceEvents.ServiceGroupTemplateWriteToDBSuccessEvent().setEntity(serviceGroupTemplate));
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// The form closes only after a successful save, so entered values survive a failed check.
		if (saveServiceGroupTemplate()) {
			view.closeView();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	/**
	 * Create saves a new group and keeps the form open, so its service templates can be added.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.CreateServiceGroupTemplateEvent event) {
		// The group must carry an id after saving for the table to be added; setFieldsVisibility
		// then swaps create for delete and shows the insert-template button.
		if (saveServiceGroupTemplate()) {
			addServiceTemplateTableIfSaved();
			setFieldsVisibility();
		}
	}

	@Subscribe
	public void handleEvent(ServiceEvents.DeleteServiceGroupTemplateEvent event) {
		// Marks the group deleted by id rather than removing it; the success event is posted after
		// the window closes.
		getEjbProxy().getServiceTemplate().markServiceGroupTemplateAsDeleted(getMarinaProxy(), serviceGroupTemplate.getId());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new ServiceEvents.ServiceGroupTemplateDeleteFromDBSuccessEvent().setEntity(serviceGroupTemplate));
	}

	@Subscribe
	public void handleEvent(ServiceEvents.InsertServiceTemplateEvent event) {
		ServiceTemplate serviceTemplate = new ServiceTemplate();
		// The new template is linked to this group before its form opens.
		serviceTemplate.setIdServiceGroupTemplate(serviceGroupTemplate.getId());
		view.showServiceTemplateFormView(serviceTemplate);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom is true when the table's class is VServiceTemplate or a supertype of
		// it; a cleared selection gives a null bean and is ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VServiceTemplate.class)) {
			VServiceTemplate selected = (VServiceTemplate) event.getSelectedBean();
			// Table rows are view beans, so the editable ServiceTemplate entity is loaded by the
			// row's id.
			view.showServiceTemplateFormView(getEjbProxy().getUtils().findEntity(ServiceTemplate.class, selected.getId()));
		}
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceTemplateWriteToDBSuccessEvent event) {
		// Restarts from the first page, since a saved or deleted template can change the row
		// count.
		serviceTemplateTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceTemplateDeleteFromDBSuccessEvent event) {
		serviceTemplateTablePresenter.goToFirstPageAndSearch();
	}
}
