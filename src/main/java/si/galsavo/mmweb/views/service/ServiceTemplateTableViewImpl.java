/*
 * Lazy table view for service template rows; it passes the presenter bus and proxy to
 * LazyViewImpl, which supplies all the behaviour.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ServiceTemplateTableViewImpl extends LazyViewImpl<VServiceTemplate> implements ServiceTemplateTableView {

	public ServiceTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
