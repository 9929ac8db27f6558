/*
 * Declares what the section quick-options presenter asks of its window: build, notify, close, open
 * act log.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionnaireSectionQuickOptionsView<T> extends BaseView {

	void init(Class<T> targetClass);
	
	void showNotification(String notification);
	
	void closeView();

	void showActManagerView(VAct actFilterData);

}
