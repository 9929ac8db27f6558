/*
 * Lazy table view for VZakljucekBlagajne rows. All of its behaviour comes from LazyViewImpl, which
 * gets the presenter bus and the view proxy unchanged.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class RegisterClosureTableViewImpl extends LazyViewImpl<VZakljucekBlagajne> implements RegisterClosureTableView {

	public RegisterClosureTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
