/*
 * Serves a lazily paged table of VQuestionnaireSection rows. The questionnaire service supplies
 * both the total row count and each page, and both queries use the same filter bean.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of the rows that match the filter bean; the manager changes the filter and searches
 * again when the selection above it changes.
 */
public class QuestionnaireSectionTablePresenter extends LazyPresenter<VQuestionnaireSection> {

	/**
	 * Only this reference is stored, so changes the owner makes to the bean take effect on the
	 * next count and page queries without building a new presenter.
	 */
	private VQuestionnaireSection questionnaireSectionFilterData;

	public QuestionnaireSectionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QuestionnaireSectionTableView view,
			VQuestionnaireSection questionnaireSectionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VQuestionnaireSection.class);
		this.questionnaireSectionFilterData = questionnaireSectionFilterData;
		// Sets up the view for the row class before any search runs.
		view.initView(VQuestionnaireSection.class, "id", 5, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getQuestionnaire().getQuestionnaireSectionFilterResultsCount(getMarinaProxy(), questionnaireSectionFilterData);
	}

	@Override
	public List<VQuestionnaireSection> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page. The LinkedHashMap keeps the sort properties in the
		// order they were added, each with its boolean direction.
		return getEjbProxy().getQuestionnaire().getQuestionnaireSectionFilterResultList(getMarinaProxy(), startIndex, count, questionnaireSectionFilterData, userPropSortStates);
	}
}
