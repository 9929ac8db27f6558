package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.Checklist;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface ChecklistManagerView extends ChecklistSearchView {

	void initView();

	void closeView();

	void setEditChecklistButtonEnabled(boolean enabled);

	void showChecklistFormView(Checklist checklist);
}
