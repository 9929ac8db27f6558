/*
 * Runs the form that creates or edits one activity of the owner identified by idKupca. Whether
 * this is an insert or an edit is decided once, from whether the activity has an id, and that
 * choice shapes the caption, delete availability and the send-email button. Confirm saves through
 * the owner-activity service, closes the form and posts a write-success event globally. The same
 * save also runs before an alarm is attached, and again after an email sent from this form is
 * stored, in which case the activity is marked completed first. Delete calls
 * markActivityAsDeleted.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.NnactivityType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.OwnerActivityEvents;
import si.galsavo.mmweb.events.main.OwnerEmailEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;

public class OwnerActivityFormPresenter extends BasePresenter {
	
	private OwnerActivityFormView view;
	private Long idKupca;
	private Activity activity;
	private boolean insertOperation;
	
	public OwnerActivityFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerActivityFormView view, Long idKupca, Activity activity) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idKupca = idKupca;
		this.activity = activity;
		// Fixed at construction: a null id means a new activity.
		this.insertOperation = activity.getIdActivity() == null;
		view.setViewCaption(getViewCaption());
		init();
	}

	private String getViewCaption() {
		// Builds the translated "ACTIVITY_NS" text, then " - ", then INSERT_V or EDIT_V.
		String caption = getProxy().getTranslation("ACTIVITY_NS") + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	private void init() {
		// Defaults are applied before view.init so the form shows them: the database's current
		// date and NEW status, each set only when empty.
		setDefaultValues();
		// The map's only entry, "activityType", holds the active NnactivityType entries.
		view.init(activity, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private void setDefaultValues() {
		if (Objects.isNull(activity.getDateFrom())) {
			activity.setDateFrom(getEjbProxy().getUtils().getCurrentDBLocalDate());
		}
		if (StringUtils.isBlank(activity.getStatus())) {
			activity.setStatus(Activity.ActivityStatus.NEW.getCode());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		ListDataSource<NnactivityType>  activityTypeDS = new ListDataSource<>(
				getProxy().getEjbProxy().getSifranti().getAllActiveEntries(NnactivityType.class, "akt", YesNoKey.YES.engVal(), false), NnactivityType.class);
		dataSourceMap.put("activityType", activityTypeDS);
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setDateFromFieldInputRequired();
		view.setActivityTypeFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
		// Delete is only offered for activities that already exist.
		view.setDeleteOwnerActivityButtonEnabled(!insertOperation);
	}
	
	private void setFieldsVisibility() {
		NnactivityType activityType = getEjbProxy().getUtils().findEntity(NnactivityType.class, activity.getActivityType());
		// The email button appears only when editing an existing activity whose type code maps to
		// EMAIL.
		view.setSendEmailButtonVisible(!insertOperation && (NnactivityType.ActivityType.fromString(activityType.getSifra()) == NnactivityType.ActivityType.EMAIL));
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		doActionOnButtonDeleteClick();
	}
	
	private void doActionOnButtonDeleteClick() {
		// No CheckException is handled here, unlike the save path.
		getEjbProxy().getActivity().markActivityAsDeleted(getMarinaProxy(), activity);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new OwnerActivityEvents.OwnerActivityDeleteFromDBSuccessEvent().setEntity(activity));
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	/**
	 * Returns true on success so the alarm handler continues only after a save; on CheckException
	 * the message is shown as a warning and the form stays open.
	 */
	private boolean doActionOnButtonConfirmClick() {
		try {
			if (insertOperation) {
				// Makes sure an insert reaches the service with a null id even if the entity was
				// given one after construction.
				activity.setIdActivity(null);
			}
			getEjbProxy().getOwnerActivity().checkAndInsertOrUpdateKupciActivity(getMarinaProxy(), idKupca, activity);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new OwnerActivityEvents.OwnerActivityWriteToDBSuccessEvent().setEntity(activity));
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}
	
	@Subscribe
	public void handleEvent(OwnerActivityEvents.ConfirmOwnerActivityAndInsertAlarmEvent event) {
		// The alarm is built only after a successful save, and is linked to the activity by the
		// table name "ACTIVITY" plus the activity id as a string.
		if (doActionOnButtonConfirmClick()) {
			AlarmData alarmData = new AlarmData();
			alarmData.setAsociatedTable("ACTIVITY");
			alarmData.setAsociatedData(StringUtils.getStringFromLong(activity.getIdActivity()));
			alarmData.setIdLastnika(idKupca);
			alarmData.setIdPlovila(activity.getIdPlovila());
			// For example, type description "Call" and description "follow up" give "Call: follow
			// up"; with no type found, only the description remains, and a null description adds
			// nothing.
			alarmData.setUserMessage(getActivityTypeDescription() + StringUtils.emptyIfNull(activity.getDescription()));
			alarmData.setDatumZapadlost(DateUtils.convertLocalDateToDate(activity.getDateFrom()));
			alarmData.setAlarmCheck(AlarmCheck.AlarmCheckType.OWNER_ACTIVITY.getCode());
			view.showAlarmDataFormView(alarmData);
		}
	}

	private String getActivityTypeDescription() {
		// Looks the type up through the entity manager and tolerates a missing type by returning
		// an empty prefix.
		NnactivityType activityType = getEjbProxy().getEntityManager().find(NnactivityType.class, activity.getActivityType());
		if (activityType != null) {
			return activityType.getOpis() + ": ";
		}
		return "";
	}
	
	@Subscribe
	public void handleEvent(OwnerEmailEvents.InsertOwnerEmailEvent event) {
		Email email = new Email();
		email.setTekst(activity.getDescription());
		// The email is prefilled with the activity description and addressed to a list holding
		// just this owner.
		view.showEmailFormView(email, null, false, Arrays.asList(idKupca));
	}
	
	@Subscribe
	public void handleEvent(EmailEvents.EmailWriteToDBSuccessEvent event) {
		// Once the email is stored, the activity is flagged completed and saved again, which
		// closes the form on success.
		activity.setCompleted(YesNoKey.YES.engVal());
		doActionOnButtonConfirmClick();
	}
	
}
