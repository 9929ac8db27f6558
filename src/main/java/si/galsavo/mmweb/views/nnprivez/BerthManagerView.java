/*
 * Adds the berth manager operations to the berth search view: building and closing the window,
 * confirm, insert and edit button state, and opening berth form, info and option views.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.Nnprivez;

public interface BerthManagerView extends BerthSearchView {

	void initView();
	void closeView();
	void setConfirmSelectionButtonVisible(boolean visible);
	void setConfirmSelectionButtonEnabled(boolean enabled);
	void setInsertBerthButtonEnabled(boolean enabled);
	void setEditBerthButtonEnabled(boolean enabled);
	void showBerthClickOptionsView(Class<?> callerViewClass, Nnprivez selectedEntity);
	void showBerthFormView(Nnprivez nnprivez);
	void showBerthInfoView(Long idPrivez);
	void showCodebookQuickOptionsView(String entityClassDescription, Nnprivez selectedEntity);

}
