/*
 * Concrete VAct log table view. LazyViewImpl builds the table, and this class only passes on the
 * event bus and the proxy.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ActTableViewImpl extends LazyViewImpl<VAct> implements ActTableView {

	public ActTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
