/*
 * Supplies the question table's row count and pages from the question service. Both queries filter
 * by the same bean the search form is built on, so they see the same filter values.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Question;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of questions that match the filter bean shared with the search form.
 */
public class QuestionTablePresenter extends LazyPresenter<Question> {

	/**
	 * Shared by reference with the search presenter.
	 */
	private Question questionFilterData;

	public QuestionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QuestionTableView view,
			Question questionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Question.class);
		this.questionFilterData = questionFilterData;
		// The page size comes from Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(Question.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		// The active status style is added after initView has set the table up.
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getQuestion().getQuestionFilterResultsCount(getMarinaProxy(), questionFilterData);
	}

	@Override
	public List<Question> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getQuestion().getQuestionFilterResultList(getMarinaProxy(), startIndex, count, questionFilterData, userPropSortStates);
	}
}
