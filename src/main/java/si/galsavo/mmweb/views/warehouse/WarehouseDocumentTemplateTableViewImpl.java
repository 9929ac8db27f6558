/*
 * Lazy table view for VIssueDocumentTemplate rows that adds nothing to LazyViewImpl. The search
 * window creates it with an event bus of its own.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseDocumentTemplateTableViewImpl extends LazyViewImpl<VIssueDocumentTemplate> implements WarehouseDocumentTemplateTableView {

	public WarehouseDocumentTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
