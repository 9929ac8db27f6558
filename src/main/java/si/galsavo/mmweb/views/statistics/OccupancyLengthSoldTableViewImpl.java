/*
 * Concrete occupancy table view. It adds nothing to the generic lazy table view and only fixes its
 * row type to occupancy rows, passing the bus and proxy data to the parent constructor.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OccupancyLengthSoldTableViewImpl extends LazyViewImpl<VOccupancyLengthSold> implements OccupancyLengthSoldTableView {

	public OccupancyLengthSoldTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
