/*
 * Lazy table of VWorkOrderTemplate rows; all behaviour comes from LazyViewImpl, built on the
 * per-table bus the search view creates.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WorkOrderTemplateTableViewImpl extends LazyViewImpl<VWorkOrderTemplate> implements WorkOrderTemplateTableView {

	public WorkOrderTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
