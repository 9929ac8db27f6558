package si.galsavo.mm.ejb.planiranje.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.ServisViri;
import si.galsavo.mm.entities.Viri;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.PlanListData;

/**
 * Holds one list of free time periods per resource, starting from datum. zasediPlan cuts periods
 * out and sprostiPlan puts them back. Both keep each list in ascending, non-overlapping order, and
 * every search here relies on that order.
 */
public class PlanFreeSchedule {

	public Date datum = null;
	public Long steviloDniPlan = null;
	public List<PlanListData<TimePeriod>> plan;
	public PlanResSchedule koledar;
	
	public PlanFreeSchedule(Date datum, PlanResSchedule kd) throws InternalException{
		this.datum=datum;
		this.steviloDniPlan = kd.steviloDniPlan;
		this.koledar = kd;
		init();
	}
	
	/**
	 * plan is not filled here, so it must be assigned before any lookup iterates it.
	 */
	public void init() throws InternalException{
	}
	
	/**
	 * Returns null when no list has this id. If ids repeat, the last match wins.
	 */
	public List<TimePeriod> getFreePlanListByIdVira(Long idvira){
		List<TimePeriod> freeplan = null;
		for (PlanListData<TimePeriod> pld:this.plan){
			if (pld.id.equals(idvira)){
				freeplan = pld.seznam;
			}				
		}
		return freeplan;
	}

	/**
	 * Unlike getFreePlanListByIdVira, this stops at the first match. It returns null for an
	 * unknown or null id.
	 */
	public PlanListData<TimePeriod> getFreePlanListDataForIdVira(Long idvira){
		PlanListData<TimePeriod> virplan = null;
		for (int i=0; i<this.plan.size(); i++){
			if (this.plan.get(i).id.equals(idvira)){
				virplan = this.plan.get(i);
				break;
			}				
		}
		return virplan;
	}
	
	/**
	 * Iz seznama prostih delovnih obdobij se iz podanega obdobja uraOd - uraDo izloèi s plana. Èe je element seznama enak podanemu,
	 * se element odstrani s seznama. Èe je podano obdobje znotraj elementa seznama, se ustvarita dva elementa. Èe poizkusim zasesti obdobje,
	 * ki pa ni prosto, pa se vrne napako.
	 */
	public void zasediPlan(Long idvira, Date uraod, Date urado) throws InternalException{
		boolean found = false;
		// Pieces split off the period are dated by the day of uraod.
		Date datum = Utils.truncDate(uraod);
		List<TimePeriod> freeplan = getFreePlanListByIdVira(idvira);
		if (freeplan != null){
			for (int i=0; i<freeplan.size(); i++){
				TimePeriod tp = freeplan.get(i);
				// Only a single free period that fully contains the request is accepted. A request
				// spanning two adjacent free periods fails.
				if (uraod.getTime() >= tp.getCasOd().getTime() && 
					urado.getTime() <= tp.getCasDo().getTime()){
									
					TimePeriod before = null;
					if (tp.getCasOd().getTime()  <  uraod.getTime()  ){
						before = new TimePeriod(tp.getId(), datum, tp.getCasOd(), uraod);
					}
					
					TimePeriod after = null;
					if (tp.getCasDo().getTime()  > urado.getTime() ) {
						after = new TimePeriod(tp.getId(), datum, urado, tp.getCasDo());
					}
					
					// Example: free 8:00-16:00, occupy 10:00-12:00. tp shrinks to 8:00-10:00 and
					// 12:00-16:00 is inserted at i+1, so the order is kept.
					if (before != null){
						tp.setCasDo(uraod);
						if (after != null){
							freeplan.add(i+1, after);
						}
					}else{
						// An exact match removes the element. A request starting at casOd only
						// moves the start forward.
						if (after == null){
							freeplan.remove(i);
						}else{
							tp.setCasOd(urado);
						}
					}
					Logger.log("zasediPlan: "  + uraod.toString() + "-" + urado.toString() + ";" + tp.getId() );
					found = true;				
					// Only the first containing period is used.
					return;
				}
			}			
		}
		if (!found){ 
			throw new InternalException( Translations.get(Config.LANGUAGE, "FREE_PLAN_PERIOD_NOT_FOUND") );
		}
	}
	
