/*
 * Feeds a lazily loaded questionnaire table: the constructor configures the view with a row count
 * and a property set, and the overridden count and page methods query the questionnaire service
 * with the stored filter.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class QuestionnaireTablePresenter extends LazyPresenter<Questionnaire> {

	private Questionnaire questionnaireFilterData;
	private Class<?> callerClass;
	
	public QuestionnaireTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireTableView view, Class<?> callerClass, Questionnaire questionnaireFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Questionnaire.class);
		this.callerClass = callerClass;
		this.questionnaireFilterData = questionnaireFilterData;
		// Rows are keyed by the "id" property; the row count and property set depend on the caller
		// and the portal.
		view.initView(Questionnaire.class, "id", getNumberOrRows(), getTablePropertySetId());
		view.addCellStyleGenerator();
	}
	
	private Integer getNumberOrRows() {
		// Example: when callerClass is QuestionnaireManagerPresenter.class the table shows 5 rows;
		// any class for which this check fails gets Config.DEFAULT_NUM_OF_TABLE_ROWS.
		if(callerClass.isAssignableFrom(QuestionnaireManagerPresenter.class)) {
			return 5;
		} else {
			return Config.DEFAULT_NUM_OF_TABLE_ROWS;
		}
	}
	
	private String getTablePropertySetId() {
		return getProxy().isMarinaMasterPortal() ? "tablePropertySetIdQuickSelection" : "default";
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getQuestionnaire().getQuestionnaireFilterResultsCount(
				getMarinaProxy(), questionnaireFilterData);
	}

	@Override
	public List<Questionnaire> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select one page of results, ordered by the passed sort states.
		return getEjbProxy().getQuestionnaire()
				.getQuestionnaireFilterResultList(getMarinaProxy(), startIndex, count,
						questionnaireFilterData, userPropSortStates);
	}
	
}
