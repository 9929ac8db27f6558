/*
 * Fills the three hooks the work order manager presenter asks for with offer values: the OFFER
 * type, the offer caption and the offers' table property set.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.data.ProxyData;

/**
 * The work order manager over offers: it lists offers in the offers' columns and creates offers.
 */
public class OfferManagerPresenter extends WorkOrderManagerPresenter {

	public OfferManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OfferManagerView view,
			VMDeNa mDeNaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, mDeNaFilterData);
	}

	@Override
	protected MDeNa.WorkOrderType getWorkOrderType() {
		return MDeNa.WorkOrderType.OFFER;
	}

	@Override
	protected String getViewCaption() {
		return getProxy().getTranslation("OFFER_NP");
	}

	@Override
	protected String getTablePropertySetId() {
		return VMDeNa.TABLE_PROPERTY_SET_ID_OFFERS;
	}
}
