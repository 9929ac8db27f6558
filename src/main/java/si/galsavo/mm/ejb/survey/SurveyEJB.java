/*
 * Turns services and samples created on a given day into survey events, keeps those events in line
 * with matching reservations, and sends each due survey through the REST client.
 * createAndProcessSurveyManagement first collects the service codes configured in SurveyServices.
 * It then makes or updates one SurveyEvents row per matching MStoritve or MVzorciPs record whose
 * owner and boat pass the exclusion checks, and finally walks all active events through
 * manageOpenSurveyEvent and processOneSurveyEvent. The rest of the class serves admin screens:
 * filtered counts and paged lists that first page over ids and then load entities by id, plus
 * helpers to add or remove a service code across every active SurveyDays row.
 */
package si.galsavo.mm.ejb.survey;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.MarinaRestClientLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.SurveyDays;
import si.galsavo.mm.entities.SurveyEventDetails;
import si.galsavo.mm.entities.SurveyEvents;
import si.galsavo.mm.entities.SurveySend;
import si.galsavo.mm.entities.SurveyServices;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VSurveyDays;
import si.galsavo.mm.entities.VSurveyEvents;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless bean, so nothing is kept between calls; all state lives in the database, reached
 * through em and the injected beans.
 */
@Stateless
@LocalBean
public class SurveyEJB implements SurveyEJBLocal {

	/**
	 * Used for named and dynamic queries and, in a few places, for direct persist, merge and
	 * remove; most inserts and updates go through utilsEJB together with the MarinaProxy.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private MarinaRestClientLocal restClient;
	@EJB
	private KupciEJBLocal kupciEJB;
	
	
	/**
	 * Thin wrappers that hand the entity and proxy to utilsEJB; the public insertOrUpdate methods
	 * choose between them.
	 */
	private void insertSurveyDays(MarinaProxy marinaProxy, SurveyDays surveyDays) {
		utilsEJB.insertEntity(marinaProxy, surveyDays);
	}
	
	private void updateSurveyDays(MarinaProxy marinaProxy, SurveyDays surveyDays) {
		utilsEJB.updateEntity(marinaProxy, surveyDays);
	}
	
	/**
	 * Chooses insert or update from the entity's own isNewEntry flag, while the other
	 * insertOrUpdate methods test for a null id.
	 */
	@Override
	public SurveyDays insertOrUpdateSurveyDays(MarinaProxy marinaProxy, SurveyDays surveyDays) {
		if(surveyDays.isNewEntry()){
			insertSurveyDays(marinaProxy, surveyDays);
		}else{
			updateSurveyDays(marinaProxy, surveyDays);
		}
		return surveyDays;
	}
	
	private void insertSurveySend(MarinaProxy marinaProxy, SurveySend surveySend) {
		utilsEJB.insertEntity(marinaProxy, surveySend);
	}
	
	private void updateSurveySend(MarinaProxy marinaProxy, SurveySend surveySend) {
		utilsEJB.updateEntity(marinaProxy, surveySend);
	}
	
	@Override
	public SurveySend insertOrUpdateSurveySend(MarinaProxy marinaProxy, SurveySend surveySend) {
		// A null surveySendId means the row has not been stored yet, so it is inserted; otherwise
		// it is updated.
		if(Objects.isNull(surveySend.getSurveySendId())){
			insertSurveySend(marinaProxy, surveySend);
		}else{
			updateSurveySend(marinaProxy, surveySend);
		}
		return surveySend;
	}
	
	private void insertSurveyServices(MarinaProxy marinaProxy, SurveyServices surveyServices) {
		utilsEJB.insertEntity(marinaProxy, surveyServices);
	}
	
	private void updateSurveyServices(MarinaProxy marinaProxy, SurveyServices surveyServices) {
		utilsEJB.updateEntity(marinaProxy, surveyServices);
	}
	
	@Override
	public void deleteSurveySend(MarinaProxy marinaProxy, Long idSurveySend) {
		// A missing row is ignored, so deleting the same id twice does nothing the second time.
		SurveySend send = utilsEJB.findEntity(SurveySend.class, idSurveySend);
		if(Objects.nonNull(send)) {
			utilsEJB.deleteEntity(marinaProxy, send);
		}
	}
	
	@Override
	public SurveyServices insertOrUpdateSurveyServices(MarinaProxy marinaProxy, SurveyServices surveyServices) {
		if(Objects.isNull(surveyServices.getSurveyServicesId())) {
			insertSurveyServices(marinaProxy, surveyServices);
		}else{
			updateSurveyServices(marinaProxy, surveyServices);
		}
		return surveyServices;
	}

	/**
	 * Sets the creation time from the database clock, not the JVM clock, and the creating user
	 * from the proxy before the insert.
	 */
	private void insertSurveyEvents(MarinaProxy marinaProxy, SurveyEvents surveyEvents) {
		surveyEvents.setDateCreate(utilsEJB.getCurrentDBLocalDateTime());
		surveyEvents.setUserCreate(marinaProxy.getUser());

		if(Objects.nonNull(surveyEvents.getDateFrom()) && Objects.nonNull(surveyEvents.getDateTo())){
			// Whole days between the two start-of-day times, so an event from day 10 to day 17
			// gets 7. If dateTo is before dateFrom the count is negative, and either date being
			// null gives 0.
			surveyEvents.setTotalDays(Duration.between(surveyEvents.getDateFrom().atStartOfDay(), surveyEvents.getDateTo().atStartOfDay()).toDays());
		} else {
			surveyEvents.setTotalDays(0l);
		}
		utilsEJB.insertEntity(marinaProxy, surveyEvents);
	}
	
	/**
	 * Recomputes totalDays the same way as on insert, because callers change dateFrom and dateTo
	 * before saving; the creation fields are left as they are.
	 */
	private void updateSurveyEvents(MarinaProxy marinaProxy, SurveyEvents surveyEvents) {
		if(Objects.nonNull(surveyEvents.getDateFrom()) && Objects.nonNull(surveyEvents.getDateTo())){
			surveyEvents.setTotalDays(Duration.between(surveyEvents.getDateFrom().atStartOfDay(), surveyEvents.getDateTo().atStartOfDay()).toDays());
		} else {
			surveyEvents.setTotalDays(0l);
		}
		
		utilsEJB.updateEntity(marinaProxy, surveyEvents);
	}
	
