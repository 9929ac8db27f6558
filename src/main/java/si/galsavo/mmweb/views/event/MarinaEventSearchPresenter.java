/*
 * Builds the search window: it sets the caption, lets the view create the filter form and the
 * result table over one MarinaEvent filter bean, and loads the first page at once. Because the
 * form edits the same bean the table presenter queries with, a search click only has to restart
 * paging and search again. Clear empties the view's filter fields.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class MarinaEventSearchPresenter extends BasePresenter {

	private MarinaEventSearchView view;
	/**
	 * The same instance is bound to the filter form and held by the table presenter; assigning a
	 * new bean here would reach neither.
	 */
	private MarinaEvent marinaEventFilterData;
	private MarinaEventTablePresenter marinaEventTablePresenter;

	public MarinaEventSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MarinaEventSearchView view,
			MarinaEvent marinaEventFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.marinaEventFilterData = marinaEventFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("EXTERNAL_EVENT"));
		view.init(marinaEventFilterData, getDataSourceMap());
		// Runs after view.init, so the table lands below the filter row and the search buttons.
		marinaEventTablePresenter = view.addMarinaEventTable(getProxy(), marinaEventFilterData);
		marinaEventTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Returns a new empty map on each call, so the filter fields get no list data sources.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Goes back to the first page, since a changed filter can yield fewer pages than the
		// current page number.
		marinaEventTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public MarinaEventTablePresenter getMarinaEventTablePresenter() {
		return marinaEventTablePresenter;
	}

	public MarinaEvent getMarinaEventFilterData() {
		return marinaEventFilterData;
	}
}
