/*
 * Contract the manager presenter drives: button enable and visibility setters, plus calls that
 * open the form, service group template manager and quick options views. The implementation
 * creates its buttons in initView, so it must run before the setters.
 */
package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;

public interface WorkOrderTemplateManagerView extends WorkOrderTemplateSearchView {

	void initView();
	
	void closeView();
	
	void setConfirmWorkOrderTemplateSelectionButtonEnabled(boolean isEnabled);
	
	void setInsertWorkOrderTemplateButtonEnabled(boolean isEnabled);
	
	void setEditWorkOrderTemplateButtonEnabled(boolean isEnabled);
	
	void setConfirmWorkOrderTemplateSelectionButtonVisible(boolean isVisible);
	
	void setServiceGroupTemplatesButtonVisible(boolean isVisible);
	
	void showWorkOrderTemplateFormView(WorkOrderTemplate workOrderTemplate);
	
	void showServiceGroupTemplateManagerView(VServiceGroupTemplate vServiceGroupTemplate);
	
	void showCodebookQuickOptionsView(String caption, WorkOrderTemplate codebookRecord);
	
}
