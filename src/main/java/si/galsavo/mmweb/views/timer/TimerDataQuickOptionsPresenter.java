/*
 * Backs a small options popup for a single timer record picked by right-click in the manager
 * table. It sets a translated caption and makes both buttons visible. Each button event closes the
 * popup and then opens either the query view for the record's id or the log manager filtered to
 * that record.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class TimerDataQuickOptionsPresenter extends BasePresenter{

	private TimerDataQuickOptionsView view;
	
	/**
	 * The record the popup acts on; its id and creator feed both follow-up windows.
	 */
	private TimerData timerData;

	public TimerDataQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			TimerDataQuickOptionsView view, TimerData timerData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;		
		this.timerData = timerData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		view.setShowTimerDataQueriesButtonVisible(true);
		view.setShowLogButtonVisible(true);
	}
	
	@Subscribe
	public void handleEvent(TimerDataEvents.ShowTimerDataQueryViewEvent event) {
		view.closeView();
		view.showTimerDataQueryView(timerData.getIdTimerData());
	}
	
	@Subscribe
	public void handleEvent(TimerDataEvents.ShowTimerLogManagerViewEvent event) {
		view.closeView();
		view.showTimerLogManagerView(getTimerLogFilterData());
	}

	/**
	 * The log filter carries both the record id and the record's creator, so the log manager opens
	 * narrowed to that timer as created by that user.
	 */
	private VTimerLog getTimerLogFilterData() {
		VTimerLog filterData = new VTimerLog();
		filterData.setIdTimerData(timerData.getIdTimerData());
		filterData.setTimerCreatedByUser(timerData.getCreatedByUser());
		return filterData;
	}
}
