/*
 * Keeps one shared in-memory service plan as a startup singleton and writes its changes to the
 * database. initPlan loads the service parameters, the active resources with their calendars and
 * the current plan rows. From these it builds a resource calendar, then a free-time schedule, then
 * the plan on top of it. The edit methods change that shared Plan. Plan raises save, load and
 * delete events, and the observer methods below answer them through this bean's EntityManager.
 * Koledar, PlanFree, Plan and datumPlana are shared state, so initPlan must have built them before
 * any edit method runs, and it builds them again once the day changes.
 */
package si.galsavo.mm.ejb.planiranje;

import com.google.gson.Gson;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.planiranje.data.PlanDeleteEvent;
import si.galsavo.mm.ejb.planiranje.data.PlanFreeSchedule;
import si.galsavo.mm.ejb.planiranje.data.PlanLoadEvent;
import si.galsavo.mm.ejb.planiranje.data.PlanResSchedule;
import si.galsavo.mm.ejb.planiranje.data.PlanSaveEvent;
import si.galsavo.mm.ejb.planiranje.data.PlanSchedule;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.ServisCas;
import si.galsavo.mm.entities.ServisParam;
import si.galsavo.mm.entities.ServisPlan;
import si.galsavo.mm.entities.ServisViri;
import si.galsavo.mm.entities.Viri;
import si.galsavo.mm.entities.ViriKoledar;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.util.GsonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.MarinaRestData;
import si.galsavo.mm.utils.data.PlanListData;
import si.galsavo.mm.utils.data.ServisPlanCalc;

@SuppressWarnings("unchecked")
@Singleton
@LocalBean
@DependsOn(value = "ApplicationEJB")
@Startup
public class ServisPlanEJB implements ServisPlanEJBLocal {

	@PersistenceContext private EntityManager em;
	
	@EJB private SettingsEJBLocal setEjb;
	
	@Inject Event<PlanSaveEvent> savePlanEvent;
	@Inject Event<PlanLoadEvent> loadPlanEvent;
	@Inject Event<PlanDeleteEvent> deletePlanEvent;
	/**
	 * Start day of the current plan, truncated by Utils.truncDate. It stays null until initPlan
	 * gets past the planning-enabled check, so the date checks below rebuild the plan.
	 */
	private Date datumPlana=null;
	/**
	 * Planning horizon in days, taken from the ServisPlanDni setting with a default of 35.
	 */
	private Long steviloDniPlan=null;
	public boolean error=false;
	public PlanResSchedule Koledar;
	public PlanFreeSchedule PlanFree;
	public PlanSchedule Plan;
	/**
	 * While true, initPlan builds without listing the schedules. It is cleared after each build,
	 * and calculateServisPlan sets it again before rebuilding.
	 */
	public boolean startup=true;

	@PostConstruct
	private void init() {
		Logger.log("STARTUP ServisPlanEJB");
	}
	
