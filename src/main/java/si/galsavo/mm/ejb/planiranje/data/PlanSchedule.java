/*
 * Keeps an in-memory schedule of service plan entries, grouped per resource id with each group's
 * list kept in start-time order, and mirrors additions and removals in the shared PlanFreeSchedule
 * occupancy calendar. Entries come in either preloaded through the constructor or from
 * addServisViriToPlan, which asks planfree for free periods, builds a ServisPlan for each, fires a
 * save event and then a load event to get the stored item, and inserts that item. Deletions
 * release the interval in planfree first and only fire the delete event and drop the entry when
 * the release succeeds. The three event fields are left null by the constructor, so they must be
 * set before any save or delete path runs.
 */
package si.galsavo.mm.ejb.planiranje.data;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.enterprise.event.Event;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.ServisPlan;
import si.galsavo.mm.entities.ServisViri;
import si.galsavo.mm.entities.Viri;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.PlanListData;
import si.galsavo.mm.utils.data.ServisPlanCalc;

public class PlanSchedule {
	public Event<PlanSaveEvent> savePlanEvent;
	public Event<PlanLoadEvent> loadPlanEvent;
	public Event<PlanDeleteEvent> deletePlanEvent;
	
	public Long idServis;
	public Date datum = null;
	public Long steviloDniPlan = null;
	public PlanFreeSchedule planfree;
	
	/**
	 * One PlanListData per resource id, created on demand by getVirPlanList; each seznam is the
	 * live list that addPlanItem keeps ordered by start time.
	 */
	public List<PlanListData<ServisPlanCalc>> plan;
	
	public PlanSchedule(Long idservis, Date datum, PlanFreeSchedule pfs, List<ServisPlanCalc> listsp) {
		super();
		this.planfree = pfs;
		this.datum = datum;
		this.idServis = idservis;
		plan = new ArrayList<PlanListData<ServisPlanCalc>>();
		
		// Preloaded items are passed with zasediplanfree true, so each one is marked occupied in
		// planfree as it is inserted.
		loadPlan(datum, listsp);
	}
	
