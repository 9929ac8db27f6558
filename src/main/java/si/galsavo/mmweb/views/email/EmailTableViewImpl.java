/*
 * Uses the generic lazy table view for VEmail rows as is; the constructor only passes the
 * presenter bus and proxy up.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VEmail;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class EmailTableViewImpl extends LazyViewImpl<VEmail> implements EmailTableView {

	public EmailTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
