/*
 * Declares what SaldkontZapClickOptionsPresenter needs from its options window: closing it,
 * showing messages, a tagged question or date form, toggling the four action buttons and opening
 * the records view for a closing id.
 */
package si.galsavo.mmweb.views.saldkont;

import java.time.LocalDate;

import si.galsavo.mmweb.views.base.BaseView;

public interface SaldkontZapClickOptionsView extends BaseView {

	void closeView();
	void showNotification(String notification);
	void showWarning(String warning);
	void showError(String error);
	void showQuestion(String senderId, String question);
	void setEditClosingDateButtonEnabled(boolean enabled);
	void setCancelClosingButtonEnabled(boolean enabled);
	void setEditClosingDateButtonVisible(boolean visible);
	void setCancelClosingButtonVisible(boolean visible);
	void setShowBookkeepingOfRecordButtonVisible(boolean visible);
	void setShowRecordsButtonVisible(boolean visible);
	void showSimpleDateInsertFormView(String id, String viewCaption, String dateCaption, LocalDate date);
	void showRecordsView(Long idSaldkontZap);

}
