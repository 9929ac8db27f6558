/*
 * Serves a lazily paged table of VSectionQuestion rows. The section service supplies both the row
 * count and each page, and both use the same filter bean.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of the rows that match the filter bean; the manager changes the filter and searches
 * again when the selection above it changes.
 */
public class SectionQuestionTablePresenter extends LazyPresenter<VSectionQuestion> {

	/**
	 * Only this reference is stored, so ids the owner sets on the bean apply to the next count and
	 * page queries.
	 */
	private VSectionQuestion sectionQuestionFilterData;

	public SectionQuestionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SectionQuestionTableView view,
			VSectionQuestion sectionQuestionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSectionQuestion.class);
		this.sectionQuestionFilterData = sectionQuestionFilterData;
		// Sets up the view for the row class before any search runs.
		view.initView(VSectionQuestion.class, "id", 5, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// The count is taken from the same filter bean as the pages, so the pager's total matches
		// the rows shown.
		return getEjbProxy().getSection().getSectionQuestionFilterResultsCount(getMarinaProxy(), sectionQuestionFilterData);
	}

	@Override
	public List<VSectionQuestion> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page. The LinkedHashMap passes the sort properties in
		// insertion order with their boolean directions.
		return getEjbProxy().getSection().getSectionQuestionFilterResultList(getMarinaProxy(), startIndex, count, sectionQuestionFilterData, userPropSortStates);
	}
}
