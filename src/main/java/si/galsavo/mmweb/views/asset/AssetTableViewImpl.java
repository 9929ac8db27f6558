/*
 * Asset table view implementation whose behaviour all comes from the generic lazy view, given the
 * presenter bus and view proxy.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAsset;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AssetTableViewImpl extends LazyViewImpl<VAsset> implements AssetTableView {

	public AssetTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
