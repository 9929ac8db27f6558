/*
 * Lazy table view for VServiceGroupTemplate rows; all behaviour comes from LazyViewImpl, and the
 * constructor only hands on the bus and proxy.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ServiceGroupTemplateTableViewImpl extends LazyViewImpl<VServiceGroupTemplate> implements ServiceGroupTemplateTableView {

	public ServiceGroupTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
