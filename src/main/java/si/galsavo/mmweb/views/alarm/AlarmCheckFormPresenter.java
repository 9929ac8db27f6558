/*
 * Drives the window that creates or edits one AlarmCheck. The constructor decides between insert
 * and edit, fills defaults and option lists, builds the view and adjusts its fields. Guava event
 * bus handlers then react to message-tag changes, the recipients button, cancel and confirm, and
 * they read input from the same alarmCheck bean that was handed to the view's form. Confirm passes
 * the bean to the alarm EJB to check and save it, closes the window and posts a success event on
 * the global bus. A CheckException instead keeps the window open and shows a warning.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmCheckRecieve;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.ContactEnquiry;
import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class AlarmCheckFormPresenter extends BasePresenter {

	private AlarmCheckFormView view;
	/**
	 * This bean is bound into the view's form and is also the object saved on confirm.
	 */
	private AlarmCheck alarmCheck;
	/**
	 * Set once in the constructor and never changed: true when the bean had no sifra yet.
	 */
	private boolean insertOperation;
	/**
	 * Stays false while init() runs, so a FormFieldValueChangedEvent posted while fields are being
	 * built is ignored.
	 */
	private boolean viewInitialized;


	public AlarmCheckFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AlarmCheckFormView view, AlarmCheck alarmCheck) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.alarmCheck = alarmCheck;
		// Example: a new AlarmCheck with a null sifra gives true. The caption then reads insert,
		// defaults are filled, sifra stays editable and the recipients button is hidden.
		insertOperation = alarmCheck.getSifra() == null;
		viewInitialized = false;
		init();
		viewInitialized = true;
	}

	/**
	 * The order matters. Defaults are set before view.init so the form shows them. The required,
	 * enabled and visibility calls come after view.init because they act on the fields and button
	 * it creates.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(alarmCheck, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}
	
	private String getViewCaption() {
		// The result is the ALARM_NS translation, then " - ", then the INSERT_V or EDIT_V
		// translation.
		String caption = getProxy().getTranslation("ALARM_NS") + " - ";
		if (insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	private void setDefaultValues() {
		if (!insertOperation) {
			return;
		}
		// Only fields that are still empty are filled, so values the caller set on a new bean are
		// kept. Existing records are never touched.
		if (Objects.isNull(alarmCheck.getPriority())) {
			alarmCheck.setPriority(AlarmPriority.PRIORITY3.getCode());
		}
		if (Objects.isNull(alarmCheck.getConfirmType())) {
			alarmCheck.setConfirmType(AlarmData.AlarmConfirmType.ONE_USER.getCode());
		}
		if (StringUtils.isBlank(alarmCheck.getActive())) {
			alarmCheck.setActive(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Builds the option lists for the drop-down fields, keyed by the view's property-id constants;
	 * FieldCreator looks them up by property id.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(AlarmCheckFormViewImpl.PRIORITY, new ListDataSource<>(AlarmPriority.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		dataSourceMap.put(AlarmCheckFormViewImpl.TIMER_DATA_CODE, new ListDataSource<>(getProxy().getEjbProxy().getTimerData().getActiveUserCreatedTimerDataByIdType(TimerData.TimerIdType.ALARM_CHECK), TimerData.class));
		dataSourceMap.put(AlarmCheckFormViewImpl.TOPIC_CODE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntopic.class, "opis", true), Nntopic.class));
		// The message-tag choices are the instruction tags of twelve entity types, joined in this
		// order. addAll changes the list returned by the Plovila call, so that call must return a
		// new, modifiable list.
		List<NameValueData> customNameTags = Plovila.PlovilaInstructionTag.getAvailableTypes();
		customNameTags.addAll(Pregledi.BoatReviewInstructionTag.getAvailableTypes());
		customNameTags.addAll(Kupci.KupciInstructionTag.getAvailableTypes());
		customNameTags.addAll(MPogodbe.ContractInstructionTag.getAvailableTypes());
		customNameTags.addAll(Rezervac.RezervacInstructionTag.getAvailableTypes());
		customNameTags.addAll(Waitlist.WaitlistInstructionTag.getAvailableTypes());
		customNameTags.addAll(Najave.NajaveInstructionTag.getAvailableTypes());
		customNameTags.addAll(MDeNa.MDeNaInstructionTag.getAvailableTypes());
		customNameTags.addAll(Assistance.AssistanceInstructionTag.getAvailableTypes());
		customNameTags.addAll(Delavci.WorkerTaskInstructionTag.getAvailableTypes());
		customNameTags.addAll(ContactEnquiry.ContactEnquiryInstructionTag.getAvailableTypes());
		customNameTags.addAll(WebPageTemplate.WebPageTemplateInstructionTag.getAvailableTypes());
		dataSourceMap.put(AlarmCheckFormViewImpl.MESSAGE_TAG, new ListDataSource<>(customNameTags, NameValueData.class));
		dataSourceMap.put(AlarmCheckFormViewImpl.CONFIRM_TYPE, new ListDataSource<>(AlarmData.AlarmConfirmType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setSifraFieldInputRequired();
		view.setOpisFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
		// Sifra can be edited only on insert; an existing record keeps its key.
		view.setSifraFieldEnabled(insertOperation);
	}

	private void setFieldsVisibility() {
		// New recipient rows are linked through alarmCheck.getSifra(), so the button is shown only
		// for records that already exist.
		view.setAlarmReceiversButtonVisible(!insertOperation);
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Only a change in the message-tag field has an effect; changes in other fields are
		// ignored here.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), AlarmCheckFormViewImpl.MESSAGE_TAG)) {
			doActionOnMessageTagFieldValueChange();
		}
	}
	
	/**
	 * Appends the chosen tag to the current message text. For example, message "Check" with tag
	 * "X" becomes "Check X", and a blank message gives just "X". Choosing a tag again appends it
	 * again.
	 */
	private void doActionOnMessageTagFieldValueChange() {
		if (StringUtils.isBlank(alarmCheck.getMessageTag())) {
			return;
		}
		String startMessage = StringUtils.isBlank(alarmCheck.getMessage()) ? "" : alarmCheck.getMessage() + " ";
		view.setMessageFieldValue(startMessage + alarmCheck.getMessageTag());
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.ShowAlarmReceiversEvent event) {
		// Each new recipient row created in the codebook manager is pre-filled with this alarm's
		// sifra. The empty record serves as the filter bean, and its codebook fields define the
		// columns.
		Supplier<AlarmCheckRecieve> newAlarmCheckReceiveSupplier = () -> {
			AlarmCheckRecieve alarmCheckReceive = new AlarmCheckRecieve();
			alarmCheckReceive.setAlarm(alarmCheck.getSifra());
			return alarmCheckReceive;
		};
		AlarmCheckRecieve record = new AlarmCheckRecieve();
		view.showCodebookManagerView(AlarmCheckRecieve.class, newAlarmCheckReceiveSupplier, 
				getMarinaProxy().getTranslation("ALARM_RECIPIENTS"), record,
				record.getCodebookFields(), getEjbProxy().getSifranti().getAlarmCheckRecieveDataSourceMap(getMarinaProxy()));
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
		try {
			// The insert flag tells the EJB whether to insert or update.
			getEjbProxy().getAlarm().checkAndInsertOrUpdateAlarmCheck(getProxy().getMarinaProxy(), alarmCheck, insertOperation);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The success event carrying the saved bean is posted only after the save succeeds and
			// the window is closed.
			getGlobalEventBus().post(new AlarmEvents.AlarmCheckWriteToDBSuccessEvent().setEntity(alarmCheck));
		} catch (CheckException e) {
			// The window stays open, so the user can correct the data and confirm again; only
			// CheckException is caught here.
			view.showWarning(e.getMessage());
		}
	}
	
}
