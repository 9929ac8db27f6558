/*
 * On construction it defaults the active flag, builds the filter form and the question table
 * around one shared filter bean, and runs the first search. The form is built on that bean and the
 * table presenter reads it. A search click therefore only reruns the table from page one. The
 * table presenter and the filter are exposed through getters.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Question;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Searches questions by type, name, tag and active status.
 */
public class QuestionSearchPresenter extends BasePresenter {

	private QuestionSearchView view;
	private Question questionFilterData;
	private QuestionTablePresenter questionTablePresenter;

	public QuestionSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionSearchView view, Question questionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.questionFilterData = questionFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("QUESTION_NP"));
		// A blank active flag is set to the English value of YES, so the first search filters on
		// active status unless the caller chose a value.
		if (StringUtils.isBlank(questionFilterData.getAct())) {
			questionFilterData.setAct(YesNoKey.YES.engVal());
		}
		// The form is built before the table, so the table is added below it.
		view.init(questionFilterData, getDataSourceMap());
		questionTablePresenter = view.addQuestionTable(getProxy(), questionFilterData);
		questionTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key type matches the property id the view uses for the type field, giving that field
		// its choices in the user's locale.
		dataSourceMap.put("type", new ListDataSource<>(Question.QuestionType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Starts again from the first page, since a later page may not exist for the changed
		// filter.
		questionTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only clears the form; the table keeps its results until the next search.
		view.clearAllFormFields();
	}

	public QuestionTablePresenter getQuestionTablePresenter() {
		return questionTablePresenter;
	}

	public Question getQuestionFilterData() {
		return questionFilterData;
	}
}
