/*
 * Search view of the data-exchange links that can also close itself; closeView just calls the
 * inherited close().
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class ImportLinksManagerViewImpl extends ImportLinksSearchViewImpl implements ImportLinksManagerView {

	public ImportLinksManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void closeView() {
		close();
	}
}
