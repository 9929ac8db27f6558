package si.galsavo.mmweb.views.event;

import si.galsavo.mm.entities.MarinaEvent;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface MarinaEventManagerView extends MarinaEventSearchView {

	void initView();

	void closeView();

	void setEditMarinaEventButtonEnabled(boolean enabled);

	void showMarinaEventFormView(MarinaEvent marinaEvent);
}
