/*
 * Declares what the quick options presenter needs from its window: building buttons for a target
 * type, notices, closing, and opening the log manager.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.base.BaseView;

public interface SectionQuestionQuickOptionsView<T> extends BaseView {

	void init(Class<T> targetClass);

	void showNotification(String notification);

	void closeView();

	void showActManagerView(VAct actFilterData);
}
