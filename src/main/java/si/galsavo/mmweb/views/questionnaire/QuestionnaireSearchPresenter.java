/*
 * At construction it builds the filter form with lists of locations and questionnaire types, adds
 * the questionnaire table and runs a first search. The filter bean is the one shared by the form
 * and the table presenter, so a search reads whatever the user typed. Search starts again from the
 * first page; Clear only empties the fields.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Searches questionnaires. Opened by another screen to pick one, a selected row is handed to the
 * caller as QuestionnaireSelectionSuccessEvent and the window closes; the manager subclass edits
 * the selection instead.
 */
public class QuestionnaireSearchPresenter extends BasePresenter {

	private QuestionnaireSearchView view;
	/**
	 * Passed on unchanged to the table presenter.
	 */
	private Class<?> callerClass;
	private Questionnaire questionnaireFilterData;
	private QuestionnaireTablePresenter questionnaireTablePresenter;

	public QuestionnaireSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireSearchView view, Class<?> callerClass, Questionnaire questionnaireFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		this.questionnaireFilterData = questionnaireFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("QUESTIONNAIRE_NP"));
		view.init(questionnaireFilterData, getDataSourceMap());
		questionnaireTablePresenter = view.addQuestionnaireTable(getProxy(), callerClass, questionnaireFilterData);
		questionnaireTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The location list holds the locations active for the current user. The type list holds
		// the active entries, ordered by the "opis" property. The keys are the filter properties
		// that show these lists.
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("type", new ListDataSource<QuestionnaireType>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(QuestionnaireType.class, "act", YesNoKey.YES.engVal(), "opis"), QuestionnaireType.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		questionnaireTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a non-empty selection whose target class accepts a Questionnaire is handled. The
		// window closes first, then the chosen questionnaire is posted on the global bus, where
		// the caller receives it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Questionnaire.class)) {
			view.closeView();
			getGlobalEventBus().post(new QuestionnaireEvents.QuestionnaireSelectionSuccessEvent().setEntity((Questionnaire) event.getSelectedBean()));
		}
	}

	public QuestionnaireTablePresenter getQuestionnaireTablePresenter() {
		return questionnaireTablePresenter;
	}

	public Questionnaire getQuestionnaireFilterData() {
		return questionnaireFilterData;
	}

	public Class<?> getCallerClass() {
		return callerClass;
	}
}
