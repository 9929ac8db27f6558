/*
 * Backs a small options menu for one activity row (VKupciActivity). Edit is always offered, owner
 * info only when no idKupca was given, and alarms only when the row's alarm flag reads as true.
 * Each action opens its target view and then closes the menu.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.OwnerActivityEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class OwnerActivityQuickOptionsPresenter extends BasePresenter {
	
	private OwnerActivityQuickOptionsView view;
	private Long idKupca;
	private VKupciActivity kupciActivity;
	
	public OwnerActivityQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			OwnerActivityQuickOptionsView view, Long idKupca, VKupciActivity kupciActivity) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idKupca = idKupca;
		this.kupciActivity = kupciActivity;
		view.setViewCaption(proxy.getTranslation("OPTION_NP") + " - " + proxy.getTranslation("ACTIVITY_NS"));
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		view.setEditOwnerActivityButtonVisible(true);
		// Owner info is offered only when this menu was opened without an idKupca.
		view.setShowOwnerInfoButtonVisible(idKupca == null);
		view.setShowAlarmsButtonVisible(StringUtils.getBoolFromEngStr(kupciActivity.getAlarm()));
	}
	
	@Subscribe
	public void handleEvent(OwnerActivityEvents.EditOwnerActivityEvent event) {
		// Loads the full Activity by id and takes the owner from the row's kupciId, not from
		// idKupca, so this also works when idKupca is null.
		Activity activity = getEjbProxy().getUtils().findEntity(Activity.class, kupciActivity.getIdActivity());
		view.showOwnerActivityFormView(kupciActivity.getKupciId(), activity);
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event) {
		view.showOwnerInfoView(kupciActivity.getKupciId());
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.ShowAlarmReceiveOverviewViewEvent event) {
		// Opens the alarm overview filtered to this activity, then asks it to open the form for a
		// single entry.
		view.showAlarmReceiveOverviewView(getAlarmReceiveFilterData()).openAlarmShowFormForSingleEntry();
		view.closeView();
	}
	
	private VAlarmReceive getAlarmReceiveFilterData() {
		VAlarmReceive filterData = new VAlarmReceive();
		// The "ACTIVITY" plus activity-id pair matches what the activity form writes when it
		// creates an alarm.
		filterData.setAsociatedTable("ACTIVITY");
		filterData.setAsociatedData(StringUtils.getStringFromLong(kupciActivity.getIdActivity()));
		return filterData;
	}
	
}
