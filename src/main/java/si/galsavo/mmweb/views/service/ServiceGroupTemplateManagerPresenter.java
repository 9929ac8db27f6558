/*
 * Manages service group templates on top of the search presenter. It records the template selected
 * in the table and enables the edit button only while a selection exists. Insert, edit and
 * selection open the form view, either with a new entity or with one reloaded by id. Save and
 * delete success events rerun the search from the first page, and a right click opens quick
 * options for the clicked row.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class ServiceGroupTemplateManagerPresenter extends ServiceGroupTemplateSearchPresenter {

	private ServiceGroupTemplateManagerView view;
	
	/**
	 * Null whenever no VServiceGroupTemplate row is selected; the edit button's enabled state
	 * follows it.
	 */
	private VServiceGroupTemplate selectedServiceGroupTemplate;
	
	public ServiceGroupTemplateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, ServiceGroupTemplateManagerView view, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, serviceGroupTemplateFilterData);
		this.view = view;
		// Runs after super and after view is assigned, because init calls methods on this view.
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertServiceGroupTemplateButtonEnabled(true);
		view.setEditServiceGroupTemplateButtonEnabled(selectedServiceGroupTemplate != null);
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.InsertServiceGroupTemplateEvent event) {
		// Inserting opens the form with a new, empty ServiceGroupTemplate.
		view.showServiceGroupTemplateFormView(new ServiceGroupTemplate());
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.EditServiceGroupTemplateEvent event) {
		showServiceGroupTemplateFormViewFromSelectedObject();
	}
	
	private void showServiceGroupTemplateFormViewFromSelectedObject() {
		// Reloads the full entity by the id of the selected view row; selectedServiceGroupTemplate
		// must be non-null, and the edit button is enabled only when it is.
		ServiceGroupTemplate serviceGroupTemplateToEdit = getEjbProxy().getUtils().findEntity(ServiceGroupTemplate.class, selectedServiceGroupTemplate.getId());
		view.showServiceGroupTemplateFormView(serviceGroupTemplateToEdit);
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceGroupTemplateWriteToDBSuccessEvent event) {
		// Jumps to the first page and searches again after a save; the delete handler below does
		// the same.
		getServiceGroupTemplateTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ServiceGroupTemplateDeleteFromDBSuccessEvent event) {
		getServiceGroupTemplateTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection is kept only for a non-null bean whose target class is VServiceGroupTemplate
		// or a supertype of it; any other event clears the selection.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VServiceGroupTemplate.class)) {
			this.selectedServiceGroupTemplate = (VServiceGroupTemplate) event.getSelectedBean();
		} else {
			this.selectedServiceGroupTemplate = null;
		}
		
		setFieldsEnabledOrDisabled();
		
		// Selecting a row also opens its form right away, without pressing edit.
		if (selectedServiceGroupTemplate != null) {
			showServiceGroupTemplateFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VServiceGroupTemplate.class)) {
		VServiceGroupTemplate codebookTreeItem = (VServiceGroupTemplate) event.getSelectedBean();
		ServiceGroupTemplate foundEntity = getEjbProxy().getUtils().findEntity(ServiceGroupTemplate.class, codebookTreeItem.getId());
		// Builds the window caption by joining two translations with " - " and passes the freshly
		// loaded entity.
		view.showCodebookQuickOptionsView(getProxy().getTranslation("TEMPLATE_NP") + " - " + getProxy().getTranslation("SERVICE_GROUP"), foundEntity);
		}
	}
}
