/*
 * Lazy table of VImportLinks rows with all behaviour inherited; the constructor only forwards the
 * presenter bus and the proxy.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ImportLinksTableViewImpl extends LazyViewImpl<VImportLinks> implements ImportLinksTableView {

	public ImportLinksTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
