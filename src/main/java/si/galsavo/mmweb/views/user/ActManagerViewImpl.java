/*
 * Reuses the act search window unchanged. initView adds nothing to the layout that
 * ActSearchViewImpl builds, and closeView closes the window.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class ActManagerViewImpl extends ActSearchViewImpl implements ActManagerView {

	public ActManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
	}

	@Override
	public void closeView() {
		close();
	}
}