	/**
	 * V seznam prostih delovnih obdobij se vrne podano obdobje uraOd - uraDo. Èe se obdobje stika s sosednjimi prostimi obdobji,
	 * se ta podaljšajo ali spojijo, sicer se obdobje vstavi kot nov element. Èe se podano obdobje seka s prostimi obdobji,
	 * se vrne napako.
	 */
	public boolean sprostiPlan(Long idvira, Date uraod, Date urado)  throws InternalException{
		Logger.log("SprostiPlan: "  + idvira.toString() + ";" + uraod.toString() + ";" + urado.toString() );
		TimePeriod tp;
		Date datumtp = Utils.truncDate(uraod); 
		int insertIndex = -1;
		boolean done = false;
		// Periods dated before the schedule start are ignored and reported as false.
		if ( datumtp.before(this.datum)) return false;
		
		List<TimePeriod> freeplan = getFreePlanListByIdVira(idvira);
		TimePeriod currentItem = null;	
		TimePeriod prevItem = null;
		if (freeplan != null){
			// Stops at the first index whose preceding gap can hold the period. At i=0 the period
			// must end by the first start. Otherwise it must start at or after the previous end
			// and end by the current start. Without a break, insertIndex ends at the last element.
			for (int i=0; i < freeplan.size(); i++){				
				insertIndex++;
				currentItem = freeplan.get(i);		
				prevItem = null;
				if (i > 0 ) prevItem = freeplan.get(i-1); 
				if ( (!(prevItem == null) ||  urado.getTime() > currentItem.getCasOd().getTime()) &&
					 (prevItem == null || uraod.getTime() < prevItem.getCasDo().getTime() || urado.getTime() > currentItem.getCasOd().getTime()) ){
				}else{
					break;
				}
			}
			currentItem = null;
			prevItem = null;
			if (insertIndex > -1) currentItem = freeplan.get(insertIndex);
			if (insertIndex > 0) prevItem =  freeplan.get(insertIndex-1);
			// èe prazno obdobje stoji pred plani obdobjem na zaèetku; potemtakem tudi ne sme imeti prekriþja s prejšnjim obdobjem
			if (prevItem == null && !(currentItem != null && insertIndex == freeplan.size()-1 && currentItem.getCasDo().getTime() <= uraod.getTime())) {
				// èe se obdobje konèa pred zaèetkom prvega prostega obdobja, se ga doda na zaèetek
				if (currentItem == null || urado.getTime() < currentItem.getCasOd().getTime()){
					tp = new TimePeriod(idvira, datumtp, uraod, urado);
					freeplan.add(0, tp);
					done = true;
				}else {
					// èe se obdobje konèa tik pred zaèetkom prvega prostega obdobja, se prvo obdobje podaljša nazaj
					if (urado.getTime() == currentItem.getCasOd().getTime()){
						currentItem.setCasOd(uraod);
						done = true;
					}else{ 
						Logger.log("FreePlan_freePeriod: napaka pri za\u010detku obdobja");
						throw new InternalException("FreePlan_freePeriod: Ilegal free time period.");
					}
				}
			}else{
				//èe je konec zadnjega obdobja prejšnji kot grejo planirani èasi dobimo novo prosto obdobje
				if (insertIndex == freeplan.size()-1 && currentItem.getCasDo().getTime() <= uraod.getTime() ){
					//èe se obdobje zaène takoj na koncu zadnjega prostega obdobja, se zadnje obdobje podaljša
					if (uraod.getTime() == currentItem.getCasDo().getTime()){
						currentItem.setCasDo(urado);
						done = true;
					}else{
						//če pa je vmes nekaj èasa ga dodamo
						if (uraod.getTime() > currentItem.getCasDo().getTime()){
							tp = new TimePeriod(idvira, datumtp, uraod, urado);
							freeplan.add(tp);
							done = true;
						}else{
							Logger.log("FreePlan_freePeriod: napaka pri koncu obdobja");
							throw new InternalException("FreePlan_freePeriod: Ilegal free time period.");
						}
					}
				}else{
					//èe je konec prejšnjega obdobja tik pred zaèetkom novega, se ga spoji v tolikšnega, ki ga je dejansko postal
					if (prevItem.getCasDo().getTime() == uraod.getTime()  && currentItem.getCasOd().getTime() == urado.getTime()){
						prevItem.setCasDo(currentItem.getCasDo()); 
						freeplan.remove(insertIndex);
						done = true;
					}else{
						//èe se novo obdobje zaène tik na koncu prejšnjega, se prejšnje podaljša
						if (prevItem.getCasDo().getTime() == uraod.getTime()){
							prevItem.setCasDo(urado);
							done = true;
						}else{
							//èe se novo obdobje konèa tik pred zaèetkom naslednjega, se naslednje podaljša nazaj
							if (currentItem.getCasOd().getTime() == urado.getTime()){
								currentItem.setCasOd(uraod);
								done = true;
							}else{
								//obdobje se vriva na sredini in ga se vstavi
								if (prevItem.getCasDo().getTime() <= uraod.getTime() && currentItem.getCasOd().getTime() >= urado.getTime()){
									tp = new TimePeriod(idvira, datumtp, uraod, urado);
									freeplan.add(insertIndex, tp);
									done = true;
								}else{
									//ne dovolimo vrivanja prostega obdobja, ki se seka z obdobji v prostem seznamu
									Logger.log("FreePlan_freePeriod: napaka pri vmesnem obdobju");
									throw new InternalException("FreePlan_freePeriod: Ilegal free time period.");
								}
							}
						}
					}
				}
			}					
		}
		// False only for a missing list or an early date; any accepted case returns true, and
		// overlaps throw.
		return done;
	}
	
