/*
 * Declares the local EJB contract for crane plans (Najave) and their read-only view (VNajave). It
 * covers filtered counts with matching paged lists, and the free crane time searches. It covers
 * plan life-cycle actions such as confirm, complete and cancel, plus links to work orders and
 * offers. It also covers checked inserts of single plans, plan pairs and periodic plans, lookups
 * of the opposite plan in a pair, and non-working days. The rest reads crane settings per planner
 * type, such as operating hours, time units and offsets. Writes that validate declare
 * IrmException, and the periodic insert adds CheckException.
 */
package si.galsavo.mm.ejb.najave;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NajavePeriod;
import si.galsavo.mm.entities.NnNoworktime;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mm.utils.data.FreeCraneTimeFilterData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface NajaveEJBLocal {
	
	/**
	 * Pairs with the list below: both take the same VNajave filter, so a grid can ask for the
	 * total and then for one page.
	 */
	Long getVNajaveFilterResultsCount(MarinaProxy marinaProxy, VNajave vNajaveFilterData);

	List<VNajave> getVNajaveFilterResultList(MarinaProxy marinaProxy, int startIndex, int offset, 
			VNajave vNajaveFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	/**
	 * Same count-plus-page pairing as above, over the Najave entity instead of the view.
	 */
	Long getNajaveFilterResultsCount(MarinaProxy marinaProxy, Najave najaveFilterData);

	List<Najave> getNajaveFilterResultList(MarinaProxy marinaProxy, int startIndex, int offset, 
			Najave najaveFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	/**
	 * A count, a paged list and an unpaged list all share one FreeCraneTimeFilterData, so the
	 * paged and full results can be compared against the same total.
	 */
	Long getFreeCraneTimeDataFilterResultsCount(MarinaProxy marinaProxy, FreeCraneTimeFilterData freeCraneTimeFilterData);
	
	List<FreeCraneTimeData> getFreeCraneTimeDataResultList(MarinaProxy marinaProxy, int startIndex, int offset, FreeCraneTimeFilterData freeCraneTimeFilterData);
	
	List<FreeCraneTimeData> getFreeCraneTimeDataList(MarinaProxy marinaProxy, FreeCraneTimeFilterData freeCraneTimeFilterData);

	List<MNnstomar> getServicesForSelection(MarinaProxy marinaProxy, Najave filterData);
	
	void markAnnouncementAsReadByOwner(Long idNajave);
	
	void completeCranePlan(MarinaProxy marinaProxy, Long idNajave);
	
	/**
	 * The sendEmail flag is passed straight through, so callers choose per call whether a
	 * notification goes out.
	 */
	void confirmCranePlan(MarinaProxy marinaProxy, Long idNajave, boolean sendEmail);
	
	void cancelCranePlan(MarinaProxy marinaProxy, Long idNajave, boolean sendEmail);
	
	void setWorkOrderToNajave(MarinaProxy marinaProxy, Long idNajave, Long idNnWorkOrder);

	void setOfferToNajave(MarinaProxy marinaProxy, Long idOffer, Long idNajave);
	
	void setWorkOrderFromOfferForAllCranePlans(MarinaProxy marinaProxy, Long idOffer, Long idNnWorkOrder);
	
	void deleteCranePlansForOffer(MarinaProxy marinaProxy, Long idOffer);

	/**
	 * Throws IrmException. Callers that only need the outcome of the check can use this without
	 * writing anything.
	 */
	void checkNajave(MarinaProxy marinaProxy, Najave najave) throws IrmException;

	void setCalculatedValuesAndCheckNajave(MarinaProxy marinaProxy, Najave najave) throws IrmException;
	
	/**
	 * IrmException is checked, so a failed validation reaches the caller as an exception rather
	 * than a return value.
	 */
	void checkAndInsertOrUpdateNajave(MarinaProxy marinaProxy, Najave najave) throws IrmException;
	
	Long insertNajave(MarinaProxy marinaProxy, Najave najave);
	
	void setDefaultNajaveValues(MarinaProxy marinaProxy, Najave najave);

	void updateNajave(MarinaProxy marinaProxy, Najave najave);
	
	void deleteNajave(MarinaProxy marinaProxy, Najave najave);

	/**
	 * With deleteAlsoOppositePlan the linked plan of the pair is deleted as well.
	 */
	void deleteNajave(MarinaProxy marinaProxy, Najave najave, boolean deleteAlsoOppositePlan);
	
	/**
	 * Takes the plan and its opposite plan together and returns a Long. The pair is passed in one
	 * call, so both are handed over at once.
	 */
	Long insertNajavePair(MarinaProxy marinaProxy, Najave najave, Najave najaveNasprotna) throws IrmException;
	
	/**
	 * Same pair of inputs as insertNajavePair, but declared void, so a caller that needs the new
	 * id must use the other method.
	 */
	void insertNajavePairWithEmailSend(MarinaProxy marinaProxy, Najave najave, Najave najaveNasprotna) throws IrmException;
	
	void insertNajaveWithEmailSend(MarinaProxy marinaProxy, Najave najave) throws IrmException;
	
	/**
	 * getNnNoworktimeByNullDay takes no date, while getNnNoworktimeByDay below takes a LocalDate;
	 * both return a single NnNoworktime.
	 */
	NnNoworktime getNnNoworktimeByNullDay();
	
	NnNoworktime getNnNoworktimeByDay(LocalDate nowDate);
	
	boolean isNonworkingDay(LocalDate nowDate);

	boolean doesAnyCranePlanExistsForWorkOrder(MarinaProxy marinaProxy, Long idNnWorkOrder);
	
	Long getCranePlanIdForWorkOrder(MarinaProxy marinaProxy, Long idNnWorkOrder);

	Najave getCranePlanByIdQuestionnaireAnswerMaster(Long idQuestionnaireAnswerMaster);
	
	/**
	 * Two separate lookups: one returns the opposite plan for a given plan, the other returns a
	 * service code from a plan type and a description string.
	 */
	Najave getOppositeCranePlan(Najave najave);
	
	String getOppositeCranePlanServiceCode(VrstaNajave vrstaNajave, String naviOpis);

	void createOppositeCranePlan(MarinaProxy marinaProxy, Najave najave);

	String getDefaultCraneServiceForBoat(String idPlovila, Long idNnVezi);

	/**
	 * Both time bounds take a list of planner types, so one call covers several planners at once.
	 */
	LocalTime getEarliestCraneOperatingTimeFromForPlannerTypes(List<String> plannerTypes);
	
	LocalTime getLatestCraneOperatingTimeToForPlannerTypes(List<String> plannerTypes);

	String getCraneNonWorkTimeFrom(String plannerType);

	String getCraneNonWorkTimeTo(String plannerType);
	
	/**
	 * Returns the nested Najave.TimeUnit type, resolved from a code string together with the
	 * planner type.
	 */
	Najave.TimeUnit getTimeUnit(String timeUnitCode, String plannerType);
	
	Integer getSmallestTimeUnitMinutesForPlannerTypes(List<String> plannerTypes);

	Integer getCraneTimeOffsetForTodayOrders(String plannerType);

	/**
	 * Works on java.util.Date, while the time-of-day getters above return LocalTime.
	 */
	Date addMinutesToDateByTimeUnitFromSettings(String timeUnit, String plannerType, Date dateTime);

	ColorRGBData getColorDataForCrane(MarinaProxy marinaProxy, VNajave vNajave);

	String generateCraneNameFromInstruction(MarinaProxy marinaProxy, VNajave vNajave, String zasstim);

	void createAlarmsForAllCranePlans(MarinaProxy marinaProxy, AlarmCheck alarmCheck);

	Najave getNajaveByIdHash(String idHash);
	
	/**
	 * The only method here that declares both CheckException and IrmException, so callers must
	 * handle both.
	 */
	void checkAndInsertPeriodicNajave(MarinaProxy marinaProxy, Najave najave) throws CheckException, IrmException;

	/**
	 * Returns a boxed Boolean rather than a primitive, unlike isNonworkingDay and
	 * doesAnyCranePlanExistsForWorkOrder.
	 */
	Boolean isCranePlanPeriodic(Long idNajave);

	NajavePeriod getCranePlanPeriodForCranePlan(Long idNajave);

	void markAllPeriodicCranePlansAsDeleted(MarinaProxy marinaProxy, Long idNajave);

	LocalDate getDatumDoFromCranePlanAndOpositeCranePlan(Long idNajave);

	List<Najave> getAllCranePlansByIdRezervac(Long idRezervac);

	/**
	 * The boolean flag excludeNonWorkTime is passed per call, so the same plan can give either
	 * time list.
	 */
	List<NameValueData> getTimesForSelection(MarinaProxy marinaProxy, Najave najave, boolean excludeNonWorkTime);

	boolean shouldCranePlanReservationBeUpdated(MarinaProxy marinaProxy, Najave najave);
}
