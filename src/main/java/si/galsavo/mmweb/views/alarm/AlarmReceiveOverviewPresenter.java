/*
 * Shows a read-only table of alarm receives. The constructor sets the caption, adds the table with
 * the given filter and searches from the first page. A left click on a row opens its show form.
 * openAlarmShowFormForSingleEntry closes the list window and opens the detail form when the last
 * result holds exactly one row. Write, confirm, retire and reject success events rerun the search
 * from the first page.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

public class AlarmReceiveOverviewPresenter extends BasePresenter {
	
	private AlarmReceiveOverviewView view;
	private AlarmReceiveTablePresenter tablePresenter;
	private VAlarmReceive alarmReceiveFilterData;
	
	public AlarmReceiveOverviewPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, AlarmReceiveOverviewView view, VAlarmReceive alarmReceiveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.alarmReceiveFilterData = alarmReceiveFilterData;
		
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("ALARM_NP"));
		// The table presenter returned here is the one every later handler searches through.
		tablePresenter = view.addAlarmReceiveTable(getProxy(), alarmReceiveFilterData);
		tablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		VAlarmReceive selectedAlarmReceive = null;
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VAlarmReceive.class)) {
			selectedAlarmReceive = (VAlarmReceive) event.getSelectedBean();
		} 
		if(Objects.nonNull(selectedAlarmReceive)) {
			view.showAlarmShowFormView(selectedAlarmReceive);
		}
	}
	
	public void openAlarmShowFormForSingleEntry() {
		// With exactly one row, the list window closes and that row's show form opens. With zero
		// rows or two or more, nothing happens.
		if(Utils.isNotNullOrEmpty(tablePresenter.getLastResultList()) && tablePresenter.getLastResultList().size() == 1) {
			view.closeView();
			view.showAlarmShowFormView(tablePresenter.getLastResultList().get(0));
		}
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.AlarmDataWriteToDBSuccessEvent event) {
		// The search restarts at the first page rather than staying on the current one.
		tablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.AlarmConfirmSuccessEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.AlarmRetireSuccessEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.AlarmRejectSuccessEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}
	
	public AlarmReceiveOverviewView getView() {
		return view;
	}
}
