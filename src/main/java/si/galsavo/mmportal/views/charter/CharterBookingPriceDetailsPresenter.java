package si.galsavo.mmportal.views.charter;

import com.google.common.eventbus.EventBus;

import java.util.Objects;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Shows the services of the charter offer a free boat was priced with: each by its service's name
 * and its gross price for the quantity, and the offer's advance, the amount the booking asks.
 */
public class CharterBookingPriceDetailsPresenter extends BasePresenter {

	public CharterBookingPriceDetailsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			CharterBookingPriceDetailsView view, MDeNa offer) {
		super(globalEventBus, presenterEventBus, proxy, view);
		for (MStoritve service : offer.getServices()) {
			MNnstomar serviceCode = getEjbProxy().getUtils().findEntity(MNnstomar.class, service.getStoritev());
			service.setNnstomarOpis(Objects.nonNull(serviceCode) ? serviceCode.getOpis() : service.getStoritev());
			service.setPrice(NumberUtils.multiply(service.getBrutoCena(), service.getKolicina()));
		}
		view.setViewCaption(getProxy().getTranslation("PRICE_NP"));
		view.init(offer.getServices(), offer.getZnesekAvans());
	}
}
