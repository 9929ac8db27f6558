/*
 * Manual search window that adds closeView, which closes the window itself; filters, buttons and
 * table come from UserManualSearchViewImpl.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class UserManualManagerViewImpl extends UserManualSearchViewImpl implements UserManualManagerView {

	public UserManualManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void closeView() {
		close();
	}
}
