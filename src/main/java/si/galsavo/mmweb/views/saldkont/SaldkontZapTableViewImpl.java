/*
 * Closings table view: all behaviour comes from LazyViewImpl typed to VSaldkontZap, with the
 * presenter bus and proxy passed on unchanged.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

/**
 * Paged table of closings (VSaldkontZap rows).
 */
public class SaldkontZapTableViewImpl extends LazyViewImpl<VSaldkontZap> implements SaldkontZapTableView {

	public SaldkontZapTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
