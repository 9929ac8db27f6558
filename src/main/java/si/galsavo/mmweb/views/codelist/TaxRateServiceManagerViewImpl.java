/*
 * Service tax rate manager window: the inherited search window with its filter and table, plus
 * closeView, which calls the window's close().
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class TaxRateServiceManagerViewImpl extends TaxRateServiceSearchViewImpl implements TaxRateServiceManagerView {

	public TaxRateServiceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void closeView() {
		close();
	}
}
