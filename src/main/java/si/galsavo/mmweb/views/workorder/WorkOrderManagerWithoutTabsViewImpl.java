/*
 * Manager window for the list without tabs; it reuses WorkOrderManagerViewImpl unchanged, adding
 * only the narrower view type.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class WorkOrderManagerWithoutTabsViewImpl extends WorkOrderManagerViewImpl implements WorkOrderManagerWithoutTabsView {

	public WorkOrderManagerWithoutTabsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