	/**
	 * initialize planning
	 * @param idservis id service planning
	 */
	@Override
	public void initPlan(Long idservis) {
		// With service planning off nothing is reset, so any earlier schedules and date stay as
		// they were.
		if (!setEjb.isServicePlanning(false)) return;
		Koledar=null;
		PlanFree=null;
		Plan=null;
		datumPlana=Utils.truncDate(new Date());
		steviloDniPlan=setEjb.getMarinaNastavitevLong("ServisPlanDni", new Long(35));
		ServisParam sp=null;
		// A given id is looked up directly. Without one, the first row returned by
		// ServisParam.getAll is used.
		if (idservis!=null) sp=em.find(ServisParam.class, idservis);
		else {
			List<ServisParam> lsp=em.createNamedQuery("ServisParam.getAll", ServisParam.class).getResultList();
			if (lsp.size()>0) sp=lsp.get(0);
		}
		// When no parameters exist, a default row is created for weekdays 1 to 7 from 08:00 to
		// 20:00 with plan type S. The 1970 date only carries the time of day.
		if (sp==null) {
			sp=new ServisParam();
			sp.setDanTednaOd(1);
			sp.setDanTednaDo(7);
			sp.setOpis("Service");
			sp.setInterniOpis("Service");
			sp.setPlanType("S");
			sp.setUraOd(LocalDateTime.of(1970, 1, 1, 8, 0, 0));
			sp.setUraDo(LocalDateTime.of(1970, 1, 1, 20, 0, 0));
			em.persist(sp);
			//generated id_servis!=1 -> update id
			if (!sp.getIdServis().equals(1L)) {
				try {
					em.flush();
					Query query=em.createNativeQuery("UPDATE SERVIS_PARAM SET ID_SERVIS = :newid WHERE ID_SERVIS = :oldid")
									.setParameter("newid", idservis)
									.setParameter("oldid", sp.getIdServis());
					query.executeUpdate();
					sp=em.find(ServisParam.class, idservis);
				} catch (Exception e) {
				}
			}
		}
		if (sp==null) return;
		idservis=sp.getIdServis();
			
		List<ServisCas> sc=em.createNamedQuery("ServisCas.getAllByIdServis", ServisCas.class)
				.setParameter("idservis", sp.getIdServis())
				.getResultList();
		List<PlanListData<ViriKoledar>> kd = new ArrayList<>();
		
		List<Viri> viri=em.createNamedQuery("Viri.getAllActive", Viri.class)
				.getResultList();
		// Each active resource is paired with its calendar entries from now on, keyed by the
		// resource id, as input for the resource calendar.
		for (Viri vir : viri) {
			List<ViriKoledar> vk=em.createNamedQuery("ViriKoledar.getAllByIdViraAndCasOd", ViriKoledar.class)
										.setParameter("vir", vir.getIdVira())
										.setParameter("cas", LocalDateTime.now())
										.getResultList();
			kd.add(new PlanListData<>(vir.getIdVira(), vir, vk));
		}
		Koledar=new PlanResSchedule(datumPlana, steviloDniPlan, viri, sp, sc, kd);
		// If the free schedule cannot be built, the error is printed and no plan is built.
		try {
			PlanFree=new PlanFreeSchedule(datumPlana, Koledar);
		} catch (InternalException e) {
			e.printStackTrace();
			// Clearing startup makes the next successful initPlan list the free schedule and the
			// plan.
			startup=false;
			return;
		}
		// Only rows ending after the start of the plan day are loaded, ordered by resource and
		// then start time. Rows that ended earlier never enter memory.
		List<ServisPlanCalc> listsp=em.createQuery("select New si.galsavo.mm.utils.data.ServisPlanCalc(A.idServisPlan, A.datum, A.uraOd, A.uraDo, A.ure, A.vir, A.idServisViri, A.idVira, A.fixed, A.komentar, A.status, A.idDn, A.statussv, a.vrsta, A.timeline, A.planing, A.timelinedn)  from VServisplan A where A.uraDo>:cas order by A.idVira, A.uraOd", ServisPlanCalc.class)
				.setParameter("cas", datumPlana)
				.getResultList();
		Plan= new PlanSchedule(sp.getIdServis(), datumPlana, PlanFree, listsp);
		// Plan fires these events to store, reload and delete items. The listenTo observer methods
		// in this class receive them.
		Plan.savePlanEvent=savePlanEvent;
		Plan.loadPlanEvent=loadPlanEvent;
		Plan.deletePlanEvent=deletePlanEvent;
		if (!startup) {
			PlanFree.listFreePlan(null);
			Plan.listPlan();
		}
		startup=false;
	}

	/**
	 * Check plan date and reinitialize plan if the date changed
	 */
	@Override
	public void automaticCheckDatumPlan () {
		Logger.log("Automatic checkDatumPlan");
		// Rebuilds for service id 1 when no plan date exists or the truncated day differs,
		// compared by millisecond value.
		if (datumPlana==null || datumPlana.getTime()!=Utils.truncDate(new Date()).getTime()) this.initPlan(new Long(1));
	}
	
	/**
	 * Calculate resource plan: reinitialize plan if the plan date changed.
	 * @param plan - can be null
	 */
	@Override
	public String calculateServisPlan(ServisPlan plan, String jsonplan) throws InternalException {
		Logger.log("calculateServisPlan");
		Date date=Utils.truncDate(new Date()); 
		// A new day rebuilds the plan with startup set, so the rebuild does not list the
		// schedules.
		if (datumPlana==null || datumPlana.getTime()!= date.getTime()) {
			Logger.log("calculateServisPlan init plan");
			startup=true;
			initPlan(new Long(1));
		}
		if (plan==null) Logger.log("calculateServisPlan convert json to ServisPlan");
		
		return "ok";
	}
	
	/*
	 * Check if requested plan type is not default - simple planing (command or work hours)
	 * @param idServis
	 * @return true if not simple
	 */
	public boolean CheckComplexPlanType(Long idservis) {
		// Id 1 counts as complex without a lookup. Any other plan type than B is complex, and an
		// unknown id is simple. Complex items go through the in-memory Plan, simple ones straight
		// to the EntityManager.
		if (idservis.equals(new Long(1))) return true;
		ServisParam sp=em.find(ServisParam.class, idservis);
		if (sp!=null) {
			if (!sp.getPlanType().equals("B")) return true; else return false;
		}
		return false;
		
	}
	
