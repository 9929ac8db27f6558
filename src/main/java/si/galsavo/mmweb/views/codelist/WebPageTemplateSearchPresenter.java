/*
 * Gives the filter form and the lazy table the same filter bean, so a search runs with what the
 * form fields hold. The constructor sets the caption, builds the form, has the view add the table
 * and return its presenter, then runs a first search. All of this is done before a subclass
 * constructor body runs, so subclasses can use the table presenter at once.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class WebPageTemplateSearchPresenter extends BasePresenter {

	private WebPageTemplateSearchView view;
	private VWebPageTemplate webPageTemplateFilterData;
	private WebPageTemplateTablePresenter webPageTemplateTablePresenter;

	public WebPageTemplateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WebPageTemplateSearchView view,
			VWebPageTemplate webPageTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.webPageTemplateFilterData = webPageTemplateFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("WEB_PAGE_TEMPLATES"));
		// The map is empty, so no filter field gets a list data source.
		view.init(webPageTemplateFilterData, getDataSourceMap());
		// Must follow view.init so the table sits below the filter row and the search buttons in
		// the layout.
		webPageTemplateTablePresenter = view.addWebPageTemplateTable(getProxy(), webPageTemplateFilterData);
		webPageTemplateTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Starts again from the first page, so a narrower filter cannot leave the table on a page
		// past its new results.
		webPageTemplateTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public WebPageTemplateTablePresenter getWebPageTemplateTablePresenter() {
		return webPageTemplateTablePresenter;
	}

	public VWebPageTemplate getVWebPageTemplateFilterData() {
		return webPageTemplateFilterData;
	}
}
