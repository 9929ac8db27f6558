package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TaxEvents;

/**
 * Lists the service tax rates of the filter; the list reloads when a tax rate is
 * saved or changed.
 */
public class TaxRateServiceManagerPresenter extends TaxRateServiceSearchPresenter {

	public TaxRateServiceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateServiceManagerView view,
			MNnstomarDavek mNnstomarDavekFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, mNnstomarDavekFilterData);
	}

	@Subscribe
	public void handleEvent(TaxEvents.ChangeComplexTaxRateMaterialEvent event) {
		getTaxRateServiceTablePresenter().search();
	}
}
