/*
 * Service income search window whose only addition is closeView, which closes the window; nothing
 * else differs from the search view.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class ServiceIncomeManagerViewImpl extends ServiceIncomeSearchViewImpl implements ServiceIncomeManagerView {

	public ServiceIncomeManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void closeView() {
		close();
	}
}
