/*
 * Window contract for a quick-options menu over records of type T.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionQuickOptionsView<T> extends BaseView {

	void init(Class<T> targetClass);
	
	void showNotification(String notification);
	
	void closeView();
	
	void showActManagerView(VAct act);
}
