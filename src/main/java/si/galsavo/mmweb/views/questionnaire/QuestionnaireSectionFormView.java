/*
 * Contract for the window that shows one questionnaire section's form, filled in init from the
 * section and the lists its selection fields offer.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionnaireSectionFormView extends BaseView {

	void init(QuestionnaireSection questionnaireSection, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);
	void showNotification(String notification);
	void closeView();

	void setSectionFieldInputRequired();
	void setDeleteButtonVisible(boolean visible);
}
