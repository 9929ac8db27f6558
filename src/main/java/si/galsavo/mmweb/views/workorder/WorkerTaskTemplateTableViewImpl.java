/*
 * Concrete lazy table of VNndelavcTemplate rows; all of its behaviour comes from LazyViewImpl.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WorkerTaskTemplateTableViewImpl extends LazyViewImpl<VNndelavcTemplate> implements WorkerTaskTemplateTableView {

	public WorkerTaskTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
