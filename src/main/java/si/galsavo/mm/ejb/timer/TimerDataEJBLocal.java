/*
 * Local contract for keeping TimerData records, the timers tied to them and the queries assigned
 * to each timer. Records are written on their own or together with their timer. They are listed
 * through paged filters over timer data and the VTimerLog view, and looked up by timer id or by
 * whether they are active. Further methods create built-in timer records for email, NAV exchange,
 * RFID, metering, interfaces and Qualtrics. Queries are linked to a timer through TimerDataQuery
 * rows, and one method runs all queries assigned to a timer.
 */
package si.galsavo.mm.ejb.timer;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.TimerDataQuery;
import si.galsavo.mm.entities.VTimerDataQuery;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TimerDataEJBLocal {
	Long insertTimerData(MarinaProxy marinaProxy, TimerData timerData);
	
	void updateTimerData(MarinaProxy marinaProxy, TimerData timerData);
	
	/**
	 * The count and the list take the same filter, so a pager can size itself from the count and
	 * fetch one page with firstResult and maxResults. The LinkedHashMap keeps the sort fields in
	 * the order they were put.
	 */
	Long getTimerDataFilterResultsCount(MarinaProxy marinaProxy, TimerData timerDataFilter);
	
	List<TimerData> getTimerDataFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, TimerData timerDataFilter, LinkedHashMap<String, Boolean> sortFields);
	
	Long getTimerLogFilterResultsCount(MarinaProxy marinaProxy, VTimerLog timerLogFilter);
	
	List<VTimerLog> getTimerLogFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VTimerLog timerLogFilter, LinkedHashMap<String, Boolean> sortFields);
	
	void insertTimerDataLogInNewTransaction(TimerData timerData);
	
	TimerData insertSecondLevelTimerDataForEmailSendInNewTransaction();
	
	TimerData insertSecondLevelTimerDataForEmailSend();
	
	TimerData insertFirstLevelTimerDataForEmailRead();
	
	TimerData insertFirstLevelTimerDataForNavDataExchange();
	
	TimerData insertFirstLevelTimerDataForRfid();

	TimerData insertFirstLevelTimerDataForMeetering();

	TimerData insertFirstLevelTimerDataForInterfaces();

	TimerData insertFirstLevelTimerDataForQualtrics();

	/**
	 * These three methods throw the checked CheckException, which callers must catch or declare.
	 */
	Long insertTimerDataAndTimer(MarinaProxy marinaProxy, TimerData timerData) throws CheckException;
    
	void updateTimerDataAndTimer(MarinaProxy marinaProxy, TimerData td, boolean forceStop) throws CheckException;

    void checkTimerDataExistanceByTimerId(MarinaProxy marinaProxy, TimerData timerData) throws CheckException;


	List<TimerData> getActiveTimerData();

	List<TimerData> getActivePersistentTimerData();

	List<TimerData> getActiveUserCreatedTimerData();
	
	TimerData getActiveTimerDataByTimerId(String timerId);
	
	List<TimerData> getInactiveTimerDataListByTimerId(String timerId);
	
	List<TimerData> getActiveUserCreatedTimerDataByIdType(TimerData.TimerIdType timerIdType);

	void insertTimerDataQuery(MarinaProxy marinaProxy, TimerDataQuery timerDataQuery);

	/**
	 * Overload that takes the two ids instead of a built TimerDataQuery.
	 */
	void insertTimerDataQuery(MarinaProxy marinaProxy, Long idTimerData, Long idQuery);

	void deleteTimerDataQuery(MarinaProxy marinaProxy, Long idTimerDataQuery);

	List<VTimerDataQuery> getTimerDataQueriesByIdTimerData(Long idTimerData);

	void executeAllQueriesAssignedToTimer(TimerData timerData);
}
