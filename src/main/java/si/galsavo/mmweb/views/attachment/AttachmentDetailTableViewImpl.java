/*
 * Lazy paged table for VPriklj rows; all of its behaviour comes from LazyViewImpl, which gets the
 * presenter bus and proxy.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AttachmentDetailTableViewImpl extends LazyViewImpl<VPriklj> implements AttachmentDetailTableView {

	public AttachmentDetailTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
