/*
 * Lazy table view for web page template rows. All behavior comes from LazyViewImpl; this class
 * only fixes the row type.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WebPageTemplateTableViewImpl extends LazyViewImpl<VWebPageTemplate> implements WebPageTemplateTableView {

	public WebPageTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
