/*
 * Contract for the question search window: init builds the filter form from the filter bean and
 * the data sources, then addQuestionTable appends the results table.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Question;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionSearchView extends BaseView {

	void init(Question questionFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	QuestionTablePresenter addQuestionTable(ProxyData proxyData, Question questionFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

}
