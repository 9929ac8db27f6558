/*
 * Declares what RecordQuickOptionsPresenter needs from its window: closing it, showing messages,
 * toggling each of the four option buttons, and opening the act manager or records view for the
 * chosen entry.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mmweb.views.base.BaseView;

public interface RecordQuickOptionsView extends BaseView {

	void closeView();
	
	void showWarning(String warning);
	
	void showError(String error);
	
	void setBookkeepingOfRecordButtonVisible(boolean visible);
	
	void setBookkeepingOfAllRecordsButtonVisible(boolean visible);
	
	void setShowRecordsButtonVisible(boolean visible);
	
	void setShowStatementsOfAccountButtonVisible(boolean visible);
	
	void showNotification(String notification);
	
	void showActManagerView(VAct actFilterData);
	
	void showRecordsView(VKnjizbe knjizbaSelected);
}
