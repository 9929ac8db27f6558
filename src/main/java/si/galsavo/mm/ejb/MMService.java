/*
 * Stateless SOAP endpoint that lets external systems create alarms, attach receivers, users or
 * groups, complete alarms, trigger the data-alarm timeout check and update an attachment meter
 * reading. Every method forwards to AlarmEJBLocal, except the attachment update, which goes to
 * AttachmentsEJBLocal, and most log entry and exit. A caller first creates the alarm, then passes
 * its id to createAlarmRecieve, and then passes that receiver id to the detail, group or all-users
 * methods.
 */
package si.galsavo.mm.ejb;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.attachment.AttachmentsEJBLocal;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The name, serviceName and targetNamespace define the published WSDL, so changing them breaks
 * existing clients.
 */
@Stateless
@WebService(name = "MMService", serviceName = "MMService", targetNamespace = "http://marina.example")
public class MMService implements MMServiceLocal {

	@EJB
	private AlarmEJBLocal alarm;
	
	@EJB
	private AttachmentsEJBLocal attachmentsEJB;
	
	@Override
	@WebMethod
	public String getVersion() {
		Logger.log("Service getVersion invoked.");
		// Returns the static version from EnvBean.
		return EnvBean.version;
	}

	@Override
	@WebMethod
	public String echo(@WebParam(name = "message") String message) {
		Logger.log("Service echo invoked. Message=" + message);
		return message;
	}

	@Override
	@WebMethod
	public long createAlarm(@WebParam(name = "username") String username,
							@WebParam(name = "message") String message,
							@WebParam(name = "datumprikaz") Date datumprikaz,
							@WebParam(name = "sfalarm") String sfalarm,
							@WebParam(name = "sfmodule") String sfmodule,
							@WebParam(name = "sftrigger") String sftrigger,
							@WebParam(name = "alarmtable") String alarmtable,
							@WebParam(name = "alarmdata") String alarmdata,
							@WebParam(name = "datacheck") String dataCheck,
							@WebParam(name = "priority") Long priority,
							@WebParam(name = "location") String location) {
		Logger.log("Service createAlarm enter");
		long idalarm = alarm.insertAlarm(username, message, datumprikaz, sfalarm, sfmodule, sftrigger, alarmtable, alarmdata, dataCheck,
				priority, location, null, null, null, null);
		Logger.log("Service createAlarm exit");
		return idalarm;
	}

	@Override
	@WebMethod
	public long createAlarmRecieve(@WebParam(name = "idalarm") long idalarm,
			@WebParam(name = "recieveType") String recieveType,
			@WebParam(name = "recieveData") String recieveData) {
		Logger.log("Service createAlarmRecieve enter");
		long idalarmrecieve = alarm.insertAlarmRecieve(idalarm, recieveType, recieveData);
		Logger.log("Service createAlarmRecieve exit");
		return idalarmrecieve;
	}

	@Override
	@WebMethod
	public long createAlarmRecieveDetail(@WebParam(name = "idAlarmRecieve") long idAlarmRecieve,
			@WebParam(name = "userRecieve") String userRecieve) {
		Logger.log("Service createAlarmRecieveDetail enter");
		// completedBy is null, so the detail row is created without a completion value.
		long idar = alarm.insertAlarmRecieveUser(idAlarmRecieve, userRecieve, null);
		Logger.log("Service createAlarmRecieveDetail exit");
		return idar;
	}

	@Override
	@WebMethod
	public void createAlarmRecieveGroup(@WebParam(name = "idAlarmRecieve") long idAlarmRecieve,
			@WebParam(name = "groupRecieve") String groupRecieve) {
		Logger.log("Service createAlarmRecieveGroup enter");
		// The boolean result is dropped, so the SOAP caller gets no sign of success.
		alarm.insertAlarmRecieveUserGroup(idAlarmRecieve, groupRecieve, null);
		Logger.log("Service createAlarmRecieveGroup exit");
	}

	@Override
	@WebMethod
	public void completeAlarm(@WebParam(name = "idAlarm") long idAlarm,
			@WebParam(name = "userName") String userName) {
		Logger.log("Service completeAlarm enter");
		// The alarm is completed under a proxy built from the supplied user name, and
		// completedByName is left null.
		alarm.completeAlarm(getMarinaProxy(userName), idAlarm, userName, null);
		Logger.log("Service completeAlarm exit");
	}

	@Override
	@WebMethod
	public void checkDataAlarm() {
		Logger.log("Service checkDataAlarm enter");
		// Runs the timeout-based check, not checkDataAlarm(MarinaProxy, String), so no user is
		// recorded.
		alarm.automaticTimeoutCheckDataAlarm();
		Logger.log("Service checkDataAlarm exit");
	}

	@Override
	@WebMethod
	public void createAlarmRecieveAllUsers(@WebParam(name = "idAlarmRecieve") long idAlarmRecieve) {
		Logger.log("Service createAlarmRecieveAllUsers enter");
		alarm.insertAlarmRecieveAllUsers(idAlarmRecieve, null);
		Logger.log("Service createAlarmRecieveAllUsers exit");
	}
	
	@Override
	@WebMethod
	public void updateAttachment(@WebParam(name = "id") String extId, @WebParam(name = "meterReading") BigDecimal meterReading)
			throws IrmException {
		// A thrown IrmException reaches the SOAP client as a fault.
		attachmentsEJB.updateNnprikljByExtIdAndMeterValue(extId, meterReading);
	}

	/**
	 * Builds a proxy with the en_GB locale and fixed MARINA_MASTER and PC values, whatever the
	 * client sends.
	 */
	private MarinaProxy getMarinaProxy(String user) {
		Locale locale = BaseLocaleID.en_GB.getLocale();
		return new MarinaProxy(user, locale, ActSfapp.MARINA_MASTER, AppVersion.PC);
	}

	
}
