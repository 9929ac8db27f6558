/*
 * Declares the two visibility switches and the two filter-taking openers that the service menu
 * presenter drives.
 */
package si.galsavo.mmwebmobile.views.menu;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Contract between the service menu presenter and its view.
 */
public interface ServiceMenuView extends BaseView {

	void setOpenServicesOptionVisible(boolean visible);

	void setWorkOrdersOptionVisible(boolean visible);

	void showServiceManagerView(VStoritve storitveFilterData);

	void showWorkOrderManagerView(VMDeNa mDeNaFilterData);
}
