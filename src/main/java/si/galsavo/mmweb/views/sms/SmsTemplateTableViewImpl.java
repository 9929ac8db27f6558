/*
 * Lazy table view of VSmsTemplate rows; all behaviour comes from LazyViewImpl, and this class only
 * fixes the row type.
 */
package si.galsavo.mmweb.views.sms;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VSmsTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class SmsTemplateTableViewImpl extends LazyViewImpl<VSmsTemplate> implements SmsTemplateTableView {

	public SmsTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
