/*
 * View contract for the quick-options window: the presenter uses it to close the window, toggle
 * the details button and open the follow-up views.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReportSelectionQuickOptionsView extends BaseView {

	void closeView();

	void setShowReportDetailsButtonVisible(boolean visible);

	void showActManagerView(VAct actFilterData);

	void showReportShowDetailsView(Porocila porocilaSelected);

}
