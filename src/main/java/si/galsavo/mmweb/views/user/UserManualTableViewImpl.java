/*
 * Lazy table view for UserManual rows; all behaviour, including the table component the search
 * window adds, comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.UserManual;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class UserManualTableViewImpl extends LazyViewImpl<UserManual> implements UserManualTableView {

	public UserManualTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
