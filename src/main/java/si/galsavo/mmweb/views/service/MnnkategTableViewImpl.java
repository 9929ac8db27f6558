/*
 * Lazy MNnkateg table view with no behaviour of its own; all of it comes from LazyViewImpl, given
 * the presenter bus and view proxy.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class MnnkategTableViewImpl extends LazyViewImpl<MNnkateg> implements MnnkategTableView {

	public MnnkategTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
