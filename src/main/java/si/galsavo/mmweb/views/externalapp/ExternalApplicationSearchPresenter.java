/*
 * Runs the external application search window. The constructor captions the view and sets a
 * default for the filter bean's active flag. It then has the view build the filter form around
 * that bean, creates the result table through the view and runs the first search. The form and the
 * table presenter get the same filter instance, so values in the bean are what the table queries.
 * Guava @Subscribe handlers answer the search and clear buttons.
 */
package si.galsavo.mmweb.views.externalapp;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class ExternalApplicationSearchPresenter extends BasePresenter {

	private ExternalApplicationSearchView view;
	private ExternalApplication externalApplicationFilterData; 
	private ExternalApplicationTablePresenter externalApplicationTablePresenter;
	
	public ExternalApplicationSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ExternalApplicationSearchView view, ExternalApplication externalApplicationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.externalApplicationFilterData = externalApplicationFilterData;
		// init must finish before a search event is handled, because that handler uses the table
		// presenter that init creates.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("EXTERNAL_APPLICATION_NP"));
		// Runs before view.init so that the form opens with the default already in place.
		setDefaultFilterValues();
		view.init(externalApplicationFilterData, getDataSourceMap());
		addExternalApplicationTableAndPerformSearch();
	}

	private void setDefaultFilterValues() {
		// Only a null active value is replaced with YES; a value the caller already set is kept.
		if(Objects.isNull(externalApplicationFilterData.getActive())) {
			externalApplicationFilterData.setActive(YesNoKey.YES.engVal());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// An empty mutable map, so no field gets a list data source from this presenter.
		return new HashMap<>();
	}
	
	private void addExternalApplicationTableAndPerformSearch() {
		externalApplicationTablePresenter = view.addExternalApplicationTable(getProxy(), externalApplicationFilterData);
		externalApplicationTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts at page one, so a new filter is not applied to the page offset left from the
		// last search.
		externalApplicationTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
    public void handleEvent(ButtonClearClickedEvent event) {
        // Only the three text filters are cleared; active keeps its value, so a cleared search
        // still filters on it.
        view.clearFieldValueById("applicationName");
        view.clearFieldValueById("clientId");
        view.clearFieldValueById("tenantId");
    }

	public ExternalApplicationTablePresenter getExternalApplicationTablePresenter() {
		return externalApplicationTablePresenter;
	}
	
	public ExternalApplicationSearchView getExternalApplicationSearchView() {
		return view;
	}
	
	public ExternalApplication getExternalApplicationFilterData() {
		return externalApplicationFilterData;
	}
	
}
