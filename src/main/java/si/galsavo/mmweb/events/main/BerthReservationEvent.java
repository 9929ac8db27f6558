/*
 * Holds an optional Long call id; the no-argument constructor leaves it null and nothing in the
 * class changes it afterward.
 */
package si.galsavo.mmweb.events.main;

public class BerthReservationEvent {

	private Long idWebCall;

	public BerthReservationEvent() {
	}

	public BerthReservationEvent(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	public Long getIdWebCall() {
		return idWebCall;
	}
}
