/*
 * Concrete lazy table view for access tokens. It adds nothing to the base lazy view and only
 * passes the table's own event bus and proxy through.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class UserAccessTokenTableViewImpl extends LazyViewImpl<NuserAccessToken> implements UserAccessTokenTableView {
	
	public UserAccessTokenTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
}
