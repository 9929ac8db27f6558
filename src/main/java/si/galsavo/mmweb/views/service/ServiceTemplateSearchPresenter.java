/*
 * Drives the service template search window. Construction builds the form on the given filter
 * bean, adds the template table on the same bean and runs the first search. Search reloads from
 * the first page. Clear only empties the form and does not search again. Left clicks on table rows
 * are passed on unchanged to the global bus.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Search window for service templates. A click on a template row is handed on to the caller's bus,
 * which creates the service from it.
 */
public class ServiceTemplateSearchPresenter extends BasePresenter {

	private ServiceTemplateSearchView view;
	private VServiceTemplate serviceTemplateFilterData;
	private ServiceTemplateTablePresenter serviceTemplateTablePresenter;

	public ServiceTemplateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ServiceTemplateSearchView view, VServiceTemplate serviceTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// The bean is used as given, so the caller must supply one.
		this.serviceTemplateFilterData = serviceTemplateFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SERVICE_TEMPLATES"));
		view.init(serviceTemplateFilterData, getDataSourceMap());
		serviceTemplateTablePresenter = view.addServiceTemplateTable(getProxy(), serviceTemplateFilterData);
		serviceTemplateTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// An empty map: the form gets no option lists.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		serviceTemplateTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The table keeps its current rows until the next search.
		view.clearAllFormFields();
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Re-posting lets listeners on the caller's bus react to the clicked row.
		getGlobalEventBus().post(event);
	}

	public ServiceTemplateSearchView getView() {
		return view;
	}

	public ServiceTemplateTablePresenter getServiceTemplateTablePresenter() {
		return serviceTemplateTablePresenter;
	}
}
