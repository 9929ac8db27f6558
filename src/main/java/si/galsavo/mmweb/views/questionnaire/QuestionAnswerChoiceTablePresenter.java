/*
 * Feeds a lazy table. The base LazyPresenter asks getNumberOfResults for the total and
 * getResultList for each page. Both methods pass the same filter bean to the question service, so
 * the count and the rows agree.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Paged table of the answer choices that match the filter bean, usually those of one question.
 */
public class QuestionAnswerChoiceTablePresenter extends LazyPresenter<QuestionAnswerChoice> {

	/**
	 * Held by reference; the manager presenter passes in its own filter bean, so changes to that
	 * bean affect later searches.
	 */
	private QuestionAnswerChoice questionAnswerChoiceFilterData;

	public QuestionAnswerChoiceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			LazyView<QuestionAnswerChoice> view, QuestionAnswerChoice questionAnswerChoiceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, QuestionAnswerChoice.class);
		this.questionAnswerChoiceFilterData = questionAnswerChoiceFilterData;
		// Same call shape as in QuestionTablePresenter, where this position takes
		// Config.DEFAULT_NUM_OF_TABLE_ROWS; here it is fixed at 10.
		view.initView(QuestionAnswerChoice.class, "id", 10, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getQuestion().getQuestionAnswerChoiceFilterResultsCount(getMarinaProxy(), questionAnswerChoiceFilterData);
	}

	@Override
	public List<QuestionAnswerChoice> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page's rows; the sort map is a LinkedHashMap, so its key
		// order is kept as passed.
		return getEjbProxy().getQuestion().getQuestionAnswerChoiceFilterResultList(getMarinaProxy(), startIndex, count,
				questionAnswerChoiceFilterData, userPropSortStates);
	}
}
