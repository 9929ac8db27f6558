package si.galsavo.mmweb.views.assistance;

import si.galsavo.mm.entities.Assistance;

/**
 * The assistance search with insert and edit buttons. initView must run before the button
 * setters.
 */
public interface AssistanceManagerView extends AssistanceSearchView {

	void initView();

	void setEditAssistanceButtonEnabled(boolean enabled);

	void showAssistanceFormView(Assistance assistance);
}
