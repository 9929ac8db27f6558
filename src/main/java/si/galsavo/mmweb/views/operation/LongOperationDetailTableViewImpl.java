/*
 * Concrete LongOperationDetail table view; it only passes the presenter bus and proxy to
 * LazyViewImpl, which supplies the table.
 */
package si.galsavo.mmweb.views.operation;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class LongOperationDetailTableViewImpl extends LazyViewImpl<LongOperationDetail> implements LongOperationDetailTableView {

	public LongOperationDetailTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
