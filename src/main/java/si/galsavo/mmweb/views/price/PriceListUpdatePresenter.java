/*
 * Presenter for applying a price change plan. Init loads the last uncompleted plan, or an empty
 * one, and binds it to the form together with the location and rate choices. Confirm sends the
 * marina and the plan's change date to the plan EJB. The form writes the date into the same plan
 * bean that confirm reads.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.enums.RateType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Applies the open price change plan from a chosen date: the prices of the services and samples
 * change through the plan's EJB, which refuses a missing date or a missing open plan. A refusal is
 * shown as a warning and the form stays open.
 */
public class PriceListUpdatePresenter extends BasePresenter {

	private PriceListUpdateView view;
	/**
	 * Shared with the form; the change date typed there is read from it on confirm.
	 */
	private PriceListPlan priceListPlan;

	public PriceListUpdatePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PriceListUpdateView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PRICE_LIST_UPDATE"));
		PriceListPlan openPlan = getEjbProxy().getPriceListPlan().getLastUncompletedPriceListPlan();
		// With no open plan an empty bean is bound, so the form still builds; confirm then ends in
		// the EJB's refusal.
		priceListPlan = Objects.isNull(openPlan) ? new PriceListPlan() : openPlan;
		view.init(priceListPlan, getDataSourceMap());
		view.setFieldInputRequiredById(PriceListPlan.PRICE_LIST_CHANGE_DATE);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Only the locations active for the current user are offered.
		dataSourceMap.put(PriceListPlan.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		dataSourceMap.put(PriceListPlan.RATE, new ListDataSource<>(RateType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		// Only CheckException is handled here; any other exception leaves the handler.
		try {
			getEjbProxy().getPriceListPlan().checkAndUpdatePricesOnServicesAndSamplesOnPriceListChange(getMarinaProxy(),
					priceListPlan.getPriceListChangeDate());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			// Returning before the notification keeps the window open so the user can correct the
			// date.
			return;
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		// Closes only after success.
		view.closeView();
	}

	public PriceListPlan getPriceListPlan() {
		return priceListPlan;
	}
}
