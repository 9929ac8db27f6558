package si.galsavo.mm.ejb.planiranje.data;

import si.galsavo.mm.utils.data.ServisPlanCalc;

/**
 * An event that is passed to load a plan.
 * 
 */
public class PlanLoadEvent {
	
	/* The plan item. */
	public ServisPlanCalc planitem;
	public Long idServisPlan;

	/**
	 * Creates a plan load event for the given plan id.
	 * @param idservisplan the plan id.
	 */
	public PlanLoadEvent(Long idservisplan) {
		this.idServisPlan = idservisplan;
	}

	/**
	 * Stays null until setPlanitem is called, because the constructor sets only the id.
	 */
	public ServisPlanCalc getPlanitem() {
		return planitem;
	}
	
	public void setPlanitem(ServisPlanCalc planitem) {
		this.planitem = planitem;
	}

	public Long getIdServisPlan() {
		return idServisPlan;
	}

}
