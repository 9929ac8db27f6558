/*
 * Concrete VLongOperation table view; it only passes the presenter bus and proxy to LazyViewImpl,
 * which supplies the table.
 */
package si.galsavo.mmweb.views.operation;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class LongOperationTableViewImpl extends LazyViewImpl<VLongOperation> implements LongOperationTableView {

	public LongOperationTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
