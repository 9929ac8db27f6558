/*
 * Drives the REST API client search screen. Construction sets the caption and defaults a blank
 * active filter to YES. It passes the filter bean and an appCode list source to the view, then
 * creates the results table through the view and runs the first search. The same filter bean goes
 * to the view and to the table presenter. The search button re-runs the table search from the
 * first page; clear delegates to the view.
 */
package si.galsavo.mmweb.views.restapi;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class RestApiClientSearchPresenter extends BasePresenter {
	
	private RestApiClientSearchView view;
	private RestApiClientTablePresenter restApiClientTablePresenter;
	/**
	 * The same instance is handed to view.init and to the table presenter.
	 */
	private RestApiClient filterData;

	public RestApiClientSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			RestApiClientSearchView view, RestApiClient filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.filterData = filterData;
		init();
	}

	private void init() {
		// getViewCaption is protected and called during construction, so a subclass override runs
		// before that subclass's own fields are assigned.
		view.setViewCaption(getViewCaption());
		// Runs before view.init receives the bean, so the default is already in place when the
		// view gets it.
		setDefaultFilterValues(filterData);
		view.init(filterData, getDataSourceMap());
		// Created during construction; the search handler and getRestApiClientTablePresenter
		// depend on it being non-null.
		restApiClientTablePresenter = view.addRestApiClientTable(getProxy(), filterData);
		restApiClientTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("appCode", new ListDataSource<>(
				getEjbProxy().getSifranti().getAllSifrantByStringtableAndIdString("NUSER_ACCESS_TOKEN",
						"APP_CODE"), Sifrant.class));
		return dataSourceMap;
	}

	protected String getViewCaption() {
		return getProxy().getTranslation("REST_API_CLIENTS");
	}

	private void setDefaultFilterValues(RestApiClient filterData) {
		if(StringUtils.isBlank(filterData.getActive())) {
			// A blank or whitespace active value becomes YesNoKey.YES.engVal(); any non-blank
			// value is kept as is.
			filterData.setActive(YesNoKey.YES.engVal());
		}	
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		restApiClientTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}
	
	public RestApiClientTablePresenter getRestApiClientTablePresenter() {
		return restApiClientTablePresenter;
	}
	
	public RestApiClient getFilterData() {
		return filterData;
	}
	
}
