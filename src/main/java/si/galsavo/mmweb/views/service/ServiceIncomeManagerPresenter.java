/*
 * Adds nothing to the income search: the constructor passes everything up, so this view gets the
 * same date defaults, filter fields and footer total.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VStoritveIncome;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The service income search, opened from the statistics menu.
 */
public class ServiceIncomeManagerPresenter extends ServiceIncomeSearchPresenter {

	public ServiceIncomeManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceIncomeManagerView view,
			VStoritveIncome storitveIncomeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, storitveIncomeFilterData);
	}
}
