/*
 * Drives an alarm entry form that can only insert. The constructor first fills missing values on
 * the bean with defaults. It then initializes the view with choice lists, adds a department and
 * user selection sub-presenter, marks the required fields and shows the due-date field only for
 * scheduled triggers. Confirm and confirm-and-email both copy the recipient selection into the
 * bean and call the backend check-and-insert. A CheckException shows a warning and keeps the form
 * open. Success shows a notice, closes the view and posts AlarmDataWriteToDBSuccessEvent on the
 * global bus; the email path then builds an Email from the saved bean and opens an email form.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.user.DepartmentAndUserSelectionPresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class AlarmDataFormPresenter extends BasePresenter {
	
	private AlarmDataFormView view;
	private AlarmData alarmData;
	/**
	 * Always set to true by the constructor path, and checkAndInsertAlarm only writes to the
	 * backend when it is set.
	 */
	private boolean insertOperation;
	/**
	 * Stays false until init has finished, so field-change events fired while the view is being
	 * filled are ignored.
	 */
	private boolean viewInitialized;
	
	private DepartmentAndUserSelectionPresenter departmentAndUserSelectionPresenter;
	
	public AlarmDataFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AlarmDataFormView view, AlarmData alarmData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		
		initForInsertOperation(view, alarmData);
	}

	private void initForInsertOperation(AlarmDataFormView view, AlarmData alarmData) {
		this.view = view;
		insertOperation = true;
		// A null argument is replaced by a new bean so the defaults have something to fill; a
		// non-null bean is changed in place.
		this.alarmData = alarmData == null ? new AlarmData() : alarmData;
		
		view.setViewCaption(
				new StringBuilder(String.valueOf(getProxy().getTranslation("ALARM_NS")))
				.append(" - ")
				.append(getProxy().getTranslation("INSERT_V")).toString());
		
		setDefaultValues();
		init();
	}
	
	private void setDefaultValues() {
		// sfalarm and alarmCheck are defaulted together, and only when sfalarm is blank. A bean
		// with sfalarm set keeps whatever alarmCheck it has.
		if(StringUtils.isBlank(alarmData.getSfalarm())) {
			alarmData.setSfalarm(Nnalarm.AlarmType.USER_MESSAGE.getCode());
			alarmData.setAlarmCheck(AlarmCheck.AlarmCheckType.USER_MESSAGE.getCode());
		}
		if(Objects.isNull(alarmData.getTopicType())) {
			alarmData.setTopicType(Nntopic.TopicType.USER_ALARM);
		}
		if(StringUtils.isBlank(alarmData.getSftrigger())) {
			alarmData.setSftrigger(AlarmData.AlarmTrigger.ON_SCHEDULE.getCode());
		}
		if(StringUtils.isBlank(alarmData.getStatus())) {
			alarmData.setStatus(AlarmData.AlarmStatus.ACTIVE.getCode());
		}
		if(Objects.isNull(alarmData.getPriority())) {
			alarmData.setPriority(AlarmPriority.PRIORITY3.getCode());
		}
		if(Objects.isNull(alarmData.getConfirmType())) {
			alarmData.setConfirmType(AlarmData.AlarmConfirmType.ALL_USERS.getCode());
		}
		if(Objects.isNull(alarmData.getDatumZapadlost())) {
			// With no due date given, the current database date is used as the base.
			alarmData.setDatumZapadlost(getEjbProxy().getUtils().getCurrentDBDate());
		}
		// Runs unconditionally, so a due date supplied by the caller is also passed through the
		// utility with 12 and 0 as arguments.
		alarmData.setDatumZapadlost(
				Utils.setHoursAndMinutesToCurrentDateAndReturnNewDate(alarmData.getDatumZapadlost(), 12, 0, false));
	}

	private void init() {
		view.init(alarmData, getDataSourceMap());
		// The returned presenter is kept so the recipient selection can be read when the alarm is
		// saved.
		departmentAndUserSelectionPresenter = view.addDepartmentAndUserSelectionView(getProxy(), null, null, null);
		setRequiredFields();
		setFieldsVisibility();
		// Set last, after required flags and visibility are applied, so setup-time field events
		// never re-run the visibility logic.
		this.viewInitialized = true;
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The map keys match the form's property IDs, and each list is built for the current
		// locale.
		dataSourceMap.put("sftrigger", new ListDataSource<>(AlarmData.AlarmTrigger.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("priority", new ListDataSource<>(AlarmPriority.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("confirmType", new ListDataSource<>(AlarmData.AlarmConfirmType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setSftriggerFieldInputRequired();
		view.setDatumZapadlostFieldInputRequired();
		view.setUserMessageFieldInputRequired();
	}
	
	private void setFieldsVisibility() {
		// The due-date field is visible only when the trigger is ON_SCHEDULE. With the default
		// trigger the field shows on open; choosing another trigger hides it through the sftrigger
		// change handler.
		view.setDatumZapadlostFieldVisible(AlarmData.AlarmTrigger.fromCode(alarmData.getSftrigger()) == AlarmData.AlarmTrigger.ON_SCHEDULE);
		view.setConfirmAndSendEmailButtonVisible(true);
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) {
			return;
		}
		
		// Only a change to sftrigger affects the form; changes to other fields are ignored.
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "sftrigger")) {
			doActionOnSftriggerFieldChange();
		}
	}

	private void doActionOnSftriggerFieldChange() {
		setFieldsVisibility();
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		tryToCheckAndInsertAlarm();
	}

	/**
	 * Returns false after showing the CheckException message, leaving the form open for
	 * correction. Any other exception propagates to the caller.
	 */
	private boolean tryToCheckAndInsertAlarm() {
		try {
			checkAndInsertAlarm();
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}

	private void checkAndInsertAlarm() throws CheckException {
		if(insertOperation) {
			// The id is cleared so the bean is always inserted as a new row, even if the caller
			// passed one with an id.
			alarmData.setIdAlarm(null);
			// Recipients are read from the selection presenter at confirm time, not tracked as the
			// selection changes.
			alarmData.setReceiveAllUsers(departmentAndUserSelectionPresenter.isAllUsers());
			alarmData.setReceiveDepartmentList(getDepartmentStringListFromSelectedDepartments());
			alarmData.setReceiveUserList(getUserStringListFromSelectedUsers());
			
			getEjbProxy().getAlarm().checkAndinsertAlarm(getProxy().getMarinaProxy(), alarmData);
		}
		
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		// Posted on the global bus so other presenters, such as the receive overview and manager,
		// reload their tables.
		getGlobalEventBus().post(new AlarmEvents.AlarmDataWriteToDBSuccessEvent().setEntity(alarmData));
	}
	
	private List<String> getDepartmentStringListFromSelectedDepartments() {
		// Returns an empty list rather than null when nothing is selected, so the bean always gets
		// a list.
		if(Utils.isNullOrEmpty(departmentAndUserSelectionPresenter.getSelectedDepartmentList())) {
			return Collections.emptyList();
		}
		return departmentAndUserSelectionPresenter.getSelectedDepartmentList().stream().map(d -> d.getSifra()).collect(Collectors.toList());
	}
	
	private List<String> getUserStringListFromSelectedUsers() {
		if(Utils.isNullOrEmpty(departmentAndUserSelectionPresenter.getSelectedUserList())) {
			return Collections.emptyList();
		}
		return departmentAndUserSelectionPresenter.getSelectedUserList().stream().map(u -> u.getNuser()).collect(Collectors.toList());
	}

	@Subscribe
	public void handleEvent(AlarmEvents.ConfirmAndSendEmailEvent event) {
		// The email is built only after a successful insert, from the same bean that was just
		// saved. By then checkAndInsertAlarm has already closed the form view.
		if(tryToCheckAndInsertAlarm()) {
			Email email = getEjbProxy().getAlarm().getEmailFromAlarmData(getMarinaProxy(), alarmData);
			view.showEmailFormView(email);
		}
	}
}
