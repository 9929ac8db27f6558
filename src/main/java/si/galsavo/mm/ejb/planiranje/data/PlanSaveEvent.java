package si.galsavo.mm.ejb.planiranje.data;

import si.galsavo.mm.entities.ServisPlan;

/**
 * An event that is passed to save a plan.
 * 
 */
public class PlanSaveEvent {
	
	/* The plan item. */
	public ServisPlan planitem;

	/**
	 * Creates a plan save event for the given plan item.
	 * @param plan the plan.
	 */
	public PlanSaveEvent(ServisPlan plan) {
		this.planitem = plan;
	}

	/**
	 * Returns the same ServisPlan instance given to the constructor.
	 */
	public ServisPlan getPlanitem() {
		return planitem;
	}
	
	
}
