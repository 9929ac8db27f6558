/*
 * Concrete lazy table view for location files. All table building and paging behaviour comes from
 * LazyViewImpl, and the constructor only forwards the bus and proxy.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class LocationFilesTableViewImpl extends LazyViewImpl<NnlocationFiles> implements LocationFilesTableView {

	public LocationFilesTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