	/**
	 * Naloži vse plane...
	 * @param datum
	 * @param listsp
	 */
	public void loadPlan(Date datum, List<ServisPlanCalc> listsp) {
		if(listsp!=null) {
			for(ServisPlanCalc spc : listsp) {
				try {
					// An InternalException for one item is only logged, so the remaining items are
					// still loaded.
					addPlanItem(spc, true);
					Logger.log("loadPlan item: " + spc.getIdVira() + ";" + spc.getUraOd().toString() + "-" +
							spc.getUraDo().toString() + ";" + spc.getKomentar());
				} catch (InternalException e) {
					Logger.log(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Marks planfree before touching the list, so if zasediPlan throws, the item is not inserted.
	 * The list is fetched through getVirPlanList, which creates the resource's group when none
	 * exists.
	 */
	public void addPlanItem(ServisPlanCalc newplanitem, boolean zasediplanfree) throws InternalException {
		Logger.log("addPlanItem: " + newplanitem.getIdServisPlan());
		
		// označi, da je zaseden...
		if(zasediplanfree)
			planfree.zasediPlan(newplanitem.getIdVira(), newplanitem.getUraOd(), newplanitem.getUraDo());
		
		// lociraj position v rednom planu..
		List<ServisPlanCalc> listsp = getVirPlanList(newplanitem.getIdVira());
		if(listsp.size()==0) {
			// prazen plan, dodaj item
			listsp.add(newplanitem);
			return;
		}
		else if(listsp.size()==1) {
			// v planu je samo en item
			ServisPlanCalc currentitem = listsp.get(0);
			if(newplanitem.getUraOd().before(currentitem.getUraOd())) {
				listsp.add(0, newplanitem);
			}
			else {
				listsp.add(newplanitem);
			}
			return;
		}
		else {
			// Walks the list looking for the first slot that fits. Example with [8-9, 10-11,
			// 12-13]: a new 9-10 fails the front test at i=0 (10 > 8), then at i=1 the previous
			// item ends at 9 <= 9 and the current item starts at 10 >= 9, so it goes in at index
			// 1. A new 14-15 reaches the last index and is appended because 13 <= 14.
			int lastitemindex = -1;
			for(int i=0; i<listsp.size(); i++) {
				ServisPlanCalc currentitem = listsp.get(i);
				ServisPlanCalc lastitem = null;
				if(lastitemindex>=0)
					lastitem = listsp.get(lastitemindex);
				else
					lastitem = null;
				
				// pred prvim...
				if(lastitem==null) {
					if(newplanitem.getUraDo().getTime()<=currentitem.getUraOd().getTime()) {
						listsp.add(0, newplanitem);
						return;
					}
				}
				else {
					// za zadnjim...
					if(i==listsp.size()-1) {
						if(currentitem.getUraDo().getTime()<=newplanitem.getUraOd().getTime()) {
							listsp.add(newplanitem);
							return;
						}
						else {
							listsp.add(i, newplanitem);
							return;
						}
					}
					
					// vmes
					if(lastitem.getUraDo().getTime()<=newplanitem.getUraOd().getTime() &&
							currentitem.getUraOd().getTime()>=newplanitem.getUraOd().getTime()) {
						listsp.add(i, newplanitem);
						return;
					}
				}
				lastitemindex = i;
			}
		}
	}
		
	/**
	 * Naloži plan...
	 * @param sp
	 * @param zasediplanfree
	 * @throws InternalException 
	 */
	public void addServisPlanItem(ServisPlan sp, boolean zasediplanfree) throws InternalException {
		// The entity's LocalDate and LocalDateTime values are converted to Date, and the six
		// trailing constructor arguments are null.
		ServisPlanCalc spc = new ServisPlanCalc(sp.getIdServisPlan(), DateUtils.convertLocalDateToDate(sp.getDatum()),
				DateUtils.convertLocalDateTimeToDate(sp.getUraOd()),
				DateUtils.convertLocalDateTimeToDate(sp.getUraDo()), sp.getUre(), sp.getVir(), sp.getidServisViri(), sp.getIdVira(),
				sp.getFixed(), sp.getKomentar(), sp.getStatus(), null, null, null, null, null, null);
		addPlanItem(spc, zasediplanfree);
	}
	
	/**
	 * 
	 * @param idservisplan
	 * @throws InternalException 
	 */
	public void deletePlanItemById(Long idservisplan) throws InternalException {
		Logger.log("deletePlanItemById: " + idservisplan);
		
		// Only the plan id is known, so every resource list is scanned. The search stops at the
		// first match whose release succeeds; a failed release is logged and the scan goes on.
		for(PlanListData<ServisPlanCalc> pld : plan) {
			// pld = servisplan per virid
			for(int i=0; i<pld.seznam.size(); i++) {
				ServisPlanCalc spc = pld.seznam.get(i);
				if(spc.getIdServisPlan().equals(idservisplan)) {
					// osveži koledar planning - prosti vir
					if(planfree.sprostiPlan(spc.getIdVira(), spc.getUraOd(), spc.getUraDo())) {
						// shrani v bazo
						PlanDeleteEvent pde = new PlanDeleteEvent(spc.getIdServisPlan());
						// The delete event fires before the entry leaves the list, so an exception
						// thrown by an observer leaves the entry in place.
						deletePlanEvent.fire(pde);
				
						// top level delete - odmakni iz plan liste...
						Logger.log("deletePlanItem: plan remove " + pld.seznam.get(i).getIdServisPlan());
						pld.seznam.remove(i);
						return;
					}
					else {
						Logger.log("deletePlanItemById: sprostiPlan " + idservisplan + " failed");
					}
				}
			}
		}
	}
	
	/**
	 * Odstrani plan v planu in v koledarju / bazi
	 * Podana oblike ServisPlanCalc..
	 * @param spc
	 * @throws InternalException 
	 */
	public void deletePlanItem(ServisPlanCalc spc) throws InternalException {
		for(PlanListData<ServisPlanCalc> pld : plan) {
			// Only the group whose id equals the entry's resource id is searched. The release uses
			// the times on the passed spc, not those stored in the list, and a failed release is
			// passed over silently.
			if(pld.getId().equals(spc.getIdVira())) {
				// pld = servisplan per virid
				for(int i=0; i<pld.seznam.size(); i++) {
					ServisPlanCalc spcdelete = pld.seznam.get(i);
					if(spcdelete.getIdServisPlan().equals(spc.getIdServisPlan())) {

						// osveži koledar planning - prosti vir
						if(planfree.sprostiPlan(spc.getIdVira(), spc.getUraOd(), spc.getUraDo())) {
							// shrani v bazo
							PlanDeleteEvent pde = new PlanDeleteEvent(spc.getIdServisPlan());
							deletePlanEvent.fire(pde);
						
							Logger.log("deletePlanItem: " + pld.seznam.get(i).getIdServisPlan());
							pld.seznam.remove(i);
							return;
						}
					}
				}
			}
		}		
	}
	
	public void deleteServisViriFromPlan(Long idservisviri) throws InternalException {
		for(PlanListData<ServisPlanCalc> pld : plan) {
			// pld = servisplan per virid
			for(int i=0; i<pld.seznam.size(); i++) {
				ServisPlanCalc spc = pld.seznam.get(i);
				if(spc.getIdServisViri().equals(idservisviri)) {
					// deletePlanItem removes at most one entry. When it does, the next entry
					// shifts into index i, and i-- makes the loop revisit that index. For matching
					// entries A and B at 0 and 1, after A is removed B sits at 0, and i goes back
					// to 0.
					int size = pld.seznam.size();
					deletePlanItem(spc);
					if(pld.seznam.size()<size)
						i--;
				}
			}
		}
	}
	
	/**
	 * Returns the live list, not a copy. The loop does not break, so the last matching group wins.
	 * An unknown id registers a new empty group whose Viri is taken from planfree.koledar.
	 */
	public List<ServisPlanCalc> getVirPlanList(Long idvira) {
		List<ServisPlanCalc> listSpc = null;
		
		for(int i=0; i<plan.size(); i++) {
			// seznam po viru...
			if(plan.get(i).id.equals(idvira)) {
				PlanListData<ServisPlanCalc> item = plan.get(i);
				if(item.getId().equals(idvira)) {
					listSpc = item.getSeznam();
				}
			}
		}
		
		// novi...
		if(listSpc==null) {
			listSpc = new ArrayList<ServisPlanCalc>();
			
			Viri vir = planfree.koledar.getVir(idvira);
			PlanListData<ServisPlanCalc> item = 
					new PlanListData<ServisPlanCalc>(idvira, vir, listSpc);
			plan.add(item);
		}
		
		return listSpc;
	}
	
	/**
	 * Unlike getVirPlanList, this returns the first matching group or null and never creates one.
	 */
	public PlanListData<ServisPlanCalc> getPlanForVir(Long idvira) {
		PlanListData<ServisPlanCalc> list = null;
		
		for(int i=0; i<plan.size(); i++) {
			// seznam po viru...
			if(plan.get(i).id.equals(idvira)) {
				list = plan.get(i);
				break;
			}
		}
		
		return list;
	}
	
	/**
	 * Poišče max čas kje je zaplanirano spremljanje...
	 * @param idDn
	 * @param timeline
	 * @param notBefore
	 * @return
	 */
	public Date getTimelineTimeForDn(Long idDn, Long timeline, Date notBefore) {
		Date maxTime = null;

		// Timeline values null, 0 and 1 skip the search and return notBefore unchanged.
		if(timeline==null || timeline.equals(new Long(1)) || timeline.equals(new Long(0))) {
			// ni timeline
			return notBefore;
		}
		
		Long check = new Long(timeline-1);
		
		for(int i=0; i<plan.size(); i++) {
			PlanListData<ServisPlanCalc> pln = plan.get(i);
			for(int j=0; j<pln.seznam.size(); j++) {
				ServisPlanCalc spc = pln.seznam.get(j);
				
				// Takes entries of the same document with an earlier timeline step. For timeline
				// 3, check is 2: entries with steps 1 and 2 ending at 10:00 and 12:00 give 12:00,
				// and a notBefore of 13:00 then wins.
				if(spc.getIdDn().equals(idDn) && spc.getTimeline()<=check) {
					if(maxTime==null || maxTime.getTime()<spc.getUraDo().getTime()) {
						// nova maksimalna vrednost
						if(maxTime==null)
							maxTime = new Date(spc.getUraDo().getTime());
						else
							maxTime.setTime(spc.getUraDo().getTime());
					}
				}
			}
		}
		
		// vrni max kjer se je predhodno spremljanje končalo
		if(notBefore != null && (maxTime == null || notBefore.after(maxTime))) {
			 // The notBefore instance itself is returned, not a copy.
			 maxTime = notBefore;
		}
		
		return maxTime;
	}
	
	/**
	 * 
	 * @param viriItem
	 * @param manualTime
	 * @param manualVir
	 * @return
	 * @throws InternalException 
	 */
	public boolean addServisViriToPlan(ServisViri viriItem, Date manualTime, Long manualVir) throws InternalException {
		boolean addOk = false;
		
		// datum starta... če dn, potem mora biti dan pozneje...
		Date notBefore = null;
		// Only vrsta "A" gets a lower bound, taken from the item's date at the start of that day.
		if(viriItem.getVrsta().equals("A"))
			notBefore = DateUtils.convertLocalDateToDate(viriItem.getDatum());

		// A manual time bypasses the timeline lookup entirely.
		Date timelineDate = manualTime;		

		// DN, poišči max čas spremljanja ali začni kjer ta bloka se štarta
		if(timelineDate==null) {
			timelineDate = getTimelineTimeForDn(viriItem.getIdDn(), viriItem.getTimeline().longValue(), notBefore);
		}
		
		// Each returned period carries the resource id it was booked on, read back through
		// tp.getId().
		List<TimePeriod> addfreeplan = planfree.addServisViriToPlan(viriItem, timelineDate, manualVir);
		
		for(int i=0; i<addfreeplan.size(); i++) {
			TimePeriod tp = addfreeplan.get(i);
			
			ServisPlan sp = new ServisPlan();
			sp.setIdServis(this.idServis);
			sp.setDatum(DateUtils.convertDateToLocalDate(Utils.truncDate(tp.getCasOd())));
			sp.setUraOd(DateUtils.convertDateToLocalDateTime(tp.getCasOd()));
			sp.setUraDo(DateUtils.convertDateToLocalDateTime(tp.getCasDo()));
			// The length in ms is turned into hours; a 7,200,000 ms period gives 2.
			sp.setUre(timeToUre(tp.getCasDo().getTime() - tp.getCasOd().getTime()));
			sp.setVir(viriItem.getVir());
			sp.setidServisViri(viriItem.getIdServisViri());
			sp.setIdVira(tp.getId());
			sp.setKomentar(viriItem.getKomentar());

			sp.setStatus("P");
			sp.setFixed("N");
			
			// Passes false, so the entry is saved and inserted here without marking planfree
			// again. addOk stays false only when planfree returns no periods.
			if(addServisPlanToPlan(sp, false))
				addOk = true;
		}
		
		return addOk;
	}
	
	private BigDecimal timeToUre(long timeInMiliseconds) {
		// Exact quotients are kept as they are; a quotient that does not terminate is rounded to
		// DECIMAL128. 5,400,000 ms gives 5400, then 90, then 1.5 hours; 60,000 ms (one minute)
		// ends in 1/60 and is rounded.
		BigDecimal ure = new BigDecimal(timeInMiliseconds).divide(new BigDecimal(1000)).divide(new BigDecimal(60), MathContext.DECIMAL128).divide(new BigDecimal(60), MathContext.DECIMAL128);
		
		return ure;
	}
	
	/**
	 * 
	 * @param plan
	 * @param zasediplanfree
	 * @return
	 * @throws InternalException 
	 */
	public boolean addServisPlanToPlan(ServisPlan plan, boolean zasediplanfree) throws InternalException {
		// With true, planfree is only marked occupied, and nothing is saved or added to the list.
		if(zasediplanfree) {
			planfree.zasediPlan(plan.getIdVira(), DateUtils.convertLocalDateTimeToDate(plan.getUraOd()), DateUtils.convertLocalDateTimeToDate(plan.getUraDo()));
		}
		else {
			// shrani v bazo
			PlanSaveEvent pse = new PlanSaveEvent(plan);
			savePlanEvent.fire(pse);
			
			// pridobi pravi item
			PlanLoadEvent ple = new PlanLoadEvent(pse.getPlanitem().getIdServisPlan());
			loadPlanEvent.fire(ple);
			
			addPlanItem(ple.getPlanitem(), false);
		}
		
		// Returns true whenever no exception is thrown.
		return true;
	}
		
	public void listPlan() {
		Logger.log("listPlan");
		for(PlanListData<ServisPlanCalc> pld : plan) {
			for(ServisPlanCalc spc : pld.seznam) {
				// Logs every entry, grouped by resource id.
				Logger.log("Plan " + pld.id + "/" + spc.getIdServisPlan() + ": " + spc.getUraOd() + " <-> " + spc.getUraDo());
			}
		}
	}
}
