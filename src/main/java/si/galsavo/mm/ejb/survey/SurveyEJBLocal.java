/*
 * Local EJB contract for survey management: storing survey days, send records and services,
 * finding a reservation from a boat id, a mooring id and a date range, creating timers, processing
 * and sending survey events, and adding or removing services by code. Paged views come as
 * count/list pairs over a filter entity, and two methods return NameValueData lists.
 */
package si.galsavo.mm.ejb.survey;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.SurveyDays;
import si.galsavo.mm.entities.SurveyEventDetails;
import si.galsavo.mm.entities.SurveyEvents;
import si.galsavo.mm.entities.SurveySend;
import si.galsavo.mm.entities.SurveyServices;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VSurveyDays;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SurveyEJBLocal {

	/**
	 * Each insertOrUpdate method returns an instance of the entity type it takes.
	 */
	SurveyDays insertOrUpdateSurveyDays(MarinaProxy marinaProxy, SurveyDays surveyDays);

	SurveySend insertOrUpdateSurveySend(MarinaProxy marinaProxy, SurveySend newSurveySend);

	/**
	 * Deleting a send record takes only its id, unlike the insert/update, which takes the whole
	 * entity.
	 */
	void deleteSurveySend(MarinaProxy marinaProxy, Long surveySendId);

	SurveyServices insertOrUpdateSurveyServices(MarinaProxy marinaProxy, SurveyServices surveyServices);

	/**
	 * Takes both a boat id and a mooring id with a from/to date pair, and returns a single
	 * VReservation rather than a list.
	 */
	VReservation findRezervationForBoatOrOwner(Long boatId, Long mooringId, LocalDate dateFrom, LocalDate dateTo);

	void createAndProcessSurveyManagement(MarinaProxy marinaProxy);

	void createFirstLevelTimerForQualtrics();

	void manageOpenSurveyEvents(MarinaProxy marinaProxy);

	/**
	 * Each filter count takes the same filter entity as its list method; the list adds
	 * startPosition, maxResult and the ordered sortFields map.
	 */
	Long getSurveyDaysFilterResultsCount(MarinaProxy marinaProxy, VSurveyDays filterEntity);

	List<VSurveyDays> getSurveyDaysFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, VSurveyDays filterEntity,
			LinkedHashMap<String, Boolean> sortFields);

	void manualSendServiceToQualtricsSurvey(MarinaProxy marinaProxy, MStoritve mStoritve);

	/**
	 * Takes only the service code and returns a boxed Boolean, while
	 * isServicePartOfSurveyManagement also takes the proxy and returns a primitive boolean.
	 */
	Boolean isServicePartOfSurveys(String sifra);

	/**
	 * Sends one event together with one of its details and reports the outcome as a boxed Boolean.
	 */
	Boolean sendSurveyToQualtrics(MarinaProxy marinaProxy, SurveyEvents surveyEvent, SurveyEventDetails surveyEventDetail);

	Long getSurveyEventsFilterResultsCount(MarinaProxy marinaProxy, VSurveyEvents filterEntity);

	List<VSurveyEvents> getSurveyEventsFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			VSurveyEvents filterEntity, LinkedHashMap<String, Boolean> sortFields);

	Long getSurveySendFilterResultsCount(MarinaProxy marinaProxy, SurveySend filterEntity);

	List<SurveySend> getSurveySendFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			SurveySend filterEntity, LinkedHashMap<String, Boolean> sortFields);

	Long getSurveyServicesFilterResultsCount(MarinaProxy marinaProxy, SurveyServices filterEntity);

	List<SurveyServices> getSurveyServicesFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			SurveyServices filterEntity, LinkedHashMap<String, Boolean> sortFields);

	List<NameValueData> getSurveyDaysNames();

	List<NameValueData> getSurveyServices();

	void addServiceToSurveys(MarinaProxy marinaProxy, String serviceCode);

	boolean isServicePartOfSurveyManagement(MarinaProxy marinaProxy, String sifra);

	void removeServiceFromSurveys(MarinaProxy marinaProxy, String sifra);

	/**
	 * The only method here that declares CheckException; besides the boat id and dates, it takes
	 * an Nnprivez entity instead of a mooring id.
	 */
	boolean checkQualtricsBoatReceive(Long boatId, LocalDate dateFrom, LocalDate dateTo, Nnprivez nnprivez) throws CheckException;

}
