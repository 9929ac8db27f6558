/*
 * The UserShortcut lazy table; all behaviour comes from LazyViewImpl, and the constructor only
 * passes the bus and proxy through.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class UserShortcutTableViewImpl extends LazyViewImpl<UserShortcut> implements UserShortcutTableView {

	public UserShortcutTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
