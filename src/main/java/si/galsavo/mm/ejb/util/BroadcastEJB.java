/*
 * Builds BroadcastData messages, each a command plus typed parameters, and hands them to
 * Broadcaster.broadcast for delivery to named users. Recipients are user names passed in by the
 * caller, taken from the users on duty, or read from a setting for contract signing. Alarms also
 * carry department recipients and the proxy's location. Only alarms go through sendBroadcast,
 * which can postpone delivery by a configured number of milliseconds; every other method calls
 * Broadcaster.broadcast directly.
 */
package si.galsavo.mm.ejb.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.BroadcastData;
import si.galsavo.common.data.BroadcastData.BroadcastCommand;
import si.galsavo.common.data.BroadcastDataParam;
import si.galsavo.common.data.BroadcastDataParam.BroadcastParamName;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Broadcaster;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.user.UsersEJBLocal;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class BroadcastEJB implements BroadcastEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UsersEJBLocal usersEJB;

	@Override
	public void sendWarningToAllUsersOnDuty(String warning) {
		List<Nuser> usersOnDuty = usersEJB.getAllUsersOnDuty();
		// With nobody on duty the method returns without sending, so no warning goes out with an
		// empty recipient list.
		if(Utils.isNullOrEmpty(usersOnDuty)) {
			return;
		}
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.SHOW_WARNING,
				Arrays.asList(new BroadcastDataParam(BroadcastParamName.WARNING, warning)));
		broadcastData.setRecipients(getRecipientListFromUserList(usersOnDuty));
		Broadcaster.broadcast(broadcastData);
	}
	
	private List<String> getRecipientListFromUserList(List<Nuser> userList) {
		List<String> recipients = new LinkedList<String>();
		for(Nuser user : userList) {
			// Recipients are the getNuser value of each user, in list order.
			recipients.add(user.getNuser());
		}
		return recipients;
	}
	
	@Override
	public void sendAlarm(MarinaProxy marinaProxy, Long idAlarm, List<String> userRecipients, List<String> departmentRecipients) {
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.SHOW_ALARM,
				Arrays.asList(new BroadcastDataParam(BroadcastParamName.ALARM_ID, idAlarm)));
		broadcastData.setRecipients(userRecipients);
		broadcastData.setDepartmentRecipients(departmentRecipients);
		broadcastData.setNnlocationId(marinaProxy.getLocationId());
		// The delay comes from the ALARM_BROADCAST_DELAY_MS setting; sendBroadcast decides what a
		// null or zero value does.
		sendBroadcast(broadcastData, settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.ALARM_BROADCAST_DELAY_MS));
	}
	
	private void sendBroadcast(final BroadcastData broadcastData, Integer delayMs) {
		// A positive delay schedules the send, so a value of 500 sends about 500 ms later through
		// Utils.executeRunnableAfterDelay and this method returns first; null, zero or a negative
		// value sends at once.
		if(Objects.nonNull(delayMs) && delayMs > 0) {
			Utils.executeRunnableAfterDelay(() -> Broadcaster.broadcast(broadcastData), delayMs, TimeUnit.MILLISECONDS);
		}
		else {
			Broadcaster.broadcast(broadcastData);
		}
	}
	
	@Override
	public void sendFileToUser(FileByteData fileByteData, String user) {
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.SHOW_FILE,
				Arrays.asList(new BroadcastDataParam(BroadcastParamName.FILE, fileByteData)));
		broadcastData.setRecipients(Arrays.asList(user));
		Broadcaster.broadcast(broadcastData);
	}
	
	@Override
	public void sendEmailRequestToUser(String user, List<Long> ownerIds, List<FileByteData> attachments) {
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.SEND_EMAIL);
		// Owner ids are added before attachments, giving repeated OWNER_ID and then FILE
		// parameters in one list; ownerIds and attachments must both be non-null because both are
		// streamed.
		List<BroadcastDataParam> broadcastParams = new ArrayList<>(attachments.size());
		ownerIds.stream().forEach(id -> broadcastParams.add(new BroadcastDataParam(BroadcastParamName.OWNER_ID, id)));
		attachments.stream().forEach(attachment -> broadcastParams.add(new BroadcastDataParam(BroadcastParamName.FILE, attachment)));
		broadcastData.setParameters(broadcastParams);
		broadcastData.setRecipients(Arrays.asList(user));
		Broadcaster.broadcast(broadcastData);
	}
	
	@Override
	public void sendEmailTemplateRequestToUser(String user, Long idEmailTemplate, Long id){
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.SEND_EMAIL_FROM_TEMPLATE);
		
		List<BroadcastDataParam> broadcastParams= new ArrayList<>();
		broadcastParams.add(new BroadcastDataParam(BroadcastParamName.EMAIL_TEMPLATE_ID, idEmailTemplate));
		// Both ids go as separate parameters, with the template id first.
		broadcastParams.add(new BroadcastDataParam(BroadcastParamName.ID, id));
		broadcastData.setParameters(broadcastParams);
		broadcastData.setRecipients(Arrays.asList(user));
		Broadcaster.broadcast(broadcastData);
	}
	
	@Override
	public void sendEmailLogRequestToUsers(List<String> users, Long emailStatus) {
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.SHOW_EMAIL_LOG);
		broadcastData.setRecipients(users);
		List<BroadcastDataParam> broadcastParams = new ArrayList<>();
		// emailStatus is sent as the only parameter, under STATUS.
		broadcastParams.add(new BroadcastDataParam(BroadcastParamName.STATUS, emailStatus));
		broadcastData.setParameters(broadcastParams);
		Broadcaster.broadcast(broadcastData);
	}
	
	@Override
	public void sendLongOperationUpdateToUser(String user, LongOperation longOperation) {
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.LONG_OPERATION_UPDATE);
		broadcastData.setRecipients(Arrays.asList(user));
		List<BroadcastDataParam> broadcastParams = new ArrayList<>();
		// The whole LongOperation entity is the parameter value, not just its id.
		broadcastParams.add(new BroadcastDataParam(BroadcastParamName.LONG_OPERATION, longOperation));
		broadcastData.setParameters(broadcastParams);
		Broadcaster.broadcast(broadcastData);
	}
	
	@Override
	public void sendUserShortcutUpdateToUser(String user) {
		// No parameters are attached; the command is sent alone.
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.USER_SHORTCUT_UPDATE);
		broadcastData.setRecipients(Arrays.asList(user));
		Broadcaster.broadcast(broadcastData);
	}
	
	@Override
	public void sendContractSignRequest(Long idPogodbe){
		BroadcastData broadcastData = new BroadcastData(BroadcastCommand.SIGN_CONTRACT);
		// The caller does not choose the recipient: it is read from the CONTRACT_SIGNING_USER
		// setting, so one configured user gets the request.
		broadcastData.setRecipients(Arrays.asList(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.CONTRACT_SIGNING_USER)));
		List<BroadcastDataParam> broadcastParams= new ArrayList<>();
		broadcastParams.add(new BroadcastDataParam(BroadcastParamName.CONTRACT_ID, idPogodbe));
		broadcastData.setParameters(broadcastParams);
		Broadcaster.broadcast(broadcastData);
		
	}

}
