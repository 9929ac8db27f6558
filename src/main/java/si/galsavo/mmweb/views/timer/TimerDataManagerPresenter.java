/*
 * Drives the timer-data manager window on top of the inherited search presenter. Button visibility
 * comes from the constructor flag and the user's info rights, and button enablement comes from the
 * row held in selectedTimerData. Table events update that row, and button events posted on the
 * presenter bus act on it. Confirming posts the selected entity on the global bus and closes the
 * window. Editing reloads the row by id before opening the form. When the confirm option is off,
 * selecting a row opens its form at once, and a successful write sends the table back to page one
 * to search again.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class TimerDataManagerPresenter extends TimerDataSearchPresenter{

	private TimerDataManagerView view;
	
	private TimerData selectedTimerData;
	
	/**
	 * The default is replaced in the constructor; a true value means the window is used to pick a
	 * record for some other listener rather than to edit in place.
	 */
	private boolean showConfirmSelectionOption = false;
	
	public TimerDataManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			TimerDataManagerView view, boolean showConfirmSelectionOption, TimerData timerDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, timerDataFilterData);
		this.view = view;
		this.showConfirmSelectionOption = showConfirmSelectionOption;
		// Runs after super and after both fields are set, because setFieldsVisibility reads
		// showConfirmSelectionOption; view.initView must come first because it creates the buttons
		// the setters touch.
		init();
	}

	private void init() {
		view.initView();
		setFieldsVisibility();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsVisibility() {
		view.setConfirmSelectionButtonVisible(showConfirmSelectionOption);
		view.setShowSystemTimersButtonVisible(getProxy().isInfoUser());
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Confirm and edit need a selected row, while insert and show-system-timers stay enabled;
		// this is re-run on every selection change.
		view.setConfirmSelectionButtonEnabled(selectedTimerData != null);
		view.setInsertTimerDataButtonEnabled(true);
		view.setEditTimerDataButtonEnabled(selectedTimerData != null);
		view.setShowSystemTimersButtonEnabled(true);
	}

	
	@Subscribe
	public void handleEvent(TimerDataEvents.ConfirmTimerDataSelectionEvent event) {
		// Goes to the global bus rather than the presenter bus, so listeners outside this window
		// receive the chosen entity before the window closes.
		getGlobalEventBus().post(new TimerDataEvents.TimerDataSelectionSuccessEvent().setEntity(selectedTimerData));
		view.closeView();
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.InsertTimerDataEvent event) {
		TimerData timerData = new TimerData();
		// The new record starts with the type currently set in the search filter, so a filter on
		// type 3 opens a blank form of type 3.
		timerData.setIdType(getTimerDataFilterData().getIdType());
		view.showTimerDataFormView(timerData);
	}
	
	@Subscribe
	public void handleEvent(TimerDataEvents.EditTimerDataEvent event) {
		showTimerDataFormViewFromSelectedObject();
	}
	
	private void showTimerDataFormViewFromSelectedObject() {
		// Fetches a fresh copy by id instead of passing the table's bean, so the form works on the
		// stored state; it needs selectedTimerData to be non-null.
		TimerData timerData = getEjbProxy().getUtils().findEntity(TimerData.class, selectedTimerData.getIdTimerData());
		view.showTimerDataFormView(timerData);
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.TimerDataWriteToDBSuccessEvent event) {
		getTimerDataTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The target class must be TimerData or one of its supertypes; any other table or an empty
		// selection clears the held row.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(TimerData.class)){
			selectedTimerData = (TimerData) event.getSelectedBean();
		} else {
			selectedTimerData = null;
		}
		setFieldsEnabledOrDisabled();
		
		// In pick mode a click only enables confirm and edit, but in plain manager mode the same
		// click opens the edit form directly.
		if(Objects.nonNull(selectedTimerData) && !showConfirmSelectionOption) {
			showTimerDataFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(TimerData.class)){
			// A right-click opens quick options for the clicked bean without changing
			// selectedTimerData or the button states.
			view.showTimerDataQuickOptionsView((TimerData) event.getSelectedBean());
		}
	}
	
	@Subscribe
	public void handleEvent(TimerDataEvents.ShowTimerLogManagerViewEvent event) {
		// Opens the log manager with a filter that has no fields set.
		view.showTimerLogManagerView(new VTimerLog());
	}
	
	@Subscribe
	public void handleEvent(TimerDataEvents.ShowTimerMemoryDataManagerViewEvent event) {
		view.showTimerMemoryDataManagerView();
	}
}
