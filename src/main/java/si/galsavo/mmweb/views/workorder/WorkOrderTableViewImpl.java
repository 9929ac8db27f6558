/*
 * Lazy VMDeNa table view adding nothing to LazyViewImpl; both work order windows create it with a
 * fresh local EventBus.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WorkOrderTableViewImpl extends LazyViewImpl<VMDeNa> implements WorkOrderTableView {

	public WorkOrderTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
