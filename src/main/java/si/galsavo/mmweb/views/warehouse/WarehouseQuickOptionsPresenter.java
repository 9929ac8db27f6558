/*
 * Runs the warehouse options window, which offers a yearly warehouse closure. The Guava @Subscribe
 * handlers form a two-step flow. The close event shuts the options window and opens a date dialog
 * tagged with WAREHOUSE_OPTIONS_CLOSE_WAREHOUSE_ID, with a default date already filled in. The
 * DateInsertedEvent that comes back with that id triggers the closure for the stored location and
 * a global success event. An owner-type manager event only closes the window.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.Objects;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.VSLokacije;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerTypeEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DateInsertedEvent;

public class WarehouseQuickOptionsPresenter extends BasePresenter {

	/**
	 * Tags the date dialog this presenter opens so its DateInsertedEvent handler acts only on its
	 * own answer. The handler compares it as a trimmed string.
	 */
	public static final String WAREHOUSE_OPTIONS_CLOSE_WAREHOUSE_ID = "WAREHOUSE_OPTIONS_CALCULATE_WAREHOUSE_ID";
	
	private WarehouseQuickOptionsView view;
	
	/**
	 * The location to close. If it is null, the date handler does nothing.
	 */
	private VSLokacije location;
		
	public WarehouseQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseQuickOptionsView view, VSLokacije location) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.location = location;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("WAREHOUSE_NS"));
	}
	
	@Subscribe
	public void handleEvent(OwnerTypeEvents.ShowOwnerTypeAttributeManagerViewEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(WarehouseEvents.YearsCloseWarehouseEvent event) {
		// The options window closes before the date dialog opens.
		view.closeView();
		LocalDate currentDate = LocalDate.now();
		LocalDate date = getEjbProxy().getWarehouse().getWarehouseStartDate(getMarinaProxy(), getMarinaProxy().getWarehouseId());		
		// If there is no warehouse start date, the default is the day before January 1 of the
		// current year, which is the last day of the previous year. If there is one, the default
		// is December 31 of the start date's year.
		if(Objects.isNull(date)) {
			date = LocalDate.of(currentDate.getYear(), 1, 1).minusDays(1);
		}else {
			date = LocalDate.of(date.getYear(), 12, 31);
		}
		view.showDateSelectView(getGlobalEventBus(), WAREHOUSE_OPTIONS_CLOSE_WAREHOUSE_ID, 
				getProxy().getTranslation("CLOSE_V") + " " + getProxy().getTranslation("WAREHOUSE_NS"),
				getProxy().getTranslation("DATE_NS"), date);
	}
	
	@Subscribe
	public void handleEvent(DateInsertedEvent event) {		
		// Both conditions are needed: date answers tagged with other ids are ignored, and so is
		// any answer when there is no location.
		if(StringUtils.areTrimmedStrEql(event.getId(), WAREHOUSE_OPTIONS_CLOSE_WAREHOUSE_ID) && Objects.nonNull(location)) {
			try {
				// The success event is posted only after the closure call returns, and it carries
				// the SLokacije entity loaded fresh by the location id.
				getEjbProxy().getWarehouseDocument().createWarehouseYearlyClosure(getMarinaProxy(), location.getIdLokacija(), event.getDate());
				getGlobalEventBus().post(new WarehouseEvents.WarehouseWriteToDBSuccessEvent().setEntity(
						getEjbProxy().getUtils().findEntity(SLokacije.class, location.getIdLokacija())));	
			} catch (IrmException e) {
				Logger.error(getClass().getName(), e.getMessage());
				e.printStackTrace();
				view.showNotification(e.getMessage());
			}
		}		
	}
	

}
