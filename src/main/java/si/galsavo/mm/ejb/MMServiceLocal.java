/*
 * Local EJB contract for alarms: creating an alarm, adding receive records that go to single
 * users, groups or all users, completing it and running the data check. It also has version and
 * echo probes and a meter-reading attachment update that may throw IrmException.
 */
package si.galsavo.mm.ejb;

import java.math.BigDecimal;
import java.util.Date;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.IrmException;

@Local
public interface MMServiceLocal {

	String getVersion();
	String echo(String message);
	long createAlarm(String username, String message, Date datumprikaz, String sfalarm, String sfmodule, String sftrigger, 
			String alarmtable, String alarmdata, String dataCheck, Long priority, String location);
	/**
	 * The returned long is the id that createAlarmRecieveDetail and createAlarmRecieveGroup take
	 * as their first argument.
	 */
	long createAlarmRecieve(long idAlarm, String recieveType,  String recieveData);
	long createAlarmRecieveDetail (long idAlarmRecieve, String userRecieve);
	void createAlarmRecieveGroup (long idAlarmRecieve, String groupRecieve);
	void createAlarmRecieveAllUsers(long idAlarmRecieve);
	void completeAlarm (long idAlarm, String userName);
	void checkDataAlarm();
	void updateAttachment(String extId, BigDecimal meterReading) throws IrmException;
}
