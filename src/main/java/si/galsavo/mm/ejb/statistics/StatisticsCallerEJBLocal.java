/*
 * Local view of the statistics caller bean through which other beans request period calculations,
 * scheduled or online runs, and queueing of single records such as reservations, services, samples
 * and invoices. The implementation makes several of these asynchronous and checks the statistics
 * settings before doing any work.
 */
package si.galsavo.mm.ejb.statistics;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface StatisticsCallerEJBLocal {
	
	void calculateMarinaBerthPresentBoatsForPeriod(MarinaProxy marinaProxy, Date dateFrom, Date dateTo);
	
	/**
	 * Processes all berths; the overload below takes an id list, where null or empty also means
	 * all berths.
	 */
	void calculateBerthFullIncomeForPeriod(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, boolean forceRecalculate);
	
	void calculateBerthFullIncomeForPeriod(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, List<Long> idPrivezList, boolean forceRecalculate);
	
	void calculateBerthIncomeForClosedServicesInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo);
	
	void calculateBySchedule(MarinaProxy marinaProxy, String username);
	
	void calculateOneAsynchronous(MarinaProxy marinaProxy, String type, Long id, boolean forceCalculation);
	
	void calculateOnlineAsynchronous(MarinaProxy marinaProxy, String username, Boolean checkOnlineSetting);
	
	void calculateOnline(MarinaProxy marinaProxy, String username);
	
	void addToStatisticsBuilderAndCalculate(MarinaProxy marinaProxy, String command, Long id);
	
	/**
	 * startNow false makes the call do nothing.
	 */
	void addRezervationToIncome(MarinaProxy marinaProxy, Long idRezervac, boolean startNow);
	
	void addServiceToIncome(MarinaProxy marinaProxy, Long idStoritve);
	
	void addSampleToIncome(MarinaProxy marinaProxy, Long idVps);
	
	void addInvoiceToIncome(MarinaProxy marinaProxy, Long idSaldkont);	
	
	void addToStatisticsBuilder(MarinaProxy marinaProxy, String command, Long id);
	
	/**
	 * Switches queue-and-calculate requests on this bean instance to queue only.
	 */
	void setDoNotCalculateIncome(boolean doNotCalculateIncome);
	
}
