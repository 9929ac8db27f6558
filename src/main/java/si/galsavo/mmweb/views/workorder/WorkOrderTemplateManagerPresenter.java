/*
 * Drives the template manager window on top of the inherited search presenter. It remembers one
 * selected table row, enables the confirm and edit buttons only while that row exists, and reacts
 * to events delivered through Guava's @Subscribe. Selecting a row either just enables confirm,
 * when the filter data asks for confirm selection, or opens the edit form at once. Insert opens
 * the form with a new template, edit loads the full entity by the row's ID, and a successful save
 * or delete re-runs the search from the first page. Confirm closes the view and posts the
 * selection on the global bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class WorkOrderTemplateManagerPresenter extends WorkOrderTemplateSearchPresenter {

	/**
	 * The same object passed to super, kept here with the manager view type so its extra methods
	 * can be called.
	 */
	private WorkOrderTemplateManagerView view;
	
	/**
	 * Null until a VWorkOrderTemplate row is selected; any other selection event resets it to
	 * null.
	 */
	private VWorkOrderTemplate selectedWorkOrderTemplate;
	
	public WorkOrderTemplateManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WorkOrderTemplateManagerView view, VWorkOrderTemplate workOrderTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, workOrderTemplateFilterData);
		
		this.view = view;
		
		// Runs after view is assigned; selection is still null, so confirm and edit start
		// disabled.
		init();
	}

	private void init() {
		view.initView();
		
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}	
	
	private void setFieldsEnabledOrDisabled() {
		// Confirm and edit need a selected row, while insert is always enabled.
		view.setConfirmWorkOrderTemplateSelectionButtonEnabled(selectedWorkOrderTemplate != null);
		view.setInsertWorkOrderTemplateButtonEnabled(true);
		view.setEditWorkOrderTemplateButtonEnabled(selectedWorkOrderTemplate != null);		
	}
	
	private void setFieldsVisibility() {
		// The confirm button is shown only when the filter data asks for a confirmed selection.
		view.setConfirmWorkOrderTemplateSelectionButtonVisible(getWorkOrderTemplateFilterData().isConfirmSelection());
		view.setServiceGroupTemplatesButtonVisible(getProxy().doesUserHaveRight(RightsPravica.SERVICE_GROUP_TEMPLATES));
	}	
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.ConfirmWorkOrderTemplateEvent event) {
		// Confirm is enabled only while a row is selected, so the posted entity is the current
		// selection.
		view.closeView();
		getGlobalEventBus().post(new WorkOrderEvents.WorkOrderTemplateSelectionSucessEvent().setEntity(selectedWorkOrderTemplate));
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.InsertWorkOrderTemplateEvent event) {
		view.showWorkOrderTemplateFormView(getWorkOrderTemplate());
	}
	
	private WorkOrderTemplate getWorkOrderTemplate() {
		WorkOrderTemplate workOrderTemplate = new WorkOrderTemplate();
		// A new template gets the asset ID from the filter data and nothing else.
		workOrderTemplate.setIdAsset(getWorkOrderTemplateFilterData().getIdAsset());
		return workOrderTemplate;
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.EditWorkOrderTemplateEvent event) {
		showWorkOrderTemplateFormViewFromSelectedObject();
	}	
	
	private void showWorkOrderTemplateFormViewFromSelectedObject() {
		// Loads the full entity by the selected row's ID; selection must be non-null, which the
		// disabled edit button ensures for the button path.
		WorkOrderTemplate workOrderTemplate = getEjbProxy().getUtils().findEntity(WorkOrderTemplate.class, selectedWorkOrderTemplate.getId());
		view.showWorkOrderTemplateFormView(workOrderTemplate);
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.WorkOrderTemplateWriteToDBSuccessEvent event) {
		// Going back to page one before searching lets the saved template show up in a fresh
		// result set.
		getWorkOrderTemplateTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(WorkOrderEvents.WorkOrderTemplateDeleteFromDBSuccessEvent event) {
		getWorkOrderTemplateTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The check passes when the target class is VWorkOrderTemplate or one of its supertypes; a
		// null bean or any other table clears the selection.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VWorkOrderTemplate.class)) {
			selectedWorkOrderTemplate = (VWorkOrderTemplate) event.getSelectedBean();
		} else {
			selectedWorkOrderTemplate = null;
		}
		setFieldsEnabledOrDisabled();
		// Outside confirm mode a single selection opens the edit form directly, since there is no
		// confirm step.
		if(selectedWorkOrderTemplate != null && !getWorkOrderTemplateFilterData().isConfirmSelection()) {
			showWorkOrderTemplateFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceGroupTemplateManagerViewEvent event) {
		// Opens the service group template manager with an empty filter object.
		view.showServiceGroupTemplateManagerView(new VServiceGroupTemplate());
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VWorkOrderTemplate.class)) {
			VWorkOrderTemplate vWorkOrderTemplate = (VWorkOrderTemplate) event.getSelectedBean();
			WorkOrderTemplate template = getEjbProxy().getUtils().findEntity(WorkOrderTemplate.class, 
					vWorkOrderTemplate.getId());
			// Caption is the TEMPLATE_NP translation, then " - ", then the WORK_ORDER translation.
			String entityCaption = new StringBuilder(String.valueOf(getProxy().getTranslation("TEMPLATE_NP")))
					.append(" - ")
					.append(getProxy().getTranslation("WORK_ORDER")).toString();
			view.showCodebookQuickOptionsView(entityCaption, template);
		}
	}
}
