/*
 * Reuses the whole order manager window unchanged and only maximizes it once the parent
 * constructor has built it, so it fills the touch screen.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.shared.ui.window.WindowMode;

import si.galsavo.mmweb.data.ProxyViewData;

/**
 * The order manager maximized, for the touch screen.
 */
public class FbTouchOrderManagerViewImpl extends FbOrderManagerViewImpl implements FbTouchOrderManagerView {

	public FbTouchOrderManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		setWindowMode(WindowMode.MAXIMIZED);
	}
}
