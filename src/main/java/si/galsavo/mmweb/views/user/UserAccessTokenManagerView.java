/*
 * Adds the calls the manager presenter needs on top of the search view: one-time button setup,
 * enabling the insert and edit buttons, and opening the token form for a given entity.
 */
package si.galsavo.mmweb.views.user;

import si.galsavo.mm.entities.NuserAccessToken;

public interface UserAccessTokenManagerView extends UserAccessTokenSearchView {

	/**
	 * Must run before the two button setters, which use the buttons it creates.
	 */
	public void initView();
	
	public void closeView();
	
	public void showWarning(String warning);
	
	public void showNotification(String notificaiton);
	
	public void setInsertUserButtonEnabled(boolean enabled);

	public void setEditUserButtonEnabled(boolean enabled);

	public void showUserAccessTokenFormView(NuserAccessToken nuserAccessToken);

}
