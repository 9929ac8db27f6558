/*
 * Lazy table view for VMape rows; it passes the event bus and proxy to LazyViewImpl and adds
 * nothing.
 */
package si.galsavo.mmweb.views.folder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMape;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FolderTableViewImpl extends LazyViewImpl<VMape> implements FolderTableView {

	public FolderTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