	/**
	 * Among resources of kind vrstavira, picks the one whose candidate free period starts
	 * earliest. Ties keep the earlier resource. Returns null when no resource of that kind has
	 * free time.
	 */
	public PlanListData<TimePeriod> getFirstFreePlanByVrsta(String vrstavira, String vrstarazporeditve, Date datumrazporeditve, Date notBeforeTime){
		
		Long selectedIdVira = null;
		PlanListData<TimePeriod> selectedPld = null;
		TimePeriod tp;
		Date minTime = null;
		//ne planiramo pred datumom razporeditve
		if (notBeforeTime !=null &&  notBeforeTime.before(datumrazporeditve)) notBeforeTime.setTime(datumrazporeditve.getTime());
		
		for (Viri vir:koledar.viri){
			if (vir.getVrsta().equals(vrstavira)){
				List<TimePeriod> planfree = getFreePlanListByIdVira(vir.getIdVira());				
				if (planfree != null && planfree.size()>0){
					tp = planfree.get(0);
					if (vrstarazporeditve.equals("N") || notBeforeTime != null){
						for (int i =0; i < planfree.size(); i++){
							// If no period starts at or after notBeforeTime, tp stays the first
							// period.
							if (planfree.get(i).getCasOd().getTime() >= (notBeforeTime != null ? notBeforeTime : datumrazporeditve).getTime()){
								tp = planfree.get(i);
								break;
							}
						}
					}
					if (minTime == null ||  minTime.after(tp.getCasOd()) ){
						minTime = tp.getCasOd();
						selectedIdVira = vir.getIdVira();
					}
				}
			}
		}
		
		selectedPld =	getFreePlanListDataForIdVira(selectedIdVira);
		return selectedPld;	
	}
	
	/*
	 * @param datum datum delovne naloge za katero iscemo
	 * @param vrsta tuki pravimo "N" samo za vse ostale gledamo èas zaèetka v delovinm nalogu
	 * @param pld seznam virov
	 * @param notBeforeTime èas,  pred katerim ne sme priti do razporeditve
	 */
	public int getAddToPlanInsertPosition(Date datum, String vrsta, PlanListData<TimePeriod> pld, Date notBeforeTime){
		List<TimePeriod> planfree;
		int startAt = 0;
		
		if (vrsta.equals("N") || notBeforeTime  != null){
			planfree = pld.seznam;
			for (int i =0; i < planfree.size(); i++){
				Date checkDate = null;
				if (vrsta.equals("N")){
					checkDate = datum;
					if (notBeforeTime != null && notBeforeTime.before(checkDate)) checkDate = notBeforeTime;
				}else{
					checkDate = notBeforeTime;
				}
				
				if (planfree.get(i).getCasDo().after(checkDate)){
					startAt = i;
					break;
				}
			}
		}
		return startAt;		
	}
	/*
	 * @param viriitem del servisnega èasa na katerega èakamo 
	 * @param pld seznam virov
	 * @param notBeforeTime èas,  pred katerim ne sme priti do razporeditve	 * 
	 */

	public int getAddToPlanInsertPositionFromServisViri(ServisViri viriitem, PlanListData<TimePeriod> pld, Date notBeforeTime){
		return getAddToPlanInsertPosition(DateUtils.convertLocalDateToDate(viriitem.getDatum()), viriitem.getVrsta(), pld, notBeforeTime);
	}
	
