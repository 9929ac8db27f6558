/*
 * The multi-record print form uses the single print window as it is; only the type differs.
 */
package si.galsavo.mmweb.views.report;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class BatchPrintProxyFormViewImpl extends BatchPrintFormViewImpl implements BatchPrintProxyFormView {

	public BatchPrintProxyFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
