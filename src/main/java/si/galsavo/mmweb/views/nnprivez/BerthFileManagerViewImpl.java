/*
 * Berth file manager screen that reuses the berth file search view implementation without adding
 * or changing anything.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class BerthFileManagerViewImpl extends BerthFileSearchViewImpl implements BerthFileManagerView {

	public BerthFileManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
