/*
 * Lazy table view for DocumentFile rows; it passes the event bus and proxy to LazyViewImpl
 * unchanged and adds no behaviour.
 */
package si.galsavo.mmweb.views.file;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class DocumentFileTableViewImpl extends LazyViewImpl<DocumentFile> implements DocumentFileTableView {

	public DocumentFileTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
