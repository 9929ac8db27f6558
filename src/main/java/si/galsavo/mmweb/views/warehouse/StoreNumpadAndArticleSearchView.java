/*
 * Contract for the combined panel: each add method builds one child and returns the presenter that
 * drives it.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The numpad beside the store's article search.
 */
public interface StoreNumpadAndArticleSearchView extends BaseView {

	NumpadPresenter addNumpadView(ProxyData proxyData);

	StoreArticleSearchPresenter addStoreArticleSearchView(ProxyData proxyData, VSArtikli articleFilterData);
}
