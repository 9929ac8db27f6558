/*
 * Drives the car park stays window around one VCarparkCalc filter bean, made non-null here and
 * shared by the filter form and the table presenter. The constructor builds both and searches;
 * search and clear reload from page one, and a matching selection goes to the global bus.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The car park stays and their charges.
 */
public class CarParkCalcManagerPresenter extends BasePresenter {

	private CarParkCalcManagerView view;
	private CarParkCalcTablePresenter tablePresenter;
	private VCarparkCalc carParkFilterData;

	public CarParkCalcManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CarParkCalcManagerView view,
			VCarparkCalc carParkFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null argument becomes an empty bean, so form and table share one instance.
		this.carParkFilterData = carParkFilterData == null ? new VCarparkCalc() : carParkFilterData;
		view.setViewCaption(getProxy().getTranslation("CAR_PARK_NP"));
		view.init(this.carParkFilterData, getDataSourceMap());
		// Created after init, so the table lies under the filter row.
		tablePresenter = view.addTable(getProxy(), this.carParkFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A new empty map: no filter field gets a list data source.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Forwarded only for a non-null row whose target class is VCarparkCalc or a supertype; no
		// selection is kept.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VCarparkCalc.class)) {
			VCarparkCalc row = (VCarparkCalc) event.getSelectedBean();
			getGlobalEventBus().post(event);

		}
	}

	public CarParkCalcTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VCarparkCalc getCarParkFilterData() {
		return carParkFilterData;
	}
}
