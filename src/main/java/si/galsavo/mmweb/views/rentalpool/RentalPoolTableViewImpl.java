/*
 * Lazy paged table for rental pool rows. All paging and display come from LazyViewImpl; the
 * cell-style hook adds no styling here.
 */
package si.galsavo.mmweb.views.rentalpool;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class RentalPoolTableViewImpl extends LazyViewImpl<VRentalPoolCalc> implements RentalPoolTableView {

	public RentalPoolTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addTableCellStyleGenerator() {
	}
}
