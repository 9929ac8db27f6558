/*
 * Receives broadcast messages and decides whether the current session should act on them. Each
 * message passes a chain of guards in order: a command is present, a user is logged in, a mobile
 * push setting, the location, and the recipient list. A message that passes is dispatched on its
 * command to a handler. Each handler reads named parameters from the message and opens a view,
 * shows a message, or calls the main presenter. The main presenter is optional and is set through
 * setMainPresenter. The three handlers that need it do nothing while it is null. Sound requests
 * for mobile clients are serialized to JSON with Gson.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.BroadcastData;
import si.galsavo.common.data.BroadcastDataParam;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.MobileParamData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.common.enums.MobileRequest;
import si.galsavo.common.enums.SoundType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.QueryParameterData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MobileEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.main.MainPresenterIntf;

public class BroadcastProxyPresenter extends BasePresenter {

	private BroadcastProxyView view;
	/**
	 * Stays null until setMainPresenter is called. The long-operation, shortcut and sign-contract
	 * handlers return early while it is null.
	 */
	private MainPresenterIntf mainPresenter;

	public BroadcastProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BroadcastProxyView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
	}

	@Subscribe
	public void handleEvent(MobileEvents.MobileResponseEvent event) {
		// no need
	}

	public MainPresenterIntf getMainPresenter() {
		return mainPresenter;
	}

	public void setMainPresenter(MainPresenterIntf mainPresenter) {
		this.mainPresenter = mainPresenter;
	}

	/**
	 * Each guard returns silently, so a broadcast that fails any check has no effect at all.
	 */
	public void handleBroadcast(BroadcastData broadcastData) {
		if (broadcastData.getCommand() == null) {
			return;
		}
		if (StringUtils.isBlank(getProxy().getUser())) {
			return;
		}
		// On a non-PC session, the broadcast is dropped here while mobile push notifications are
		// enabled.
		if (!getProxy().isPcVersion() && getEjbProxy().getSettings().isEnableMobilePushNotifications(false)) {
			return;
		}
		// Filters by location only when the broadcast names a location and the locations module is
		// on; a broadcast with no location reaches every location. Example: location 5 against a
		// session at location 3 is dropped.
		if (Objects.nonNull(broadcastData.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)
				&& NumberUtils.isNotEqualTo(broadcastData.getNnlocationId(), getProxy().getLocationId())) {
			return;
		}
		if (!isUserPresentInRecipientList(broadcastData.getRecipients(), broadcastData.getDepartmentRecipients())) {
			return;
		}
		handleBroadcastForUser(broadcastData);
	}

	/**
	 * If both lists are null or empty, the broadcast goes to everyone. Otherwise the user must
	 * appear by name in the user list or belong to a listed department. Example: users [a],
	 * departments [X], with current user b in department X, gives true through the third branch.
	 */
	private boolean isUserPresentInRecipientList(List<String> userRecipientList, List<String> departmentRecipientList) {
		if (Utils.isNullOrEmpty(userRecipientList) && Utils.isNullOrEmpty(departmentRecipientList)) {
			return true;
		} else if (!Utils.isNullOrEmpty(userRecipientList) && userRecipientList.contains(getProxy().getUser())) {
			return true;
		} else if (Utils.isNotNullOrEmpty(departmentRecipientList) && getProxy().doesUserBelongToAnyOfDepartments(departmentRecipientList)) {
			return true;
		}
		return false;
	}

	private void handleBroadcastForUser(BroadcastData broadcastData) {
		// The null command was rejected in handleBroadcast, which keeps this enum switch from
		// throwing. Commands not listed here are ignored.
		switch (broadcastData.getCommand()) {
		case SHOW_INFO:
			handleShowInfo(broadcastData);
			break;
		case SHOW_WARNING:
			handleShowWarning(broadcastData);
			break;
		case SHOW_FILE:
			handleShowFile(broadcastData);
			break;
		case SEND_EMAIL:
			handleSendEmail(broadcastData);
			break;
		case SEND_EMAIL_FROM_TEMPLATE:
			handleSendEmailFromTemplate(broadcastData);
			break;
		case SHOW_EMAIL_LOG:
			handleShowEmailLog(broadcastData);
			break;
		case SHOW_ALARM:
			handleShowAlarm(broadcastData);
			break;
		case LONG_OPERATION_UPDATE:
			handleLongOperationUpdate(broadcastData);
			break;
		case USER_SHORTCUT_UPDATE:
			handleUserShortcutUpdate(broadcastData);
			break;
		case SIGN_CONTRACT:
			handleSignContract(broadcastData);
			break;
		default:
			break;
		}
	}

	private void handleShowInfo(BroadcastData broadcastData) {
		BroadcastDataParam infoParam = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.INFO);
		if (infoParam != null && infoParam.getValue() != null) {
			view.showInfo(infoParam.getValue().toString());
			// The sound is requested only after the message is shown. generateRequestForPlaySound
			// does nothing on the PC version.
			generateRequestForPlaySound(SoundType.INFO.getCode());
		}
	}

	private void handleShowWarning(BroadcastData broadcastData) {
		BroadcastDataParam infoParam = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.WARNING);
		if (infoParam != null && infoParam.getValue() != null) {
			view.showWarning(infoParam.getValue().toString());
			generateRequestForPlaySound(SoundType.WARNING.getCode());
		}
	}

	private void generateRequestForPlaySound(String soundType) {
		if (getProxy().isPcVersion()) {
			return;
		}
		// The request carries a single parameter, "soundType", holding the sound code. It reaches
		// the view as a JSON string.
		MobileRequestData requestData = new MobileRequestData(MobileRequest.PLAY_SOUND);
		MobileParamData mobileParam = new MobileParamData("soundType", soundType);
		requestData.setParameters(Arrays.asList(mobileParam));
		view.sendMobileRequestData(new GsonBuilder().create().toJson(requestData));
	}

	private void handleShowFile(BroadcastData broadcastData) {
		BroadcastDataParam fileParam = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.FILE);
		if (fileParam != null && fileParam.getValue() != null) {
			// The cast requires the FILE value to be a FileByteData.
			view.showFileShowView((FileByteData) fileParam.getValue());
		}
	}

	private void handleSendEmail(BroadcastData broadcastData) {
		// Opens the form with a new, empty Email plus the attachments and owner ids gathered from
		// all parameters.
		view.showEmailFormView(new Email(), getEmailAttachmentsFromBroadcastData(broadcastData), getOwnerIdsFromBroadcastData(broadcastData));
	}

	private List<Long> getOwnerIdsFromBroadcastData(BroadcastData broadcastData) {
		List<Long> ownerIdList = new ArrayList<>();
		for (BroadcastDataParam broadcastParam : broadcastData.getParameters()) {
			// Every OWNER_ID parameter with a Long value is collected in order, duplicates
			// included. Values of any other type are skipped.
			if (broadcastParam.getName() == BroadcastDataParam.BroadcastParamName.OWNER_ID && broadcastParam.getValue() instanceof Long) {
				ownerIdList.add((Long) broadcastParam.getValue());
			}
		}
		return ownerIdList;
	}

	private List<EmailsAttach> getEmailAttachmentsFromBroadcastData(BroadcastData broadcastData) {
		List<EmailsAttach> emailAttachList = new ArrayList<>();
		// Attachments are numbered from 1 in parameter order, so two files get ids 1 and 2. A FILE
		// parameter whose value is not a FileByteData is skipped and uses no number.
		Long idCounter = 1L;
		for (BroadcastDataParam broadcastParam : broadcastData.getParameters()) {
			if (broadcastParam.getName() == BroadcastDataParam.BroadcastParamName.FILE && broadcastParam.getValue() instanceof FileByteData) {
				FileByteData fileByteData = (FileByteData) broadcastParam.getValue();
				EmailsAttach emailAttachment = new EmailsAttach(idCounter++, fileByteData.getFileData(), fileByteData.getFilename());
				emailAttachList.add(emailAttachment);
			}
		}
		return emailAttachList;
	}

	private void handleSendEmailFromTemplate(BroadcastData broadcastData) {
		EmailTemplateData emailTemplateData = getEmailTemplateDataFromBroadcastData(broadcastData);
		// Nothing is shown unless both the template id and the ID parameter were present.
		if (Objects.nonNull(emailTemplateData.getIdEmailTemplate()) && Utils.isNotNullOrEmpty(emailTemplateData.getParameters())) {
			view.showEmailTemplateTesterProxyView(emailTemplateData);
		}
	}

	private EmailTemplateData getEmailTemplateDataFromBroadcastData(BroadcastData broadcastData) {
		EmailTemplateData emailTemplateData = new EmailTemplateData();
		BroadcastDataParam emailTemplateIdParam = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.EMAIL_TEMPLATE_ID);
		// The value must be a Long or null, or the cast throws.
		emailTemplateData.setIdEmailTemplate(Objects.nonNull(emailTemplateIdParam) ? (Long) emailTemplateIdParam.getValue() : null);
		BroadcastDataParam idParam = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.ID);
		// The ID parameter becomes a single query parameter named "ID". Without it, the parameters
		// stay null and the template view is not shown.
		emailTemplateData.setParameters(Objects.nonNull(idParam)
				? Arrays.asList(new QueryParameterData("ID", idParam.getValue()))
				: null);
		return emailTemplateData;
	}

	private void handleShowEmailLog(BroadcastData broadcastData) {
		// The email log is never opened on the mobile version.
		if (getProxy().isMobileVersion()) {
			return;
		}
		BroadcastDataParam emailStatusParam = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.STATUS);
		if (emailStatusParam != null && emailStatusParam.getValue() != null) {
			NnemailStatus.EmailStatus emailStatus = NnemailStatus.EmailStatus.fromCode((Long) emailStatusParam.getValue());
			// Error statuses open the log only if the user's notSentEmailsLog flag reads as true.
			// Other statuses always open it.
			if (emailStatus.isError() && !StringUtils.getBoolFromEngStr(getProxy().getNuser().getNotSentEmailsLog())) {
				return;
			}
			VEmail emailFilterData = new VEmail();
			// The email manager opens already filtered by the status group of the broadcast
			// status.
			emailFilterData.setStatusGroup(emailStatus.getCode());
			view.showEmailManagerView(emailFilterData);
		}
	}

	private void handleShowAlarm(BroadcastData broadcastData) {
		BroadcastDataParam alarmIdParam = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.ALARM_ID);
		if (alarmIdParam != null && alarmIdParam.getValue() != null) {
			// The alarm is looked up for this alarm id and the current user. A null result means
			// this user has no receive record, and nothing is shown.
			VAlarmReceive alarmReceive = getEjbProxy().getAlarm().getAlarmReceiveDetailViewByIdAlarmAndUserReceive(
					(Long) alarmIdParam.getValue(), getProxy().getUser());
			if (Objects.nonNull(alarmReceive)) {
				view.showAlarmShowFormView(alarmReceive);
			}
		}
	}

	private void handleLongOperationUpdate(BroadcastData broadcastData) {
		if (Objects.isNull(mainPresenter)) {
			return;
		}
		BroadcastDataParam longOperationParam = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.LONG_OPERATION);
		if (!Objects.isNull(longOperationParam) && !Objects.isNull(longOperationParam.getValue())) {
			LongOperation longOperation = (LongOperation) longOperationParam.getValue();
			mainPresenter.updateLongOperationsMenuForOperation(longOperation);
		}
	}

	private void handleUserShortcutUpdate(BroadcastData broadcastData) {
		if (Objects.isNull(mainPresenter)) {
			return;
		}
		mainPresenter.refreshAndAddUserShortcuts(false);
	}

	private void handleSignContract(BroadcastData broadcastData) {
		// Signing is offered only when a main presenter is set and it reports itself as the simple
		// variant.
		if (Objects.isNull(mainPresenter) || !mainPresenter.isSimpleMainPresenter()) {
			return;
		}
		BroadcastDataParam param = broadcastData.getBroadcastParamByName(BroadcastDataParam.BroadcastParamName.CONTRACT_ID);
		// Values that are not a Long are ignored.
		if (param != null && param.getValue() != null && param.getValue() instanceof Long) {
			mainPresenter.showSignatureFormView((Long) param.getValue());
		}
	}
}
