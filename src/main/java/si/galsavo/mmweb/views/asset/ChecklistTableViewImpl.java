/*
 * Lazy table view of VChecklist rows that ChecklistSearchViewImpl creates; it only passes its bus
 * and proxy on to LazyViewImpl.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ChecklistTableViewImpl extends LazyViewImpl<VChecklist> implements ChecklistTableView {

	public ChecklistTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
