/*
 * Adds the controls the manager presenter drives to the search view: insert and edit button
 * enablement, closing, messages, and opening the form for an entity.
 */
package si.galsavo.mmweb.views.restapi;

import si.galsavo.mm.entities.RestApiClient;

public interface RestApiClientManagerView extends RestApiClientSearchView {

	void initView();

	void closeView();
	
	void showWarning(String warning);

	void showNotification(String notification);
	
	void setInsertUserButtonEnabled(boolean enabled);
	
	void setEditUserButtonEnabled(boolean enabled);
	
	void showRestApiClientFormView(RestApiClient restApiClient);

}
