/*
 * Operations the quick-options presenter needs from its window: showing messages, closing,
 * toggling button visibility and opening the act manager for an act.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface ReportQuickOptionsView extends BaseView {

	void showNotification(String notification);

	void showError(String error);

	void closeView();

	void setShowReportHistoryButtonVisible(boolean isEnabled);

	void setEditReportButtonVisible(boolean isVisible);

	void setReportTranslationsButtonVisible(boolean isVisible);

	void showActManagerView(VAct act);
}
