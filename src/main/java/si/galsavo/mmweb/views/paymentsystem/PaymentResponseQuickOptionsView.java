/*
 * Window operations the quick options presenter calls: closing, four kinds of message box, showing
 * or hiding the two raw content buttons, and opening the text view or the act manager.
 */
package si.galsavo.mmweb.views.paymentsystem;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface PaymentResponseQuickOptionsView extends BaseView {

	public void closeView();

	public void showNotification(String message);

	public void showWarning(String message);

	public void showError(String message);

	public void showQuestion(String senderId, String question);

	public void setShowRawRequestButtonVisible(boolean visible);

	public void setShowRawResponseButtonVisible(boolean visible);

	public void showSimpleTextFormView(String id, String viewCaption, String fieldCaption, String textContent, Integer fieldHeight, boolean enabled);

	public void showActManagerView(VAct actFilterData);

}
