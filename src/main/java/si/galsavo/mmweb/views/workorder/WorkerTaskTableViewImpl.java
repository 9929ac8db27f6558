/*
 * Concrete lazy table of VDelavci rows; all of its behaviour comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WorkerTaskTableViewImpl extends LazyViewImpl<VDelavci> implements WorkerTaskTableView {

	public WorkerTaskTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
