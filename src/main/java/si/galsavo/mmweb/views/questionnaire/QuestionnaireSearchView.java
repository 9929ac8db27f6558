/*
 * Operations the questionnaire search presenter needs from its window: build the filter form, add
 * the table and return its presenter, clear the filter, and close.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionnaireSearchView extends BaseView {

	void init(Questionnaire questionnaireFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	QuestionnaireTablePresenter addQuestionnaireTable(ProxyData proxyData, Class<?> callerClass, Questionnaire questionnaireFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void closeView();

}
