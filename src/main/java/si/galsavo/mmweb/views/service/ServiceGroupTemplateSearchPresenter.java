/*
 * Runs the service group template search. The same filter bean is handed to the form and to the
 * table presenter, so the next query filters by what the user types. Search restarts the table at
 * page one, and clear only empties the form.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Binds the filter bean to the search form, adds the table and runs the first search.
 */
public class ServiceGroupTemplateSearchPresenter extends BasePresenter {

	private ServiceGroupTemplateSearchView view;
	private VServiceGroupTemplate serviceGroupTemplateFilterData;
	private ServiceGroupTemplateTablePresenter serviceGroupTemplateTablePresenter;

	public ServiceGroupTemplateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ServiceGroupTemplateSearchView view, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Stored as given, with no null default.
		this.serviceGroupTemplateFilterData = serviceGroupTemplateFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SERVICE_GROUP_TEMPLATES"));
		view.init(serviceGroupTemplateFilterData, getDataSourceMap());
		// Must follow view.init, which builds the layout that the table is added below.
		serviceGroupTemplateTablePresenter = view.addServiceGroupTemplateTable(getProxy(), serviceGroupTemplateFilterData);
		serviceGroupTemplateTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Protected and empty here, so the filter form gets no choice lists unless a subclass
	 * overrides it.
	 */
	protected Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Page one, because a changed filter may leave fewer pages than the current one.
		serviceGroupTemplateTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears the fields without searching again.
		view.clearAllFormFields();
	}

	public VServiceGroupTemplate getServiceGroupTemplateFilterData() {
		return serviceGroupTemplateFilterData;
	}

	public ServiceGroupTemplateTablePresenter getServiceGroupTemplateTablePresenter() {
		return serviceGroupTemplateTablePresenter;
	}
}