	/**
	 * Upserts the event whose owner, source table name and source row id match. A new event also
	 * gets the boat and act set to YES. An existing one keeps its boat and act, and only its
	 * reservation, service code and dates are replaced.
	 */
	private SurveyEvents insertOrUpdateSurveyEvents(MarinaProxy marinaProxy, Long customerId, Long boatId, Long id, String serviceCode, String tableName, Long idRezervac, LocalDate dateFrom, LocalDate dateTo) {
		SurveyEvents surveyEvents = QueryUtils.getSingleResultOrNull(em.createNamedQuery("SurveyEvents.getByOwnerTableDataId", SurveyEvents.class)
				.setParameter("ownerId", customerId)
				.setParameter("tableName", tableName)
				.setParameter("dataId", id));
		if(Objects.isNull(surveyEvents)) {
			surveyEvents = new SurveyEvents();
			surveyEvents.setOwnerId(customerId);
			surveyEvents.setBoatId(boatId);
			surveyEvents.setTableName(tableName);
			surveyEvents.setDataId(id);
			surveyEvents.setDateFrom(dateFrom);
			surveyEvents.setDateTo(dateTo);
			surveyEvents.setReservationId(idRezervac);
			surveyEvents.setService(serviceCode);
			surveyEvents.setAct(YesNoKey.YES.engVal());
		}else{
			surveyEvents.setReservationId(idRezervac);
			surveyEvents.setService(serviceCode);
			surveyEvents.setDateFrom(dateFrom);
			surveyEvents.setDateTo(dateTo);
		}
		
		// totalDays is set here first so the overload below can pick SurveyDays by it; insert or
		// update then computes it again from the same dates.
		if(Objects.nonNull(dateFrom) && Objects.nonNull(dateTo)){
			surveyEvents.setTotalDays(Duration.between(dateFrom.atStartOfDay(), dateTo.atStartOfDay()).toDays());
		} else {
			surveyEvents.setTotalDays(0l);
		}
		
		// Goes on to the overload that links SurveyDays and then inserts or updates.
		insertOrUpdateSurveyEvents(marinaProxy, surveyEvents);
		return surveyEvents;
	}
	
	private SurveyEvents insertOrUpdateSurveyEvents(MarinaProxy marinaProxy, SurveyEvents surveyEvents) {
		// Only a positive day count is matched to a SurveyDays row. If no row has that count, any
		// surveyDaysId already stored on the event stays.
		if(Objects.nonNull(surveyEvents.getTotalDays()) && surveyEvents.getTotalDays() > 0) {
			SurveyDays surveyDays = QueryUtils.getSingleResultOrNull(em.createNamedQuery("SurveyDays.getByNumberOfDays", SurveyDays.class)
				.setParameter("days", surveyEvents.getTotalDays()));
			if(Objects.nonNull(surveyDays)) {
				surveyEvents.setSurveyDaysId(surveyDays.getSurveyDaysId());
			}
		}
		
		// The presence of an id decides insert or update, so a newly built event goes through
		// insertSurveyEvents and gets its creation stamp.
		if(Objects.isNull(surveyEvents.getSurveyEventsId())) {
			insertSurveyEvents(marinaProxy, surveyEvents);
		}else{
			updateSurveyEvents(marinaProxy, surveyEvents);
		}
		return surveyEvents;
	}

	/**
	 * iscem rezervacijo za doloceno plovilo, nato za lastnika.
	 * najprej iscem po datumu na detailu, nato po datumu rezervacije
	 * @param idLastnika
	 * @param idPlovila
	 * @param dateFrom
	 * @param dateTo
	 * @return
	 */
	@Override
	public VReservation findRezervationForBoatOrOwner(Long idLastnika, Long idPlovila, LocalDate dateFrom, LocalDate dateTo){
		// Tries four lookups in order and keeps the first hit: boat on detail date, boat on
		// reservation date, owner on detail date, owner on reservation date. Only dateFrom is used
		// as the search date, and it must not be null because atStartOfDay is called on it.
		VReservation rezervac = QueryUtils.getFirstResultOrNull(em.createNamedQuery("VReservation.getByIdPlovilaOnDetailDate", VReservation.class)
				.setParameter("idPlovila", idPlovila)
				.setParameter("datum", dateFrom.atStartOfDay()));
		
		// Each later query runs only when every earlier one found nothing, so a match for the boat
		// always wins over a match for the owner.
		if(Objects.isNull(rezervac)) {
			rezervac = QueryUtils.getFirstResultOrNull(em.createNamedQuery("VReservation.getByIdPlovilaOnReservationDate", VReservation.class)
					.setParameter("idPlovila", idPlovila)
					.setParameter("datum", dateFrom.atStartOfDay()));
		}
		if(Objects.isNull(rezervac)) {
			rezervac = QueryUtils.getFirstResultOrNull(em.createNamedQuery("VReservation.getByIdLastnikaOnDetailDate", VReservation.class)
					.setParameter("idLastnika", idLastnika)
					.setParameter("datum", dateFrom.atStartOfDay()));
		}
		if(Objects.isNull(rezervac)) {
			rezervac = QueryUtils.getFirstResultOrNull(em.createNamedQuery("VReservation.getByIdLastnikaOnReservationDate", VReservation.class)
					.setParameter("idLastnika", idLastnika)
					.setParameter("datum", dateFrom.atStartOfDay()));
		}
		return rezervac;
	}
	
	@Override
	public void createAndProcessSurveyManagement(MarinaProxy marinaProxy) {
		// New events for today's database date are created first, so the pass over open events
		// below already includes them.
		findNewSurvayEvents(marinaProxy, utilsEJB.getCurrentDBLocalDate());
		// Called directly on this instance rather than through the container, so the @Asynchronous
		// annotation does not apply here and the work runs within this call.
		manageOpenSurveyEvents(marinaProxy);
	}
	
	@Override
	public void createFirstLevelTimerForQualtrics() {
		// The timer data row is stored first, and the interval timer is then created from that
		// stored record.
		TimerData timerData = timerDataEJB.insertFirstLevelTimerDataForQualtrics();
		timerEJB.createIntervalTimerFromTimerData(timerData);
	}

