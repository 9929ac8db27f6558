/*
 * Window for the alarm overview that has no filter form, only a results table. The table's
 * presenter is built when the outer presenter asks for it, and a chosen alarm is handed to the
 * shared view shower for display.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class AlarmReceiveOverviewViewImpl extends BaseViewWindowImpl implements AlarmReceiveOverviewView {

	private AlarmReceiveTableViewImpl alarmReceiveTableViewImpl;
		
	public AlarmReceiveOverviewViewImpl(EventBus presenterEventBus, ProxyViewData proxyViewData) {
		super(presenterEventBus, proxyViewData, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public AlarmReceiveTablePresenter addAlarmReceiveTable(ProxyData proxyData, VAlarmReceive alarmReceiveFilterData) {		
		// Each table gets its own bus, shared only by its view and its presenter. The presenter
		// also receives this window's presenter bus as its global bus.
		EventBus alarmReceiveTableEventBus = new EventBus();
		alarmReceiveTableViewImpl = new AlarmReceiveTableViewImpl(alarmReceiveTableEventBus, getProxy());
		AlarmReceiveTablePresenter alarmReceiveTablePresenter = new AlarmReceiveTablePresenter(getPresenterEventBus(), alarmReceiveTableEventBus,
				proxyData, alarmReceiveTableViewImpl, alarmReceiveFilterData);
		getLayout().addComponent(alarmReceiveTableViewImpl.getLazyCustomTable());
		return alarmReceiveTablePresenter;
	}

	@Override
	public void showAlarmShowFormView(VAlarmReceive vAlarmReceive) {
		// The row is passed on together with this window's presenter bus.
		getProxy().getViewShower().showAlarmShowFormView(getPresenterEventBus(), vAlarmReceive);
	}

}