	/**
	 * Check if data is ok to store in database
	 * @param plan servis plan item
	 * @return true if ok
	 */
	public boolean checkData(ServisPlan plan) throws CheckException {
		// Returns false for a null plan or a missing or zero service id. For an existing row only
		// the resource type is compared, and a change of type throws rather than returning false.
		if (plan==null) return false;
		if (plan.getIdServis()==null || plan.getIdServis()==0 ) return false;
		if (plan.getIdServisPlan()!=null) {
			ServisPlan old=em.find(ServisPlan.class, plan.getIdServisPlan());
			if (old!=null) {
				if (!old.getVir().equals(plan.getVir())) throw new CheckException(Translations.get("RESOURCE_TYPE_MISMATCH"));
			}
		}
		return true;
	}

	/**
	 * Save servis plan to database , add to plan in memory
	 * @param plan  - ServisPlan with filled data
	 * @return ServisPlan
	 */
	@Override
	public ServisPlan postServisPlan(ServisPlan plan) throws CheckException, InternalException {
		if (!checkData(plan)) {
			Logger.log("postServisPlan: Missing data");
			throw new CheckException(Translations.get("MISSING_DATA"));
		}
		// A nonzero id is an update. Complex plans delete the item from memory and add it again,
		// simple ones are merged. The passed object is returned without being read again.
		if (plan.getIdServisPlan()!=null && !plan.getIdServisPlan().equals(new Long(0))) {
			//update
			if (CheckComplexPlanType(plan.getIdServis())) {
				Plan.deletePlanItemById(plan.getIdServisPlan());
				Plan.addServisPlanToPlan(plan, true);
			} else {
				if (new Long(0).equals(plan.getidServisViri())) plan.setidServisViri(null);
				em.merge(plan);
			}
			Logger.log("postServisPlan update ok.");
			return plan;
		} else {
			// An id of 0 is cleared so the item is stored as new, and a zero idServisViri is
			// stored as null.
			plan.setIdServisPlan(null);
			if (new Long(0).equals(plan.getidServisViri())) plan.setidServisViri(null);
			if (CheckComplexPlanType(plan.getIdServis())) { 
				Plan.addServisPlanToPlan(plan, true);
			} else {
				em.persist(plan);
			}
			Logger.log("postServisPlan insert ok.");
		}
		// After an insert the row is read again by the id that the insert gave the plan object.
		ServisPlan sp=em.find(ServisPlan.class, plan.getIdServisPlan());
		return sp;
	}
	
	/**
	 * Delete sevisplan , clear from plan memory
	 * @param idservisplan
	 * @return true if deleted
	 */
	@Override
	public boolean deleteServisPlan(long idservisplan) throws InternalException {
		ServisPlan plan=em.find(ServisPlan.class, idservisplan);
		if (plan==null) {
			Logger.log("deleteServisPlan: ServisPlan not found "+idservisplan);
			return false;
		}
		
		if (CheckComplexPlanType(plan.getIdServis())) { 
			Plan.deletePlanItemById(plan.getIdServisPlan());
			// Rows that ended before the plan day were never loaded by initPlan, so they are
			// removed from the database here.
			if (DateUtils.convertLocalDateTimeToDate(plan.getUraDo()).getTime()<datumPlana.getTime()) deleteServisPlanDB(idservisplan);
		} else {
			em.remove(plan);
		}
		return true;
	}
	
	/**
	 * Change plan planned date/time and resource.
	 * @return String 
	 */
	@Override
	public String mannuallyChangePlan(MarinaProxy marinaProxy, ServisPlan servisPlanItem) throws InternalException {
		// Plans one work item again. All its plan items are dropped, its hours are taken from the
		// request, and it is added at the requested start and resource. The ServisViri for this id
		// must exist, because sv is used without a null check.
		Long idServisViri = servisPlanItem.getidServisViri();
		
		//Remove existing plan
		deleteServisViriFromPlan(idServisViri);
		//Find existing work time (ServisViri)
		ServisViri sv= em.find(ServisViri.class, idServisViri);
		//Modify number of hours for work to be done
		sv.setUre(servisPlanItem.getUre());
		
		//Add servisViri (work time item) to the list
		Plan.addServisViriToPlan(sv, DateUtils.convertLocalDateTimeToDate(servisPlanItem.getUraOd()), servisPlanItem.getIdVira());
		return "ok";
	}
	
