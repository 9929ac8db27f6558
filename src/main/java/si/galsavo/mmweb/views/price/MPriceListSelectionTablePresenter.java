package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.PriceListEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Lets the user tick the price lists (those the filter gives) to copy prices to. The copy options
 * are written into the caller's filter bean, which the caller reads when the ticked price lists
 * come back in a SelectedPriceListsEvent. Confirming with none ticked is refused.
 */
public class MPriceListSelectionTablePresenter extends BasePresenter {

	private MPriceListSelectionTableView view;

	public MPriceListSelectionTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			MPriceListSelectionTableView view, MPriceList mPriceListFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("PRICE_LISTS"));
		view.init(getEjbProxy().getCenik().getMPriceListFilterResultList(getMarinaProxy(), -1, -1, mPriceListFilterData, null), mPriceListFilterData);
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		List<MPriceList> selectedPriceLists = view.getSelectedPriceLists();
		if (Utils.isNullOrEmpty(selectedPriceLists)) {
			view.showWarning(getProxy().getTranslation("VALUE_MUST_BE_INSERTED", getProxy().getTranslation("PRICE_LIST")));
			return;
		}
		view.closeView();
		getGlobalEventBus().post(new PriceListEvents.SelectedPriceListsEvent(selectedPriceLists));
	}
}
