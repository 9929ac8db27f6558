/*
 * Works out the working time periods of one resource on one day, for use in planning.
 * getResSchedule tries three sources in turn and stops at the first one that gives any periods.
 * First are the resource's own calendar entries for that date, then the ServisCas rows for that
 * weekday, then the default hours in ServisParam. The weekday and default hours are split around
 * the break when both break times are set. The fields hold the planning inputs, and
 * PlanFreeSchedule reads steviloDniPlan and viri from them.
 */
package si.galsavo.mm.ejb.planiranje.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.ServisCas;
import si.galsavo.mm.entities.ServisParam;
import si.galsavo.mm.entities.Viri;
import si.galsavo.mm.entities.ViriKoledar;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.utils.data.PlanListData;

/**
 * Preproste podatkovne strukture za kreiranje planov iz èasov vira in servisnih èasov
 * 
 */
public class PlanResSchedule {

	public Date datum = null;
	public Long steviloDniPlan = null;
	public List<Viri> viri;
	public ServisParam servisParam; 
	public List<ServisCas> servisCas;
	public List<PlanListData<ViriKoledar>> koledar;
	
	public PlanResSchedule(Date datum, Long stdni, List<Viri> viri, ServisParam sp, List<ServisCas> sc, List<PlanListData<ViriKoledar>> kd){
		this.datum=datum;
		this.steviloDniPlan = stdni;
		this.viri = viri;
		this.servisParam = sp;
		this.servisCas = sc;
		this.koledar = kd;
	}
	
	/**
	 * Creates the list only when it is null and returns it, so callers must keep the returned
	 * reference. For example, hours 7:00–15:00 with a break from 10:00 to 10:30 give two periods,
	 * 7:00–10:00 and 10:30–15:00, both placed on datumrazp.
	 */
	private List<TimePeriod> addToResScheduleList(List<TimePeriod> list, Long idVira, Date datumrazp,  Date uraOd, Date uraDo
			,Date malicaOd,  Date malicaDo ){
		TimePeriod tp; 
		if (malicaOd != null && malicaDo != null){
			tp = new TimePeriod(idVira, datumrazp, Utils.getDateTime(datumrazp, uraOd), Utils.getDateTime(datumrazp, malicaOd) );
			if (list == null) list = new ArrayList<TimePeriod>();
			list.add(tp);
			tp = new TimePeriod(idVira, datumrazp, Utils.getDateTime(datumrazp, malicaDo), Utils.getDateTime(datumrazp, uraDo) );
			list.add(tp);			
		}else{
			tp = new TimePeriod(idVira, datumrazp, Utils.getDateTime(datumrazp, uraOd), Utils.getDateTime(datumrazp, uraDo) );
			if (list == null) list = new ArrayList<TimePeriod>();
			list.add(tp);
		}
		return list;
	}
	
	
	public List<TimePeriod> getResSchedule(Date datum, Long idvira) throws InternalException{
		int dayOfWeek;
		Date datumrazp = datum;
		List<TimePeriod> list = null;		
			
		list = getTimePeriod(datumrazp, idvira);
		
		// Falls back to the weekday hours only when the calendar gave nothing.
		// getDayOfWeek().getValue() counts Monday as 1 through Sunday as 7, so getDan must use the
		// same numbering. Every matching row appends to the same list.
		if (list == null) {
				dayOfWeek =  DateUtils.convertDateToLocalDate(datumrazp).getDayOfWeek().getValue();			
				for (int j =0; j < this.servisCas.size(); j++){
					ServisCas sc = servisCas.get(j);
					if (sc.getDan().longValue() == dayOfWeek){
						list = addToResScheduleList(list, idvira, datumrazp, 
								DateUtils.convertLocalDateTimeToDate(sc.getUraOd()), 
								DateUtils.convertLocalDateTimeToDate(sc.getUraDo()), 
								DateUtils.convertLocalDateTimeToDate(sc.getMalicaOd()), 
								DateUtils.convertLocalDateTimeToDate(sc.getMalicaDo())); 
					}
				} 
			}
		
		// Defaults are used only when both the start and end hours are set. If either break time
		// is null, a single unbroken period is made.
		if (list == null && servisParam.getUraOd() != null && servisParam.getUraDo() != null ){
			list = addToResScheduleList(list, idvira, datumrazp, 
					DateUtils.convertLocalDateTimeToDate(servisParam.getUraOd()), 
					DateUtils.convertLocalDateTimeToDate(servisParam.getUraDo()), 
					DateUtils.convertLocalDateTimeToDate(servisParam.getMalicaOd()), 
					DateUtils.convertLocalDateTimeToDate(servisParam.getMalicaDo())); 
		}
		
		// None of the three sources produced a period for this resource and day.
		if (list == null) throw new InternalException( Translations.get(Config.LANGUAGE, "INVALID_SERVICE_PLAN_SETTING") );  
		
		return list;
	}	
	
	
	/**
	 * Returns null rather than an empty list when there is no calendar or no entry on that day,
	 * and getResSchedule relies on this to fall back. Entries match when their start truncates to
	 * the same day, and their times are copied without break splitting.
	 */
	public List<TimePeriod> getTimePeriod(Date datum, Long idvira){
		PlanListData<ViriKoledar> data;
		TimePeriod tp;
		List<TimePeriod> list = null;
		data = getVirKoledarList(idvira);
		if (data != null){
			for (int j =0; j < data.seznam.size(); j++){
				if (Utils.truncDate(datum).getTime() == Utils.truncDate(DateUtils.convertLocalDateTimeToDate(data.seznam.get(j).getCasOd())).getTime() ){
					if (list == null) list = new ArrayList<TimePeriod>();
					tp = new TimePeriod(idvira, Utils.truncDate(datum), 
							DateUtils.convertLocalDateTimeToDate(data.seznam.get(j).getCasOd()), 
							DateUtils.convertLocalDateTimeToDate(data.seznam.get(j).getCasDo()));
					list.add(tp);
				}
			}			
		}
		return list;
	}
	
	/**
	 * Returns null when koledar is null or no entry has this id.
	 */
	public PlanListData<ViriKoledar> getVirKoledarList(Long idvira){
		PlanListData<ViriKoledar> pld=null;
		if (koledar != null){
			for (int i =0; i < this.koledar.size(); i++){
				pld = this.koledar.get(i);		
				if (pld.id.equals(idvira)) return pld;			
			}			
		}
		return null;
	}
	
	public Viri getVir(Long idvira){
		for (Viri vir:this.viri){
			// idvira must not be null, because equals is called on it.
			if (idvira.equals(vir.getIdVira())) return vir;
		}
		return null;
	}

	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public Long getStevilodniplan() {
		// Stores the default of 35 in the field. Code that reads steviloDniPlan directly before
		// this getter is called still sees null.
		if (steviloDniPlan == null) steviloDniPlan = new Long(35);
		return steviloDniPlan;
	}
	
	public void setStevilodniplan(Long stevilodniplan) {
		this.steviloDniPlan = stevilodniplan;
	}
	
	
}
