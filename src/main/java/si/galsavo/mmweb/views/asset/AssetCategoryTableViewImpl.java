/*
 * Concrete asset-category table view; all of its behaviour comes from the generic lazy view, which
 * gets the presenter bus and view proxy.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AssetCategoryTableViewImpl extends LazyViewImpl<AssetCategory> implements AssetCategoryTableView {

	public AssetCategoryTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
