package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

/**
 * View log search window. initView has nothing to add, and closeView closes the window.
 */
public class ViewLogManagerViewImpl extends ViewLogSearchViewImpl implements ViewLogManagerView {

	public ViewLogManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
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
