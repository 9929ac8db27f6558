/*
 * Builds the F&B price list search window and keeps the filter bean that drives it. On
 * construction it sets the caption, builds the filter form and then adds the table, so the table
 * sits below the filter, and it loads the first page. One instance of the filter bean goes to both
 * the form and the table presenter, and the table's count and page queries read it. Search goes
 * back to the first page and searches again; clear only empties the form fields.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class FbPriceListSearchPresenter extends BasePresenter {

	private FbPriceListSearchView view;
	/**
	 * This one instance is also held by the table presenter.
	 */
	private VFbPriceList fbPriceListFilterData;
	/**
	 * Null until init has added the table.
	 */
	private FbPriceListTablePresenter fbPriceListTablePresenter;

	public FbPriceListSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbPriceListSearchView view,
			VFbPriceList fbPriceListFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbPriceListFilterData = fbPriceListFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PRICE_LIST_NP"));
		// init must run before addFbPriceListTable because the layout stacks components in the
		// order they are added.
		view.init(fbPriceListFilterData, getDataSourceMap());
		fbPriceListTablePresenter = view.addFbPriceListTable(getProxy(), fbPriceListFilterData);
		// Loads the first page as the window opens, so the table is never empty before a search.
		fbPriceListTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// Empty because none of the filter fields needs a lookup list.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Goes back to page one because a changed filter can have fewer pages than the page being
		// shown.
		fbPriceListTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// No search follows, so the table keeps its old rows until Search is clicked.
		view.clearAllFormFields();
	}

	public FbPriceListTablePresenter getFbPriceListTablePresenter() {
		return fbPriceListTablePresenter;
	}

	public VFbPriceList getVFbPriceListFilterData() {
		return fbPriceListFilterData;
	}
}