	/**
	 * najde storitve in vzorce, ki so na ta datum in zanje dodat zapis v S_SURVEY_EVENTS
	 * @param forDate
	 */
	public void findNewSurvayEvents(MarinaProxy marinaProxy, LocalDate forDate) {
		// Every configured SurveyServices row is read, and its service codes are collected once
		// each to serve as the IN list for both source queries.
		List<SurveyServices> servicesList = em.createNamedQuery("SurveyServices.getAllSurveyServices", SurveyServices.class).getResultList();
		if(Objects.isNull(servicesList)) {
			return;
		}
		// get all service codes and samples codes
		List<String> codes = new ArrayList<>();
		for(SurveyServices service : servicesList) {
			if(!codes.contains(service.getService())) {
				codes.add(service.getService());
			}
		}
		// With no configured codes there is nothing to match, so neither source query is run.
		if(codes.size() == 0 ) {
			return;
		}
		// najdi vse storitve na forDate on get create survey event
		List<MStoritve> services = em.createNamedQuery("MStoritve.getAllByDatumKreiranjaAndStoritveList", MStoritve.class)
				.setParameter("datumKreiranja", DateUtils.convertLocalDateToDate(forDate))
				.setParameter("storitveList", codes)
				.getResultList();
		if(Objects.nonNull(servicesList)) {
			// Each service created on forDate with a configured code gets an event made or
			// updated; excluded owners and boats are skipped inside.
			for(MStoritve service : services) {
				createSurveyEventFromService(marinaProxy, service);
			}
		}
		// najdi vse vzorce na forDate on get create survey
		List<MVzorciPs> samples = em.createNamedQuery("MVzorciPs.getAllByDatumKreiranjaAndStoritveList", MVzorciPs.class)
				.setParameter("datumKreiranja", DateUtils.convertLocalDateToDate(forDate))
				.setParameter("storitveList", codes)
				.getResultList();
		// Samples are matched by the same date and code list, and their owner and boat come from
		// the linked contract.
		if(Objects.nonNull(samples)) {
			for(MVzorciPs sample : samples) {
				createSurveyEventFromSample(marinaProxy, sample);
			}
		}
	}
	
	/**
	 * sedemo naprej pogledam rezervacijo in grem od tam dalje
	 * če rezervac ne obstaja pa od tukaj dalje
	 * @param service
	 * @return
	 */
	private SurveyEvents createSurveyEventFromService(MarinaProxy marinaProxy, MStoritve service) {

		// Owners in an excluded customer type get no event, and the method returns null.
		if(!canOwnerBePartOfSurveys(service.getIdLastnika())) {
			return null;
		}
		// The boat check runs only when the service names a boat, so services without a boat
		// depend on the owner check alone.
		if(Objects.nonNull(service.getIdPlovila()) && !canBoatBePartOfSurveys(service.getIdPlovila())){
			return null;
		}
		
		// Reservation lookup starts from the service's start date. If a reservation is found, the
		// event takes the reservation detail dates and id instead of the service dates.
		VReservation rezervac = findRezervationForBoatOrOwner(service.getIdLastnika(), service.getIdPlovila(), service.getDatumOdDate(), service.getDatumDoDate());
		// Without a reservation the event is still stored with the service's own dates and a null
		// reservation id; processOneSurveyEvent will not send for it until a later pass attaches a
		// reservation.
		if(Objects.isNull(rezervac)) {
			return insertOrUpdateSurveyEvents(marinaProxy, service.getIdLastnika(), service.getIdPlovila(),service.getIdStoritve(), service.getStoritev(), "M_STORITVE", null, service.getDatumOdDate(), service.getDatumDoDate());
		}else{
			//set survey days
			return insertOrUpdateSurveyEvents(marinaProxy, service.getIdLastnika(), service.getIdPlovila(), service.getIdStoritve(), service.getStoritev(), "M_STORITVE", rezervac.getIdRezervac(), rezervac.getRezervacDetailDatumOd().toLocalDate(), rezervac.getRezervacDetailDatumDo().toLocalDate());
		}
	}
	
	private SurveyEvents createSurveyEventFromSample(MarinaProxy marinaProxy, MVzorciPs sample) {
		// A sample reaches owner and boat only through its contract, so a missing contract means
		// no event and a null result.
		MPogodbe contract = utilsEJB.findEntity(MPogodbe.class, sample.getIdPogodbe());
		if(Objects.isNull(contract)) {
			return null;
		}
		if(!canOwnerBePartOfSurveys(contract.getIdLastnika())) {
			return null;
		}
		if(Objects.nonNull(contract.getIdPlovila()) && !canBoatBePartOfSurveys(contract.getIdPlovila())){
			return null;
		}
		
		VReservation rezervac = findRezervationForBoatOrOwner(contract.getIdLastnika(), contract.getIdPlovila(), sample.getDatumZacetkaDate(), sample.getDatumKoncaDate());
		if(Objects.isNull(rezervac)) {
			return insertOrUpdateSurveyEvents(marinaProxy, contract.getIdLastnika(), contract.getIdPlovila(), sample.getIdVps(), sample.getStoritev(), "M_VZORCI_PS", null, sample.getDatumZacetkaDate(), sample.getDatumKoncaDate());
		}else{
			//set survey days
			return insertOrUpdateSurveyEvents(marinaProxy, contract.getIdLastnika(), contract.getIdPlovila(), sample.getIdVps(), sample.getStoritev(), "M_VZORCI_PS", rezervac.getIdRezervac(), rezervac.getRezervacDetailDatumOd().toLocalDate(), rezervac.getRezervacDetailDatumDo().toLocalDate());
		}
	}
	
	
	/**
	 * An owner passes only if it belongs to none of the customer types listed in the configuration
	 * property; when the property is absent, the default value shown is used.
	 */
	private boolean canOwnerBePartOfSurveys(Long idLastnika) {
		boolean isSurveySendOk = true;
		// lastnik ne sme imeti nobene od izkljucenih vrst kupca iz konfiguracije
		String excludeKupciVrstaCommaSeparatedList = ConfigUtils.getProperty("qualtrics.api.exclude.owner.types", "7");
		// Splitting with limit -1 keeps empty trailing parts, so a value ending in a comma also
		// checks an empty type string.
		List<String> excluceOwnerTypes = Arrays.asList(excludeKupciVrstaCommaSeparatedList.split(",", -1));
		for(String vrstaKupca : excluceOwnerTypes) {
			// The && short-circuits, so once one excluded type matches, kupciEJB is not called for
			// the rest.
			isSurveySendOk = isSurveySendOk && !kupciEJB.isKupecInKupciVrsta(idLastnika, vrstaKupca);
		}
		return isSurveySendOk;
	}
	
	/**
	 * Expects the boat to exist and to have a name, since both are used without a null check.
	 */
	private boolean canBoatBePartOfSurveys(Long idPlovila) {
		boolean isOk = true;
		
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		// Boats whose upper-cased name contains "T/T" are excluded from surveys.
		if(plovilo.getIme().toUpperCase().contains("T/T")) {
			isOk = false;
		}
		 
		return isOk;
	}


	/**
	 * Obrne vse S_SURVEY_EVENS in preveri ali se za ta event lahko poslje katera od anket glede na filter data 
	 * .Ce je potrebno se poslje anketa in ustrezno zalogira poslan event v S_SURVEY_EVENT_DETAILS
	 */
	@Override
	@Asynchronous
	public void manageOpenSurveyEvents(MarinaProxy marinaProxy) {
		// Swaps the caller's proxy for a new MarinaProxy built from it and keeps null as null.
		// Everything after this line uses the new instance.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// Every event the named query treats as active is handled one by one, and each may be
		// updated, deactivated or trigger a send.
		List<SurveyEvents> events = em.createNamedQuery("SurveyEvents.getAllActve", SurveyEvents.class).getResultList();
		for(SurveyEvents event : events) {
			manageOpenSurveyEvent(marinaProxy, event);
		}
	}
	
