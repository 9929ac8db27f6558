/*
 * Adds insert and edit buttons to the search view, with their enabled state, and opens the form
 * window for a given ServiceCond.
 */
package si.galsavo.mmweb.views.service.cond;

import si.galsavo.mm.entities.ServiceCond;

public interface ServiceCondManagerView extends ServiceCondSearchView {
	
	@Override
	public void showNotification(String notification);
	public void initView();
	public void closeView();
	public void setInsertServiceCondButtonEnabled(boolean enabled);
	public void setEditServiceCondButtonEnabled(boolean enabled);
	
	public void showServiceCondFormView(ServiceCond serviceCond);
}
