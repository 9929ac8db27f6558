/*
 * Lazy paged table for VAssistance rows; all of its behaviour comes from LazyViewImpl, which gets
 * the presenter bus and proxy.
 */
package si.galsavo.mmweb.views.assistance;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAssistance;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class AssistanceTableViewImpl extends LazyViewImpl<VAssistance> implements AssistanceTableView {

	public AssistanceTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
