/*
 * Lazy table view for SqlScripts that adds nothing to LazyViewImpl beyond fixing the type.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class UserQueryTableViewImpl extends LazyViewImpl<SqlScripts> implements UserQueryTableView {

	public UserQueryTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
