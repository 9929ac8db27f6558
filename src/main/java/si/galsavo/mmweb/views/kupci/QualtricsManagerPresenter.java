/*
 * Drives the survey events window around one VSurveyEvents filter bean, made non-null in the
 * constructor and shared by the filter form and the table presenter. Search and clear reload from
 * page one, and a matching selection is posted to the global bus.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The survey events sent to owners (Qualtrics surveys).
 */
public class QualtricsManagerPresenter extends BasePresenter {

	private QualtricsManagerView view;
	private QualtricsTablePresenter tablePresenter;
	private VSurveyEvents surveyEventsFilterData;

	public QualtricsManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QualtricsManagerView view,
			VSurveyEvents surveyEventsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument becomes an empty bean, so form and table always have an instance to
		// share.
		this.surveyEventsFilterData = surveyEventsFilterData == null ? new VSurveyEvents() : surveyEventsFilterData;
		view.setViewCaption(getProxy().getTranslation("SURVEY_NP"));
		view.init(this.surveyEventsFilterData, getDataSourceMap());
		// Created after init, so the table stands below the filter row and search buttons.
		tablePresenter = view.addTable(getProxy(), this.surveyEventsFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A new empty map: no filter field gets a list data source.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Fields are nulled first, so the search that follows starts from the cleared form.
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a non-null row whose target class is VSurveyEvents or a supertype goes on; other
		// selections are dropped and nothing is stored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSurveyEvents.class)) {
			VSurveyEvents row = (VSurveyEvents) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public QualtricsTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VSurveyEvents getSurveyEventsFilterData() {
		return surveyEventsFilterData;
	}
}
