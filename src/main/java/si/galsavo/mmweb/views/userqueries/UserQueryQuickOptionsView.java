/*
 * Contract the quick options presenter uses to close the menu, report an error, show or hide each
 * action button, and open the records view for a saldkont id.
 */
package si.galsavo.mmweb.views.userqueries;

import si.galsavo.mmweb.views.base.BaseView;

public interface UserQueryQuickOptionsView extends BaseView {
	void closeView();

	void showError(String error);

	/**
	 * Each visibility setter gets true only when the presenter holds the id that action needs.
	 */
	void setShowStatementsOfAccountButtonVisible(boolean visible);

	void setShowServiceFormButtonVisible(boolean visible);

	void setShowBookkeepingOfRecordButtonVisible(boolean visible);

	void setShowBookkeepingOfAllRecordsButtonVisible(boolean visible);

	void setShowRecordsButtonVisible(boolean visible);

	void setShowOwnerVesselInfoButtonVisible(boolean visible);

	void setShowOwnerInfoButtonVisible(boolean visible);

	void showRecordsView(Long idSaldkont);

}
