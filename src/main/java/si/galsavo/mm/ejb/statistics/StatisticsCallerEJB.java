/*
 * Checks the statistics settings and then hands statistics and income work to the builder bean,
 * either directly, one day at a time over a date range, or after queueing a single record. The
 * period methods walk from a start date to an end date inclusive. The berth income pass loads its
 * price data and berths once, reports progress through a long operation and can store in a setting
 * how many days it has done. The asynchronous entry points copy the marina proxy before working on
 * it. The doNotCalculateIncome field, set through its setter, makes queue-and-calculate requests
 * only queue.
 */
package si.galsavo.mm.ejb.statistics;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VPrivezLocation;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.StatisticsBuilderType;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CalcPriceData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class StatisticsCallerEJB implements StatisticsCallerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;	
	@EJB
	private SettingsEJBLocal settingsEjb;	
	@EJB
	private StatisticsBuilderEJBLocal statisticsEjb;	
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;

	/**
	 * When true, addToStatisticsBuilderAndCalculate only queues the record and skips calculateOne;
	 * it starts false and is held on this bean instance.
	 */
	private boolean doNotCalculateIncome = false;	

	@Override
	public void setDoNotCalculateIncome(boolean doNotCalculateIncome) {
		this.doNotCalculateIncome = doNotCalculateIncome;
	}
	
	/**
	 * Runs the present-boats calculation for each day from the start through dateTo inclusive,
	 * flushing after each day so its changes reach the database before the next day. With no
	 * dateFrom the range is the last 60 days up to today and any given dateTo is ignored; with
	 * only dateTo missing, the query's latest date is used, capped at the start plus 60 days.
	 */
	@Override
	public void calculateMarinaBerthPresentBoatsForPeriod(MarinaProxy marinaProxy, Date dateFrom, Date dateTo) {
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		if(marinaProxy == null) {
			marinaProxy = new MarinaProxy(CommonUtils.getUserFromProxyOrDefault(null), BaseLocaleID.en_GB.getLocale());
		}
		Date currentDay = dateFrom;
		// Example: run on day T, currentDay becomes T-60 and dateTo becomes (T-60)+60 = T, so 61
		// days are processed.
		if(currentDay == null) {
			currentDay = new Date();
			currentDay = Utils.addDaysToCurrentDateAndReturnNewDate(currentDay, -60); //60 days back
			dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(currentDay, 60); //up to today
		}
		if(dateTo == null) {
			dateTo = em.createNamedQuery("VRezervac.getMaxDateToForPresent", Date.class)
					.setParameter("date", currentDay)
					.getSingleResult();
			// Both a null result and a result beyond the start plus 60 days fall back to the start
			// plus 60, so the loop never covers more than 61 days here.
			if(dateTo == null){
				dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(currentDay, 60);
			} else if(dateTo.after(Utils.addDaysToCurrentDateAndReturnNewDate(currentDay, 60))){
				dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(currentDay, 60);
			}
		}
		Logger.log("calculateMarinaBerthPresentBoatsForPeriod: " + currentDay + "-" + dateTo);
		while(Utils.isBeforeOrEqualWithoutTimeInstance(currentDay, dateTo)){
			statisticsEjb.calculateMarinaBerthPresentBoatsForDate(marinaProxy, currentDay);
			em.flush();
			currentDay = Utils.addDaysToCurrentDateAndReturnNewDate(currentDay, 1);
		}
	}

	@Override
	@Asynchronous
	public void calculateBerthFullIncomeForPeriod(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, boolean forceRecalculate) {
		// The proxy is copied (null stays null) so the background call works on its own object,
		// then every berth is processed.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		calculateBerthFullIncomeForPeriod(marinaProxy, dateFrom, dateTo, null, forceRecalculate);
	}
	
	/**
	 * Computes berth income for every day in the range and for every berth, or only the given
	 * berth ids. It returns without work when the feature setting is off or no income service is
	 * configured. A missing start defaults to now and a missing end to the start plus 62 days.
	 */
	@Override
	public void calculateBerthFullIncomeForPeriod(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, List<Long> idPrivezList, boolean forceRecalculate) {
		if(!settingsEjb.isCalculateBerthFullIncome(true)){
			return;
		}		
		if(marinaProxy == null) {
			marinaProxy = new MarinaProxy(CommonUtils.getUserFromProxyOrDefault(null), BaseLocaleID.en_GB.getLocale());
		}
		Date currentDay = dateFrom;
		if(currentDay == null) {
			currentDay = new Date();
		}
		if(dateTo == null) {
			dateTo = Utils.addDaysToCurrentDateAndReturnNewDate(currentDay, 62);
		}
		// nrOfDays is the configured limit and daysToCalculate the stored counter; on a forced run
		// the counter is advanced and saved after each day while it stays within the limit.
		Integer nrOfDays = settingsEjb.getMarinaMarinaIntegerSetting(SNastavitveNaziv.BERTH_INCOME_DAYS);
		Integer daysToCalculate = settingsEjb.getMarinaMarinaIntegerSetting(SNastavitveNaziv.BERTH_INCOME_CALCULATE_ALL_DAYS);
		String storitev = settingsEjb.getBerthIncomeService(true);
		if(storitev == null) {
			return;
		}
		String timekat = settingsEjb.getBerthIncomeTimekat(true);
		// A day count of 0 marks a single-day run, which changes what the long operation counts.
		int numberOfDays = Utils.getNumOfDaysBetweenDates(Utils.truncDate(currentDay), Utils.truncDate(dateTo));
		Logger.log("calculateBerthFullIncomeForPeriod: " + currentDay + "-" + dateTo);
		CalcPriceData calcPriceData = new CalcPriceData();
		List<VPrivezLocation> priveziLocation = null;
		List<Nnlocation> locationsList = null;
		// Location data is loaded only with the locations module; otherwise both lists stay null,
		// every berth gets a null location id and no location lookup happens.
		if(settingsEjb.isMarinaLocationsModule(false)){
			priveziLocation = em.createNamedQuery("VPrivezLocation.getAll", VPrivezLocation.class).getResultList();
			locationsList = getLocations();
		}
		// Reference data is loaded once into calcPriceData and reused for every berth and day
		// rather than queried per calculation.
		calcPriceData.setBerthIncomeInstrList(em.createNamedQuery("BerthIncomeInstr.getAllActive", BerthIncomeInstr.class).getResultList());
    calcPriceData.setServiceCodes(em.createNamedQuery("MNnstomar.getAllActive", MNnstomar.class).getResultList());
    calcPriceData.setCategoriesList(em.createNamedQuery("MNnkateg.getAll", MNnkateg.class).getResultList());
		List<Nnprivez> priveziList = getBerths(idPrivezList);		
		// A single day counts progress per berth, so the total is the number of berths; a longer
		// range counts per day, so a span of 2 days gives 2 + 1 = 3 steps.
		boolean isOneDay = numberOfDays == 0;
		LongOperation longOperation = null;
		if(isOneDay){			
			longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.BERTH_INCOME, priveziList.size(), null);
		} else{
			longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.BERTH_INCOME, numberOfDays + 1, null);
		}
		try {		
			// Location ids are attached to the berth objects once, before the day loop reads them.
			for (Nnprivez privez : priveziList) {
				privez.setIdLocation(getLocationFromIdPrivez(privez.getIdPrivez(), priveziLocation));
			}
			while(Utils.isBeforeOrEqualWithoutTimeInstance(currentDay, dateTo)){
				Logger.log("calculateBerthFullIncomeFor: " + currentDay);	
				Date date = currentDay;
				// datumOd and datumDo are the first and last day of currentDay's month and days is
				// its length, e.g. 28 or 29 for February.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				Date datumOd = calendar.getTime();
				calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				Date datumDo = calendar.getTime();
				for (Nnprivez privez : priveziList) {
					// A failure for one berth is printed and skipped so the other berths and days
					// still run.
					try {
						Nnlocation location = null;
						if(Objects.nonNull(privez.getIdLocation())){
							location = getLocationFromList(locationsList, privez.getIdLocation());
						}
						statisticsEjb.calculateBerthFullIncomeForADayAndPrivez(marinaProxy, currentDay, calcPriceData, storitev, timekat, privez, 
								location, datumOd, datumDo, days);
					} catch (Exception e) {
						e.printStackTrace();
					}	
					if(isOneDay){
						longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
					}
				}
				if(Objects.nonNull(longOperation) && !isOneDay){	
					longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
				}			
				currentDay = Utils.addDaysToCurrentDateAndReturnNewDate(currentDay, 1);	
				// Example: a stored counter of 5 with a limit of 30 is saved as 6 after the first
				// day; once it passes 30 no more saves happen, and without forceRecalculate
				// nothing is saved at all.
				daysToCalculate = daysToCalculate + 1;
				if(forceRecalculate && daysToCalculate <= nrOfDays){
					settingsEjb.setMarinaMarinaSettingInNewTransaction(marinaProxy, SNastavitveNaziv.BERTH_INCOME_CALCULATE_ALL_DAYS, daysToCalculate.toString());
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			longOperationEJB.updateDescriptionInNewTransaction(marinaProxy, longOperation, e.getMessage());
		} finally{
			longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperation);
		}
		
		Logger.log("calculateBerthFullIncomeForPeriod: " + currentDay + "-" + dateTo + " completed ok.");
	}

	/**
	 * Loads only the given berth ids when the list has entries; a null or empty list loads all
	 * berths.
	 */
	private List<Nnprivez> getBerths(List<Long> idPrivezList) {
		if(Utils.isNotNullOrEmpty(idPrivezList)){
			return QueryUtils.getFinalQueryResultListForIdList(em, Nnprivez.class, "N", "idPrivez", idPrivezList);
		}
		return em.createNamedQuery("Nnprivez.getAll", Nnprivez.class).getResultList();
	}
	
	/**
	 * Loads active locations and gives each its own income service and time category codes, read
	 * from settings keyed by the location's getId_2 value as a string.
	 */
	private List<Nnlocation> getLocations(){
		List<Nnlocation> locations = em.createNamedQuery("Nnlocation.getAllActive", Nnlocation.class).getResultList();
		for (Nnlocation loc : locations) {
			loc.setServiceCode(settingsEjb.getBerthIncomeServiceByLocation(loc.getId_2().toString()));
			loc.setTimekatCode(settingsEjb.getBerthIncomeTimekatByLocation(loc.getId_2().toString()));
		}
		return locations;
	}
	
	/**
	 * Linear search on getId_2; returns null when no location matches.
	 */
	private Nnlocation getLocationFromList(List<Nnlocation> locations, Long id){
		for (Nnlocation loc : locations) {
			if(loc.getId_2().equals(id)){
				return loc;
			}
		}
		return null;
	}
	
	/**
	 * Finds a berth's location id through the view rows; null when the list is null (locations
	 * module off) or the berth has no row.
	 */
	private Long getLocationFromIdPrivez(Long idPrivez, List<VPrivezLocation> privezi){
		if(privezi == null){
			return null;
		}
		for (VPrivezLocation privez : privezi) {
			if(privez.getIdPrivez().equals(idPrivez)){
				return privez.getNnlocationId();
			}
		}
		return null;
	}	
	
	/**
	 * Each closed service in the range is queued and then calculated without forcing, so it is
	 * only calculated when online calculation is enabled.
	 */
	@Override
	@Asynchronous
	public void calculateBerthIncomeForClosedServicesInPeriod(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		List<MStoritve> closedServicesInPeriod = servicesEJB.getAllClosedServicesForBerthIncomeByDateRange(dateFrom, dateTo);
		for (MStoritve service : closedServicesInPeriod) {
			addToStatisticsBuilder(marinaProxy, "M_STORITVE", service.getIdStoritve());
			calculateOne(marinaProxy, "M_STORITVE", service.getIdStoritve(), false);
		}
	}
	
	/**
	 * Repeats the builder's scheduled calculation while it returns true, stopping after the first
	 * pass that ends more than 4 hours (4*60*60*1000 = 14,400,000 ms) after the start; a pass
	 * already running is not cut short.
	 */
	@Override
	public void calculateBySchedule(MarinaProxy marinaProxy, String username){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		Date startTime = new Date();
		boolean calculate = true;
		while(calculate){
			calculate = statisticsEjb.calculateBySchedule(marinaProxy, username, true);
			Date compareTime = new Date();
			long mSec = compareTime.getTime() - startTime.getTime();
			if(mSec>4*60*60*1000){
				calculate = false;
			}
		}
	}
	
	/**
	 * Reads the online calculation setting again on every call, so a change takes effect between
	 * steps.
	 */
	public Boolean checkOnlineCalculation(){
		return settingsEjb.isCalculateStatisticsIncomeOnline();
	}
	
	// A null checkOnlineSetting runs both calculation passes and also inserts missing statistics data
	@Override
	@Asynchronous
	public void calculateOnlineAsynchronous(MarinaProxy marinaProxy, String username, Boolean checkOnlineSetting){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// With a non-null flag its true or false value is never read; the online setting alone
		// decides both passes.
		if(checkOnlineSetting == null || checkOnlineCalculation()){
			calculateBySchedule(marinaProxy, username);
		}
		if(checkOnlineSetting == null){
			statisticsEjb.insertMissingStatisticsData();
		}
		// The second pass runs after the missing-data insert when both run.
		if(checkOnlineSetting == null || checkOnlineCalculation()){
			calculateBySchedule(marinaProxy, username);
		}		
	}
	
	@Override
	@Asynchronous
	public void calculateOneAsynchronous(MarinaProxy marinaProxy, String type, Long id, boolean forceCalculation){
		// Copies the proxy for the background call, then delegates to calculateOne.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		calculateOne(marinaProxy, type, id, forceCalculation);
	}
	
	/**
	 * Does nothing unless online calculation is on or the call is forced. Unforced online calls
	 * first sleep 60 seconds when the type's getWait is true; forced calls never wait. An
	 * interrupt during the sleep restores the interrupt flag and the calculation still runs.
	 */
	private void calculateOne(MarinaProxy marinaProxy, String type, Long id, boolean forceCalculation){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		if(checkOnlineCalculation() || forceCalculation){
			if(checkOnlineCalculation() && !forceCalculation) {
				try {
					if(StatisticsBuilderType.fromString(type).getWait()){
						Thread.sleep(60000);//60*1000ms
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			statisticsEjb.calculateByTypeAndId(marinaProxy, type, id);
		}
	}
	
	/**
	 * Synchronous form: one scheduled run, only when online calculation is on.
	 */
	@Override
	public void calculateOnline(MarinaProxy marinaProxy, String username){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		if(checkOnlineCalculation()){
			calculateBySchedule(marinaProxy, username);
		}
	}
	
	/**
	 * Queues the record only when statistics income is enabled.
	 */
	@Override
	public void addToStatisticsBuilder(MarinaProxy marinaProxy, String command, Long id){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		statisticsEjb.addToStatisticsBuilder(marinaProxy, command, id);
	}

	@Override
	@Asynchronous
	public void addRezervationToIncome(MarinaProxy marinaProxy, Long idRezervac, boolean startNow) {
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		// Without startNow the reservation is neither queued nor calculated.
		if(startNow){
			marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
			addToStatisticsBuilderAndCalculate(marinaProxy, StatisticsBuilderType.REZERVAC.getCode(), idRezervac);
		}	
	}
	
	@Override
	@Asynchronous
	public void addServiceToIncome(MarinaProxy marinaProxy, Long idStoritve){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		// Copies the proxy, then queues and calculates the service under the M_STORITVE code.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		addToStatisticsBuilderAndCalculate(marinaProxy, StatisticsBuilderType.M_STORITVE.getCode(), idStoritve);
	}
	
	@Override
	@Asynchronous
	public void addSampleToIncome(MarinaProxy marinaProxy, Long idVps){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		// Copies the proxy, then queues and calculates the sample under the M_VZORCI_PS code.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		addToStatisticsBuilderAndCalculate(marinaProxy, StatisticsBuilderType.M_VZORCI_PS.getCode(), idVps);
	}
	
	@Override
	@Asynchronous
	public void addInvoiceToIncome(MarinaProxy marinaProxy, Long idSaldkont){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		// Copies the proxy, then queues and calculates the invoice under the SALDKONT code.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		addToStatisticsBuilderAndCalculate(marinaProxy, StatisticsBuilderType.SALDKONT.getCode(), idSaldkont);
	}
	
	@Override
	public void addToStatisticsBuilderAndCalculate(MarinaProxy marinaProxy, String command, Long id){
		if(!settingsEjb.isStatisticsIncomeEnabled()){
			return;
		}
		// The command code is also passed to calculateOne as its type, where
		// StatisticsBuilderType.fromString reads it before any wait.
		addToStatisticsBuilder(marinaProxy, command, id);
		if(!doNotCalculateIncome){
			calculateOne(marinaProxy, command, id, false); //No need to force calculation here
		}
	}
}
