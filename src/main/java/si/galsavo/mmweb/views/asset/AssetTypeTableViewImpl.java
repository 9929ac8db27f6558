/*
 * AssetType table view whose behaviour all comes from the generic lazy view, built with the
 * presenter bus and the view proxy.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.AssetType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AssetTypeTableViewImpl extends LazyViewImpl<AssetType> implements AssetTypeTableView {

	public AssetTypeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
