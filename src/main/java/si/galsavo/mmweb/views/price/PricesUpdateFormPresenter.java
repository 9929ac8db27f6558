package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.RoundType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.enums.RateType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Plans a change of the prices: by which rate and percentage, with which rounding, and whether the
 * plan prices and the manual sample prices are updated. The plan is saved through its EJB, which
 * requires the rate and a percentage from 0 to 100 when anything is to be updated; a failed check
 * is shown as a warning and the form stays open.
 */
public class PricesUpdateFormPresenter extends BasePresenter {

	private PricesUpdateFormView view;
	private PriceListPlan priceListPlan;
	private boolean insertOperation;

	public PricesUpdateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PricesUpdateFormView view,
			PriceListPlan priceListPlan) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.priceListPlan = priceListPlan;
		this.insertOperation = Objects.isNull(priceListPlan.getIdPriceListPlan());
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("PRICE_LIST_PLAN") + " - " + getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		view.init(priceListPlan, getDataSourceMap());
		view.setFieldInputRequiredById("rate");
		view.setFieldInputRequiredById("percentage");
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("rate", new ListDataSource<>(RateType.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		dataSourceMap.put("rounding", new ListDataSource<>(getRoundingTypes(), NameValueData.class));
		return dataSourceMap;
	}

	/**
	 * Every rounding the prices can get, each shown by its code.
	 */
	private List<NameValueData> getRoundingTypes() {
		List<NameValueData> roundingTypes = new ArrayList<>();
		for (RoundType roundType : RoundType.values()) {
			if (roundType != RoundType.UNKNOWN) {
				roundingTypes.add(new NameValueData<>(roundType.getCode(), roundType.getCode()));
			}
		}
		return roundingTypes;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getPriceListPlan().checkAndInsertOrUpdatePriceListPlan(getMarinaProxy(), priceListPlan);
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return;
		}
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
	}

	public PriceListPlan getPriceListPlan() {
		return priceListPlan;
	}
}
