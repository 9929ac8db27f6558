/*
 * Shows a small window of up to three action buttons for an owner activity: edit the activity,
 * show the owner's information and show received alarms. Each button is built with the presenter
 * event bus and its own event object, and the window registers no click listeners of its own. The
 * presenter therefore decides what a click leads to, and it also decides which buttons show,
 * through the three visibility setters. The show methods only pass the presenter event bus and
 * their arguments to the proxy's view shower.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.OwnerActivityEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.alarm.AlarmReceiveOverviewPresenter;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class OwnerActivityQuickOptionsViewImpl extends BaseViewWindowImpl implements OwnerActivityQuickOptionsView {

	private EditButton editOwnerActivityButton;
	private InfoButton showOwnerInfoButton;
	private TableButton showAlarmsButton;
	
	public OwnerActivityQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Buttons are created here, right after the base window is built, so the visibility
		// setters can be called as soon as the constructor returns without hitting null fields.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		editOwnerActivityButton = new EditButton(getPresenterEventBus(), getProxy().getTranslation("EDIT_V"), 
				new OwnerActivityEvents.EditOwnerActivityEvent());
		// All three buttons get the same 200-point width and a left-aligned icon and caption, so
		// they stack as an even column in the window layout.
		editOwnerActivityButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(editOwnerActivityButton, getProxy().getStyleGenerator());
		showOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_OWNER_INFORMATION"), 
				new OwnerEvents.ShowOwnerInfoViewEvent());
		showOwnerInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showOwnerInfoButton, getProxy().getStyleGenerator());
		showAlarmsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_ALARMS"), 
				new AlarmEvents.ShowAlarmReceiveOverviewViewEvent());
		showAlarmsButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showAlarmsButton, getProxy().getStyleGenerator());
		
		getLayout().addComponents(editOwnerActivityButton, showOwnerInfoButton, showAlarmsButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditOwnerActivityButtonVisible(boolean visible) {
		editOwnerActivityButton.setVisible(visible);
	}

	@Override
	public void setShowOwnerInfoButtonVisible(boolean visible) {
		showOwnerInfoButton.setVisible(visible);
	}

	@Override
	public void setShowAlarmsButtonVisible(boolean visible) {
		showAlarmsButton.setVisible(visible);
	}
	
	@Override
	public void showOwnerActivityFormView(Long idKupca, Activity activity) {
		getProxy().getViewShower().showOwnerActivityFormView(getPresenterEventBus(), idKupca, activity);
	}

	@Override
	public void showOwnerInfoView(Long idKupca) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);
	}

	@Override
	public AlarmReceiveOverviewPresenter showAlarmReceiveOverviewView(VAlarmReceive alarmRecieve) {
		return getProxy().getViewShower().showAlarmReceiveOverviewView(getPresenterEventBus(), alarmRecieve);
	}
}
