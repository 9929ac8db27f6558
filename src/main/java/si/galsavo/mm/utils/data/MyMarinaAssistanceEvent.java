/*
 * Wraps a single Assistance entity in an event object; the no-argument constructor leaves it null
 * until setAssistance is called.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.mm.entities.Assistance;

public class MyMarinaAssistanceEvent {

	private Assistance assistance;

	public MyMarinaAssistanceEvent() {
	}

	public MyMarinaAssistanceEvent(Assistance assistance) {
		this.assistance = assistance;
	}
	
	public Assistance getAssistance() {
		return assistance;
	}

	public void setAssistance(Assistance assistance) {
		this.assistance = assistance;
	}
}
