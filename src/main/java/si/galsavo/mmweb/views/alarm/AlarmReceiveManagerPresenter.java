/*
 * Extends the alarm receive search with a checkbox selection column and a bulk confirm. The view's
 * checkbox column is handed the same list as selectedAlarmReceives. Row checkbox events add or
 * remove entries by id, and header clicks on the column toggle select-all. ConfirmAlarmsEvent
 * sends the selected alarm ids to the backend, clears the selection and searches again. A left
 * click opens a row's show form. A right click opens quick options and remembers the row, which
 * ShowAllAlarmRecipientsEvent then uses to filter by its alarm. Write, confirm, retire and reject
 * success events reload the table.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

public class AlarmReceiveManagerPresenter extends AlarmReceiveSearchPresenter {
	
	/**
	 * Property id of the extra checkbox column; header clicks are matched against it.
	 */
	private static final String ALARM_RECEIVE_SELECT_COLUMN_ID = "alarmReceiveSelectColumnId";
	
	private AlarmReceiveManagerView view;
	
	private VAlarmReceive selectedAlarmReceive;
	private VAlarmReceive selectedAlarmReceiveForQuickOptions;
	/**
	 * The same list instance is passed to the view's checkbox column, so the presenter and the
	 * column share its contents. It is cleared and refilled but never replaced.
	 */
	private List<VAlarmReceive> selectedAlarmReceives;
	
	/**
	 * Starts false, so the header first shows an empty box and no rows are selected.
	 */
	private boolean selectAll;
	
	public AlarmReceiveManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			AlarmReceiveManagerView view, VAlarmReceive alarmReceiveFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, alarmReceiveFilterData);
		this.view = view;
		this.selectedAlarmReceives = new ArrayList<>();
		
		init();
	}

	private void init() {
		view.initView();
		addOrRemoveComponents();
		setFieldsEnabledOrDisabled();
	}
	
	private void addOrRemoveComponents() {
		// The column must exist before selectOrDeselectAllAlarms sets its header caption.
		view.addTableCheckBoxExtraColumn(ALARM_RECEIVE_SELECT_COLUMN_ID, selectedAlarmReceives);
		selectOrDeselectAllAlarms();
	}
	
	private void selectOrDeselectAllAlarms() {
		// Header shows a checked or an unchecked box depending on the select-all state
		view.setTableHeaderCaption(ALARM_RECEIVE_SELECT_COLUMN_ID, selectAll ? "&#x2611;" : "&#x2610;");
		if(selectAll) {
			selectAllAlarms();
		} else {
			// Deselect-all empties the whole list, including rows that were checked one by one.
			selectedAlarmReceives.clear();
		}
	}
	
	private void selectAllAlarms() {
		// Adds every row of the full result list that is not already selected. For example, with
		// ids 5 and 7 selected and results 5, 7 and 9, only 9 is added.
		for(VAlarmReceive alarmReceive : getAlarmReceiveTablePresenter().getAllResultList()) {
			if(getAlarmReceiveFromSelectedListById(alarmReceive.getId()) == null) {
				selectedAlarmReceives.add(alarmReceive);
			}
		}
	}
	
	/**
	 * Matches by id through NumberUtils.isEqualTo rather than equals, so two bean instances for
	 * the same row count as one. Returns null when no entry matches.
	 */
	private VAlarmReceive getAlarmReceiveFromSelectedListById(Long id) {
		Optional<VAlarmReceive> alarmReceiveOpt = selectedAlarmReceives
				.stream()
				.filter(ar -> NumberUtils.isEqualTo(id, ar.getId()))
				.findFirst();
		
		return alarmReceiveOpt.isPresent() ? alarmReceiveOpt.get() : null;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// Confirm is enabled only while at least one row is selected; insert is always enabled.
		view.setConfirmAlarmsButtonEnabled(!Utils.isNullOrEmpty(selectedAlarmReceives));
		view.setInsertAlarmDataButtonEnabled(true);
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(),
				MarinaViewType.ALARM_RECEIVE_MANAGER_VIEW, getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.InsertAlarmDataEvent event) {
		view.showAlarmDataFormView(null);
	}

	@Subscribe
	public void handleEvent(AlarmEvents.AlarmDataWriteToDBSuccessEvent event) {
		getAlarmReceiveTablePresenter().searchAndGoToPreviousPageIfNeeded();
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.AlarmConfirmSuccessEvent event) {
		getAlarmReceiveTablePresenter().searchAndGoToPreviousPageIfNeeded();
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.AlarmRetireSuccessEvent event) {
		getAlarmReceiveTablePresenter().searchAndGoToPreviousPageIfNeeded();
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.AlarmRejectSuccessEvent event) {
		getAlarmReceiveTablePresenter().searchAndGoToPreviousPageIfNeeded();
	}
	
	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Any click that is not on a VAlarmReceive bean clears the selection before the button
		// states are refreshed.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VAlarmReceive.class)) {
			selectedAlarmReceive = (VAlarmReceive) event.getSelectedBean();
		} else {
			selectedAlarmReceive = null;
		}
		
		setFieldsEnabledOrDisabled();
		
		if(Objects.nonNull(selectedAlarmReceive)) {
			view.showAlarmShowFormView(selectedAlarmReceive);
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VAlarmReceive.class)) {
			selectedAlarmReceiveForQuickOptions = (VAlarmReceive) event.getSelectedBean();
			
			view.showAlarmReceiveQuickOptionsView(selectedAlarmReceiveForQuickOptions);
		}
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.ShowAllAlarmRecipientsEvent event) {
		setSkipHandlingFieldValueChanges(true);
		// The due-date upper bound is saved before the filters are cleared, then written back so
		// the search keeps it.
		LocalDateTime datumZapadlostDo = getAlarmReceiveFilterData().getDatumZapadlostDo();
		clearAllFilterFields();
		getAlarmReceiveFilterData().setUserRecieve(null);
		
		view.setOptionGroupFieldValueById(
				"createdReceivedType", VAlarmReceive.AlarmCreatedReceivedType.CREATED.getCode());
		view.setDateFieldValueById(
				"datumZapadlostDo", datumZapadlostDo);
		view.setTextFieldValueById(
				"userKreiranja", null);
		// Filters on the alarm id of the row last right-clicked, so the search lists all
		// recipients of that alarm.
		view.setTextFieldConvertedValueById(
				"idAlarm", selectedAlarmReceiveForQuickOptions.getIdAlarm());
		view.setCheckBoxFieldValueById(
				"unconfirmed", false);
		
		performSearch();
	}
	
	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		if(StringUtils.areTrimmedStrEql((String) event.getPropertyId(), ALARM_RECEIVE_SELECT_COLUMN_ID)) {
			doActionOnSelectedColumnClick();
		}
	}
	
	private void doActionOnSelectedColumnClick() {
		// Each header click flips the state, so two clicks return to the original selection mode.
		selectAll = !selectAll;
		selectOrDeselectAllAlarmsAndRefresh();
	}
	
	private void selectOrDeselectAllAlarmsAndRefresh() {
		selectOrDeselectAllAlarms();
		// The table is searched again so its checkbox column redraws with the new selection.
		getAlarmReceiveTablePresenter().search();
		setFieldsEnabledOrDisabled();
	}
	
	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		if(event.getBean() != null && event.getBean().getClass().isAssignableFrom(VAlarmReceive.class)) {
			VAlarmReceive alarmReceive = (VAlarmReceive) event.getBean();
			if(event.isChecked()) {
				// The id check keeps a row from being added twice when its box is checked again.
				if(getAlarmReceiveFromSelectedListById(alarmReceive.getId()) == null) {
					selectedAlarmReceives.add(alarmReceive);
				}
			} else {
				VAlarmReceive alarmReceiveToRemove = getAlarmReceiveFromSelectedListById(alarmReceive.getId());
				// Removes the stored instance found by id. If no entry matches, the call removes
				// nothing and the list is unchanged.
				selectedAlarmReceives.remove(alarmReceiveToRemove);
			}
			
			setFieldsEnabledOrDisabled();
		}
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.ConfirmAlarmsEvent event) {
		// Sends each row's idAlarm rather than the row id, so two selected rows of the same alarm
		// send that id twice.
		getEjbProxy().getAlarm().completeAlarms(getMarinaProxy(), getIdAlarmListFromSelectedAlarmReceives(), getProxy().getUser());
		selectedAlarmReceives.clear();
		getAlarmReceiveTablePresenter().search();
		setFieldsEnabledOrDisabled();
	}
	
	private List<Long> getIdAlarmListFromSelectedAlarmReceives() {
		return selectedAlarmReceives.stream().map(ar -> ar.getIdAlarm()).collect(Collectors.toList());
	}
}
