/*
 * Generic lazy table view used as is for VEmailTemplate rows; the class only passes the presenter
 * bus and proxy to its superclass.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class EmailTemplateTableViewImpl extends LazyViewImpl<VEmailTemplate> implements EmailTemplateTableView {

	public EmailTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
