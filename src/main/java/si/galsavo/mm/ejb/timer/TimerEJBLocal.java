/*
 * Local EJB contract for container timers: it builds calendar or interval timers from stored
 * TimerData, cancels them by id, reports on active and in-memory timers, and writes timer state
 * back to TimerData.
 */
package si.galsavo.mm.ejb.timer;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Timer;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.TimerMemoryData;

@Local
public interface TimerEJBLocal {

	void checkAndCreateTimersFromTimerData();
	
	void createTimerFromTimerData(TimerData timerData);
	
	void createCalendarTimerFromTimerData(TimerData timerData);
	
	void createIntervalTimerFromTimerData(TimerData timerData);
	
	void cancelTimerById(String timerId);
	
	void listAllInfoAboutActiveTimers();

	String getInfoAboutAllActiveTimers(String separator);
	
	List<TimerMemoryData> getListOfAllTimersInMemory();
		
	void updateTimerDataFromTimers(MarinaProxy marinaProxy);
	
	String getSystemGeneratedTimerId();
	
	/**
	 * Takes a StringBuilder so a timeout can be run on demand, with its output appended for the
	 * caller, since the method returns nothing.
	 */
	void performTimerTimeoutForDebugPurposes(Timer timer, StringBuilder info);
}
