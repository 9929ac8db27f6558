/*
 * Keeps a table of the timers linked to one template id, plus one selected timer that enables
 * delete. Every change reloads the table through searchTimerData, which also drops the selection
 * and disables delete, since the old selection may no longer be listed. Inserting takes two steps.
 * The insert button opens the timer manager filtered to email sending timers, and the
 * TimerDataSelectionSuccessEvent it sends back creates the link.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.EmailTemplateTimer;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Links timers to one email template: insert picks an email sending timer in the timer manager,
 * delete deactivates the link of the selected timer. EmailTemplateTimerEJB rejects a timer that is
 * linked already.
 */
public class EmailTemplateTimerPresenter extends BasePresenter {

	private EmailTemplateTimerView view;
	private Long idEmailTemplate;
	/**
	 * Null while no row is selected; delete does nothing then.
	 */
	private TimerData selectedTimerData;

	public EmailTemplateTimerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateTimerView view,
			Long idEmailTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idEmailTemplate = idEmailTemplate;
		view.setViewCaption(getProxy().getTranslation("TIMER_NP"));
		view.init();
		searchTimerData();
	}

	private void searchTimerData() {
		selectedTimerData = null;
		// Cleared before the reload so delete cannot target a row from the previous list.
		view.setDeleteButtonEnabled(false);
		view.updateTimerDataTable(getEjbProxy().getEmailTemplateTimer().getAllTimerDataByIdEmailTemplate(idEmailTemplate));
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(TimerData.class)) {
			selectedTimerData = (TimerData) event.getSelectedBean();
		} else {
			selectedTimerData = null;
		}
		view.setDeleteButtonEnabled(Objects.nonNull(selectedTimerData));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		TimerData timerDataFilterData = new TimerData();
		// The filter limits the timer manager to email sending timers.
		timerDataFilterData.setIdType(TimerData.TimerIdType.EMAIL_SEND.getCode());
		// true lets the timer manager confirm a selection, which returns as
		// TimerDataSelectionSuccessEvent.
		view.showTimerDataManagerView(true, timerDataFilterData);
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.TimerDataSelectionSuccessEvent event) {
		EmailTemplateTimer emailTemplateTimer = new EmailTemplateTimer();
		emailTemplateTimer.setIdEmailTemplate(idEmailTemplate);
		emailTemplateTimer.setIdTimerData(event.getEntity().getIdTimerData());
		// A new link is created active.
		emailTemplateTimer.setAct(YesNoKey.YES.engVal());
		try {
			getEjbProxy().getEmailTemplateTimer().insertEmailTemplateTimerWithExistanceCheck(getMarinaProxy(), emailTemplateTimer);
			searchTimerData();
		} catch (CheckException e) {
			// When the check fails, the table is not reloaded and only the warning shows.
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Guards against a delete click with nothing selected.
		if (Objects.isNull(selectedTimerData)) {
			return;
		}
		// Removes the link by template id and timer id together.
		getEjbProxy().getEmailTemplateTimer().deleteEmailTemplateTimer(getMarinaProxy(), idEmailTemplate, selectedTimerData.getIdTimerData());
		searchTimerData();
	}
}