	@Override
	public void manualSendServiceToQualtricsSurvey(MarinaProxy marinaProxy, MStoritve service) {
		
		// A service whose code has no SurveyServices row is ignored, and no event is made.
		if(!isServicePartOfSurveys(service.getStoritev())) {
			return;
		}
		
		// Can return null for an excluded owner or boat; processOneSurveyEvent returns at once on
		// a null event.
		SurveyEvents surveyEvent = createSurveyEventFromService(marinaProxy, service);
		processOneSurveyEvent(marinaProxy, surveyEvent, true);
	}
	
	@Override
	public Boolean isServicePartOfSurveys(String serviceCode) {
		// True when at least one SurveyServices row exists for the code, whatever SurveyDays it
		// belongs to.
		List<SurveyServices> surveyServices = em.createNamedQuery("SurveyServices.getSurveyService", SurveyServices.class)
				.setParameter("service", serviceCode)
				.getResultList();
		if(Objects.nonNull(surveyServices) && surveyServices.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * poisce rezervacijo preko ownerId + boatId
	 * in updejta event ter ga procesira
	 * 
	 * ce rezervacije ni in je event starejsi od 31 dni, se event deaktivira
	 * @param event
	 */
	private void manageOpenSurveyEvent(MarinaProxy marinaProxy, SurveyEvents event) {
		// The reservation is searched with the source record's own dates, because the event's
		// dates may already have been replaced by reservation dates on an earlier pass.
		SurveyEvents filterEvents = getSurveyEventsFilterDataFromSurveyEvent(marinaProxy, event);
		VReservation rezervac = findRezervationForBoatOrOwner(event.getOwnerId(), event.getBoatId(), filterEvents.getDateFrom(), filterEvents.getDateTo());
		// When a reservation is found, the event takes its detail dates and id, is saved so
		// totalDays is recomputed, and is then checked for sending.
		if(Objects.nonNull(rezervac)){
			event.setDateFrom(rezervac.getRezervacDetailDatumOd().toLocalDate());
			event.setDateTo(rezervac.getRezervacDetailDatumDo().toLocalDate());
			event.setReservationId(rezervac.getIdRezervac());
			updateSurveyEvents(marinaProxy, event);
			processOneSurveyEvent(marinaProxy, event, false);
		} else if(event.getDateFrom().isBefore(LocalDate.now().minusDays(31))) {
			event.setAct(YesNoKey.NO.engVal());
			updateSurveyEvents(marinaProxy, event);
		}
	}
	
	/**
	 * servis ima svoje datume, vzorec ima svoje datume, ko je možna rezervacija onda so glih drgač
	 * filtriziraj po storitvah oz vzorcih zato kreira testna objekta
	 * @param event
	 * @return
	 */
	private SurveyEvents getSurveyEventsFilterDataFromSurveyEvent(MarinaProxy marinaProxy, SurveyEvents event) {
		// The filter object is never stored. It starts with the event's dates and takes the source
		// row's dates when that row can be found.
		SurveyEvents filterEvent = new SurveyEvents();
		filterEvent.setReservationId(event.getReservationId());
		filterEvent.setDateFrom(event.getDateFrom());
		filterEvent.setDateTo(event.getDateTo());
		// Only the two table names written by this class are recognised; any other name leaves the
		// event's own dates in the filter.
		if(event.getTableName().equals("M_STORITVE")) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, event.getDataId());
			if(Objects.nonNull(service)) {
				filterEvent.setDateFrom(service.getDatumOdDate());
				filterEvent.setDateTo(service.getDatumDoDate());
			} else {
				// A deleted source row deactivates the event, but the filter is still returned
				// with the event's dates, so the caller still searches for a reservation.
				event.setAct(YesNoKey.NO.engVal());
				updateSurveyEvents(marinaProxy, event);
			}
		}else if(event.getTableName().equals("M_VZORCI_PS")) {
			MVzorciPs sample = utilsEJB.findEntity(MVzorciPs.class, event.getDataId());
			if(Objects.nonNull(sample)) {
				filterEvent.setDateFrom(sample.getDatumZacetkaDate());
				filterEvent.setDateTo(sample.getDatumKoncaDate());
			} else {
				event.setAct(YesNoKey.NO.engVal());
				updateSurveyEvents(marinaProxy, event);
			}
		}
		
		return filterEvent;
	}
	
	private boolean isFinalDeparture(SurveyEvents event) {
		// True only when the linked reservation exists and its status equals 0; a null reservation
		// id or a missing row gives false.
		Rezervac rezervac = utilsEJB.findEntity(Rezervac.class, event.getReservationId());
		if(Objects.nonNull(rezervac) && rezervac.getStatusRezervac().equals(0l)){
			return true;
		}
		return false;
	}
	
	private boolean checkCanSendSurvey(SurveyEvents event, SurveyEventDetails seDetails, SurveySend surveySend) {
		// The send day comes from the SurveySend configuration for this event's date range.
		Long sendSurveyOnDay = surveySend.getSendOnDayFromStart(event.getDateFrom(), event.getDateTo());
		// Counts whole days from the event start to the database's current date, so the start day
		// itself is day 0.
		Long currentDayInPeriod = Duration.between(event.getDateFrom().atStartOfDay(), utilsEJB.getCurrentDBLocalDate().atStartOfDay()).toDays();
		

		// anketa se lahko poslje na dolocen dan ali se do 2 dni kasneje
		boolean canSend = (sendSurveyOnDay <= currentDayInPeriod 
				&& currentDayInPeriod <= sendSurveyOnDay + 2);
		// ce je stop bivanja se poslji post service anketa
		if(surveySend.getSurveyType().equals(SurveySend.SurveyType.POST_SERVICE.getCode())) {
			// Post-service surveys must also pass isFinalDeparture, on top of the day window.
			// Example: send day 3 gives a window of days 3 to 5, and the reservation must also
			// satisfy isFinalDeparture.
			canSend = canSend && isFinalDeparture(event); 
		}
		return canSend;
	}
	
