/*
 * Drives the dialog that shows one received alarm. The constructor fills the view and fixes field
 * states, button visibility and background colour once. After that, Guava `@Subscribe` handlers
 * react to view and bus events. Confirm, retire and reject may first ask a question; the answer
 * returns through `DialogButtonClickedEvent` and is routed by sender ID. For approval-type alarms
 * the approval row is updated before the alarm is closed, and the shared `approvalUpdateFailed`
 * flag stops the close when that update throws. The details button dispatches on the alarm's
 * associated table, or else on its alarm check code, and opens the matching view.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.AlarmHistory;
import si.galsavo.mm.entities.ApprovalTypes;
import si.galsavo.mm.entities.Approvals;
import si.galsavo.mm.entities.Assistance;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.KnjizbeLog;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VPriklj;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AlarmEvents;
import si.galsavo.mmweb.events.main.AssistanceEvents;
import si.galsavo.mmweb.events.main.VesselOwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class AlarmShowFormPresenter extends BasePresenter{
	
	/**
	 * Each question dialog is tagged with one of these sender IDs so
	 * handleEvent(DialogButtonClickedEvent) can tell which question a yes answer belongs to; the
	 * three values must stay distinct.
	 */
	private static final String ASSISTANCE_CONFIRMATION_SENDER_ID = "ASSISTANCE_CONFIRMATION_SENDER_ID";
	private static final String RETIRE_ALARM_SENDER_ID = "RETIRE_ALARM_SENDER_ID";
	private static final String REJECT_ALARM_SENDER_ID = "REJECT_ALARM_SENDER_ID";
	/**
	 * Associated tables for which the details button is shown; every name here has a branch in
	 * showDetailsBasedOnAlarmTableData, and adding a name without a branch there would show a
	 * button that opens nothing.
	 */
	private static final List<String> SUPPORTED_TABLE_NAMES = Arrays.asList("KUPCI", "PLOVILA", "REZERVAC", "M_DE_NA",
			"PREGLEDI", "PREGLEDI_PRIVEZ", "NAJAVE", "M_POGODBE", "ACTIVITY", "ASSISTANCE", "WAITLIST", "BATCH", 
			"PAYMENT_LINK", "KNJIZBE_LOG", "PRIKLJ", "QUESTIONNAIRE_ANSWER_MASTER", "IMPORT_LINKS", "SALDKONT",
			"APPROVALS");
	
	/**
	 * Alarm check codes consulted only when the alarm has no associated table and data; each must
	 * be handled in showDetailsBasedOnAlarmCheckType.
	 */
	private static final List<String> SUPPORTED_ALARM_CHECK_TYPES = Arrays.asList(AlarmCheck.AlarmCheckType.MINIMUM_STOCK_MATERIALS.getCode());
	
	private AlarmShowFormView view;
	
	private VAlarmReceive alarmReceive;
	
	/**
	 * Reset to false at the start of checkCreateApprovalConfirmationAlarm and set to true when the
	 * approval update throws; completeAlarm and doActionOnAlarmRejectConfirmation read it right
	 * after that call to stop before closing the alarm.
	 */
	private boolean approvalUpdateFailed;
	
	public AlarmShowFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, AlarmShowFormView view, VAlarmReceive alarmReceive) {
		// The view is populated and configured before the constructor returns, so the caller
		// receives a dialog ready to show.
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.alarmReceive = alarmReceive;
		init();
	}

	/**
	 * Field states, button visibility and colour are computed only here, and no handler recomputes
	 * them, so the dialog reflects the alarm as it was when opened.
	 */
	private void init() {
		view.setViewCaption(getProxy().getTranslation("ALARM_NS"));
		view.init(alarmReceive, null);
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		setAlarmColor();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setDatumKreiranjaFieldEnabled(false);
		view.setUserMessageFieldEnabled(false);
		// The comment stays editable only for an unconfirmed alarm; completeAlarm passes
		// alarmReceive.getUserComment() along with the completion.
		view.setUserCommentFieldEnabled(alarmReceive.isUnconfirmedAlarm());
	}
	
	/**
	 * Governs the retire button: only the user who created the alarm may retire it.
	 */
	private boolean isUserAlarmCreator() {
		return StringUtils.areTrimmedUpperStrEql(getProxy().getUser(), alarmReceive.getUserKreiranja());
	}
	
	/**
	 * Governs the confirm button: only the addressed receiver may complete the alarm.
	 */
	private boolean isUserAlarmReciever() {
		return StringUtils.areTrimmedUpperStrEql(getProxy().getUser(), alarmReceive.getUserRecieve());
	}
	
	private void setFieldsVisibility() {
		// Rules: retire needs an unconfirmed alarm and its creator; confirm needs an unconfirmed
		// alarm and its receiver; reject needs an unconfirmed approval-type alarm, for any user;
		// owner info needs a vessel or customer ID.
		view.setConfirmAssistanceButtonVisible(isAlarmForOpenedAssistance());
		view.setRetireButtonVisible(alarmReceive.isUnconfirmedAlarm() && isUserAlarmCreator());
		view.setRejectButtonVisible(alarmReceive.isUnconfirmedAlarm() 
				&& AlarmCheck.AlarmCheckType.fromCode(alarmReceive.getAlarmCheck()).isApproval());
		view.setShowDetailsButtonVisible(isShowDetailsSupported());
		view.setShowVesselOwnerInfoButtonVisible(Objects.nonNull(alarmReceive.getPlovilaId()) || Objects.nonNull(alarmReceive.getKupciId()));
		view.setConfirmButtonVisible(alarmReceive.isUnconfirmedAlarm() && isUserAlarmReciever());
	}
	
	/**
	 * True only when the DALBORA_APP marina setting is off, the associated table is ASSISTANCE and
	 * the referenced assistance exists with an open status; it drives both the confirm-assistance
	 * button and the question asked before completing.
	 */
	private boolean isAlarmForOpenedAssistance() {
		if(getEjbProxy().getSettings().getMarinaMarinaBooleanSetting(SNastavitveNaziv.DALBORA_APP)){
			return false;
		}

		if(StringUtils.isNotBlank(alarmReceive.getAsociatedTable()) && StringUtils.areTrimmedUpperStrEql(alarmReceive.getAsociatedTable(), "ASSISTANCE")) {
			// For ASSISTANCE alarms the associated data holds the assistance ID as text.
			Assistance assistance = getEjbProxy().getUtils().findEntity(Assistance.class,
					StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
			if(Objects.nonNull(assistance) && assistance.getStatusType().isOpen()) {
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Looks the alarm up in AlarmData, falling back to AlarmHistory when no AlarmData row exists,
	 * takes its check code and reads that AlarmCheck's colour. If any step yields nothing,
	 * including a check record with no colour, the colour of the Nnalarm found by getSfalarm() is
	 * used instead. The result may still be null and is passed to the view unchanged.
	 */
	private void setAlarmColor() {
		String colorRGBCSV = null;
		
		Long idAlarm = alarmReceive.getIdAlarm();
		String alarmCheck = null;
		if(Objects.nonNull(idAlarm)) {
			AlarmData alarmData = getEjbProxy().getUtils().findEntity(AlarmData.class, idAlarm);
			if(Objects.nonNull(alarmData)) {
				alarmCheck = alarmData.getAlarmCheck();
			} else {
				AlarmHistory alarmHistory = getEjbProxy().getUtils().findEntity(AlarmHistory.class, idAlarm);
				if(Objects.nonNull(alarmHistory)) {
					alarmCheck = alarmHistory.getAlarmCheck();
				}
			}
			
			if(Objects.nonNull(alarmCheck)) {
				AlarmCheck record = getEjbProxy().getUtils().findEntity(AlarmCheck.class, alarmCheck);
				if(Objects.nonNull(record)) {
					colorRGBCSV = record.getColor();
				}
			}
		}
		
		if(Objects.isNull(colorRGBCSV)) {
			Nnalarm alarm = getEjbProxy().getUtils().findEntity(Nnalarm.class, alarmReceive.getSfalarm());
			if(Objects.nonNull(alarm)) {
				colorRGBCSV = alarm.getColor();
			}
		}
		view.colorViewBackground(colorRGBCSV);
	}
	
	/**
	 * A table with data wins: for table "KUPCI" and data "12" the answer comes from the table list
	 * alone, even when that table is unsupported and a check code is set. With blank data the
	 * check code is tried instead, and with neither, no details button is shown.
	 */
	private boolean isShowDetailsSupported() {
		if(!StringUtils.isBlank(alarmReceive.getAsociatedTable()) && !StringUtils.isBlank(alarmReceive.getAsociatedData())) {
			return isAssociatedTableSupported(alarmReceive.getAsociatedTable());
		} else if(StringUtils.isNotBlank(alarmReceive.getAlarmCheck())) {
			return isAlarmCheckTypeSupported(alarmReceive.getAlarmCheck());
		}
		return false;
	}
	
	private boolean isAssociatedTableSupported(String associatedTable) {
		// Compares the alarm's associated table, trimmed, against each supported name.
		return SUPPORTED_TABLE_NAMES.stream().anyMatch(tn -> StringUtils.areTrimmedStrEql(tn, alarmReceive.getAsociatedTable()));
	}
	
	private boolean isAlarmCheckTypeSupported(String alarmCheckType) {
		return SUPPORTED_ALARM_CHECK_TYPES.stream().anyMatch(tn -> StringUtils.areTrimmedStrEql(tn, alarmCheckType));
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		// Cancel closes the dialog without saving anything.
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	/**
	 * When the alarm refers to an open assistance, a question is shown and completion waits for a
	 * yes answer in the dialog handler; otherwise the alarm is completed at once.
	 */
	private void doActionOnButtonConfirmClick() {
		if(performChecksBeforeAlarmCompleteAndReturnIfOk()) {
			completeAlarm();
		}
	}
	
	private boolean performChecksBeforeAlarmCompleteAndReturnIfOk() {
		if(isAlarmForOpenedAssistance()) {
			// The warning and the follow-up question are joined with two HTML line breaks into one
			// message.
			String question = new StringBuilder(String.valueOf(getProxy().getTranslation("ASSISTANCE_WAS_NOT_CONFIRMED_YET"))).append("<br />")
					.append("<br />").append(getProxy().getTranslation("DO_YOU_WANT_TO_CONTINUE")).toString();
			view.showQuestion(ASSISTANCE_CONFIRMATION_SENDER_ID, question);
			return false;
		}
		return true;
	}
	
	/**
	 * The approval is recorded first; if that throws, the alarm stays uncompleted and the dialog
	 * open. On success the server completes the alarm with the current user and comment, and
	 * AlarmConfirmSuccessEvent is posted on the global bus for other subscribers.
	 */
	private void completeAlarm() {
		checkCreateApprovalConfirmationAlarm(YesNoKey.YES);
		if(approvalUpdateFailed) {
			return;
		}
		getEjbProxy().getAlarm().completeAlarm(getMarinaProxy(), alarmReceive.getIdAlarm(), getProxy().getUser(), alarmReceive.getUserComment());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new AlarmEvents.AlarmConfirmSuccessEvent());
	}
	
	/**
	 * Acts only for alarms still in AlarmData whose check type is an approval and whose referenced
	 * Approvals row exists. It stamps approver, database time and the answer on that row, saves
	 * it, then creates a REFUND confirmation or disapproval alarm. YES comes from completeAlarm
	 * and NO from reject; in every other case it does nothing and leaves the flag false.
	 */
	private void checkCreateApprovalConfirmationAlarm(YesNoKey answer) {
		approvalUpdateFailed = false;
		AlarmData alarm = getEjbProxy().getUtils().findEntity(AlarmData.class, alarmReceive.getIdAlarm());
		if(Objects.nonNull(alarm) && AlarmCheck.AlarmCheckType.fromCode(alarm.getAlarmCheck()).isApproval()) {
			Approvals approval = getEjbProxy().getUtils().findEntity(Approvals.class, alarm.getAsociatedId());
			if(Objects.nonNull(approval)) {
				// An IrmException is shown to the user; the calling completeAlarm or reject
				// path then stops without completing or retiring the alarm.
				try {
					approval.setApprovedBy(getMarinaProxy().getUser());
					approval.setApprovalTime(getEjbProxy().getUtils().getCurrentDBLocalDateTime());
					approval.setApproved(answer.engVal());
					getEjbProxy().getUtils().updateEntity(getMarinaProxy(), approval);
					getEjbProxy().getApproval().createApprovalOrDisapprovalConfirmationAlarmFromId(getMarinaProxy(), ApprovalTypes.ApprovalTypeType.REFUND, "APPROVALS", 
							approval.getIdApproval(), approval.getApprovalComment(), approval.getIdOwner(), approval.getIdVessel(), answer.isYes());
				} catch (IrmException e) {
					approvalUpdateFailed = true;
					view.showError(e.getMessage());
				}
			}
		}
	}
	
	@Subscribe
	public void handleEvent(AssistanceEvents.ConfirmAssistanceEvent event) {
		// Confirms the assistance named in the associated data and closes the dialog; the alarm
		// itself is not completed here and no alarm event is posted.
		getEjbProxy().getAssistance().confirmAssistance(getMarinaProxy(),
				StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.RetireAlarmEvent event) {
		// Retire and reject only ask for confirmation; the action runs from the dialog handler on
		// a yes answer.
		view.showQuestion(RETIRE_ALARM_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.RejectAlarmEvent event) {
		view.showQuestion(REJECT_ALARM_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Non-yes answers and unknown sender IDs are ignored and leave the dialog open. A yes to
		// the assistance question goes straight to completeAlarm, skipping the open-assistance
		// check that raised it.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), ASSISTANCE_CONFIRMATION_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				completeAlarm();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), RETIRE_ALARM_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnAlarmRetireConfirmation();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), REJECT_ALARM_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				doActionOnAlarmRejectConfirmation();
			}
		}	
	}
	
	private void doActionOnAlarmRetireConfirmation() {
		// Retiring needs no approval step; the alarm is retired by ID and AlarmRetireSuccessEvent
		// is posted after the dialog closes.
		getEjbProxy().getAlarm().retireAlarm(alarmReceive.getIdAlarm());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new AlarmEvents.AlarmRetireSuccessEvent());
	}
	
	/**
	 * Records NO on the approval first; if that fails nothing is retired. Otherwise the alarm is
	 * retired through the same server call as retire, but AlarmRejectSuccessEvent is posted
	 * instead.
	 */
	private void doActionOnAlarmRejectConfirmation() {
		checkCreateApprovalConfirmationAlarm(YesNoKey.NO);
		if(approvalUpdateFailed) {
			return;
		}
		getEjbProxy().getAlarm().retireAlarm(alarmReceive.getIdAlarm());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new AlarmEvents.AlarmRejectSuccessEvent());
	}
	
	@Subscribe
	public void handleEvent(AlarmEvents.ShowAlarmDetailsEvent event) {
		// As in isShowDetailsSupported, a set table with set data takes precedence over the
		// alarm check type.
		if(StringUtils.isNotBlank(alarmReceive.getAsociatedTable()) && StringUtils.isNotBlank(alarmReceive.getAsociatedData())) {
			showDetailsBasedOnAlarmTableData();
		} else if(StringUtils.isNotBlank(alarmReceive.getAlarmCheck())) {
			showDetailsBasedOnAlarmCheckType();
		} 
	}

	/**
	 * Most branches read the associated data as the ID of a row in the named table. ACTIVITY and
	 * PRIKLJ use the vessel and customer IDs carried on the alarm instead. APPROVALS opens the
	 * ledger of the approval's owner. A table matching no branch opens nothing.
	 */
	private void showDetailsBasedOnAlarmTableData() {
		if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "KUPCI")) {
			showOwnerInfoView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "PLOVILA")) {
			showVesselOwnerInfoView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "REZERVAC")) {
			showReservationFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "WAITLIST")) {
			showWaitlistFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "M_DE_NA")) {
			showWorkOrderFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "PREGLEDI")) {
			showVesselReviewFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "PREGLEDI_PRIVEZ")) {
			showBerthReviewFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "NAJAVE")) {
			showCranePlanningAndCraneFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "M_POGODBE")) {
			showContractFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "ACTIVITY")) {
			showVesselOrOwnerInfoView(alarmReceive.getPlovilaId(), alarmReceive.getKupciId());
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "ASSISTANCE")) {
			showAssistanceFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "BATCH")) {
			showInvoiceGeneratorView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "PAYMENT_LINK")) {
			showViewForPaymentLink();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "KNJIZBE_LOG")) {
			showRecordsView(StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "IMPORT_LINKS")) {
			showImportLinksManagerView(StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "PRIKLJ")) {
			showAttachmentDetailManagerView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "QUESTIONNAIRE_ANSWER_MASTER")) {
			showQuestionnaireAnswerMasterFormView();
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "SALDKONT")) {
			showSaldkontManagerView(StringUtils.getLongFromStr(alarmReceive.getAsociatedData()), null);
		} else if (StringUtils.areTrimmedStrEql(alarmReceive.getAsociatedTable(), "APPROVALS")) {
			// For APPROVALS the data is the approval ID; if no approval is found, no view opens.
			Approvals approval = getEjbProxy().getUtils().findEntity(Approvals.class,
					StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
			if (Objects.nonNull(approval)) {
				showSaldkontManagerView(null, approval.getIdOwner());
			}
		}
	}
	
	private void showOwnerInfoView() {
		view.showOwnerInfoView(StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
	}
	
	private void showVesselOwnerInfoView() {
		view.showVesselOwnerInfoView(StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
	}
	
	private void showReservationFormView() {
		// Reservations are loaded through the reservation service with the marina proxy rather
		// than the generic entity lookup.
		Rezervac rezervac = getEjbProxy().getRezervac().getRezervac(getProxy().getMarinaProxy(), StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showReservationFormView(rezervac);
	}
	
	private void showWaitlistFormView() {
		Waitlist waitlist = getEjbProxy().getUtils().findEntity(Waitlist.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showWaitlistFormView(waitlist);
	}
	
	private void showWorkOrderFormView() {
		MDeNa mDeNa = getEjbProxy().getUtils().findEntity(MDeNa.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showWorkOrderFormView(mDeNa);
	}
	
	private void showVesselReviewFormView() {
		Pregledi pregledi = getEjbProxy().getUtils().findEntity(Pregledi.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showVesselReviewFormView(pregledi);
	}
	
	private void showBerthReviewFormView() {
		PreglediPrivez preglediPrivez = getEjbProxy().getUtils().findEntity(PreglediPrivez.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showBerthReviewFormView(preglediPrivez);
	}
	
	private void showCranePlanningAndCraneFormView() {
		Najave najave = getEjbProxy().getUtils().findEntity(Najave.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		// A missing announcement opens nothing. Otherwise the planning view is filtered to the
		// announcement's type, date and location, with completed entries included, and the crane
		// form is opened after it.
		if(Objects.isNull(najave)) {
			return;
		}
		VNajave najaveFilterData = new VNajave();
		najaveFilterData.addPlannerTypeToTypes(najave.getVrstaNajave());
		najaveFilterData.setTimelineDateFilter(najave.getDatum());
		najaveFilterData.setNnlocationId(najave.getNnlocationId());
		najaveFilterData.setShowCompleted(true);
		
		view.showCranePlanningView(najaveFilterData);
		view.showCraneFormView(najave);
	}
	
	private void showContractFormView() {
		MPogodbe mPogodbe = getEjbProxy().getUtils().findEntity(MPogodbe.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showContractFormView(mPogodbe);
	}
	
	/**
	 * The vessel ID takes precedence over the owner ID; when both are null nothing opens.
	 */
	private void showVesselOrOwnerInfoView(Long idPlovila, Long idLastnika) {
		if(Objects.nonNull(idPlovila)) {
			view.showVesselOwnerInfoView(idPlovila);
		} else if(Objects.nonNull(idLastnika)){
			view.showOwnerInfoView(idLastnika);
		}
	}
	
	private void showAssistanceFormView() {
		Assistance assistance = getEjbProxy().getUtils().findEntity(Assistance.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showAssistanceFormView(assistance);
	}
	
	private void showInvoiceGeneratorView() {
		Batch batch = getEjbProxy().getUtils().findEntity(Batch.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		view.showInvoiceGeneratorView(batch);
	}
	
	private void showViewForPaymentLink() {
		PaymentLink paymentLink = getEjbProxy().getUtils().findEntity(PaymentLink.class, StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		// A missing payment link opens nothing; otherwise the vessel or owner of the link is
		// shown, vessel first.
		if(Objects.isNull(paymentLink)) {
			return;
		}
		showVesselOrOwnerInfoView(paymentLink.getIdPlovila(), paymentLink.getIdLastnika());
	}
	
	private void showRecordsView(Long id) {
		// When the data yields no ID or no log row exists, an error naming the table and data is
		// shown. Otherwise the records view is filtered by the log's ledger, master, voucher and
		// exchange IDs.
		KnjizbeLog log = Objects.nonNull(id) ? getEjbProxy().getUtils().findEntity(KnjizbeLog.class, id) : null;
		if(Objects.isNull(log)) {
			view.showError("Internal error: " + alarmReceive.getAsociatedTable() + ":" + alarmReceive.getAsociatedData() + " not found!");
			return;
		}
		
		VKnjizbe knjizbe = new VKnjizbe();
		knjizbe.setIdSaldkont(log.getIdSaldkont());
		knjizbe.setIdmaster(log.getIdSaldkontZap());
		knjizbe.setIdVoucher(log.getIdVoucher());
		knjizbe.setIdExchange(log.getIdExchange());
		view.showRecordsManagerView(knjizbe);
	}
	
	private void showAttachmentDetailManagerView() {
		// Attachments are filtered by the alarm's own vessel and customer IDs, not by the
		// associated data.
		VPriklj prikljFilterData = new VPriklj();
		prikljFilterData.setIdPlovila(alarmReceive.getPlovilaId());
		prikljFilterData.setIdLastnika(alarmReceive.getKupciId());
		view.showAttachmentDetailManagerView(prikljFilterData);
	}
	
	private void showQuestionnaireAnswerMasterFormView() {
		QuestionnaireAnswerMaster questionnaireAnswerMaster = getEjbProxy().getUtils().findEntity(QuestionnaireAnswerMaster.class, 
				StringUtils.getLongFromStr(alarmReceive.getAsociatedData()));
		Questionnaire questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		// On the PC version, when the questionnaire has a web page template, the answers open as a
		// generated URL in a new tab; otherwise the in-app answer form is shown.
		if(getProxy().isPcVersion() && Objects.nonNull(questionnaire.getIdWebPageTemplate())) {
			String url = getEjbProxy().getQuestionnaire().createUrlAddressForQuestionnaireAnswerMaster(getMarinaProxy(), questionnaireAnswerMaster);
			view.showPageInNewTab(url);
		} else {
			view.showQuestionnaireAnswerFormProxyView(questionnaireAnswerMaster);
		}
	}
	
	private void showDetailsBasedOnAlarmCheckType() {
		AlarmCheck.AlarmCheckType alarmCheckType = AlarmCheck.AlarmCheckType.fromCode(alarmReceive.getAlarmCheck());
		// Only MINIMUM_STOCK_MATERIALS opens a view; any other check code does nothing.
		if(alarmCheckType == AlarmCheck.AlarmCheckType.MINIMUM_STOCK_MATERIALS) {
			view.showMinimumStockMaterialView();
		} 
	}
	
	private void showImportLinksManagerView(Long id) {
		// The filter always carries the given ID and the ERROR status; the creation date is added
		// only when the link row is found, so a null ID still opens the view filtered by status
		// alone.
		VImportLinks importLinksFilterData = new VImportLinks();
		importLinksFilterData.setIdImportLinks(id);
		importLinksFilterData.setStatus(ImportLinks.LinkStatusType.ERROR.getCode());
		if(Objects.nonNull(id)) {
			ImportLinks importLinks = getEjbProxy().getUtils().findEntity(ImportLinks.class, id);
			if(Objects.nonNull(importLinks)) {
				importLinksFilterData.setDateCreate(importLinks.getDateCreate());
			}
		}
		view.showImportLinksManagerView(importLinksFilterData);
	}
	
	@Subscribe
	public void handleEvent(VesselOwnerEvents.ShowVesselOwnerInfoViewEvent event) {
		// Backs the owner-info button, whose visibility requires a vessel or customer ID; the
		// vessel is shown first.
		showVesselOrOwnerInfoView(alarmReceive.getPlovilaId(), alarmReceive.getKupciId());
	}
	
	/**
	 * With a ledger ID the filter uses that ID plus the customer of the ledger row when it exists;
	 * without one it uses the given owner ID. The property set ID is fixed for both callers.
	 */
	private void showSaldkontManagerView(Long id, Long idOwner) {
		VSaldkont vSaldkontFilterData = new VSaldkont();
		vSaldkontFilterData.setSaldkontIdSaldkont(id);
		if(Objects.nonNull(id)) {
			Saldkont saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, id);
			if(Objects.nonNull(saldkont)) {
				vSaldkontFilterData.setSaldkontIdKupca(saldkont.getIdKupca());
			}
		} else {
			vSaldkontFilterData.setSaldkontIdKupca(idOwner);
		}
		vSaldkontFilterData.setTablePropertySetId("PROPERTY_SET_ID_SALDKONT_UNKNOWN_OWNER");
		view.showSaldkontManagerView(vSaldkontFilterData);
	}
	
	
}
