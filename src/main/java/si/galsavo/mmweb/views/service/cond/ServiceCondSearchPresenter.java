/*
 * Presenter for the conditional service list. It creates an empty VServiceCond filter bean and
 * hands it to the view's filter form and to the table the view adds, then loads page one. Search
 * restarts the table at page one and shows results, and clear empties the filter fields.
 * Subclasses reach the table presenter through getServiceCondTablePresenter, which is set before
 * their own init runs.
 */
package si.galsavo.mmweb.views.service.cond;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class ServiceCondSearchPresenter extends BasePresenter {
	
	private ServiceCondSearchView view;
	
	/**
	 * The same instance goes to the view's filter form and to the table presenter.
	 */
	private VServiceCond serviceCondFilterData;
	
	private ServiceCondTablePresenter serviceCondTablePresenter;
	
	public ServiceCondSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceCondSearchView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.serviceCondFilterData = new VServiceCond();
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("CONDITIONAL_SERVICES"));
		setDefaultFilterValues();
		view.init(serviceCondFilterData, getDataSourceMap());
		setFieldsVisibility();
		addServiceFeeTableAndPerformSearch();
	}

	private void setDefaultFilterValues() {
		
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The filter form gets no selection lists.
		return new HashMap<>();
	}
	
	private void setFieldsVisibility() {
		
	}
	
	/**
	 * Unlike the search button handler, also calls search() after going to the first page.
	 */
	public void performSearch() {
		serviceCondTablePresenter.goToFirstPageAndSearch();
		serviceCondTablePresenter.search();
		view.showResultsOnSearch();
	}
	
	private void addServiceFeeTableAndPerformSearch() {
		serviceCondTablePresenter = view.addServiceCondTable(getProxy(), serviceCondFilterData);
		serviceCondTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		serviceCondTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}
	
	public ServiceCondTablePresenter getServiceCondTablePresenter() {
		return serviceCondTablePresenter;
	}
}
