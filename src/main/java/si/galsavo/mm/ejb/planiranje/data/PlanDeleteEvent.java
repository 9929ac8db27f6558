/*
 * Wraps the id of a service plan as an event; getPlanitem returns that same id.
 */
package si.galsavo.mm.ejb.planiranje.data;

public class PlanDeleteEvent {
	
	public Long idServisPlan;

	public PlanDeleteEvent(Long idservisplan) {
		this.idServisPlan = idservisplan;
	}

	public Long getPlanitem() {
		return idServisPlan;
	}
		
	
}
