/*
 * Lazy Nndelavc table; all behaviour comes from LazyViewImpl, built on the per-table bus
 * WorkerSearchViewImpl creates.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WorkerTableViewImpl extends LazyViewImpl<Nndelavc> implements WorkerTableView {

	public WorkerTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
