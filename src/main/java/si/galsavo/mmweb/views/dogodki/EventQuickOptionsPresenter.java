/*
 * Drives a small options window for one event, identified by idDogodka. Construction sets the
 * caption and gates the buttons by user rights: delete needs DELETE_EVENTS and the log button
 * needs USERLOG. Button clicks come back as events on the presenter bus. Deletion closes the
 * window and forwards a deactivation event to the global bus. The log action closes the window and
 * opens the act manager for this event.
 */
package si.galsavo.mmweb.views.dogodki;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.EventEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class EventQuickOptionsPresenter extends BasePresenter {

	private EventQuickOptionsView view;
	
	private Long idDogodka;
	
	public EventQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, EventQuickOptionsView view, Long idDogodka) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idDogodka = idDogodka;
		
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("EVENT_NS"));
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setDeleteButtonEnabled(getProxy().doesUserHaveRight(RightsPravica.DELETE_EVENTS));
	}
	
	private void setFieldsVisibility() {
		view.setShowEventLogButtonVisible(getProxy().doesUserHaveRight(RightsPravica.USERLOG));
	}
	
	@Subscribe
	public void handleEvent(EventEvents.EventDeactivationEvent event){
		view.closeView();
		// A new deactivation event is built with this window's idDogodka so global subscribers get
		// the event to deactivate.
		getGlobalEventBus().post(new EventEvents.EventDeactivationEvent(idDogodka));
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event){
		view.closeView();
		// The act filter pairs the table name from the button's event with this event's id as a
		// string.
		view.showActManagerView(new VAct(event.getTableName(), idDogodka.toString()));
	}
}
