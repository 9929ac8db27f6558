package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Quick options of one received alarm, opened by a right click in the receive manager. The
 * manager keeps the clicked row and acts on the events passed on here.
 */
public class AlarmReceiveQuickOptionsPresenter extends BasePresenter {

	private AlarmReceiveQuickOptionsView view;

	public AlarmReceiveQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AlarmReceiveQuickOptionsView view, VAlarmReceive alarmReceive) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("ALARM_NS"));
	}

	@Subscribe
	public void handleEvent(AlarmEvents.ShowAllAlarmRecipientsEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
}