	/*
	 * @param viriitem del servisnega èasa na katerega èakamo 
	 * @param idVira èe je podan, gre za plan, kjer je vir že izbran in razporejamo samo na ta vir, èe pa ni podan, se poišèe vir iste vrste s prvim prostim obdobjem
	 */
	public List<TimePeriod> addServisViriToPlan(ServisViri viriitem, Date notBeforeTime, Long idVira){
		List<TimePeriod> seznam = new ArrayList<TimePeriod>();
		List<TimePeriod> freeplan;
		BigDecimal tempvalue;
		long timeOfServisViri;
		long timePlaned = 0, timeToPlan;
		PlanListData<TimePeriod> pld = null;
		TimePeriod tp;
		int startAt;
		long availableTime;
		Date casOd, casDo;
		TimePeriod add;
		// Hours to milliseconds: 1.5 h × 60 × 60 × 1000 = 5,400,000 ms. longValue drops any
		// fraction of a millisecond.
		tempvalue = viriitem.getUre().multiply(new BigDecimal(60)).multiply(new BigDecimal(60)).multiply(new BigDecimal(1000));
		timeOfServisViri = tempvalue.longValue();
		
		if (idVira == null) idVira = viriitem.getIdVira();
		
		if (idVira == null ){
			pld = getFirstFreePlanByVrsta(viriitem.getVir(), viriitem.getVrsta(), DateUtils.convertLocalDateToDate(viriitem.getDatum()), notBeforeTime);
		}else{
			pld = getFreePlanListDataForIdVira(idVira);
		}
		
		if (pld != null){
			while (timePlaned < timeOfServisViri){			
				startAt = getAddToPlanInsertPositionFromServisViri(viriitem, pld, notBeforeTime);
				freeplan = pld.seznam;
				if (freeplan.isEmpty()) break;
				tp = freeplan.get(startAt);
				casOd = tp.getCasOd();
				casDo = tp.getCasDo();
				// The start is moved to notBeforeTime only when that time falls strictly inside
				// the period.
				if (notBeforeTime !=null &&  notBeforeTime.before(casDo) && notBeforeTime.after(casOd) ) casOd = notBeforeTime;
				availableTime = casDo.getTime() - casOd.getTime();
				timeToPlan = timeOfServisViri - timePlaned;
				add = null;			
				// Example: 3 h needed and the period gives 2 h. This pass takes 2 h, and the next
				// pass takes 1 h from the following period.
				if (availableTime >= timeToPlan){
					add = new TimePeriod(tp.getId(), Utils.truncDate(casOd), casOd, new Date(casOd.getTime()+timeToPlan) );			
				}else{
					add = new TimePeriod(tp.getId(), Utils.truncDate(casOd), casOd, casDo);			
				}
				// A failed occupation is only printed. The piece is still added and counted.
				try {
					zasediPlan(add.getId(), add.getCasOd(), add.getCasDo());
				} catch (InternalException e) {
					e.printStackTrace();
				}
				seznam.add(add);
				timePlaned +=  add.getCasDo().getTime() - add.getCasOd().getTime(); 
			}
			return seznam;
			
		}else{
			return seznam;
		}
	}
	
	/*
	 * @param idvira vir, na katerega razporejamo
	 * @param starttime èas, od katerega iščemo prosta obdobja
	 * @param notBeforeTime èas,  pred katerim ne sme priti do razporeditve
	 * @param timeinmilisec skupni èas, ki ga razporejamo, v milisekundah
	 */
	public List<TimePeriod> getFreePeriodListForIdVira(Long idvira, Date starttime, Date notBeforeTime, long timeinmilisec){
		List<TimePeriod> seznam = new ArrayList<TimePeriod>();
		List<TimePeriod> freeplan;
		long timeOfServisViri;
		long timePlaned = 0, timeToPlan;
		PlanListData<TimePeriod> pld = null;
		TimePeriod tp;
		int startAt;
		long availableTime;
		Date casOd, casDo;
		TimePeriod add;
		timeOfServisViri = timeinmilisec;
		
				
		pld = getFreePlanListDataForIdVira(idvira);
		
		if (pld != null){
			while (timePlaned < timeOfServisViri){			
				startAt = getAddToPlanInsertPosition(starttime, "N", pld, notBeforeTime);
				freeplan = pld.seznam;
				if (freeplan.isEmpty()) break;
				tp = freeplan.get(startAt);
				casOd = tp.getCasOd();
				casDo = tp.getCasDo();
				if (notBeforeTime !=null &&  notBeforeTime.before(casDo) && notBeforeTime.after(casOd) ) casOd = notBeforeTime;
				availableTime = casDo.getTime() - casOd.getTime();
				timeToPlan = timeOfServisViri - timePlaned;
				add = null;			
				if (availableTime >= timeToPlan){
					add = new TimePeriod(tp.getId(), Utils.truncDate(casOd), casOd, new Date(casOd.getTime()+timeToPlan) );			
				}else{
					add = new TimePeriod(tp.getId(), Utils.truncDate(casOd), casOd, casDo);			
				}
				try {
					zasediPlan(add.getId(), add.getCasOd(), add.getCasDo());
				} catch (InternalException e) {
					e.printStackTrace();
				}
				seznam.add(add);
				timePlaned +=  add.getCasDo().getTime() - add.getCasOd().getTime(); 
			}
			return seznam;
			
		}else{
			return seznam;
		}
	}
	
	/*
	 * Sezname elementov prostih èasov, da jih izpišemo za mesto prostih èasov
	 * */
	public void listFreePlan(Long idvira){
		Logger.log("listFreePlan");
		for (PlanListData<TimePeriod> pld:this.plan){
			if (idvira == null || idvira.equals(pld.getId())){
				for (TimePeriod tp:pld.seznam){
					Logger.log("PlanFree " + pld.id + ": " + tp.getCasOd() + " <-> " +tp.getCasDo());			
				}
			}
		}
	}		
	
}
