package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.NndelavcTemplate;

/**
 * Search view with insert and edit; initView must run before the button setter.
 */
public interface WorkerTaskTemplateManagerView extends WorkerTaskTemplateSearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWorkerTaskTemplateFormView(NndelavcTemplate nndelavcTemplate);
}
