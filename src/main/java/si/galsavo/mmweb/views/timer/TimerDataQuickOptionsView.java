/*
 * Calls the quick-options presenter makes on its popup: caption and button visibility, closing,
 * user messages and questions, and opening the query or log window for one timer record.
 */
package si.galsavo.mmweb.views.timer;

import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.views.base.BaseView;

public interface TimerDataQuickOptionsView extends BaseView{

	void closeView();
	
	void showNotification(String message);

	void showError(String message);

	/**
	 * The sender id goes with the question so the answer can be matched to whoever asked.
	 */
	void showQuestion(String senderId, String message);
	
	void setShowTimerDataQueriesButtonVisible(boolean visible);
	
	void setShowLogButtonVisible(boolean visible);

	void showTimerLogManagerView(VTimerLog timerLogFilterData);

	void showTimerDataQueryView(Long idTimerData);
}
