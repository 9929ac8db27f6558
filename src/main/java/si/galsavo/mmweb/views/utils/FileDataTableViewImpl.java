/*
 * Gives the FileData table view its inherited lazy-table behaviour, adding nothing beyond passing
 * the bus and proxy to the base constructor.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.FileData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class FileDataTableViewImpl extends LazyViewImpl<FileData> implements FileDataTableView {

	public FileDataTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
