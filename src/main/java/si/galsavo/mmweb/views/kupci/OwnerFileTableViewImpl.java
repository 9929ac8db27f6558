/*
 * Lazy table view for VDatotekeKupcev rows with nothing added. Its bus is the table's own bus,
 * created by the file manager window.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerFileTableViewImpl extends LazyViewImpl<VDatotekeKupcev> implements OwnerFileTableView {

	public OwnerFileTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
