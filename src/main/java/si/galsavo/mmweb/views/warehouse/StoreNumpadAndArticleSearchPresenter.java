/*
 * Parent presenter that has the view build the numpad and the article search, and keeps their
 * presenters for callers. Single-article and row-click events that reach this presenter are
 * reposted unchanged on the global bus. It holds no view reference and no state beyond the two
 * child presenters.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.StoreEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Joins the numpad (the quantity) and the article search of the store, and hands the article
 * search's results on to the store.
 */
public class StoreNumpadAndArticleSearchPresenter extends BasePresenter {

	private NumpadPresenter numpadPresenter;
	private StoreArticleSearchPresenter storeArticleSearchPresenter;

	public StoreNumpadAndArticleSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			StoreNumpadAndArticleSearchView view, VSArtikli articleFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		numpadPresenter = view.addNumpadView(proxy);
		storeArticleSearchPresenter = view.addStoreArticleSearchView(proxy, articleFilterData);
	}

	@Subscribe
	public void handleEvent(StoreEvents.StoreSingleArticleResultEvent event) {
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		getGlobalEventBus().post(event);
	}

	/**
	 * Lets the store read or clear the quantity the user typed.
	 */
	public NumpadPresenter getNumpadPresenter() {
		return numpadPresenter;
	}

	/**
	 * Lets the store clear filters or search by group on the article search.
	 */
	public StoreArticleSearchPresenter getStoreArticleSearchPresenter() {
		return storeArticleSearchPresenter;
	}
}
