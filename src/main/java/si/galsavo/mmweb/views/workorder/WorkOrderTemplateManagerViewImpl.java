/*
 * Extends the search view with four buttons placed in one row before the inherited table's page
 * navigation. Each button posts its WorkOrderEvents or ServiceEvents event on the presenter bus,
 * where WorkOrderTemplateManagerPresenter handles it. The buttons are created only in initView, so
 * every enable or visibility setter depends on that call having run. The show methods forward to
 * the proxy's view shower together with the presenter bus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class WorkOrderTemplateManagerViewImpl extends WorkOrderTemplateSearchViewImpl implements WorkOrderTemplateManagerView {

	/**
	 * All four buttons are null until initView runs.
	 */
	private ConfirmButton confirmWorkOrderTemplateSelectionButton;
	private InsertButton insertWorkOrderTemplateButton;
	private EditButton editWorkOrderTemplateButton;
	private TableButton serviceGroupTemplatesButton;
	
	
	public WorkOrderTemplateManagerViewImpl(EventBus presenterEventBus, ProxyViewData viewData) {
		super(presenterEventBus, viewData);
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		confirmWorkOrderTemplateSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_SELECTION"),
				new WorkOrderEvents.ConfirmWorkOrderTemplateEvent());
		// Insert and edit receive the locale instead of a translated caption, unlike confirm and
		// the service group button.
		insertWorkOrderTemplateButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(),
				new WorkOrderEvents.InsertWorkOrderTemplateEvent());
		editWorkOrderTemplateButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(),
				new WorkOrderEvents.EditWorkOrderTemplateEvent());
		serviceGroupTemplatesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SERVICE_GROUP_TEMPLATES"), 
				new ServiceEvents.ShowServiceGroupTemplateManagerViewEvent());
		
		// This call order is the left-to-right order of the buttons in the row.
		buttonsLayout.addComponents(confirmWorkOrderTemplateSelectionButton, insertWorkOrderTemplateButton,
				editWorkOrderTemplateButton, serviceGroupTemplatesButton);
		
		// The row goes into the paging component of the inherited lazy table, ahead of its
		// navigation controls, so the table must already exist when initView is called.
		getWorkOrderTemplateTableView().getLazyCustomTable().getPageNavigationComponent()
			.addComponentBeforeNavigation(buttonsLayout);
	}	
	
	@Override
	public void closeView() {
		super.close();
	}
	
	@Override
	public void setConfirmWorkOrderTemplateSelectionButtonEnabled(boolean isEnabled) {
		confirmWorkOrderTemplateSelectionButton.setEnabled(isEnabled);
	}
	
	@Override
	public void setInsertWorkOrderTemplateButtonEnabled(boolean isEnabled) {
		insertWorkOrderTemplateButton.setEnabled(isEnabled);
	}
	
	@Override
	public void setEditWorkOrderTemplateButtonEnabled(boolean isEnabled) {
		editWorkOrderTemplateButton.setEnabled(isEnabled);
	}
	
	@Override
	public void setConfirmWorkOrderTemplateSelectionButtonVisible(boolean isVisible) {
		confirmWorkOrderTemplateSelectionButton.setVisible(isVisible);
	}
	
	@Override
	public void setServiceGroupTemplatesButtonVisible(boolean isVisible) {
		serviceGroupTemplatesButton.setVisible(isVisible);
	}

	@Override
	public void showWorkOrderTemplateFormView(WorkOrderTemplate workOrderTemplate) {
		// Forwards the template, new or loaded, with the presenter bus.
		getProxy().getViewShower().showWorkOrderTemplateFormView(getPresenterEventBus(), workOrderTemplate);		
	}

	@Override
	public void showServiceGroupTemplateManagerView(VServiceGroupTemplate serviceGroupTemplateFilterData) {
		getProxy().getViewShower().showServiceGroupTemplateManagerView(getPresenterEventBus(), serviceGroupTemplateFilterData);	
	}
	
	@Override
	public void showCodebookQuickOptionsView(String entityCaption, WorkOrderTemplate codebookRecord) {
		// Passes WorkOrderTemplate.class along with the caption and record so the quick options
		// view knows the entity type.
		getProxy().getViewShower().showCodebookQuickOptionsView(getPresenterEventBus(), WorkOrderTemplate.class, entityCaption, codebookRecord);		
	}

}
