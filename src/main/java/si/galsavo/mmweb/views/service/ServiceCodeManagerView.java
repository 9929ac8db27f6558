package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.MNnstomar;

/**
 * Service code search with insert and edit; initView must run before the button setters.
 */
public interface ServiceCodeManagerView extends ServiceCodeSearchView {

	void initView();

	void setEditServiceCodeButtonEnabled(boolean enabled);

	void showServiceCodeFormView(MNnstomar serviceCode);
}
