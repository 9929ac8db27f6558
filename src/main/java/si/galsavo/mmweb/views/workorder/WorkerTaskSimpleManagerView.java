package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.Delavci;

/**
 * Search view with insert and edit; initView must run before the button setter.
 */
public interface WorkerTaskSimpleManagerView extends WorkerTaskSimpleSearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWorkerTaskFormView(Delavci delavci);
}
