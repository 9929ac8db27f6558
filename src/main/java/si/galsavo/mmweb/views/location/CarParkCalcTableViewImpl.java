/*
 * Concrete lazy table view for VCarparkCalc rows. All table building and paging behaviour comes
 * from LazyViewImpl, and the constructor only forwards the bus and proxy.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class CarParkCalcTableViewImpl extends LazyViewImpl<VCarparkCalc> implements CarParkCalcTableView {

	public CarParkCalcTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
