/*
 * The manager view contract adds button setup, enabling of the insert and edit buttons, and
 * opening the form for an entity to the search view.
 */
package si.galsavo.mmweb.views.externalapp;

import si.galsavo.mm.entities.ExternalApplication;

public interface ExternalApplicationManagerView extends ExternalApplicationSearchView {
	
	void initView();
	
	@Override
	void closeView();
	
	void setInsertExternalApplicationButtonEnabled(boolean enabled);
	
	void setEditExternalApplicationButtonEnabled(boolean enabled);
	
	void showExternalApplicationFormView(ExternalApplication externalApplication);
}
