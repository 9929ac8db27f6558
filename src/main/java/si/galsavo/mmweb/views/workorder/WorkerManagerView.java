package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.Nndelavc;

/**
 * Search view with insert and edit; initView must run before the button setter.
 */
public interface WorkerManagerView extends WorkerSearchView {

	void initView();

	void closeView();

	void setEditButtonEnabled(boolean enabled);

	void showWorkerFormView(Nndelavc nndelavc);
}