	/**
	 * Real delete servisplan from database
	 */
	private void deleteServisPlanDB(Long idservisplan) {
		// Unknown ids are only logged, so callers can pass ids that are already gone.
		ServisPlan plan=em.find(ServisPlan.class, idservisplan);
		if (plan==null) {
			Logger.log("deleteServisPlanDB: ServisPlan not found "+idservisplan);
			return ;
		}
		
		em.remove(plan);
	}
	
	/**
	 * Answers the plan's save events: items without an id are inserted, the others are merged.
	 */
	public void listenToSavePlan(@Observes PlanSaveEvent planSave) {
		ServisPlan sp=planSave.getPlanitem();
		if (sp.getIdServisPlan()==null) {
			em.persist(sp);
			Logger.log("listenToSavePlan: insert to plan vir "+sp.getIdVira()+" id "+sp.getIdServisPlan());
		} else {
			em.merge(sp);
			Logger.log("listenToSavePlan: update plan "+sp.getIdServisPlan());
		}
	}
	
	public void listenToDeletePlan(@Observes PlanDeleteEvent planDelete) {
		Logger.log("listenToDeletePlan: "+planDelete.getPlanitem());
		// Failures are logged rather than passed back to the code that fired the event.
		try {
			deleteServisPlanDB(planDelete.getPlanitem());
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
	}
	
	@Override
	public ServisPlanCalc loadPlanItem(Long idservisplan) {
		// Tries the VServisplan view first. If that yields nothing, the ServisPlan row is mapped
		// by hand. The work-item and order fields are filled only when the row links to a
		// ServisViri.
		List<ServisPlanCalc> listsp=em.createQuery("select New si.galsavo.mm.utils.data.ServisPlanCalc(A.idServisPlan, A.datum, A.uraOd, A.uraDo, A.ure, A.vir, A.idServisViri, A.idVira, A.fixed, A.komentar, A.status, A.idDn, A.statussv, a.vrsta, A.timeline, A.planing, A.timelinedn)  from VServisplan A where A.idServisPlan=:idplan", ServisPlanCalc.class)
				.setParameter("idplan", idservisplan)
				.getResultList();
		if (listsp==null || listsp.size()==0 || listsp.get(0)==null) {
			ServisPlan sp=em.find(ServisPlan.class, idservisplan);
			if (sp!=null) {
				ServisPlanCalc spc=new ServisPlanCalc(sp.getIdServisPlan(), DateUtils.convertLocalDateToDate(sp.getDatum()), 
						DateUtils.convertLocalDateTimeToDate(sp.getUraOd()), DateUtils.convertLocalDateTimeToDate(sp.getUraDo()), sp.getUre(), sp.getVir(), 
						sp.getidServisViri(), sp.getIdVira(), sp.getFixed(), sp.getKomentar(), sp.getStatus(), 
						null, null, null, null, null, null);
				if (sp.getidServisViri()!=null) {
					ServisViri sv=em.find(ServisViri.class, sp.getidServisViri());
					// Both the linked ServisViri and its MDeNa must exist, since neither is
					// checked for null.
					MDeNa dn=em.find(MDeNa.class, sv.getIdDn());
					spc.setStatussv(sv.getStatus());
					spc.setTimeline(sv.getTimeline());
					spc.setTimelinedn(dn.getTimeline());
					spc.setVrsta(sv.getVrsta());
					spc.setPlaning(dn.getPlaning());
					spc.setIdDn(dn.getIdDn());
				}	
				return spc;
			} 
			return null;
		}
		return listsp.get(0);
	}
	
	public void listenToLoadPlan(@Observes PlanLoadEvent planLoad) {
		// Fills the event's planitem, which becomes null when the id matches no row.
		ServisPlanCalc spc=loadPlanItem(planLoad.getIdServisPlan());
		planLoad.setPlanitem(spc);
	}
	
	/**
	 * Add delovni nalog to plan: set planing, add its ServisViri items to plan
	 * @param iddn  id delovni nalog
	 * @param param Rest params : language, numberid, param1 planing
	 */
	@Override
	public String addDelovniNalogToPlan(long iddn, MarinaRestData param) throws CheckException {
		// An iddn of 0 falls back to the request's number id. If that is also 0, the input is
		// rejected.
		if (iddn==0) iddn=param.getNumberid();
		if (iddn==0) throw new CheckException(Translations.get(param.language, "INVALID_INPUT_PARAMETER"));
		
		MDeNa dn=em.find(MDeNa.class, iddn);
		if (dn!=null) {
			dn.setPlaning(param.getParam1()); // set planing
			em.merge(dn);
			//set timeline to next value
			Query query = em.createQuery("UPDATE MDeNa SET timeline=(SELECT NVL(MAX(timeline),0)+1 FROM MDeNa WHERE timeline IS NOT NULL) WHERE idDn="+iddn);
			query.executeUpdate();
			//reset status servisviri obstojecih
			Query querysv = em.createQuery("UPDATE ServisViri SET status='P' WHERE idDn="+iddn);
			querysv.executeUpdate();
		}
		
		//add ServisViri items to plan
		List<ServisViri> dnviri=em.createNamedQuery("ServisViri.getAllByIdDn", ServisViri.class)
				.setParameter("iddn", iddn).getResultList();
		if (!dnviri.isEmpty()) {
			for (ServisViri sv : dnviri) {
				List<ServisPlan> list=em.createQuery("select A from ServisPlan A where idServisViri = :idsv", ServisPlan.class)
						.setParameter("idsv", sv.getIdServisViri())
						.getResultList();
				// Stops at the first work item that already has a plan row. Items added before it
				// stay in the plan, and the plan is not listed.
				if (list.size()>0) return Translations.get(param.language, "RESOURCE_ALLREADY_IN_PLAN");
				try {
					// Passed without a start time or resource, unlike in mannuallyChangePlan.
					Plan.addServisViriToPlan(sv,null,null);
				} catch (InternalException e) {
					e.printStackTrace();
					return e.getMessage();
				}
			}
		}
		
		Plan.listPlan();

		return "ok";
	}
	
	/**
	 * @param idservis id service planning
	 * @return serviceparam as json
	 */
	@Override
	public String getServisParam(Long idservis) {
		ServisParam sp=em.find(ServisParam.class, idservis);
		// Falls back to the first parameters row when the id is unknown, and returns null when the
		// table is empty.
		if (sp==null) {
			List<ServisParam> lsp=em.createNamedQuery("ServisParam.getAll", ServisParam.class).getResultList();
			if (lsp.isEmpty()) return null;
			else sp=lsp.get(0);
		}
		
		Gson gson = GsonUtils.getNewGson();
		return gson.toJson(sp);
	}
	
	/**
	 * Delete all ServisPlan for delovni nalog iddn from memory and database , reset planing field
	 * @param iddn id delovni nalog
	 */
	@Override
	public String deleteDelovniNalogFromPlan(Long iddn) throws InternalException {
		// Each plan item of the order is dropped from memory, and rows that ended before the plan
		// day are deleted directly. The plan is then listed and the order's planing set to L.
		if (iddn==null || iddn==0) throw new InternalException(Translations.get(Config.LANGUAGE, "INVALID_INPUT_PARAMETER"));
		List<ServisPlan> list=em.createNamedQuery("ServisPlan.findByIdDn", ServisPlan.class)
								.setParameter("iddn", iddn)
								.getResultList();
		for (ServisPlan sp : list) {
			Plan.deletePlanItemById(sp.getIdServisPlan());
			if (DateUtils.convertLocalDateTimeToDate(sp.getUraDo()).getTime()<datumPlana.getTime()) deleteServisPlanDB(sp.getIdServisPlan());
		}
		Plan.listPlan();
		Query query = em.createQuery("UPDATE MDeNa SET planing='L' WHERE idDn="+iddn);
		query.executeUpdate();
		return "ok";
	}

	@Override
	public void listPlan() {
		// initPlan must already have built both schedules.
		PlanFree.listFreePlan(null);
		Plan.listPlan();
	}
	
	/**
	 * Remove all plan items for servisviri from memory
	 * @param idServisViri
	 * @throws InternalException
	 */
	public void deleteServisViriFromPlan(Long idServisViri) throws InternalException {
		List<ServisPlan> list=em.createNamedQuery("ServisPlan.findByIdServisViri", ServisPlan.class)
				.setParameter("idservisviri", idServisViri)
				.getResultList();
		for (ServisPlan sp : list) {
			// Same rule as in deleteServisPlan: rows ending before the plan day exist only in the
			// database.
			Plan.deletePlanItemById(sp.getIdServisPlan());
			if (DateUtils.convertLocalDateTimeToDate(sp.getUraDo()).getTime()<datumPlana.getTime()) deleteServisPlanDB(sp.getIdServisPlan());
		}
		Plan.listPlan();
	}
}
