/*
 * Lazy VMVzorciPs table view with no behaviour of its own; all of it comes from LazyViewImpl,
 * given the presenter bus and view proxy.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class SampleTableViewImpl extends LazyViewImpl<VMVzorciPs> implements SampleTableView {

	public SampleTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
