/*
 * Operations the quick-options presenter calls on its window: close it, gate its two buttons and
 * open the act manager.
 */
package si.galsavo.mmweb.views.dogodki;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface EventQuickOptionsView extends BaseView {

	void closeView();
	void setDeleteButtonEnabled(boolean enabled);
	void setShowEventLogButtonVisible(boolean enabled);
	void showActManagerView(VAct actFilterData);
}
