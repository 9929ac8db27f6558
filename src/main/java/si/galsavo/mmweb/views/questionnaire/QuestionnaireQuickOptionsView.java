/*
 * Declares the options window that a quick options presenter drives: typed init, notifications,
 * closing, and opening the act manager.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionnaireQuickOptionsView<T> extends BaseView {

	void init(Class<T> targetClazz);

	void showNotification(String string);

	void closeView();
	
	void showActManagerView(VAct act);
}