	/**
	 * obrni katera anketa in na katerem dnevu bivanja je bila poslana ji poslji in zabelezi
	 * @param event
	 */
	private void processOneSurveyEvent(MarinaProxy marinaProxy, SurveyEvents event, Boolean manualSend) {
		// Nothing is done for a missing event, a missing start date, or a start still in the
		// future by the database date.
		if(Objects.isNull(event) || Objects.isNull(event.getDateFrom()) || 
				event.getDateFrom().isAfter(utilsEJB.getCurrentDBLocalDate())){
			return;
		}
		// event mora imeti rezervacijo in vsaj en dan bivanja
		if(Objects.isNull(event.getReservationId()) 
				|| Objects.isNull(event.getTotalDays()) 
				|| event.getTotalDays() <= 0) {
			return;
		}
		
		// poiscem survey days 
		SurveyDays surveyDays = QueryUtils.getSingleResultOrNull(em.createNamedQuery("SurveyDays.getByNumberOfDays", SurveyDays.class)
				.setParameter("days", event.getTotalDays()));
		
		// If no SurveyDays row matches the current day count, the id stored on the event is used
		// as a fallback; with neither, there is no send plan and the method returns.
		if(Objects.isNull(surveyDays) && Objects.nonNull(event.getSurveyDaysId())) {
			surveyDays = utilsEJB.findEntity(SurveyDays.class, event.getSurveyDaysId()); 
		}
		if(Objects.isNull(surveyDays)) {
			return;
		}
		
		// All SurveySend rows of that SurveyDays entry are checked, each standing for one survey
		// type with its own send day.
		List<SurveySend> sendList = em.createNamedQuery("SurveySend.getBySurveyDaysId", SurveySend.class)
				.setParameter("surveyDaysId", surveyDays.getSurveyDaysId())
				.getResultList();

		// Once one send returns true, no further survey is sent in this call. Details for the
		// remaining types are still created or refreshed.
		boolean sent = false;
		for(SurveySend surveySend : sendList) {
			// find send detail
			SurveyEventDetails detail = QueryUtils.getFirstResultOrNull(em.createNamedQuery("getBySurveyEventsIdAndSurveyType", SurveyEventDetails.class)
					.setParameter("surveyEventsId", event.getSurveyEventsId())
					.setParameter("surveyType", surveySend.getSurveyType()));
			
			// A type counts as done only when its detail row says sentOk is YES. A missing row, a
			// null flag or any other value is tried again on each pass.
			if(Objects.isNull(detail) || Objects.isNull(detail.getSentOk()) || !detail.getSentOk().equals(YesNoKey.YES.engVal())){
				// zapis se je, ga update-aj
				SurveyEventDetails seDetails = createSurveyEventDetails(marinaProxy, event, surveySend, detail);
				// The detail row is written before the window check, so pending sends already have
				// a row with their planned date even when they are not due.
				if(!sent && checkCanSendSurvey(event, seDetails, surveySend)){
					// poslje in shrani en rezultatalje true sicer false
					sent = sendSurveyToQualtrics(marinaProxy, event, seDetails);
				}
			}
		}
	}
	
	/**
	 * Reuses the given detail or makes a new one, then sets its event id, planned send time,
	 * survey type and send day; sentOk is not touched here.
	 */
	private SurveyEventDetails createSurveyEventDetails(MarinaProxy marinaProxy, SurveyEvents event, SurveySend surveySend, SurveyEventDetails details) {
		// estej ce se zapis ze obstaja
		SurveyEventDetails seDetails = Objects.isNull(details) ? new SurveyEventDetails() : details;
		// vpisi datum / vpisi dan bivanja / vpisi tip ankete
		seDetails.setSurveyEventsId(event.getSurveyEventsId());
		// Planned send time is midnight of the event start plus the configured send day, so a
		// start on day 1 with send day 3 gives midnight of day 4.
		LocalDateTime sentOn = event.getDateFrom().plusDays(surveySend.getSendOnDayFromStart(event.getDateFrom(), event.getDateTo())).atStartOfDay();
		seDetails.setSentOn(sentOn); 
		
		seDetails.setSurveyType(surveySend.getSurveyType());
		seDetails.setDaySent(surveySend.getSendOnDayFromStart(event.getDateFrom(), event.getDateTo()));

		// Saved directly through em, not through utilsEJB, with a null id meaning persist and any
		// other id meaning merge.
		if(Objects.isNull(seDetails.getSurveyEventDetailsId())) {
			em.persist(seDetails);
		}else{
			em.merge(seDetails);
		}
		
		return seDetails;
	}

	@Override
	public 	Boolean sendSurveyToQualtrics(MarinaProxy marinaProxy, SurveyEvents event, SurveyEventDetails seDetails) {
		// The returned value is what processOneSurveyEvent uses to decide whether to stop sending
		// for the event.
		return restClient.sendQualtricsSurvey(event.getOwnerId(), event, seDetails);
	}
	
