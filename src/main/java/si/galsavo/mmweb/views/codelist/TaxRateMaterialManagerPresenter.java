package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TaxEvents;

/**
 * Lists the material tax rates of the filter; the list reloads when a tax rate is
 * saved or changed.
 */
public class TaxRateMaterialManagerPresenter extends TaxRateMaterialSearchPresenter {

	public TaxRateMaterialManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateMaterialManagerView view,
			SArtikliDavek sArtikliDavekFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, sArtikliDavekFilterData);
	}

	@Subscribe
	public void handleEvent(TaxEvents.ChangeComplexTaxRateMaterialEvent event) {
		getTaxRateMaterialTablePresenter().search();
	}
}
