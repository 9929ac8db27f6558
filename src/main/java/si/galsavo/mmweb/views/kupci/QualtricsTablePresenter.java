/*
 * Supplies a lazy VSurveyEvents table: the count and page overrides query the back end's survey
 * service with the marina proxy and the shared filter bean.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VSurveyEvents. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class QualtricsTablePresenter extends LazyPresenter<VSurveyEvents> {

	/**
	 * The filter form's own bean; it is read on every query, so edits in the form count at the
	 * next search.
	 */
	private VSurveyEvents surveyEventsFilterData;

	public QualtricsTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QualtricsTableView view,
			VSurveyEvents surveyEventsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSurveyEvents.class);
		this.surveyEventsFilterData = surveyEventsFilterData;
		view.initView(VSurveyEvents.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getSurvey().getSurveyEventsFilterResultsCount(getMarinaProxy(), surveyEventsFilterData);
	}

	@Override
	public List<VSurveyEvents> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page, and the sort map, in its insertion order, is
		// passed on as given.
		return getEjbProxy().getSurvey().getSurveyEventsFilterResultList(getMarinaProxy(), startIndex, count, surveyEventsFilterData, userPropSortStates);
	}
}