	@Override
	public Long getSurveyDaysFilterResultsCount(MarinaProxy marinaProxy, VSurveyDays surveyDaysFilterData) {
		// Builds its WHERE clause with the same builder and binder as the list query, so the count
		// matches the rows that paging walks over.
		String queryStr = createQueryStringWithoutSortCondition(surveyDaysFilterData, true);
		
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, surveyDaysFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VSurveyDays> getSurveyDaysFilterResultList(MarinaProxy marinaProxy,	int startIndex, int count, VSurveyDays surveyDaysFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Two steps: first sorted, paged ids, then the full rows for those ids with the same sort,
		// so paging works on ids alone.
		String sortCriteria = getSurveyDaysSortCriteria(marinaProxy, "Z", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortCondition(surveyDaysFilterData, false)).append(sortCriteria).toString();
		
		TypedQuery<Long> queryId = setParametersAndReturnQuery(Long.class, surveyDaysFilterData, queryIdStr);
		List<Long> idList;
		// Passing -1 for both startIndex and count turns paging off and returns every matching id.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// An empty page returns an empty list at once, and the second query is never run with an
		// empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The alias Z must match the "Z" prefix given to the sort builder, or the appended ORDER
		// BY text would refer to an unknown alias.
		String queryObjectStr = new StringBuilder(" SELECT Z FROM VSurveyDays Z WHERE Z.surveyDaysId IN :idList ")
									.append(sortCriteria)
									.toString();
		TypedQuery<VSurveyDays> queryObject = em.createQuery(queryObjectStr, VSurveyDays.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * The fixed "IS NOT NULL" condition lets every optional filter start with AND, whichever ones
	 * are present.
	 */
	private String createQueryStringWithoutSortCondition(VSurveyDays surveyDaysFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(Z) FROM VSurveyDays Z ");
		}else{
			queryBuilder.append("SELECT Z.surveyDaysId FROM VSurveyDays Z ");
		}
		queryBuilder.append("WHERE Z.surveyDaysId IS NOT NULL ");

		// Matches rows whose dayFrom, truncated to the day, equals the filter date.
		if (surveyDaysFilterData.getDayFrom() != null) {
			queryBuilder.append("AND TRUNC(Z.dayFrom) = :dayFrom ");
		}
		
		// getAct must not be null. The Y literal is written inline, so no parameter is bound for
		// it. Any value other than YES adds no act filter at all.
		if (surveyDaysFilterData.getAct().equals(YesNoKey.YES.engVal())) {
			queryBuilder.append("AND Z.act = 'Y' ");
		}
		
		
		return queryBuilder.toString();
	}

	/**
	 * Binds only the parameters whose conditions the builder added. Both methods must test the
	 * same fields the same way, or JPA rejects an unknown or unbound parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, VSurveyDays surveyDaysFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (surveyDaysFilterData.getDayFrom() != null) {
			query.setParameter("dayFrom", surveyDaysFilterData.getDayFrom());
		}
		
		return query;
	}

	private String getSurveyDaysSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Without sort state, sorts on dayFrom with a false flag; surveyDaysId is always passed to
		// QueryUtils as the id property.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dayFrom", false);
			
			return QueryUtils.createSortCriteria(entityPrefix, "surveyDaysId", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "surveyDaysId", propertiesSortStates);
	}
	
	@Override
	public Long getSurveyEventsFilterResultsCount(MarinaProxy marinaProxy, VSurveyEvents surveyEventsFilterData) {
		// Same count pattern as for SurveyDays, using the VSurveyEvents builder and binder.
		String queryStr = createSurveyEventsQueryStringWithoutSortCondition(surveyEventsFilterData, true);
		
		TypedQuery<Long> query = setSurveyEventsParametersAndReturnQuery(Long.class, surveyEventsFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VSurveyEvents> getSurveyEventsFilterResultList(MarinaProxy marinaProxy,	int startIndex, int count, VSurveyEvents surveyEventsFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Same two-step paging as getSurveyDaysFilterResultList, with VSurveyEvents rows keyed by
		// id.
		String sortCriteria = getSurveyEventsSortCriteria(marinaProxy, "Z", propSortStates);
		String queryIdStr = new StringBuilder(createSurveyEventsQueryStringWithoutSortCondition(surveyEventsFilterData, false)).append(sortCriteria).toString();
		
		TypedQuery<Long> queryId = setSurveyEventsParametersAndReturnQuery(Long.class, surveyEventsFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// Loads the page's rows by id and keeps the same sort text, so their order matches the id
		// query.
		String queryObjectStr = new StringBuilder(" SELECT Z FROM VSurveyEvents Z WHERE Z.id IN :idList ")
									.append(sortCriteria)
									.toString();
		TypedQuery<VSurveyEvents> queryObject = em.createQuery(queryObjectStr, VSurveyEvents.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	

	
	/**
	 * Date limits apply to daySent truncated to the day and include both ends; the other filters
	 * narrow the result further with AND.
	 */
	private String createSurveyEventsQueryStringWithoutSortCondition(VSurveyEvents surveyEventsFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(Z) FROM VSurveyEvents Z ");
		}else{
			queryBuilder.append("SELECT Z.id FROM VSurveyEvents Z ");
		}
		queryBuilder.append("WHERE Z.id IS NOT NULL ");

		// Each condition here has a matching setParameter call in
		// setSurveyEventsParametersAndReturnQuery under the same null check.
		if (surveyEventsFilterData.getDateFrom() != null) {
			queryBuilder.append("AND TRUNC(Z.daySent) >= :dateFrom ");
		}
		if (surveyEventsFilterData.getDateTo() != null) {
			queryBuilder.append("AND TRUNC(Z.daySent) <= :dateTo ");
		}
		// Owner and boat are matched case-insensitively as substrings, because the binder
		// lowercases the value and wraps it in %.
		if (Objects.nonNull(surveyEventsFilterData.getOwner())) {
			queryBuilder.append("AND LOWER(Z.owner) LIKE :owner ");
		}
		if (Objects.nonNull(surveyEventsFilterData.getOwnerId())) {
			queryBuilder.append("AND Z.ownerId = :ownerId ");
		}
		if (Objects.nonNull(surveyEventsFilterData.getBoat())) {
			queryBuilder.append("AND LOWER(Z.boat) LIKE :boat ");
		}
		if (Objects.nonNull(surveyEventsFilterData.getSurveyType())) {
			queryBuilder.append("AND Z.surveyType = :surveyType ");
		}
		// Completed adds a condition only when it is true, and then keeps rows with a survey link.
		// False or null leaves completion unfiltered, and no parameter is needed.
		if (Objects.nonNull(surveyEventsFilterData.getCompleted()) 
			&&	surveyEventsFilterData.getCompleted()) {
			queryBuilder.append("AND Z.surveyLink IS NOT NULL ");
		}
		return queryBuilder.toString();
	}

	

	/**
	 * The % wrapping and lowercasing here pair with the LOWER(...) LIKE conditions in the builder.
	 */
	private <T> TypedQuery<T> setSurveyEventsParametersAndReturnQuery(Class<T> targetClass, VSurveyEvents surveyEventsFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (surveyEventsFilterData.getDateFrom() != null) {
			query.setParameter("dateFrom", surveyEventsFilterData.getDateFrom());
		}
		if (surveyEventsFilterData.getDateTo() != null) {
			query.setParameter("dateTo", surveyEventsFilterData.getDateTo());
		}
		if (Objects.nonNull(surveyEventsFilterData.getOwner())) {
			query.setParameter("owner", "%" + surveyEventsFilterData.getOwner().toLowerCase() + "%");
		}
		if (Objects.nonNull(surveyEventsFilterData.getOwnerId())) {
			query.setParameter("ownerId", surveyEventsFilterData.getOwnerId());
		}
		if (Objects.nonNull(surveyEventsFilterData.getBoat())) {
			query.setParameter("boat", "%" + surveyEventsFilterData.getBoat().toLowerCase() + "%");
		}
		if (Objects.nonNull(surveyEventsFilterData.getSurveyType())) {
			query.setParameter("surveyType", surveyEventsFilterData.getSurveyType());
		}
		
		return query;
	}
	
	/**
	 * Without sort state, sorts on dateFrom with a false flag; id is passed as the id property.
	 */
	private String getSurveyEventsSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", false);
			
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	@Override
	public Long getSurveySendFilterResultsCount(MarinaProxy marinaProxy, SurveySend surveySendFilterData) {
		// Counts SurveySend rows with the same optional surveyDaysId and surveyType filters the
		// list uses.
		String queryStr = createSurveySendQueryStringWithoutSortCondition(surveySendFilterData, true);
		
		TypedQuery<Long> query = setSurveySendParametersAndReturnQuery(Long.class, surveySendFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<SurveySend> getSurveySendFilterResultList(MarinaProxy marinaProxy,	int startIndex, int count, SurveySend surveySendFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Pages over surveySendId, then loads the rows and fills in their display-only
		// descriptions.
		String sortCriteria = getSurveySendSortCriteria(marinaProxy, "Z", propSortStates);
		String queryIdStr = new StringBuilder(createSurveySendQueryStringWithoutSortCondition(surveySendFilterData, false)).append(sortCriteria).toString();
		
		TypedQuery<Long> queryId = setSurveySendParametersAndReturnQuery(Long.class, surveySendFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = new StringBuilder(" SELECT Z FROM SurveySend Z WHERE Z.surveySendId IN :idList ")
									.append(sortCriteria)
									.toString();
		TypedQuery<SurveySend> queryObject = em.createQuery(queryObjectStr, SurveySend.class);
		queryObject.setParameter("idList", idList);
		List<SurveySend> surveySendResultList = queryObject.getResultList();
		// Fills fields that come from other tables after loading, so the query only has to select
		// SurveySend.
		setSurveySendCalculatedFields(surveySendResultList);
		return surveySendResultList;
	}

	/**
	 * Only active SurveyDays rows are loaded, so a send linked to an inactive row keeps whatever
	 * description it had. Each send is matched to those rows by id.
	 */
	private void setSurveySendCalculatedFields(List<SurveySend> surveySendList) {
		List<SurveyDays> surveyDaysList = em.createNamedQuery("SurveyDays.getAllActive", SurveyDays.class).getResultList();
		for(SurveySend surveySend : surveySendList){
			if (Objects.nonNull(surveySend.getSurveyDaysId())) {
				for(SurveyDays surveyDays : surveyDaysList){
					if (surveySend.getSurveyDaysId().equals(surveyDays.getSurveyDaysId())){
						surveySend.setSurveyDaysDesc(surveyDays.getDescription());
					}
				}
			}
		}
	}

	/**
	 * Filters are exact matches on surveyDaysId and surveyType, and each is added only when set in
	 * the filter object.
	 */
	private String createSurveySendQueryStringWithoutSortCondition(SurveySend surveySendFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(Z) FROM SurveySend Z ");
		}else{
			queryBuilder.append("SELECT Z.surveySendId FROM SurveySend Z ");
		}
		queryBuilder.append("WHERE Z.surveySendId IS NOT NULL ");

		if (surveySendFilterData.getSurveyDaysId() != null) {
			queryBuilder.append("AND Z.surveyDaysId = :surveyDaysId ");
		}
		if (surveySendFilterData.getSurveyType() != null) {
			queryBuilder.append("AND Z.surveyType = :surveyType ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Must test the same fields as createSurveySendQueryStringWithoutSortCondition, so every named
	 * parameter in the query is bound.
	 */
	private <T> TypedQuery<T> setSurveySendParametersAndReturnQuery(Class<T> targetClass, SurveySend surveySendFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (surveySendFilterData.getSurveyDaysId() != null) {
			query.setParameter("surveyDaysId", surveySendFilterData.getSurveyDaysId());
		}
		if (surveySendFilterData.getSurveyType() != null) {
			query.setParameter("surveyType", surveySendFilterData.getSurveyType());
		}
		
		return query;
	}

	/**
	 * Without sort state, sorts on surveySendId with a false flag.
	 */
	private String getSurveySendSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("surveySendId", false);
			
			return QueryUtils.createSortCriteria(entityPrefix, "surveySendId", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "surveySendId", propertiesSortStates);
	}
	
	@Override
	public Long getSurveyServicesFilterResultsCount(MarinaProxy marinaProxy, SurveyServices surveyServicesFilterData) {
		// Counts SurveyServices rows with the same optional day and service filters the list uses.
		String queryStr = createSurveyServicesQueryStringWithoutSortCondition(surveyServicesFilterData, true);
		
		TypedQuery<Long> query = setSurveyServicesParametersAndReturnQuery(Long.class, surveyServicesFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<SurveyServices> getSurveyServicesFilterResultList(MarinaProxy marinaProxy,	int startIndex, int count, SurveyServices surveyServicesFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSurveyServicesSortCriteria(marinaProxy, "Z", propSortStates);
		String queryIdStr = new StringBuilder(createSurveyServicesQueryStringWithoutSortCondition(surveyServicesFilterData, false)).append(sortCriteria).toString();
		
		TypedQuery<Long> queryId = setSurveyServicesParametersAndReturnQuery(Long.class, surveyServicesFilterData, queryIdStr);
		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// Loads the paged SurveyServices rows by id, then fills their two description fields.
		String queryObjectStr = new StringBuilder(" SELECT Z FROM SurveyServices Z WHERE Z.surveyServicesId IN :idList ")
									.append(sortCriteria)
									.toString();
		TypedQuery<SurveyServices> queryObject = em.createQuery(queryObjectStr, SurveyServices.class);
		queryObject.setParameter("idList", idList);
		List<SurveyServices> surveyServicesResultList = queryObject.getResultList();
		setSurveyServicesCalculatedFields(surveyServicesResultList);
		return surveyServicesResultList;
	}
	
	/**
	 * Fills the SurveyDays description from active rows and the service description by matching
	 * the code to MNnstomar sifra.
	 */
	private void setSurveyServicesCalculatedFields(List<SurveyServices> surveyServicesList) {
		List<SurveyDays> surveyDaysList = em.createNamedQuery("SurveyDays.getAllActive", SurveyDays.class).getResultList();
		// Service descriptions come from active MNnstomar rows only; a code with no active match
		// leaves its description unchanged.
		List<MNnstomar> surveyServiceCodesList = em.createNamedQuery("MNnstomar.getAllActive", MNnstomar.class).getResultList();
		for(SurveyServices surveyServices : surveyServicesList){
			if (Objects.nonNull(surveyServices.getSurveyDaysId())) {
				for(SurveyDays surveyDays : surveyDaysList){
					if (surveyServices.getSurveyDaysId().equals(surveyDays.getSurveyDaysId())){
						surveyServices.setSurveyDaysDesc(surveyDays.getDescription());
					}
				}
			}
			if (Objects.nonNull(surveyServices.getService())) {
				for(MNnstomar surveyServiceCode : surveyServiceCodesList){
					if (surveyServices.getService().equals(surveyServiceCode.getSifra())){
						surveyServices.setSurveyServiceDesc(surveyServiceCode.getOpis());
					}
				}
			}
		}
	}
	
	/**
	 * Exact matches on surveyDaysId and service code, each only when set in the filter.
	 */
	private String createSurveyServicesQueryStringWithoutSortCondition(SurveyServices surveyServicesFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(Z) FROM SurveyServices Z ");
		}else{
			queryBuilder.append("SELECT Z.surveyServicesId FROM SurveyServices Z ");
		}
		queryBuilder.append("WHERE Z.surveyServicesId IS NOT NULL ");

		if (surveyServicesFilterData.getSurveyDaysId() != null) {
			queryBuilder.append("AND Z.surveyDaysId = :surveyDaysId ");
		}
		if (surveyServicesFilterData.getService() != null) {
			queryBuilder.append("AND Z.service = :service ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setSurveyServicesParametersAndReturnQuery(Class<T> targetClass, SurveyServices surveyServicesFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (surveyServicesFilterData.getSurveyDaysId() != null) {
			query.setParameter("surveyDaysId", surveyServicesFilterData.getSurveyDaysId());
		}
		if (surveyServicesFilterData.getService() != null) {
			query.setParameter("service", surveyServicesFilterData.getService());
		}
		
		return query;
	}

	/**
	 * Without sort state, sorts on surveyDaysId with a false flag; surveyServicesId is the id
	 * property.
	 */
	private String getSurveyServicesSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("surveyDaysId", false);
			
			return QueryUtils.createSortCriteria(entityPrefix, "surveyServicesId", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "surveyServicesId", propertiesSortStates);
	}

	@Override
	public List<NameValueData> getSurveyDaysNames() {
		// One name/value pair per active SurveyDays row, with the description as the label and the
		// id as the value.
		List<NameValueData> daysList = new ArrayList<>();
		
		List<SurveyDays> surveyDaysList = em.createNamedQuery("SurveyDays.getAllActive", SurveyDays.class).getResultList();
		for (SurveyDays surveyDays : surveyDaysList) {
			NameValueData nvd = new NameValueData(surveyDays.getDescription(), surveyDays.getSurveyDaysId());
			daysList.add(nvd);
		}
		return daysList;
	}
	
	@Override
	public List<NameValueData> getSurveyServices() {
		List<NameValueData> servicesList = new ArrayList<>();
		
		// Choices come from active MNnstomar rows, with opis as the label and sifra as the value.
		// They do not come from SurveyServices, so codes that are not configured yet are listed
		// too.
		List<MNnstomar> surveyServicesList = em.createNamedQuery("MNnstomar.getAllActive", MNnstomar.class).getResultList();
		for (MNnstomar surveyServices : surveyServicesList) {
			NameValueData nvd = new NameValueData(surveyServices.getOpis(), surveyServices.getSifra());
			servicesList.add(nvd);
		}
		return servicesList;
	}

	@Override
	public void addServiceToSurveys(MarinaProxy marinaProxy, String sifra) {
		// Links the code to every active SurveyDays row, one SurveyServices row each.
		List<SurveyDays> surveyDaysList = em.createNamedQuery("SurveyDays.getAllActive", SurveyDays.class).getResultList();
		for(SurveyDays surveyDays : surveyDaysList) {
			SurveyServices surveyService = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SurveyServices.getBySurveyDaysAndService", SurveyServices.class)
				.setParameter("surveyDaysId", surveyDays.getSurveyDaysId())
				.setParameter("service", sifra));
			// Existing pairs are skipped, so calling this again only adds rows for SurveyDays
			// entries that are missing one.
			if(Objects.isNull(surveyService)) {
				surveyService = new SurveyServices();
				surveyService.setSurveyDaysId(surveyDays.getSurveyDaysId());
				surveyService.setService(sifra);
				insertSurveyServices(marinaProxy, surveyService);
			}
		}
		
	}
	
	@Override
	public boolean isServicePartOfSurveyManagement(MarinaProxy marinaProxy, String service) {
		// True when any SurveyServices row has the code; only the first result is fetched.
		SurveyServices surveyService = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SurveyServices.getSurveyService", SurveyServices.class)
				.setParameter("service", service));
		return Objects.nonNull(surveyService); 
	}
	
	@Override
	public void removeServiceFromSurveys(MarinaProxy marinaProxy, String sifra) {
		// Removes every SurveyServices row for the code across all SurveyDays, active or not.
		List<SurveyServices> surveyServicesList = em.createNamedQuery("SurveyServices.getSurveyService", SurveyServices.class)
				.setParameter("service", sifra)
				.getResultList();
		for(SurveyServices ss : surveyServicesList) {
			em.remove(ss);
			// Flushes after each remove, so every delete reaches the database before the next one.
			em.flush();
		}
		
	}



	/**
	 * check za Qualtrics
	 * rezervacija + datumi -> v obdobju mora obstajati vsaj ena storitev ali vzorec
	 */
	@Override
	public boolean checkQualtricsBoatReceive(Long idPlovila, LocalDate prihod, LocalDate odhod, Nnprivez privez) throws CheckException {
		// Ends only by returning true or throwing CheckException; no path returns false.
		boolean isRecievCheckOk = false;
		
		// lastnik ne sme biti med izkljucenimi vrstami kupca
		Plovila plovilo = utilsEJB.findEntity(Plovila.class, idPlovila);
		// Expects the boat to exist. Owners in an excluded type skip every check and pass at once.
		if(!canOwnerBePartOfSurveys(plovilo.getIdLastnika())) {
			return true;
		}
		
		// The owner comes from the boat, and the boat id passed to the lookup is
		// plovilo.getId_2(), not idPlovila.
		VReservation reservation = findRezervationForBoatOrOwner(plovilo.getIdLastnika(), plovilo.getId_2(), prihod, odhod);
		if(Objects.nonNull(reservation)) {
			// Services for the boat in the arrival to departure period are checked first; samples
			// are queried only when there are none.
			List<MStoritve> services = em.createNamedQuery("MStoritve.getAllByIdPlovilaInPeriod", MStoritve.class)
					.setParameter("idPlovila", idPlovila)
					.setParameter("dateto", DateUtils.convertLocalDateToDate(odhod))
					.setParameter("datefrom", DateUtils.convertLocalDateToDate(prihod))
					.getResultList();
			if(Objects.isNull(services) || services.isEmpty()) {
				List<MVzorciPs> samples = em.createNamedQuery("MVzorciPs.getAllByIdPlovilaInPeriod", MVzorciPs.class)
						.setParameter("idPlovila", idPlovila)
						.setParameter("dateto", DateUtils.convertLocalDateToDate(odhod))
						.setParameter("datefrom", DateUtils.convertLocalDateToDate(prihod))
						.getResultList();
				
				if(Objects.isNull(samples) || samples.isEmpty()) {
					// A reservation with neither a service nor a sample in the period blocks
					// receiving the vessel.
					throw new CheckException("At least one service or sample must be entered before receiving the vessel!");
				}else {
					isRecievCheckOk = true;
				}
			}else {
				isRecievCheckOk = true;
			}
		} else {
			// A boat with no reservation found for either boat or owner always fails the check.
			throw new CheckException("Reservation for boat not found!");
		}
		
		return isRecievCheckOk;
	}
}
