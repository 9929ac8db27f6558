/*
 * The calls the quick-options presenter uses to show a notice, close the window and open the act
 * manager with a filter.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface BookkeepingRulesQuickOptionsView extends BaseView {

	void showNotification(String notification);

	void closeView();
	
	void showActManagerView(VAct actFilterData);

}
